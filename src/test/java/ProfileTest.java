/*
 * Once for the class, this opens the globe window, opens the map with its first button, and drags
 * the middle button from (20, 30) to (220, 130). It then presses Profile and keeps the newest
 * HistoPane. All tests share that one profile. picture() paints its graph into a 600 × 400 image,
 * so zoom changes can be compared pixel by pixel, and tool(i) is the i-th component of the
 * profile's toolbar.
 */
import static java.awt.event.InputEvent.*;
import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import gov.noaa.pmel.sgt.swing.JClassTree;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JToolBar;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The elevation profile along a middle-button drag, opened by BothScape's Profile button.
 */
class ProfileTest {
  static HistoPane profile;

  @BeforeAll
  static void open() throws Exception {
    Gui.edt(() -> planetscape.main(new String[0]));
    Gui.edt(() -> planetscape.buttons1[0].doClick());
    Component map = Gui.find(BothScape.bothscape, MyImagePanel.class);
    // Pressing and dragging with the middle button marks the profile line on the map panel.
    Gui.mouse(map, MOUSE_PRESSED, BUTTON2_DOWN_MASK, 20, 30);
    Gui.mouse(map, MOUSE_DRAGGED, BUTTON2_DOWN_MASK, 220, 130);
    Gui.edt(() -> Gui.button(BothScape.bothscape, "Profile").doClick());
    profile = Gui.window(HistoPane.class);
  }

  @AfterAll
  static void close() throws Exception {
    Gui.closeAll();
  }

  static int[] picture() throws Exception {
    BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
    Gui.edt(() -> profile.graph.paint(image.createGraphics()));
    return image.getRGB(0, 0, 600, 400, null, 0, 600);
  }

  static JButton tool(int i) {
    return (JButton) Gui.find(profile, JToolBar.class).getComponent(i);
  }

  @Test
  void samplesDistanceAndElevationAlongTheLine() {
    // The line runs 200 pixels across and 100 down; the tests expect one sample per step along x,
    // ends included, which gives 201.
    assertEquals(201, profile.xloc.length);
    // The last sample's distance is the pixel length √(200² + 100²) ≈ 223.6 converted with pixKm.
    assertEquals(Math.hypot(200, 100) * TopoScape.pixKm, profile.xloc[200], 1e-9);
    assertEquals(TopoScape.elevArray[20][30], profile.yloc[0]);
    // Sample 100 lies halfway along the line, at (120, 80).
    assertEquals(TopoScape.elevArray[120][80], profile.yloc[100]);
    assertEquals(TopoScape.elevArray[220][130], profile.yloc[200]);
    assertEquals("Profile from " + BothScape.position(20, 30) + " to " + BothScape.position(220, 130),
        profile.comment);
    assertTrue(profile.comment.matches("Profile from \\d+\\.\\d\\d[NS] \\d+\\.\\d\\d[EW] to .*"));
  }

  @Test
  void dragZoomsAndResetShowsAll() throws Exception {
    int[] all = picture();
    // A left-button drag from (200, 100) to (400, 300) zooms the graph; tool 0 must then bring
    // back the full picture exactly.
    Gui.mouse(profile.graph, MOUSE_PRESSED, BUTTON1_DOWN_MASK, 200, 100);
    Gui.mouse(profile.graph, MOUSE_DRAGGED, BUTTON1_DOWN_MASK, 400, 300);
    Gui.mouse(profile.graph, MOUSE_RELEASED, 0, 400, 300);
    assertFalse(Arrays.equals(all, picture()));
    Gui.edt(tool(0)::doClick);
    assertArrayEquals(all, picture());
  }

  @Test
  void classTreeAndPrinting() throws Exception {
    Gui.edt(tool(1)::doClick);
    assertNotNull(Gui.window(JClassTree.class));
    // The Print button's first listener is the Printable itself. Page 0 must draw something with
    // more than two colours, and page 1 must not exist.
    Printable job = (Printable) tool(2).getActionListeners()[0];
    BufferedImage page = new BufferedImage(850, 1100, BufferedImage.TYPE_INT_RGB);
    assertEquals(Printable.PAGE_EXISTS, job.print(page.createGraphics(), new PageFormat(), 0));
    assertTrue(Arrays.stream(page.getRGB(0, 0, 850, 1100, null, 0, 850)).distinct().count() > 2);
    assertEquals(Printable.NO_SUCH_PAGE, job.print(page.createGraphics(), new PageFormat(), 1));
  }
}
