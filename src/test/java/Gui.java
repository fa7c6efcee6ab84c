import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Drives the Swing windows in the tests: runs code on the event thread, waits, finds windows and
 * components, and answers modal dialogs from the test thread.
 */
class Gui {
  static void edt(Runnable r) throws Exception {
    // Must be called off the event thread; invokeAndWait throws when called on it.
    SwingUtilities.invokeAndWait(r);
  }

  static void waitFor(BooleanSupplier condition) throws Exception {
    // Up to 100 checks 100 ms apart, about 10 s.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(100);
    if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    // Lets events queued before the condition held finish first.
    edt(() -> { });
  }

  /** The newest showing window of that type, or null. */
  static <T> T window(Class<T> type) {
    Window[] all = Window.getWindows();
    // Walks backwards, so the latest matching entry wins.
    for (int i = all.length - 1; i >= 0; i--)
      if (type.isInstance(all[i]) && all[i].isShowing()) return type.cast(all[i]);
    return null;
  }

  /** The first component of that type below c, or null. */
  static <T> T find(Container c, Class<T> type) {
    return find(c, type, t -> true);
  }

  /** The first component of that type below c that passes test, or null. */
  static <T> T find(Container c, Class<T> type, Predicate<T> test) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child) && test.test(type.cast(child))) return type.cast(child);
      if (child instanceof Container) {
        T found = find((Container) child, type, test);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The button below c with that text or tooltip. */
  static AbstractButton button(Container c, String text) {
    return find(c, AbstractButton.class,
        b -> text.equals(b.getText()) || text.equals(String.valueOf(b.getToolTipText()).trim()));
  }

  /** Runs r later on the event thread, then waits for a showing window holding a T. */
  static <T> T modal(Runnable r, Class<T> type) throws Exception {
    // invokeLater, because r blocks until the modal dialog closes and invokeAndWait would not
    // return.
    SwingUtilities.invokeLater(r);
    Object[] found = new Object[1];
    waitFor(() -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && (found[0] = find(w, type)) != null) return true;
      return false;
    });
    return type.cast(found[0]);
  }

  /** Sends a mouse event with those buttons held (InputEvent's ..._DOWN_MASK) to c. */
  static void mouse(Component c, int id, int buttons, int x, int y) throws Exception {
    // MouseEvent's button field is derived from the mask, checking button 1 first.
    int button = (buttons & MouseEvent.BUTTON1_DOWN_MASK) != 0 ? 1
        : (buttons & MouseEvent.BUTTON2_DOWN_MASK) != 0 ? 2 : (buttons & MouseEvent.BUTTON3_DOWN_MASK) != 0 ? 3 : 0;
    edt(() -> c.dispatchEvent(new MouseEvent(c, id, 0, buttons, x, y, 1, false, button)));
  }

  /** Selects the menu item of that action command in the window's menu bar. */
  static void choose(JFrame window, String command) throws Exception {
    // Each menu's first sub-element is its popup, whose sub-elements are the items.
    for (MenuElement menu : window.getJMenuBar().getSubElements())
      for (MenuElement item : menu.getSubElements()[0].getSubElements())
        if (((JMenuItem) item).getActionCommand().equals(command))
          edt(() -> ((JMenuItem) item).setSelected(true));
  }

  /** Runs opener, which shows a file chooser, and approves f in it. */
  static void chooseFile(Runnable opener, File f) throws Exception {
    JFileChooser chooser = modal(opener, JFileChooser.class);
    edt(() -> {
      chooser.setSelectedFile(f);
      // Approving closes the chooser, so the opener carries on.
      chooser.approveSelection();
    });
    edt(() -> { }); // the opener has finished now
  }

  static void closeAll() throws Exception {
    edt(() -> {
      for (Window w : Window.getWindows()) w.dispose();
    });
  }
}
