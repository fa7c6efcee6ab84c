import java.awt.Color;

/**
 * The colour code of a planet's elevations.
 */
interface ColorCodeInterface {
  /** The colour of an elevation in metres. */
  Color setCodeColor(int value);
}
