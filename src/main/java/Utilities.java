class Utilities {
  /**
   * Shows the text of planetscape.resources under key in the status line.
   */
  static void message(String key) {
    planetscape.label.setText(planetscape.iso2utf(planetscape.resources.getString(key)));
  }
}
