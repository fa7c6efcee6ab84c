import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JComponent;

/**
 * A canned map of elevation posts: row r, counted from the north pole, holds index[r] posts
 * from longitude 0 eastward, starting at post sum[r] of the elev file; each post is a big-endian
 * short in metres.
 */
public abstract class CannedMap {
  int mapHeight, mapWidth;
  int[] index;
  long[] sum;

  public CannedMap(JComponent frontEnd) {
  }

  public abstract RandomAccessFile getElevFile();

  /**
   * The elevation in metres of the post at phi (from the north pole) and theta (east longitude).
   */
  public short elevation(double phi, double theta) {
    // phi = pi would give row mapHeight, so the south pole is held in the last row.
    int row = Math.min(mapHeight - 1, (int) (phi / Math.PI * mapHeight));
    // The modulo wraps theta = 2 pi back to post 0. A negative theta leaves a negative remainder,
    // which is fixed below.
    int post = (int) (theta / (2.0d * Math.PI) * index[row]) % index[row];
    if (post < 0) post += index[row];
    try {
      RandomAccessFile elev = getElevFile();
      // Offsets are in bytes, two per short.
      elev.seek(2 * (sum[row] + post));
      return elev.readShort();
    } catch (IOException e) {
      System.out.println(e);
      // A failed read counts as elevation 0.
      return 0;
    }
  }
}
