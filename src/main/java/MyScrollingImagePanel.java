import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Draws its image at the origin, plus a GlobeOp marker only when resolution is 2.
 */
class MyScrollingImagePanel extends JPanel {
  BufferedImage image;

  public MyScrollingImagePanel(BufferedImage image) {
    setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
    this.image = image;
  }

  @Override
  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    g2.drawImage(image, 0, 0, this);
    if (planetscape.resolution == 2) {
      // The second coordinate is offset by π before the marker is drawn.
      Coordinates c2 = new Coordinates(planetscape.ff, planetscape.tt + Math.PI);
      GlobeOp.dynCross(g2, c2, 0);
    }
  } // paint

  /**
   * Replaces the image and preferred size but does not repaint or revalidate.
   */
  public void setImagePanel(BufferedImage _image) {
    setPreferredSize(new Dimension(_image.getWidth(), _image.getHeight()));
    this.image = _image;
  }
}
