package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIResourceTool;

/**
 * Panels edit the working copy `temporary`; the live `preferences` changes only when the dialog
 * applies.
 */
public class JBComponentDialog
implements JBComponent, PropertyChangeListener, ActionListener
{
	private	JBComponentPreferences	preferences, temporary;
	private	UIResourceTool	resources;
	private Component		parent;
	private JFrame			parentFrame;

	private ArrayList		panelList;		//holds JBComponentConfigPanel instances
	private PrefsDialog	dlog;
	String helpString;

  public JBComponentDialog(UIResourceTool resources, JBComponentPreferences preferences, Component parent, String helpString)
  {
	super();
    this.preferences	= preferences;
    // preferences must be non-null here; the clone is the working copy handed to every panel.
    this.temporary		= (JBComponentPreferences)preferences.clone();
	this.helpString		= helpString;
 	if (resources==null)
		this.resources=new UIDefaultResourceTool(UIConstant.MQResLoader, "MqProperties.");
	else
		this.resources=resources;
    this.parent = parent;
    this.parentFrame = UIFactory.GetJFrame(parent);
    this.panelList = new ArrayList();
    // Any change to the copy reaches propertyChange, which enables a dialog button.
    this.temporary.addPropertyChangeListener(this);
  }


  /**
   * Shows this dialog to modify the preferences, first loads
   * the preferences into the temporary copy,
   * then on apply, copies the temporary preferences
   * back into the preferences.
   */
  public void show()
  {
    JPanel container = new JPanel();
    container.setLayout(new BorderLayout());
    container.setBorder(UIConstant.emptyBorder5);

    JTabbedPane tabs = UIFactory.CreateTabbedPane();

	JBComponentConfigPanel	panel;
    // A panel that fails to become a tab is printed and skipped; the others still appear.
    for (int i=0; i<panelList.size(); i++)
    {
      try
      {
		panel = (JBComponentConfigPanel)panelList.get(i);
		tabs.addTab(panel.getPanelTitle(), panel.getPanelIcon(), panel);
      }
      catch (Exception ex) { ex.printStackTrace(); }
    }
    container.add(tabs, BorderLayout.CENTER);

	dlog	= new PrefsDialog(parentFrame, "Preferences", container, helpString);
    // The copy is cleared and refilled from the live preferences on every show, so edits from an
    // earlier unapplied session do not carry over.
    temporary.clear();
    temporary.load(preferences);
	UIFactory.SetMinimumSize(dlog, 640, 480);
    UIFactory.CenterDialog(parentFrame, dlog);
	container.validate();
	tabs.validate();
    // dlog is cleared once setVisible returns, and propertyChange does nothing while it is null.
    dlog.setVisible(true);
    dlog	= null;
  }

  /**
   * Shows this dialog focused on the specified prefs panel, first loads
   * the preferences into the temporary copy,
   * then on apply, copies the temporary preferences
   * back into the preferences.
   */
  public void show2(String title)
  {
    // A null or unmatched title shows nothing. The search runs from the last added panel, so with
    // duplicate titles the latest one wins.
    if (title==null)	return;
	int i=panelList.size();
    while (i-->0)
    {
	  if (title.equals(((JBComponentConfigPanel)panelList.get(i)).getPanelTitle()))
      {
		JBComponentConfigPanel	panel = (JBComponentConfigPanel)panelList.get(i);
		// Shows just this panel, using the constructor without a help string.
		dlog	= new PrefsDialog(parentFrame, panel.getPanelTitle(), panel);
		temporary.clear();
        temporary.load(preferences);
		UIFactory.SetMinimumSize(dlog, 640, 480);
		UIFactory.CenterDialog(parentFrame, dlog);
		dlog.setVisible(true);
		dlog	= null;
		return;
      }
    }
  }

//  interface PropertyChangeListener
  public void propertyChange(PropertyChangeEvent e)
  {
		try {
			// The NullPointerException covers changes made while no dialog is open, when dlog is
			// null.
			dlog.getButton(JBPrefs.APPLY).setEnabled(true);
		} catch (NullPointerException ex) {}
  }

//  interface ActionListener
  public void actionPerformed(ActionEvent e)
  {
  }
//  end-interface ActionListener

//  ---------------------
//  interface JBComponent
//  ---------------------
  public JBComponentPreferences getJBComponentPreferences()
  {
  	// Callers get the working copy, not the live preferences.
  	return temporary;
  }

  public void setJBComponentPreferences(JBComponentPreferences pref)
  {
  }

  /**
   * Adds a panel to the list of panels controlled by this dialog.
   */
  public void addPanel(JBComponentConfigPanel panel)
  {
    panelList.add(panel);
  }

  /**
   * Adds a panel to the list of panels controlled by this dialog.
   * If the JPanel is not a JBComponentConfigPanel, then the specified panel
   * will be added to a new JBComponentConfigPanel instance and added to the
   * list of panels this dialog controls.
   */
  public void addPanel(String title, ImageIcon icon, JPanel panel)
  {
    JBComponentConfigPanel	confPanel;
    if (panel instanceof JBComponentConfigPanel)
    	confPanel	= (JBComponentConfigPanel)panel;
    else
    {
    	// The wrapper is bound to the copy, like every other panel, and shows the given panel in
    	// its scroll pane.
    	confPanel	= new JBComponentConfigPanel(resources, temporary);
		confPanel.setLayout(new BorderLayout());
		confPanel.setPanelView(panel);
	}

	// A null title or icon keeps whatever the panel already has.
	if (title!=null)	confPanel.setPanelTitle(title);
	if (icon!=null)		confPanel.setPanelIcon(icon);

	addPanel(confPanel);
  }

  /**
   * Creates the JBComponentFontPanel with the specified parameters
   */
  public void createFontPanel(String title, ImageIcon icon, String font, String color, String background, String selection)
  {
    // Built against the copy so its edits wait for apply.
    addPanel(title, icon, new JBComponentFontPanel(resources, temporary, font, color, background, selection));
  }

  /**
   * Creates the JBComponentColorPanel with the specified parameters
   */
  public void createColorPanel(String title, ImageIcon icon, ArrayList color)
  {
    addPanel(title, icon, new JBComponentColorPanel(resources, temporary, color));
  }

	public static void main(String[] argv)
	{
		Properties	prop	= new Properties();
		FileInputStream fs = null;
		try {
			File f = new File("MQConfiguration.properties");
	    	fs = new FileInputStream(f);
	    	prop.load(fs);
		}
		catch(Exception ex){ ex.printStackTrace(); }
		finally {
			if (fs!=null)
				try { fs.close(); } catch(Exception ex){ ex.printStackTrace(); }
		}

		JBComponentPreferences	preferences	= new JBComponentPreferences();
		preferences.setData(prop);

		JBComponentDialog dial = new JBComponentDialog(null, preferences, null, "");
		dial.createFontPanel("police 1", null, "font1", "color1", "back1", "select1");
		dial.createFontPanel("police 2", null, "font2.1", "color2", "back2", null);
		dial.createFontPanel("police 3", null, "font2.2", "color2", "back2", null);

		ArrayList	c = new ArrayList();
		c.add("color1");
		c.add("back1");
		c.add("select1");
		c.add("color2");
		c.add("back2");
		c.add("autre1");
		c.add("autre2");
		dial.createColorPanel("couleurs", null, c);

		System.out.println("preferences := "+preferences);
		dial.show();
		System.out.println("preferences := "+preferences);
		dial.show2("police 1");
		System.out.println("preferences := "+preferences);

		System.exit(0);
    }


	/**
	 * Dialog used by show and show2; applying copies the working copy into the live preferences.
	 */
	class PrefsDialog
	extends JBPrefs
	{

		PrefsDialog(JFrame parent, String title, JComponent container)
		{
			super(parent, title, true, OK | CANCEL | APPLY);
			setMainPanel(container);
		}

		PrefsDialog(JFrame parent, String title, JComponent container, String help)
		{
			super(parent, title, true, 15, help);
			setMainPanel(container);
		}

		public boolean	applyChange()
		{
			// The whole copy is loaded, so every edited value reaches the live preferences at
			// once.
			JBComponentDialog.this.preferences.load(JBComponentDialog.this.temporary);
			return true;
		}
	}
}
