// Stand-in for NOAA PMEL SGT's SimpleLine (the library is not on Maven Central),
// written for this project's callers.
package gov.noaa.pmel.sgt.dm;

/** A line through the points (x[i], y[i]). */
public class SimpleLine implements SGTData {
  private final double[] x;
  private final double[] y;
  private final String title;
  private SGTMetaData xMeta;
  private SGTMetaData yMeta;

  public SimpleLine(double[] x, double[] y, String title) {
    this.x = x;
    this.y = y;
    this.title = title;
  }

  public void setXMetaData(SGTMetaData m) {
    xMeta = m;
  }

  public void setYMetaData(SGTMetaData m) {
    yMeta = m;
  }

  public double[] getXArray() {
    return x;
  }

  public double[] getYArray() {
    return y;
  }

  public String getTitle() {
    return title;
  }

  public SGTMetaData getXMetaData() {
    return xMeta;
  }

  public SGTMetaData getYMetaData() {
    return yMeta;
  }
}
