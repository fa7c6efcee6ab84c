import java.awt.Color;

class LunaColorCode implements ColorCodeInterface {
  int[] vminmax;
  float hue0;
  float coeff;

  public String getPlanet() {
    return "Luna";
  }

  public String getUnit() {
    return "m";
  }

  public String getWhat() {
    return "Elevation";
  }

  /**
   * Elevations from -8500 to 10350 m map linearly onto hue: hue = hue0 - value / coeff. Value 0
   * gives hue 0.3888889, and 2244 m gives 0.2888889.
   */
  public LunaColorCode() {
    vminmax = new int[2];
    vminmax[0] = -8500;
    vminmax[1] = 10350;

    hue0 = 0.3888889f;
    coeff = 22440.0f;
  }

  public int getValue(int rgb) {
    int blue = rgb & 0xFF;
    int green = (rgb >> 8) & 0xFF;
    int red = (rgb >> 16) & 0xFF;
    System.out.println("Red:" + red + " Green:" + green + " Blue:" + blue);
    // Inverse of setCodeRGB, truncated toward zero.
    return ( int ) ((hue0 - Color.RGBtoHSB(red, green, blue, null)[0]) * coeff);
  }

  public int setCodeRGB(int value) {
    return Color.HSBtoRGB(( -( float ) value / coeff + hue0), 0.9f, 1.0f);
  }

  public int[] getMinmax() {
    return vminmax;
  }

  public Color setCodeColor(int value) {
    float sat = 1.0f;
    // (10350 + 8500) / 299 = 63 in integer division. Values within 63 m above each multiple of
    // 2500 get brightness 0.75, which draws contour bands.
    int arrayStep = (vminmax[1] - vminmax[0]) / 299;
    if (Math.abs(value) % 2500 < arrayStep)
      sat = 0.75f;
    return new Color(Color.HSBtoRGB(( -( float ) value / coeff + hue0), 0.9f, sat));
  }

}
