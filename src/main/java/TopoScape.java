import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The topographic map: 300 x 300 pixels around the globe's centre, each pixel's elevation read
 * from the planet's elev file and coloured by the planet's colour code.
 */
public class TopoScape extends JPanel {
  static BufferedImage mImage;
  static int ccState;
  /** The left drag's rectangle (a to b) and the middle drag's line (la to lb), in pixels. */
  static int ax, ay, bx, by, lax, lay, lbx, lby;
  /** Kilometres per pixel at zoom 1. */
  static double pixKm;
  static int zoomState;
  static String str;
  static Coordinates center;
  /**
   * BothScape uses these sizes to clamp the profile's samples.
   */
  static int width = 300, height = 300;
  static short[][] elevArray;
  TopoMap map;
  ColorCodeInterface colorCode;
  MyImagePanel panel;
  int threshold = 128;

  public TopoScape() {
    zoomState = 1;
    // The statics outlive a window, so each new map starts at zoom 1 with no drag.
    ax = ay = bx = by = lax = lay = lbx = lby = 0;
    center = new Coordinates(planetscape.f, planetscape.t);
    // At zoom 1 the radius is 1440 / pi pixels.
    pixKm = Double.parseDouble(planetscape.planetResources.getString("radius")) * Math.PI / 1440.0d;
    colorCode = planetscape.planet.equals("Mars") ? new MarsColorCode() : new LunaColorCode();
    map = new TopoMap(this);
    draw();
    panel = new MyImagePanel(mImage, this);
    panel.addMouseListener(new MZMouseListener(this));
    panel.addMouseMotionListener(new MZMouseMotionListener());
    add(panel);
  }

  /**
   * Reads and colours each pixel's elevation.
   */
  void draw() {
    // New arrays on every draw. BothScape.profile reads elevArray, so a profile uses the zoom of
    // the last draw.
    elevArray = new short[width][height];
    mImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) {
        Coordinates point = pointAt(x, y);
        elevArray[x][y] = map.elevation(point.phi, point.theta);
        mImage.setRGB(x, y, colorCode.setCodeColor(elevArray[x][y]).getRGB());
      }
    }
  }

  /**
   * The point that pixel (x, y) shows, found as MZMouseMotionListener finds it.
   */
  static Coordinates pointAt(int x, int y) {
    // The disc radius is zoom * 1440 / pi pixels. Pixel (151, 151) maps to the centre.
    return center.convertRectToSpherical(x - width / 2 - 1, y - height / 2 - 1, zoomState * 1440.0d / Math.PI);
  }

  void zoomIn() {
    // Each zoom in halves the kilometres per pixel.
    zoomState *= 2;
    draw();
    panel.setImage(mImage);
  }

  void blurring() {
    convolve(1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f, 1 / 9f);
  }

  void sharpening() {
    convolve(0, -1, 0, -1, 5, -1, 0, -1, 0);
  }

  void edge() {
    convolve(-1, -1, -1, -1, 8, -1, -1, -1, -1);
  }

  void convolve(float... kernel) {
    // EDGE_NO_OP copies the border pixels unchanged. Only the picture changes; elevArray keeps the
    // raw elevations.
    mImage = new ConvolveOp(new Kernel(3, 3, kernel), ConvolveOp.EDGE_NO_OP, null).filter(mImage, null);
    panel.setImage(mImage);
  }

  /**
   * Turns the picture white where its grey level reaches the threshold, black elsewhere.
   */
  void thresholding() {
    for (int x = 0; x < mImage.getWidth(); x++) {
      for (int y = 0; y < mImage.getHeight(); y++) {
        int rgb = mImage.getRGB(x, y);
        // Grey is the plain mean of the three channels. The image is changed in place.
        int grey = (((rgb >> 16) & 0xFF) + ((rgb >> 8) & 0xFF) + (rgb & 0xFF)) / 3;
        mImage.setRGB(x, y, grey >= threshold ? 0xFFFFFF : 0);
      }
    }
  }

  /**
   * Asks for the threshold; a text that is no number keeps the old one.
   */
  void parameters() {
    String text = JOptionPane.showInputDialog(this, "Threshold (0 - 255)", threshold);
    try {
      // Cancel returns null, which also throws NumberFormatException and keeps the old threshold.
      // The value is not checked against 0 - 255.
      threshold = Integer.parseInt(text);
    } catch (NumberFormatException ex) {
      System.out.println(ex);
    }
  }
}
