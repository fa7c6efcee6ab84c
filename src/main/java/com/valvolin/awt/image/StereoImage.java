/*
 * Merges a left and a right image into one picture, taking red from the left image and green from
 * the right. setLeftImage must be called before setRightImage, which does the blending and returns
 * the result. The output buffer is reused while the size stays the same, and getLastStereoImage
 * returns it again. Both inputs need int-backed rasters at least as large as the right image.
 */
package com.valvolin.awt.image;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public class StereoImage {

   public static final int MODE_STEREO_NONE = 1;
   public static final int MODE_STEREO_REDGREEN = 2;
   public static final int MODE_STEREO_REDGREEN_COLOR = 3;

   private BufferedImage left;
   private BufferedImage stereo = null;
   private int[] stereoData;
   private int[] leftData;
   private int[] rightData;

   /**
    * Only the two red-green modes are handled; any other value, MODE_STEREO_NONE included, makes
    * setRightImage throw.
    */
   private int StereoMode;

   public StereoImage(int StereoMode) {
      this.StereoMode = StereoMode;
   }

   public void setLeftImage(BufferedImage left) {
      this.left = left;
   }

   public BufferedImage setRightImage(BufferedImage right) {
   
      int xSize = right.getWidth();
      int ySize = right.getHeight();
      
      // The output buffer is rebuilt only when the size changes; the input pixel arrays are taken
      // on every call, since new images may come at an unchanged size.
      if (stereo==null || xSize != stereo.getWidth() || ySize != stereo.getHeight()) {
         stereo = new BufferedImage(xSize, ySize, BufferedImage.TYPE_INT_RGB);
         stereoData = ((DataBufferInt) stereo.getRaster().getDataBuffer()).getData();
      }
      leftData = ((DataBufferInt) left.getRaster().getDataBuffer()).getData();         
      rightData = ((DataBufferInt) right.getRaster().getDataBuffer()).getData();

      int r;
      int g;
      int b;   
      int p;
      
      switch (StereoMode) {

      case MODE_STEREO_REDGREEN:               
      
         
         for (int i=0; i<stereoData.length; i++) {
         
            // Each eye's pixel becomes one weighted sum of its low, middle and high bytes, capped
            // at 255. The left sum fills red, the right sum fills green, and blue gets a sixth of
            // their total: r 120 and g 90 give b 35.
            r = (int) (.3*(leftData[i] & 255) + .95*((leftData[i] & 65280)>>8) + .15*((leftData[i] & 0xFF0000)>>16));
            if (r>255) r = 255;
            g = (int) (.3*(rightData[i] & 255) + .95*((rightData[i] & 65280)>>8) + .15*((rightData[i] & 0xFF0000)>>16));
            if (g>255) g = 255;       
            b = (r+g)/6;
            p =  (r<<16) + (g<<8) + b;            
            stereoData[i] = p;
         }
         break;

      case MODE_STEREO_REDGREEN_COLOR:
         for (int i=0; i<stereoData.length; i++) {
            r = (leftData[i] & 0x00FF0000);
            g = (rightData[i] & 0x0000FF00);
            // Red is kept from the left pixel and green from the right, while blue is the mean of
            // both blue bytes.
            b = ((leftData[i] & 0x000000FF) + (rightData [i]& 0x000000FF)) /2;
            if (b>255) b=255;
            p = r + g + b;
            stereoData[i] = p;
         }
         break;                        
         
      default:
         throw new RuntimeException("Illegal stereo mode");
      }
     
   return stereo;
   }

   public BufferedImage getLastStereoImage() {
      return stereo;
   }
}
