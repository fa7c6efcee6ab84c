/**
 * Waits with a ListenerThread for commands on port 9876 and opens the part each one names.
 */
public class Launcher {
  public static void main(String[] args) {
    new ListenerThread().start();
  }

  static void go(String command) {
    // Commands must match exactly, case included. Any other command is only printed.
    if (command.equals("planetscape"))
      planetscape.main(new String[0]);
    else if (command.equals("ZBuf"))
      ZBuf.main(new String[0]);
    else
      System.out.println("Unknown command: " + command);
  }
}
