/*
 * Keeps a list of components, each with an optional fixed enabled state, and sets them when an
 * action fires. With recursion on, each container's descendants are set before the container
 * itself.
 */
package zenvizo.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;

public class ComponentEnabler implements ActionListener
{
	protected ArrayList compList;
	protected ArrayList constraintList;

	protected boolean recursif;

	public ComponentEnabler()
	{
		this(false);
	}

	public ComponentEnabler(boolean r)
	{
		super();
		recursif = r;
	}

	public void add(Component comp,boolean b)
	{
		if (compList == null)
		{
			compList = new ArrayList();
			constraintList = new ArrayList();
		}
		compList.add(comp);
		constraintList.add(new Boolean(b));
	}

	public void add(Component comp)
	{
		if (compList == null)
		{
			compList = new ArrayList();
			constraintList = new ArrayList();
		}
		compList.add(comp);
		// A null constraint means this component follows the selected state of the button that
		// fired the action.
		constraintList.add(null);
	}

	public void remove(Component comp)
	{
		int idx = compList.indexOf(comp);
		if (idx != -1)
		{
			compList.remove(idx);
			constraintList.remove(idx);
		}
	}

	public void enableAll(boolean b)
	{
		for (int i = 0; i < compList.size(); i++)
			enable((Component)compList.get(i),b,recursif);
	}

	public static void enable(Component comp, boolean b, boolean rec)
	{
		if (rec && comp instanceof Container)
			for (int i = 0; i < ((Container)comp).getComponentCount(); i++)
				enable(((Container)comp).getComponent(i), b, rec);
		comp.setEnabled(b);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Each component is handled in its own try block, so a failure for one, such as a source
		// that is not an AbstractButton, skips only that component.
		for (int i = 0; i < compList.size(); i++)
			try
			{
				Object obj = constraintList.get(i);
				boolean b;
				if (obj == null)
					b = ((AbstractButton)e.getSource()).isSelected();
				else
					b = ((Boolean)obj).booleanValue();
				enable((Component)compList.get(i),b,recursif);
			}
			catch (Exception ex)
			{
			}
	}
}
