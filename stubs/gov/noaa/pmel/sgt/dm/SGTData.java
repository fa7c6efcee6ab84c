// Stand-in for NOAA PMEL SGT's SGTData (the library is not on Maven Central),
// written for this project's callers.
package gov.noaa.pmel.sgt.dm;

/** Data that a plot can show. */
public interface SGTData {
}
