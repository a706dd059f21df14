/*
 * Abstract Swing panel for editing a licence server URL: a protocol choice switches between an RMI
 * form (multicast, or an explicit host and port) and an HTTP form (host, port, file), with a pool
 * field and a display-only summary below. The URL is kept as shared state in protocol, rmiMode,
 * host, port, pool and urlFile: parseUrl fills it, initUI copies it into the widgets, and the
 * listeners write edits back and call the abstract setLicenceUrl, which a subclass such as
 * LicencePrefsPanel uses to store buildUrl's result. Callers must set modifAllowed through the
 * constructor and then call initialize, which builds the widgets and then runs initValue.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import zenvizo.ui.layout.JBGridLayout;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.URLParser;

/**
 * Licence Selection panel
 */

public abstract class LicencePanel extends JPanel 
{
    //
    // CONSTANTS
    //
    private final static int RMI = 0;
    /**
     * RMI and HTTP are the values of protocol, MULTICAST and NOMULTI those of rmiMode, and HOST to
     * FILE tell each FieldAdapter which string it feeds; the groups reuse 0 and 1, so a value only
     * means something against the field it is compared with.
     */
    private final static int HTTP = 1;
    private final static int MULTICAST = 0;
    private final static int NOMULTI = 1;
    private final static int HOST = 0;
    private final static int PORT = 1;
    private final static int POOL = 2;
    private final static int FILE = 3;

    /**
     * These six values are the model that buildUrl reads; they are rewritten on every keystroke
     * and radio change, so the widgets and this state stay in step.
     */
    int protocol;
    int rmiMode;
    String host = "";
    String port = "";
    String pool = "";
    String urlFile = "";

    JRadioButton rmiRadio;
    JRadioButton httpRadio;

    private JTextField hostFld;
    private JTextField portFld;
    private JTextField poolFld;
    private JTextField licenseUrlFld;
    private JTextField httpHostFld;
    private JTextField httpPortFld;
    private JTextField httpFileFld;

    JRadioButton useMultiCastRadio;
    JRadioButton dontUseMultiCastRadio;

    JLabel serverLab;
    JLabel portLab;

    /**
     * Must be set before initialize, because every create method reads it to choose an editable
     * field or a display zone and to decide whether radios get listeners.
     */
    boolean modifAllowed = false;

    /**
     * Static, so it is shared by all instances and replaced by each call to initialize.
     */
    private static LineBorder lborder;
    LicenceServerAdapter rbAdapter;
    JPanel mainPanel;
    JPanel currentPanel;
    JPanel rmiPanel;
    JPanel httpPanel;

    
    ///////////////////////////////////////////////
    /**
     * Constructor
     */
    //////////////////////////////////////////////
    public LicencePanel() {
    }

    ///////////////////////////////////////////////
    /**
     * Constructor
     */
    //////////////////////////////////////////////
    public LicencePanel(boolean modifAllowed) {
	this.modifAllowed = modifAllowed;
    }
	
    ///////////////////////////////////////////////
    /** 
     * Creates UI components, loads data and listeners.
     */
    ///////////////////////////////////////////////
    public void initialize() {
	// Both must exist before the create methods run, since those attach rbAdapter and pass
	// lborder.
	rbAdapter = new LicenceServerAdapter();
	lborder = new LineBorder(Color.gray);
	setLayout(new FlowLayout(FlowLayout.LEFT));
	setBorder(new CompoundBorder(UIConstant.emptyBorder5,
				     new TitledBorder(UIConstant.compBorder,
						      getResourceString("title32"))
				     )); 
	// Five rows: protocol choice, mainPanel (which holds whichever protocol form is current),
	// pool, a spacer and the summary.
	JPanel pane = new JPanel();
	pane.setLayout(new JBGridLayout(5, 1, 5,5));
	mainPanel= new JPanel();
	mainPanel.setLayout(new BorderLayout(5, 5));
	pane.add(createProtocolPanel());
	pane.add(mainPanel);
	pane.add(createPoolPanel());
	pane.add(Box.createVerticalStrut(20));
	pane.add(createSummaryPanel());
	add (pane);
	// Runs last because it fills fields built above and calls showPanel, which needs mainPanel.
	initValue();
    }

    ///////////////////////////////////////////////
    /** 
     * Creates the License server panel
     */
    ///////////////////////////////////////////////
    JPanel createLicenseServerPanel() {
	JPanel panel = new JPanel();
	panel.setLayout(new BorderLayout(5, 5));
	return panel;
    }
	
    ///////////////////////////////////////////////
    /** 
     * Creates the Protocol panel
     */
    ///////////////////////////////////////////////
    JPanel createProtocolPanel()
    {
	ButtonGroup bg = new ButtonGroup();
	// rmi http choice
	JPanel p1 = new JPanel();
	p1.setLayout(new BoxLayout(p1, BoxLayout.Y_AXIS));
	rmiRadio = UIFactory.CreateRadioButton(getResourceString("label93"));
	// Only in edit mode do the radios get the action commands LicenceServerAdapter tests and join
	// a ButtonGroup; otherwise they are disabled and ungrouped, and only initUI sets their
	// selection.
	if (modifAllowed) {
	    rmiRadio.setActionCommand("rmi");
	    rmiRadio.addActionListener(rbAdapter);
	    bg.add(rmiRadio);
	} else rmiRadio.setEnabled(false);
	p1.add(rmiRadio);
	httpRadio = UIFactory.CreateRadioButton(getResourceString("label94"));
	if (modifAllowed) {
	    httpRadio.setActionCommand("http");
	    httpRadio.addActionListener(rbAdapter);
	    bg.add(httpRadio);
	} else httpRadio.setEnabled(false);
	p1.add(httpRadio);
	JPanel p = new JPanel();
	p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
	JLabel lab = UIFactory.CreateLabel(getResourceString("label92"));
	p.add(lab);
	p.add(p1);
	return p;
    }
	
    ///////////////////////////////////////////////
    /** 
     * Creates the Pool panel
     */
    ///////////////////////////////////////////////
    JPanel createPoolPanel() {
	JPanel p = new JPanel();
	p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
	p.setAlignmentX(LEFT_ALIGNMENT);
	JLabel lab = UIFactory.CreateLabel(getResourceString("label72"));
	lab.setHorizontalAlignment(JLabel.LEFT);
	lab.setAlignmentX(LEFT_ALIGNMENT);
	p.add(lab);
	p.add(Box.createHorizontalStrut(5));
	if (modifAllowed) {
	    poolFld = UIFactory.CreateTextField("", 15);
	} else {
	    poolFld = UIFactory.CreateTextZone(this, lborder, "", 15);
	}
	poolFld.setAlignmentX(LEFT_ALIGNMENT);
	p.add(poolFld);
	// The pool field is shared by both protocols, so its listener writes pool whichever form is
	// shown.
	poolFld.getDocument().addDocumentListener(new FieldAdapter(POOL));
	return p;
    }
	
    ///////////////////////////////////////////////
    /**
     * Creates panel for displaying summary
     */
    ///////////////////////////////////////////////
    JPanel createSummaryPanel() {
	JPanel p = new JPanel();
	p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
	p.setAlignmentX(LEFT_ALIGNMENT);
	JLabel lab = UIFactory.CreateLabel(getResourceString("label96"));
	lab.setHorizontalAlignment(JLabel.LEFT);
	lab.setAlignmentX(LEFT_ALIGNMENT);
	p.add(lab);
	p.add(Box.createHorizontalStrut(5));
	// Always a display zone; its text is written only by buildUrl.
	licenseUrlFld = UIFactory.CreateTextZone(this, lborder, "", 30);
	licenseUrlFld.setAlignmentX(LEFT_ALIGNMENT);
	p.add(licenseUrlFld);
	return p;
    }
	
    ///////////////////////////////////////////////
    /** 
     * Creates RMI panel
     */
    ///////////////////////////////////////////////
    JPanel createRmiPanel() {
	// add radio buttons
	ButtonGroup gb = new ButtonGroup();
	JPanel galPanel = new JPanel();
	galPanel.setLayout(new JBGridLayout(3, 1, 5,7));
	galPanel.setBorder(new CompoundBorder(UIConstant.emptyBorder5, 
					      UIConstant.loweredEtchedBorder));
	/* components that will be disabled / enabled by the radio buttons */
	ComponentEnabler ce1 = new ComponentEnabler();
	ComponentEnabler ce2 = new ComponentEnabler();
	// multicast radio button
	useMultiCastRadio = UIFactory.CreateRadioButton(getResourceString("label70"));
	if (modifAllowed) {
	    useMultiCastRadio.addActionListener(ce1);
	    useMultiCastRadio.setActionCommand("usemulti");
	} else useMultiCastRadio.setEnabled(false);
	useMultiCastRadio.addActionListener(rbAdapter);
	gb.add(useMultiCastRadio);
	galPanel.add(useMultiCastRadio);
	dontUseMultiCastRadio = UIFactory.CreateRadioButton(getResourceString("label71"));
	if (modifAllowed) {
	    dontUseMultiCastRadio.addActionListener(ce2);
	    dontUseMultiCastRadio.setActionCommand("dontusemulti");
	} else dontUseMultiCastRadio.setEnabled(false);
	dontUseMultiCastRadio.addActionListener(rbAdapter);
	gb.add(dontUseMultiCastRadio);
	galPanel.add(dontUseMultiCastRadio);

	JPanel p = new JPanel();
	p.setLayout(new JBGridLayout(2, 2, 15, 7));
	p.setBorder(new EmptyBorder(0, 30, 0, 0));
	    
	serverLab = UIFactory.CreateLabel(getResourceString("label68"));
	serverLab.setHorizontalAlignment(JLabel.RIGHT);
	serverLab.setAlignmentX(RIGHT_ALIGNMENT);
	ce1.add(serverLab, false); ce2.add(serverLab, true);
	p.add(serverLab);
	if (modifAllowed) {
	    hostFld = UIFactory.CreateTextField("", 20);
	} else {
	    hostFld = UIFactory.CreateTextZone(this, lborder, "", 20);
	}
	// hostFld and httpHostFld both feed the single host string, and the port fields both feed
	// port, so typing in the visible form overwrites the value the hidden form last set.
	hostFld.getDocument().addDocumentListener(new FieldAdapter(HOST));
	hostFld.setAlignmentX(LEFT_ALIGNMENT);
	ce1.add(hostFld, false); ce2.add(hostFld, true);
	p.add(hostFld);
	    
	portLab = UIFactory.CreateLabel(getResourceString("label69"));
	portLab.setHorizontalAlignment(JLabel.RIGHT);
	portLab.setAlignmentX(RIGHT_ALIGNMENT);
	ce1.add(portLab, false); ce2.add(portLab, true);
	p.add(portLab);
	if (modifAllowed) {
	    portFld = UIFactory.CreateTextField("", 5);
	} else {
	    portFld = UIFactory.CreateTextZone(this, lborder, "", 5);
	}
	portFld.getDocument().addDocumentListener(new FieldAdapter(PORT));
	portFld.setAlignmentX(LEFT_ALIGNMENT);
	ce1.add(portFld, false); ce2.add(portFld, true);
	p.add(portFld);
	galPanel.add(p);

	return galPanel;
    }

    ///////////////////////////////////////////////
    /** 
     * Creates HTTP panel
     */
    ///////////////////////////////////////////////
    JPanel createHttpPanel() {
	JPanel p = new JPanel();
	p.setLayout(new JBGridLayout(3, 2, 15, 7));
	p.setBorder(new CompoundBorder(UIConstant.emptyBorder5, 
				       UIConstant.loweredEtchedBorder));
	//host
	JLabel lab = UIFactory.CreateLabel(getResourceString("label68"));
	lab.setHorizontalAlignment(JLabel.RIGHT);
	lab.setAlignmentX(RIGHT_ALIGNMENT);
	p.add(lab);
	if (modifAllowed) {
	    httpHostFld = UIFactory.CreateTextField("", 20);
	} else {
	    httpHostFld = UIFactory.CreateTextZone(this, lborder, "", 20);
	}
	httpHostFld.getDocument().addDocumentListener(new FieldAdapter(HOST));
	httpHostFld.setAlignmentX(LEFT_ALIGNMENT);
	p.add(httpHostFld);
	//port
	lab = UIFactory.CreateLabel(getResourceString("label69"));
	lab.setHorizontalAlignment(JLabel.RIGHT);
	lab.setAlignmentX(RIGHT_ALIGNMENT);
	p.add(lab);
	if (modifAllowed) {
	    httpPortFld = UIFactory.CreateTextField("", 5);
	} else {
	    httpPortFld = UIFactory.CreateTextZone(this, lborder, "", 5);
	}
	httpPortFld.getDocument().addDocumentListener(new FieldAdapter(PORT));
	httpPortFld.setAlignmentX(LEFT_ALIGNMENT);
	p.add(httpPortFld);
	//URL file
	lab = UIFactory.CreateLabel(getResourceString("label95"));
	lab.setHorizontalAlignment(JLabel.RIGHT);
	lab.setAlignmentX(RIGHT_ALIGNMENT);
	p.add(lab);
	if (modifAllowed) {
	    httpFileFld = UIFactory.CreateTextField("", 30);
	} else {
	    httpFileFld = UIFactory.CreateTextZone(this, lborder, "", 30);
	}
	httpFileFld.getDocument().addDocumentListener(new FieldAdapter(FILE));
	httpFileFld.setAlignmentX(LEFT_ALIGNMENT);
	p.add(httpFileFld);
	return p;
    }

    ///////////////////////////////////////////////
    /** 
     * Inserts the panel 
     */
    ///////////////////////////////////////////////
    void showPanel(int proto) {
	// Each form is built once, on first request, and kept, so values typed into a hidden form
	// survive a switch back; any value other than RMI selects the HTTP form.
	JPanel pane;
	if (proto == RMI) {
	    if (rmiPanel == null) rmiPanel = createRmiPanel();
	    pane = rmiPanel;
	}
	else {
	    if (httpPanel == null) httpPanel = createHttpPanel();
	    pane = httpPanel;
	}
	if (currentPanel != null) {
	    // Already showing: nothing to swap.
	    if (pane == currentPanel) return;
	    mainPanel.remove(currentPanel);
	}
	currentPanel = pane;
	mainPanel.add(pane, BorderLayout.CENTER);
	// The container changed after being laid out, so it must be validated and repainted to show
	// the new form.
	validate();
	repaint();
    }

    ///////////////////////////////////////////////
    /** 
     * Return the URL string representing the license server to be displayed 
     */
    ///////////////////////////////////////////////
    public abstract String getNewUrl();

    ///////////////////////////////////////////////
    /**
     * Loads the URL and fills the panel with it
      */
    ///////////////////////////////////////////////
    public void initValue() {
	// A null URL returns before parsing, leaving mainPanel empty, no radio selected and the state
	// at its initial empty strings with protocol RMI.
	String licUrl = getNewUrl();
	if (licUrl == null) return;
	parseUrl(licUrl);
	showPanel(protocol);
	// Must follow showPanel, which creates the text fields that initUI writes into.
	initUI();
    }

    ///////////////////////////////////////////////
    /** 
     * fill the panel with values 
     */
    ///////////////////////////////////////////////
    void initUI() {
	// Each setText fires this panel's FieldAdapter listeners, so each call below also reassigns
	// the matching shared string and calls setLicenceUrl with the state as it stands at that
	// moment.
	if (protocol == RMI) {
	    rmiRadio.setSelected(true);
	    httpRadio.setSelected(false);
	    // In multicast mode the server and port entries are disabled, since buildUrl ignores host
	    // and port then.
	    boolean multi = rmiMode == MULTICAST;
	    useMultiCastRadio.setSelected(multi);
	    dontUseMultiCastRadio.setSelected(!multi);
	    serverLab.setEnabled(!multi);
	    hostFld.setEnabled(!multi);
	    portLab.setEnabled(!multi);
	    portFld.setEnabled(!multi);
	    hostFld.setText(host);
	    portFld.setText(port);
	}
	else {
	    rmiRadio.setSelected(false);
	    httpRadio.setSelected(true);
	    httpHostFld.setText(host);
	    httpPortFld.setText(port);
	    httpFileFld.setText(urlFile);
	}
	poolFld.setText(pool);
    }

    ///////////////////////////////////////////////
    /** 
     * decode the URL
     */
    ///////////////////////////////////////////////
    void parseUrl(String url) {
	// Everything is reset first, so an empty or null URL, or one that throws MalformedURLException
	// before any getter runs, ends as RMI multicast with empty host and pool and port 1099; an
	// exception after some getters have run keeps the values already set.
	protocol = RMI;
	host = null;
	port = null;
	pool = null;
	urlFile = null;
	String proto = null;
	if ((url != null) && !url.equals("")) {
	    try {
		URLParser parser  =  new URLParser(url);
		proto = parser.getProtocol();
		if (proto != null) {
		    // The match ignores case; any other protocol counts as RMI, and a null protocol keeps
		    // the RMI default. rmiMode is only recomputed for RMI, so for HTTP it keeps its
		    // earlier value.
		    if (proto.toUpperCase().equals("HTTP")) {
			protocol = HTTP;
			urlFile = parser.getFile();
		    }
		    else protocol = RMI;
		}
		pool = parser.getAnchor();
		host = parser.getHost();
		// The parser returns -1 when there is no port, and the defaults below then apply.
		int p = parser.getPort();
		if (p == -1) port = null;
		else port = Integer.toString(p);
	    } catch (MalformedURLException ex) {
	    }
	}
	if (host == null) host = "";
	if (protocol == RMI) {
	    // For RMI an empty host means multicast: with no host and port -1, the result is rmiMode
	    // MULTICAST, host "" and port "1099".
	    if (host.equals("")) rmiMode = MULTICAST;
	    else rmiMode = NOMULTI;
	}
	if (pool == null) pool = "";
	if (urlFile == null) urlFile = "";

	if (port == null) {
	    if (protocol == RMI) port = "1099";
	    else port = "8080";
	}
    }

    ///////////////////////////////////////////////
    /**
     * Gets a resource string from a fixed resourcebundle file
     */
    ///////////////////////////////////////////////
    protected String getResourceString(String key) {
	// All keys are looked up under the "Preferences." prefix.
	return UIConstant.UIResLoader.getResourceString("Preferences." + key);
    }

    ///////////////////////////////////////////////
    /**
     * Gets an image icon from a fixed resourcebundle file
     */
    ///////////////////////////////////////////////
    protected ImageIcon getImageIcon(String key) {
	return UIConstant.UIResLoader.getImageIcon("Preferences." + key);
    }
    ///////////////////////////////////////////////
    /**
     * Builds the URL from the current values and shows it in the summary field
     */
    ///////////////////////////////////////////////

    public String buildUrl() {
	String url = "";
	if (protocol == RMI && rmiMode == MULTICAST) {
	    url = pool.equals("")?"":"#"+pool;
	} else {
	    if (host.equals("")) url = "";
	    else {
		String sport = port.equals("")?"":":"+port;
		String anchor = pool.equals("")?"":"#"+pool;
		if (protocol == RMI) {
		    url = "rmi://"+host+sport+"/zenvizo/LicenseServer"+anchor;
		} else {
		    // This rewrites the urlFile field itself, so later builds already see the leading
		    // slash.
		    if (!urlFile.startsWith("/"))urlFile="/"+urlFile;
		    url = "http://"+host+sport+urlFile+anchor;
		}
	    }
	}
	// Requires initialize to have created the summary field.
	licenseUrlFld.setText(url);
	return url;
    }
    /**
     * Called by both listeners after each change; the result decides where the current URL goes.
     */
    public abstract void setLicenceUrl();
    

    ///////////////////////////////////////////////
    /**
     * Listener for the radio buttons
     */
    ///////////////////////////////////////////////
    class LicenceServerAdapter implements ActionListener {
	
	/**
	 * Each command acts only when it changes the state, so clicking an already selected radio
	 * neither rebuilds nor stores the URL.
	 */
	public void actionPerformed(ActionEvent e) {
	    String cmd = e.getActionCommand();
	    boolean doBuild = false;
	    boolean sPanel = false;
	    boolean initui = false;
	    if (cmd.equals("usemulti")) 
	    {
		if (rmiMode != MULTICAST) {
		    rmiMode = MULTICAST;
		    doBuild = true;
		}
	    }
	    else if (cmd.equals("dontusemulti")) 
	    {
		if (rmiMode != NOMULTI) {
		    rmiMode = NOMULTI;
		    doBuild = true;
		}
	    }
	    else if (cmd.equals("rmi")) 
	    {
		if (protocol != RMI) {
		    protocol = RMI;
		    if (rmiPanel != null) {
			// host and port still hold HTTP values, so an existing RMI form's fields are read
			// back; the first time, the defaults are used instead and initui pushes them into the
			// new fields.
			host = hostFld.getText();
			port = portFld.getText();
		    } else {
			host = "";
			port = "1099";
			rmiMode = MULTICAST;
			initui = true;
		    }
		    sPanel = true;
		    doBuild = true;
		}
	    }
	    else if (cmd.equals("http")) 
	    {
		if (protocol != HTTP) {
		    protocol = HTTP;
		    if (httpPanel != null) {
			host = httpHostFld.getText();
			port = httpPortFld.getText();
			urlFile = httpFileFld.getText();
		    } else {
			// The host typed in the RMI form, if that form exists, carries over; the port and file
			// take HTTP defaults.
			if (hostFld != null) host  = hostFld.getText();
			else host = "";
			port = "8080";
			urlFile = getResourceString("defaultLicenseUrlExtension");
			initui = true;
		    }
		    sPanel = true;
		    doBuild = true;
		}
	    }
	    // The URL is stored from the updated strings before the form is swapped in.
	    if (doBuild) setLicenceUrl();
	    if (sPanel) {
		showPanel(protocol);
		// initUI only after showPanel, because only then do the new form's fields exist.
		if (initui) initUI();
	    }
	}
    }

    ///////////////////////////////////////////////
    /**
     * Listeners for Field
     */
    ///////////////////////////////////////////////
    class FieldAdapter implements DocumentListener {

	/**
	 * One of HOST, PORT, POOL or FILE, telling update which string to overwrite.
	 */
	int what;
	
	FieldAdapter(int what) {
	    this.what = what;
	}

	/**
	 * Plain text fields do not use attribute changes, which is all this event reports.
	 */
	public void changedUpdate(DocumentEvent e) {
	}
	public void insertUpdate(DocumentEvent e) {
	    update(e);
	}
	public void removeUpdate(DocumentEvent e) {
	    update(e);
	}
	void update(DocumentEvent e) {
	    try {
		Document doc = e.getDocument();
		// The whole text is read rather than the change, so a setText seen as a remove then an
		// insert briefly sets the string to "" before its new value.
		String text = doc.getText(0, doc.getLength());
		if (what == HOST) host = text;
		else if (what == PORT) port = text;
		else if (what == POOL) pool = text;
		else if (what == FILE) urlFile = text;
		// Any exception, including one from setLicenceUrl, is dropped, so the only lasting effect
		// of a failure is whatever string was already assigned.
		setLicenceUrl();
	    } catch (Exception ex) {}
	}
    }

}
