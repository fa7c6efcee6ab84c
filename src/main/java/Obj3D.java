import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A surface grid read from a .dta export, together with the viewpoint it is seen from.
 * Coordinates are in metres: x to the east, y to the north, z up, with the origin at the centre of
 * the bounding box.
 */
class Obj3D {

  int nx, ny;                 // columns and rows
  float[] x, y, z;            // vertex coordinates, row by row from the north
  float[] t;                  // height of each vertex from 0 (lowest) to 1 (highest)
  float radius;               // bounding radius about the centre
  float rho, theta, phi;      // viewpoint: distance, azimuth, polar angle from the zenith

  /**
   * Reads "columns rows spacing" and then columns x rows elevations, all separated by blanks.
   * Returns false, leaving this object unusable, when the file is missing or malformed.
   */
  boolean read(String file) {
    String[] tok;
    try {
      // IOException covers a missing or unreadable file, RuntimeException a bad path.
      tok = new String(Files.readAllBytes(Paths.get(file))).trim().split("\\s+");
    } catch (IOException | RuntimeException e) {
      return false;
    }
    try {
      int c = Integer.parseInt(tok[0]), r = Integer.parseInt(tok[1]);
      float d = Float.parseFloat(tok[2]);
      // A surface needs at least one grid cell; the elevation count must match exactly.
      if (c < 2 || r < 2 || !(d > 0 && d < Float.POSITIVE_INFINITY)
          || tok.length != 3 + (long) c * r) return false;
      // c * r fits in an int, since it matched the token count.
      float[] h = new float[c * r];
      float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
      for (int i = 0; i < h.length; i++) {
        h[i] = Float.parseFloat(tok[3 + i]);
        if (Float.isNaN(h[i]) || Float.isInfinite(h[i])) return false;
        lo = Math.min(lo, h[i]);
        hi = Math.max(hi, h[i]);
      }
      nx = c;
      ny = r;
      x = new float[h.length];
      y = new float[h.length];
      z = new float[h.length];
      t = new float[h.length];
      double r2 = 0;
      for (int i = 0; i < h.length; i++) {
        // With c = 3 and d = 10, x is -10, 0, 10 across a row.
        x[i] = (i % c - (c - 1) / 2f) * d;
        // i / c is the row. Row 0, the northernmost, gets the largest y.
        y[i] = ((r - 1) / 2f - i / c) * d;
        // z is centred midway between the lowest and highest elevation.
        z[i] = h[i] - (lo + hi) / 2;
        // A flat surface has hi = lo, so every t is 0.5.
        t[i] = hi > lo ? (h[i] - lo) / (hi - lo) : 0.5f;
        r2 = Math.max(r2, x[i] * x[i] + y[i] * y[i] + z[i] * z[i]);
      }
      radius = (float) Math.sqrt(r2);
      // Start a few radii away, from the south and 40 degrees above the horizon.
      rho = 5 * radius;
      theta = (float) (-Math.PI / 2);
      phi = 0.87f;
      return true;
    } catch (RuntimeException e) {   // a non-number or a missing header field
      return false;
    }
  }

  /**
   * Turns the viewpoint by dTheta and dPhi radians and multiplies its distance by fRho, then
   * redraws cv. Refuses (false, view unchanged) a move past a pole or into the object.
   */
  boolean vp(Canvas3D cv, float dTheta, float dPhi, float fRho) {
    float p = phi + dPhi, r = rho * fRho;
    // Written with ! so a NaN result is refused too. phi 0 and pi are excluded, and the eye must
    // stay outside the bounding radius.
    if (!(p > 0 && p < Math.PI) || !(r > radius)) return false;
    theta += dTheta;
    phi = p;
    rho = r;
    ZBuf.Change = true;
    cv.repaint();
    return true;
  }

  /** Enlarges the object by f about its centre; the viewpoint stays where it is. */
  void scale(float f) {
    // rho is left as it is. Later vp calls compare against the new radius, and they refuse every
    // move while rho is within it.
    for (int i = 0; i < x.length; i++) {
      x[i] *= f;
      y[i] *= f;
      z[i] *= f;
    }
    radius *= f;
    ZBuf.Change = true;
  }
}
