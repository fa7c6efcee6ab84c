/*
 * Reacts to a planet menu choice by storing the planet name, loading that planet's resource bundle
 * and building the globe image path for the current resolution choice, then handing the path to
 * the globe. All state is shared through static fields of planetscape.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JRadioButtonMenuItem;

class PlanetItemListener implements ItemListener
{
	public void itemStateChanged(ItemEvent e)
	{ String item, path, planResSelect;

	  planetscape.label.setText(" ");
	  // Only selection events go further, so the deselection event for the previously chosen item
	  // does nothing.
	  if (e.getStateChange() == ItemEvent.SELECTED)
	  {
		planetscape.planet = ((JRadioButtonMenuItem)e.getItem()).getActionCommand();
		try
		{
      		planetscape.planetResources =
								ResourceBundle.getBundle(planetscape.planet + planetscape.FS + planetscape.planet);
   		}
   		catch (MissingResourceException ex)
   		{
     		System.err.println("MyData.properties not found");
			return;
   		}

		planResSelect = (planetscape.resGroup.getSelection()).getActionCommand();
		item = planetscape.planetResources.getString(planResSelect);
		path = Utilities.folder(PlanetItemListener.class) + planetscape.planet + planetscape.FS + 
				"globus" + planetscape.FS + item;
		// The same key with a 2 appended gives the companion file name for this resolution.
		planetscape.fname2 = planetscape.planetResources.getString(planResSelect + "2");
		
		if (planetscape.planet.equals("Mars"))
			planetscape.buttons1[0].setEnabled(true);
		else
			if (planetscape.planet.equals("Luna"))
				planetscape.buttons1[0].setEnabled(true);
				else
					planetscape.buttons1[0].setEnabled(false);
		
		try { planetscape.globe.newImage(path); }
		catch (Exception ex) { System.out.println(ex); }
	  }
	}
} // PlanetItemListener
