import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;

import javax.swing.JComponent;

/**
 * The class that specifies the canned topo maps.
 *
 */
 public class TopoMap extends CannedMap
 {
	private RandomAccessFile map;
	private RandomAccessFile elev;
	/**
	 * Holds the map height as text; it also names the index and sum files.
	 */
	String fname = planetscape.planetResources.getString("mapRes");
	
	public TopoMap(JComponent frontEnd)
	{
		super(frontEnd);
		
		// A non-numeric mapRes leaves height 0, giving empty index arrays.
		try { mapHeight = Integer.parseInt(fname); }
		catch (NumberFormatException ex) { System.out.println(ex); }
		System.out.println(mapHeight);
		
		// Width is twice the height, e.g. height 180 gives width 360.
		mapWidth  = mapHeight * 2;
		
		String path = Utilities.folder(TopoMap.class);
		loadArrays(path + "/" + fname + ".index", path + "/" + fname + ".sum");
		
		try 
		{
			URL orbImage2 = TopoMap.class.getResource(planetscape.planet + "/map_data/elev.dat");
			elev = new RandomAccessFile(java.net.URI.create(orbImage2.toString()).getPath(), "r");
		} 
		catch(FileNotFoundException f) 
		{
			System.out.println("Could not find TopoMap.dat for " + planetscape.planet);
			// Missing elevation data ends the program.
			System.exit(0);
		}
	}
	
	public RandomAccessFile getMapFile() 
	{
		return map;
	}
	
	public RandomAccessFile getElevFile() 
	{
			return elev;
	}
	 /**
	 * Loads the index array into memory at start-up and
	 * computes the row sums from it. The index stores the
	 * number of posts in each row. The row sum is the offset
	 * into the map file where the row starts.
	 *
	 * @param file  The file that defines the structure of the map.
	 * @param file2 The sum file (not read).
	 */
	 private void loadArrays(String file, String file2) 
	 {
		try 
		{
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
			DataInputStream dis = new DataInputStream(bis);

			// Reads mapHeight big-endian ints; a short file stops with an IOException and leaves
			// later rows at 0.
			index = new int[mapHeight];
			sum = new long[mapHeight];
			
			for (int i = 0; i < mapHeight; i++) 
			{ 						
				index[i] = dis.readInt();
				// Prefix sum of earlier rows, e.g. counts 4, 6 give starts 0, 4, 10; long avoids
				// int overflow.
				if (i == 0) sum[i] = 0;
				else sum[i] = sum[i-1] + index[i-1];			
			}
		    dis.close();
			bis.close();
		} 
		catch(IOException e) 
		{
			System.out.println(e);
		} 
	}
 } //TopoMap
