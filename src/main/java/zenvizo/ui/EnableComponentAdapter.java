/*
 * Enables or disables a list of components, and the direct children of each, to follow the
 * selected state of the button that fires the action. A list passed to the constructor is kept by
 * reference, not copied. Entries that are not JComponents are skipped, and events from a source
 * that is not a button are ignored.
 */
package zenvizo.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**

	Class for ActionListener which enables/disables a list of component
	according to the status of a box associated with teh ActionEvent source 
 */
public class EnableComponentAdapter implements ActionListener
{
	ArrayList components;
	
	public EnableComponentAdapter()
	{
		components = new ArrayList();
	}
	
	
	public EnableComponentAdapter(JComponent comp)
	{
		components = new ArrayList();
		components.add(comp);
	}
	
	public EnableComponentAdapter(ArrayList components)
	{
		this.components = components;
	}
	
	public void addComponent(JComponent comp)
	{
		if( !components.contains(comp) )
      components.add(comp);
	}
	
	/**
	 * Only direct children are switched; deeper nested components keep their state.
	 */
	public void enable(boolean b)
	{
		for( int k = 0; k < components.size(); k++ )
		{
			try
			{
				JComponent comp = (JComponent) components.get(k);
				for( int i = 0; i < comp.getComponentCount(); i++ )
     	   comp.getComponent(i).setEnabled(b);
     	  comp.setEnabled(b);
			}
			catch(ClassCastException ex)
			{
			}
		}
	}
	
	public void actionPerformed(ActionEvent e)
  {
  	try
  	{
    	enable(((AbstractButton) e.getSource()).isSelected());
    }
    catch(Exception ex)
    {
    }
  }
}
