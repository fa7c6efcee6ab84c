import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Draws the image and, in green, the selection rectangle whose corners the mouse listeners store
 * in TopoScape.
 */
class MyImagePanel extends JPanel {
  Image image;

  public MyImagePanel(Image image, Component c) {
    // The preferred size comes from the image, which must already report its size. An image not
    // yet loaded returns -1.
    setPreferredSize(new Dimension(image.getWidth(c), image.getHeight(c)));
    this.image = image;
  }

  public void setImage(Image image) {
    this.image = image;
  }

  @Override
  public void paint(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    g2.drawImage(image, 0, 0, this);
    g2.setColor(Color.green);
    g2.drawRect(TopoScape.ax, TopoScape.ay, TopoScape.bx - TopoScape.ax, TopoScape.by - TopoScape.ay);
  } // paint
} //class MyImagePanel
