/*
 * Shows an installation's version data in a Swing window. A ZenvizoVersionBean taken from a
 * JBUpdater feeds a tree of jar, package and class version beans on the left, and a summary panel
 * with a detail area on the right. Each constructor sets up the updater before initAppli and
 * initLayout, because the layout hooks read the bean through getJBUpdater. Selecting a tree node
 * rebuilds the detail area and records the node where the next search starts. Search options and
 * history live in the prefs model, and NodeFinder reads the options each time a search begins. The
 * bean's XML form can be saved to a file or mailed, and the tree can be printed as an indented
 * listing.
 */
package zenvizo.adt.version;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import zenvizo.adt.ADTGeneralTreeRenderer;
import zenvizo.adt.ADTTree;
import zenvizo.adt.RendererHelper;
import zenvizo.convert.JavaXML;
import zenvizo.convert.XMLJava;
import zenvizo.ui.BackgroundImagePanel;
import zenvizo.ui.BasicTableRenderer;
import zenvizo.ui.ComboEditor;
import zenvizo.ui.GeneralPreferences;
import zenvizo.ui.JBAbstractAction;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBFileChooser;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.JBToolAppli;
import zenvizo.ui.MultiFileFilter;
import zenvizo.ui.NamedDocumentAdapter;
import zenvizo.ui.OpenManager;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.PrintSupport;
import zenvizo.ui.SaveManager;
import zenvizo.ui.util.AppCloser;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIToolsBuilder;
import zenvizo.util.ClassVersion;
import zenvizo.util.ClassVersionBean;
import zenvizo.util.FileUtility;
import zenvizo.util.JBGetopt;
import zenvizo.util.JarVersionBean;
import zenvizo.util.ZenvizoVersionBean;
import zenvizo.util.PackageVersionBean;
import zenvizo.util.VersionBean;

@ClassVersion(date = "10/01/2008", reason = "New class")
public class JBVersionBrowser extends JBApplication implements
		TreeSelectionListener {

  /**
   * Alpha is 1 out of 255, so tree cells painted with this background are almost fully see-through
   * and the panel behind them shows.
   */
  static Color transparentColor = new Color(0, 0, 0, 1);

  /**
   * Prefs keys for the search options. Each holds "true" or "false" as written by the setters
   * below, and a missing key reads as false.
   */
  static String kWrapAround = "version.wrap-around";
  static String kSearchJar = "version.search-jar";
  static String kSearchPkg = "version.search-pkg";
  static String kSearchClassName = "version.search-class-name";
  static String kSearchClassComments = "version.search-class-comments";
  static String kCaseSensitive = "version.case-sensitive";
  /**
   * Prefix of the history keys. The entry index is appended, giving version.search-history.0,
   * version.search-history.1 and so on.
   */
  static String kSearchHistory = "version.search-history.";

  /**
   * Detail area under the summary panel; valueChanged empties and refills it on every selection
   * change.
   */
  private JComponent currentContainer;
  /**
   * XML form of the bean, built on the first request and then reused by save and mail for the life
   * of this window.
   */
  private String xmlJbv;
  private JavaXML java2Xml;
  private XMLJava xml2Java;
  private JBUpdater jbup;
  private PrintSupport printSupport;
  /**
   * Search state kept between find and find-next. Only the JBUpdater constructor creates it here;
   * doFind creates it on demand otherwise.
   */
  private NodeFinder finder;
  /**
   * Upper bound on history entries, used both when loading from prefs and when adding a new entry.
   */
  private int maxHistory = 10;
  private ArrayList<String> searchHistory;
  /**
   * Last node of the current selection path, or null before any selection; doFind starts searching
   * from it.
   */
  private DefaultMutableTreeNode selectedNode;
  /**
   * Root of the tree model, captured in createLeftComponent. It stays null when there is no bean,
   * so search and printing need the tree to have been built.
   */
  private DefaultMutableTreeNode rootNode;
  private VersionTree versionTree;

  /**
   * Uses the given updater as is. The finder is built here because the other constructors leave it
   * for doFind to create.
   */
  public JBVersionBrowser(PrefsModel model, JBUpdater jbUpd) {
    super(model, false);
    jbup = jbUpd;
    finder = new NodeFinder();
    initAppli();
    initLayout();
  }

  /**
   * The updater must exist before initAppli and initLayout, because the layout hooks fetch the
   * bean from it. A null bean yields a window with no tree and no main panel.
   */
  public JBVersionBrowser(PrefsModel model, ZenvizoVersionBean jvb) {
    super(model, false);
    initUpdater(jvb);
    initAppli();
    initLayout();
  }

  /**
   * Loads the bean from an XML file. Any read or conversion failure is printed and leaves the bean
   * null, so the window opens without a tree or main panel. This includes XML that does not yield
   * a ZenvizoVersionBean, because the cast failure is caught too.
   */
  public JBVersionBrowser(PrefsModel model, File file) {
    super(model, false);
    ZenvizoVersionBean jvb = null;
    try {
      byte[] bytes = null;
      bytes = FileUtility.ReadFile(file);
      if (bytes != null)
        jvb = (ZenvizoVersionBean) getVersionBeanFromXml(new String(bytes));
    } catch (Exception e) {
      e.printStackTrace();
    }

    initUpdater(jvb);
    initAppli();
    initLayout();
  }

  /**
   * Replaces any existing updater with one bound to this window, the current prefs and jvb, which
   * may be null.
   */
  protected void initUpdater(ZenvizoVersionBean jvb) {
    jbup = new JBUpdater(this, getPrefsModel(), jvb);
  }

  /**
   * Print support needs the prefs model, so it is created before the base class finishes setup.
   * setPrefsModel only forwards to it once it exists.
   */
  public void postInit() {
    printSupport = new PrintSupport(getPrefsModel());
    super.postInit();
  }

  /**
   * Uses the same loader and the same VersionBrowser. prefix as the static getResourceString
   * below.
   */
  protected UIDefaultResourceTool initResourceTool() {
    return new UIDefaultResourceTool(UIConstant.ADTResLoader,
        "VersionBrowser.", false);
  }

  /**
   * Refuses to close while the updater reports a progress context; otherwise the base class
   * decides.
   */
  public boolean close() {
    if (getJBUpdater().getProgressContext() != null)
      return false;
    return super.close();
  }

  /**
   * Closing the document closes the whole window and is subject to the same progress check.
   */
  public void doCloseDocument() {
    close();
  }

  /**
   * A null model is ignored, so the current one stays in place.
   */
  public void setPrefsModel(PrefsModel model) {
    if (model != null) {
      super.setPrefsModel(model);
      if (printSupport != null)
        printSupport.setPrefsModel(getPrefsModel());
    }
  }

  /**
   * Menu switches read by the base class. Print, undo, standard edit, select-all and font menus
   * are dropped; open, save, prefs and exit are kept.
   */
  protected boolean hasPrintMenu() {
    return false;
  }

  protected boolean hasUndoMenu() {
    return false;
  }

  protected boolean hasStandardEditMenu() {
    return false;
  }

  protected boolean hasOpenMenu() {
    return true;
  }

  protected boolean hasSaveMenu() {
    return true;
  }

  protected boolean hasPrefsMenu() {
    return true;
  }

  protected boolean hasSelectAllMenu() {
    return false;
  }

  protected boolean hasFontMenu() {
    return false;
  }

  protected boolean hasExitMenu() {
    return true;
  }

  protected String getEditMenuDesc() {
    return "find findnext";
  }

  /**
   * Lists action keys for the toolbar. checkversion, find and findnext are the keys this class
   * registers in initActions.
   */
  protected String getToolbarDesc() {
    return "checkversion | save saveas | find findnext | prefs";
  }

  /**
   * The exit key is taken from getExitMenuItem, so overriding that method also changes this menu.
   */
  protected String getFileMenuDesc() {
    return "checkversion - save saveas - " + getExitMenuItem();
  }

  protected String getExitMenuItem() {
    return "exit";
  }

  protected String getSaveMenuDesc() {
    return "save saveas";
  }

  protected String getHelpMenuDesc() {
    return "help - ontheweb about - javaenv";
  }

  public boolean canSave() {
    return true;
  }

  public boolean canSaveAs() {
    return true;
  }

  public boolean canSaveAll() {
    return true;
  }

  /**
   * Save writes the XML to a file. The save-as slot instead sends the XML by mail, with the mail
   * icon, its own name and its own tooltip for the saveas key only.
   */
  public SaveManager createSaveManager(UIDefaultResourceTool rsTool,
      UIToolsBuilder uiTool) {
    return new SaveManager(this) {

      public void save() {
        JBVersionBrowser.this.doSave();
      }

      public void saveAs() {
        JBVersionBrowser.this.doMail();
      }

      public String getSaveAsPresentationName() {
        return JBVersionBrowser.getResourceString("saveasName");
      }

      public Icon getSmallIcon(String key) {
        if ("saveas".equals(key))
          return UIFactory.getImageIcon("emailsendIcon");
        return super.getSmallIcon(key);
      }

      public Icon getLargeIcon(String key) {
        if ("saveas".equals(key))
          return UIFactory.getImageIcon("emailsendIcon");
        return super.getLargeIcon(key);
      }

      public String getToolTip(String key) {
        if ("saveas".equals(key))
          return JBVersionBrowser.getResourceString("saveasTip");
        return super.getToolTip(key);
      }
    };
  }

  public OpenManager createOpenManager(UIDefaultResourceTool rsTool,
      UIToolsBuilder uiTool) {
    // Only the close-document label differs from the base manager.
    return new OpenManager(this) {
      public String getCloseDocumentPresentationName() {
        return UIFactory.getResourceString("UIFactory.closeName");
      }
    };
  }

  /**
   * The three keys specific to this window get a VersionBrowserAction that calls back into this
   * object; every other key is built by the base class.
   */
  protected Action createNewAction(String key) {
    if ("checkversion".equals(key) || "find".equals(key)
        || "findnext".equals(key))
      return new VersionBrowserAction(key, this);
    else
      return super.createNewAction(key);
  }

  /**
   * Registers the three extra actions after the base ones, under the same keys that
   * createNewAction recognises, so the menu and toolbar descriptions can refer to them.
   */
  protected void initActions(UIToolsBuilder uiTool) {
    super.initActions(uiTool);
    String key = "checkversion";
    uiTool.addAction(key, createAction(key));
    key = "find";
    uiTool.addAction(key, createAction(key));
    key = "findnext";
    uiTool.addAction(key, createAction(key));
  }

  /**
   * Returns null when there is no bean, which leaves the window without a tree. Otherwise it
   * builds the tree with a renderer whose unselected background is the near-transparent colour.
   * Tree, scroll pane and viewport are made non-opaque so the window background shows through.
   */
  public JComponent createLeftComponent(UIDefaultResourceTool rsTool,
      UIToolsBuilder uiTool) {
    if (getZenvizoVersionBean() == null)
      return null;
    versionTree = new VersionTree(getZenvizoVersionBean()) {
      public TreeCellRenderer getRenderer() {
        return new ADTGeneralTreeRenderer() {
          public Component getTreeCellRendererComponent(JTree tree,
              Object object, boolean isSelected, boolean expanded,
              boolean leaf, int row, boolean hasFocus) {
            JComponent comp = (JComponent) super.getTreeCellRendererComponent(
                tree, object, isSelected, expanded, leaf, row, hasFocus);
            setBackgroundNonSelectionColor(transparentColor);
            return comp;
          }
        };
      }
    };
    versionTree.addTreeSelectionListener(this);
    // Captured once; getRootNode, the finder and printing all work from this node.
    rootNode = (DefaultMutableTreeNode) versionTree.getModel().getRoot();
    String title = getResourceString("label.bibliotheques");
    versionTree.setBackground(getBackground());
    versionTree.setOpaque(false);
    JScrollPane scroll = new JScrollPane(versionTree);
    scroll.setOpaque(false);
    scroll.getViewport().setOpaque(false);
    scroll.setBorder(null);

    JBTitledPanel tp = createTitledPanel(title, scroll, false);
    // The title icon is the one RendererHelper gives for the installation bean as a whole.
    tp.setLabelIcon(RendererHelper.getIcon(getZenvizoVersionBean(), false));
    tp.setOpaque(false);
    return tp;
  }

  public JComponent createCenterPanel(UIDefaultResourceTool rsTool,
      UIToolsBuilder uiTool) {
    // Wraps the base center panel in a background image panel. Its caption is the fixed text
    // followed by the version, or the text alone when there is no bean. The base panel is made
    // non-opaque so the image shows through.
    JComponent comp = super.createCenterPanel(rsTool, uiTool);
    BackgroundImagePanel bgp = BackgroundImagePanel
        .CreateBackgroundImagePanel("Zenvizo "
            + (getZenvizoVersionBean() == null ? ""
                : getZenvizoVersionBean().getZenvizoVersion()),
            "processBuilder-background");
    bgp.setDeltaX(160);
    bgp.setDeltaY(20);
    bgp.setFont(new Font("Arial", Font.ITALIC, 20));
    bgp.setForeground(new Color(160, 183, 202));
    comp.setOpaque(false);
    bgp.add(comp, BorderLayout.CENTER);
    return bgp;
  }

  public JSplitPane createLeftSplitPane() {
    JSplitPane sp = super.createLeftSplitPane();
    sp.setOpaque(false);
    return sp;
  }

  public JComponent createMainPanel(UIDefaultResourceTool rsTool,
      UIToolsBuilder uiTool) {
    // Also null without a bean. The summary sits at the top and currentContainer fills the rest,
    // empty until a tree node is selected.
    if (getZenvizoVersionBean() == null)
      return null;

    JPanel panel = new JPanel(new BorderLayout(5, 5));
    panel.setBorder(UIConstant.emptyBorder5);
    panel.add(createZenvizoVersionPanel(), BorderLayout.NORTH);
    currentContainer = new JPanel(new BorderLayout());
    currentContainer.setOpaque(false);
    panel.add(currentContainer, BorderLayout.CENTER);
    panel.setOpaque(false);
    return panel;
  }

  /**
   * Shared look for every titled panel. The title background is a darker shade of the content's
   * background and the label colour is its inverse, so the label contrasts with it whatever the
   * theme. shrinkable is passed straight through, with down and right arrows for the two states.
   */
  public static JBTitledPanel createTitledPanel(String title,
      Component mainComp, boolean shrinkable) {

    Color titleBackground = mainComp.getBackground().darker();
    Color titleForeground = UIFactory.invert(titleBackground);
    JBTitledPanel tp = new JBTitledPanel(title, titleBackground, shrinkable,
        SwingConstants.HORIZONTAL);
    tp.setShrinkIcon(UIConstant.downArrowIcon);
    tp.setUnshrinkIcon(UIConstant.rightArrowIcon);
    tp.setSimpleClickEnabled(true);
    tp.setLabelColor(titleForeground);
    tp.setLabelPosition(SwingConstants.LEFT);
    tp.setLabelFont(UIFactory.getLabelUIFont());
    tp.setTitleBackgroundPainted(false);
    tp.setTitleBorder(UIConstant.emptyBorder3);
    tp.setBorder(null);
    tp.setMainComponent(mainComp);
    return tp;
  }

  /**
   * Keys enabled when the window opens. findnext is absent, so it stays disabled until doFind
   * finds a match.
   */
  protected String[] enableAtStartup() {
    String[] keys = { "save", "saveas", "checkversion", "find", "exit",
        "closew", "prsetup", "prefs", "about", "javaenv", "website", "support" };
    return keys;
  }

  public String getApplicationName() {
    return "JBVersionBrowser";
  }

  public ImageIcon getLargeIcon() {
    return null;
  }

  public String getPrefix() {
    return "JBVersionBrowser";
  }

  public ImageIcon getSmallIcon() {
    return null;
  }

  public ClassVersionBean[] getVersion() {
    return null;
  }

  /**
   * Always goes through getJBUpdater, so it never fails for lack of an updater, but it returns
   * null when no bean was loaded.
   */
  public ZenvizoVersionBean getZenvizoVersionBean() {
    return getJBUpdater().getZenvizoVersionBean();
  }

  /**
   * Lazily creates an updater with no bean when none was set, so callers never get a null updater.
   */
  public JBUpdater getJBUpdater() {
    if (jbup == null)
      jbup = new JBUpdater(this, getPrefsModel(), null);
    return jbup;
  }

  /**
   * Summary of the installation: its home directory and release number in borderless text fields.
   * It reads the bean without a null check, which is why it is called only from createMainPanel
   * after that method's check.
   */
  protected JComponent createZenvizoVersionPanel() {
    JBGridLayoutPanel pane = new JBGridLayoutPanel(false);
    pane.setBorder(UIConstant.emptyBorder10);
    pane.setFill(GridBagConstraints.NONE);
    pane.setInsets(new Insets(2, 2, 5, 2));
    JLabel lab = UIFactory.CreateLabel(getResourceString("label.installdir"));
    lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
    lab.setHorizontalAlignment(SwingConstants.RIGHT);
    pane.setAnchor(GridBagConstraints.EAST);
    pane.add(lab);
    JTextField fld = UIFactory.CreateTextZone(getZenvizoVersionBean().getHome(),
        45);
    fld.setBorder(null);
    pane.setAnchor(GridBagConstraints.WEST);
    pane.add(fld, true);
    pane.changeLine();
    lab = UIFactory.CreateLabel(getResourceString("label.release"));
    lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
    lab.setHorizontalAlignment(SwingConstants.RIGHT);
    pane.setAnchor(GridBagConstraints.EAST);
    pane.add(lab);
    fld = UIFactory.CreateTextZone(Integer.toString(getZenvizoVersionBean()
        .getVersion()), 5);
    fld.setBorder(null);
    pane.setAnchor(GridBagConstraints.WEST);
    pane.add(fld, true);
    pane.terminate();
    String title = "Zenvizo version "
        + getZenvizoVersionBean().getZenvizoVersion();
    JBTitledPanel tp = createTitledPanel(title, pane, false);
    UIFactory.changeFont(tp.getLabelComponent(), Font.BOLD, 16);
    tp.setTitleColor(getBackground());
    tp.setBorder(new LineBorder(getBackground().darker()));
    return tp;
  }

  /**
   * Stacks the details for the selected path. The jar goes at the top of p1, the package at the
   * top of p2, and the class in p2's centre, so its history table takes the remaining height. Null
   * beans are skipped; with all three null the result is an empty panel.
   */
  protected JComponent createVersionPanel(JarVersionBean jarvb,
      PackageVersionBean pvb, ClassVersionBean cvb) {
    JPanel p1 = new JPanel(new BorderLayout(0, 5));
    p1.setOpaque(false);
    JPanel p2 = new JPanel(new BorderLayout(0, 5));
    p2.setOpaque(false);
    p1.add(p2, BorderLayout.CENTER);
    if (jarvb != null)
      p1.add(createVersionPanel(jarvb), BorderLayout.NORTH);
    if (pvb != null)
      p2.add(createVersionPanel(pvb), BorderLayout.NORTH);
    if (cvb != null)
      p2.add(createVersionPanel(cvb), BorderLayout.CENTER);
    return p1;
  }

  /**
   * Returns null for the installation bean, which has its own summary panel. Every other bean gets
   * name and release rows. Jar beans add a date row and class beans add a history table.
   */
  public static JComponent createVersionPanel(VersionBean versionBean) {
    if (versionBean instanceof ZenvizoVersionBean)
      return null;
    JBGridLayoutPanel pane = new JBGridLayoutPanel();
    pane.setBorder(UIConstant.emptyBorder10);
    JLabel lab = UIFactory.CreateLabel(getResourceString("label.name"));
    lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
    lab.setHorizontalAlignment(SwingConstants.RIGHT);
    pane.setAnchor(GridBagConstraints.EAST);
    pane.add(lab);
    JTextField fld = UIFactory.CreateTextZone(versionBean.getName(), 80);
    fld.setBorder(null);
    pane.setAnchor(GridBagConstraints.WEST);
    pane.add(fld, true);
    pane.changeLine();
    lab = UIFactory.CreateLabel(getResourceString("label.release"));
    lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
    lab.setHorizontalAlignment(SwingConstants.RIGHT);
    pane.setAnchor(GridBagConstraints.EAST);
    pane.add(lab);
    fld = UIFactory.CreateTextZone(Integer.toString(versionBean.getVersion()),
        5);
    fld.setBorder(null);
    pane.setAnchor(GridBagConstraints.WEST);
    pane.add(fld, true);
    pane.changeLine();
    if (versionBean instanceof JarVersionBean) {
      lab = UIFactory.CreateLabel(getResourceString("label.jardate"));
      lab.setAlignmentX(Component.RIGHT_ALIGNMENT);
      lab.setHorizontalAlignment(SwingConstants.RIGHT);
      pane.setAnchor(GridBagConstraints.EAST);
      pane.add(lab);
      fld = UIFactory.CreateTextZone(((JarVersionBean) versionBean).getDate(),
          15);
      fld.setBorder(null);
      pane.setAnchor(GridBagConstraints.WEST);
      pane.add(fld, true);
    }

    pane.terminate();

    JPanel panel = new JPanel(new BorderLayout(5, 5));
    panel.add(pane, BorderLayout.NORTH);

    if (versionBean instanceof ClassVersionBean) {
      JPanel p = new JPanel(new BorderLayout(5, 5));
      p.setBorder(UIConstant.emptyBorder5);

      lab = UIFactory.CreateLabel(getResourceString("label.history"));

      String[] date = ((ClassVersionBean) versionBean).getDate();
      String[] reason = ((ClassVersionBean) versionBean).getReason();
      // Builds the table from the bean's parallel date and reason arrays.
      JTable table = new JTable(new ClassVersionTableModel(date, reason));
      table.setDefaultRenderer(Object.class, new BasicTableRenderer() {
        public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int col) {

          JLabel lab = (JLabel) super.getTableCellRendererComponent(table,
              value, isSelected, hasFocus, row, col);

          // The first two columns are centred and the rest are left-aligned, so longer texts in
          // the later columns read from their start.
          if (col == 0 || col == 1) {
            lab.setAlignmentX(JLabel.CENTER_ALIGNMENT);
            lab.setHorizontalAlignment(SwingConstants.CENTER);
            lab.setHorizontalTextPosition(SwingConstants.CENTER);
          } else {
            lab.setAlignmentX(JLabel.LEFT_ALIGNMENT);
            lab.setHorizontalAlignment(SwingConstants.LEFT);
            lab.setHorizontalTextPosition(SwingConstants.LEFT);
          }
          return lab;
        }
      });
      // Setting equal width, minimum and maximum locks the first two columns at 50 and 80 pixels,
      // so resizing the table only changes the remaining columns.
      int w = 50;
      table.getColumnModel().getColumn(0).setWidth(w);
      table.getColumnModel().getColumn(0).setMaxWidth(w);
      table.getColumnModel().getColumn(0).setMinWidth(w);
      w = 80;
      table.getColumnModel().getColumn(1).setWidth(w);
      table.getColumnModel().getColumn(1).setMaxWidth(w);
      table.getColumnModel().getColumn(1).setMinWidth(w);

      p.add(lab, BorderLayout.NORTH);
      p.add(new JScrollPane(table), BorderLayout.CENTER);
      panel.add(p, BorderLayout.CENTER);
    }

    JBTitledPanel tp = createTitledPanel(versionBean.getName(), panel, false);
    UIFactory.changeFont(tp.getLabelComponent(), Font.BOLD, 14);
    tp.setTitleColor(panel.getBackground());
    tp.setLabelIcon(RendererHelper.getIcon(versionBean, false));
    tp.setBorder(new LineBorder(panel.getBackground().darker()));

    return tp;
  }

  /**
   * Builds a preferences dialog when the base class returns none. It is owned by the enclosing
   * dialog if the window lives in one, otherwise by the frame. For the prefs command a user
   * identity tab is inserted first and selected. cmd must not be null.
   */
  public GeneralPreferences getPrefsDialog(String cmd) {

    GeneralPreferences gprefs = super.getPrefsDialog(cmd);
    if (gprefs == null) {
      Dialog dlg = getDialog();
      if (dlg != null)
        gprefs = new GeneralPreferences(getPrefsModel(), dlg,
            SwingConstants.HORIZONTAL, false);
      else
        gprefs = new GeneralPreferences(getPrefsModel(), getJFrame(),
            SwingConstants.HORIZONTAL, false);
    }

    if (cmd.equals("prefs")) {
      gprefs.insertComponent(getResourceString("label.user"),
          new CustomerIdentityPanel(gprefs.getDialogPrefsModel(), false), 0);
      gprefs.getTabbedPane().setSelectedIndex(0);
    }
    return gprefs;
  }

  public String getXmlFromVersionBean() {
    if (xmlJbv == null)
      xmlJbv = getXmlFromVersionBean(getZenvizoVersionBean());
    return xmlJbv;
  }

  /**
   * The converter is created once with two settings: class comments are not written, and
   * zenvizo.util is registered as package 1. getVersionBeanFromXml registers the same package for
   * reading back.
   */
  public String getXmlFromVersionBean(VersionBean versionBean) {
    if (java2Xml == null) {
      java2Xml = new JavaXML();
      java2Xml.setFormat("class-comments=false");
      java2Xml.setFormat("package.1=zenvizo.util");
    }
    return (String) java2Xml.convert(versionBean);
  }

  /**
   * Throws whatever the converter throws, or ClassCastException when the XML yields something that
   * is not a VersionBean.
   */
  public VersionBean getVersionBeanFromXml(String xml) throws Exception {
    if (xml2Java == null) {
      xml2Java = new XMLJava();
      xml2Java.setFormat("package.1=zenvizo.util");
    }
    return (VersionBean) xml2Java.convert(xml, null);
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  /**
   * The dialog edits a clone of the prefs, so dismissing it drops any option changes. Only after
   * validation are the six flags copied into the live prefs, where NodeFinder reads them. The
   * search starts at selectedNode, or at the root when nothing is selected.
   */
  public void doFind() {
    if (finder == null)
      finder = new NodeFinder();
    PrefsModel prefs = (PrefsModel) getPrefsModel().clone();
    // Preloads the form with the last searched text, so a repeated search needs no retyping.
    FinderPanel fp = new FinderPanel(prefs, finder.getCurrentString(), false);
    JBTitledPanel tp = createTitledPanel(
        getResourceString("label.searchform"), fp, false);
    tp.setTitleColor(getBackground());
    UIFactory.changeFontStyle(tp.getLabelComponent(), Font.BOLD);
    tp.setLabelPosition(SwingConstants.CENTER);
    tp.setBorder(new LineBorder(getBackground().darker()));

    String title = getResourceString("label.find") + "... ";
    Dialog parentDlog = UIFactory.GetDialog(this);
    JBPrefs dlog;
    if (parentDlog != null)
      dlog = new JBPrefs(parentDlog, title, true, 3, null);
    else
      dlog = new JBPrefs(UIFactory.GetFrame(this), title, true, 3, null);
    JPanel p = new JPanel(new BorderLayout(5, 5));
    p.setBorder(UIConstant.emptyBorder5);
    p.add(tp, BorderLayout.CENTER);
    dlog.setMainPanel(p);

    // Sets a minimum width of 400 pixels and leaves the height to the layout.
    UIFactory.SetMinimumSize(dlog, 400, 0);
    UIFactory.CenterDialog(dlog.getOwner(), dlog);

    dlog.setVisible(true);
    // Without validation nothing is stored or searched.
    if (!dlog.isValidated())
      return;

    setWrapAround(prefs.getBooleanValue(kWrapAround, false));
    setSearchClassComments(prefs.getBooleanValue(kSearchClassComments, false));
    setSearchClassName(prefs.getBooleanValue(kSearchClassName, false));
    setSearchJar(prefs.getBooleanValue(kSearchJar, false));
    setSearchPkg(prefs.getBooleanValue(kSearchPkg, false));
    setCaseSensitive(prefs.getBooleanValue(kCaseSensitive, false));

    String searchText = fp.getSearchString();
    // An empty search text still keeps the option changes but leaves the selection and find-next
    // untouched.
    if (!UIFactory.isEmptyString(searchText)) {
      DefaultMutableTreeNode node = finder.find(searchText, selectedNode);
      if (node != null) {
        TreePath path = ADTTree.getTreePath(node);
        versionTree.setSelectionPath(path);
        versionTree.scrollPathToVisible(path);
      } else
        setStatus(getResourceString("label.notfound", searchText));

      try {
        // Find-next becomes usable only after a hit; any failure to look up the action is ignored.
        getAction("findnext").setEnabled(node != null);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Continues the enumeration left by the last search, without rereading options or adding to the
   * history. When nothing more matches, find-next is disabled, unless wrap-around is on in the
   * live prefs.
   */
  public void doFindNext() {
    if (finder == null)
      return;
    DefaultMutableTreeNode node = finder.findAgain();
    if (node != null) {
      TreePath tp = ADTTree.getTreePath(node);
      versionTree.setSelectionPath(tp);
      versionTree.scrollPathToVisible(tp);
    } else {
      setStatus(getResourceString("label.nomore", finder.getCurrentString()));
      if (!isWrapAround())
        try {
          getAction("findnext").setEnabled(false);
        } catch (Exception e) {
        }
    }
  }

  /**
   * Loads once from the keys version.search-history.0 onward, stopping at the first missing index
   * or after maxHistory entries. For example, if index 2 is missing, indexes 3 and later are never
   * read.
   */
  public ArrayList<String> getHistory() {
    if (searchHistory == null) {
      searchHistory = new ArrayList<String>();

      String item = null;
      int i = 0;
      do {
        item = getPrefsModel().getProperty(kSearchHistory + i);

        if (item == null)
          break;
        searchHistory.add(item);
        i++;
      } while (true && i < maxHistory);
    }
    return searchHistory;
  }

  /**
   * A new entry goes to the front after the tail is trimmed to make room: with 10 stored, the last
   * is removed and the size stays 10. An entry already present is neither moved nor duplicated.
   * All entries are then rewritten under their index keys.
   */
  public void addToHistory(String entry) {
    ArrayList<String> history = getHistory();

    if (!history.contains(entry)) {
      while (history.size() >= maxHistory)
        history.remove(searchHistory.size() - 1);
      history.add(0, entry);
    }

    for (int i = 0; i < history.size(); i++)
      getPrefsModel().setProperty(kSearchHistory + i, history.get(i));
  }

  /**
   * Each option setter writes the boolean as text into the live prefs; each getter reads it back
   * with false as the default.
   */
  public void setWrapAround(boolean value) {
    getPrefsModel().setProperty(kWrapAround, Boolean.toString(value));
  }

  public boolean isWrapAround() {
    return getPrefsModel().getBooleanValue(kWrapAround, false);
  }

  public void setSearchJar(boolean value) {
    getPrefsModel().setProperty(kSearchJar, Boolean.toString(value));
  }

  public boolean isSearchJar() {
    return getPrefsModel().getBooleanValue(kSearchJar, false);
  }

  public void setSearchPkg(boolean value) {
    getPrefsModel().setProperty(kSearchPkg, Boolean.toString(value));
  }

  public boolean isSearchPkg() {
    return getPrefsModel().getBooleanValue(kSearchPkg, false);
  }

  public void setSearchClassName(boolean value) {
    getPrefsModel().setProperty(kSearchClassName, Boolean.toString(value));
  }

  public boolean isSearchClassName() {
    return getPrefsModel().getBooleanValue(kSearchClassName, false);
  }

  public void setSearchClassComments(boolean value) {
    getPrefsModel().setProperty(kSearchClassComments, Boolean.toString(value));
  }

  public boolean isSearchClassComments() {
    return getPrefsModel().getBooleanValue(kSearchClassComments, false);
  }

  public void setCaseSensitive(boolean value) {
    getPrefsModel().setProperty(kCaseSensitive, Boolean.toString(value));
  }

  public boolean isCaseSensitive() {
    return getPrefsModel().getBooleanValue(kCaseSensitive, false);
  }

  public void doCheckVersion() {
    getJBUpdater().doCheckVersion();
  }

  /**
   * Nothing is sent unless MailSupport.prepareMail returns true. The XML is written to a temp file
   * that is removed when the JVM exits. The user's comments come from the support.comments pref
   * and are cleared only after sendMail returns. Any failure is shown as a send-mail error.
   */
  public void doMail() {
    String xml = getXmlFromVersionBean();
    if (xml == null)
      return;
    try {
      PrefsModel prefsModel = getPrefsModel();
      if (MailSupport.prepareMail(this, prefsModel, false)) {
        String comments = prefsModel.getProperty("support.comments");
        File file = File.createTempFile("zenvizo-version", ".xml");
        file.deleteOnExit();
        FileUtility.WriteFile(file, xml);

        String mailTo = getResourceString("support.mail");
        String company = prefsModel.getProperty("support.company");
        // A missing company gives a subject that starts with " - Zenvizo Version : ".
        if (company == null)
          company = "";
        StringBuilder buff = new StringBuilder(company);
        buff.append(" - ").append("Zenvizo Version : ").append(
            getZenvizoVersionBean().getZenvizoVersion());
        String subject = buff.toString();
        MailSupport.sendMail(prefsModel, subject, mailTo, comments, file);
        prefsModel.setProperty("support.comments", "");
      }
    } catch (Exception e) {
      String mess = getResourceString("error.sendmail");
      showError(this, mess, e);
    }
  }

  /**
   * Proposes the last saved path if that file still exists, otherwise zenvizo-version.xml relative
   * to the working directory. Stops early when there is no XML or the dialog is not approved.
   */
  public void doSave() {
    String xml = getXmlFromVersionBean();
    if (xml == null)
      return;

    JBFileChooser fc = getSharedFileChooser();
    fc.setDialogTitle(UIFactory.getResourceString("UIFactory.label039"));
    String[] filter = { "xml" };
    fc.setUseDirectoryFilter(false);
    fc.addChoosableFileFilter(new MultiFileFilter(filter, UIFactory
        .getResourceString("UIFactory.label041")));
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fc.setDialogType(JFileChooser.SAVE_DIALOG);

    File file = null;
    String path = getPrefsModel().getProperty("support.versionFile");
    if (!UIFactory.isEmptyString(path))
      file = new File(path);
    if ((file == null) || (!file.exists()))
      file = new File("zenvizo-version.xml");
    fc.setSelectedFile(file);
    if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
      return;

    file = fc.getSelectedFile();
    // Appends .xml unless the name already ends with it in any case: report becomes report.xml,
    // while DATA.XML is kept as is.
    if (!file.getName().toLowerCase().endsWith(".xml"))
      file = new File(file.getParentFile(), file.getName() + ".xml");

    if (file.exists()) {
      String[] mess = { getResourceString("label.fileexist", file.getName()),
          getResourceString("label.replace") };
      // A No answer cancels the save and leaves the existing file untouched.
      int ret = UIFactory.YesNoDialog(this, mess, JOptionPane.NO_OPTION);
      if (ret == JOptionPane.NO_OPTION)
        return;
    }

    try {
      FileUtility.WriteFile(file, xml);
      // The path is remembered only after a successful write, so a failed save keeps the previous
      // suggestion.
      getPrefsModel().setProperty("support.versionFile",
          file.getAbsolutePath());
    } catch (Exception e) {
      showError(this, getResourceString("label.saveerror"), e);
    }
  }

  /**
   * The helper thread only queues performPrint on the event thread, so printing starts after
   * doPrint returns and runs on the Swing thread.
   */
  public void doPrint() {
    Thread runner = new Thread() {
      public void run() {
        Runnable runnable = new Runnable() {
          public void run() {
            performPrint();
          }
        };
        SwingUtilities.invokeLater(runnable);
      }
    };
    runner.start();

  }

  /**
   * Needs printSupport from postInit and the root node from the tree. Builds a text header from
   * the installation bean, then walks the tree in preorder. Jars are indented by four spaces,
   * packages by eight and classes by twelve. Other user objects add nothing, and one that is not a
   * VersionBean makes the cast fail.
   */
  private void performPrint() {

    Enumeration en = getRootNode().preorderEnumeration();
    ZenvizoVersionBean jbv = getZenvizoVersionBean();
    StringBuilder buff = new StringBuilder();
    buff.append("Serveur Zenvizo version ").append(jbv.getZenvizoVersion())
        .append(UIConstant.lineSeparator);
    buff.append(getResourceString("label.name")).append(jbv.getName()).append(
        UIConstant.lineSeparator);
    buff.append(getResourceString("label.installdir")).append(jbv.getHome())
        .append(UIConstant.lineSeparator);

    buff.append(UIConstant.lineSeparator);

    while (en.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
      VersionBean vb = (VersionBean) node.getUserObject();
      if (vb instanceof JarVersionBean) {
        buff.append(UIConstant.lineSeparator);
        buff.append("    ").append(vb.getName()).append(" (").append(
            vb.getVersion()).append(")");
      } else if (vb instanceof PackageVersionBean) {
        buff.append(UIConstant.lineSeparator);
        buff.append("        ").append(vb.getName()).append(" (").append(
            vb.getVersion()).append(")");
        buff.append(UIConstant.lineSeparator);
      } else if (vb instanceof ClassVersionBean) {
        // Class entries use the bean's own toString text, and no separator is added here.
        buff.append("            ").append(vb.toString());
      }
    }

    try {
      printSupport.print(buff.toString());
    } catch (Exception ex) {
      showError(this, ex.getMessage(), ex);
    }
  }

  /**
   * Looks up the pattern and fills in the parameters through UIFactory.ParamString.
   */
  public static String getResourceString(String patternKey, String param1) {
    return UIFactory.ParamString(getResourceString(patternKey), param1);
  }

  public static String getResourceString(String patternKey, String param1,
      String param2) {
    return UIFactory.ParamString(getResourceString(patternKey), param1, param2);
  }

  /**
   * Every lookup goes through the ADT loader with VersionBrowser. prepended, so label.name is read
   * as VersionBrowser.label.name.
   */
  public static String getResourceString(String name) {
    return UIConstant.ADTResLoader.getResourceString("VersionBrowser." + name);
  }

  public static ImageIcon getImageIcon(String key) {
    return UIConstant.IconResLoader.getImageIcon(key);
  }

  /**
   * Walks the selected path from root to leaf and keeps the last jar, package and class bean seen
   * on it, so selecting a class also shows its jar and package. The leaf becomes selectedNode and
   * its name goes to the status bar. With no selection the container is left empty. Any exception
   * is swallowed, which can skip the validate and repaint.
   */
  public void valueChanged(TreeSelectionEvent event) {
    try {
      currentContainer.removeAll();
      TreePath path = ((JTree) event.getSource()).getSelectionPath();
      if (path != null) {
        Object[] obj = path.getPath();
        JarVersionBean jarvb = null;
        PackageVersionBean pvb = null;
        ClassVersionBean cvb = null;
        for (int i = 0; i < obj.length; i++) {
          DefaultMutableTreeNode nd = (DefaultMutableTreeNode) obj[i];
          if (nd.getUserObject() instanceof JarVersionBean)
            jarvb = (JarVersionBean) nd.getUserObject();
          else if (nd.getUserObject() instanceof PackageVersionBean)
            pvb = (PackageVersionBean) nd.getUserObject();
          else if (nd.getUserObject() instanceof ClassVersionBean)
            cvb = (ClassVersionBean) nd.getUserObject();
        }
        selectedNode = (DefaultMutableTreeNode) obj[obj.length - 1];
        JComponent comp = createVersionPanel(jarvb, pvb, cvb);
        currentContainer.add(comp, BorderLayout.CENTER);
        setStatus(((VersionBean) selectedNode.getUserObject()).getName());
      }
      currentContainer.validate();
      currentContainer.repaint();
    } catch (Exception e) {
    }
  }

  /**
   * Routes the three window-specific commands back to this window and gives accelerator specs for
   * those keys; the base class supplies the rest.
   */
  class VersionBrowserAction extends JBAbstractAction {

    public VersionBrowserAction(String name, JBToolAppli appli) {
      super(name, appli);
    }

    public String getAccelerator(String cmd) {
      if ("checkversion".equals(cmd))
        return "C+U";
      if ("find".equals(cmd))
        return "C+F";
      if ("findnext".equals(cmd))
        return "F3";
      return super.getAccelerator(cmd);
    }

    public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();

      // Commands other than the three keys are ignored.
      if ("checkversion".equals(cmd))
        JBVersionBrowser.this.doCheckVersion();
      else if ("find".equals(cmd))
        JBVersionBrowser.this.doFind();
      else if ("findnext".equals(cmd))
        JBVersionBrowser.this.doFindNext();
    }

    /**
     * Resolves resources through the outer class, so its VersionBrowser. prefix applies.
     */
    public String getResourceString(String k) {
      return JBVersionBrowser.getResourceString(k);
    }
  }

  /**
   * Search form: a text combo, left out when inPreferences is true, plus the option checkboxes.
   * The checkboxes start from the live prefs but write to the model passed in, which doFind
   * supplies as a clone.
   */
  class FinderPanel extends JPanel implements ActionListener {
    String searchString;
    PrefsModel prefsModel;

    FinderPanel(PrefsModel prefsModel, String searchString, boolean inPreferences) {
      super(new BorderLayout());
      this.prefsModel = prefsModel;
      this.searchString = searchString;
      JBGridLayoutPanel pane = new JBGridLayoutPanel();
      pane.setFill(GridBagConstraints.NONE);

      if (!inPreferences) {
        JComboBox combo = UIFactory.CreateComboBox(getHistory());
        combo.setEditable(true);
        String initial = (searchString == null) ? "" : searchString;
        // Editor preloaded with the previous search text, or with empty text when there was none.
        ComboEditor combedit = new ComboEditor(0, initial, 25, false);
        combo.setEditor(combedit);
        combo.setEditable(true);
        // Every edit updates searchString, so getSearchString returns what was typed even when no
        // list item is chosen.
        combedit.getDocument().addDocumentListener(
            new NamedDocumentAdapter("searchStr") {
              public void processUpdate(String key, String value) {
                FinderPanel.this.searchString = value;
              }
            });
        combo.setSelectedItem(initial);
        try {
          // Selecting the whole preloaded text lets typing replace it; failures here are ignored.
          combedit.select(0, initial.length());
        } catch (Exception e) {
        }
        UIFactory.addLine(pane, getResourceString("label.find") + " : ", combo);
      }

      pane.addVerticalStrut(5, 2, 1);
      pane.changeLine();
      JCheckBox cb = UIFactory.CreateCheckBox(
          getResourceString("label.incomments"));
      cb.setSelected(isSearchClassComments());
      // Each action command is the prefs key itself, so actionPerformed can store the box state
      // without a lookup table.
      cb.setActionCommand(kSearchClassComments);
      cb.addActionListener(this);
      UIFactory.addLine(pane, getResourceString("label.findin"), cb);

      cb = UIFactory.CreateCheckBox(getResourceString("label.inclassnames"));
      cb.setSelected(isSearchClassName());
      cb.setActionCommand(kSearchClassName);
      cb.addActionListener(this);
      UIFactory.addLine(pane, "", cb);

      cb = UIFactory.CreateCheckBox(getResourceString("label.inpkgnames"));
      cb.setSelected(isSearchPkg());
      cb.setActionCommand(kSearchPkg);
      cb.addActionListener(this);
      UIFactory.addLine(pane, "", cb);

      cb = UIFactory.CreateCheckBox(getResourceString("label.injarnames"));
      cb.setSelected(isSearchJar());
      cb.setActionCommand(kSearchJar);
      cb.addActionListener(this);
      UIFactory.addLine(pane, "", cb);

      pane.addVerticalStrut(5, 2, 1);
      pane.changeLine();

      cb = UIFactory.CreateCheckBox(getResourceString("label.casesensitive"));
      cb.setSelected(isCaseSensitive());
      cb.setActionCommand(kCaseSensitive);
      cb.addActionListener(this);
      UIFactory.addLine(pane, "Options : ", cb);

      cb = UIFactory.CreateCheckBox(getResourceString("label.wraparound"));
      cb.setSelected(isWrapAround());
      cb.setActionCommand(kWrapAround);
      cb.addActionListener(this);
      UIFactory.addLine(pane, "", cb);

      pane.terminate();
      add(pane, BorderLayout.CENTER);
    }

    /**
     * Writes "true" or "false" under the checkbox's key into this panel's model. The source is
     * cast to a button, and every listener registered here is a checkbox.
     */
    public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();
      AbstractButton btn = (AbstractButton) e.getSource();
      prefsModel.setProperty(cmd, Boolean.toString(btn.isSelected()));
    }

    String getSearchString() {
      return searchString;
    }

  }

  /**
   * Holds one search between calls: the options snapshotted at find time, the start node, the text
   * and the live preorder enumeration that findAgain advances.
   */
  class NodeFinder {
    String currentString;
    DefaultMutableTreeNode starter;
    Enumeration searchEnum;
    boolean wrapAround;
    boolean searchJar;
    boolean searchPkg;
    boolean searchClassName;
    boolean searchClassComments;
    boolean caseSensitive;

    /**
     * Searches from the root.
     */
    DefaultMutableTreeNode find(String searched) {
      return find(searched, null);
    }

    /**
     * Snapshots the options from the live prefs, records the text in the history and enumerates
     * the start node's subtree in preorder. The first pass may match the start node itself, so a
     * selected node that matches is found again.
     */
    DefaultMutableTreeNode find(String searched, DefaultMutableTreeNode node) {

      wrapAround = isWrapAround();
      searchJar = isSearchJar();
      searchPkg = isSearchPkg();
      searchClassName = isSearchClassName();
      searchClassComments = isSearchClassComments();
      caseSensitive = isCaseSensitive();

      starter = node;
      if (starter == null)
        starter = getRootNode();
      currentString = searched;
      addToHistory(currentString);
      searchEnum = starter.preorderEnumeration();
      return findAgain(true);
    }

    /**
     * Recherche suivante
     */
    DefaultMutableTreeNode findAgain() {
      return findAgain(false);
    }

    /**
     * Advances the enumeration until a node of an enabled type matches. Jar and package nodes are
     * tested on their names. Class nodes are tested on their name first, then on each reason
     * string. Outside the first pass, meeting the start node again ends the search with null,
     * which stops wrap-around from looping forever.
     */
    DefaultMutableTreeNode findAgain(boolean first) {
      DefaultMutableTreeNode foundNode = null;
      DefaultMutableTreeNode node = null;
      while (searchEnum.hasMoreElements() && foundNode == null) {
        node = (DefaultMutableTreeNode) searchEnum.nextElement();
        if (first != true && node == starter)
          return null;
        VersionBean vb = (VersionBean) node.getUserObject();
        if (vb instanceof JarVersionBean) {
          if (searchJar) {
            if (contains(currentString, vb.getName(), caseSensitive))
              foundNode = node;
          }

        } else if (vb instanceof PackageVersionBean) {
          if (searchPkg)
            if (contains(currentString, vb.getName(), caseSensitive))
              foundNode = node;
        } else if (vb instanceof ClassVersionBean) {
          if (searchClassName) {
            if (contains(currentString, vb.getName(), caseSensitive))
              foundNode = node;
          }
          if (foundNode == null && searchClassComments) {
            String[] comments = ((ClassVersionBean) vb).getReason();
            if (comments != null) {
              for (int i = 0; i < comments.length && foundNode == null; i++) {
                if (contains(currentString, comments[i], caseSensitive))
                  foundNode = node;
              }
            }
          }
        }
      }
      // Wrap-around: once the start node's subtree is exhausted, climb from the last visited node
      // to the nearest ancestor with a later sibling and continue there. Example: the search
      // starts at package P in jar J, and C is P's last class. C has no sibling after it, so the
      // climb moves to P, and P's next sibling P2 becomes the new start. With no such sibling the
      // search restarts at the root; when the start node is the root, that returns null at once.
      if (foundNode == null && wrapAround) {
        DefaultMutableTreeNode next = null;
        if (starter != JBVersionBrowser.this.getRootNode() && node != null) {
          // On remonte d'un niveau et on cherche après le noeud 'node'
          DefaultMutableTreeNode parentNode = node;
          do {
            node = parentNode;
            parentNode = (DefaultMutableTreeNode) parentNode.getParent();
            try {
              // A node without a parent makes this call fail, and the climb stops there.
              next = (DefaultMutableTreeNode) parentNode.getChildAfter(node);
            } catch (Exception e) {
              break;
            }
          } while (next == null
              && parentNode != JBVersionBrowser.this.getRootNode());
        }
        if (next == null)
          next = JBVersionBrowser.this.getRootNode();
        searchEnum = next.preorderEnumeration();
        // Beeps on each wrap before continuing.
        Toolkit.getDefaultToolkit().beep();
        return findAgain(false);
      }
      return foundNode;
    }

    /**
     * Any exception, such as a null name or null comment, counts as no match. Without case
     * sensitivity both sides are lower-cased, so "Util" matches "zenvizo.util".
     */
    boolean contains(String searched, String src, boolean caseSensitive) {
      try {
        if (caseSensitive)
          return (src.indexOf(searched) >= 0);
        else
          return (src.toLowerCase().indexOf(searched.toLowerCase()) >= 0);
      } catch (Exception ex) {
      }
      return false;
    }

    /**
     * Null until the first find.
     */
    String getCurrentString() {
      return currentString;
    }
  }
  
  /**
   * Parses -f, which takes one XML file argument, plus the default options. A missing -f leaves
   * file null and opens the window without a bean.
   */
  public static void main(String[] args) {
		try {
		  checkJavaVersion();
		  JBGetopt getopt = JBApplication.getGetopt("JBVersionBrowser", usage);
			getopt.addToken("f", "xml file", 1, 1);
			try {
				Properties sessionProps = JBApplication.parseDefaultArguments(getopt, args,
						null);
				File file = null;
				try {
					String arg = getopt.getValue("f");
					if (!UIFactory.isEmptyString(arg))
						file = new File(arg);
				} catch (Exception e) {
				}
	      File propFile = null;
	      // The propfile session property names a user prefs file; versbrowser.properties supplies
	      // the defaults.
	      String prop = sessionProps.getProperty("propfile");
	      if (!UIFactory.isEmptyString(prop)) propFile = new File(prop);
        String[] defaults = {"versbrowser.properties"};
        PrefsModel prefsModel = new PrefsModel(propFile, null, defaults);
        prefsModel.setSessionProperties(sessionProps);
				JBApplication.initLookAndFeel(prefsModel);
				long t1 = System.currentTimeMillis();
				JBVersionBrowser app;
				// The cast on null picks the ZenvizoVersionBean constructor; a bare null would
				// match all three constructors and not compile.
				if (file != null)
					app = new JBVersionBrowser(prefsModel, file);
				else
					app = new JBVersionBrowser(prefsModel, (ZenvizoVersionBean) null);
				long t2 = System.currentTimeMillis();
				// Prints the construction time in milliseconds to stderr.
				System.err.println("new JBVersionBrowser:<" + (t2 - t1) + ">");
				JFrame frame = JBApplication.getFrame(app);
        JBApplication.initFrameSize(app, frame);
        // The frame itself does nothing on close, leaving closing entirely to the AppCloser
        // listener.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new AppCloser(app));
				frame.setVisible(true);
			} catch (IllegalArgumentException ie) {
				System.err.println(ie.getMessage());
				System.err.println(getopt.getUsage());
				System.exit(-2);
			}
		} catch (Throwable t) {
		  System.err.println("Error:" + t);
		  t.printStackTrace();
		}
	}
}
