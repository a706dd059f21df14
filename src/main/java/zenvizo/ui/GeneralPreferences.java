/*
 * Builds a preferences dialog whose tabs are chosen by a bit mask. It edits a clone of the
 * caller's PrefsModel, so nothing reaches the caller until applyChange runs. The model-taking
 * constructors call init, which clones the model, builds a container holding a tab pane and
 * OK/Cancel/Apply/Help buttons, and adds the font and printer tabs that the mask selects. It then
 * packs and centres the dialog. Panels write to the clone, every property change enables Apply,
 * and applyChange copies the clone's properties back into the original.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import zenvizo.ui.util.PropertiesNames;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.ClassVersion;

/**
* Example of use: see main method
* 
* This class provides a general Preferences Dialog
* which can users interface can be customized.
* 
*/

@ClassVersion(date="14/01/2008",reason="Feature : added insertComponent method")
public class GeneralPreferences extends JBPrefs implements PropertyChangeListener  {

    /**
     * The caller's model; this class writes to it only in applyChange.
     */
    protected PrefsModel spModel;
        
    /**
     * Working copy that the tab panels edit; it is cloned from spModel in initModel.
     */
    public PrefsModel prefsModel;
        
    public JFrame frame;
    private JTabbedPane tabbedPane;
    
    /**
     * Passed to the font panel to limit the font list; it is set from the monosp constructor
     * argument and defaults to true.
     */
    boolean monospacedOnly = true;

    // SQTool Preferences
    public final static int GENERAL			= 0x0001;
    public final static int EMULATOR		= 0x0002;
    public final static int SQEDITOR		= 0x0004;
    public final static int SQTOOL			= 0x0008;
    public final static int RAREDITOR  		= 0x0010;
    public final static int ADT 			= 0x0020;

    // tabbedPane.addTab Preferences
    public final static int PRINTER			= 0x0001;
    public final static int LNF				= 0x0002;
    public final static int LICENCE			= 0x0004;
    /**
     * FONT (0x0008) and PRINTER (0x0001) are the only bits that initTabbedPane and
     * addComponent(int) test. This group reuses the bit values of the group above (FONT equals
     * SQTOOL), so a mask is read against one group at a time.
     */
    public final static int FONT			= 0x0008;
    public final static int CONNECTION  	= 0x0010;
    public final static int PRINTER3270  	= 0x0020;
    public final static int EMULATION  		= 0x0040;
    public final static int KEYBOARDMAP  	= 0x0080;
    public final static int TRACE  			= 0x0100;
    public final static int USER  			= 0x0200;
    public final static int COLOR  			= 0x0400;
    public final static int GENERATOR  		= 0x0800;

    /**
     * Does not call init, so the models, tab pane and buttons are not set up here; the tab helpers
     * return early while tabbedPane is null.
     */
    public GeneralPreferences( JFrame f, String title, boolean init ) {
        super(f, title, init );
        frame=f;
    }

    /** Title
        * This is the constructor of the dialog box
        ******************************************************************************/
    public GeneralPreferences(PrefsModel model, JFrame f) {
        // The default mask FONT|PRINTER = 0x0009 gives a font tab followed by a printer tab.
        this(model, f, FONT|PRINTER);
    }

    public GeneralPreferences(PrefsModel model, JFrame f, int what) {
        this(model, f, what, true);
    }

    public GeneralPreferences(PrefsModel model, JFrame f, int what, boolean monosp) {
        super(f, "Preferences", false);
        frame=f;
        init(model, what, monosp);
    }

    /**
     * Same as the frame variant except that the owner is not recorded, so frame stays null for
     * dialog owners.
     */
    public GeneralPreferences( Dialog f, String title, boolean init ) {
        super(f, title, init );
    }

    /** Title
        * This is the constructor of the dialog box
        ******************************************************************************/
    public GeneralPreferences(PrefsModel model, Dialog f) {
        this(model, f, FONT|PRINTER);
    }

    public GeneralPreferences(PrefsModel model, Dialog f, int what) {
        this(model, f, what, true);
    }

    public GeneralPreferences(PrefsModel model, Dialog f, int what, boolean monosp) {
        super(f, "Preferences", false);
        init(model, what, monosp);
    }

    /**
     * Order matters: the model must be cloned before the tabs are built, because the panels are
     * constructed with prefsModel, and createContainer must run before initTabbedPane, because it
     * creates tabbedPane.
     */
    void init(PrefsModel model, int what, boolean monosp) {
        monospacedOnly = monosp;
        initModel(model);
        container = createContainer(  );
        initTabbedPane(what);
        getContentPane().add(container);
        pack();
        centerDialog();
    }
    
    protected void initModel(PrefsModel model) {
        spModel = model;

        // Edits go to the clone; clearing the changed flag right after cloning lets applyChange
        // skip the copy when nothing was edited.
        prefsModel = (PrefsModel) spModel.clone();
        prefsModel.setChanged(false);
        // Registering this dialog makes every property change on the copy call propertyChange,
        // which enables the Apply button.
        prefsModel.addPropertyChangeListener(this);
    }
    
    protected JPanel createContainer(  ) {

        // Creates the UI...
        JPanel container = new JPanel();
        container.setLayout(new BorderLayout());
        container.setBorder(UIConstant.emptyBorder5);

        tabbedPane = createTabbedPane(  );
        // If createTabbedPane returns null (it is protected and can be overridden), no tabs are
        // shown and every tab helper becomes a no-op.
        if (tabbedPane != null) { container.add(tabbedPane, BorderLayout.CENTER); }

        container.add(createButtonPanel(), BorderLayout.SOUTH);
        // A fixed preferred size of 540x460 makes pack() give the same dialog size whichever tabs
        // are present.
        container.setPreferredSize( new Dimension( 540,460 ) );
        return container;
    }

    protected JTabbedPane createTabbedPane(  ) {
        JTabbedPane tabs = UIFactory.CreateTabbedPane();
        // Scroll layout keeps many tabs on a single row instead of wrapping them.
        tabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        return tabs;
    }

    // Protected Methods
    protected void initTabbedPane(int what) {
        if (tabbedPane == null) { return; }
        if ((what & FONT) != 0) {
            // The font tab is built with panel type 0; the key "title1" resolves to
            // "Preferences.title1" through getResourceString.
            tabbedPane.addTab(getResourceString("title1"), null, createFontPanel(0));
        }
        if ((what & PRINTER ) != 0 ) {
            tabbedPane.addTab(getResourceString("title2"), null, createPrinterPanel());
        }
    }

    public JTabbedPane getTabbedPane() { return tabbedPane; }

    public void insertComponent(String title, Component comp, int idx) {
        if (tabbedPane == null) { return; }
        try {
            // insertTab throws for an index outside the current range, for example idx 5 with two
            // tabs; the catch then appends the tab at the end instead.
            tabbedPane.insertTab(title, null, comp, null, idx);
        } catch ( Exception e) { addComponent(title,comp); }
    }
    public void addComponent(String title, Component comp) {
        if (tabbedPane == null) { return; }
        tabbedPane.add(title,comp);
    }
    /**
     * Adds tabs after construction using the same mask test as initTabbedPane; for example, what =
     * PRINTER adds only the printer tab.
     */
    public void addComponent(int what) {
        if (tabbedPane == null) { return; }
        if ((what & FONT) != 0) {
            tabbedPane.addTab(getResourceString("title1"), null, createFontPanel(0));
        }
        if ((what & PRINTER ) != 0 ) {
            tabbedPane.addTab(getResourceString("title2"), null, createPrinterPanel());
        }
    }

    public void removeComponent(Component comp) {
        if (tabbedPane == null) { return; }
        tabbedPane.remove(comp);
    }

    protected JPanel createButtonPanel() {
        return super.createButtonPanel(OK | CANCEL | APPLY | HELP);
    }

    // Font Panel
    public JPanel createFontPanel(int t) {
        return new FontPreferencesPanel(prefsModel, t, monospacedOnly);
    }


    // Printer Panel
    public JPanel createPrinterPanel() {
        return new PrinterPreferencesPanel(prefsModel);
    }

    public boolean applyChange() {
        // Skips the copy when nothing has changed since the clone or the last apply.
        if (prefsModel.getChanged()) {
            Enumeration enumer = prefsModel.propertyNames();
            while (enumer.hasMoreElements()) {
                String o = (String) enumer.nextElement();
                // Each property is copied on its own, so one failing key does not stop the rest;
                // failures are dropped silently.
                try { spModel.setProperty(o, prefsModel.getProperty(o)); }
                catch (Exception ex) {}
            }
            prefsModel.setChanged(false);
        }
        // Returns true even when nothing was copied.
        return true;
    }


    /**
     * Returns the caller's model, not the one being edited; getDialogPrefsModel returns the
     * working copy.
     */
    public PrefsModel getPrefsModel() { return spModel; }

    public PrefsModel getDialogPrefsModel() { return prefsModel; }


    public void propertyChange(PropertyChangeEvent e) {
        try {
            // Ignores the NullPointerException raised while the apply button field is still null.
            apply.setEnabled(true);
        } catch ( NullPointerException ex ) {}
    }

    protected static String getResourceString(String key) {
        return UIConstant.UIResLoader.getResourceString("Preferences." + key);
    }

    protected static ImageIcon getImageIcon(String key) {
        return UIConstant.UIResLoader.getImageIcon("Preferences." + key);
    }

    public static JComboBox createFontCombo(Component comp, String item, boolean monosp) {
    	Vector fontNames = UIFactory.GetAvailableFontList(comp, monosp);
		String selItem = item;
		for (int i = 0; i < fontNames.size(); i++) {
			// Case-insensitive match, so a stored name like "courier" selects the list's own
			// spelling "Courier"; with no match, the stored string itself is passed to
			// setSelectedItem.
			if (((String) fontNames.get(i)).equalsIgnoreCase(item)) {
				selItem = (String) fontNames.get(i);
				break;
			}
		}
		JComboBox combo = UIFactory.CreateComboBox(fontNames);
		combo.setSelectedItem(selItem);
		return combo;
    }
    
    public static Color getColorFromPrefs(PrefsModel model, String key) {
        try {
            String sColor = model.getProperty(key);
            // Accepts both "#ff8000" and "ff8000"; either parses in base 16 to 0xFF8000, which is
            // Color(255,128,0).
            if (sColor.startsWith("#")) { sColor = sColor.substring(1); }
            return new Color(Integer.parseInt(sColor, 16));
        } catch (Exception ex) {
            // Any failure while reading or parsing the value falls back to a default colour for
            // known keys and to white for any other key.
            if (key.equals("bgcolor")) { return PropertiesNames.defaultBGColor; }
            else if (key.equals("fgcolor")) { return PropertiesNames.defaultFGColor; }
            else if (key.equals("snapColor")) { return PropertiesNames.defaultSnapColor; }
            else if (key.equals("formColor")) { return PropertiesNames.defaultFormColor; }
            else if (key.equals("nccColor")) { return PropertiesNames.defaultNccColor; }
	        else if (key.equals("srecColor")) { return PropertiesNames.defaultScreenRecordColor; }
	        else if (key.equals("autoColor")) { return PropertiesNames.defaultAutoReplyColor; }
	        else {return Color.white; }
        }
    }

	public static JComboBox createFontSizeCombo( ) {
		JComboBox typeCombo = UIFactory.CreateComboBox();
		// Editable, so a size that is not among the listed entries can be typed.
		typeCombo.setEditable(true);
		String[] menuItemKeys = { "s1", "s2", "s3", "s4", "s5" };
		for (int i = 0; i < menuItemKeys.length; i++) {
			try {
				// Looks up "Preferences.s1Name" through "Preferences.s5Name"; an entry whose
				// lookup throws NullPointerException is skipped, so the list may hold fewer than
				// five items.
				typeCombo.addItem(getResourceString(menuItemKeys[i] + "Name"));
			} catch (NullPointerException ex) {
			}
		}
		return typeCombo;
	}

    public static void main(String[] args) {
        // Demo entry point that opens the dialog on an empty model with no owner frame.
        new GeneralPreferences(new PrefsModel(), (JFrame) null).setVisible(true);
    }

}
