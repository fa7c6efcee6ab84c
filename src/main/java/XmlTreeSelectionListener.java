/*
 * Handles selection changes in a Swing tree whose nodes wrap DOM nodes in AdapterNode objects,
 * using shared static state in planetscape. Selecting a leaf other than a feature element loads
 * the XML file named by its HREF attribute. That file's root is then put in the leaf's place, in
 * both the DOM and the tree model. Selecting a feature leaf copies its attributes into
 * planetscape's arrays and turns its lat and long text into angles. These angles either turn the
 * globe or fill the coordinate fields, and a diameter is then shown in the tree label.
 */
import java.io.File;
import java.io.IOException;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class XmlTreeSelectionListener
	implements TreeSelectionListener

{


	/**
	 * Both labels are cleared on every selection change, even one that leaves nothing selected;
	 * only a newly selected leaf fills them again.
	 */
	public void valueChanged(TreeSelectionEvent e)
	{				
		planetscape.treeLabel.setText("");				
		planetscape.label.setText(" ");				
		TreePath parentPath = null;
		TreePath newLeadSelectionPath = e.getNewLeadSelectionPath();
		
		// A null lead path means the selection was cleared, so nothing more happens.
		if (newLeadSelectionPath != null) 
		{
			parentPath = newLeadSelectionPath.getParentPath();
			// the selected node
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)
					newLeadSelectionPath.getLastPathComponent();

			// the parent of the selected node
			DefaultMutableTreeNode parentNode = null;
		
			// The root has no parent path, so for it parentNode and parentAdapterNode stay null.
			if (parentPath != null) 
			{
				parentNode = (DefaultMutableTreeNode)
	    				parentPath.getLastPathComponent();
			}
			AdapterNode userObject = (AdapterNode)selectedNode.getUserObject();
			AdapterNode parentAdapterNode = null;
			
			if (parentNode != null)
			{
				parentAdapterNode = (AdapterNode)parentNode.getUserObject();									
			}
			// Only nodes without children are acted on; selecting an inner node just leaves the
			// labels cleared.
			if(userObject.childCount() <= 0)
			{
				NamedNodeMap attributes = userObject.domNode.getAttributes();
				String str_lat="", str_lon="", href="";
				
				if(!userObject.domNode.getNodeName().equals("feature"))
				{
					// a leaf referring to another XML file: load it and graft it into the tree
					for(int i=0; i<attributes.getLength(); i++)
					{
						Node curAttr = attributes.item(i);
						if(curAttr.getNodeName().equals("HREF"))
						{
							String name = Utilities.folder(planetscape.class);							
							// An empty HREF ends the handler with nothing loaded.
							if(curAttr.getNodeValue().equals(""))
							{
								return;
							}						
							href = name + planetscape.planet + "/xml/" + curAttr.getNodeValue();
							break;									
						} 
					}
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					try 
					{															
						// external entities are not resolved
						factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						DocumentBuilder builder = 
							factory.newDocumentBuilder();
						Document document = builder.parse( new File(href));
						
						// Only the loaded document's first child is used. importNode with true
						// copies it and all its descendants into planetscape.document, because DOM
						// nodes cannot be inserted into a different document.
						Node subDocumentNode = document.getFirstChild();
						Node importedSubDocumentNode =
							planetscape.document.importNode(subDocumentNode, true);
						
						// The imported subtree takes the leaf's place among the parent's DOM
						// children. The tree node at the selected path then gets a new AdapterNode
						// for it, so the former leaf can now be expanded, and it is opened at
						// once.
						parentAdapterNode.domNode.replaceChild(importedSubDocumentNode, 
						                         userObject.domNode);
						AdapterNode newAdapterNode = new AdapterNode(importedSubDocumentNode);
						planetscape.treeModel.valueForPathChanged(newLeadSelectionPath, 
														newAdapterNode);
						planetscape.tree.expandPath(newLeadSelectionPath);	
						return;															
					} 
					catch (SAXException sxe) 
					{
						// A SAXException may wrap another exception, and the wrapped one is
						// printed when present. Every failure here happens before the DOM or the
						// model is touched, so the tree stays as it was.
						Exception  x = sxe;
						if (sxe.getException() != null)
						x = sxe.getException();
						x.printStackTrace();
					}
					catch (ParserConfigurationException pce) 
					{                                        
						pce.printStackTrace();
					}
					catch (IOException ioe) 
					{
						ioe.printStackTrace();
					}											
				}
				else
				{
					for(int i=0; i<attributes.getLength(); i++)
					{
						Node curAttr = attributes.item(i);					
						// Attribute i is stored at index i, so curNames and curValues follow the
						// order of the DOM attribute map; lat and long are picked out by name as
						// they pass.
						planetscape.curNames[i] = curAttr.getNodeName();
						planetscape.curValues[i] = curAttr.getNodeValue();						
						if(curAttr.getNodeName().equals("lat"))
							str_lat=curAttr.getNodeValue();
						if(curAttr.getNodeName().equals("long"))
							str_lon=curAttr.getNodeValue();
					}

					try 
					{						
						// lat and long end with a direction letter, e.g. "12.5S" gives 12.5 and
						// "S". An empty or missing value makes substring throw, and the globe is
						// not moved.
						int planned_pointlatlength = str_lat.length();
						int planned_pointlonlength = str_lon.length();											
						String planned_latxx =str_lat.substring(0,planned_pointlatlength-1);						
						double planned_latfx = Float.parseFloat(planned_latxx);
						String planned_longxx =str_lon.substring(0,planned_pointlonlength-1);						
						double planned_longfx = Float.parseFloat(planned_longxx);						
						String planned_latdir =str_lat.substring(planned_pointlatlength-1,planned_pointlatlength);
						String planned_longdir =str_lon.substring(planned_pointlonlength-1,planned_pointlonlength);

						// Latitude outside 0 to 90 or longitude outside 0 to 360 leaves the globe
						// as it is; the diameter label below is still set.
						if (planned_latfx >= 0 && planned_latfx <= 90  && planned_longfx >= 0 && planned_longfx <= 360)
						{							
							double  planned_latnord, planned_longost;	
							
							// Latitude becomes degrees from the north pole: 12.5N gives 77.5, and
							// 12.5S gives 102.5.
							if (planned_latdir.equals("N")) 
							{	
								planned_latnord = 90 - planned_latfx;	 								
							}
							else 
							{
								planned_latnord = 90 + planned_latfx;														
							}						
							// Western longitude is counted eastward round the full circle, so 30W
							// gives 330; eastern values and 0 stay as they are.
							if (planned_longfx > 0 && planned_longdir.equals("W")) 
							{
								planned_longost = 360 - planned_longfx;		
							}
							else
							{
								planned_longost = planned_longfx;	 	                     
							}												
							
							// Degrees become radians, the latitude angle over a half turn and the
							// longitude angle over a full turn: 102.5 gives about 1.789 and 330
							// about 5.760.
							if (planetscape.resolution != 2)
							{
								planetscape.f = Math.PI * (planned_latnord / 180);
								planetscape.t = 2 * Math.PI * (planned_longost / 360);
								planetscape.globe.getGlobe(planetscape.f ,planetscape.t);								
							} else {
								// At resolution 2 the direction selectors and text fields are
								// filled from the parsed parts instead, with index 0 for N or E
								// and 1 otherwise.
								if (planned_latdir.equals("N"))
									planetscape.latDir.setSelectedIndex(0);
								else planetscape.latDir.setSelectedIndex(1);
								if (planned_longdir.equals("E"))
									planetscape.longDir.setSelectedIndex(0);
								else planetscape.longDir.setSelectedIndex(1);
								planetscape.latText.setText(planned_latxx);
								planetscape.longText.setText(planned_longxx);									
								planetscape.ff = Math.PI * (planned_latnord / 180);
								planetscape.tt = 2 * Math.PI * (planned_longost / 360);										
								// The longitude angle is passed shifted by half a turn.
								GlobeOp.dynNoCross(new Coordinates(planetscape.ff, planetscape.tt + Math.PI));										
								planetscape.globe.getGlobe2();	
							}																	
						}
					}
					catch(java.lang.NumberFormatException | StringIndexOutOfBoundsException eI)
					{
						System.out.println(eI);
					}
					// curValues[3], the fourth attribute in map order, is shown as the diameter in
					// km. This line is reached even when parsing the coordinates failed.
					planetscape.treeLabel.setText(planetscape.iso2utf(planetscape.resources.getString("diameter")) + 
							": " + planetscape.curValues[3]+" km");										
				}
			}
		}
	}

}
