import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Right button opens the processing popup. Left and middle presses record the start corners that
 * the motion listener completes while dragging.
 */
class MZMouseListener extends MouseAdapter {
  int x, y; //Last pointer position, where the popup menu is shown

  JPopupMenu mMenu;
  JMenuItem item1, item2, item3, item4, item5, itemt, itemp;

  public TopoScape parent;


  public MZMouseListener(TopoScape pparent) {
    parent = pparent;
  }

  @Override
  public void mousePressed(MouseEvent m) {
    int mod = m.getModifiers(); //which button pressed
    x = m.getX();
    y = m.getY();
    // The right button is tested first, so the popup wins when several button bits are set.
    if ((mod & InputEvent.BUTTON3_MASK) != 0) {
      if (mMenu == null) { //Build the popup menu on first use
        mMenu = new JPopupMenu(" Image Processing");
        item1 = mMenu.add(new JMenuItem(" Zooming In "));
        item1.addActionListener(new ZoomActionListener(parent));

        item2 = mMenu.add(new JMenuItem(" Blurring "));
        item2.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            parent.blurring();
            parent.repaint();
          }
        });

        item3 = mMenu.add(new JMenuItem(" Sharpening "));
        item3.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            parent.sharpening();
            parent.repaint();
          }
        });

        item4 = mMenu.add(new JMenuItem(" Edge Detection "));
        item4.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            parent.edge();
            parent.repaint();
          }
        });

        itemt = mMenu.add(new JMenuItem(" Threshold"));
        itemt.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            parent.thresholding();
            parent.repaint();
          }
        });

        mMenu.addSeparator();
        itemp = mMenu.add(new JMenuItem(" Parameters"));
        itemp.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            parent.parameters();
          }
        });

        mMenu.addSeparator();
        item5 = mMenu.add(new JMenuItem(" Save"));
        item5.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
              File file = chooser.getSelectedFile();
              try {
                // Saves the static TopoScape.mImage. A write error is shown in a dialog, and a
                // cancelled chooser only prints a message.
                ImageIO.write(TopoScape.mImage, "png", file);
              } catch (IOException ex) {
                JOptionPane.showMessageDialog(null, ex.toString());
              }
            } else
              System.out.println("File was not choosen");
          }
        });
      }
      // Position is relative to the component that fired the event, which must be a JComponent.
      mMenu.show((JComponent)m.getSource(), x, y);
    } else if ((m.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
      // While ccState is 1, presses do not move the start corners.
      if (TopoScape.ccState == 1)
        return;
      // Start corner of the selection rectangle. The drag updates bx and by, and MyImagePanel
      // draws from ax, ay to bx, by.
      TopoScape.ax = x;
      TopoScape.ay = y;
    } else if ((m.getModifiers() & InputEvent.BUTTON2_MASK) != 0) {
      if (TopoScape.ccState == 1)
        return;
      TopoScape.lax = x;
      TopoScape.lay = y;
    }
  }
}
