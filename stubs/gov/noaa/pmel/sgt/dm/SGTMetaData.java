// Stand-in for NOAA PMEL SGT's SGTMetaData (the library is not on Maven Central),
// written for this project's callers.
package gov.noaa.pmel.sgt.dm;

/** Name and units of one coordinate; the axis label is name + units. */
public class SGTMetaData {
  private final String name;
  private final String units;

  public SGTMetaData(String name, String units) {
    this.name = name;
    this.units = units;
  }

  public String getName() {
    return name;
  }

  public String getUnits() {
    return units;
  }
}
