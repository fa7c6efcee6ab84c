class Utilities {
  /**
   * Shows the text of planetscape.resources under key in the status line.
   */
  static void message(String key) {
    planetscape.label.setText(planetscape.iso2utf(planetscape.resources.getString(key)));
  }

  /**
   * The folder that type, and the planet data beside it, were loaded from, as a file path ending
   * in "/"; the URL's escapes, such as %20 for a space, are decoded.
   */
  static String folder(Class<?> type) {
    // URI.create takes the URL's escaped form, and getPath decodes it, e.g. "planet%20scape"
    // becomes "planet scape".
    return java.net.URI.create(type.getResource("./").toString()).getPath();
  }
}
