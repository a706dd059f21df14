/*
 * Builds a preferences panel for an incoming mail account, with host, port, POP or IMAP protocol,
 * SSL, user and password fields on a grid and a button that tests the connection. Each text field
 * copies its text into the shared PrefsModel through a ModelAdapter on every edit. The radio
 * buttons and the SSL checkbox write to the model through actionPerformed, which also resets the
 * port to the standard one for the chosen protocol. The connection test reads every setting back
 * from that model, so it uses the values last entered on screen. A main method builds a model from
 * command-line options and shows the panel in a frame.
 */
package zenvizo.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import zenvizo.ui.util.UIFactory;
import zenvizo.util.ClassVersion;
import zenvizo.util.MailAccount;
import zenvizo.util.MailUtility;
import zenvizo.util.Utility;

@ClassVersion(date = "27/03/2008", reason = "Initialisation")
public class PopServerPanel extends JBGridLayoutPanel implements ActionListener {
    PrefsModel pModel;				// model

	JRadioButton pop3, imap;	// protocol selection buttons
	JCheckBox useSsl;			// use ssl checkbox
	JTextField popPort;			// pop port number text field
	JButton checkMail;			// check button

	MailUtility mailUtil;		// mail utility
	
	// input field size array
	int size[] = { 20, 5,  0, 20, 15, 0 };

	// keys array
	String keys[] = { "userMailHost", "userMailPort", "userMailProto",
	                  "userMailUser", "userMailPass", "checkMail" };

	/**
	 * Constructor
	 */
	public PopServerPanel(PrefsModel pModel) {
		// mail util object
		mailUtil = new MailUtility();

		// save prefs model
		this.pModel = pModel;

		// add subtable
		createMainPanel(pModel);
	}

	/**
	 * Create main panel
	 */
	private void createMainPanel(PrefsModel pModel) {
		// set layout
		setFill(GridBagConstraints.NONE);
		setAnchor(GridBagConstraints.NORTHWEST);

		// add vertical strut
		addVerticalStrut();

		// change line
		changeLine();

		// create components
		for (int i=0; i<keys.length; i++) {
			// text field
			JTextField fld = null;

			// label
			JLabel lab = UIFactory.CreateLabel(getResourceString(keys[i]) +
											   " : ");
			addLabel(lab);

			// Each branch matches one position in keys (2 protocol, 4 password, 5 check button, 1
			// port), so reordering keys means changing these indexes too; index 4 gets a masked
			// field.
			if (i==4) {
				fld = UIFactory.CreatePasswordField((String)pModel.getVolatileProperty(keys[i]), size[i]);
			}
			else if (i==2) {
				ButtonGroup grp = new ButtonGroup();

				// Any stored protocol other than "pop3", including none, is treated as IMAP and
				// written back, so the model and the selected button agree from the start.
				boolean b = "pop3".equals(pModel.getVolatileProperty(keys[i]));
				pModel.setVolatileProperty(keys[i], b ? "pop3" : "imap");
				pop3 = UIFactory.CreateRadioButton("POP", b);
				pop3.setName("pop3");
				pop3.setActionCommand("pop3");
				pop3.addActionListener(this);
				grp.add(pop3);
				add(pop3);

				imap = UIFactory.CreateRadioButton("IMAP", !b);
				imap.setName("imap");
				imap.setActionCommand("imap");
				imap.addActionListener(this);
				grp.add(imap);
				add(imap);

				add(new JLabel(""), 3, 1);

				changeLine();

				addLabel(UIFactory.CreateLabel(getResourceString("userMailSsl") +
											   " : "));

				// SSL starts unchecked unless the model holds a Boolean; a missing value or one of
				// another type throws, and that exception is ignored.
				b = false;
				try {
					b = ((Boolean)pModel.getVolatileProperty("userMailSsl")).booleanValue();
				}
				catch (Exception ex) { }

				useSsl = UIFactory.CreateCheckBox("SSL", b);
				useSsl.setActionCommand("useSsl");
				useSsl.addActionListener(this);
				add(useSsl, 5, 1);
			}
			else if (i==5) {
				checkMail = UIFactory.CreateButton(getResourceString("check"));
				checkMail.setName("check");
				checkMail.setActionCommand("check");
				checkMail.addActionListener(this);
				add(checkMail, 5, 1);
			}
			else if (i==1) {
				// The port field takes only numbers from 0 to 65535, the range of TCP ports, and
				// is kept in popPort so setPopPort can rewrite it.
				fld = UIFactory.CreateJBTextField(JBTextField.NUMBERED_FIELD,
										  (String)pModel.getVolatileProperty(keys[i]),
										  size[i]);
				((JBTextField)fld).setMin(0);
				((JBTextField)fld).setMax(65535);

				popPort = fld;
			}
			else {
				fld = UIFactory.CreateTextField((String)pModel.getVolatileProperty(keys[i]),
												size[i]);
			}

			// input field
			if (fld != null) {
				// Every insertion or removal copies the whole field text into the model under this
				// field's key, so no explicit save step is needed.
				fld.getDocument().addDocumentListener(new ModelAdapter(keys[i], pModel));
				// Host and port are added with 2 rather than 5, and no line break follows the
				// host, so host and port share one row.
				if ((i==0) || (i==1))
					add(fld, 2, 1);
				else
					add(fld, 5, 1);
			}

			// change line
			if (i!=0) changeLine();

			// separator
			if (i==4) {
				// A 20-pixel gap separates the account fields from the check button.
				addVerticalStrut(20);
				changeLine();
			}
		}

		// end of subtable
		terminate();
	}

	/**
	 * Commands other than "check" and "useSsl" come from the two radio buttons, and that branch
	 * reads which button is selected rather than the command text.
	 */
	public void actionPerformed(ActionEvent e) {
		if ("check".equals(e.getActionCommand()))
			checkMail(true);
		else if ("useSsl".equals(e.getActionCommand())) {
			// Toggling SSL changes the standard port too, so the port is recomputed after the
			// model is updated.
			pModel.setVolatileProperty("userMailSsl", new Boolean(useSsl.isSelected()));
			setPopPort();
		}
		else {
			if (pop3.isSelected()) {
				pModel.setVolatileProperty("userMailProto", "pop3");
				setPopPort();
			}
			else {
				pModel.setVolatileProperty("userMailProto", "imap");
				setPopPort();
			}
		}
	}

	/**
	 * Set pop port after pop3 / imap / ssl selection
	 */
	private void setPopPort() {
		// Ports follow the protocol standards: POP3 uses 110, or 995 with SSL; IMAP uses 143, or
		// 993 with SSL. Any port the user typed is overwritten.
		if (pop3.isSelected()) {
			if (useSsl.isSelected())
				popPort.setText("995");
			else
				popPort.setText("110");
		}
		else {
			if (useSsl.isSelected())
				popPort.setText("993");
			else
				popPort.setText("143");
		}

		// setText fires a removal and then an insertion through the ModelAdapter, the first of
		// which stores an empty port; storing the final text here leaves the model holding the new
		// number.
		pModel.setVolatileProperty("userMailPort", popPort.getText());
	}

	/**
	 * check mail connection
	 */
	private void checkMail(boolean repeat) {
		// check mail server connection
		try {
			// The first attempt waits 5000 ms; a retry chosen from the dialog below calls this
			// with repeat false and waits 20000 ms.
			String res = checkMailbox(true,
									  repeat ? 5000 : 20000);
			String[] msg = new String[2];
			msg[0] = getResourceString("mailOk");
			msg[1] = res;

			UIFactory.MessageBox(PopServerPanel.this,
								 getResourceString("mailOk"),
								 msg,
								 JOptionPane.INFORMATION_MESSAGE);
		}
		catch (Exception ex) {
			// Only an unreachable-server message on the first attempt offers a retry; if the retry
			// fails the same way it falls to the plain error box, so retries cannot loop.
			if (repeat &&
				(ex.getMessage() != null) &&
				(ex.getMessage().indexOf("server/port unreachable") != -1)) {
				Object[] m = new Object[8];

				JLabel lab = new JLabel(getResourceString("mailError"));
				lab.setFont(new Font(lab.getFont().getName(), Font.BOLD, lab.getFont().getSize()));
				m[0] = lab;

				lab = new JLabel(getResourceString("serverNotRespond"));
				lab.setFont(new Font(getFont().getName(), Font.BOLD, getFont().getSize()));
				m[1] = new JLabel("");
				m[2] = lab;
				m[3] = new JLabel("");
				m[4] = new JLabel(ex.getMessage());
				m[5] = new JLabel("");
				m[6] = new JLabel(getResourceString("repeatServer1"));
				m[7] = new JLabel(getResourceString("repeatServer2"));

				String[] buttons = { getResourceString("repeat"), getResourceString("abort") };
				int ret = JOptionPane.showOptionDialog(this,
                                    m,
                                    getResourceString("mailError"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.WARNING_MESSAGE,
                                    null,
                                    buttons,
                                    getResourceString("repeat"));
				// Index 0 is the repeat button; abort returns 1 and closing the dialog returns -1,
				// and both end the check.
				if (ret == 0)
					checkMail(false);
			}
			else {
				Object[] msg = new Object[4];

				JLabel lab = new JLabel(getResourceString("mailError"));
				lab.setFont(new Font(lab.getFont().getName(), Font.BOLD, lab.getFont().getSize()));
				msg[0] = lab;
				msg[1] = new JLabel("");

				// The message is split at its last '=' into two lines, each with a leading ':'
				// removed; for example ": login failed = bad password" shows "login failed" and
				// "bad password".
				int col = -1;
				if (ex.getMessage() != null)
					col = ex.getMessage().lastIndexOf('=');
				if (col != -1) {
					String s = ex.getMessage().substring(0, col).trim();
					if (s.startsWith(":")) s = s.substring(1).trim();
					msg[2] = new JLabel(s);

					s = ex.getMessage().substring(col+1).trim();
					if (s.startsWith(":")) s = s.substring(1).trim();
					msg[3] = new JLabel(s);
				}
				else {
					if (ex.getMessage() != null) {
						String s = ex.getMessage().trim();
						if (s.startsWith(":")) s = s.substring(1).trim();
						msg[2] = new JLabel(s);
					}
					else {
						ex.printStackTrace();
						String s = ex.toString().trim();
						if (s.startsWith(":")) s = s.substring(1).trim();
						msg[2] = new JLabel(s);
					}
				}

				UIFactory.AlertBox(PopServerPanel.this,
								   getResourceString("mailError"),
								   msg);
			}
		}
	}

	/**
	 * check mailbox access
	 * @param throwEx boolean
	 * @param timeout int
	 * @return String
	 */
	protected String checkMailbox(boolean throwEx, int timeout) {
		// Returns null when the check passes; with throwEx false an IllegalArgumentException is
		// caught and its message returned instead, while other runtime exceptions reach the
		// caller.
		String ret = null;

		// The cursor saved here is restored in finally, so the wait cursor set before the check is
		// removed even when the check throws.
		Cursor oldcur = getCursor();
		try {
			MailAccount ma = new MailAccount();

			ma.setEmail((String)pModel.getVolatileProperty("userMailEmail"));
			ma.setProto((String)pModel.getVolatileProperty("userMailProto"));
			ma.setHost((String)pModel.getVolatileProperty("userMailHost"));
			try {
				// An empty or non-numeric port skips setPort, so the account keeps whatever port
				// it had by default.
				ma.setPort(Integer.parseInt((String)pModel.getVolatileProperty("userMailPort")));
			}
			catch (Exception ignore) { }
			ma.setUser((String)pModel.getVolatileProperty("userMailUser"));
			ma.setPassword((String)pModel.getVolatileProperty("userMailPass"));
			ma.setSsl((Boolean)pModel.getVolatileProperty("userMailSsl"));
			ma.setEnable(true);

			// change cursor
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			mailUtil.checkMailbox(ma, timeout);
		}
		catch (IllegalArgumentException iae) {
			if (throwEx) throw iae;
			iae.printStackTrace();
			ret = iae.getMessage();
		}
		finally {
			setCursor(oldcur);
		}

		return ret;
	}

	/**
	 * Get prefs model
	 * @return PrefsModel
	 */
	public PrefsModel getPrefsModel() {
    	return pModel;
	}

	/**
	 * Get property of the dialog
	 * @param key String
	 * @return Object
	 */
	public Object getProperty(String key) {
		return pModel.getVolatileProperty(key);
	}

	/**
	 * Get localized resource string
	 * @param name String
	 * @return String
	 */
	public static String getResourceString(String name) {
    	// Keys are looked up with a "UIFactory." prefix; a missing key is reported and the bare
    	// name is returned, so labels never come out null.
    	String s = UIFactory.getResourceString("UIFactory." + name);
    	if (s == null) {
    		Utility.PrintException("PopServerPanel.getResourceString:<"+name+">");
    	}
    	return (s != null) ? s : name;
	}

	/**
	 * Main
	 * @param args String[]
	 */
	public static final void main(String []args) {
		// set look and feel
		try {
			// If this look and feel cannot be loaded, the exception is ignored and the default one
			// stays.
			UIManager.setLookAndFeel("de.muntjak.tinylookandfeel.TinyLookAndFeel");
    	}
    	catch (Exception e) { }

    	// model
		PrefsModel model = new PrefsModel();
		// These defaults match setPopPort's choice for POP3 without SSL, so the port starts
		// consistent with the selected buttons.
		model.setVolatileProperty("userMailPort", "110");
		model.setVolatileProperty("userMailProto", "pop3");
		model.setVolatileProperty("userMailSsl", new Boolean(false));

		// arg parsing
		for (int i=0;i<args.length;i++) {
			// Options that take a value are used only when a value follows; a trailing "-h" with
			// nothing after it is ignored.
			if ("-h".equals(args[i]) && (i<args.length-1)) {
				model.setVolatileProperty("userMailHost", args[++i]);
			}
			else if ("-port".equals(args[i]) && (i<args.length-1)) {
				model.setVolatileProperty("userMailPort", args[++i]);
			}
			else if ("-u".equals(args[i]) && (i<args.length-1)) {
				model.setVolatileProperty("userMailUser", args[++i]);
			}
			else if ("-p".equals(args[i]) && (i<args.length-1)) {
				model.setVolatileProperty("userMailPass", args[++i]);
			}
			else if ("-ssl".equals(args[i])) {
				model.setVolatileProperty("userMailSsl", new Boolean(true));
			}
		}

		// panel
		PopServerPanel smtp = new PopServerPanel(model);

		// build and show frame
		JFrame frame = new JFrame();
		frame.setTitle("POP / IMAP");
		Dimension scsz = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setSize(540, 230);
		Dimension sz = frame.getSize();
		// Centres the frame: on a 1920x1080 screen the 540x230 frame is placed at (690, 425).
		frame.setLocation(scsz.width/2 - sz.width/2,
						  scsz.height/2 - sz.height/2);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setContentPane(smtp);
		frame.setVisible(true);
    }

    /**
     * Model adapter
     */
    class ModelAdapter implements DocumentListener {
		PrefsModel model;
		String key;

		public ModelAdapter(String key, PrefsModel model) {
			this.model = model;
			this.key = key;
		}

		/**
		 * Plain text documents fire changedUpdate only for attribute changes, so only insertions
		 * and removals need to reach the model.
		 */
		public void changedUpdate(DocumentEvent e) { }
		public void insertUpdate(DocumentEvent e) {
			update(e);
		}
		public void removeUpdate(DocumentEvent e) {
			update(e);
		}

		void update(DocumentEvent e) {
			try {
				Document doc = e.getDocument();
				// If getText throws, the exception is ignored and the model keeps its previous
				// value for this key.
				model.setVolatileProperty(key, doc.getText(0, doc.getLength()));
			}
			catch (Exception ex) { }
		}
	}
}
