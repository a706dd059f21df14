/*
 * Builds a preferences page with one row per preference name. Each row shows a localized label and
 * an icon button whose background is that name's color in the shared preferences. The buttons are
 * kept in a map keyed by name. propertyChange uses that map to recolor a button when the
 * preferences report a change to the property of the same name. The panel gets those events
 * because the superclass constructor registers it as a listener on the preferences.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIResourceTool;

public class JBComponentColorPanel extends JBComponentConfigPanel
implements PropertyChangeListener
{
	/**
	 * Maps each preference name to its color button; names whose button was not created are
	 * absent, so their change events are ignored.
	 */
	HashMap buttons;

	
	public JBComponentColorPanel(UIResourceTool resources,
		JBComponentPreferences preferences, ArrayList names)
	{
		super(resources, preferences);
		

		JPanel panel = getPanelView();
		panel.setBorder(new TitledBorder(
			UIConstant.compBorder, getUIResourceString("title21") ));

		GridBagLayout	gridbag = new GridBagLayout();
		GridBagConstraints	cons = new GridBagConstraints();

		panel.setLayout(gridbag);

		JLabel lab;

		// The header on row 0 spans all three columns used by the rows below it.
		lab = UIFactory.CreateLabel(getUIResourceString("label49"));
		lab.setHorizontalAlignment(SwingConstants.LEFT);
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.insets = new Insets(2,2,2,2);
		cons.gridwidth = 3;
		cons.weightx = 0.0;
		cons.weighty = 0.0;
		cons.gridx = 0;
		cons.gridy = 0;
		cons.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(lab, cons);
		panel.add(lab);

		// Reset after the header so each row's strut, label and button take one column each.
		cons.gridwidth = 1;

		buttons = new HashMap();

		for (int i=0; i<names.size(); i++)
		{
			String name = (String)names.get(i);
			// When the resource lookup fails the label reads "[name] : ", for example "[test 1] :
			// " in main.
			lab = UIFactory.CreateLabel(getResourceString(name)+" : ");
			lab.setHorizontalAlignment(SwingConstants.RIGHT);
			
			cons.gridx = 0;
			// Row 0 holds the header, so the name at index i goes on row i+1.
			cons.gridy = 1+i;
			// An empty 30-pixel column 0 indents the rows under the header.
			Component box = Box.createHorizontalStrut(30);
			gridbag.setConstraints(box, cons);
			panel.add(box);

			cons.gridx = 1;
			gridbag.setConstraints(lab, cons);
			panel.add(lab);

			JButton colorBtn = null;


			cons.gridx = 2;
			ImageIcon icon = getUIImageIcon("bgcolorIcon");
			// Without the icon no button is made, so the row ends after the label and the name
			// stays out of buttons.
			if (icon!=null)
			{
				try
				{
					colorBtn = new JButton(icon);
					colorBtn.setRequestFocusEnabled(false);
					colorBtn.setMargin(new Insets(1,1,1,1));
					colorBtn.addActionListener(new JBComponentAdapter(".color", preferences, name));
					colorBtn.setBackground(preferences.getColor(name));
					gridbag.setConstraints(colorBtn, cons);
					panel.add(colorBtn);
				} catch (NullPointerException ex)
				{
					panel.add(Box.createHorizontalStrut(10));
				}
			}

			if (colorBtn!=null)
				buttons.put(name, colorBtn);
		}
	}

//	-----------------------------------------
//	Interface PropertyChangeListener
//	-----------------------------------------
	public void propertyChange(PropertyChangeEvent e)
	{
		String propName = e.getPropertyName();
		try
		{
			JButton	button = (JButton)buttons.get(propName);
			if (button!=null)
			{
				// The color is read again from the preferences rather than taken from the event.
				button.setBackground(getJBComponentPreferences().getColor(propName));
			}
			validate();
			repaint();
		}	catch (Exception ex) {}
	}


	public static void main(String[] argv)
	{
		JFrame frame = new JFrame();
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});

		JBComponentPreferences pref = new JBComponentPreferences();

		ArrayList test = new ArrayList();
		test.add("test 1");
		test.add("test 2");
		test.add("test 3");

		JBComponentColorPanel	p = new JBComponentColorPanel(null, pref, test);
		frame.getContentPane().add(p, BorderLayout.CENTER);
		frame.pack();
		frame.setVisible(true);
	}

}
