/*
 * Turns a latitude/longitude map image into globe views: filter samples the map for each pixel of
 * a square around a disc of radius height/π and writes the result into a new image. Unless
 * planetscape.resolution is 2, a second disc beside it shows either the same map shifted by half
 * its width and flipped vertically, or a second map in pair mode. Green frames, white centre
 * crosses and a caption with the view's latitude and longitude are drawn on top. filter leaves
 * rho, centrum, halfPix and kozep in shared fields that mouse, dynCross and dynNoCross read, so
 * those work only after a filter call.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;

/**
 * conversions
 */
public class GlobeOp implements BufferedImageOp {

  protected double mPhy, mTheta;
  float                   cons, cons2;
  int                    cons2Size, margo;
  Coordinates                    coor;
  double doublePi=Math.PI*2.0d, halfPi=Math.PI*0.5d;
  /**
   * Globe radius in pixels, height/π; static and shared with the static cross helpers, so the most
   * recent filter call on any instance sets it.
   */
  static double                     rho;
  int                          heightD, widthD;
  double                           disp;
  double[]                     position;
  double                        halfPix;
  static Coordinates            centrum;
  int   rho2,    rho3,    rho1, halfMargo;
  static int                      kozep;
  
  public GlobeOp(double lon, double lat) {
    mTheta = lat;
    mPhy = lon;
    // cons is (π-2)/(2π), about 0.1817, and cons2 half of that; createCompatibleDestImage
    // multiplies them by the map height, so a 600-row map gets a margin of 109.
    cons=(float)((Math.PI - 2.0d)/doublePi);
    cons2=(float)((Math.PI - 2.0d)/(2.0d*doublePi));
  }
  
  /**
   * Right-half clicks in the default two-disc mode fall on the flipped disc, so y is negated and
   * both angles are reflected by π; other clicks use the first disc's offsets. A null conversion
   * returns false and leaves the view centre unchanged.
   */
  public boolean mouse(int x, int y) {    
    if (x > widthD / 2 && planetscape.pair == false && planetscape.resolution != 2) {
      position=centrum.convertRectToSpher(x - rho3 - halfMargo + halfPix, -(y - rho2 - halfMargo + halfPix), rho);
      if (position==null) return false;
      position[0]= Math.PI - position[0];
      position[1]= Math.PI + position[1];
      // A negative angle is wrapped by adding 2pi, so for example -0.5 becomes 2pi - 0.5.
      if(position[1] < 0.0d) {
         position[1]+=doublePi;
      }
    } else {   
      position=centrum.convertRectToSpher(x - disp - halfMargo + halfPix, y - disp - halfMargo + halfPix, rho);
      if (position==null) return false;
      if(position[1] < 0.0d) {
         position[1]+=doublePi;
      }
    }

    // Undoes the π added to centrum in filter and wraps into 0 to 2π: a position of 1.0 gives
    // -2.14, wrapped to 4.14; the result is stored here and in planetscape.
    mTheta=position[1] - Math.PI;
    if(mTheta < 0d) mTheta+=doublePi;
    mPhy=position[0];

    planetscape.t=mTheta;
    planetscape.f=position[0];

    return true;
  }


  /**
   * Projects the source map onto globe views drawn into a newly
   * created image; the given destination image is not used.
   */
  public final BufferedImage filter(BufferedImage trs, BufferedImage tat)
  {    
    BufferedImage
       magas = null;

    int
       szel    = trs.getWidth(),
       hail    = szel / 2,
       mag     = trs.getHeight(),
       x, y, mx, my,
       c, mc;

    // The radius makes the half circumference π·rho equal the map height, about 191 for 600 rows;
    // it must be set before createCompatibleDestImage, whose sizes use it.
    rho = mag / Math.PI;
    halfPix = Math.PI / szel;
       
    // ta turns an angle in 0 to π into a row index in 0 to mag-1.
    double
       mfi, mth,
       ta    = (mag - 1) / Math.PI;
       
    coor = new Coordinates(mPhy,mTheta);

    magas=createCompatibleDestImage(trs,null);
       
    // The sampling centre is turned by π in the second angle relative to coor, which only feeds
    // the caption.
    centrum=new Coordinates(mPhy,mTheta + Math.PI);

    // rho1, rho2 and rho3 are one, two and three rounded radii, the offsets of the second disc;
    // disp is the rounded radius that moves pixel coordinates so the disc centre is the origin.
    int cslu=(int)Math.ceil(rho);
    rho2=(int)Math.round(2.0d * rho);
    rho3=(int)Math.round(3.0d * rho);
    rho1=(int)Math.round(rho);
    halfMargo=margo/2;
    int talal=2 * cslu;
    disp=Math.round(rho);
    if ((planetscape.pair==true)&&(planetscape.m2Image==null)&& (planetscape.resolution != 2))
       Utilities.message("no2fileI");

    // Each pixel of a 2·ceil(rho) square is shifted by disp, converted to angles, then to map row
    // my and column mx, and copied in at a half-margin offset; pixels whose conversion is null
    // stay untouched.
    for (y=0; y < talal; y++) {
       for (x=0; x < talal; x++) {
          position=centrum.convertRectToSpher(x - disp + halfPix, y - disp + halfPix, rho);
          if(position!=null) {
             mfi=position[0];
             mth=position[1];
             my=(int)Math.round(ta * mfi);
             mx=(int)Math.round(ta * mth);
             
             mc=trs.getRGB(mx, my);
             magas.setRGB(x + halfMargo, y + halfMargo, mc);
             
             if ((planetscape.resolution != 2) ) {
                if (planetscape.pair==false) {
                   // Reads the column half a map width away, wrapping past the right edge, and the
                   // mirrored row; with width 1200, column 900 becomes 300. The pixel lands two
                   // radii right with y flipped around three radii down.
                   mx=mx + (hail);
                   if (mx >= szel) mx=mx - szel;
                   c=trs.getRGB(mx, mag - 1 - my);
                   magas.setRGB(rho2 + halfMargo + x, rho3 + halfMargo - y, c);
                } else{ 
                      // In pair mode the same map position is read from planetscape.m2Image, or a
                      // fixed value is used when it is missing, and drawn two radii right and one
                      // radius down.
                      if(planetscape.m2Image==null) c=255;
                         else c=planetscape.m2Image.getRGB(mx, my); 
                      magas.setRGB(rho2 + halfMargo + x, rho1 + halfMargo + y, c);
                   }
             }
          } 
       }
    }
    Font tech=new Font("Helvetica", Font.PLAIN, 14);
    // Marker squares are 5/24 of the map height wide and placed within the first disc area; for
    // height 600 and margin 109 that is 125 pixels starting at 183, with an inner square half that
    // size and a copy offset to the second disc.
    int szog=(int)(mag * 0.20833333f);
    int mut=(mag - margo - szog) / 2;

    // kozep, (height − margin)/2, is the first disc's centre: 245 in the example above, matching
    // half-margin 54 plus radius 191.
    kozep=(mag - margo) / 2;

    Graphics2D g=magas.createGraphics();
    g.setColor(Color.green);
    g.drawRect(mut, mut, szog, szog);
    g.drawRect(mut + szog / 4, mut + szog / 4, szog / 2, szog / 2);
    g.drawRect(mut + rho2, mut + rho1, szog, szog);
    g.setFont(tech);
    // Both caption lines sit just above the bottom edge, positioned from heightD.
    g.drawString(planetscape.planet + " by PlanetScape", 10, heightD - 18);
    g.setFont(new Font("Helvetica", Font.PLAIN, 12));
    g.setColor(Color.blue);
    g.drawString(planetscape.iso2utf(planetscape.resources.getString("latitude")) + ": " + coor.getFormattedLatitudeString() +
                "   " + planetscape.iso2utf(planetscape.resources.getString("longitude")) + ": " + coor.getFormattedLongitudeString(), 10, heightD - 5);
    cross(g, kozep, kozep);
    cross(g, kozep + rho2, kozep + rho1);

    return magas;
  }

  
  /**
   * Four short white arms leave a two-pixel gap around the centre so the pixel under it stays
   * visible.
   */
  public static void cross(Graphics2D g, int x, int y) {
    g.setPaint(Color.white);
    g.draw(new Line2D.Double(x, y - 5, x, y - 2));
    g.draw(new Line2D.Double(x, y + 2, x, y + 5));
    g.draw(new Line2D.Double(x - 5, y, x - 2, y));
    g.draw(new Line2D.Double(x + 2, y, x + 5, y));
  }


  /**
   * Same arms in yellow, each outlined by black lines one pixel to either side for contrast.
   */
  public static void cross2(Graphics2D g, int x, int y) {
    g.setPaint(Color.yellow);
    g.draw(new Line2D.Double(x, y - 5, x, y - 2));
    g.draw(new Line2D.Double(x, y + 2, x, y + 5));
    g.draw(new Line2D.Double(x - 5, y, x - 2, y));
    g.draw(new Line2D.Double(x + 2, y, x + 5, y));
    g.setPaint(Color.black);
    g.draw(new Line2D.Double(x + 1, y - 5, x + 1, y - 2));
    g.draw(new Line2D.Double(x + 1, y + 2, x + 1, y + 5));
    g.draw(new Line2D.Double(x - 5, y + 1, x - 2, y+1));
    g.draw(new Line2D.Double(x + 2, y+1, x + 5, y+1));
    g.draw(new Line2D.Double(x - 1, y - 5, x - 1, y - 2));
    g.draw(new Line2D.Double(x - 1, y + 2, x - 1, y + 5));
    g.draw(new Line2D.Double(x - 5, y - 1, x - 2, y - 1));
    g.draw(new Line2D.Double(x + 2, y - 1, x + 5, y -1));
  }

  /**
   * Projects a coordinate into the current view and draws its cross only when the depth value is
   * positive; screen y grows downward, hence kozep minus the y offset.
   */
  public static void dynCross(Graphics2D g, Coordinates coor, int sema) {
     IntPoint out=Coordinates.findRectPosition(coor, centrum, rho);
     if(out.getiZ() > 0) cross2(g, kozep + out.getiX(), kozep - out.getiY());
  }

  /**
   * Counterpart that shows a message when the coordinate's depth is zero or less.
   */
  public static void dynNoCross(Coordinates coor) {
     IntPoint out=Coordinates.findRectPosition(coor, centrum, rho);
     if (out.getiZ() <= 0) Utilities.message("othersideI");
  }


  /**
   * Sets margo and cons2Size from the source height as a side effect that filter then uses for
   * halfMargo. The two-disc layout is the map width minus three margins wide and three radii plus
   * a margin high; resolution 2 gives a square of two radii plus a margin per side, 491 for height
   * 600.
   */
  public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel destCM) {
    int ImWidth=src.getWidth();
    int ImHeight=src.getHeight();
    margo=(int)(cons * ImHeight);
    cons2Size=(int)(cons2 * ImHeight);
    BufferedImage kepp;

    if(planetscape.resolution != 2) {
      widthD=ImWidth - 3 * margo;     
      heightD=(int)(3 * Math.round(rho) + margo);
      kepp=new BufferedImage(widthD, heightD, BufferedImage.TYPE_INT_RGB);
    } else { 
      widthD=(int)(2 * Math.round(rho) + margo);
      heightD=(int)(2 * Math.round(rho) + margo);
      kepp=new BufferedImage(widthD, heightD, BufferedImage.TYPE_INT_RGB);
    }

    return kepp;
  }
     
  public final Rectangle2D getBounds2D(BufferedImage src) {
    return src.getRaster().getBounds();
  }

  /**
   * Identity mapping: the returned point has the source coordinates, reusing dstPt when one is
   * given.
   */
  public final Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
    if (dstPt == null) {
      dstPt=new Point2D.Float();
    }
    dstPt.setLocation(srcPt.getX(), srcPt.getY());

    return dstPt;
  }
	
  public final RenderingHints getRenderingHints() {
    return null;
  }
}
