/**
 * Mars's colour code: LunaColorCode's hues spread over Mars's range of elevations.
 */
class MarsColorCode extends LunaColorCode {
  public MarsColorCode() {
    // The lowest and highest elevations in metres.
    vminmax[0] = -8200;
    vminmax[1] = 21229;
    // hue0 and coeff replace LunaColorCode's values.
    hue0 = 0.536f;
    coeff = 35035.0f;
  }

  public String getPlanet() {
    return "Mars";
  }
}
