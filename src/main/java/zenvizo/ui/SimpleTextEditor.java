/*
 * Builds a Swing panel that edits one plain-text file, with a toolbar, menu, status bar and print
 * and font actions registered by name in a UIToolsBuilder. The constructor fills a PrefsModel with
 * defaults and registers the actions. It then builds the text area, toolbar, status bar and menu,
 * and only after that loads the file. Edits arrive as document events that set the modified flag,
 * which also enables the save action; load, close and exit check that flag and offer to save
 * first. Font preference changes arrive as property-change events and rebuild the text font. main
 * parses -f and -c, reads preferences from XML and shows the panel in a frame.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import zenvizo.convert.XMLJava;
import zenvizo.ui.util.AppCloser;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIToolsBuilder;
import zenvizo.util.FileUtility;

/**
 * A simple Text Editor.
 */
public class SimpleTextEditor extends JPanel implements JBToolAppli, PropertyChangeListener, DocumentListener {

  JButton load;
  JTextArea textArea;
  JScrollPane scroll;
  PrintSupport printSupport;
  /**
   * File that load reads and save writes; null means the next save asks for a path first.
   */
  File currentFile;
  /**
   * True after any insert or remove in the document, and false after a load, a successful save or
   * a close; it is only changed through setModified, so the save action's enabled state follows
   * it.
   */
  boolean modified;
  JBStatusBar statusBar;

  /**
   * Created lazily by initFileChooser unless supplied through setFileChooser, and reused for every
   * open and save dialog.
   */
  JBFileChooser fileChooser;
  /**
   * During construction this stays the panel's own instance; initModel copies values from a
   * caller's model into it rather than adopting that model.
   */
  protected PrefsModel prefsModel = new PrefsModel();
  protected UIToolsBuilder toolsBuilder;
  protected UIDefaultResourceTool resourceTool;

  public SimpleTextEditor() {
    this(null, null, null);
  }

  public SimpleTextEditor(File file) {
    this(file, null, null);
  }

  /**
  * Creates a Text Editor JPanel.
  */
  public SimpleTextEditor(File file, PrefsModel model, PrintSupport ps) {
    // Runs first so that PrintSupport below is built from a model that already holds every print
    // and font key. With a null model each getProperty call throws NullPointerException, so every
    // key takes its default.
    initModel(model);

    if (ps == null) {
      printSupport = new PrintSupport(prefsModel);
    } else {
      printSupport = ps;
    }
    // Font keys changed later come back through propertyChange.
    prefsModel.addPropertyChangeListener(this);

    // Must come before the create methods, which read toolsBuilder and resourceTool.
    initialize();
    setLayout(new BorderLayout());
    JPanel pane = new JPanel();
    pane.setLayout(new BorderLayout());

    // A NullPointerException from any part is swallowed, so the panel still shows the remaining
    // parts.
    try {
      pane.add(createMainComponent(), BorderLayout.CENTER);
    } catch (NullPointerException ex) {
    }
    try {
      pane.add(createToolbar(), BorderLayout.NORTH);
    } catch (NullPointerException ex) {
    }
    // Kept in a field because setCurrentFile writes the path into it.
    statusBar = createStatusbar();
    try {
      pane.add(statusBar, BorderLayout.SOUTH);
    } catch (NullPointerException ex) {
    }
    add(pane, BorderLayout.CENTER);
    try {
      add(createMenubar(), BorderLayout.NORTH);
    } catch (NullPointerException ex) {
    }
    // Loading comes after createMainComponent because setText needs textArea and scroll.
    if (file != null) {
      setCurrentFile(file);
    }
    // Needs textArea, so it comes after the main component is built.
    initFont();
    // Covers the case with no file: the save action is disabled until the first edit.
    setModified(false);
  }

  public void initialize() {
    resourceTool = new UIDefaultResourceTool(UIConstant.UIResLoader, "UIFactory.", false);
    toolsBuilder = new UIToolsBuilder();
    //---------------------------------------------------------------------
    // Toolbar building
    //---------------------------------------------------------------------
    // Create a toolbar : the string defines the tools hierarchy
    toolsBuilder.addToolbar("toolbar", "load save | doprint prsetup | fontprefs | help");
    //---------------------------------------------------------------------
    // Main Menubar Building
    //---------------------------------------------------------------------
    // Create the menubar : the string indicates the hierarchy
    toolsBuilder.addMenu("file", "load$C+O save$C+S - doprint$C+P prsetup - fontprefs - close$C+F4 exit$A+F4");
    //=====================================
    // Action building
    //=====================================
    String key = "load";  // item name
    // Each key is later looked up through getAction; setModified depends on "save" being
    // registered here.
    toolsBuilder.addAction(key, new FileIOAction(key));
    key = "save";  // item name
    toolsBuilder.addAction(key, new FileIOAction(key));
    key = "doprint";  // item name
    toolsBuilder.addAction(key, new PrintAction(key, this));
    key = "prsetup";  // item name
    toolsBuilder.addAction(key, new PrintAction(key, this));
    key = "fontprefs";  // item name
    // The preferences action is given the process's working directory.
    File dir = new File(System.getProperty("user.dir"));
    toolsBuilder.addAction(key, new PrefsAction(key, this, dir));
    // The second word, jbfont, is one of the two commands that showPrefs handles.
    toolsBuilder.addActionCommand("fontprefs", key + " " + "jbfont");
    key = "close";  // item name
    toolsBuilder.addAction(key, new ExitAction(key));
    key = "exit";  // item name
    toolsBuilder.addAction(key, new ExitAction(key));
    key = "help";  // item name
    toolsBuilder.addAction(key, new HelpAction(key, this, this));
  }

  public JToolBar createToolbar() {
    JBToolBar tb = new JBToolBar(resourceTool, toolsBuilder, true);
    // Builds the buttons from the toolbar hierarchy string registered in initialize.
    tb.createTools(toolsBuilder.getToolString("toolbar"));
    return tb;
  }

  public JComponent createMainComponent() {
    textArea = new JTextArea();
    // initFont replaces this font at the end of the constructor when a jbfont preference is set.
    textArea.setFont(UIConstant.mediumMSFont);
    textArea.setWrapStyleWord(true);
    // From here on, every insert or remove marks the editor modified.
    textArea.getDocument().addDocumentListener(this);
    scroll = new JScrollPane(textArea);
    return scroll;
  }

  public JMenuBar createMenubar() {
    JBMenuBar menubar = new JBMenuBar(resourceTool, toolsBuilder);
    menubar.createMenus("file");
    return menubar;
  }

  public JBStatusBar createStatusbar() {
    return new JBStatusBar();
  }

  /**
   * Returns the dialog's choice; close and load compare it with the JOptionPane YES and NO
   * constants and treat any other value as cancel.
   */
  protected int confirmSave() {
    Object[] message = new Object[1];
    message[0] = UIFactory.CreateLabel(UIConstant.UIResLoader.getResourceString("UIFactory.label007"));
    return UIFactory.YesNoCancelDialogSimple(this, message, 0);
  }

  /**
   * Yes saves, No discards. Cancel, closing the dialog, or a save that does not complete returns
   * false and keeps the text and current file.
   */
  public boolean close() {
    if (modified) {
      int ret = confirmSave();
      if (ret == JOptionPane.YES_OPTION) {
        save();
        // save leaves modified true when its dialog is cancelled or the write fails, so closing
        // stops here.
        if (modified) {
          return false;
        }
      } else if (ret != JOptionPane.NO_OPTION) {
        return false;
      }
    }
    // Clears the text and the status bar and marks the editor unmodified.
    setCurrentFile(null);
    return true;
  }

  public void exit() {
    if (close()) {
      // Disposes the frame that holds this panel, then ends the process with status 0; when close
      // returns false nothing happens.
      UIFactory.GetFrame(this).dispose();
      System.exit(0);
    }
  }

  /**
   * Copies each print and font key from model into this panel's own prefsModel and uses the
   * default whenever reading a key throws. askprn is normalised, so any value other than a
   * case-insensitive "true" becomes "false".
   */
  void initModel(PrefsModel model) {
    // PrintPrefs part of the Prefs
    try {
      prefsModel.setProperty("prnfont", model.getProperty("prnfont"));
    } catch (Exception ex) {
      prefsModel.setProperty("prnfont", "Monospaced");
    }
    try {
      prefsModel.setProperty("prnfontsize", model.getProperty("prnfontsize"));
    } catch (Exception ex) {
      prefsModel.setProperty("prnfontsize", "12");
    }
    try {
      prefsModel.setProperty("prnfontstyle", model.getProperty("prnfontstyle"));
    } catch (Exception ex) {
      prefsModel.setProperty("prnfontstyle", "plain");
    }
    try {
      if (new Boolean(model.getProperty("askprn")).booleanValue()) {
        prefsModel.setProperty("askprn", "true");
      } else {
        prefsModel.setProperty("askprn", "false");
      }
    } catch (Exception ex) {
      prefsModel.setProperty("askprn", "true");
    }
    try {
      prefsModel.setProperty("jbfont", model.getProperty("jbfont"));
    } catch (Exception ex) {
      prefsModel.setProperty("jbfont", "Monospaced");
    }
    try {
      prefsModel.setProperty("jbfontsize", model.getProperty("jbfontsize"));
    } catch (Exception ex) {
      prefsModel.setProperty("jbfontsize", "12");
    }
    try {
      prefsModel.setProperty("jbfontstyle", model.getProperty("jbfontstyle"));
    } catch (Exception ex) {
      prefsModel.setProperty("jbfontstyle", "plain");
    }
  }

  public Action getAction(String cmd) {
    return toolsBuilder.getAction(cmd);
  }

  public void setModified(boolean b) {
    // Keeps the save action enabled only while there are unsaved changes.
    getAction("save").setEnabled(b);
    modified = b;
  }

  public JTextComponent getTextArea() {
    return textArea;
  }

  /**
   * Replacing the text fires document events that set modified to true; loaders reset the flag
   * afterwards.
   */
  public void setText(String str) {
    textArea.setText(str);
  }

  public String getText() {
    return textArea.getText();
  }

  public PrefsModel getPrefsModel() {
    return prefsModel;
  }

  /**
   * A null model is ignored. The listener moves from the old model to the new one, initModel then
   * copies the new model's keys back into it with defaults where reading fails, and PrintSupport
   * switches to it as well.
   */
  public void setPrefsModel(PrefsModel model) {
    if (model != null) {
      if (prefsModel != null) {
        prefsModel.removePropertyChangeListener(this);
      }
      prefsModel = model;
      prefsModel.addPropertyChangeListener(this);
      initModel(prefsModel);
      if (printSupport != null) {
        printSupport.setPrefsModel(prefsModel);
      }
    }
  }

  public void showAbout() {
  }

  /**
   * Print errors are shown in a warning dialog instead of being passed on.
   */
  public void doPrint() {
    try {
      printSupport.print(textArea.getText());
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(this, ex.toString(), "Warning", JOptionPane.WARNING_MESSAGE);
    }
  }

  // For Help
  public String getHelpsetName() {
    return "popo";
  }

  // For FileChooser
  public void initFileChooser() {
    // The chooser is created once; later calls only preselect the current file.
    if (fileChooser == null) {
      fileChooser = UIFactory.getJBFileChooser();
      fileChooser.setAcceptAllFileFilterUsed(true);
    }
    if (currentFile != null) {
      fileChooser.setSelectedFile(currentFile);
    }
  }

  public JBFileChooser getSharedFileChooser() {
    initFileChooser();
    return fileChooser;
  }

  public void setFileChooser(JBFileChooser fc) {
    fileChooser = fc;
  }

  public File getCurrentFile() {
    return currentFile;
  }

  /** read file and set the text area to the file's contents unless file is null, in which case it clear out the text area */
  public void setCurrentFile(File f) {
    // currentFile is assigned even when the path is missing or is a directory. The text is then
    // cleared, but a later save writes to that path. A file that cannot be read leaves currentFile
    // and the text unchanged.
    try {
      if ((f != null) && (f.exists()) && (f.isFile())) {
        byte[] b = FileUtility.ReadFile(f);
        currentFile = f;
        setText(new String(b));
        try {
          statusBar.setStatus(currentFile.getAbsolutePath());
        } catch (NullPointerException x) {
        } // ok to ignore
      } else {
        currentFile = f;
        setText("");
        try {
          statusBar.setStatus("");
        } catch (NullPointerException x) {
        } // ok to ignore
      }
      // Loading the text fired document events that set modified, so the flag is reset here, which
      // also disables save. Any exception in this block is swallowed.
      setModified(false);
      ScrollBarSetter setter = new ScrollBarSetter(scroll);
      setter.start();
    } catch (Exception ex) {
    }
  }

  /**
   * Same Yes/No/Cancel rule as close(); Cancel or closing the dialog leaves the current text and
   * file as they are.
   */
  public void load() {
    if (modified) {
      int ret = confirmSave();
      if (ret == JOptionPane.YES_OPTION) {
        save();
        if (modified) {
          return;
        }
      } else if (ret != JOptionPane.NO_OPTION) {
        return;
      }
    }
    // The chooser preselects the current file, and FILES_ONLY stops a directory from being chosen.
    initFileChooser();
    fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    if (fileChooser.showDialog(this, null) == JFileChooser.APPROVE_OPTION) {
      // Cancelling the chooser keeps the current text; choosing a path that does not exist clears
      // the text, as setCurrentFile does.
      setCurrentFile(fileChooser.getSelectedFile());
    }
  }

  public void save() {
    File f = null;
    // Only unnamed text opens the chooser; otherwise the text is written straight to currentFile.
    if (currentFile == null) {
      initFileChooser();
      fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
      fileChooser.setAcceptAllFileFilterUsed(true);
      fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      if (fileChooser.showDialog(this, null) == JFileChooser.APPROVE_OPTION) {
        f = fileChooser.getSelectedFile();
        // currentFile is set before the write, so it keeps the chosen path even if the write below
        // fails.
        currentFile = f;
      }
    } else {
      f = currentFile;
    }
    // f stays null when the chooser is cancelled; nothing is written and modified stays true,
    // which close and load treat as a cancelled save.
    if (f != null) {
      try {
        // A failure is shown and setModified(false) is skipped, so the save action stays
        // enabled.
        FileUtility.WriteFile(f, textArea.getText());
        setModified(false);
      } catch (Exception ex) {
        JOptionPane.showMessageDialog(this, ex.toString(), "Warning", JOptionPane.WARNING_MESSAGE);
      }
    }
  }

  // ========================================================
  // Preferences
  // ========================================================
  public void showPrefs(String command) {
    GeneralPreferences gprefs = null;

    // Only "jbfont" and "prsetup" open a dialog, passing 8 and 1 to GeneralPreferences; any other
    // command does nothing.
    if (command.equals("jbfont")) {
      gprefs = new GeneralPreferences(getPrefsModel(), UIFactory.GetJFrame(this), 8);
    } else if (command.equals("prsetup")) {
      gprefs = new GeneralPreferences(getPrefsModel(), UIFactory.GetJFrame(this), 1);
    }
    if (gprefs != null) {
      gprefs.setVisible(true);
      gprefs = null;
    }
  }

  // ========================================================
  // PropertyChangeListener implementation
  // ========================================================
  void initFont() {
    // Without a jbfont value the current font is left as it is.
    String fName = getPrefsModel().getProperty("jbfont");
    if (fName != null) {
      String style = null;
      try {
        style = getPrefsModel().getProperty("jbfontstyle");
      } catch (Exception ex) {
      }
      if (style == null) {
        style = "plain";
      }
      // Only "plain" gives a plain font; any other style, for example "italic", gives bold.
      int st = style.equals("plain") ? Font.PLAIN : Font.BOLD;
      int sz;
      try {
        // A missing or non-numeric size, such as "large", falls back to 12.
        sz = Integer.parseInt(getPrefsModel().getProperty("jbfontsize"));
      } catch (Exception ex) {
        sz = Integer.parseInt("12");
      }
      textArea.setFont(new Font(fName, st, sz));
    }
  }

  public void propertyChange(PropertyChangeEvent e) {
    String propName = e.getPropertyName();

    // Only the three editor-font keys rebuild the font; every other key, including the print keys,
    // is ignored here.
    if (propName.equals("jbfont") || propName.equals("jbfontsize") || propName.equals("jbfontstyle")) {
      initFont();
    }
  }

  // ========================================================
  // DocumentListener implementation
  // ========================================================
  public void changedUpdate(DocumentEvent e) {
  }

  /**
   * Inserts and removals mark the editor modified; attribute-only changes go to changedUpdate,
   * which does nothing.
   */
  public void insertUpdate(DocumentEvent e) {
    update(e);
  }

  public void removeUpdate(DocumentEvent e) {
    update(e);
  }

  void update(DocumentEvent e) {
    try {
      // Any exception from setModified is swallowed, so editing carries on.
      setModified(true);
    } catch (Exception ex) {
    }
  }

  public static void main(String[] args) {
    try {
      String vers = System.getProperty("java.version");
      if (vers.compareTo("1.4") < 0) {
        System.err.println("!!!" + "WARNING: This program needs to be run with a 1.4 or higher version Virtual Machine " + "!!!");
        System.exit(-1);
      }
      UIFactory.PrintJavaEnv();
      String fname = null;
      String cnf = null;
      boolean bFile = false;
      boolean bCnf = false;
      // Each -c or -f makes the next argument its value, and a later flag overrides an earlier
      // one. For example, -f notes.txt -c mine sets fname to notes.txt and cnf to mine. Any other
      // argument that does not follow a flag prints the syntax and exits with -2; a flag at the
      // end with no value is ignored.
      for (int i = 0; i < args.length; i++) {
        if (args[i].equals("-c")) {
          bFile = false;
          bCnf = true;
          continue;
        }
        if (args[i].equals("-f")) {
          bFile = true;
          bCnf = false;
          continue;
        }

        if (bCnf) {
          cnf = args[i];
          bCnf = false;
          continue;
        } else if (bFile) {
          fname = args[i];
          bFile = false;
          continue;
        }
        System.err.println("args[" + i + "]:" + args[i] + " Unknown option");
        System.err.println("Syntax : SimpleTextEditor [ -f file ] [ -c prefs_file ]");
        System.exit(-2);
      }

      // model is the model from which all preferences/configurations are derived
      PrefsModel model = null;
      boolean showWarning = true;
      // Without -c, the default prefs.xml is tried and a missing or unreadable file is passed over
      // silently; with -c the problem is shown in a warning box.
      if (cnf == null) {
        cnf = "prefs.xml";
        showWarning = false;
      }
      String mess = null;
      try {
        File fprefs = new File(cnf);
        // If the name as given does not exist, .xml is appended, so -c mine reads mine.xml.
        if (!fprefs.exists()) {
          fprefs = new File(cnf + ".xml");
        }
        if (fprefs.exists()) {
          String res = new String(FileUtility.ReadFile(fprefs));
          // The XML is converted to an object and cast to PrefsModel; any failure leaves model
          // null, so the editor uses its defaults.
          model = (PrefsModel) new XMLJava().convert(res, null);
        } else {
          mess = "Can't find " + cnf;
        }
      } catch (Exception ex) {
        mess = ex.getMessage();
      }
      if (showWarning && (mess != null)) {
        UIFactory.WarningBox(null, "Warning", mess);
      }

      File file = null;
      if (fname != null) {
        file = new File(fname);
        // A path that is missing or is a directory is dropped, so the editor starts empty with no
        // current file.
        if (!file.exists() || !file.isFile()) {
          file = null;
        }
      } else {
        fname = " ";
      }
      UIFactory.SetDefaultLookAndFeel();
      SimpleTextEditor editor = new SimpleTextEditor(file, model, null);

      JFrame frame = new JFrame();
      frame.setTitle("SimpleTextEditor");
      // Closing the window does nothing by itself; the AppCloser listener built with the editor
      // handles it.
      frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
      frame.addWindowListener(new AppCloser(editor));
      frame.setContentPane(editor);

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      frame.pack();
      // The packed size is clipped to the screen width minus 10 and height minus 40, and the frame
      // is centred for that size; the size is then set to 640 by 480 without moving the frame.
      int w = Math.min(frame.getSize().width, screenSize.width - 10);
      int h = Math.min(frame.getSize().height, screenSize.height - 40);
      frame.setLocation((screenSize.width - w) / 2, (screenSize.height - h) / 2);
      frame.setSize(640, 480);
      frame.setVisible(true);
    } catch (Throwable t) {
      System.err.println("Unexpected exception:" + t);
      t.printStackTrace();
      System.exit(-2);
    }
  }

  // =====================================================================
  class FileIOAction extends AbstractAction {
    FileIOAction(String name) {
      super(name);
    }

    /**
     * Chooses by the event's action command rather than by the action's name; any other command
     * does nothing.
     */
    public void actionPerformed(ActionEvent ae) {
      String cmd = ae.getActionCommand();
      if (cmd.equals("load")) {
        load();
      } else if (cmd.equals("save")) {
        save();
      }
    }
  }

  // =====================================================================
  class ExitAction extends AbstractAction {
    ExitAction(String name) {
      super(name);
    }

    /**
     * close clears the editor but leaves the frame open, while exit also ends the process; both
     * ask before discarding unsaved text.
     */
    public void actionPerformed(ActionEvent ae) {
      String cmd = ae.getActionCommand();
      if (cmd.equals("close")) {
        close();
      } else if (cmd.equals("exit")) {
        exit();
      }
    }
  }
}
