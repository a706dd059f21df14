/*
 * Builds a grid form for a remote SMTP account and keeps a PrefsModel in step with it. Each text
 * field gets a ModelAdapter that copies its whole text into the model's volatile properties on
 * every insert or remove. The authentication checkbox and the security radio buttons write their
 * values from actionPerformed instead. Rows follow the order of keys: the port shares the host
 * row, and the user and password rows are enabled only while authentication is on. The check
 * button reads the settings back from the model, passes them to MailUtility.checkSmtp and shows
 * the outcome in a message box.
 */
package zenvizo.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import zenvizo.ui.util.UIFactory;
import zenvizo.util.ClassVersion;
import zenvizo.util.MailUtility;
import zenvizo.util.Utility;

/**
  * A panel for configure SMTP server
  *
  * @context Configuration software
  * @usage   to configure remote SMTP account
  * @param   pModel : the model
  * @param   withFrom : if true add 'From' field
*/


@ClassVersion(
      date   = "27/03/2008",
      reason = "Initialisation"
)
public class SmtpServerPanel extends JBGridLayoutPanel implements ActionListener
{
  private PrefsModel pModel;
  /**
   * One MailUtility per panel, reused by every check; the constructor turns its debug output on.
   */
  private MailUtility mailUtil;
  /**
   * Column widths for the text field at the same index in keys; the zeros belong to the checkbox
   * row and the radio-button row, which take no width.
   */
  private int[] size = { 25, 15, 0, 20, 10, 0 };
  /**
   * Property keys and resource names, one per form row. The constructor branches on the index, so
   * this order must hold: 0 From, 1 host, 2 auth flag, 3 user, 4 password, 5 security.
   */
  private String[] keys = {
    "sWFrom",
    "sWRemoteSmtp",
    "smtpAuth",
    "sWRemoteSmtpUser",
    "sWRemoteSmtpPass",
    "sWRemoteSmtpSecurity"
  };
  
  private JCheckBox smtpAuth;
  private JRadioButton securityNone;
  private JRadioButton securityTryTls;
  private JRadioButton securityTls;
  private JRadioButton securitySsl;
  /**
   * Label and field pairs for the user row (slot 0, from keys index 3) and the password row (slot
   * 1, from index 4), toggled together when the auth checkbox changes.
   */
  private JLabel[] lauth = new JLabel[2];
  private JTextField[] fauth = new JTextField[2];
  private JTextField smtpPort;

  public SmtpServerPanel(PrefsModel pModel, boolean withFrom)
  {
    this.pModel = pModel;
    mailUtil = new MailUtility();
    mailUtil.setDebug(true);
    // A null or non-"true" value parses to false (case is ignored), so the credential rows start
    // disabled unless the model holds "true".
    boolean useAuth = Boolean.parseBoolean(
      (String) pModel.getVolatileProperty(keys[2])
    );
    setFill(GridBagConstraints.NONE);
    setAnchor(GridBagConstraints.NORTHWEST);
    for(int i = 0; i < keys.length; i++) {
      String l = keys[i];
      JLabel lab = UIFactory.CreateLabel(getResourceString(l) + " : ");
      // Only the user and password labels are kept, so that actionPerformed can enable them later.
      if(i == 3 || i == 4) {
        lauth[i - 3] = lab;
        lab.setEnabled(useAuth);
      }
      // Without withFrom, the From row is skipped entirely: there is no label here and no
      // changeLine at the end of this iteration.
      if(i > 0 || withFrom) addLabel(lab);
      if(i== 0) {
        if(withFrom) {
          JTextField fld = UIFactory.CreateTextField(
            (String) pModel.getVolatileProperty(keys[i]),
            size[i]
          );
          fld.getDocument().addDocumentListener(
            new ModelAdapter(
              keys[i],
              pModel
            )
          );
          add(fld);
        }
      } else if(i == 1) {
        // panel with two JTextField and a JLabel
        JPanel p1 = new JPanel();
        p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
        JTextField fld = UIFactory.CreateTextField(
          (String) pModel.getVolatileProperty(keys[i]),
          size[i]
        );
        fld.getDocument().addDocumentListener(
          new ModelAdapter(
            keys[i],
            pModel
          )
        );
        p1.add(fld);
        p1.add(Box.createHorizontalStrut(5));
        lab = UIFactory.CreateLabel(getResourceString("sWRemoteSmtpPort") + " : ");
        p1.add(lab);
        // Numeric field limited to 0..65535, written to the model under its own key rather than
        // through keys.
        smtpPort = UIFactory.CreateJBTextField(
          JBTextField.NUMBERED_FIELD,
          (String) pModel.getVolatileProperty("sWRemoteSmtpPort"),
          5
        );
        ((JBTextField) smtpPort).setMin(0);
        ((JBTextField) smtpPort).setMax(65535);
        // Port edits reach the model through this adapter, including text set by setSmtpPort.
        smtpPort.getDocument().addDocumentListener(
          new ModelAdapter(
            "sWRemoteSmtpPort",
            pModel
          )
        );
        p1.add(smtpPort);
        add(p1);
      } else if(i == 2) {
        // The checkbox itself has no text; the row label built from keys[2] names it.
        smtpAuth = UIFactory.CreateCheckBox(
          "", useAuth
        );
        smtpAuth.setActionCommand("smtpAuth");
        smtpAuth.addActionListener(this);
        add(smtpAuth);
      } else if(i == 4) {
        JTextField fld = UIFactory.CreatePasswordField(
          (String) pModel.getVolatileProperty(keys[i]),
          size[i]
        );
        fld.getDocument().addDocumentListener(
          new ModelAdapter(
            keys[i],
            pModel
          )
        );
        fld.setEnabled(useAuth);
        fauth[1] = fld;
        add(fld);
      } else if(i == 5) {
        // panel with radio buttons for security type
        ButtonGroup grp = new ButtonGroup();
        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Index into MailUtility.SECURITY. It stays 0, which selects the None button, when the
        // stored value is absent or matches no entry.
        int security = 0;
        // Any failure while reading, such as a stored value that is not a String, leaves the
        // default 0.
        try {
          String s = (String) pModel.getVolatileProperty("sWRemoteSmtpSecurity");
          for(int ii = 0; ii < MailUtility.SECURITY.length; ii++) {
            if(MailUtility.SECURITY[ii].equals(s)) {
              security = ii;
              break;
            }
          }
        } catch(Exception e) {
        }
        // The four buttons follow the order of MailUtility.SECURITY, indices 0 to 3, which
        // actionPerformed relies on when it stores SECURITY[n].
        securityNone = UIFactory.CreateRadioButton(
          getResourceString("securityNone"),
          security == 0
        );
        securityNone.setName("securityNone");
        securityNone.setActionCommand("securityNone");
        securityNone.addActionListener(this);
        grp.add(securityNone);
        p1.add(securityNone);
        securityTryTls = UIFactory.CreateRadioButton(
          getResourceString("securityTryTls"),
          security == 1
        );
        securityTryTls.setName("securityTryTls");
        securityTryTls.setActionCommand("securityTryTls");
        securityTryTls.addActionListener(this);
        grp.add(securityTryTls);
        p1.add(securityTryTls);
        securityTls = UIFactory.CreateRadioButton(
          getResourceString("securityTls"),
          security == 2
        );
        securityTls.setName("securityTls");
        securityTls.setActionCommand("securityTls");
        securityTls.addActionListener(this);
        grp.add(securityTls);
        p1.add(securityTls);
        securitySsl = UIFactory.CreateRadioButton(
          getResourceString("securitySsl"),
          security == 3
        );
        securitySsl.setName("securitySsl");
        securitySsl.setActionCommand("securitySsl");
        securitySsl.addActionListener(this);
        grp.add(securitySsl);
        p1.add(securitySsl);
        
        add(p1);
      } else {
        JTextField fld = UIFactory.CreateTextField(
          (String) pModel.getVolatileProperty(keys[i]),
          size[i]
        );
        fld.getDocument().addDocumentListener(
          new ModelAdapter(
            keys[i],
            pModel
          )
        );
        // Only index 3 reaches this branch, since the other indices have their own; the user field
        // goes into fauth slot 0.
        if(i == 3) {
          fauth[0] = fld;
          fld.setEnabled(useAuth);
        }
        add(fld);
      }
      if(i > 0 || withFrom) changeLine();
    }
    // The check row is added whether or not withFrom is set.
    JLabel lab = UIFactory.CreateLabel(getResourceString("checkSmtp") + " : ");
    addLabel(lab);
    JButton check = UIFactory.CreateButton(getResourceString("check"));
    check.setName("check");
    check.setActionCommand("check");
    check.addActionListener(this);
    add(check);
    changeLine();
    terminate();
    // Dumps every volatile property to standard error at start-up, masking only the password key.
    Enumeration iter = getPrefsModel().volatileKeys();
    while(iter.hasMoreElements()) {
      String key = (String) iter.nextElement();
      // the password is not written out
      Object value = "sWRemoteSmtpPass".equals(key) ? "****" : getProperty(key);
      System.err.println("INIT <" + key + ">=<" + value + ">");
    }
    System.err.println();
    System.err.println();
  }

  /**
   * Dispatches on the action commands set in the constructor. The auth checkbox toggles both
   * credential rows and stores "true" or "false". Each security button resets the port for its
   * mode, then stores the matching SECURITY entry and the port text. The check button runs a test
   * connection.
   */
  public void actionPerformed(ActionEvent e)
  {
    if("smtpAuth".equals(e.getActionCommand())) {
      boolean b = smtpAuth.isSelected();
      for(int i = 0; i < 2; i++) {
        lauth[i].setEnabled(b);
        fauth[i].setEnabled(b);
      }
      pModel.setVolatileProperty("smtpAuth", Boolean.toString(b));
    } else if("securityNone".equals(e.getActionCommand())) {
      // setSmtpPort runs first so that the port written next matches the newly selected mode;
      // setting the text also fires the port field's ModelAdapter with the same value.
      setSmtpPort();
      pModel.setVolatileProperty("sWRemoteSmtpSecurity", MailUtility.SECURITY[0]);
      pModel.setVolatileProperty("sWRemoteSmtpPort", smtpPort.getText());
    } else if("securityTryTls".equals(e.getActionCommand())) {
      setSmtpPort();
      pModel.setVolatileProperty("sWRemoteSmtpSecurity", MailUtility.SECURITY[1]);
      pModel.setVolatileProperty("sWRemoteSmtpPort", smtpPort.getText());
    } else if("securityTls".equals(e.getActionCommand())) {
      setSmtpPort();
      pModel.setVolatileProperty("sWRemoteSmtpSecurity", MailUtility.SECURITY[2]);
      pModel.setVolatileProperty("sWRemoteSmtpPort", smtpPort.getText());
    } else if("securitySsl".equals(e.getActionCommand())) {
      setSmtpPort();
      pModel.setVolatileProperty("sWRemoteSmtpSecurity", MailUtility.SECURITY[3]);
      pModel.setVolatileProperty("sWRemoteSmtpPort", smtpPort.getText());
    } else if("check".equals(e.getActionCommand())) {
      // A null result means the check passed; otherwise it holds the error message.
      String res = checkSmtp();
      String title;
      Object[] msg;
      if(res == null) {
        title   = getResourceString("smtpOk");
        msg     = new String[1];
        msg[0]  = title;
      } else {
        title   = getResourceString("smtpError");
        String cause = null;
        if(res.indexOf(':') != -1) {
          // split the message at the first colon
          msg     = new Object[4];
          // For "Connection refused: no route", res becomes "Connection refused" and cause becomes
          // "no route". The empty label in slot 1 separates the bold title from these lines.
          cause   = res.substring(res.indexOf(':') + 1).trim();
          res     = res.substring(0, res.indexOf(':'));
        } else {
          msg     = new Object[3];
        }
        JLabel lab = new JLabel(title);
        lab.setFont(new Font(lab.getFont().getName(), Font.BOLD, lab.getFont().getSize()));
        msg[0]  = lab;
        msg[1]  = new JLabel("");
        msg[2]  = new JLabel(res);
        if(cause != null) msg[3] = new JLabel(cause);
      }
      UIFactory.MessageBox(
        this,
        title,
        msg,
        1
      );
    }
  }
  
  /**
   * Picks the port for the selected mode: 465 for SSL, 587 for TLS, and 25 for both None and Try
   * TLS. It reads the buttons' selection, so it must run after the click has updated the group.
   */
  private void setSmtpPort()
  {
    if(securitySsl.isSelected()) {
      smtpPort.setText("465");
    } else if(securityTls.isSelected()) {
      smtpPort.setText("587");
    } else {
      smtpPort.setText("25");
    }
  }
  
  /**
   * Reads host, credentials, port and security from the model, not from the fields. It calls
   * MailUtility.checkSmtp synchronously on the caller's thread under a wait cursor. It returns
   * null on success or the message of an IllegalArgumentException. Other exceptions propagate, but
   * finally still restores the cursor.
   */
  String checkSmtp()
  {
    Cursor oldcur = getCursor();
    try {
      String host = (String) pModel.getVolatileProperty("sWRemoteSmtp");
      String user = (String) pModel.getVolatileProperty("sWRemoteSmtpUser");
      String pass = (String) pModel.getVolatileProperty("sWRemoteSmtpPass");
      String portString = (String) pModel.getVolatileProperty("sWRemoteSmtpPort");
      int port = 25;
      // A null or empty port falls back to 25. A non-numeric port throws NumberFormatException, a
      // subclass of IllegalArgumentException, so its message becomes the result.
      if(portString != null && portString.length() > 0) port = Integer.parseInt(portString);
      String smtpSecurity = (String) pModel.getVolatileProperty("sWRemoteSmtpSecurity");
      int security = 0;
      // Same lookup as in the constructor: an unknown or null value maps to index 0.
      for(int ii = 0; ii < MailUtility.SECURITY.length; ii++) {
        if(MailUtility.SECURITY[ii].equals(smtpSecurity)) {
          security = ii;
          break;
        }
      }
      // With auth unchecked, null credentials are passed even if the model still holds a user and
      // password.
      if(smtpAuth.isSelected() == false) {
        user = null;
        pass = null;
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      mailUtil.checkSmtp(host, user, pass, port, 10000, security);
      return null;
    } catch(IllegalArgumentException iae) {
      return iae.getMessage();
    } finally {
      setCursor(oldcur);
    }
  }

  public PrefsModel getPrefsModel()
  {
    return pModel;
  }

  public Object getProperty(String key)
  {
    return pModel.getVolatileProperty(key);
  }

  /**
   * Looks up "UIFactory." followed by the name. When that is missing, it reports the name through
   * Utility.PrintException and returns the bare name, so a label never shows null.
   */
  public static String getResourceString(String name)
  {
    String s = UIFactory.getResourceString("UIFactory." + name);
    if(s == null) Utility.PrintException("SmtpServerPanel.getResourceString:<" + name + ">");
    return s != null ? s : name;
  }
  
  /** main for tests */
  
  public final static void main(String[] args)
  {
    try {
      UIManager.setLookAndFeel("de.muntjak.tinylookandfeel.TinyLookAndFeel");
    } catch(Exception e) {
    }
    String locale = null;
      
    PrefsModel model = new PrefsModel();
    model.setVolatileProperty("sWRemoteSmtpPort", "25");
    
    // Each flag consumes the next argument; a flag in last position has no value and is ignored.
    // -u also turns authentication on.
    for(int i = 0; i < args.length; i++) {
      if("-h".equals(args[i]) && i < args.length - 1) {
        model.setVolatileProperty("sWRemoteSmtp", args[++i]);
      } else if("-port".equals(args[i]) && i < args.length - 1) {
        model.setVolatileProperty("sWRemoteSmtpPort", args[++i]);
      } else if("-u".equals(args[i]) && i < args.length - 1) {
        model.setVolatileProperty("sWRemoteSmtpUser", args[++i]);
        model.setVolatileProperty("smtpAuth", "true");
      } else if("-p".equals(args[i]) && i < args.length - 1) {
        model.setVolatileProperty("sWRemoteSmtpPass", args[++i]);
      } else if("-s".equals(args[i]) && i < args.length - 1) {
        model.setVolatileProperty("sWRemoteSmtpSecurity", args[++i]);
      } else if("-l".equals(args[i]) && i < args.length - 1) {
        locale = args[++i];
      } 
    }
    
    // Splits the -l value on underscores: "fr_CA" gives new Locale("fr", "CA", ""), and a single
    // token gives a language-only locale. Any parse error leaves the default locale unchanged.
    if(!UIFactory.isEmptyString(locale)) {
      try {
        String[] str = UIFactory.tokenize(locale, "_");
        Locale loc;
        if(str.length >= 3) {
          loc = new Locale(str[0], str[1], str[2]);
        } else if(str.length == 2) {
          loc = new Locale(str[0], str[1], "");
        } else {
          loc = new Locale(str[0], "", "");
        }
        Locale.setDefault(loc);
      } catch(Exception ex) {
      }
    }

    final SmtpServerPanel smtp = new SmtpServerPanel(model, true);
    
    // Added after the panel is built, so it prints only the changes made while the frame is open.
    model.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        System.err.println("=====> <" + e.getPropertyName() + "> = <" + e.getNewValue() + ">");
      }
    });

    JFrame frame = new JFrame();
    frame.setTitle("SMTP");
    // Centres the 540x200 frame; on a 1920x1080 screen it is placed at (690, 440).
    Dimension scsz = Toolkit.getDefaultToolkit().getScreenSize();
    frame.setSize(540, 200);
    Dimension sz = frame.getSize();
    frame.setLocation(
      scsz.width  / 2 - sz.width  / 2,
      scsz.height / 2 - sz.height / 2
    );
    // Closing is handled by the listener below, which dumps every volatile property and then exits
    // the JVM.
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowListener() {
      public void windowActivated(WindowEvent e) {
      }

      public void windowClosed(WindowEvent e) {
      }

      public void windowClosing(WindowEvent e) {
        Enumeration iter = smtp.getPrefsModel().volatileKeys();
        while(iter.hasMoreElements()) {
          String key = (String) iter.nextElement();
          System.err.println("<" + key + ">=<" + smtp.getProperty(key) + ">");
        }
        System.exit(0);
      }

      public void windowDeactivated(WindowEvent e) {
      }

      public void windowDeiconified(WindowEvent e) {
      }

      public void windowIconified(WindowEvent e) {
      }

      public void windowOpened(WindowEvent e) {
      }

    });
    frame.setContentPane(smtp);
    frame.setVisible(true);
  }
  
  /** notify a change in text field */

  class ModelAdapter implements DocumentListener
  {
    PrefsModel model;
    String key;

    public ModelAdapter(String key, PrefsModel model)
    {
      this.model = model;
      this.key = key;
    }
    
    /**
     * Attribute changes do not alter the text, so they are ignored.
     */
    public void changedUpdate(DocumentEvent e) {}

    public void insertUpdate(DocumentEvent e) { update(e); }

    public void removeUpdate(DocumentEvent e) { update(e); }
    
    /**
     * Copies the document's full current text under key on every insert or removal, so the model
     * holds the field's whole value. A failure to read the text is swallowed and leaves the
     * previous value.
     */
    void update(DocumentEvent e)
    {
      try {
        Document doc = e.getDocument();
        model.setVolatileProperty(key, doc.getText(0, doc.getLength()));
      } catch(Exception ex) {
      }
    }
  }
}
