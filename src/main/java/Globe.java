import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The globe of planetscape: draws the map with a GlobeOp into a MyScrollingImagePanel and hands
 * clicks on it back to that GlobeOp.
 */
class Globe {
  BufferedImage map;
  GlobeOp op;
  /**
   * A 1 x 1 placeholder until the first map is drawn.
   */
  MyScrollingImagePanel panel = new MyScrollingImagePanel(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));

  Globe() {
    panel.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        planetscape.label.setText(" ");
        // GlobeOp.mouse stores the clicked point in planetscape.f and t when it is on a globe.
        if (op != null && op.mouse(e.getX(), e.getY()))
          getGlobe(planetscape.f, planetscape.t);
      }
    });
  }

  /**
   * Loads a new planet's map and shows it centred on latitude 0, longitude 0.
   */
  void newImage(String path) throws IOException {
    newImage(path, true);
  }

  /**
   * Loads the map at path, and pair mode's second map planetscape.fname2 from the same folder
   * (none where the name is empty), then draws them, centred anew or on the current centre.
   */
  void newImage(String path, boolean recentre) throws IOException {
    map = ImageIO.read(new File(path));
    // The second map comes from the folder of path. An empty fname2 leaves m2Image null.
    planetscape.m2Image = planetscape.fname2.equals("") ? null
        : ImageIO.read(new File(new File(path).getParentFile(), planetscape.fname2));
    // With recentre false the globe keeps the current f and t.
    if (recentre) {
      planetscape.f = Math.PI / 2.0d;
      planetscape.t = 0.0d;
    }
    getGlobe(planetscape.f, planetscape.t);
  }

  /**
   * Draws the view centred on phi (from the north pole) and theta (east longitude).
   */
  void getGlobe(double phi, double theta) {
    // This only warns; the globe is drawn anyway.
    if (planetscape.pair && planetscape.m2Image == null)
      Utilities.message("no2fileI");
    // A new GlobeOp for each view, so clicks are read against the latest one.
    op = new GlobeOp(phi, theta);
    panel.setImagePanel(op.filter(map, null));
    panel.revalidate();
    panel.repaint();
  }

  /**
   * Shows the resolution-2 globe again, with the mark of planetscape.ff and tt.
   */
  void getGlobe2() {
    panel.repaint();
  }
}
