/*
 * Handles a resolution menu choice by mapping the lores or mires action command to resolution 0 or
 * 1, and any other command to 2. It then looks up that choice's image in the current planet's
 * bundle and reloads the globe.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButtonMenuItem;

class ResListener implements ItemListener
{   public void itemStateChanged(ItemEvent e)
    { String item, path, planResSelect;
      planetscape.label.setText(" ");
    
      if (e.getStateChange() == ItemEvent.SELECTED)
      { if (((JRadioButtonMenuItem)e.getItem()).getActionCommand().equals("lores"))
			planetscape.resolution = 0;
		else
			if (((JRadioButtonMenuItem)e.getItem()).getActionCommand().equals("mires"))
				planetscape.resolution = 1;
			else
				planetscape.resolution = 2;
	
		planResSelect = (planetscape.resGroup.getSelection()).getActionCommand();
		// Relies on planetResources having been loaded by an earlier planet selection.
		item = planetscape.planetResources.getString(planResSelect);
		path = Utilities.folder(planetscape.class) + planetscape.planet + planetscape.FS +
				 "globus" + planetscape.FS + item;
		planetscape.fname2 = planetscape.planetResources.getString(planResSelect + "2");
		try { planetscape.globe.newImage(path, false); }
		catch (Exception ex) { System.out.println(ex); }
	  } 
     }
    } // ResListener
