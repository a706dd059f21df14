package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.ClassVersion;

/**
* Preference Dialog.
* An generic JDialog with a "Ok", a "Cancel", a "Apply", a "Reset" and a "Help" button.<br>
* Basically, there are some fields (which will be put in a container) which
* can be edited and there's usually 2 possibilities :<br>
* - accept all editing and close the dialog.<br>
* - cancel all editing and close the dialog.<br>
* Optionnaly, with the use of the "Apply" and "Reset" button :<br>
* apply the change of all fields without closing the dialog,<br>
* reset the values of all fields.<br>
* some styling options can be set by the use of :<br>
* - setButtonText(button, "new text"), where button can be OK, CANCEL, APPLY, RESET, HELP.<br>
* 2 methods are here to handle the virtual button :<br>
* - applyChange() to apply changes,<br>
* - reset() for reset the state of all components.<br>
* Instances created with init = false are unuseable until initialize() is called.<br>
*/
@ClassVersion(date = "23/01/2008", reason = "New feature : flag actionDisabled")
public class JBPrefs extends JDialog {

  // When this flag is true, the cancel, ok, apply and reset pressed buttons
  // methods do nothing.
  private boolean actionDisabled;

  protected JPanel container;
  protected JComponent mainPanel;
  protected Component btnPanel;
  protected boolean validated;
  protected boolean hasHelp;

  protected JButton help, ok, cancel, apply, reset;

  /**
   * Flags are distinct powers of two so they can be OR-ed. For example, OK | CANCEL | HELP = 1 + 2
   * + 8 = 11. getButton, getButtonText and setButtonText expect one single flag, not a
   * combination.
   */
  public static final short OK = 1;
  public static final short CANCEL = 2;
  public static final short APPLY = 4;
  public static final short HELP = 8;
  public static final short RESET = 16;

  /**
   * Stays 0 until a handler records a press. It holds only the last single flag recorded, never a
   * combination.
   */
  protected int buttonPressed = 0;

  protected String labelOK = UIConstant.UIResLoader.getResourceString("UIFactory.labelOK");
  protected String labelApply = UIConstant.UIResLoader.getResourceString("UIFactory.labelApply");
  protected String labelReset = UIConstant.UIResLoader.getResourceString("UIFactory.labelReset");
  protected String labelCancel = UIConstant.UIResLoader.getResourceString("UIFactory.labelCancel");
  protected String labelHelp = UIConstant.UIResLoader.getResourceString("UIFactory.labelHelp");
  protected String helpString;

  /**
  * Simplified constructor (with title = "Preferences" and the OK, Cancel and Help buttons).
  */
  public JBPrefs(Frame frame) {
    this(frame, "Preferences", true, OK | CANCEL | HELP);
  }

  /**
  * Simplified constructor (with the OK, Cancel and Help buttons).
  */
  public JBPrefs(Frame frame, String title) {
    this(frame, title, true, OK | CANCEL | HELP);
  }

  /**
  * Simplified constructor (with the OK, Cancel and Help buttons).
  */
  public JBPrefs(Frame frame, String title, boolean init) {
    this(frame, title, init, OK | CANCEL | HELP);
  }

  /**
  * Simplified constructor.
  */
  public JBPrefs(Frame frame, String title, String helpString) {
    this(frame, title, true, OK | CANCEL | HELP, helpString);
  }

  /**
  * Simplified constructor (with the OK, Cancel and Help buttons).
  */
  public JBPrefs(Frame frame, String title, boolean init, String helpString) {
    this(frame, title, init, OK | CANCEL | HELP, helpString);
  }

  /**
  * Simplified constructor (without help string).
  */
  public JBPrefs(Frame frame, String title, boolean init, int whatBtn) {
    this(frame, title, init, whatBtn, null);
  }

  /**
  * Constructor.
  */
  public JBPrefs(Frame frame, String title, boolean init, int whatBtn, String helpString) {
    // Always modal, so setVisible(true) blocks the caller until the dialog is hidden.
    super(frame, title, true);

    setActionDisabled(false);
    this.helpString = helpString;

    if (frame == null) {
      // Should not happen, but does rarely: trace where the call comes from.
      (new Exception("-- DEBUG -- Informer Martin...")).printStackTrace();
    }
    // With init false no button or container exists yet. initialize must run before any button
    // accessor, and before setMainPanel can add anything.
    if (init)
      initialize(frame, whatBtn);

    // The window close box does nothing on its own here. Closing goes through DialogAdapter to
    // CancelPressed, so actionDisabled also blocks closing the window.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new DialogAdapter());
  }   // Frame constructor

  /**
  * Simplified constructor (with title = "Preferences" and the OK, Cancel and Help buttons).
  */
  public JBPrefs(Dialog dlog) {
    this(dlog, "Preferences", true, OK | CANCEL | HELP);
  }

  /**
  * Simplified constructor (with the OK, Cancel and Help buttons).
  */
  public JBPrefs(Dialog dlog, String title) {
    this(dlog, title, true, OK | CANCEL | HELP);
  }

  /**
  * Simplified constructor (with the OK, Cancel and Help buttons).
  */
  public JBPrefs(Dialog dlog, String title, boolean init) {
    this(dlog, title, init, OK | CANCEL | HELP);
  }

  /**
  * Simplified constructor (use only the buttons refered by the whatBtn flag).
  */
  public JBPrefs(Dialog dlog, String title, boolean init, int whatBtn) {
    this(dlog, title, init, whatBtn, null);
  }

  /**
  * Constructor.
  */
  public JBPrefs(Dialog dlog, String title, boolean init, int whatBtn, String helpString) {
    super(dlog, title, true);

    this.helpString = helpString;
    if (dlog == null) {
      // Should not happen, but does rarely: trace where the call comes from.
      (new Exception("-- DEBUG -- Informer Martin...")).printStackTrace();
    }
    if (init)
      initialize(dlog, whatBtn);
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new DialogAdapter());
  }   // Dialog constructor

  /**
  * Perform the creation of all the component, should be called first if you use
  * JBPrefs simpleConstructor. <br>
  * The dialog is centered.
  */
  protected void initialize() {
    initialize((Frame)null);
  }

  /**
  * Perform the creation of all the component, should be called first if you use
  * JBPrefs simpleConstructor. <br>
  * The dialog is centered. With the OK, Cancel and Help buttons.
  */
  protected void initialize(Window wind) {
    initialize(wind, OK | CANCEL | HELP);
  }

  /**
  * Perform the creation of all the component, should be called first if you use
  * JBPrefs simpleConstructor. <br>
  * The dialog is centered.
  */
  protected void initialize(Window wind, int whatBtn) {
    // Content is built and packed first because centering uses the packed size.
    initContent(whatBtn);
    centerDialog(wind);
  } // initialize

  /**
  * Initialize the container of the dialog.
  */
  protected void initContent(int whatBtn) {
    container = new JPanel();
    container.setLayout(new BorderLayout());
    mainPanel = createMainPanel();
    // createMainPanel may return null. The CENTER area then stays empty until setMainPanel
    // supplies a component.
    if (mainPanel != null)
      container.add(mainPanel, BorderLayout.CENTER);
    JPanel p = createButtonPanel(whatBtn, helpString);
    if (p != null)
      container.add(p, BorderLayout.SOUTH);
    getContentPane().add(container);
    pack();
  }

  /**
  * Create the OK, Cancel, Apply, Help button panel...
  * @see #createButtonPanel(int)
  */
  protected JPanel createButtonPanel() {
    return createButtonPanel(OK | CANCEL | HELP);
  }

  /**
  * Create the OK, Cancel, Apply, Help button panel...
  * @param what represent the combination of button available flag
  *             exemple : ... createButtonPanel(OK | CANCEL | RESET) ...
  * @see #createButtonPanel(int, String)
  */
  protected JPanel createButtonPanel(int what) {
    return createButtonPanel(what, null);
  }

  /**
  * Create the OK, Cancel, Apply, Help button panel...
  * With the OK, Cancel and Help buttons.
  * @param helpString : Help instruction
  */
  protected JPanel createButtonPanel(String helpString) {
    return createButtonPanel(OK | CANCEL | HELP, helpString);
  }

  /**
  * Create the OK, Cancel, Apply, Help button panel...
  * @param what represent the combination of button available flag
  *             exemple : ... createButtonPanel(OK | CANCEL | RESET) ...
  * @param helpString : "helpSetName|helpID", used to enable the Help button
  */
  protected JPanel createButtonPanel(int what, String helpString) {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BorderLayout());

    if ((what & HELP) != 0) {
      JPanel p1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      // One row with any number of columns gives equal-width buttons with 5-pixel gaps.
      JPanel p2 = new JPanel(new GridLayout(1, 0, 5, 5));

      String[] parts = null;
      String helpID = null;
      String help_SetName = null;

      // A null or malformed helpString leaves the set name and id null, and any tokenize exception
      // is swallowed. Only a split into exactly two parts is used; anything else leaves the Help
      // button disabled.
      try {
        // helpString is of the form "helpSetName|helpID"
        parts = UIFactory.tokenize(helpString, "|");
        if ((parts != null) && (parts.length == 2)) {
          help_SetName = parts[0];
          helpID = parts[1];
        }
      } catch (Exception ex) {}

      HelpBroker hb = null;

      if (help_SetName != null) {
        hb = getHelpBroker(help_SetName);
      }

      help = UIFactory.CreateButton(labelHelp);
      // Help is enabled only when both the broker and the id were found.
      if ((hb != null) && (helpID != null)) {
        hb.enableHelpOnButton(help, helpID, null);
        hasHelp = true;
      } else
        hasHelp = false;
      // HelpPressed only records HELP. Showing the help is wired separately by enableHelpOnButton.
      help.addActionListener(
          new ActionListener() {

            public void actionPerformed(ActionEvent e) {
              HelpPressed();
            }
          });

      p2.add(help);
      p1.add(p2);
      help.setEnabled(hasHelp());
      buttonPanel.add(p1, BorderLayout.WEST);
    }

    JPanel p1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel p2 = new JPanel(new GridLayout(1, 0, 5, 5));

    // The order of these checks fixes the left-to-right order: OK, Apply, Reset, Cancel, whatever
    // order the flags were combined in.
    if ((what & OK) != 0) {
      ok = UIFactory.CreateButton(labelOK);
      ok.addActionListener(
          new ActionListener() {

            public void actionPerformed(ActionEvent e) {
              OKPressed();
            }
          });
      p2.add(ok);

      // Associate the OK button to the "enter" key
      getRootPane().setDefaultButton(ok);
    }

    if ((what & APPLY) != 0) {
      apply = UIFactory.CreateButton(labelApply);
      apply.addActionListener(
          new ActionListener() {

            public void actionPerformed(ActionEvent e) {
              ApplyPressed();
            }
          });
      // Apply starts disabled and is disabled again after a successful apply. Nothing in this
      // class re-enables it, so a subclass must enable it when a field changes.
      apply.setEnabled(false);
      p2.add(apply);
    }

    if ((what & RESET) != 0) {
      reset = UIFactory.CreateButton(labelReset);
      reset.addActionListener(
          new ActionListener() {

            public void actionPerformed(ActionEvent e) {
              ResetPressed();
            }
          });
      p2.add(reset);
    }

    if ((what & CANCEL) != 0) {
      cancel = UIFactory.CreateButton(labelCancel);
      cancel.addActionListener(
          new ActionListener() {

            public void actionPerformed(ActionEvent e) {
              CancelPressed();
            }
          });
      p2.add(cancel);
    }

    p1.add(p2);
    buttonPanel.add(p1, BorderLayout.EAST);
 
    // Always refers to the most recently built panel. setHelpButton relies on this to remove the
    // current one.
    btnPanel = buttonPanel;

    return buttonPanel;
  }

  /**
   * Returns null when the help set cannot be found or loaded, since every exception is swallowed.
   * The lookup uses the class loader of the runtime class, so a subclass searches its own loader.
   */
  public HelpBroker getHelpBroker(String helpSetName) {
    try {
      ClassLoader cl = this.getClass().getClassLoader();
      URL hsURL = HelpSet.findHelpSet(cl, helpSetName);
      HelpSet hs = new HelpSet(null, hsURL);

      return hs.createHelpBroker();
    } catch (Exception ee) {
      return null;
    }
  }

  /**
  * Sometimes this method is null, and means that the container contains no
  * Swing component. Usually, it makes a special treatment for this JComponent
  * to be used in the JBPrefs dialog, then, as this component has been created,
  * call setMainPanel(aJComponent);
  * A subclass would create the real subcomponent of the dialog here.
  * @return null as default implementation.
  */
  protected JComponent createMainPanel() {
    return null;
  }

  public boolean isActionDisabled() {
    return actionDisabled;
  }

  public void setActionDisabled(boolean actionDisabled) {
    this.actionDisabled = actionDisabled;
  }

  /**
  * Use setButtonText to have a personal display for any of the 5 buttons.
  * @param what must be one of the following <br>
  *             JBPrefs.OK, <br>
  *             JBPrefs.CANCEL, <br>
  *             JBPrefs.APPLY, <br>
  *             JBPrefs.HELP, <br>
  *             JBPrefs.RESET. <br>
  * @param txt the text it has to replace with, if you use HTML or something
  *            else, you must alter the appearance of the JButton (see getButton).
  * @see #getButton(int)
  */
  public void setButtonText(int what, String txt) {
    // A null text or an unknown flag is ignored. The named button must have been created, which
    // means its flag was in whatBtn.
    if (txt == null)
      return;
    switch (what) {
      case JBPrefs.OK:
        ok.setText(txt);
        break;
      case JBPrefs.CANCEL:
        cancel.setText(txt);
        break;
      case JBPrefs.APPLY:
        apply.setText(txt);
        break;
      case JBPrefs.HELP:
        help.setText(txt);
        break;
      case JBPrefs.RESET:
        reset.setText(txt);
        break;
      default:
        break;
    }
  }

  /**
  * Use getButtonText when the Button is displaying something else than simple
  * text and you have to support the text of it.
  * @param what must be one of the following <br>
  *             JBPrefs.OK, <br>
  *             JBPrefs.CANCEL, <br>
  *             JBPrefs.APPLY, <br>
  *             JBPrefs.HELP, <br>
  *             JBPrefs.RESET. <br>
  */
  public String getButtonText(int what) {
    // Returns null for an unknown flag or a combination of flags. The named button must exist.
    switch (what) {
      case JBPrefs.OK:
        return (ok.getText());
      case JBPrefs.CANCEL:
        return (cancel.getText());
      case JBPrefs.APPLY:
        return (apply.getText());
      case JBPrefs.HELP:
        return (help.getText());
      case JBPrefs.RESET:
        return (reset.getText());
    }
    return (null);
  }

  /**
  * Get the at<B>what</B> JButton of the Prefrence Dialog.
  * @param what must be one of the following <br>
  *             JBPrefs.OK, <br>
  *             JBPrefs.CANCEL, <br>
  *             JBPrefs.APPLY, <br>
  *             JBPrefs.HELP, <br>
  *             JBPrefs.RESET. <br>
  * @return the at<B>what</B> JButton of the Prefrence Dialog.
  */
  public JButton getButton(int what) {
    // Returns null for an unknown flag or a combination, and also for a button that was not
    // requested in whatBtn.
    switch (what) {
      case JBPrefs.OK:
        return (ok);
      case JBPrefs.CANCEL:
        return (cancel);
      case JBPrefs.APPLY:
        return (apply);
      case JBPrefs.HELP:
        return (help);
      case JBPrefs.RESET:
        return (reset);
    }
    return (null);
  }

  /**
  * To redefine the mainPanel after initialize invocation.
  * The component is added to the container only if no mainPanel was set before.
  */
  public void setMainPanel(JComponent comp) {
    // The component goes into the container only the first time, and only once initialize has
    // built the container.
    if ((mainPanel == null) && (container != null)) {
      container.add(comp, BorderLayout.CENTER);
    }
    mainPanel = comp;
    // Validate before pack so that pack measures the new content.
    getRootPane().validate();
    pack();
    repaint();
  }

  /**
  * To retreive the mainPanel after initialize invocation.
  */
  public JComponent getMainPanel() {
    return (mainPanel);
  }

  /**
  * To retreive the buttonPanel (South) after initialize invocation.
  */
  public Component getButtonPanel() {
    return (btnPanel);
  }

  protected void centerDialog() {
    centerDialog(null);
  }

  protected void centerDialog(Window wind) {
    UIFactory.CenterDialog(wind, this);
  }

  /**
  * Set the size of the dialog with minimum and maximum values and optionally
  * center the dialog according to the Frame or Dialog to which it belongs.
  * @param width the preferred dialog width
  * @param height the preferred dialog height
  * @param centerOnOwner center on owner if true.
  */
  public void show(int width, int height, int maxWidth, int maxHeight, boolean centerOnOwner) {
    UIFactory.SetMiniMaxiSize(this, width, height, maxWidth, maxHeight);
    if (centerOnOwner)
      UIFactory.CenterDialog(getOwner(), this);
    setVisible(true);
  }

  /**
  * Set the size of the dialog and optionally center the dialog according
  * to the Frame or Dialog to which it belongs.
  * The maximum value is set to the dimension of the screen less 100 pixels
  * @param width the preferred dialog width
  * @param height the preferred dialog height
  * @param centerOnOwner center on owner if true.
  */
  public void show(int width, int height, boolean centerOnOwner) {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Caps the size at the screen minus 100 pixels. For example, a 1920x1080 screen gives a
    // maximum of 1820x980.
    show(width, height, screenSize.width - 100, screenSize.height - 100, centerOnOwner);
  }

  /**
  * Shows or hides this component depending on the value of parameter b.
  * @param b If true, shows this component; otherwise, hides this component.
  * @see java.awt.Component#isVisible
  */
  @Override
  public void setVisible(boolean b) {
    // Every showing starts not validated, so isValidated after a modal show reflects only that
    // session.
    if (b)
      setValidated(false);
    super.setVisible(b);
  }

  @Override
  protected JRootPane createRootPane() {
    // JDialog calls createRootPane during its own construction, before this class's fields are
    // initialised. The listener touches them only when Escape is actually pressed.
    ActionListener escapeListener = new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            CancelPressed();
          }
        };

    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    JRootPane rootPane = new JRootPane();
    // Escape anywhere in the window acts as Cancel, including being blocked by actionDisabled.
    rootPane.registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    return rootPane;
  }

  // -------------------------- Event Handling ---------------------

  /**
  * Method to be overridden, called BEFORE the attribute validated is set and
  * before the visibility of the dialog is set to false.
  * This method will be executed when the OK or Apply event occured.<br>
  * Return value will determine whether the rest of the code should be executed.
  * @return true, as default implementation.
  */
  public boolean applyChange() {
    // Returning false keeps the dialog open and leaves validated and buttonPressed unchanged.
    return (true);
  }

  /**
  * Reset method.
  * Return value will determine whether the rest of the code should be executed.
  * @return true, as default implementation.
  */
  public boolean reset() {
    return (true);
  }

  /**
  *  Set the button pressed, used in button listeners.
  */
  public void setButtonPressed(int n) {
    buttonPressed = n;
  }

  /**
  *  Return the button pressed.
  */
  public int getButtonPressed() {
    return (buttonPressed);
  }

  /**
  * Processes Help button pressed by user.
  */
  public void HelpPressed() {
    setButtonPressed(HELP);
  }

  /**
  * Processes Cancel button pressed by user.
  */
  public void CancelPressed() {
    // This one check blocks the Cancel button, the Escape key and the window close box alike.
    if (isActionDisabled())
      return;
    setButtonPressed(CANCEL);
    setVisible(false);
    // After dispose the fields stay readable, so the caller can still query getButtonPressed and
    // isValidated.
    dispose(); // Recovering memory
  }

  /**
  * Processes OK button pressed by user.
  * The method @see{applyChange} is namely called when the user want to
  * persist its entries and to exit from the dialog.
  */
  public void OKPressed() {
    if (isActionDisabled())
      return;

    // validated and buttonPressed are set before hiding, so they are in place when the modal
    // setVisible(true) returns to the caller.
    if (applyChange()) {
      setValidated(true);
      setButtonPressed(OK);
      setVisible(false);
      dispose(); // Recovering memory
    }
  }

  /**
  * Processes Apply button pressed by user.
  */
  public void ApplyPressed() {
    if (isActionDisabled())
      return;

    if (applyChange()) {
      setValidated(true);
      setButtonPressed(APPLY);
      // The apply button must exist, meaning APPLY was in whatBtn.
      apply.setEnabled(false);
    }
  }

  /**
  * Processes Reset button pressed by user.
  */
  public void ResetPressed() {
    if (isActionDisabled())
      return;

    // RESET is recorded only when reset() agrees. validated is not touched.
    if (reset()) {
      setButtonPressed(RESET);
    }
  }

  /**
  * Returns whether the modal dialog was validated or not.
  */
  public boolean isValidated() {
    return validated;
  }

  public void setValidated(boolean b) {
    validated = b;
  }

  public boolean hasHelp() {
    return (hasHelp);
  }

  /**
   * Overrides the decision made in createButtonPanel. The button state follows only if the help
   * button was created.
   */
  public void setHasHelp(boolean b) {
    hasHelp = b;
    if (help != null)
      help.setEnabled(hasHelp);
  }

  /**
   * Requires initialize to have run so that container is set. The panel is rebuilt with OK, Cancel
   * and Help only, whatever set was requested at construction, and the button fields are replaced.
   */
  public void setHelpButton(String help) {
    helpString = help;
    container.remove(getButtonPanel());
    container.add(createButtonPanel(helpString), BorderLayout.SOUTH);
  }

  // -------------------------- Adapter --------------------------

  class DialogAdapter extends WindowAdapter {
    public void windowClosing(WindowEvent e) {
      CancelPressed();
    }
  }

  // ----------------------- Static methods --------------------------

  public static JBPrefs CreateJBPrefs(Component comp, String title, JComponent mainPane) {
    // w and h of 0 mean no minimum size.
    return (CreateJBPrefs(comp, title, mainPane, 0, 0));
  }

  public static JBPrefs CreateJBPrefs(Component comp, String title, JComponent mainPane, String helpString) {
    return (CreateJBPrefs(comp, title, mainPane, 0, 0, helpString));
  }

  /**
  * This method creates a JBPrefs dialog box whose main panel wraps mainPane.
  * <p>
  * The Dialog or Frame of the parent component is used for the JBPrefs
  * window Owner.
  * <p>
  * The JBPrefs window is centered on its owner.
  * @param comp the component whose Dialog or Frame owns the dialog (can be null).
  * @param title is the title of the JBPrefs dialog.
  * @param mainPane the component displayed in the dialog.
  * @param w minimum length of dialog (0 to disable minimum size)
  * @param h minimum height of dialog (0 to disable minimum size)
  */
  public static JBPrefs CreateJBPrefs(Component comp, String title, JComponent mainPane, int w, int h) {
    return (CreateJBPrefs(comp, title, mainPane, w, h, OK | CANCEL | HELP));
  }

  public static JBPrefs CreateJBPrefs(
                          Component comp,
                          String title,
                          JComponent mainPane,
                          int w,
                          int h,
                          String helpString) {
    return CreateJBPrefs(comp, title, mainPane, w, h, OK | CANCEL | HELP, helpString);
  }

  /**
  * This method creates a JBPrefs dialog box whose main panel wraps mainPane.
  * <p>
  * The Dialog or Frame of the parent component is used for the JBPrefs
  * window Owner.
  * <p>
  * The JBPrefs window is centered on its owner.
  * @param comp the component whose Dialog or Frame owns the dialog (can be null).
  * @param title is the title of the JBPrefs dialog.
  * @param mainPane the component displayed in the dialog.
  * @param w minimum length of dialog (0 to disable minimum size)
  * @param h minimum height of dialog (0 to disable minimum size)
  * @param whatBtn represent the combination of button available flag
  *                exemple : ... createButtonPanel(OK | CANCEL | RESET) ...
  */
  public static JBPrefs CreateJBPrefs(
                          Component comp,
                          String title,
                          JComponent mainPane,
                          int w,
                          int h,
                          int whatBtn) {
    return CreateJBPrefs(comp, title, mainPane, w, h, whatBtn, null);
  }

  public static JBPrefs CreateJBPrefs(
                          Component comp,
                          String title,
                          JComponent mainPane,
                          int w,
                          int h,
                          int whatBtn,
                          String helpString) {
    // An owning Dialog is used when one is found; otherwise the dialog falls back to a Frame.
    Dialog parentDlog = UIFactory.GetDialog(comp);
    JBPrefs dlog;

    if (parentDlog != null) {
      dlog = new JBPrefs(parentDlog, title, true, whatBtn, helpString);
    } else {
      dlog = new JBPrefs(UIFactory.GetFrame(comp), title, true, whatBtn, helpString);
    }
    JPanel p = new JPanel(new BorderLayout());
    // mainPane is wrapped, so getMainPanel returns the bordered wrapper, not mainPane itself.
    p.setBorder(UIConstant.doubleCompBorder);
    p.add(mainPane, BorderLayout.CENTER);
    dlog.setMainPanel(p);
    // This shall be done after the main panel has been set
    UIFactory.SetMinimumSize(dlog, w, h);
    // Center the dialog window
    UIFactory.CenterDialog(dlog.getOwner(), dlog);
    return (dlog);
  }

}   // End of JBPrefs
