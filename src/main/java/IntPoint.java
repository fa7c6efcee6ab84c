/**
 * A point on a drawn disc in whole pixels: x to the right, y upward, z toward the viewer.
 */
public class IntPoint {
  /**
   * Set only by the constructor; there are no setters.
   */
  private int iX, iY, iZ;

  public IntPoint(int x, int y, int z) {
    iX = x;
    iY = y;
    iZ = z;
  }

  public int getiX() {
    return iX;
  }

  public int getiY() {
    return iY;
  }

  public int getiZ() {
    return iZ;
  }
}
