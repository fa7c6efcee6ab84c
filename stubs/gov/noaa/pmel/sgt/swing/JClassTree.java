// Stand-in for NOAA PMEL SGT's JClassTree (the library is not on Maven Central),
// written for this project's callers.
package gov.noaa.pmel.sgt.swing;

import gov.noaa.pmel.sgt.JPane;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/** A non-modal dialog showing the parts of a pane as a tree. */
public class JClassTree extends JDialog {
  public JClassTree(String title) {
    setTitle(title);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }

  public void setJPane(JPane pane) {
    DefaultMutableTreeNode root = pane instanceof JPlotLayout p
        ? p.parts() : new DefaultMutableTreeNode(pane.getClass().getSimpleName());
    JTree tree = new JTree(root);
    for (int i = 0; i < tree.getRowCount(); i++) {
      tree.expandRow(i);
    }
    getContentPane().removeAll();
    getContentPane().add(new JScrollPane(tree));
    setSize(380, 300);
    setLocationRelativeTo(pane);
  }
}
