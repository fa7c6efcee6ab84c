import javax.swing.JPanel;

/**
 * A Swing component that shows one Obj3D; subclasses decide how it is drawn.
 */
abstract class Canvas3D extends JPanel {

  /** The object shown, or null while none is loaded. */
  abstract Obj3D getObj();

  /** Shows obj from the next repaint on. */
  abstract void setObj(Obj3D obj);
}
