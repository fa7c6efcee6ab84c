// Stand-in for NOAA PMEL SGT's JPane (the library is not on Maven Central),
// written for this project's callers.
package gov.noaa.pmel.sgt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import javax.swing.JComponent;

/** A component that draws a plot; subclasses paint it. */
public class JPane extends JComponent {
  private boolean batch;

  /** While batch is on, changes do not repaint; turning it off repaints. */
  public void setBatch(boolean batch) {
    this.batch = batch;
    if (!batch) {
      repaint();
    }
  }

  public void setModified(boolean modified, String who) {
    if (modified && !batch) {
      repaint();
    }
  }

  /** The size given here is also the preferred size, so pack() keeps it. */
  @Override
  public void setSize(Dimension d) {
    setPreferredSize(d);
    super.setSize(d);
  }

  /** Draws the pane scaled into the page's imageable area. */
  public void print(Graphics g, PageFormat pf, int page) {
    Graphics2D g2 = (Graphics2D) g.create();
    g2.translate(pf.getImageableX(), pf.getImageableY());
    double s = Math.min(pf.getImageableWidth() / getWidth(), pf.getImageableHeight() / getHeight());
    g2.scale(s, s);
    g2.clipRect(0, 0, getWidth(), getHeight());
    print(g2);
    g2.dispose();
  }
}
