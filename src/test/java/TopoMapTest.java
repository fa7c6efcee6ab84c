/*
 * Each test opens the globe window, and openMap clicks its first button to open the topographic
 * map. openMap then finds the TopoScape inside BothScape, its MyImagePanel, and that panel's first
 * mouse listener, which is the MZMouseListener holding the popup items. The map is the static 300
 * × 300 TopoScape.mImage, and elevations are read from TopoScape.elevArray indexed [x][y]. All
 * windows are closed after each test.
 */
import static java.awt.event.InputEvent.*;
import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The topographic map window that the globe window's first button opens, driven through the
 * listeners that TopoScape registers.
 */
class TopoMapTest {
  TopoScape topo;
  MyImagePanel panel;
  MZMouseListener menu;

  @BeforeEach
  void open() throws Exception {
    Gui.edt(() -> planetscape.main(new String[0]));
  }

  void openMap() throws Exception {
    Gui.edt(() -> planetscape.buttons1[0].doClick());
    topo = Gui.find(BothScape.bothscape, TopoScape.class);
    panel = Gui.find(topo, MyImagePanel.class);
    menu = (MZMouseListener) panel.getMouseListeners()[0];
  }

  @AfterEach
  void close() throws Exception {
    Gui.closeAll();
  }

  static int[] pixels() {
    return TopoScape.mImage.getRGB(0, 0, 300, 300, null, 0, 300);
  }

  @Test
  void opensColourCodedMapsOfLunaAndMars() throws Exception {
    for (String planet : new String[] {"Luna", "Mars"}) {
      Gui.choose(Gui.window(planetscape.class), planet);
      // The map opened next is centred on the globe's centre, so setting f = 1.2 here must show up
      // as center.phi.
      Gui.edt(() -> planetscape.globe.getGlobe(planetscape.f = 1.2, planetscape.t = 5.0));
      openMap();
      assertTrue(BothScape.bothscape.isShowing());
      assertEquals(1.2, TopoScape.center.phi);
      ColorCodeInterface code = planet.equals("Mars") ? new MarsColorCode() : new LunaColorCode();
      // A grid sampled every 37 by 41 pixels checks that each pixel is the planet's colour for its
      // elevation.
      for (int x = 0; x < 300; x += 37)
        for (int y = 0; y < 300; y += 41)
          assertEquals(code.setCodeColor(TopoScape.elevArray[x][y]).getRGB(), TopoScape.mImage.getRGB(x, y));
    }
    // After Mars, a pixel spans 3389.5 π / 1440 ≈ 7.39 km.
    assertEquals(3389.5 * Math.PI / 1440, TopoScape.pixKm, 1e-9);
  }

  @Test
  void elevationLookUpReadsTheRowsPost() throws Exception {
    openMap();
    int row = 100, post = 200;
    // Rows hold 720 posts each, so row 100 starts at post 72000.
    assertEquals(row * 720L, topo.map.sum[row]);
    try (RandomAccessFile elev = new RandomAccessFile(TopoMap.class.getResource("Luna/map_data/elev.dat").getFile(), "r")) {
      // Posts are read as two-byte big-endian shorts: row 100, post 200 is at byte 2 × 72200 =
      // 144400.
      elev.seek(2L * (row * 720 + post));
      // There are 360 rows across π, so (row + 0.5) π / 360 is the middle of a cell.
      assertEquals(elev.readShort(), topo.map.elevation((row + 0.5) * Math.PI / 360, (post + 0.5) * Math.PI / 360));
    }
  }

  @Test
  void readoutAndTerritorySize() throws Exception {
    openMap();
    Gui.mouse(panel, MOUSE_MOVED, 0, 200, 120);
    // (200, 120) is (49, -31) from the centre pixel 151, projected with a radius of 1440 / π.
    Coordinates at = TopoScape.center.convertRectToSpherical(49, -31, 1440 / Math.PI);
    String readout = BothScape.elevLabel.getText();
    assertTrue(readout.contains(" " + TopoScape.elevArray[200][120] + " m"), readout);
    assertTrue(readout.contains(at.getFormattedLatitudeString() + " & "), readout);
    assertTrue(readout.endsWith(at.getFormattedLongitudeString()), readout);
    Gui.mouse(panel, MOUSE_PRESSED, BUTTON1_DOWN_MASK, 10, 20);
    // A 100 × 50 pixel drag must appear in the title as those lengths in km, truncated to whole
    // numbers.
    Gui.mouse(panel, MOUSE_DRAGGED, BUTTON1_DOWN_MASK, 110, 70);
    assertEquals("Size of the chosen territory is " + (int) (100 * TopoScape.pixKm) + " x "
        + (int) (50 * TopoScape.pixKm) + " km", BothScape.bothscape.getTitle());
  }

  @Test
  void popupMenuZoomsAndProcessesThePicture() throws Exception {
    openMap();
    Gui.mouse(panel, MOUSE_PRESSED, BUTTON3_DOWN_MASK, 50, 50);
    assertTrue(menu.mMenu.isShowing());
    short[][] before = TopoScape.elevArray;
    Gui.edt(menu.item1::doClick);
    assertEquals(2, TopoScape.zoomState);
    // Twice the scale: the point d pixels from the centre is now 2 d pixels from it.
    for (int d = -70; d <= 70; d += 5)
      assertEquals(before[151 + d][151 - d], TopoScape.elevArray[151 + 2 * d][151 - 2 * d]);
    for (JMenuItem item : new JMenuItem[] {menu.item2, menu.item3, menu.item4, menu.itemt}) {
      int[] old = pixels();
      Gui.edt(item::doClick);
      assertFalse(Arrays.equals(old, pixels()), item.getText());
    }
    // After the four processing items, every pixel is black or white.
    assertTrue(Arrays.stream(pixels()).allMatch(p -> (p & 0xFFFFFF) == 0 || (p & 0xFFFFFF) == 0xFFFFFF));
    File file = Files.createTempFile("topo", ".png").toFile();
    Gui.chooseFile(menu.item5::doClick, file);
    BufferedImage saved = ImageIO.read(file);
    assertArrayEquals(pixels(), saved.getRGB(0, 0, 300, 300, null, 0, 300));
  }

  @Test
  void thresholdParameterKeepsTheOldValueOnText() throws Exception {
    openMap();
    Gui.mouse(panel, MOUSE_PRESSED, BUTTON3_DOWN_MASK, 50, 50);
    for (String text : new String[] {"40", "forty"}) {
      JOptionPane pane = Gui.modal(menu.itemp::doClick, JOptionPane.class);
      Gui.edt(() -> {
        Gui.find(pane, JTextField.class).setText(text);
        Gui.button(pane, "OK").doClick();
      });
      // Emptying the event queue lets the dialog's answer take effect. The text "40" sets the
      // threshold, and "forty" must leave it at 40.
      Gui.edt(() -> { });
      assertEquals(40, topo.threshold);
    }
  }
}
