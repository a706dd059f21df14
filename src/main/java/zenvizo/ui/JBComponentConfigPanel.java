/*
 * Serves as the base for preferences pages. An outer BorderLayout panel wraps a borderless scroll
 * pane whose view is an inner panel, and subclasses place their controls in that inner panel
 * through getPanelView. The constructor picks a default resource tool when none is given and
 * registers the page as a listener on the preferences object, which must be non-null. Title and
 * icon are stored values for whatever displays the page, and string lookups fall back to a
 * bracketed key.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIResourceTool;

public class JBComponentConfigPanel extends	JPanel
implements JBComponent, PropertyChangeListener
{
	private JPanel	panel;
	protected String	panel_title = null;
	protected ImageIcon	panel_icon = null;
	private JScrollPane	scroll;
	private UIResourceTool	resources;
	private JBComponentPreferences	preferences;


	public JBComponentConfigPanel(UIResourceTool resources, JBComponentPreferences preferences)
	{
		super(new BorderLayout());
	    this.panel = new JPanel();
		this.scroll = new JScrollPane(panel);
		this.scroll.setBorder(null);
	    // With no constraint, BorderLayout puts the scroll pane in the center, so it fills the
	    // page.
	    super.add(scroll);

		if (resources==null)
			this.resources=new UIDefaultResourceTool(UIConstant.MQResLoader, "MqProperties.");
		else
			this.resources = resources;

		// Registration happens before the null check; with null nothing is registered, and the
		// constructor then throws.
		setJBComponentPreferences(preferences);
		if (preferences==null)
			throw new NullPointerException("preferences = null");
	}

	public JBComponentConfigPanel(UIResourceTool resources, JBComponentPreferences preferences, boolean isDoubleBuffered)
	{
		this(resources, preferences);
		panel.setDoubleBuffered(isDoubleBuffered);
	}

	public JBComponentConfigPanel(UIResourceTool resources, JBComponentPreferences preferences, LayoutManager layout)
	{
		this(resources, preferences);
		// The layout applies to the inner view panel; the outer panel keeps its BorderLayout.
		panel.setLayout(layout);
	}

	public JBComponentConfigPanel(UIResourceTool resources, JBComponentPreferences preferences, LayoutManager layout, boolean isDoubleBuffered)
	{
		this(resources, preferences);
		panel.setLayout(layout);
		panel.setDoubleBuffered(isDoubleBuffered);
	}

	/**
	 * Sets the title of the panel.
	 * This will be used by the JTabbedPane in the Preferences Dialog.
	 */
	public void setPanelTitle(String title)
	{
		panel_title = title;
	}

	public String getPanelTitle()
	{
		return panel_title;
	}

	/**
	 * Sets the icon of the panel.
	 * This will be used by the JTabbedPane in the Preferences Dialog.
	 */
	public void setPanelIcon(ImageIcon icon)
	{
		panel_icon = icon;
	}

	public ImageIcon getPanelIcon()
	{
		return panel_icon;
	}


	public String getUIResourceString(String key)
	{
			// Uses the shared UI loader under the "Preferences." prefix, not the resources given
			// to the constructor.
			return	UIConstant.UIResLoader.getResourceString("Preferences."+key);
	}

	public ImageIcon getUIImageIcon(String key)
	{
			return	UIConstant.UIResLoader.getImageIcon("Preferences."+key);
	}

	public String getResourceString(String key)
	{
		String ret = null;
		if (resources!=null)
			ret = resources.getResourceString(key);
		// A missing key yields "[key]" instead of null, so "title" gives "[title]".
		if (ret==null)
			return "["+key+"]";
		else
			return ret;
	}

	public ImageIcon getImageIcon(String key)
	{
		if (resources!=null)
		{
			return	resources.getImageIcon(key);
		}
		else
			return null;
	}

//	---------------------
//	interface JBComponent
//	---------------------
	public JBComponentPreferences getJBComponentPreferences()
	{ return preferences; }

	public void setJBComponentPreferences(JBComponentPreferences preferences)
	{
		// Unregistering from the old preferences first keeps the page listening to one preferences
		// object at a time.
		if (this.preferences!=null)
			this.preferences.removePropertyChangeListener(this);

		this.preferences = preferences;

		if (this.preferences!=null)
			this.preferences.addPropertyChangeListener(this);
	}

//  interface PropertyChangeListener
  public void propertyChange(PropertyChangeEvent e)
  {
  }
//  end-interface PropertyChangeListener

	/**
	 * Returns the JPanel that is the child of the scrollPane.
	 */
	public JPanel getPanelView()
	{
		return panel;
	}

	/**
	 * Sets the JPanel that will appear in the JScrollPane view port.
	 */
	public void setPanelView(JPanel panel)
	{
		this.panel = panel;
		// Both the field and the viewport change, so later getPanelView calls return the new
		// panel.
		scroll.setViewportView(panel);
	}
}
