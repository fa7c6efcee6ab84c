/*
 * Keeps shared static flags, strings and an image, and starts the program by putting a black
 * CvZBuf viewport with a raised bevel border into an Fr3D window, which is then repainted.
 */
import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.border.BevelBorder;

	public class ZBuf
	{

	public static boolean Stereo = false;
	public static boolean Simitas = false;
	public static boolean Albedo = true;
	public static boolean Change = false;
	public static BufferedImage image1;
	public static String str1 = " ";
	public static String str2 = " ";
	public static int large = 8;
	
  public static JFrame frame;
   
  /**
   * Launches a window containing a CvZBuf viewport.
   */
  public static void main(String [] data) 
	{      	    
   	CvZBuf	polygonViewport = new CvZBuf();
    polygonViewport.setBorder(new BevelBorder(BevelBorder.RAISED));
	  polygonViewport.setBackground(new Color(0, 0, 0));  
    frame = new Fr3D(null, polygonViewport);

    frame.repaint();
	}
}
