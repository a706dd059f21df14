package zenvizo.ui;

/**
 * UI for setting License Server preferences
 */

public class LicencePrefsPanel extends LicencePanel 
{
    
    protected PrefsModel prefsModel;

    ///////////////////////////////////////////////
    /**
     * Constructor
     */
    //////////////////////////////////////////////
    public LicencePrefsPanel(PrefsModel model) {
	// Editable by default.
	this(model, true);
    }

    ///////////////////////////////////////////////
    /**
     * Constructor
     */
    //////////////////////////////////////////////
    public LicencePrefsPanel(PrefsModel model, boolean modifAllowed) {
	super(modifAllowed);
	prefsModel = model;
	// Must follow the prefsModel assignment, because initialize reads the URL through getNewUrl.
	initialize();
    }

    ///////////////////////////////////////////////
    /** 
     * Return the URL string representing the license server to be displayed 
     */
    ///////////////////////////////////////////////
    public String getNewUrl() {
	// May be null, in which case the panel shows no protocol sub-panel.
	return prefsModel.getProperty("licenseServer");
    }
	
    ///////////////////////////////////////////////
    /** 
     * puts the actualized URL string in persistent data 
     */
    ///////////////////////////////////////////////
    public void setLicenceUrl() {
	// Stores the rebuilt URL on every change. buildUrl also refreshes the summary field.
	prefsModel.setProperty("licenseServer", buildUrl());
    }
}
