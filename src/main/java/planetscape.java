/*
 * Builds the globe window: Planet and Resolution menus whose items carry the action commands
 * "Luna", "Mars", "lores", "mires" and "hires", a toolbar with the topographic map button and the
 * Pair box, the feature tree from features.xml, the globe panel, and the marked point fields over
 * the status line. Its state lives in static fields that Globe, BothScape, TopoScape and Utilities
 * read directly, so only one window's values are live at a time. The constructor sets planet, its
 * bundle and fname2 before the globe loads, because Globe.newImage reads them.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The globe viewer: a planet's globe with its Planet and Resolution menus and pair mode, the tree
 * of its surface features, and the button that opens the topographic map.
 */
public class planetscape extends JFrame {
  static String planet;
  static final String FS = "/";
  /**
   * Loaded when the class initialises; ResourceBundle.getBundle throws MissingResourceException if
   * the bundle is absent, so no window can open without it.
   */
  static ResourceBundle resources = ResourceBundle.getBundle("Resources");
  static ResourceBundle planetResources;
  /** The view's centre (f, t) and the marked point (ff, tt): phi and theta in radians. */
  static double f, t, ff, tt;
  /** 0 lores, 1 mires, 2 hires. */
  static int resolution;
  static boolean pair;
  static BufferedImage m2Image;
  static String fname2;
  static JLabel label, treeLabel;
  static ButtonGroup resGroup;
  static JButton[] buttons1;
  static Globe globe;
  static Document document;
  static DefaultTreeModel treeModel;
  static JTree tree;
  static String[] curNames = new String[8], curValues = new String[8];
  static JComboBox<String> latDir, longDir;
  static JTextField latText, longText;

  public static void main(String[] args) {
    new planetscape();
  }

  /**
   * Opens the window on Luna, lores, centred on latitude 0, longitude 0.
   */
  planetscape() {
    super("PlanetScape");
    planet = "Luna";
    // With planet "Luna" the bundle name is "Luna/Luna", a bundle named after the planet inside a
    // folder of the same name.
    planetResources = ResourceBundle.getBundle(planet + FS + planet);
    resolution = 0;
    pair = false;
    // Globe.newImage reads fname2 as pair mode's second map, taken from the same folder as the
    // first; an empty value means there is none.
    fname2 = planetResources.getString("lores2");

    JMenu planetMenu = new JMenu("Planet");
    ButtonGroup planetGroup = new ButtonGroup();
    for (String name : new String[] {"Luna", "Mars"}) {
      JRadioButtonMenuItem item = new JRadioButtonMenuItem(name, name.equals(planet));
      item.setActionCommand(name);
      item.addItemListener(new PlanetItemListener());
      planetGroup.add(item);
      planetMenu.add(item);
    }
    JMenu resMenu = new JMenu("Resolution");
    resGroup = new ButtonGroup();
    String[][] resolutions = {{"lores", "Low"}, {"mires", "Medium"}, {"hires", "High"}};
    for (String[] res : resolutions) {
      // Only the lores item starts selected, matching resolution 0 and the lores map loaded below.
      JRadioButtonMenuItem item = new JRadioButtonMenuItem(res[1], res[0].equals("lores"));
      item.setActionCommand(res[0]);
      item.addItemListener(new ResListener());
      resGroup.add(item);
      resMenu.add(item);
    }
    JMenuBar menuBar = new JMenuBar();
    menuBar.add(planetMenu);
    menuBar.add(resMenu);
    setJMenuBar(menuBar);

    label = new JLabel(" ");
    treeLabel = new JLabel(" ");
    buttons1 = new JButton[] {new JButton("Topographic map")};
    // BothScape builds its TopoScape around the current centre f and t, so the map shows the point
    // the globe is centred on now.
    buttons1[0].addActionListener(e -> {
      label.setText(" ");
      new BothScape();
    });
    JCheckBox pairBox = new JCheckBox("Pair");
    // The status line is cleared first because getGlobe may post the "no2fileI" message when pair
    // mode is on and there is no second map.
    pairBox.addActionListener(e -> {
      label.setText(" ");
      pair = pairBox.isSelected();
      globe.getGlobe(f, t);
    });
    JToolBar bar = new JToolBar();
    bar.setFloatable(false);
    bar.add(buttons1[0]);
    bar.add(pairBox);

    // Must run before the split pane is built, since that pane wraps tree; a features.xml that
    // fails to parse throws IllegalStateException and the window never opens.
    makeTree();
    globe = new Globe();
    try {
      // For example "<classes folder>/Luna/globus/<lores file>". A failed read is only printed, so
      // the window still opens with Globe's 1 x 1 placeholder image.
      globe.newImage(Utilities.folder(planetscape.class) + planet + FS + "globus" + FS
          + planetResources.getString("lores"));
    } catch (Exception ex) {
      System.out.println(ex);
    }

    latText = new JTextField(6);
    longText = new JTextField(6);
    latDir = new JComboBox<>(new String[] {"N", "S"});
    longDir = new JComboBox<>(new String[] {"E", "W"});
    JPanel marked = new JPanel(new FlowLayout(FlowLayout.LEFT));
    marked.add(new JLabel("Marked: " + iso2utf(resources.getString("latitude"))));
    marked.add(latText);
    marked.add(latDir);
    marked.add(new JLabel(iso2utf(resources.getString("longitude"))));
    marked.add(longText);
    marked.add(longDir);
    marked.add(treeLabel);
    JPanel south = new JPanel(new GridLayout(2, 1));
    south.add(marked);
    south.add(label);

    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
        new JScrollPane(tree), new JScrollPane(globe.panel));
    split.setDividerLocation(200);
    getContentPane().add(bar, BorderLayout.NORTH);
    getContentPane().add(split, BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setSize(1100, 780);
    setVisible(true);
  }

  /**
   * Shows features.xml in the tree. Its links are leaves until XmlTreeSelectionListener grafts
   * the document they name, which valueForPathChanged then builds under them.
   */
  void makeTree() {
    try {
      document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(planetscape.class.getResourceAsStream("features.xml"));
    } catch (Exception ex) {
      throw new IllegalStateException(ex);
    }
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(new AdapterNode(document.getDocumentElement()));
    addNodes(root);
    // removeAllChildren comes before addNodes, so grafting the same node twice rebuilds its
    // children rather than doubling them; nodeStructureChanged then makes the tree redraw that
    // branch.
    treeModel = new DefaultTreeModel(root) {
      @Override
      public void valueForPathChanged(TreePath path, Object newValue) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        node.setUserObject(newValue);
        node.removeAllChildren();
        addNodes(node);
        nodeStructureChanged(node);
      }
    };
    tree = new JTree(treeModel);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setCellRenderer(new MyCellRenderer());
    tree.addTreeSelectionListener(new XmlTreeSelectionListener());
    ToolTipManager.sharedInstance().registerComponent(tree);
  }

  /**
   * Adds a tree node for each element child of node's DOM node, and theirs below them.
   */
  static void addNodes(DefaultMutableTreeNode node) {
    // Recursion depth equals the depth of element nesting; text and comment nodes get no tree
    // node.
    Node dom = ((AdapterNode) node.getUserObject()).domNode;
    for (Node child = dom.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(new AdapterNode(child));
        node.add(childNode);
        addNodes(childNode);
      }
    }
  }

  /**
   * Reads text that came as ISO-8859-1 characters as the UTF-8 bytes it was written in.
   */
  static String iso2utf(String text) {
    // For example, "é" written in UTF-8 is the two bytes C3 A9; read as ISO-8859-1 they become
    // "Ã©", and this call turns them back into "é". Plain ASCII text comes back unchanged.
    return new String(text.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
  }
}
