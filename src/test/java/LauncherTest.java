/*
 * Starts the Launcher once, when the class loads, and sends it commands over a socket on localhost
 * port 9876. Each message is one character holding the length, followed by the command text. The
 * tests wait for the window the command should open, and all windows are closed after each test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.net.ConnectException;
import java.net.Socket;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Commands sent to the Launcher's port on this machine, a length byte and then the command.
 */
class LauncherTest {
  static {
    Launcher.main(new String[0]);
  }

  @AfterEach
  void close() throws Exception {
    Gui.closeAll();
  }

  static void send(String command) throws Exception {
    // The server may not be listening yet, so a refused connection is retried every 100 ms; the
    // 52nd failure is rethrown.
    for (int i = 0; ; i++) {
      try (Socket socket = new Socket("localhost", 9876)) {
        // For these short ASCII commands, the length char is encoded as a single byte.
        socket.getOutputStream().write(((char) command.length() + command).getBytes());
        return;
      } catch (ConnectException ex) {
        if (i > 50) throw ex;
        Thread.sleep(100);
      }
    }
  }

  static long showing() {
    return Arrays.stream(Window.getWindows()).filter(Window::isShowing).count();
  }

  @Test
  void commandsOpenTheirParts() throws Exception {
    send("planetscape");
    Gui.waitFor(() -> Gui.window(planetscape.class) != null);
    send("ZBuf");
    Gui.waitFor(() -> Gui.window(Fr3D.class) != null);
  }

  @Test
  void unknownCommandOpensNothing() throws Exception {
    send("Topo");
    send("ZBuf");
    Gui.waitFor(() -> Gui.window(Fr3D.class) != null);
    // Topo is sent before ZBuf, so once the surface viewer shows, a count of one means Topo opened
    // no window.
    assertEquals(1, showing(), "only the surface viewer");
  }
}
