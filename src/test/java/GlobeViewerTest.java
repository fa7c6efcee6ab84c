/*
 * Each test opens the globe window through planetscape.main on the event thread, takes the newest
 * showing planetscape window, and closes all windows afterwards. The assertions read the static
 * state that the window keeps up to date: planet, f, t, resolution, pair, m2Image and the globe's
 * panel image. Clicks are sent as raw button-1 presses to that panel. The last test checks the
 * Coordinates projection on its own.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The globe viewer as planetscape.main opens it: its globes, clicks, menus and pair mode, and
 * the projection rules they rest on.
 */
class GlobeViewerTest {
  planetscape window;

  @BeforeEach
  void open() throws Exception {
    Gui.edt(() -> planetscape.main(new String[0]));
    window = Gui.window(planetscape.class);
  }

  @AfterEach
  void close() throws Exception {
    Gui.closeAll();
  }

  BufferedImage shown() {
    return planetscape.globe.panel.image;
  }

  static boolean lit(BufferedImage image, int x, int y) {
    return (image.getRGB(x, y) & 0xFFFFFF) != 0;
  }

  void choose(String command) throws Exception {
    Gui.choose(window, command);
  }

  void click(int x, int y) throws Exception {
    Gui.mouse(planetscape.globe.panel, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1_DOWN_MASK, x, y);
  }

  @Test
  void startsOnLunaWithNearAndFarDiscs() {
    BufferedImage image = shown();
    // The near disc is centred at (m + r, m + r) and the far disc at (m + 3r, m + 2r). The point
    // (m + 3r, m + r/4) is 2r from the first centre and 1.75r from the second, so it lies outside
    // both.
    int r = (int) Math.round(GlobeOp.rho), m = planetscape.globe.op.halfMargo;
    assertEquals("Luna", planetscape.planet);
    assertTrue(lit(image, m + r, m + r), "near side");
    assertTrue(lit(image, m + 3 * r, m + 2 * r), "far side");
    assertFalse(lit(image, m + 3 * r, m + r / 4), "black beside the discs");
    assertEquals(Math.PI / 2, planetscape.f);
    assertEquals(0.0, planetscape.t);
  }

  @Test
  void clicksRecentreOnEitherDisc() throws Exception {
    int r = (int) Math.round(GlobeOp.rho), m = planetscape.globe.op.halfMargo;
    // The click lands r/2 right of and r/2 above the near disc's centre. The expected angles come
    // from a Coordinates centred at (π/2, π), with π then taken off theta, because the view starts
    // at t = 0.
    click(m + r + r / 2, m + r - r / 2);
    double[] expected = new Coordinates(Math.PI / 2, Math.PI).convertRectToSpher(r / 2, -r / 2, GlobeOp.rho);
    assertEquals(expected[0], planetscape.f, 0.02);
    assertEquals(expected[1] - Math.PI, planetscape.t, 0.02);
    assertTrue(planetscape.f < Math.PI / 2 && planetscape.t < Math.PI / 2, "north-east of the centre");
    double f = planetscape.f, t = planetscape.t;
    // The middle of the far-side disc is the antipode of the centre.
    click(m + 3 * r, m + 2 * r);
    assertEquals(Math.PI - f, planetscape.f, 0.02);
    assertEquals(t + Math.PI, planetscape.t, 0.02);
    // (1, 1) lies in the margin outside both discs, so t has to keep the value set by the far-disc
    // click.
    click(1, 1);
    assertEquals(t + Math.PI, planetscape.t, 0.02, "a click off the discs moves nothing");
  }

  @Test
  void planetAndResolutionMenus() throws Exception {
    int lores = shown().getHeight();
    choose("Mars");
    assertEquals("Mars", planetscape.planet);
    // The near disc's centre pixel on Mars must have red more than 40 above blue.
    int rgb = shown().getRGB(planetscape.globe.op.halfMargo + (int) GlobeOp.rho, planetscape.globe.op.halfMargo + (int) GlobeOp.rho);
    assertTrue((rgb >> 16 & 255) > (rgb & 255) + 40, "Mars is red");
    choose("mires");
    assertTrue(shown().getHeight() > lores);
    // hires sets resolution 2, and the picture becomes square with a lit centre, so only one disc
    // is drawn.
    choose("hires");
    assertEquals(2, planetscape.resolution);
    assertEquals(shown().getWidth(), shown().getHeight(), "one disc");
    assertTrue(lit(shown(), shown().getWidth() / 2, shown().getHeight() / 2));
  }

  @Test
  void pairShowsTheSecondMapsSameHemisphere() throws Exception {
    Gui.edt(() -> Gui.find(window, JCheckBox.class).doClick());
    assertTrue(planetscape.pair);
    assertNotNull(planetscape.m2Image);
    BufferedImage single = shown();
    int r = (int) Math.round(GlobeOp.rho), m = planetscape.globe.op.halfMargo;
    // The far disc now shows the second map, so its centre must have green more than 40 above red.
    int second = single.getRGB(m + 3 * r, m + 2 * r);
    assertTrue((second >> 8 & 255) > (second >> 16 & 255) + 40, "the colour-coded second map");
    // With the first map as the second one too, both discs must show the same pixels.
    planetscape.m2Image = planetscape.globe.map;
    // The globe is redrawn at the same f and t, so the second disc sits op.rho2 to the right and
    // op.rho1 below the first. The samples cover the middle r × r square every 7 pixels.
    planetscape.globe.getGlobe(planetscape.f, planetscape.t);
    for (int y = r / 2; y < 3 * r / 2; y += 7)
      for (int x = r / 2; x < 3 * r / 2; x += 7)
        assertEquals(shown().getRGB(m + x, m + y),
            shown().getRGB(m + planetscape.globe.op.rho2 + x, m + planetscape.globe.op.rho1 + y));
    // Switching to hires drops the second map and shows the no2fileI text.
    choose("hires");
    assertNull(planetscape.m2Image);
    assertEquals(planetscape.resources.getString("no2fileI"), planetscape.label.getText());
  }

  @Test
  void projectionRules() {
    Coordinates centre = new Coordinates(1.1, 4.0);
    double rho = 200;
    // Each screen offset is taken to the sphere and back. x must come back unchanged and y with
    // its sign flipped, z must be zero or more (the front hemisphere), and theta must lie in [0,
    // 2π). (199, 0) sits just inside the 200 rim.
    for (int[] p : new int[][] {{0, 0}, {50, -120}, {-150, 90}, {199, 0}}) {
      Coordinates point = centre.convertRectToSpherical(p[0], p[1], rho);
      IntPoint back = Coordinates.findRectPosition(point, centre, rho);
      assertEquals(p[0], back.getiX());
      assertEquals(-p[1], back.getiY(), "y counts upward");
      assertTrue(back.getiZ() >= 0);
      assertTrue(point.theta >= 0 && point.theta < 2 * Math.PI);
    }
    // (150, 150) is about 212 from the centre, which is beyond rho = 200.
    assertNull(centre.convertRectToSpher(150, 150, rho), "off the disc");
    Coordinates behind = new Coordinates(Math.PI - 1.1, 4.0 - Math.PI);
    assertTrue(Coordinates.findRectPosition(behind, centre, rho).getiZ() < 0);
    // A colatitude of 102.5° is 12.5° past the equator, so the latitude is south; theta 1.5π is
    // 270° east, which is 90° west.
    assertEquals("12.50S", new Coordinates(Math.toRadians(102.5), 0).getFormattedLatitudeString());
    assertEquals("90.00W", new Coordinates(0, 1.5 * Math.PI).getFormattedLongitudeString());
  }
}
