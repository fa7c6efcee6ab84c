/*
 * Opens a fresh globe window before each test and closes every window after it. The tests select
 * nodes through planetscape.tree and then check the static fields the window shares. They cover
 * grafting a linked group, centring on a feature and showing its size, the N/S and E/W letters, an
 * empty link, marking a feature at hires, and running a copy of the program from a folder whose
 * name holds a space.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * The globe window's feature tree, with XmlTreeSelectionListener as the window registers it.
 */
class FeatureTreeTest {
  DefaultMutableTreeNode root;

  @BeforeEach
  void open() throws Exception {
    // Each call builds a new window, and the static fields such as treeModel, tree and globe then
    // point at that window.
    Gui.edt(() -> planetscape.main(new String[0]));
    root = (DefaultMutableTreeNode) planetscape.treeModel.getRoot();
  }

  @AfterEach
  void close() throws Exception {
    Gui.closeAll();
  }

  /**
   * Returns the node the tree holds selected once the selection listener has run, so callers read
   * the children grafted under it.
   */
  static DefaultMutableTreeNode select(DefaultMutableTreeNode node) throws Exception {
    Gui.edt(() -> planetscape.tree.setSelectionPath(new TreePath(node.getPath())));
    return (DefaultMutableTreeNode) planetscape.tree.getSelectionPath().getLastPathComponent();
  }

  /**
   * Matches on the user object's toString, which for an AdapterNode is the name attribute or else
   * the element name.
   */
  static DefaultMutableTreeNode child(DefaultMutableTreeNode node, String name) {
    for (int i = 0; i < node.getChildCount(); i++)
      if (((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject().toString().equals(name))
        return (DefaultMutableTreeNode) node.getChildAt(i);
    throw new AssertionError(name + " not under " + node);
  }

  /** Adds an element of the given name and attributes to the root, in the DOM and the tree. */
  DefaultMutableTreeNode add(String name, String... attributes) throws Exception {
    Element element = planetscape.document.createElement(name);
    // Attributes come in name and value pairs; an odd count would throw
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < attributes.length; i += 2) element.setAttribute(attributes[i], attributes[i + 1]);
    // Appending to the DOM as well gives the element a parent in the document, like the elements
    // parsed from features.xml.
    planetscape.document.getDocumentElement().appendChild(element);
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(new AdapterNode(element));
    Gui.edt(() -> planetscape.treeModel.insertNodeInto(node, root, root.getChildCount()));
    return node;
  }

  @Test
  void groupLoadsItsFeaturesAndAFeatureCentresTheGlobe() throws Exception {
    assertEquals("Craters", root.getChildAt(0).toString());
    assertEquals("Basins", root.getChildAt(1).toString());
    DefaultMutableTreeNode craters = select(child(root, "Craters"));
    // After selection the craters document that the group links to has been grafted under it, with
    // ten features.
    assertEquals(10, craters.getChildCount());
    assertTrue(planetscape.tree.isExpanded(new TreePath(craters.getPath())));
    select(child(craters, "Copernicus"));
    // 9.6N gives phi = 90 - 9.6 = 80.4 degrees from the north pole; 20.1W gives theta = 360 - 20.1
    // = 339.9 degrees east.
    assertEquals(Math.toRadians(90 - 9.6), planetscape.f, 1e-6);
    assertEquals(Math.toRadians(360 - 20.1), planetscape.t, 1e-6);
    assertEquals("Diameter: 93 km", planetscape.treeLabel.getText());
    // Exact equality shows the globe was redrawn from this same theta value.
    assertTrue(planetscape.globe.op.mTheta == planetscape.t, "the globe is drawn around it");
  }

  @Test
  void directionLettersAndEmptyLinks() throws Exception {
    // 30S gives phi = 90 + 30 = 120 degrees = 2 pi / 3, and 90E gives theta = pi / 2; 30N and 90W
    // then give pi / 3 and 3 pi / 2.
    select(add("feature", "lat", "30S", "long", "90E", "name", "South east", "size", "5"));
    assertEquals(2 * Math.PI / 3, planetscape.f, 1e-6);
    assertEquals(Math.PI / 2, planetscape.t, 1e-6);
    select(add("feature", "lat", "30N", "long", "90W", "name", "North west", "size", "5"));
    assertEquals(Math.PI / 3, planetscape.f, 1e-6);
    assertEquals(3 * Math.PI / 2, planetscape.t, 1e-6);
    DefaultMutableTreeNode empty = add("group", "name", "Nothing", "HREF", "");
    Object adapter = empty.getUserObject();
    select(empty);
    // The same adapter object and no children show that an empty link grafts nothing.
    assertSame(adapter, empty.getUserObject());
    assertEquals(0, empty.getChildCount());
  }

  @Test
  void hiresMarksTheFeatureOrSaysItIsOnTheOtherSide() throws Exception {
    Gui.choose(Gui.window(planetscape.class), "hires");
    DefaultMutableTreeNode craters = select(child(root, "Craters"));
    select(child(craters, "Tycho"));
    // The marked point fields show the size of the value, rounded to one decimal, with the
    // direction in the combo box.
    assertEquals("43.3", planetscape.latText.getText());
    assertEquals("S", planetscape.latDir.getSelectedItem());
    assertEquals("11.2", planetscape.longText.getText());
    assertEquals("W", planetscape.longDir.getSelectedItem());
    assertEquals(" ", planetscape.label.getText());
    assertTrue(yellowPixels() > 0, "a yellow cross marks Tycho");
    select(child(craters, "Tsiolkovskiy"));
    // Tsiolkovskiy lies on the far side from the current centre, so the status line shows the
    // "othersideI" text and no cross is drawn.
    assertEquals(planetscape.resources.getString("othersideI"), planetscape.label.getText());
    assertEquals(0, yellowPixels());
  }

  /** A copy of the program in a folder whose name holds a space, loaded apart from this one. */
  @Test
  void runsFromAFolderWithASpaceInItsName() throws Exception {
    Path classes = Path.of(planetscape.class.getResource("./").toURI());
    Path copy = Files.createTempDirectory("planet scape");
    // skip(1) leaves out the root folder itself; Files.walk lists each folder before its contents,
    // so folders are created before their files are copied into them.
    try (Stream<Path> all = Files.walk(classes).skip(1)) {
      for (Path p : (Iterable<Path>) all::iterator) Files.copy(p, copy.resolve(classes.relativize(p).toString()));
    }
    // left open, as its windows still load icons through it
    URLClassLoader loader = new URLClassLoader(new URL[] {copy.toUri().toURL()}, ClassLoader.getPlatformClassLoader());
    Class<?> other = loader.loadClass("planetscape");
    Gui.edt(() -> {
      try {
        other.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
      } catch (ReflectiveOperationException e) {
        throw new AssertionError(e);
      }
    });
    // Reflection is needed because these classes, loaded by another loader, are different types
    // from the ones this test can cast to.
    Object globe = field(other, null, "globe");
    BufferedImage luna = (BufferedImage) field(globe.getClass(), globe, "map");
    assertNotNull(luna, "the globe map is read");
    JFrame window = (JFrame) Gui.window(other);
    JTree tree = (JTree) field(other, null, "tree");
    DefaultMutableTreeNode group = (DefaultMutableTreeNode) tree.getModel().getChild(tree.getModel().getRoot(), 0);
    Gui.edt(() -> tree.setSelectionPath(new TreePath(group.getPath())));
    assertEquals(10, group.getChildCount(), "the linked craters file is read");
    Gui.choose(window, "mires");
    BufferedImage mires = (BufferedImage) field(globe.getClass(), globe, "map");
    assertEquals(1000, mires.getWidth());
    Gui.choose(window, "Mars");
    assertNotSame(mires, field(globe.getClass(), globe, "map"), "the Mars map is read");
    Gui.edt(() -> ((JButton[]) field(other, null, "buttons1"))[0].doClick());
    assertNotNull(Gui.window(loader.loadClass("BothScape")), "the map window opens on the elevation data");
  }

  /**
   * setAccessible lets the test read package-private fields through reflection.
   */
  static Object field(Class<?> type, Object owner, String name) {
    try {
      java.lang.reflect.Field f = type.getDeclaredField(name);
      f.setAccessible(true);
      return f.get(owner);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  static int yellowPixels() throws Exception {
    MyScrollingImagePanel panel = planetscape.globe.panel;
    // Paints the panel off screen and counts the pixels of pure yellow, 0xFFFF00, after masking
    // off the alpha byte.
    BufferedImage canvas = new BufferedImage(panel.image.getWidth(), panel.image.getHeight(), BufferedImage.TYPE_INT_RGB);
    Gui.edt(() -> panel.paint(canvas.createGraphics()));
    int count = 0;
    for (int x = 0; x < canvas.getWidth(); x++)
      for (int y = 0; y < canvas.getHeight(); y++)
        if ((canvas.getRGB(x, y) & 0xFFFFFF) == 0xFFFF00) count++;
    return count;
  }
}
