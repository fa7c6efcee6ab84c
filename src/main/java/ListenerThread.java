import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Serves one client at a time on port 9876. Each client sends a one-byte length followed by that
 * many command bytes, and the command is handed to Launcher.go.
 */
public class ListenerThread extends Thread {

  @Override
  public void run() {
    try {
      final int kPortNum = 9876;
      ServerSocket serverSocket = new ServerSocket(kPortNum);
      while (true) {
        System.out.println("about to wait");
        Socket socket = serverSocket.accept();// waits till the next client connects
        System.out.println("opened socket from client");
        InputStream iStream = socket.getInputStream();

        // first byte gives the length of the command that follows
        int length = iStream.read();
        // a client that closes before sending anything gives -1 and no command
        if (length < 0) { socket.close(); continue; }
        // One length byte limits a command to 0–255 bytes.
        byte[] byteRead = new byte[length];
        iStream.read(byteRead);
        String command = new String(byteRead);
        Launcher.go(command);
        socket.close();
      }
    } catch (IOException kExc) {
      kExc.printStackTrace();
      System.out.println("Failed to start");
    }
  }

}
