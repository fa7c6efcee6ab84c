import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Wraps a DOM node for the feature tree, which shows its name attribute, or else its node name.
 */
public class AdapterNode {
  public Node domNode;

  public AdapterNode(Node node) {
    domNode = node;
  }

  /**
   * The number of element children, the ones the tree shows under this node.
   */
  public int childCount() {
    int count = 0;
    for (Node child = domNode.getFirstChild(); child != null; child = child.getNextSibling())
      if (child.getNodeType() == Node.ELEMENT_NODE) count++;
    return count;
  }

  /**
   * The tooltip: the element's attributes, e.g. "lat: 9.6N  long: 20.1W  name: Copernicus".
   */
  public String getTip() {
    NamedNodeMap attributes = domNode.getAttributes();
    StringBuilder tip = new StringBuilder();
    for (int i = 0; i < attributes.getLength(); i++)
      tip.append(attributes.item(i).getNodeName()).append(": ")
         .append(attributes.item(i).getNodeValue()).append("  ");
    // Each attribute is followed by two blanks, and trim drops the last pair; an element without
    // attributes gives "".
    return tip.toString().trim();
  }

  public String toString() {
    // getAttributes is null for nodes that are not elements, so those show their node name.
    Node name = domNode.getAttributes() == null ? null : domNode.getAttributes().getNamedItem("name");
    return name != null ? name.getNodeValue() : domNode.getNodeName();
  }
}
