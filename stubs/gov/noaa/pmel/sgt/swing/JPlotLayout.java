// Stand-in for NOAA PMEL SGT's JPlotLayout (the library is not on Maven Central),
// written for this project's callers.
package gov.noaa.pmel.sgt.swing;

import gov.noaa.pmel.sgt.JPane;
import gov.noaa.pmel.sgt.dm.SGTData;
import gov.noaa.pmel.sgt.dm.SGTMetaData;
import gov.noaa.pmel.sgt.dm.SimpleLine;
import gov.noaa.pmel.util.Dimension2D;
import gov.noaa.pmel.util.Point2D;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * An x/y line plot with axes, titles and a key; a mouse drag zooms to the dragged rectangle.
 * The constructor's data is not drawn: lines are drawn once given to addData.
 */
public class JPlotLayout extends JPane {
  private static final Color[] COLORS = {Color.BLUE, Color.RED, Color.MAGENTA, Color.ORANGE};
  private final String id;
  private final List<SimpleLine> lines = new ArrayList<>();
  private final List<String> keys = new ArrayList<>();
  private String[] titles = {"", "", ""};
  private double layerW = 8;
  private double layerH = 6;
  private double keyX = 8;
  private double keyY = 6;
  private double[] zoom;                    // xmin, xmax, ymin, ymax, or null for all data
  private double[] view = {0, 1, 0, 1};     // range drawn last
  private Rectangle area = new Rectangle(); // plot area drawn last, in pixels
  private Point dragFrom;
  private Point dragTo;

  /**
   * This stub ignores the image and isKeyPane arguments and always draws its key inside the plot
   * area, whereas SGT's JPlotLayout, given isKeyPane true, leaves the key to a separate key pane.
   */
  public JPlotLayout(SGTData data, String id, Image image, boolean isKeyPane) {
    this.id = id;
    MouseAdapter m = new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        dragFrom = e.getPoint();
      }

      @Override
      public void mouseDragged(MouseEvent e) {
        dragTo = e.getPoint();
        repaint();
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        Point a = dragFrom;
        dragFrom = null;
        dragTo = null;
        if (a != null && Math.abs(e.getX() - a.x) > 2 && Math.abs(e.getY() - a.y) > 2) {
          double x0 = toX(a.x), x1 = toX(e.getX()), y0 = toY(a.y), y1 = toY(e.getY());
          zoom = new double[] {Math.min(x0, x1), Math.max(x0, x1),
              Math.min(y0, y1), Math.max(y0, y1)};
        }
        repaint();
      }
    };
    addMouseListener(m);
    addMouseMotionListener(m);
  }

  public void addData(SGTData data, String keyLabel) {
    // Only SimpleLine data can be added in this stub, since any other SGTData fails this cast with
    // a ClassCastException, whereas SGT's JPlotLayout also accepts grid data.
    lines.add((SimpleLine) data);
    keys.add(keyLabel);
    repaint();
  }

  public void setTitles(String t1, String t2, String t3) {
    titles = new String[] {t1, t2, t3};
    repaint();
  }

  public void setLayerSizeP(Dimension2D size) {
    layerW = size.width;
    layerH = size.height;
    repaint();
  }

  public void setKeyLocationP(Point2D.Double p) {
    keyX = p.x;
    keyY = p.y;
    repaint();
  }

  public void resetZoom() {
    zoom = null;
    repaint();
  }

  private double toX(int px) {
    return view[0] + (px - area.x) * (view[1] - view[0]) / area.width;
  }

  private double toY(int py) {
    return view[2] + (area.y + area.height - py) * (view[3] - view[2]) / area.height;
  }

  private int px(double x) {
    return area.x + (int) Math.round((x - view[0]) / (view[1] - view[0]) * area.width);
  }

  private int py(double y) {
    return area.y + area.height
        - (int) Math.round((y - view[2]) / (view[3] - view[2]) * area.height);
  }

  private double[] dataRange() {
    double[] r = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
    for (SimpleLine l : lines) {
      for (double x : l.getXArray()) {
        r[0] = Math.min(r[0], x);
        r[1] = Math.max(r[1], x);
      }
      for (double y : l.getYArray()) {
        r[2] = Math.min(r[2], y);
        r[3] = Math.max(r[3], y);
      }
    }
    for (int i = 0; i < 4; i += 2) { // pad a zero range; leave 5% room above and below the line
      double d = r[i + 1] - r[i];
      double pad = d == 0 ? Math.max(Math.abs(r[i]) * 0.1, 1) : i == 2 ? d * 0.05 : 0;
      r[i] -= pad;
      r[i + 1] += pad;
    }
    return r;
  }

  private static double step(double range, int count) {
    double raw = range / Math.max(count, 2);
    double mag = Math.pow(10, Math.floor(Math.log10(raw)));
    double n = raw / mag;
    return (n < 1.5 ? 1 : n < 3 ? 2 : n < 7 ? 5 : 10) * mag;
  }

  private static String label(SGTMetaData m) {
    return m.getName() + m.getUnits();
  }

  @Override
  protected void paintComponent(Graphics g0) {
    Graphics2D g = (Graphics2D) g0.create();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    int w = getWidth(), h = getHeight();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, w, h);
    g.setColor(Color.BLACK);
    int top = 12;
    for (int i = 0; i < 3; i++) {
      if (titles[i] != null && !titles[i].isEmpty()) {
        g.setFont(new Font(Font.SANS_SERIF, i == 0 ? Font.BOLD : Font.PLAIN, i == 0 ? 14 : 12));
        FontMetrics fm = g.getFontMetrics();
        top += fm.getAscent();
        g.drawString(titles[i], (w - fm.stringWidth(titles[i])) / 2, top);
        top += 6;
      }
    }
    area = new Rectangle(72, top + 6, w - 92, h - top - 54);
    view = zoom != null ? zoom : dataRange();

    g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
    FontMetrics fm = g.getFontMetrics();
    g.drawRect(area.x, area.y, area.width, area.height);
    double sx = step(view[1] - view[0], area.width / 80);
    for (double v = Math.ceil(view[0] / sx) * sx; v <= view[1] + sx * 1e-9; v += sx) {
      int x = px(v);
      g.drawLine(x, area.y + area.height, x, area.y + area.height + 5);
      String s = number(v, sx);
      g.drawString(s, x - fm.stringWidth(s) / 2, area.y + area.height + 7 + fm.getAscent());
    }
    double sy = step(view[3] - view[2], area.height / 50);
    for (double v = Math.ceil(view[2] / sy) * sy; v <= view[3] + sy * 1e-9; v += sy) {
      int y = py(v);
      g.drawLine(area.x - 5, y, area.x, y);
      String s = number(v, sy);
      g.drawString(s, area.x - 8 - fm.stringWidth(s), y + fm.getAscent() / 2 - 1);
    }
    String xl = label(lines.get(0).getXMetaData());
    String yl = label(lines.get(0).getYMetaData());
    g.drawString(xl, area.x + (area.width - fm.stringWidth(xl)) / 2, h - 10);
    Graphics2D gy = (Graphics2D) g.create();
    gy.translate(16, area.y + area.height / 2);
    gy.rotate(-Math.PI / 2);
    gy.drawString(yl, -fm.stringWidth(yl) / 2, 0);
    gy.dispose();

    Graphics2D gl = (Graphics2D) g.create();
    gl.clip(area);
    gl.setStroke(new BasicStroke(1.5f));
    for (int i = 0; i < lines.size(); i++) {
      double[] x = lines.get(i).getXArray(), y = lines.get(i).getYArray();
      gl.setColor(COLORS[i % COLORS.length]);
      Path2D.Double p = new Path2D.Double();
      for (int j = 0; j < x.length; j++) {
        if (j == 0) {
          p.moveTo(px(x[j]), py(y[j]));
        } else {
          p.lineTo(px(x[j]), py(y[j]));
        }
      }
      gl.draw(p);
      if (x.length == 1) {
        gl.fillOval(px(x[0]) - 3, py(y[0]) - 3, 6, 6);
      }
    }
    gl.dispose();

    int kw = 0;
    for (String k : keys) {
      kw = Math.max(kw, fm.stringWidth(k) + 50);
    }
    int kh = keys.size() * 16 + 6;
    // the key's top left corner is at keyX, keyY (physical units), moved inside the plot area
    int kx = (int) (keyX / layerW * w);
    int ky = (int) (h - keyY / layerH * h);
    kx = Math.max(area.x + 6, Math.min(kx, area.x + area.width - kw - 6));
    ky = Math.max(area.y + 6, Math.min(ky, area.y + area.height - kh - 6));
    g.setColor(Color.WHITE);
    g.fillRect(kx, ky, kw, kh);
    g.setColor(Color.BLACK);
    g.drawRect(kx, ky, kw, kh);
    g.setStroke(new BasicStroke(1.5f));
    for (int i = 0; i < keys.size(); i++) {
      int y = ky + 14 + i * 16;
      g.setColor(COLORS[i % COLORS.length]);
      g.drawLine(kx + 6, y - 4, kx + 36, y - 4);
      g.setColor(Color.BLACK);
      g.drawString(keys.get(i), kx + 42, y);
    }

    if (dragFrom != null && dragTo != null) {
      g.setColor(Color.GRAY);
      g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1,
          new float[] {4, 4}, 0));
      g.drawRect(Math.min(dragFrom.x, dragTo.x), Math.min(dragFrom.y, dragTo.y),
          Math.abs(dragTo.x - dragFrom.x), Math.abs(dragTo.y - dragFrom.y));
    }
    g.dispose();
  }

  private static String number(double v, double step) {
    int d = (int) Math.max(0, -Math.floor(Math.log10(step)));
    return String.format("%." + d + "f", Math.round(v / step) * step + 0.0);
  }

  /** The parts of this plot, for JClassTree. */
  DefaultMutableTreeNode parts() {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("JPlotLayout " + id);
    for (String s : titles) {
      if (s != null && !s.isEmpty()) {
        root.add(new DefaultMutableTreeNode("Title: " + s));
      }
    }
    root.add(new DefaultMutableTreeNode("X axis: " + label(lines.get(0).getXMetaData())));
    root.add(new DefaultMutableTreeNode("Y axis: " + label(lines.get(0).getYMetaData())));
    DefaultMutableTreeNode d = new DefaultMutableTreeNode("Data");
    DefaultMutableTreeNode k = new DefaultMutableTreeNode("Key at (" + keyX + ", " + keyY + ")");
    for (int i = 0; i < lines.size(); i++) {
      d.add(new DefaultMutableTreeNode("Line " + lines.get(i).getTitle() + ": "
          + lines.get(i).getXArray().length + " points"));
      k.add(new DefaultMutableTreeNode(keys.get(i)));
    }
    root.add(d);
    root.add(k);
    return root;
  }
}
