// Stand-in for NOAA PMEL SGT's Point2D (the library is not on Maven Central),
// written for this project's callers.
package gov.noaa.pmel.util;

public class Point2D {
  /** A point in physical units, y upward. */
  public static class Double {
    public final double x;
    public final double y;

    public Double(double x, double y) {
      this.x = x;
      this.y = y;
    }
  }
}
