/*
 * Swing form that shows and edits one ADTServerModel: name, ZENVIZO server name, description,
 * address, protocol, two ports, user and password, plus a server status check. createMainPanel
 * builds every field from the model and attaches a TextFieldAdapter, made with the model and a
 * property key, to each field's document and to the protocol buttons. setADTServerModel repoints
 * those adapters to a new model and initUI refills the fields from it. The panel listens to the
 * model's "serverLoaded" property and makes all controls read-only while it is true. The check
 * button queries the server through ADTUtility and writes the outcome into a status field.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.AccessException;
import java.rmi.NotBoundException;
import java.rmi.ServerException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.text.AbstractDocument;

import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBNumberField;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.Cipher;

/** <p>ADTServerPanel: Panel for editing ADT Server (port, user, password, type).
*
* <p>Title: ZENVIZO ADTServerPanel</p>
* <p>Description: Panel for editing ADT Server.</p>
**/
public class ADTServerPanel extends JPanel implements PropertyChangeListener,
                                                      ActionListener
{
  /**
   * Model the form reads and the adapters are bound to; setADTServerModel replaces it.
   */
  ADTServerModel adtServerModel;
  JBNumberField  portNumberFld;
  JBNumberField  httpPortFld;
  JTextField     addrFld;
  /**
   * descFld and nameFld stay null when useFullPane returns false, so every use of them checks for
   * null.
   */
  JTextField     descFld;
  JTextField     nameFld;
  JTextField     jbSrvNameFld;
  JTextField     usrFld;
  JPasswordField pwdFld;

  /**
   * Protocol buttons share one ButtonGroup and one adapter; each carries its protocol string as
   * its action command.
   */
  JRadioButton   rmiBtn;
  JRadioButton   acpBtn;
  JRadioButton   httpBtn;
  JRadioButton   httpsBtn;

  /**
   * Decides whether the name field may be edited; it is false until setEditablePanel is called, so
   * the name field starts read-only.
   */
  boolean editable;

  JTextField serverStateFld;

  /**
   * mainComp is the grid of fields; tPane wraps it when useTitledPane is true and is then what
   * createMainPanel returns.
   */
  JComponent mainComp;
  JBTitledPanel tPane;

  /** Constructor.
  @param model - ADTServerModel
  @see ADTServerModel
  **/
  public ADTServerPanel(ADTServerModel model)
  {

    // A null model is refused at once, before any listener or widget exists.
    if (model == null) {
      throw new IllegalArgumentException(ADTServerModel.getResourceString("error001"));
    }
    initialize(model);
  }

  /** Initialize UI.
  @param model - ADTServerModel
  @see ADTServerModel
  **/
  void initialize(ADTServerModel model)
  {
     adtServerModel  = model;
     // Only "serverLoaded" is listened to, so no other model property reaches propertyChange.
     adtServerModel.addPropertyChangeListener("serverLoaded", this);

     setLayout(new BorderLayout());
     // createMainPanel assigns every field the other methods use, so initUI, enableAll and
     // setADTServerModel rely on it having run.
     JComponent mainPanel = createMainPanel();
     add(mainPanel, BorderLayout.CENTER);
  }

  /** Set ADTServerModel.
  @param model - ADTServerModel
  @see ADTServerModel
  **/
  public void setADTServerModel(ADTServerModel model)
  {
     // A null model is ignored and the current binding is kept. The old listener is removed first,
     // so the previous model can no longer toggle this panel. The field adapters are pointed at
     // the new model before initUI fills the fields, so the old model is left as it was.
     if (model != null) {
       if (adtServerModel != null) {
         adtServerModel.removePropertyChangeListener("serverLoaded", this);
       }
       adtServerModel = model;
       adtServerModel.addPropertyChangeListener("serverLoaded", this);
       JTextField[] flds = { nameFld, jbSrvNameFld, descFld, addrFld, portNumberFld, httpPortFld, usrFld, pwdFld };
       // The four protocol buttons share one adapter, so reading rmiBtn's action listeners is
       // enough to reach it.
       ArrayList ls = new ArrayList(Arrays.asList(rmiBtn.getActionListeners()));
       for (int i = 0; i < flds.length; i++)
         if (flds[i] != null)
           ls.addAll(Arrays.asList(((AbstractDocument) flds[i].getDocument()).getDocumentListeners()));
       for (int i = 0; i < ls.size(); i++)
         if (ls.get(i) instanceof TextFieldAdapter)
           ((TextFieldAdapter) ls.get(i)).setObjectModel(model);
       initUI();
     }
  }

  /** Initialize UI with data from ADTServerModel.
  **/
  public void initUI()
  {
     // The optional name and description fields are filled only if they were created.
     if (nameFld != null) {
       String str = (adtServerModel.getName() == null) ?
                     "" : adtServerModel.getName();
       nameFld.setText(str);
     }
     String str = (adtServerModel.getZenvizoServerName() == null) ?
                    "" : adtServerModel.getZenvizoServerName();
     jbSrvNameFld.setText(str);
     if (descFld != null) {
       str = (adtServerModel.getDescription() == null) ?
                      "" : adtServerModel.getDescription();
       descFld.setText(str);
     }
     try {
       // A ParseException leaves the number field showing its previous value.
       portNumberFld.setValue(adtServerModel.getPort());
     } catch (ParseException ex) {
     }
     try {
       httpPortFld.setValue(adtServerModel.getHttpPort());
     } catch (ParseException ex) {
     }
     // Each setText raises document events, so the attached adapters are notified of every refill.
     addrFld.setText(adtServerModel.getAddress());
     usrFld.setText(adtServerModel.getUser());
     String epwd = adtServerModel.getEncPassword();
     // The model keeps the password encrypted; it is decrypted with the "ADT" argument for
     // display, and a null value shows an empty field.
     pwdFld.setText((epwd == null) ? "" : Cipher.decrypt("ADT", epwd));
     // In a ButtonGroup, setSelected(false) on the selected button is ignored, so the group is
     // cleared first and a protocol matching none of the four leaves no button selected.
     ButtonGroup bg = ((DefaultButtonModel)rmiBtn.getModel()).getGroup();
     if (bg != null) {
       bg.clearSelection();
     }
     // Example: protocol "https" selects only httpsBtn; since the group was cleared, the three
     // false calls change nothing.
     rmiBtn.setSelected("rmi".equals(adtServerModel.getProtocol()));
     acpBtn.setSelected("acp".equals(adtServerModel.getProtocol()));
     httpBtn.setSelected("http".equals(adtServerModel.getProtocol()));
     httpsBtn.setSelected("https".equals(adtServerModel.getProtocol()));

  }

  /** Set editable flag.
  **/
  public void setEditablePanel(boolean b)
  {
    // Only the name field depends on this flag; the other fields follow enableAll alone.
    if (nameFld != null) {
      if (b) {
        // On a false-to-true change the name field copies the editability of the server name
        // field, which enableAll ties to the "serverLoaded" state, so while a server is loaded the
        // name stays read-only.
        if (!editable) {
          nameFld.setEditable(jbSrvNameFld.isEditable());
        }
      } else {
        // On a true-to-false change the name becomes read-only; calling with the current value
        // updates only the flag.
        if (editable) {
          nameFld.setEditable(false);
        }
      }
    }
    editable = b;
  }

  /** Get titled Panel.
  @return JBTitledPanel
  @see JBTitledPanel
  **/
  public JBTitledPanel getTitledPanel()
  {
    return tPane;
  }

  /** Get main Component.
  @return JComponent
  @see JComponent
  **/
  public JComponent getMainComponent()
  {
    return mainComp;
  }

  /** Test for using titled pane.
  @return boolean
  **/
  public boolean useTitledPane()
  {
    // Fixed at true, so createMainPanel always builds tPane and wraps the grid in it.
    return true;
  }

  /** Test for using full form of panel.
  @return boolean
  **/
  public boolean useFullPane()
  {
    // Fixed at true, so the name and description rows are always built and nameFld and descFld are
    // set.
    return true;
  }

  /** Create Main Component.
  @return JComponent
  @see JComponent
  **/
  public JComponent createMainPanel()
  {
    // titled panel for main
    if (useTitledPane()) {
      // The titled panel is made first so the finished grid can be attached to it at the end.
      tPane =
         PanelFactory.CreateTitledPanel(ADTServerModel.getResourceString("title001"));
      tPane.setLabelPosition(2);
    }
    // layout panel
    JBGridLayoutPanel pane = new JBGridLayoutPanel();
    pane.setBorder(UIConstant.emptyBorder5);

    // Name
    JLabel lab;
    String str;
    // Each row is a right-aligned label added with horizontal fill, then its field added with fill
    // NONE and the arguments 2, 1, true, then changeLine; the rows below follow the same pattern.
    if (useFullPane()) {
      lab = UIFactory.CreateLabel(ADTServerModel.getResourceString("label001"));
      lab.setHorizontalAlignment(SwingConstants.RIGHT);
      lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
      pane.setFill(GridBagConstraints.HORIZONTAL);
      pane.add(lab);
      str = (adtServerModel.getName() == null) ?
                    "" : adtServerModel.getName();
      nameFld = UIFactory.CreateTextField(str, 25);
      // The editable flag is still false while the constructor runs, so the name starts read-only.
      nameFld.setEditable(editable);

      TextFieldAdapter nameAdapter =
          new TextFieldAdapter(adtServerModel, "adtServerName");
      nameFld.getDocument().addDocumentListener(nameAdapter);
      pane.setFill(GridBagConstraints.NONE);
      pane.add(nameFld, 2, 1, true);
      pane.changeLine();
    }
    // ZENVIZO Server Name
    lab = UIFactory.CreateLabel(ADTServerModel.getResourceString("label017"));
    lab.setHorizontalAlignment(SwingConstants.RIGHT);
    lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
    pane.setFill(GridBagConstraints.HORIZONTAL);
    pane.add(lab);
    str = (adtServerModel.getZenvizoServerName() == null) ?
                  "" : adtServerModel.getZenvizoServerName();
    jbSrvNameFld = UIFactory.CreateTextField(str, 25);
    TextFieldAdapter jbSrvNameAdapter =
        new TextFieldAdapter(adtServerModel, "adtServerJbSrvName");
    jbSrvNameFld.getDocument().addDocumentListener(jbSrvNameAdapter);
    pane.setFill(GridBagConstraints.NONE);
    pane.add(jbSrvNameFld, 2, 1, true);
    pane.changeLine();
     // Desc
    if (useFullPane()) {
      lab = UIFactory.CreateLabel(ADTServerModel.getResourceString("label016"));
      lab.setHorizontalAlignment(SwingConstants.RIGHT);
      lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
      pane.setFill(GridBagConstraints.HORIZONTAL);
      pane.add(lab);
      str = (adtServerModel.getDescription() == null) ?
                    "" : adtServerModel.getDescription();
      // The anonymous subclass makes the tooltip the full description, or no tooltip when it is
      // empty, so text longer than the 25 columns can still be read.
      descFld = new JTextField(str, 25) {
          public String getToolTipText() {
            return UIFactory.isEmptyString(getText()) ? null: getText();
          }
        };
      UIFactory.initTextFieldFont(descFld);
      ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
      // Registration is needed because no tooltip text is ever set; without it the overridden
      // getToolTipText would not be asked.
      toolTipManager.registerComponent(descFld);
      TextFieldAdapter descAdapter =
          new TextFieldAdapter(adtServerModel, "adtServerDesc");
      descFld.getDocument().addDocumentListener(descAdapter);
      pane.setFill(GridBagConstraints.NONE);
      // Unlike the other fields, the description field is placed inside a scroll pane.
      pane.add(new JScrollPane(descFld), 2, 1, true);
      pane.changeLine();
    }
    // Address
    lab = UIFactory.CreateLabel(ADTServerModel.getResourceString("label002"));
    lab.setHorizontalAlignment(SwingConstants.RIGHT);
    lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
    pane.setFill(GridBagConstraints.HORIZONTAL);
    pane.add(lab);
    str = (adtServerModel.getAddress() == null) ?
                  "" : adtServerModel.getAddress();
    addrFld = UIFactory.CreateTextField(str, 25);
    TextFieldAdapter addrAdapter =
        new TextFieldAdapter(adtServerModel, "adtServerAddress");
    addrFld.getDocument().addDocumentListener(addrAdapter);
    pane.setFill(GridBagConstraints.NONE);
    pane.add(addrFld, 2, 1, true);
    pane.changeLine();
    // Protocol
    lab = UIFactory.CreateLabel(ADTServerModel.getResourceString("label018"));
    lab.setHorizontalAlignment(SwingConstants.RIGHT);
    lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
    pane.setFill(GridBagConstraints.HORIZONTAL);
    pane.add(lab);

    ButtonGroup bg = new ButtonGroup();
    // One adapter serves all four buttons, which are told apart by their action commands.
    TextFieldAdapter protoAdapter =
        new TextFieldAdapter(adtServerModel, "serverProtocol");

    JPanel p = new JPanel();
    p.setOpaque(false);
    p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

    rmiBtn = UIFactory.CreateRadioButton(" RMI ");
    rmiBtn.setOpaque(false);
    bg.add(rmiBtn);
    rmiBtn.setActionCommand("rmi");
    // Initial selection follows the model; a protocol other than the four strings leaves every
    // button unselected.
    rmiBtn.setSelected("rmi".equals(adtServerModel.getProtocol()));
    rmiBtn.addActionListener(protoAdapter);
    p.add(rmiBtn);
    p.add(Box.createHorizontalStrut(5));
    httpBtn = UIFactory.CreateRadioButton(" HTTP ");
    httpBtn.setOpaque(false);
    bg.add(httpBtn);
    httpBtn.setActionCommand("http");
    httpBtn.setSelected("http".equals(adtServerModel.getProtocol()));
    httpBtn.addActionListener(protoAdapter);
    p.add(httpBtn);
    p.add(Box.createHorizontalStrut(5));
    httpsBtn = UIFactory.CreateRadioButton(" HTTPS ");
    httpsBtn.setOpaque(false);
    bg.add(httpsBtn);
    httpsBtn.setActionCommand("https");
    httpsBtn.setSelected("https".equals(adtServerModel.getProtocol()));
    httpsBtn.addActionListener(protoAdapter);
    p.add(httpsBtn);
    p.add(Box.createHorizontalStrut(5));
    acpBtn = UIFactory.CreateRadioButton(" ACP ");
    acpBtn.setOpaque(false);
    bg.add(acpBtn);
    acpBtn.setActionCommand("acp");
    acpBtn.setSelected("acp".equals(adtServerModel.getProtocol()));
    acpBtn.addActionListener(protoAdapter);
    p.add(acpBtn);
    p.add(Box.createHorizontalStrut(5));

    pane.setFill(GridBagConstraints.NONE);
    pane.add(p, 2, 1, true);

    pane.changeLine();
    // Port
    pane.setFill(GridBagConstraints.HORIZONTAL);
    lab = UIFactory.CreateLabel(ADTServerModel.getResourceString("label003"));
    lab.setHorizontalAlignment(SwingConstants.RIGHT);
    lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
    pane.setFill(GridBagConstraints.HORIZONTAL);
    pane.add(lab);
    // Both port fields accept 1..65535.
    int max = 65535;
    // A zero port is replaced by 1099 in the model itself, so building the panel can change the
    // model it shows.
    if (adtServerModel.getPort() == 0) {
      adtServerModel.setPort(1099);
    }
    portNumberFld = UIFactory.CreateNumberField(adtServerModel.getPort(), 8, 1, max);
    TextFieldAdapter portAdapter =
        new TextFieldAdapter(adtServerModel, "adtServerPort");
    portNumberFld.getDocument().addDocumentListener(portAdapter);
    pane.setFill(GridBagConstraints.NONE);
    pane.add(portNumberFld, 2, 1, true);
    pane.changeLine();
    // HTTP Port
    lab = UIFactory.CreateLabel(ADTServerModel.getResourceString("label019"));
    lab.setHorizontalAlignment(SwingConstants.RIGHT);
    lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
    pane.setFill(GridBagConstraints.HORIZONTAL);
    pane.add(lab);
    max = 65535;
    // The HTTP port gets the same treatment, with 8080 as its default.
    if (adtServerModel.getHttpPort() == 0) {
      adtServerModel.setHttpPort(8080);
    }
    httpPortFld = UIFactory.CreateNumberField(adtServerModel.getHttpPort(), 8, 1, max);
    TextFieldAdapter httpPortAdapter =
        new TextFieldAdapter(adtServerModel, "adtServerHttpPort");
    httpPortFld.getDocument().addDocumentListener(httpPortAdapter);
    pane.setFill(GridBagConstraints.NONE);
    pane.add(httpPortFld, 2, 1, true);
    pane.changeLine();

    pane.addVerticalStrut(20);
    pane.changeLine();
     // User
    lab = UIFactory.CreateLabel(ADTServerModel.getResourceString("label004"));
    lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
    lab.setHorizontalAlignment(SwingConstants.RIGHT);
    pane.setFill(GridBagConstraints.HORIZONTAL);
    pane.add(lab);
    usrFld = UIFactory.CreateTextField(adtServerModel.getUser(), 20);
    TextFieldAdapter usrAdapter =
          new TextFieldAdapter(adtServerModel, "adtServerUser");
    usrFld.getDocument().addDocumentListener(usrAdapter);
    pane.setFill(GridBagConstraints.NONE);
    pane.add(usrFld, 2, 1, true);
    pane.changeLine();
    // Password
    lab = UIFactory.CreateLabel(ADTServerModel.getResourceString("label005"));
    lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
    lab.setHorizontalAlignment(SwingConstants.RIGHT);
    pane.setFill(GridBagConstraints.HORIZONTAL);
    pane.add(lab);
    // A null encrypted password shows as an empty field; otherwise the decrypted text is shown.
    String epwd = adtServerModel.getEncPassword();
    String pwd = "";
    if (epwd != null) {
      pwd = Cipher.decrypt("ADT", epwd);
    }
    pwdFld = UIFactory.CreatePasswordField(pwd, 20);
    TextFieldAdapter pwdAdapter =
       new TextFieldAdapter(adtServerModel, "adtServerPwd");
    pwdFld.getDocument().addDocumentListener(pwdAdapter);
    pane.setFill(GridBagConstraints.NONE);
    pane.add(pwdFld, 2, 1, true);
    pane.changeLine();
    // Server Status
    pane.addVerticalStrut(10, 3, 1);
    pane.changeLine();
    lab = UIFactory.CreateLabel(ADTServerModel.getResourceString("label008"));
    lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
    lab.setHorizontalAlignment(SwingConstants.RIGHT);
    pane.setFill(GridBagConstraints.HORIZONTAL);
    pane.add(lab);
    // The status field starts with a resource text and only checkServerState changes it.
    serverStateFld = UIFactory.CreateTextZone(ADTServerModel.getResourceString("label012"), 30);
    pane.setFill(GridBagConstraints.NONE);
    pane.add(serverStateFld, false);
    JButton btn = UIFactory.CreateButton(ADTServerModel.getResourceString("label011"));
    btn.setActionCommand("check");
    // The panel handles its own button; actionPerformed routes the "check" command to
    // checkServerState.
    btn.addActionListener(this);
    pane.setFill(GridBagConstraints.NONE);
    pane.add(btn, true);
    // spacer
    pane.terminate();
    mainComp = pane;
    // With the title frame the caller gets tPane holding the grid; otherwise it gets the grid
    // itself, and mainComp is the grid in both cases.
    if (useTitledPane()) {
      tPane.setMainComponent(mainComp);
      return tPane;
    } else {
      return mainComp;
    }
  }

  /** Check Server state.
  **/
  void checkServerState()
  {
    // Without a ZENVIZO server name there is nothing to query: an error is shown and the status
    // field is left as it was.
    if (UIFactory.isEmptyString(adtServerModel.getZenvizoServerName())) {
      ADT.showError(ADTServerModel.getResourceString("error002"));
      return;
    }
    // The current cursor is saved and a wait cursor shown; the check runs inline in the action
    // handler, so the panel waits for it.
    Cursor curs = getCursor();
    setCursor(UIConstant.waitCursor);
    try {
      // Outcome mapping: alive and not alive each have a text; NotBoundException, and a
      // ServerException caused by an AccessException, each get their own text; any other exception
      // gets the general failure text.
      boolean b = ADTUtility.isServerAlive(adtServerModel);
      if (b) {
        serverStateFld.setText(ADTServerModel.getResourceString("label009"));
      } else {
        serverStateFld.setText(ADTServerModel.getResourceString("label010"));
      }
    } catch (NotBoundException e) {
        serverStateFld.setText(ADTServerModel.getResourceString("label014"));
    } catch (ServerException sex) {
      if (sex.getCause() != null &&
          sex.getCause() instanceof AccessException) {
        serverStateFld.setText(ADTServerModel.getResourceString("label015"));
      } else {
        serverStateFld.setText(ADTServerModel.getResourceString("label013"));
      }
    } catch (Exception ex) {
        serverStateFld.setText(ADTServerModel.getResourceString("label013"));
    }
    // Every Exception is caught above, so the saved cursor comes back on all those paths.
    setCursor(curs);
  }

  /** Action performed.
  **/
  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();
    // Only the "check" command is handled; other commands are ignored.
    if (cmd.equals("check")) {
      checkServerState();
    }
  }

  /** Set enable state of all UI controls.
  **/
  public void enableAll(boolean b)
  {
    // Every field and button follows b, except the name field, which also needs the editable flag.
    portNumberFld.setEditable(b);
    httpPortFld.setEditable(b);
    jbSrvNameFld.setEditable(b);
    addrFld.setEditable(b);
    if (nameFld != null) {
      // Example: enableAll(true) with editable false leaves the name read-only.
      nameFld.setEditable(b && editable);
    }
    if (descFld != null) {
      descFld.setEditable(b);
    }
    usrFld.setEditable(b);
    pwdFld.setEditable(b);
    rmiBtn.setEnabled(b);
    acpBtn.setEnabled(b);
    httpBtn.setEnabled(b);
    httpsBtn.setEnabled(b);
  }


  /** PropertyChangeListener event handling function
  * @param e - PropertyChangeEvent
  */
  public void propertyChange(PropertyChangeEvent e)
  {
    String propName = e.getPropertyName();
    if (propName.equals("serverLoaded")) {
       // The event value is inverted: a loaded server (true) makes all controls read-only, and
       // false makes them editable again.
       boolean b = !((Boolean)e.getNewValue()).booleanValue();
       enableAll(b);
    }
  }


}
