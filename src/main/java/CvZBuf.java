import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.Arrays;

import com.valvolin.awt.image.StereoImage;

/**
 * Draws the object in perspective with a z-buffer, two triangles per grid cell, into ZBuf.image1.
 * The picture is drawn anew only when ZBuf.Change is set or the canvas size changed.
 */
class CvZBuf extends Canvas3D {

  static final float FOCUS = 2.5f;    // screen distance in units of the shorter canvas side
  static final float EYE = 0.03f;     // half the angle between the two stereo views, in radians
  /** Unit vector towards the light, which stays in the north-west above the surface. */
  static final float[] LIGHT = {-0.5f, 0.5f, 0.71f};
  /** Colours by height, lowest to highest, for unlit faces. */
  static final int[][] RAMP = {{30, 80, 160}, {40, 150, 60}, {200, 170, 80}, {250, 250, 250}};

  private Obj3D obj;
  private BufferedImage left, right;
  private final StereoImage stereo = new StereoImage(StereoImage.MODE_STEREO_REDGREEN);
  private float[] zBuf, sx, sy, iz;   // zBuf holds 1/depth, 0 meaning nothing drawn yet
  private int[] pix;
  private int w, h;

  Obj3D getObj() { return obj; }

  void setObj(Obj3D obj) {
    this.obj = obj;
    ZBuf.Change = true;
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    int cw = getWidth(), ch = getHeight();
    if (cw <= 0 || ch <= 0) return;
    BufferedImage im = ZBuf.image1;
    // Change is cleared before rendering. A missing image or a new canvas size forces a redraw
    // too.
    if (ZBuf.Change || im == null || im.getWidth() != cw || im.getHeight() != ch) {
      ZBuf.Change = false;
      // The buffers are reallocated only on a size change. render reads w, h and zBuf from here.
      if (left == null || left.getWidth() != cw || left.getHeight() != ch) {
        w = cw;
        h = ch;
        left = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        right = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        zBuf = new float[w * h];
      }
      // Without an object, the plain path draws the background alone.
      if (ZBuf.Stereo && obj != null) {
        render(left, -EYE);
        render(right, EYE);
        stereo.setLeftImage(left);
        ZBuf.image1 = stereo.setRightImage(right);
      } else {
        render(left, 0);
        ZBuf.image1 = left;
      }
    }
    g.drawImage(ZBuf.image1, 0, 0, null);
  }

  /** Draws the object into im as seen with the azimuth turned by dTheta. */
  private void render(BufferedImage im, float dTheta) {
    pix = ((DataBufferInt) im.getRaster().getDataBuffer()).getData();
    // TYPE_INT_RGB pixels carry no alpha, so it is masked off.
    Arrays.fill(pix, getBackground().getRGB() & 0xFFFFFF);
    // 0 means empty: every drawn face has 1/depth > 0.
    Arrays.fill(zBuf, 0);
    Obj3D o = obj;
    if (o == null) return;
    int n = o.x.length;
    // The projection arrays are reused while the vertex count stays the same.
    if (sx == null || sx.length != n) {
      sx = new float[n];
      sy = new float[n];
      iz = new float[n];
    }
    float cT = (float) Math.cos(o.theta + dTheta), sT = (float) Math.sin(o.theta + dTheta);
    float cP = (float) Math.cos(o.phi), sP = (float) Math.sin(o.phi);
    // d is the focal length in pixels. Vertices nearer than rho / 1000 get iz 0, and their
    // triangles are skipped.
    float d = FOCUS * Math.min(w, h), near = o.rho * 1e-3f;
    for (int i = 0; i < n; i++) {
      float x = o.x[i], y = o.y[i], z = o.z[i];
      // Eye coordinates: xe to the right, ye up, ze the depth from the eye, rho minus the distance
      // toward it.
      float xe = -sT * x + cT * y;
      float ye = -cT * cP * x - sT * cP * y + sP * z;
      float ze = -cT * sP * x - sT * sP * y - cP * z + o.rho;
      iz[i] = ze > near ? 1 / ze : 0;
      sx[i] = w / 2f + d * xe * iz[i];
      // Screen y runs downward, so ye is subtracted.
      sy[i] = h / 2f - d * ye * iz[i];
    }
    for (int j = 0; j + 1 < o.ny; j++) {
      for (int i = 0; i + 1 < o.nx; i++) {
        // a is a cell's top-left vertex and c the one below it. Each cell is split along its
        // diagonal a to c + 1.
        int a = j * o.nx + i, c = a + o.nx;
        triangle(o, a, a + 1, c + 1);
        triangle(o, a, c + 1, c);
      }
    }
  }

  /** Fills the triangle of vertices a, b, c where it is nearer than what is drawn already. */
  private void triangle(Obj3D o, int a, int b, int c) {
    if (iz[a] == 0 || iz[b] == 0 || iz[c] == 0) return;    // behind or too close to the eye
    float x0 = sx[a], y0 = sy[a], x1 = sx[b], y1 = sy[b], x2 = sx[c], y2 = sy[c];
    float area = (x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0);
    // A degenerate triangle covers nothing, and the weights below divide by area.
    if (area == 0) return;
    // Pixel centres lie at +0.5. These bounds take the pixels whose centres fall in the bounding
    // box, clipped to the canvas.
    int xMin = Math.max(0, (int) Math.ceil(Math.min(x0, Math.min(x1, x2)) - 0.5f));
    int xMax = Math.min(w - 1, (int) Math.floor(Math.max(x0, Math.max(x1, x2)) - 0.5f));
    int yMin = Math.max(0, (int) Math.ceil(Math.min(y0, Math.min(y1, y2)) - 0.5f));
    int yMax = Math.min(h - 1, (int) Math.floor(Math.max(y0, Math.max(y1, y2)) - 0.5f));
    if (xMin > xMax || yMin > yMax) return;
    int col = colour(o, a, b, c);
    for (int py = yMin; py <= yMax; py++) {
      float y = py + 0.5f;
      for (int px = xMin; px <= xMax; px++) {
        float x = px + 0.5f;
        // Barycentric weights of the pixel centre; all three are >= 0 inside the triangle.
        float w0 = ((x1 - x) * (y2 - y) - (x2 - x) * (y1 - y)) / area;
        float w1 = ((x2 - x) * (y0 - y) - (x0 - x) * (y2 - y)) / area;
        float w2 = 1 - w0 - w1;
        // The small tolerance keeps pixels on a shared edge from being lost to rounding.
        if (w0 < -1e-5f || w1 < -1e-5f || w2 < -1e-5f) continue;
        float z = w0 * iz[a] + w1 * iz[b] + w2 * iz[c];   // 1/depth is linear on the screen
        int k = py * w + px;
        // A larger 1/depth is nearer.
        if (z > zBuf[k]) {
          zBuf[k] = z;
          pix[k] = col;
        }
      }
    }
  }

  /** Grey by the face's angle to the light when ZBuf.Albedo is set, else a colour by height. */
  private int colour(Obj3D o, int a, int b, int c) {
    if (ZBuf.Albedo) {
      float ux = o.x[b] - o.x[a], uy = o.y[b] - o.y[a], uz = o.z[b] - o.z[a];
      float vx = o.x[c] - o.x[a], vy = o.y[c] - o.y[a], vz = o.z[c] - o.z[a];
      float nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
      float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
      // The normal is turned upwards, so the lit side is the top of the surface.
      float cos = (nx * LIGHT[0] + ny * LIGHT[1] + nz * LIGHT[2]) / (nz < 0 ? -len : len);
      // Faces turned away from the light or edge-on to it get grey 30; a face facing it gets 255.
      int g = (int) (30 + 225 * Math.max(0, cos));
      return g << 16 | g << 8 | g;
    }
    // The mean height is scaled onto the ramp. For t 0.5 with 4 colours it is 1.5, halfway from
    // {40,150,60} to {200,170,80}: {120,160,70}.
    float t = (o.t[a] + o.t[b] + o.t[c]) / 3 * (RAMP.length - 1);
    // t = 1 gives 3, held to 2 with f = 1, which is the top colour.
    int i = Math.min((int) t, RAMP.length - 2);
    float f = t - i;
    int rgb = 0;
    for (int k = 0; k < 3; k++) {
      rgb = rgb << 8 | Math.round(RAMP[i][k] + f * (RAMP[i + 1][k] - RAMP[i][k]));
    }
    return rgb;
  }
}
