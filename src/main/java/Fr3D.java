/*
 * Builds the viewer window: a horizontal toolbar of action buttons, a sideways-step slider and two
 * checkboxes, a vertical toolbar of move and distance buttons, and the supplied Canvas3D in the
 * centre. Every button and checkbox reports to actionPerformed, which first sets ZBuf.Change and
 * then loads a model into the canvas, saves ZBuf.image1, flips a ZBuf flag or moves the viewpoint.
 * Each viewpoint move goes through vp, which hands the step to the canvas's current Obj3D and
 * beeps when there is no object or the move is refused. The slider only sets the sideways step
 * used by the left and right buttons.
 */
import java.awt.Dimension;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class Fr3D extends JFrame
                  implements ActionListener, ChangeListener{
                             
  private MenuItem
          generate, 
          open,exit,eyeUp,eyeDown,eyeLeft,eyeRight,incrDist,decrDist,
          doubleZ,halfZ,monoStereo,simitas,save,albedo;
  private String
          sDir;
          
  Canvas3D
          cv;

  private JButton
          doButton,upButton,downButton,rightButton,leftButton,
          openButton,saveButton,zoomInButton,zoomOutButton,
          increaseButton,decreaseButton;
  private JCheckBox
          chkStereo, chkShading;
  private JSlider
          mSlider;
  /**
   * Sideways viewpoint step for the left and right buttons, kept by stateChanged at a tenth of the
   * slider value, so 0.1 to 1.0 over the slider's range of 1 to 10.
   */
  private float
          eyeHoriz = 0.1f;  
  String s;
   {
      // Home directory with a trailing separator, filled by the instance initializer before the
      // constructor body runs.
      s = System.getProperty("user.home") + System.getProperty("file.separator");
   }

  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource() instanceof AbstractButton) {
      AbstractButton button =
          (AbstractButton) evt.getSource();
      // Set before any branch runs, so the shared change flag is raised even for actions that end
      // up doing nothing, such as a cancelled dialog.
      ZBuf.Change=true;
      if(button == doButton){
          // Refresh reloads a fixed planet.dta from the user's home directory; on a failed read
          // the canvas keeps its current object.
          String name = System.getProperty("user.home") + 
                                System.getProperty("file.separator") + "planet.dta";
          Obj3D obj = new Obj3D();
          if(obj.read(name)) {
            cv.setObj(obj);
            cv.repaint();
          }
      }
      else if(button == openButton){

          JFileChooser chooser = new JFileChooser();
          int returnVal = chooser.showOpenDialog(null);
          if (returnVal == JFileChooser.APPROVE_OPTION) {
             String name = chooser.getSelectedFile().toString();
             Obj3D obj = new Obj3D();
             // A file that Obj3D cannot read leaves the current object in place and only prints to
             // the console.
             if (obj.read(name)) {
                cv.setObj(obj);
                cv.repaint();
             } else {
                System.out.println("File was not choosen");
             }
          }
      }
      else if (button == saveButton){
        JFileChooser fc = new JFileChooser();
        int returnVal = fc.showSaveDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            try{
              // Writes the last rendered buffer image as PNG to the chosen file exactly as named,
              // with no extension added; an IOException is shown in a dialog.
              ImageIO.write(ZBuf.image1,"png",file);
            }catch(IOException e){JOptionPane.showMessageDialog(null, e.toString());}
        } else {
        System.out.println("File was not choosen");
        }

      }
      else if(button == chkStereo){
        // Flips the shared flag instead of reading the box's state; the zero move with factor 1
        // that follows redraws the view in the new mode.
        if(ZBuf.Stereo) ZBuf.Stereo = false;
        else ZBuf.Stereo = true;
        vp(0.0f, 0.0f,1.0f);
      }
      else if(button == chkShading){
        // Same pattern for shading: flip ZBuf.Albedo, then redraw through a zero move.
        if(ZBuf.Albedo) ZBuf.Albedo = false;
        else ZBuf.Albedo = true;
        vp(0.0f, 0.0f,1.0f);
      }
      else if(button == zoomInButton){
        // Zoom in needs a loaded object; the model is scaled by 2 and ZBuf.large doubled together,
        // so large tracks the zoom factor, for example 1, 2, 4 after two clicks.
        Obj3D o = cv.getObj();
        if(o == null) return;
        o.scale(2.0f);
        ZBuf.large *= 2;
       
        vp(0.0f, 0.0f,1.0f);
      }
      else if(button == zoomOutButton){
        // Zoom out stops once large is 1: from 4 it goes to 2 and then 1, after which further
        // clicks do nothing.
        if(ZBuf.large != 1){
         ZBuf.large /= 2;
         Obj3D o = cv.getObj();
         if(o == null) return;
         o.scale(0.5f);
         vp(0.0f, 0.0f,1.0f);
        }
      }
      else if(button == upButton)vp(0.0f,-0.1f,1.0f);
      else if(button == downButton)vp(0.0f,0.1f,1.0f);
      else if(button == leftButton)vp(-1.0f*eyeHoriz,0.0f,1.0f);
      else if(button == rightButton)vp(eyeHoriz,0.0f,1.0f);
      else if(button == increaseButton)vp(0.0f,0.0f,2.0f);
      else if(button == decreaseButton)vp(0.0f,0.0f,0.5f);
    }
  }

  public void stateChanged(ChangeEvent e){ 

        int value= mSlider.getValue();
        // A zero value is raised to 1 so the sideways step never becomes 0; a value of 3 gives a
        // step of 0.3.
        if(value == 0)value++;
        eyeHoriz  = value * 0.1f;
  }

  

  Fr3D(String dtaFile,Canvas3D canvas) {

    super(" PlanetScape Surface Viewer");

    // Closing the window ends the whole JVM, not just this frame.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    }
    );

    cv=canvas;

    // Icons are found relative to this class, and a missing icon yields a null URL.
    URL url = Fr3D.class.getResource("icons/Refresh16.gif");
    doButton = new JButton(new ImageIcon(url));
    doButton.addActionListener(this);
    doButton.setToolTipText(" Refresh picture");

    url = Fr3D.class.getResource("icons/Back16.gif");
    leftButton = new JButton(new ImageIcon(url));
    leftButton.addActionListener(this);
    leftButton.setToolTipText(" Viewpoint to Left");

    url = Fr3D.class.getResource("icons/Forward16.gif");
    rightButton = new JButton(new ImageIcon(url));
    rightButton.addActionListener(this);
    rightButton.setToolTipText(" Viewpoint to Right");

    url = Fr3D.class.getResource("icons/ZoomIn16.gif");
    zoomInButton = new JButton(new ImageIcon(url));
    zoomInButton.addActionListener(this);
    zoomInButton.setToolTipText(" Zoom In");

    url = Fr3D.class.getResource("icons/ZoomOut16.gif");
    zoomOutButton = new JButton(new ImageIcon(url));
    zoomOutButton.addActionListener(this);
    zoomOutButton.setToolTipText(" Zoom Out");

    url = Fr3D.class.getResource("icons/Open16.gif");
    openButton = new JButton(new ImageIcon(url));
    openButton.addActionListener(this);
    openButton.setToolTipText(" Open an export file to show");

    url = Fr3D.class.getResource("icons/SaveAs16.gif");
    saveButton = new JButton(new ImageIcon(url));
    saveButton.addActionListener(this);
    saveButton.setToolTipText(" Save picture in .png format");

    url = Fr3D.class.getResource("icons/Up16.gif");
    upButton = new JButton(new ImageIcon(url));
    upButton.addActionListener(this);
    upButton.setToolTipText(" Viewpoint Up");

    url = Fr3D.class.getResource("icons/Down16.gif");
    downButton = new JButton(new ImageIcon(url));
    downButton.addActionListener(this);
    downButton.setToolTipText(" Viewpoint Down");

    url = Fr3D.class.getResource("icons/Search16.gif");
    increaseButton = new JButton(new ImageIcon(url));
    increaseButton.addActionListener(this);
    increaseButton.setToolTipText(" Increase viewing distance");

    url = Fr3D.class.getResource("icons/Find16.gif");
    decreaseButton = new JButton(new ImageIcon(url));
    decreaseButton.addActionListener(this);
    decreaseButton.setToolTipText(" Decrease viewing distance");

    // The stereo box starts unticked and the shading box ticked; their handlers toggle the ZBuf
    // flags rather than copy these states.
    chkStereo = new JCheckBox("Stereo",false);
    chkStereo.addActionListener(this);
    chkShading = new JCheckBox("Shading",true);
    chkShading.addActionListener(this);
    // Range 1 to 10 starting at 1 and snapping to whole ticks, which matches the initial eyeHoriz
    // of 0.1.
    mSlider=new JSlider(JSlider.HORIZONTAL, 1, 10, 1);
    mSlider.setMajorTickSpacing(1);
    mSlider.setPaintTicks(true);
    mSlider.setSnapToTicks(true);
    mSlider.addChangeListener(this);

    JToolBar box= new JToolBar();
    box.setOrientation(JToolBar.HORIZONTAL);
    box.setFloatable(false);
    box.add(doButton);
    box.addSeparator();
    box.add(leftButton);
    box.add(rightButton);
    box.add(mSlider);
    box.addSeparator();
    box.add(zoomInButton);
    box.add(zoomOutButton);
    box.addSeparator();
    box.add(openButton);
    box.add(saveButton);
    box.addSeparator();
    box.add(chkStereo);
    box.add(chkShading);

    JToolBar box1 = new JToolBar();
    box1.setOrientation(JToolBar.VERTICAL);
    box1.setFloatable(false);
    box1.add(upButton);
    box1.add(downButton);
    box1.add(increaseButton);
    box1.add(decreaseButton);

    // Uses name constraints on the content pane's layout: action toolbar on top, movement toolbar
    // on the left and the canvas filling the centre.
    getContentPane().add("North", box);
    getContentPane().add("West", box1);

    canvas.setBorder(new BevelBorder(BevelBorder.RAISED));
    getContentPane().add("Center",canvas);

    // The window takes half the screen in each direction and is centred; a 1920 by 1080 screen
    // gives 960 by 540 placed at 480, 270.
    Dimension dim = getToolkit().getScreenSize();
    setSize(dim.width / 2, dim.height / 2);
    setLocation(dim.width/4,dim.height/4);

    // An optional model file given at start is loaded the same way as Open; a null name or an
    // unreadable file skips loading.
    if(dtaFile != null){
       Obj3D obj = new Obj3D();
       if (obj.read(dtaFile)) {
         cv.setObj(obj);
       }
    }

    cv.repaint();

    setVisible(true);
  }

  /**
   * Passes the sideways, vertical and distance-factor step to the current Obj3D along with the
   * canvas; a beep signals either no loaded object or a false return from Obj3D.vp.
   */
  void vp(float dx,float dy,float dv){      // -- perform viewpoint movement
   Obj3D obj = cv.getObj();
   if(obj == null || !obj.vp(cv,dx,dy,dv)) Toolkit.getDefaultToolkit().beep();
  }

}
