import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * The topographic map window: the TopoScape around the globe's centre, its readout line, and the
 * Profile button, which plots the elevations along the line of the last middle-button drag.
 */
public class BothScape extends JFrame {
  static BothScape bothscape;
  static JLabel elevLabel;

  public BothScape() {
    super("Topographic map of " + planetscape.planet);
    bothscape = this;
    elevLabel = new JLabel(" ");
    elevLabel.setPreferredSize(new Dimension(460, 20));
    TopoScape topo = new TopoScape();
    JButton profile = new JButton("Profile");
    profile.addActionListener(e -> profile());
    JToolBar bar = new JToolBar();
    bar.setFloatable(false);
    bar.add(profile);
    getContentPane().add(bar, BorderLayout.NORTH);
    getContentPane().add(topo, BorderLayout.CENTER);
    getContentPane().add(elevLabel, BorderLayout.SOUTH);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    setVisible(true);
  }

  /**
   * Opens HistoPane with the distance in km and the elevation in metres at each pixel step along
   * the line from (lax, lay) to (lbx, lby).
   */
  void profile() {
    int dx = TopoScape.lbx - TopoScape.lax, dy = TopoScape.lby - TopoScape.lay;
    // One step per pixel along the longer axis. The minimum of 1 keeps a zero-length drag from
    // dividing by zero; it gives two samples of the same pixel.
    int steps = Math.max(Math.max(Math.abs(dx), Math.abs(dy)), 1);
    // Pixels times km per pixel at zoom 1, divided by the zoom. A 3-by-4 drag is 5 pixels, so with
    // pixKm 4 at zoom 2 it is 10 km.
    double km = Math.hypot(dx, dy) * TopoScape.pixKm / TopoScape.zoomState;
    double[] distance = new double[steps + 1], elevation = new double[steps + 1];
    for (int i = 0; i <= steps; i++) {
      // The float division makes the rounding spread the steps evenly. The clamp keeps a drag that
      // ended outside the picture inside elevArray.
      int x = clamp(TopoScape.lax + Math.round((float) dx * i / steps), TopoScape.width);
      int y = clamp(TopoScape.lay + Math.round((float) dy * i / steps), TopoScape.height);
      distance[i] = km * i / steps;
      elevation[i] = TopoScape.elevArray[x][y];
    }
    new HistoPane(distance, elevation);
  }

  /**
   * Limits value to 0 .. size - 1, e.g. -3 gives 0 and 300 gives 299 for size 300.
   */
  static int clamp(int value, int size) {
    return Math.max(0, Math.min(size - 1, value));
  }

  /**
   * Says where the profile runs: the latitude and longitude of its two ends.
   */
  public String getComment() {
    return "Profile from " + position(TopoScape.lax, TopoScape.lay) + " to "
        + position(TopoScape.lbx, TopoScape.lby);
  }

  static String position(int x, int y) {
    Coordinates point = TopoScape.pointAt(x, y);
    return point.getFormattedLatitudeString() + " " + point.getFormattedLongitudeString();
  }
}
