import gov.noaa.pmel.sgt.JPane;
import gov.noaa.pmel.sgt.dm.SGTData;
import gov.noaa.pmel.sgt.dm.SGTMetaData;
import gov.noaa.pmel.sgt.dm.SimpleLine;
import gov.noaa.pmel.sgt.swing.JClassTree;
import gov.noaa.pmel.sgt.swing.JPlotLayout;
import gov.noaa.pmel.util.Dimension2D;
import gov.noaa.pmel.util.Point2D;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

/**
 * Frame that plots the elevation profile given by xloc and yloc, with toolbar buttons to reset the
 * zoom, open the attribute tree and print.
 */
public class HistoPane extends JFrame implements ActionListener {
  JPane graph;
  JToolBar mToolBar;
  double[] xloc;
  double[] yloc;

  String title = "Elevation on " + planetscape.planet;
  String comment;
  String yLabel = "Elevation in ";
  String xLabel = "Length in ";
  String yUnit = "meter";
  String xUnit = "km";
  JClassTree tree = null;

  public HistoPane(double[] x, double[] y) {
    xloc = x;
    yloc = y;
    mToolBar = new JToolBar();
    mToolBar.setBorder(new EmptyBorder(3, 3, 3, 3));
    graph = makeGraph();
    // Batch mode is on while the frame is built and is turned off only after pack and setVisible,
    // so the plot is laid out before it is drawn.
    graph.setBatch(true);


    // Each icon must sit on the classpath beside this class, or getResource returns null and the
    // ImageIcon constructor fails.
    URL imageURL = HistoPane.class.getResource("icons/Redo16.gif");
    JButton button = new JButton(new ImageIcon(imageURL));
    button.addActionListener(new ResetAction(graph));

    imageURL = HistoPane.class.getResource("icons/objects.gif");
    JButton btn = new JButton(new ImageIcon(imageURL));
    // Handled by this frame's own actionPerformed, which opens the attribute tree.
    btn.addActionListener(this);

    imageURL = HistoPane.class.getResource("icons/print.gif");
    JButton prbutton = new JButton(new ImageIcon(imageURL));
    prbutton.addActionListener(new PrintAction(graph));

    mToolBar.add(button);
    mToolBar.add(btn);
    mToolBar.add(prbutton);

    getContentPane().add(mToolBar, BorderLayout.SOUTH);

    getContentPane().add(graph, "Center");
    pack();
    setVisible(true);
    graph.setBatch(false);
  }

  /**
   * Layer is 8 by 6 in physical units. The key is placed at the layer's corner (8, 6), and the
   * BothScape comment becomes the first title line.
   */
  JPlotLayout makeGraph() {
    SGTData sg = createData();
    comment = BothScape.bothscape.getComment();
    JPlotLayout jpl = new JPlotLayout(sg, title, null, false);
    jpl.addData(sg, title);
    jpl.setTitles(comment, "", "");
    jpl.setSize(new Dimension(600, 400));
    jpl.setLayerSizeP(new Dimension2D(8.0, 6.0));
    jpl.setKeyLocationP(new Point2D.Double(8.0, 6.0));
    return jpl;
  }


  /**
   * Every click opens a fresh tree window. The field keeps only the latest one, and earlier
   * windows stay open.
   */
  public void actionPerformed(ActionEvent evt) {
    tree = new JClassTree("Classes for Attribute setting");
    tree.setJPane(graph);
    tree.setVisible(true);
  }

  class TreeAction implements ActionListener {
    JPane pane;
    JClassTree tree = null;

    public TreeAction(JPane pane) {
      this.pane = pane;
    }

    public void actionPerformed(ActionEvent evt) {
      tree = new JClassTree("Classes for Attribute setting");
      pane.setModified(true, "");
      tree.setJPane(pane);
      tree.setVisible(true);
    }
  }

  class ResetAction implements ActionListener {
    JPane pane;

    public ResetAction(JPane pane) {
      this.pane = pane;
    }

    /**
     * The cast holds because makeGraph always builds a JPlotLayout.
     */
    public void actionPerformed(ActionEvent evt) {
      ((JPlotLayout)pane).resetZoom();
    }
  }

  class PrintAction implements ActionListener, Printable {
    JPane pane;

    public PrintAction(JPane pane) {
      this.pane = pane;
    }

    /**
     * Only page 0 exists. Landscape is set before the pane draws itself, so that page always
     * prints landscape.
     */
    public int print(Graphics graph, PageFormat pf, int pageIndex) {
      if (pageIndex == 0) {
        pf.setOrientation(PageFormat.LANDSCAPE);
        pane.print(graph, pf, pageIndex);
        return PAGE_EXISTS;
      } else {
        return NO_SUCH_PAGE;
      }
    }

    /**
     * Prints only if the user confirms the dialog. A failure goes to the stack trace and is never
     * shown to the user.
     */
    public void actionPerformed(ActionEvent evt) {
      PrinterJob printJob = PrinterJob.getPrinterJob();
      printJob.setPrintable(this);
      if (printJob.printDialog()) {
        try {
          printJob.print();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * SimpleLine pairs xloc[i] with yloc[i]. The x axis is labelled in km and the y axis in meters.
   */
  private SGTData createData() {
    SGTMetaData xMeta = new SGTMetaData(xLabel, xUnit);
    SGTMetaData yMeta = new SGTMetaData(yLabel, yUnit);
    SimpleLine sl = new SimpleLine(xloc, yloc, "Series");
    sl.setXMetaData(xMeta);
    sl.setYMetaData(yMeta);
    return sl;
  }
}
