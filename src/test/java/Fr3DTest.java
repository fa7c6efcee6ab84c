/*
 * Starts the surface viewer once for the class, with user.home pointed at a temporary folder that
 * holds planet.dta, and shares its one Fr3D frame across the tests. Each window test calls load()
 * first, which clicks Refresh and waits until more than a tenth of the pixels are non-black. It
 * then clicks toolbar buttons or calls the object's methods, and checks the result by polling
 * ZBuf.image1 on the event thread. The last test drives both StereoImage classes directly and
 * never uses the window.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.BinaryOperator;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Drives the viewer as ZBuf.main builds it, through Fr3D's own buttons. The surfaces are a flat
 * plain with a flat-topped plateau (planet.dta) and with a pit (pit.dta).
 */
class Fr3DTest {

  static Path home;
  static Fr3D fr;

  @BeforeAll
  static void start() throws Exception {
    home = Files.createTempDirectory("fr3d");
    // This must be set before ZBuf.main runs, because Refresh loads planet.dta from the home
    // folder.
    System.setProperty("user.home", home.toString());
    dta("planet.dta", 400);
    // ZBuf.main builds Swing components, so it runs on the event thread, and ZBuf.frame is only
    // read after it has returned.
    SwingUtilities.invokeAndWait(() -> ZBuf.main(new String[0]));
    fr = (Fr3D) ZBuf.frame;
  }

  @AfterAll
  static void stop() throws Exception {
    SwingUtilities.invokeAndWait(fr::dispose);
  }

  @Test
  void refreshShowsLitSurfaceAndEveryToolbarMoveChangesIt() throws Exception {
    int[] p = load();
    assertTrue(Arrays.stream(p).allMatch(Fr3DTest::grey), "shading is grey");
    assertTrue(Arrays.stream(p).distinct().count() > 4, "faces lit by their slope");
    for (String t : List.of("Viewpoint to Left", "Viewpoint to Right", "Viewpoint Up",
        "Viewpoint Down", "Zoom In", "Zoom Out", "Increase viewing distance",
        "Decrease viewing distance")) {
      click(t);
      int[] old = p;
      // Each move is compared with the picture before it, not with the first one, so every button
      // has to change the view again; old is a copy because the lambda needs an effectively final
      // variable.
      p = waitFor(q -> !Arrays.equals(q, old), t);
    }
  }

  @Test
  void stereoShadingAndSave() throws Exception {
    load();
    click("Stereo");
    // The anaglyph rule is that blue is (red + green) / 6 in every pixel; red 120 and green 60,
    // for example, give blue 30. Requiring some pixel that is not grey shows the channels really
    // differ.
    waitFor(q -> Arrays.stream(q).allMatch(v -> (v & 255) == ((v >> 16 & 255) + (v >> 8 & 255)) / 6)
        && !Arrays.stream(q).allMatch(Fr3DTest::grey), "red-green anaglyph");
    click("Stereo");
    // Unlit: a face's colour depends on its height only, so the plain, the plateau top and the two
    // kinds of wall faces give at most four colours, whatever way they slope.
    click("Shading");
    waitFor(q -> !Arrays.stream(q).allMatch(Fr3DTest::grey)
        && Arrays.stream(q).filter(v -> (v & 0xFFFFFF) != 0).distinct().count() <= 4, "unlit");
    click("Shading");
    // This lit picture is kept so the saved PNG can be compared with it pixel for pixel.
    int[] shown = waitFor(q -> Arrays.stream(q).allMatch(Fr3DTest::grey), "lit again");
    File out = home.resolve("shot.png").toFile();
    choose("Save picture in .png format", out);
    assertArrayEquals(shown, pixels(ImageIO.read(out)));
  }

  @Test
  void openThroughFileChooser() throws Exception {
    int[] p = load();
    Obj3D before = fr.cv.getObj();
    choose("Open an export file to show", dta("pit.dta", -300));
    waitFor(q -> !Arrays.equals(q, p), "pit shown");
    assertNotSame(before, fr.cv.getObj());
  }

  @Test
  void readAndViewpointRefusals() throws Exception {
    Obj3D o = new Obj3D();
    assertFalse(o.read(home.resolve("none.dta").toString()));
    // Each of these must be refused: three values for a 2 x 2 grid, a non-numeric value, and a
    // width of zero.
    for (String bad : List.of("2 2 100\n1 2 3", "2 2 100\n1 2 x 4", "0 2 100\n")) {
      assertFalse(o.read(Files.writeString(home.resolve("bad.dta"), bad).toString()), bad);
    }
    int[] p = load();
    Obj3D v = fr.cv.getObj();
    // The vp calls redraw fr.cv, so they run on the event thread like every other change to the
    // view.
    SwingUtilities.invokeAndWait(() -> {
      assertFalse(v.vp(fr.cv, 0, -3, 1), "past the north pole");
      assertFalse(v.vp(fr.cv, 0, 3, 1), "past the south pole");
      assertFalse(v.vp(fr.cv, 0, 0, 0.1f), "eye inside the object");
      assertTrue(v.vp(fr.cv, 0, 0, 2));
    });
    waitFor(q -> !Arrays.equals(q, p), "farther");
    // The factor 0.5 undoes the earlier 2, so the picture must return to p exactly; any trace left
    // by the three refused moves would show up here.
    SwingUtilities.invokeAndWait(() -> assertTrue(v.vp(fr.cv, 0, 0, 0.5f)));
    waitFor(q -> Arrays.equals(q, p), "refused moves left the view as it was");
  }

  @Test
  void stereoImagesTakeNewImagesAndBothSizes() {
    com.valvolin.awt.image.StereoImage a = new com.valvolin.awt.image.StereoImage(2);
    // The two StereoImage classes are built differently, but the lambdas below give them the same
    // left-then-right sequence and the same checks.
    StereoImage b = new StereoImage(StereoImage.MODE_STEREO_REDGREEN);
    List<BinaryOperator<BufferedImage>> both = List.of((l, r) -> {
      a.setLeftImage(l);
      return a.setRightImage(r);
    }, (l, r) -> {
      b.setLeftImage(l);
      return b.setRightImage(r);
    });
    for (BinaryOperator<BufferedImage> s : both) {
      s.apply(img(4, 4, 0xFFFFFF), img(4, 4, 0xFFFFFF));
      // A square 4 x 4 pair comes first, so this 4 x 2 pair shows that the output size follows new
      // input rather than the first size used.
      BufferedImage o = s.apply(img(4, 2, 0xFF0000), img(4, 2, 0));
      assertEquals(2, o.getHeight(), "height follows a non-square image");
      // Pure red turns into a grey of 38 (0.15 × 255 = 38.25) in the red channel, and the blue
      // value is 38 / 6 = 6, which matches the anaglyph rule.
      assertEquals(38 << 16 | 6, o.getRGB(3, 1) & 0xFFFFFF, "grey of pure red is 0.15 * 255");
      o = s.apply(img(4, 2, 0), img(4, 2, 0x00FF00));
      // A green right image gives green 242 and blue 242 / 6 = 40, with no red.
      assertEquals(242 << 8 | 40, o.getRGB(3, 1) & 0xFFFFFF, "new images of the same size");
    }
  }

  /** Writes a 41 x 31 grid, 100 m apart: 0 m, and top m in a rectangle in the middle. */
  static File dta(String name, int top) throws Exception {
    StringBuilder s = new StringBuilder("41 31 100\n");
    for (int j = 0; j < 31; j++) {
      for (int i = 0; i < 41; i++) {
        // The rectangle covers columns 12 to 28 and rows 9 to 21, so it is 17 × 13 posts
        // surrounded by the zero plain.
        s.append(Math.abs(i - 20) < 9 && Math.abs(j - 15) < 7 ? top : 0).append(' ');
      }
      s.append('\n');
    }
    return Files.writeString(home.resolve(name), s).toFile();
  }

  /** Clicks Refresh (planet.dta in the home folder) and waits for the surface. */
  static int[] load() throws Exception {
    click("Refresh picture");
    return waitFor(q -> Arrays.stream(q).filter(v -> (v & 0xFFFFFF) != 0).count() > q.length / 10
        && fr.cv.getObj() != null, "surface shown");
  }

  static void click(String name) throws Exception {
    Gui.edt(() -> Gui.button(fr, name).doClick());
  }

  static void choose(String name, File f) throws Exception {
    Gui.chooseFile(() -> Gui.button(fr, name).doClick(), f);
  }

  /** Polls the shown picture, ZBuf.image1, until it passes p. */
  static int[] waitFor(Predicate<int[]> p, String what) throws Exception {
    // A one-element array lets the event-thread lambda hand the pixels back to this thread.
    int[][] q = new int[1][];
    // 200 polls of at least 25 ms each give the viewer about five seconds.
    for (int i = 0; i < 200; i++) {
      SwingUtilities.invokeAndWait(() -> q[0] = ZBuf.image1 == null ? null : pixels(ZBuf.image1));
      if (q[0] != null && p.test(q[0])) return q[0];
      Thread.sleep(25);
    }
    // fail always throws; its generic return type is what allows it to appear in the return.
    return fail(what);
  }

  static int[] pixels(BufferedImage i) {
    return i.getRGB(0, 0, i.getWidth(), i.getHeight(), null, 0, i.getWidth());
  }

  static boolean grey(int v) {
    return (v >> 16 & 255) == (v & 255) && (v >> 8 & 255) == (v & 255);
  }

  static BufferedImage img(int w, int h, int rgb) {
    BufferedImage i = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    for (int k = 0; k < w * h; k++) i.setRGB(k % w, k / w, rgb);
    return i;
  }
}
