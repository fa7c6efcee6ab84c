import java.util.Locale;

/**
 * A point on the sphere: phi is the angle from the north pole (0 to pi), theta the east
 * longitude, both in radians. As the centre of a disc of radius rho it converts between the
 * disc and the sphere by orthographic projection.
 */
public class Coordinates {
  double phi, theta;
  // Unit vectors of this point (c), and of east (e) and north (n) on the sphere there.
  private double cx, cy, cz, ex, ey, nx, ny, nz;

  public Coordinates(double phi, double theta) {
    this.phi = phi;
    this.theta = theta;
    cx = Math.sin(phi) * Math.cos(theta);
    cy = Math.sin(phi) * Math.sin(theta);
    cz = Math.cos(phi);
    ex = -Math.sin(theta);
    ey = Math.cos(theta);
    nx = -Math.cos(phi) * Math.cos(theta);
    ny = -Math.cos(phi) * Math.sin(theta);
    nz = Math.sin(phi);
  }

  /**
   * Returns {phi, theta} of the point seen at (x, y) on the disc centred on this point, x to the
   * right and y downward, theta within 0 to 2 pi; null when (x, y) lies off the disc.
   */
  public double[] convertRectToSpher(double x, double y, double rho) {
    // Screen y grows downward and north is up, so n is -y. r2 > 1 lies outside the disc.
    double e = x / rho, n = -y / rho, r2 = e * e + n * n;
    if (r2 > 1.0d) return null;
    // u is the part toward the viewer, from e² + n² + u² = 1.
    double u = Math.sqrt(1.0d - r2);
    double px = u * cx + e * ex + n * nx, py = u * cy + e * ey + n * ny, pz = u * cz + n * nz;
    double th = Math.atan2(py, px);
    if (th < 0.0d) th += 2.0d * Math.PI;
    // Rounding can push pz a little past ±1, where acos would give NaN.
    return new double[] {Math.acos(Math.max(-1.0d, Math.min(1.0d, pz))), th};
  }

  public Coordinates convertRectToSpherical(double x, double y, double rho) {
    double[] p = convertRectToSpher(x, y, rho);
    return p == null ? null : new Coordinates(p[0], p[1]);
  }

  /**
   * Finds where point lies on the disc of radius rho centred on centre: x to the right, y upward,
   * and z above 0 on the visible side.
   */
  public static IntPoint findRectPosition(Coordinates point, Coordinates centre, double rho) {
    // The coordinates are dot products with the centre's east, north and centre vectors; ez is 0,
    // so x has no z term. Here y is upward, unlike convertRectToSpher.
    return new IntPoint(
        (int) Math.round(rho * (point.cx * centre.ex + point.cy * centre.ey)),
        (int) Math.round(rho * (point.cx * centre.nx + point.cy * centre.ny + point.cz * centre.nz)),
        (int) Math.round(rho * (point.cx * centre.cx + point.cy * centre.cy + point.cz * centre.cz)));
  }

  public String getFormattedLatitudeString() {
    // phi 0 gives "90.00N". The equator gives "0.00N".
    double lat = 90.0d - Math.toDegrees(phi);
    return String.format(Locale.US, "%.2f%s", Math.abs(lat), lat < 0.0d ? "S" : "N");
  }

  public String getFormattedLongitudeString() {
    // theta -0.5 rad is -28.65 degrees, which becomes 331.35 and prints "28.65W". Exactly 180
    // prints E.
    double lon = Math.toDegrees(theta) % 360.0d;
    if (lon < 0.0d) lon += 360.0d;
    return lon > 180.0d ? String.format(Locale.US, "%.2fW", 360.0d - lon)
                        : String.format(Locale.US, "%.2fE", lon);
  }
}
