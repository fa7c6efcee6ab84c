// Stand-in for NOAA PMEL SGT's Dimension2D (the library is not on Maven Central),
// written for this project's callers.
package gov.noaa.pmel.util;

/** A size in physical units. */
public class Dimension2D {
  public final double width;
  public final double height;

  public Dimension2D(double width, double height) {
    this.width = width;
    this.height = height;
  }
}
