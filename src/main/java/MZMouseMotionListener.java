import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Completes the drag rectangles started in MZMouseListener and updates the elevation and position
 * readout while hovering.
 */
class MZMouseMotionListener extends MouseMotionAdapter {
  int HALF_MAP = 150;
  int x, y;

//Mouse is being dragged (button was pressed before)

  @Override
  public void mouseDragged(MouseEvent m) {
    if (TopoScape.ccState == 1)
      return;
    if ((m.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
      TopoScape.bx = m.getX();
      TopoScape.by = m.getY();
      // Pixel span times pixKm, divided by zoomState. For example, 100 px with pixKm 2 at
      // zoomState 2 gives 100 km. Dragging left or up gives negative sizes.
      int wx = (int) ((TopoScape.bx - TopoScape.ax) * TopoScape.pixKm) / TopoScape.zoomState;
      int wy = (int) ((TopoScape.by - TopoScape.ay) * TopoScape.pixKm) / TopoScape.zoomState;
      TopoScape.str = "Size of the chosen territory is " + wx + " x " + wy + " km";
      BothScape.bothscape.setTitle(TopoScape.str);
    } else if ((m.getModifiers() & InputEvent.BUTTON2_MASK) != 0) {
      TopoScape.lbx = m.getX();
      TopoScape.lby = m.getY();
    }
    BothScape.bothscape.repaint();
  }

  public MZMouseMotionListener() {

  }

//Not dragging mouse, but it moved - used to get X & Y coords of mouse
  @Override
  public void mouseMoved(MouseEvent m) {
    // Cleared first so the label stays blank when ccState is 1 or the pointer is past the
    // elevation array.
    BothScape.elevLabel.setText(" ");

    if (TopoScape.ccState == 1) {
      return;
    }

    int mx = m.getX();
    int my = m.getY();


    // Offsets are taken from pixel 151, so that pixel maps to 0. The third argument grows with
    // zoomState: at zoom 1 it is 1440/π ≈ 458.4.
    Coordinates sp = TopoScape.center.convertRectToSpherical(mx - HALF_MAP - 1,
        my - HALF_MAP - 1, TopoScape.zoomState * 1440.0 / Math.PI);
    String latString = sp.getFormattedLatitudeString();
    String lonString = sp.getFormattedLongitudeString();
    String positionString =
        " " + planetscape.iso2utf(planetscape.resources.getString("latitude")) + ": " + latString +
        " & " + planetscape.iso2utf(planetscape.resources.getString("longitude")) + ": " + lonString;
    // Keeps the [x][y] index below the image width and height.
    if (mx < TopoScape.width && my < TopoScape.height) {
      short d = TopoScape.elevArray[mx][my];
      if (d < 0) {
        BothScape.elevLabel.setText(" " + planetscape.iso2utf(
            planetscape.resources.getString("elevation")) + " " + d + " m ," +
            positionString);
      } else {
        BothScape.elevLabel.setText(" " + planetscape.iso2utf(
            planetscape.resources.getString("elevation")) + " " + d + " m ," +
            positionString);
      }
    }
  }

}
