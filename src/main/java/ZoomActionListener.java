/*
 * Each time the action fires, prints the TopoScape, zooms it in and repaints it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomActionListener implements ActionListener
{
    TopoScape parent;
    public ZoomActionListener(TopoScape p)
    {
	parent = p;
    }
	
    public void actionPerformed(ActionEvent e)
    {
            System.out.println("Zoom:" + parent);
            parent.zoomIn();
	    parent.repaint();	    
    }
}
