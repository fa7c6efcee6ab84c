import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

/**
 * Merges a left and right view into one anaglyph image, reusing the output buffer across calls.
 */
public class StereoImage 
{
    private BufferedImage left;
    private BufferedImage stereo = null;
	private int[] stereoData; 
	private int[] leftData; 
	private int[] rightData;
	private int StereoMode;

	public final static int MODE_STEREO_NONE = 1;
	public final static int MODE_STEREO_REDGREEN = 2;
	public final static int MODE_STEREO_REDGREEN_COLOR = 3;

    public StereoImage(int stereoMode) 
	{
		StereoMode = stereoMode;
	}
	
    public void setLeftImage(BufferedImage image) 
	{
        left = image;
    }
	
    /**
     * Left image must be set first and share the right image's size; all three are read as int RGB
     * buffers.
     */
    public BufferedImage setRightImage(BufferedImage right) 
	{
        int width  = right.getWidth();
        int height = right.getHeight();
        // The output buffer is rebuilt only when the size changes; the pixel arrays of the left and
        // right images are taken on every call, since new images may come at an unchanged size.
        if ((stereo == null) || (width != stereo.getWidth()) || (height != stereo.getHeight())) 
		{
            stereo = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			stereoData = ((DataBufferInt)stereo.getRaster().getDataBuffer()).getData();
        }
		leftData =  ((DataBufferInt)left.getRaster().getDataBuffer()).getData();
		rightData = ((DataBufferInt)right.getRaster().getDataBuffer()).getData();
	
		switch (StereoMode)
		{
			case MODE_STEREO_REDGREEN:	
				for (int i=0; i< stereoData.length; i++)
				{
					// Calculate the gray value for the left and right images
					int leftGrey = (int)(0.3*(leftData[i]&0xFF) + 0.95*((leftData[i]&0xFF00)>>8) + 0.15*((leftData[i]&0xFF0000)>>16));
					// Weights sum past 1.0, so grey is clamped to 255.
					if (leftGrey > 255) leftGrey = 255;
					int rightGrey = (int)(0.3*(rightData[i]&0xFF) + 0.95*((rightData[i]&0xFF00)>>8) + 0.15*((rightData[i]&0xFF0000)>>16));
					if (rightGrey > 255) rightGrey = 255;
					// Put the left grey value into red, the right grey value
					// into green and a blend of both into blue.
					stereoData[i] = (leftGrey << 16)+(rightGrey << 8)+(int)((leftGrey+rightGrey)/6.0);
				}
				break;
			case MODE_STEREO_REDGREEN_COLOR:
				for (int i=0; i< stereoData.length; i++)
				{
					// Take the red from the left image and green from the right image
					int redGreen = ((leftData[i]&0xFF0000) + (rightData[i]&0x00FF00));
					// average the blue of both images
					int blue = ((leftData[i]&0x0000FF)+(rightData[i]&0x0000FF))/2;
					// Average of two 0..255 values never exceeds 255.
					if (blue > 255) blue = 255;
					stereoData[i] = redGreen + blue;
				}
				break;
			// MODE_STEREO_NONE also lands here and throws.
			default:
				throw new RuntimeException("Illegal stereo mode");
		}
		return stereo;
	}
	
    public BufferedImage getLastStereoImage() 
	{
        return stereo;
    }
}
