import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.w3c.dom.Node;

/**
 * Expects each tree value to be a DefaultMutableTreeNode holding an AdapterNode. Any other value
 * fails the cast.
 */
public class MyCellRenderer extends DefaultTreeCellRenderer {
  final int ELEMENT_TYPE = Node.ELEMENT_NODE;

  public MyCellRenderer() {
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value,
      boolean selected,
      boolean expanded, boolean leaf, int row, boolean hasFocus) {
    // The superclass sets the text, colors and default icon first, and this method then overrides
    // the tooltip and leaf icons.
    super.getTreeCellRendererComponent
        (tree, value, selected, expanded, leaf, row, hasFocus);
    URL imageURL = MyCellRenderer.class.getResource("icons/Leaf.gif");
    ImageIcon leafIcon = new ImageIcon(imageURL);
    imageURL = MyCellRenderer.class.getResource("icons/TreeLeaf.gif");
    ImageIcon treeLeafIcon = new ImageIcon(imageURL);

    DefaultMutableTreeNode dnode = (DefaultMutableTreeNode)value;
    AdapterNode adnode = (AdapterNode)dnode.getUserObject();

    // The tooltip is cleared for non-element nodes because the same renderer component is reused
    // for every row.
    if (adnode.domNode.getNodeType() == ELEMENT_TYPE) {
      setToolTipText(adnode.getTip());
    } else {
      setToolTipText("");
    }
    // Only leaves get custom icons: "feature" nodes get one icon and every other leaf gets the
    // other.
    if (leaf) {
      if (adnode.domNode.getNodeName().equals("feature"))
        setIcon(leafIcon);
      else
        setIcon(treeLeafIcon);
    }
    return this;
  }

  /**
   * Needs a non-null icon, or paintIcon throws.
   */
  public void paint(Graphics g) {
    Icon icon = getIcon();
    icon.paintIcon(this, g, 0, 0);
    g.setColor(getBackground());
    int imageOffset = -1;
    g.fillRect(imageOffset, 0, getWidth() - 1 - imageOffset, getHeight());

    g.setColor(getForeground());
    // Reapplies the tree font from the look-and-feel on every paint.
    super.setFont(UIManager.getFont("Tree.font"));
    super.paint(g);
  }

} //MyCellRenderer
