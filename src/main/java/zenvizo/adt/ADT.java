/*
 * Implements the main window of the builder tool: a tree of configured servers at the left, a
 * detail list under it and a display panel at the right. Selecting a tree node calls
 * updateObjectDetail, which finds or builds the UIContainer for the node's ObjectModel, caches it
 * in uiContainerMap, fills the detail list with the container's named components and shows the
 * chosen one; updateUI then enables menu actions by the node's type code. preInit stores the
 * single instance in a static field that GetADTTools, showError and the other static helpers read,
 * so it must run before any of them. Property changes from cached models, server models and the
 * tool preferences come back through propertyChange to repaint the tree, rebuild nodes or drop
 * cached containers. Per-server tool windows are kept in name-keyed maps, and application
 * generation runs on a progress thread that ends by loading the generated EAR.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.ApplicationUIContainer;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.application.EAUIContainer;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.common.ProcessResourceLoader;
import zenvizo.adt.common.ProgressContextManager;
import zenvizo.adt.common.SaveUtilities;
import zenvizo.adt.common.ServerListContainer;
import zenvizo.adt.editor.JBEditor;
import zenvizo.adt.editor.UserLibModel;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbJarUIContainer;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.EjbUIContainer;
import zenvizo.adt.ejb.RtEjbJarModel;
import zenvizo.adt.ejb.RtEjbJarUIContainer;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.ejb.RtEjbUIContainer;
import zenvizo.adt.ejb.ServiceJarModel;
import zenvizo.adt.ejb.ServiceJarUIContainer;
import zenvizo.adt.jeefs.JeefsModel;
import zenvizo.adt.jeefs.JeefsUIContainer;
import zenvizo.adt.mapper.MapperTool;
import zenvizo.adt.mapper.mapplet.MappletEditor;
import zenvizo.adt.mq.MessageQualifierEditor;
import zenvizo.adt.rar.AbstractRarModel;
import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.rar.RarUIContainer;
import zenvizo.adt.rar.RarUtility;
import zenvizo.adt.resources.HandlerPanel;
import zenvizo.adt.resources.JdbcDSTool;
import zenvizo.adt.resources.JdbcDSUIContainer;
import zenvizo.adt.resources.JdbcDataSourceModel;
import zenvizo.adt.resources.JdbcResourceModel;
import zenvizo.adt.resources.JdbcResourcePanel;
import zenvizo.adt.resources.JdbcResourceUIContainer;
import zenvizo.adt.resources.JmsModel;
import zenvizo.adt.resources.JmsUIContainer;
import zenvizo.adt.resources.ResourcesModel;
import zenvizo.adt.resources.ResourcesUIContainer;
import zenvizo.adt.resources.SmtpModel;
import zenvizo.adt.resources.SmtpUIContainer;
import zenvizo.adt.resources.WSRGeneralPanel;
import zenvizo.adt.resources.WSRModel;
import zenvizo.adt.resources.WSRUIContainer;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.server.ServerUIContainer;
import zenvizo.adt.users.GroupModel;
import zenvizo.adt.users.GroupUIContainer;
import zenvizo.adt.users.PrincipalsModel;
import zenvizo.adt.users.RoleMapModel;
import zenvizo.adt.users.RoleMapUIContainer;
import zenvizo.adt.users.UserModel;
import zenvizo.adt.users.UserUIContainer;
import zenvizo.adt.web.RtWarModel;
import zenvizo.adt.web.RtWarUIContainer;
import zenvizo.adt.web.WebAppGeneralPanel;
import zenvizo.adt.web.WebAppModel;
import zenvizo.adt.web.WebAppUIContainer;
import zenvizo.adt.wizard.EAWizardDialog;
import zenvizo.adt.wizard.GroupWizardDialog;
import zenvizo.adt.wizard.JdbcDataSourceWizardDialog;
import zenvizo.adt.wizard.JdbcResourceWizardDialog;
import zenvizo.adt.wizard.JmsWizardDialog;
import zenvizo.adt.wizard.RoleMapWizardDialog;
import zenvizo.adt.wizard.RtEjbJarWizardDialog;
import zenvizo.adt.wizard.RtEjbWizardDialog;
import zenvizo.adt.wizard.RtWarWizardDialog;
import zenvizo.adt.wizard.SmtpWizardDialog;
import zenvizo.adt.wizard.UserWizardDialog;
import zenvizo.adt.wizard.WSRWizardDialog;
import zenvizo.connector.manager.AbstractResourceSecurity;
import zenvizo.generator.AppGenerator;
import zenvizo.generator.ExternalGenerator;
import zenvizo.generator.XmlGenerator;
import zenvizo.server.deploy.DeployDescriptor;
import zenvizo.server.deploy.Web;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.DeployedObject;
import zenvizo.server.deploy.runtime.ZenvizoServer;
import zenvizo.server.deploy.runtime.LoginConfigEntry;
import zenvizo.server.deploy.runtime.Principals;
import zenvizo.server.deploy.runtime.RtConnector;
import zenvizo.ui.AboutAction;
import zenvizo.ui.AboutPanel;
import zenvizo.ui.ArrayListModel;
import zenvizo.ui.BackgroundImagePanel;
import zenvizo.ui.ClipboardManager;
import zenvizo.ui.DebugPreferences;
import zenvizo.ui.DirectoryFileFilter;
import zenvizo.ui.GeneralPreferences;
import zenvizo.ui.HelpAction;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBComponentPreferences;
import zenvizo.ui.JBDetachablePanel;
import zenvizo.ui.JBFile;
import zenvizo.ui.JBFileChooser;
import zenvizo.ui.JBMenuBar;
import zenvizo.ui.JBNumberField;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBSplashScreen;
import zenvizo.ui.JBStatusBar;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.LockException;
import zenvizo.ui.MultiFileFilter;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.PrintSupport;
import zenvizo.ui.SaveManager;
import zenvizo.ui.UIContainer;
import zenvizo.ui.WindowToolAdapter;
import zenvizo.ui.util.AppCloser;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIToolsBuilder;
import zenvizo.util.FileUtility;
import zenvizo.util.JBGetopt;
import zenvizo.util.StringUtility;
import zenvizo.util.Utility;

/**
 * Serves as the listener for its own tree (selection and focus), for its detail list and for every
 * model it caches a container for, so one propertyChange method receives events from many sources
 * and tells them apart only by property name.
 */
public class ADT
extends JBApplication
implements PropertyChangeListener, TreeSelectionListener,
	ListSelectionListener, FocusListener, ServerListContainer {

  /**
   * Bit flags: ALL is 7, the OR of LOCAL (1), DEPLOY (2) and SERVER (4), so a mask can be tested
   * with a bitwise AND.
   */
  public static final int LOCAL = 1;
  public static final int DEPLOY = 2;
  public static final int SERVER = 4;
  public static final int ALL = 7;

  /**
   * Passed as the variant argument to JdbcResourceUIContainer and createNewJdbcResource, so one
   * container class and one wizard serve both the plain and the XA kind.
   */
  public static final int JDBC_RESOURCE = 0;
  public static final int JDBC_XARESOURCE = 1;

  /**
   * Index values for multiFileFilters, built by initFileFilters in the order rar, ear, jar; WAR
   * has no slot there, so getMultiFileFilter(WAR) runs past the array and returns null. loadObject
   * also takes RAR, EAR and JAR.
   */
  public static final int RAR = 0;
  public static final int EAR = 1;
  public static final int JAR = 2;
  public static final int WAR = 3;

  /**
   * Value returned by getToolType; this class answers BUILDER, and updateObjectDetail and
   * loadGeneratedAppl take their builder-only paths only when the answer is BUILDER.
   */
  public static final int BUILDER = 0;
  public static final int JEEX = 1;
  public static final int DBTOOL = 2;

  /**
   * Property name fired by setDisplayComponent, with the old and the new component, each time the
   * right-hand panel changes.
   */
  public static final String DISPLAY_COMP = "displayComponent";

  /**
   * Set once in preInit; every static accessor and the static show* dialog helpers read it, so
   * calling them before preInit has run fails on a null instance.
   */
  private static ADT adtInstance;
  
  protected JComponent mainComponent;
  /**
   * Outer horizontal split: the tree and detail split on the left, displayPanel on the right;
   * DetachableListener collapses it to 0 when both left panes are detached.
   */
  private JSplitPane splitPane;
  /**
   * Inner vertical split holding the tree pane on top and the detail pane below; each side can be
   * detached into a dialog and put back.
   */
  private JSplitPane jsp;
  private PrintSupport printSupport;
  
  /**
   * Tool caches keyed by the server's ADT name, kept in pairs: one map holds the tool component,
   * its twin the JFrame showing it. The open* methods fill both maps, and clearTools removes both
   * entries for a server.
   */
  private HashMap userLibMap = new HashMap();
  private HashMap userLibFrameMap = new HashMap();

  private HashMap mapperMap = new HashMap();
  private HashMap mapperFrameMap = new HashMap();

  private HashMap mappletEdMap = new HashMap();
  private HashMap mappletEdFrameMap = new HashMap();

  private HashMap jeediMap = new HashMap();
  private HashMap jeediFrameMap = new HashMap();

  private HashMap jdsToolMap = new HashMap();
  private HashMap jdsToolFrameMap = new HashMap();

  /**
   * Backs detailList with the named-component list of the selected model's UIContainer; replaced
   * whole on every selection.
   */
  private ArrayListModel detailListModel;
  protected JBTitledPanel detailPane;
  private ADTTree adtTree;
  private JList detailList;
  private JBTitledPanel displayPanel;

  /**
   * Component now shown in displayPanel; it starts as presentationPane, the background panel shown
   * when no detail entry is selected.
   */
  private JComponent currentComp;
  private JComponent presentationPane;
  /**
   * Popup menus stored by caller-chosen keys through getPopup and putPopup.
   */
  private HashMap treePopup = new HashMap();
  
  /**
   * One UIContainer per ObjectModel, built on the first visit of a node and reused later;
   * putUIContainer also registers this as the model's property listener, and removeUIContainer
   * undoes that.
   */
  private HashMap uiContainerMap;
  
  private DirectoryFileFilter dirFileFilter;
  public MultiFileFilter multiFileFilters[];

  /**
   * ADTServerModel entries in the order addADTServer received them; contains() keeps equal entries
   * from being listed twice.
   */
  ArrayList serverList;
  private ProgressContextManager pcManager;

  JBSplashScreen splash;

  /**
   * Static and shared: every type-24 model is shown with this one ResourcesUIContainer, created on
   * the first such selection.
   */
  static ResourcesUIContainer rsrcUIContainer;

  /**
   * Last selected detail-list index per ObjectModel, so coming back to a node reselects the entry
   * the user left open.
   */
  protected HashMap detailIndexMap = new HashMap();
  
  /**
   * Model of the node last handled by updateObjectDetail, or null; the list listener stores its
   * selected index in detailIndexMap under this key.
   */
  protected ObjectModel currentSelectedModel;

  /**
   * Helpers created in preInit through overridable factory methods; GetADTTools, GetObjectLoader
   * and GetObjectDeployment return these objects of the single instance.
   */
  ADTTools adtTools;
  ObjectLoader objectLoader;
  ObjectDeployment objectDeployment;

  /**
   * Copied from the boolean 'extra' preference in preInit (main sets it from the -x option); it
   * adds the extra menu and the test action.
   */
  private boolean extra = false;
  /**
   * True while the tree holds focus; ADTClipboardManager refuses copy, cut, paste and delete
   * whenever it is false.
   */
  private boolean focusOnTree = false;
  private CommonUtilities commonUtil;

  /**
   * Preferences object handed to each message-qualifier editor; postInit registers this as its
   * listener, and propertyChange copies its string properties into the application preferences.
   */
  private JBComponentPreferences jeediPreferences;
  /**
   * Cleared only by launchProcessBuilder, so doSystemExit answers false for an exit that hands
   * over to another framework in the same JVM.
   */
  private boolean doSystemExit = true;

  public ADT() {
    this(null);
  }

  public ADT(PrefsModel model) {
    super(model, true);
  }

  /**
   * Sets up the state the rest of the class reads before any UI work: clears the temporary
   * directory, creates the shared helpers and records this object as the single instance.
   */
  public void preInit() {
    getPrefsModel().setName("ADT-PREFS-MODEL");

  // Clean up the files left by a previous session
    File tmpDir = ADTUtility.GetTmpDirectory();
    // The whole temporary directory is deleted first, so nothing left there by an earlier run (RAR
    // files, clipboard copies) survives into this one.
    FileUtility.DeleteDirectory(tmpDir);

    commonUtil = createCommonUtilities();
    // The progress manager comes from commonUtil, so commonUtil has to be created on the line
    // before.
    pcManager = commonUtil.getProgressContextManager();

    jeediPreferences = new JBComponentPreferences(getPrefsModel());

    // adtInstance is stored before the three factories run, so anything they build can already
    // reach GetInstance.
    adtInstance = this;
    adtTools = createADTTools();
    objectLoader = createObjectLoader();
    objectDeployment = createObjectDeployment();

    serverList = new ArrayList();
    uiContainerMap = new HashMap();
    
    extra = getPrefsModel().getBooleanValue("extra", false);

  }

  /**
   * Passes this for all three constructor arguments; being public and overridable, a subclass can
   * hand back its own CommonUtilities.
   */
  public CommonUtilities createCommonUtilities() {
    return new CommonUtilities(this, this, this);
  }

  /**
   * Runs once the main panel exists: it wires the preference and tree listeners, loads the server
   * list into the tree, sets the action states for an empty selection, closes the splash screen
   * and clears each server's own temporary directory, then lets the base class finish.
   */
  public void postInit() {
    printSupport = new PrintSupport(getPrefsModel());

    jeediPreferences.addPropertiesListener(this);
    initModel(getPrefsModel());
    initServerContext();
    // Clearing the selection leaves the background panel shown and lets updateUI(null, -1) set the
    // starting action states.
    adtTree.setSelectionPath(null);
    adtTree.addFocusListener(this);
    updateUI(null, -1);
    ADTUtility.checkDataSourcesFile();
    if (splash != null) {
      splash.setVisible(false);
      splash.dispose();
    }
    // The help key is bound only when a help set was found; getHelpBroker returns null otherwise.
    if (getHelpBroker() != null) {
      getHelpBroker().enableHelpKey(getMainPanel(), "topic.presentation_interface", null);
    }
    // serverList has just been filled by initServerContext, so each listed server's temporary
    // directory is removed here by its ADT name.
    ArrayList list = getADTServerList();
    if (list != null) {
	for (int i=0; i<list.size(); i++) {
	  File tmpDir = ADTUtility.GetTmpDirectory(
	    ((ADTServerModel)list.get(i)).getAdtName());
	  FileUtility.DeleteDirectory(tmpDir);
	}
    }
    super.postInit();
  }

  public Component getInstance() {
    return this;
  }

  /**
   * Null until preInit has run on the single application object.
   */
  public static ADT GetInstance() {
    return adtInstance;
  }
  
  public static ADTTools GetADTTools() {
    return adtInstance.adtTools;
  }

  public static ObjectLoader GetObjectLoader() {
    return adtInstance.objectLoader;
  }

  public static ObjectDeployment GetObjectDeployment() {
    return adtInstance.objectDeployment;
  }

  public CommonUtilities getCommonUtilities() {
    return commonUtil;
  }

  /**
   * Package-private factories so a subclass in this package can supply its own tools, loader or
   * deployment helper.
   */
  ADTTools createADTTools() {
    return new ADTTools(this);
  }

  ObjectLoader createObjectLoader() {
    return new ObjectLoader(this);
  }

  ObjectDeployment createObjectDeployment() {
    return new ObjectDeployment(this);
  }

  /**
   * The resource and tools-builder arguments are not used; both managers are inner classes bound
   * to this window.
   */
  public ClipboardManager createClipboardManager(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
    return new ADTClipboardManager();
  }

  public SaveManager createSaveManager(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
    return new ADTSaveManager();
  }

  public String getApplicationName() {
    return getResourceString("title000");
  }

  public String getLockName() {
    return "builder";
  }

  public ImageIcon getSmallIcon() {
    return getImageIcon("builderIcon");
  }

  public ImageIcon getLargeIcon() {
    return null;
  }

  /**
   * Get prefix used to store the preference properties.
   */
  public String getPrefix() {
    return "builder.";
  }

  /**
   * Hook called from postInit and from setPrefsModel with the current preferences; empty here.
   */
  void initModel(PrefsModel model) {
  }

  /**
   * Called lazily by getMultiFileFilter; the slot order rar, ear, jar matches the RAR, EAR and JAR
   * constants used as indexes.
   */
  void initFileFilters() {
    multiFileFilters = new MultiFileFilter[3];
    String filter[] = new String[1];
    filter[0] = "rar";
    multiFileFilters[0] = new MultiFileFilter(filter, "Connectors (RAR files)");
    filter[0] = "ear";
    multiFileFilters[1] = new MultiFileFilter(filter, "Applications (EAR files)");
    filter[0] = "jar";
    multiFileFilters[2] = new MultiFileFilter(filter, "JAR files");
  }

  /**
   * Feature switches for the menus; hasUndoMenu and hasStandardEditMenu also decide what
   * getEditMenuDesc returns.
   */
  protected boolean hasUndoMenu() {
    return false;
  }

  protected boolean hasStandardEditMenu() {
    return true;
  }

  protected boolean hasPrefsMenu() {
    return true;
  }

  protected boolean hasFontMenu() {
    return false;
  }

  protected boolean hasToolbarFloatable() {
    return true;
  }

  protected boolean hasSaveMenu() {
    return true;
  }

  /**
   * Resource keys live under the 'AdtProperties.' prefix, the same prefix the static
   * getResourceString adds to every key.
   */
  protected UIDefaultResourceTool initResourceTool() {
    return new UIDefaultResourceTool(UIConstant.ADTResLoader, "AdtProperties.", false);
  }

  /**
   * Space-separated top-level menu keys; with the extra preference set the result is 'file edit
   * tool option helpm extra'.
   */
  protected String getMenubarDesc() { 
    StringBuffer buff = new StringBuffer("file edit tool option helpm");
    if (extra) {
      buff.append(" extra");
    }
    return buff.toString();
  }

  /**
   * Item keys in menu order, with '-' between groups; a '$C+S'-style suffix carries the shortcut
   * in the same notation NewAction.getAccelerator returns.
   */
  protected String getFileMenuDesc() { 
    return "save$C+S - addserver loadserver unloadserver deploy - new newdeploy - loadobj export$C+E - doprint$C+P prsetup - exit$C+Q";
  }

  /**
   * With the switches above the result is 'cut$C+X copy$C+C paste$C+V delete'; the undo and redo
   * part with its separator appears only when hasUndoMenu is overridden to true.
   */
  protected String getEditMenuDesc() { 
    StringBuffer buff = new StringBuffer();
    if (hasUndoMenu()) {
	buff.append("undo$C+Z redo$C+Y - ");
    }
    if (hasStandardEditMenu()) {
	buff.append("cut$C+X copy$C+C paste$C+V delete");
    }
    return new String(buff);
  }

  protected String getHelpMenuDesc() { 
    return "help helptrack usersguide - ontheweb about - version updater -  javaenv";
  }

  protected String getToolMenuDesc() {
    return "generApp generWTH - userlib jeedi jdstool mapper - deploy deleteFromServer";
  }

  /**
   * Registers the submenus by key; 'newpopup', 'newdeploypopup' and 'loadobjpopup' repeat the menu
   * contents without shortcuts, and the toolbar names them with a '>' prefix.
   */
  protected void initMenusDesc(UIToolsBuilder toolsBuilder) {
    super.initMenusDesc(toolsBuilder);
    toolsBuilder.addMenu("tool", getToolMenuDesc());
    toolsBuilder.addMenu("new",
"newobject$C+N - newappl newejbjar newejb newwebapp newrar newuser newgroup newrolemap newjdbc newjdbcds newjdbcxa newjdbcxads newjms newsmtp newwsrsrc");
    toolsBuilder.addMenu("newpopup",
  "newobject - newappl newejbjar newejb newwebapp newrar newuser newgroup newrolemap newjdbc newjdbcds newjdbcxa newjdbcxads newjms newsmtp newwsrsrc");
    toolsBuilder.addMenu("newdeploy", "newappdeploy newejbjardeploy newejbdeploy newcf newwardeploy");
    toolsBuilder.addMenu("newdeploypopup", "newappdeploy newejbjardeploy newejbdeploy newcf newwardeploy");
    toolsBuilder.addMenu("loadobj", "loadObject - loadRar loadEar loadJar");
    toolsBuilder.addMenu("loadobjpopup", "loadObject - loadRar loadEar loadJar");
    toolsBuilder.addMenu("extra", "test");
  }

  /**
   * Toolbar layout; entries starting with '>' name the popup menus registered in initMenusDesc.
   */
  protected String getToolbarDesc() { 
    return "save | addserver loadserver unloadserver deploy - >newpopup >newdeploypopup | >loadobjpopup export | userlib jeedi jdstool mapper | doprint prsetup | cut copy paste delete | prefs | helptrack";
  }

  /**
   * Binds each menu key to an action object. The action classes dispatch on the action command, so
   * each key registered here must also appear in its class's actionPerformed chain, and updateUI
   * expects getAction to find every key it toggles.
   */
  protected void initActions(UIToolsBuilder toolsBuilder) {
    super.initActions(toolsBuilder);

    // The test action exists only when extra is set, matching the 'extra' menu that getMenubarDesc
    // adds in the same case.
    if (getExtra()) {
	String key = "test";
	toolsBuilder.addAction(key, new TestAction(key));
    }

    String key = "newobject";
    toolsBuilder.addAction(key, new NewAction(key));

    key = "addserver";
    toolsBuilder.addAction(key, new NewAction(key));

    key = "newappl";
    toolsBuilder.addAction(key, new NewAction(key));

    key = "newejbjar";
    toolsBuilder.addAction(key, new NewAction(key));

    key = "newejb";
    toolsBuilder.addAction(key, new NewAction(key));

    key = "newwebapp";
    toolsBuilder.addAction(key, new NewAction(key));

    key = "newrar";
    toolsBuilder.addAction(key, new NewAction(key));

    key = "newuser";
    toolsBuilder.addAction(key, new NewAction(key));

    key = "newgroup";
    toolsBuilder.addAction(key, new NewAction(key));

    key = "newrolemap";
    toolsBuilder.addAction(key, new NewAction(key));

    key = "newjdbc";
    toolsBuilder.addAction(key, new NewAction(key));

    key = "newwsrsrc";
    toolsBuilder.addAction(key, new NewAction(key));

    key = "newjdbcds";
    toolsBuilder.addAction(key, new NewAction(key));

    key = "newjdbcxa";
    toolsBuilder.addAction(key, new NewAction(key));

    key = "newjdbcxads";
    toolsBuilder.addAction(key, new NewAction(key));

    key = "newjms";
    toolsBuilder.addAction(key, new NewAction(key));

    key = "newsmtp";
    toolsBuilder.addAction(key, new NewAction(key));

    // Deployment-descriptor keys go to NewDeployDescAction, which hands them to the adtTools
    // createNew...Node methods for connection factories, enterprise applications, EJB jars, EJBs
    // and WAR deployments.
    key = "newcf";
    toolsBuilder.addAction(key, new NewDeployDescAction(key));

    key = "newappdeploy";
    toolsBuilder.addAction(key, new NewDeployDescAction(key));

    key = "newejbjardeploy";
    toolsBuilder.addAction(key, new NewDeployDescAction(key));

    key = "newwardeploy";
    toolsBuilder.addAction(key, new NewDeployDescAction(key));

    key = "newejbdeploy";
    toolsBuilder.addAction(key, new NewDeployDescAction(key));

    key = "loadObject";
    toolsBuilder.addAction(key, new FileIOAction(key));

    key = "loadRar";
    toolsBuilder.addAction(key, new FileIOAction(key));

    key = "loadEar";
    toolsBuilder.addAction(key, new FileIOAction(key));

    key = "loadJar";
    toolsBuilder.addAction(key, new FileIOAction(key));

    key = "export";
    toolsBuilder.addAction(key, new FileIOAction(key));

    key = "generApp";
    toolsBuilder.addAction(key, new ToolsAction(key));

    key = "generWTH";
    toolsBuilder.addAction(key, new ToolsAction(key));

    key = "deploy";
    toolsBuilder.addAction(key, new ToolsAction(key));

    key = "userlib";
    toolsBuilder.addAction(key, new ToolsAction(key));

    key = "jeedi";
    toolsBuilder.addAction(key, new ToolsAction(key));

    key = "jdstool";
    toolsBuilder.addAction(key, new ToolsAction(key));

    key = "mapper";
    toolsBuilder.addAction(key, new ToolsAction(key));

    key = "deleteFromServer";
    toolsBuilder.addAction(key, new ToolsAction(key));

    key = "loadserver";
    toolsBuilder.addAction(key, new ToolsAction(key));

    key = "unloadserver";
    toolsBuilder.addAction(key, new ToolsAction(key));

    // help and helptrack share HelpAction; usersguide uses AdtAboutAction, which opens the PDF
    // manual instead of the about box.
    key = "help";
    toolsBuilder.addAction(key, new HelpAction(key, this, this));

    key = "helptrack";
    toolsBuilder.addAction(key, new HelpAction(key, this, this));

    key = "usersguide";
    toolsBuilder.addAction(key, new AdtAboutAction(key));

  }

  /**
   * Each call has its own try so a missing action skips only that line: prefs stays enabled while
   * opening and saving preference files are disabled.
   */
  protected void enableActions() {
     try {
    	getAction("prefs").setEnabled(true);
    } catch (Exception ex) {
    }
    try {
    	getAction("openprefs").setEnabled(false);
    } catch (Exception ex) {
    }
    try {
    	getAction("saveprefs").setEnabled(false);
    } catch (Exception ex) {
    }
  }

  /**
   * Shows an UpgradeDialog for the old 'local' directory and returns the server it describes, or
   * null when the dialog was not validated.
   */
  ADTServer upgradeContext(File oldLocalDir) {
    UpgradeDialog dlog = new UpgradeDialog(getJFrame(), oldLocalDir);
    dlog.show(580, 340, true);
    if (dlog.isValidated()) {
	return dlog.getADTServer();
    }
    return null;
  }

  /**
   * Turns the old property lists in newLocalDir into a repository layout: each application in
   * adt-app.properties and each connector in adt-rar.properties becomes an auto-enabled
   * DeployedObject under 'file:apps/' or 'file:connectors/', then conf/modules.xml and a default
   * conf/server.xml are written. Read, copy and write failures are all swallowed, so a partial
   * conversion keeps whatever was already written.
   */
  void convertToModule(File newLocalDir) {
    File reposDir = ADTUtility.getDirectory(newLocalDir, "repository");
    ArrayList deployedObjectList = new ArrayList();

    File contextFile;
    Properties prop;
    FileInputStream fis;
    File dir;
    int i;
    String str;

    try {
	// Each properties file has its own try, so a missing adt-app.properties skips only the
	// application section and the connectors are still converted.
	contextFile = ADTUtility.getFile(newLocalDir, "adt-app.properties");
	prop = new Properties();
	fis = new FileInputStream(contextFile);
	prop.load(fis);
	if (fis != null) {
	  try { fis.close();}
	  catch (IOException ex) {}
	}
	dir = ADTUtility.getDirectory(reposDir, "apps");
	i=0;
	// Keys are read as application.0, application.1 and so on; the scan stops at the first missing
	// index, so with keys 0, 1 and 3 only two entries are converted.
	while ((str = prop.getProperty("application." + i)) != null) {
	  i++;
	  // Each value is split on '@': for 'orders@/work/orders' the name is 'orders' and
	  // '/work/orders' goes through StringUtility.parseSystemProperty before it is used as a
	  // directory.
	  String[] param = UIFactory.tokenize(str, "@");
	  if (param == null) {
	    continue;
	  }
	  String nm = param[0];
	  if ((param.length == 2) &&
	      (param[1] != null) && (!param[1].equals(""))) {
	    String fname = StringUtility.parseSystemProperty(param[1]);
	    File cWrkDir = new File(fname);
	    // The directory is searched in order: the path as given, then that path relative to the
	    // apps directory, then apps/<name>.
	    if (!cWrkDir.exists()) {
		if (! cWrkDir.isAbsolute()) {
		  cWrkDir = new File(dir, fname);
		}
		if (!cWrkDir.exists()) {
		  cWrkDir = new File(dir, param[0]);
		}
	    }
	    // A directory whose parent is not the apps directory is copied into it; one already
	    // directly under apps is left where it is.
	    if (! cWrkDir.getParentFile().equals(dir)) {
		try {
		  FileUtility.CopyDir(cWrkDir, dir, true, true);
		} catch (Exception ex) {}
	    }
	  }
	  // Every listed name becomes an entry, even one with no directory part or whose directory was
	  // not found.
	  DeployedObject dObj = new DeployedObject();
	  dObj.setAutoEnable(true);
	  dObj.setName(nm);
	  dObj.setPath("file:apps/" + nm);
	  // supportedTypes[0] is used for applications here and supportedTypes[1] for connectors
	  // below.
	  dObj.setType(DeployedObject.supportedTypes[0]);
	  deployedObjectList.add(dObj);
	}
    } catch (IOException ioe) {}

    try {
	contextFile = ADTUtility.getFile(newLocalDir, "adt-rar.properties");
	prop = new Properties();
	fis = new FileInputStream(contextFile);
	prop.load(fis);
	if (fis != null) {
	  try { fis.close();}
	  catch (IOException ex) {}
	}
	dir = ADTUtility.getDirectory(reposDir, "connectors");
	i=0;
	// Same scan as for applications, with keys rar.0, rar.1 and so on and the connectors
	// directory.
	while ((str = prop.getProperty("rar." + i)) != null) {
	  i++;
	  String[] param = UIFactory.tokenize(str, "@");
	  if (param == null) {
	    continue;
	  }
	  String nm = param[0];
	  if ((param.length == 2) &&
	      (param[1] != null) && (!param[1].equals(""))) {
	    String fname = StringUtility.parseSystemProperty(param[1]);
	    File cWrkDir = new File(fname);
	    if (!cWrkDir.exists()) {
		if (! cWrkDir.isAbsolute()) {
		  cWrkDir = new File(dir, fname);
		}
		if (!cWrkDir.exists()) {
		  cWrkDir = new File(dir, param[0]);
		}
	    }
	    if (! cWrkDir.getParentFile().equals(dir)) {
		try {
		  FileUtility.CopyDir(cWrkDir, dir, true, true);
		} catch (Exception ex) {}
	    }
	  }
	  DeployedObject dObj = new DeployedObject();
	  dObj.setAutoEnable(true);
	  dObj.setName(nm);
	  dObj.setPath("file:connectors/" + nm);
	  dObj.setType(DeployedObject.supportedTypes[1]);
	  deployedObjectList.add(dObj);
	}
    } catch (IOException ioe) {}

    // Written even when both lists were empty, giving a modules file with no entries.
    DeployedModules modules = new DeployedModules();
    DeployedObject[] dObjs = (DeployedObject[])
      deployedObjectList.toArray(new DeployedObject[deployedObjectList.size()]);
    modules.setDeployedObject(dObjs);
    dir = ADTUtility.getDirectory(reposDir, "conf");
    File modulesFile = ADTUtility.getFile(dir, "modules.xml");
    try {
      FileUtility.WriteToXml(modulesFile, modules, true);
    } catch (Exception ioe) {}

    // A freshly constructed server object is written as conf/server.xml next to modules.xml.
    contextFile = ADTUtility.getFile(dir, "server.xml");
    ZenvizoServer srv = new ZenvizoServer();
    try {
      FileUtility.WriteToXml(contextFile, srv, true);
    } catch (Exception ex) {}

  }

  /**
   * Returns the configured servers: read from adt-servers.xml in the servers directory when that
   * file exists, otherwise by offering to upgrade a non-empty old 'local' working directory into a
   * single new server. Returns null when reading fails, there is nothing to upgrade, the dialog is
   * cancelled, the target directory exists or the copy fails.
   */
  ADTServer[] initADTServersArray() {
    ADTContext context = null;
    ADTServer[] servers = null;
    File contextFile = ADTUtility.getFile(ADTUtility.GetServersDirectory(), "adt-servers.xml");
    if (contextFile.exists()) {
        try {
    	  context = (ADTContext)
    		FileUtility.ReadFromXml(contextFile);
    	  // A read failure is reported on stderr with its stack trace and leaves servers null, so
    	  // the tree starts without servers.
    	  servers = context.getADTServers();
        } catch (Exception ex) {
          System.err.println("Unable to read the server list from " + contextFile);
          ex.printStackTrace();
        }
    }
    else {
      File oldLocalDir = new File(ADTUtility.GetWorkingDirectory(), "local");
      if (oldLocalDir.exists() && oldLocalDir.isDirectory()) {
	File[] fs = oldLocalDir.listFiles();
	if ((fs != null) && (fs.length > 0)) {
	  ADTServer ads = upgradeContext(oldLocalDir);
	  if (ads != null) {
	    String newLocalDirName = ads.getName();
	    File newLocalDir = new File(ADTUtility.GetServersDirectory(), newLocalDirName);
	    // An existing directory with the chosen server name is never written over; the upgrade is
	    // then dropped and null returned.
	    if (!newLocalDir.exists()) {
		try {
		  // The old directory is copied first and convertToModule runs on the copy in the new
		  // server directory.
		  FileUtility.CopyDir(oldLocalDir, newLocalDir, true, true);
		  convertToModule(newLocalDir);
		  servers = new ADTServer[1];
		  servers[0] = ads;
		} catch (Exception ioe) {
		}
	    }
	  }
	}
      }
    }
    return servers;
  }

  /**
   * Rebuilds the server level of the tree: all root children are removed first, so a second call
   * does not repeat nodes. Each server with a name gets its directory created when missing and a
   * node added; servers without a name are skipped.
   */
  void initServerContext() {
    String str = null;
    adtTools.removeAllChildNode(adtTools.getRootNode());
    ADTServer[] servers = initADTServersArray();
    if (servers != null) {
      for (int i=0; i<servers.length; i++){
	str = servers[i].getName();
	if (str != null) {
	  File file = new File(ADTUtility.GetServersDirectory(), str);
	  if (!file.exists()) {
	    file.mkdirs();
	  }
	  this.initServerContext(servers[i]);
	}
      }
    }
  }

  ADTTreeNode initServerContext(String serverName) {
    return this.initServerContext(new ADTServer(serverName));
  }

  /**
   * Wraps the server in an ADTServerModel, registers it in serverList (equal models are not listed
   * twice) and appends its node under the root; the node is returned so a caller can select it.
   */
  ADTTreeNode initServerContext(ADTServer adtSrv) {
    ADTServerModel asModel = new ADTServerModel(adtSrv, null);
    addADTServer(asModel);
    ADTTreeNode adtServerNode = adtTools.buildTreeNodeFromModel(asModel);
    adtTools.addNode(adtServerNode, adtTools.getRootNode());
    return adtServerNode;
  }

  public ArrayList getADTServerList() {
    return serverList;
  }

  public JBStatusBar createStatusbar() {
    return new JBStatusBar(true);
  }

  /**
   * Builds the window content: the display panel comes first because setDisplayComponent reads it,
   * then the tree and detail panes go into the vertical split, which with the display panel forms
   * the horizontal split returned to the base class. Each side pane gets a DetachableListener so
   * flipping its 'detachProp' moves it to a dialog and back.
   */
  public JComponent createMainPanel(UIDefaultResourceTool resourceTool,
				    UIToolsBuilder toolsBuilder) {

    displayPanel = createDisplayComponent();
    BackgroundImagePanel bgp = 
	BackgroundImagePanel.CreateBackgroundImagePanel("Builder", "processBuilder-background");
    bgp.setDeltaX(160);
    bgp.setDeltaY(20);
    bgp.setFont(new Font("Arial", Font.ITALIC, 20));
    bgp.setForeground(new Color(160, 183, 202));
    presentationPane = bgp;
    currentComp = presentationPane;
    // displayPanel must already exist here, since setDisplayComponent reads its current component
    // before replacing it.
    setDisplayComponent(currentComp);

    JBTitledPanel tPane = createAdtTreePane();
    detailPane = createDetailPane();
    
    // The false flags turn off continuous layout, so the panes are redrawn once the divider is
    // released rather than while it is dragged.
    jsp = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false, tPane, detailPane);

    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false, jsp, displayPanel);
    splitPane.setOneTouchExpandable(true);

    DetachableListener dl = new DetachableListener(this, (JBDetachablePanel)tPane, jsp, splitPane, "left");
    tPane.addPropertyChangeListener("detachProp", dl);
    
    dl = new DetachableListener(this, (JBDetachablePanel)detailPane, jsp, splitPane, "right");
    detailPane.addPropertyChangeListener("detachProp", dl);
	
    return splitPane;
    
  }

  /**
   * Proportional divider locations need the splits to have a size, so main calls this after the
   * frame is visible: the left side gets 20% of the width and the tree 70% of the left side's
   * height.
   */
  public void initDividerLocation() {
    splitPane.setDividerLocation(0.2);
    jsp.setDividerLocation(0.7);
    repaint();
  }

  /**
   * Replaces the right-hand component and fires DISPLAY_COMP with the old and the new component,
   * so listeners see every switch, including the ones to null.
   */
  public void setDisplayComponent(Component comp) {
    Component old = displayPanel.getMainComponent();
    displayPanel.setMainComponent(comp);
    firePropertyChange(DISPLAY_COMP, old, comp);
  }

  /**
   * The root holds a placeholder tree object of type 0; initServerContext adds the server nodes
   * beneath it.
   */
  public ADTTree createAdtTree() {
    ADTTreeObject rootObject = new ADTTreeObject("Zenvizo Root", 0);
    ADTTreeNode root = new ADTTreeNode(rootObject);
    ADTTree tree = new ADTTreeImpl(new DefaultTreeModel(root));
    return tree;
  }

  /**
   * Also assigns adtTree, which postInit, the selection handlers and the clipboard manager all
   * read, and registers this as the tree's selection listener.
   */
  public JBTitledPanel createAdtTreePane() {
    adtTree = createAdtTree();
    JBTitledPanel tPane = PanelFactory.CreateDetachablePanel(getResourceString("label019"));
    adtTree.addTreeSelectionListener(this);
    tPane.setMainComponent(new  JScrollPane(adtTree));
    return tPane;
  }

  /**
   * Single selection keeps one display component at a time; this listens on the selection model,
   * so valueChanged(ListSelectionEvent) swaps the display.
   */
  public JBTitledPanel createDetailPane() {
    detailListModel = new ArrayListModel();
    detailList = UIFactory.CreateJList(detailListModel);
    detailList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    detailList.getSelectionModel().addListSelectionListener(this);

    // The title starts with an empty name; updateUI later sets it to the selected node's name for
    // the types that show one.
    String str = UIFactory.ParamString(getResourceString("label020"), "");
    JBTitledPanel tPane = PanelFactory.CreateDetachablePanel(str);
    tPane.setMainComponent(new  JScrollPane(detailList));
    return tPane;
  }

  /**
   * Detached side panes are shown in a dialog owned by the main frame.
   */
  JDialog createPalette() {
    return new JDialog(getJFrame());
  }

  public JBTitledPanel createDisplayComponent() {
	JBTitledPanel tp = PanelFactory.CreateTitledPanel(null);

	Font fnt = UIFactory.getLabelUIFont();
	tp.setLabelFont(new Font(fnt.getName(), Font.BOLD, fnt.getSize()+4));

	tp.setTitleBorder(null);
	tp.setLabelColor(Color.lightGray.brighter());
	tp.setTitleColor(UIConstant.titlePanelColor.darker());
	return tp;
  }

  public boolean getExtra() {
    return extra;
  }

  public ProgressContextManager getProgressContextManager() {
    return pcManager;
  }

  public int getToolType() {
    return BUILDER;
  }

  public JComponent getDisplayPanel() {
    return displayPanel;
  }

  public JBMenuBar getMenubar() {
    return super.getMenuBar();
  }

  public ADTTree getAdtTree() {
    return adtTree;
  }

  /**
   * Refreshes only the detail list for a model whose container is already cached and restores its
   * remembered index. Unlike the node variant it builds no container, leaves the display component
   * as it is and keeps the list listener attached. propertyChange uses it when a connector's
   * managed connection factory class changes.
   */
  protected void updateObjectDetail(ObjectModel model) {
    try {
	if (model == null) {
	  detailListModel.setList(new ArrayList());
	}
	else {
	  UIContainer container = getUIContainer(model);
	  ArrayList list = null;
	  if (container != null ) {
		  list = container.getNamedComponentsList();
	  }
	  if (list == null) {
	    list = new ArrayList();
	  }
	  detailListModel.setList(list);
	  if (list != null && list.size() > 0) {
	    Integer g = (Integer) detailIndexMap.get(model);
	    int idx = -1;
	    if (g != null) {
		idx = g.intValue();
	    }
	    // Index 0 and out-of-range values both fall back to 0: a stored 5 with a 3-entry list
	    // selects entry 0 and stores 0 for the model.
	    if (idx<=0 || idx>=list.size()) {
		detailList.setSelectedIndex(0);
		detailIndexMap.put(model, new Integer(0));
	    }
	    else {
		detailList.setSelectedIndex(idx);
	    }
	  }
	}
		detailList.validate();
		detailList.repaint();
    }
    catch (Exception ex) {
	Utility.PrintException(ex);
    }
  }
    
  /**
   * Called for every tree selection change. It clears the display, then for a node with a model
   * shows its type label and path, builds and caches the UIContainer on the first visit, fills the
   * detail list and shows the component at the remembered index. A null node resets the panes, the
   * status and currentSelectedModel to the empty state.
   */
  protected void updateObjectDetail(ADTTreeNode node) {

    try {
	if (currentComp != null) {
	  // Clearing first fires DISPLAY_COMP with null before the new component is shown at the end.
	  setDisplayComponent(null);
	}
	currentComp = presentationPane;

	if (node == null) {
		detailListModel.setList(new ArrayList());
		updateUI(null, -1);
		setStatus("");
  		displayPanel.setLabel(null);
		displayPanel.setLabelIcon(null);
		displayPanel.setTitleBorder(null);
		currentSelectedModel = null;
	}
	else {
	  ADTTreeObject obj = (ADTTreeObject) node.getUserObject();
	  Object o = null;
	  ObjectModel model = obj.getObjectModel();
	  currentSelectedModel = model;
	  if (model != null) {
	    setStatus(model.getStatusString());
	    // The label reads '<type label> : <path name>', with the type label taken from
	    // adtObjectLabel at the model's type code.
	    String t = ADTUtility.adtObjectLabel[model.getType()]+" : "+model.getPathName();
	    displayPanel.setLabel(t);
	    displayPanel.setLabelIcon(ADTUtility.GetIcon(model.getType()));
 		displayPanel.setTitleBorder(UIConstant.emptyBorder3);
		// Building a container can mark the model modified, so the flag is noted here and put back
		// afterwards.
		boolean initModif = model.isModified();
 	    o = getUIContainer(model);
	    if (o == null) {
		// A wait cursor stays up while the container is built; the previous cursor is restored
		// once it exists.
		Cursor curs = this.getCursor();
	  	UIFactory.SetCursor(this, new Cursor(Cursor.WAIT_CURSOR));
		// model types as returned by ObjectModel.getType()
		switch (model.getType()) {
		  case 1 :
		    o = createServerUIContainer((ServerModel) model);
		    break;
	  	  case 2 :
		    o = new ApplicationUIContainer((ApplicationModel) model);
		    break;
		  case 3 :
		    o = new RarUIContainer(this,
			(ConnectorModel) model,
			getPrefsModel());
		    break;
		  case 4 :
		    o = new EjbJarUIContainer((EjbJarModel) model);
		    break;
		  case 5 :
		    o = new ServiceJarUIContainer((ServiceJarModel) model);
		    break;
		  case 6 :
		    o = new UserUIContainer((UserModel) model);
		    break;
		  case 7 :
		    o = new GroupUIContainer((GroupModel) model);
		    break;
		  // Each case casts the model to the class its type code carries; type 8 also gets its
		  // type panel made read-only here.
		  case 8 :
		    o = new EjbUIContainer((EjbModel) model);
		    ((EjbUIContainer)o).getTypePanel().setModifiablePanel(false);
		    break;
		  // Only the builder tool shows a container for a type-14 node; any other tool type leaves
		  // o null and gets an empty detail list.
		  case 14 :
		    if (getToolType() == BUILDER) {
			o = new ADTServerUIContainer((ADTServerModel) model);
		    }
		    break;
		  case 15 :
		    o = new RarUIContainer(this,
			(ConnectionFactoryModel) model,
			getPrefsModel());
		    break;
		  case 16 :
		    o = new EAUIContainer((EAModel) model);
		    break;
		  case 20 :
		    o = new RtEjbJarUIContainer((RtEjbJarModel) model);
		    break;
		  case 21 :
		    o = new RtEjbUIContainer((RtEjbModel) model);
		    break;
		  case 23 :
		    o = new RoleMapUIContainer((RoleMapModel) model);
		    break;
		  case 24 :
		    // Every type-24 model shares the single static container, created on its first use.
		    if (rsrcUIContainer == null) {
			rsrcUIContainer = new ResourcesUIContainer();
		    }
		    o =  rsrcUIContainer;
		    break;
		  // Types 25 and 26 use the same container class and differ only by the JDBC_RESOURCE or
		  // JDBC_XARESOURCE argument.
		  case 25 :
		    o = new JdbcResourceUIContainer((JdbcResourceModel) model,
				JDBC_RESOURCE);
		    break;
		  case 26 :
		    o = new JdbcResourceUIContainer((JdbcResourceModel) model,
				JDBC_XARESOURCE);
		    break;
		  case 27 :
		    o = new JmsUIContainer((JmsModel) model);
		    break;
		  // The web application's general panel is found by the 'generalWebApp' key and made
		  // read-only in this view.
		  case 32 :
		    o = new WebAppUIContainer((WebAppModel) model);
		    NamedComponent nc = (NamedComponent)
					((UIContainer)o).getNamedComponents().get("generalWebApp");
		    WebAppGeneralPanel p = (WebAppGeneralPanel) nc.getComponent();
		    p.setModifiable(false);
		    break;
		  // Types 36 and 37 share the data-source container.
		  case 36 :
		  case 37 :
		    o = new JdbcDSUIContainer((JdbcDataSourceModel) model);
		    break;
		  case 39 :
		    o = new RtWarUIContainer((RtWarModel) model);
		    break;
		  case 41 :
		    o = new WSRUIContainer((WSRModel) model);
		    break;
		  case 42 :
		    o = new JeefsUIContainer((JeefsModel) model);
		    break;

		  case 82 :
		    o = new SmtpUIContainer((SmtpModel) model);
		    break;

		  default:
		    break;
	    }
	    if (o != null) {
		// Caching also registers this as the model's property-change listener.
		putUIContainer(model, (UIContainer) o);
		// Puts back the unmodified state when building the container set the flag on a model that
		// was clean before.
		if (! initModif) {
		  model.setModified(false);
		}
	    }
 		UIFactory.SetCursor(this, curs);
	  }
	}
	else {
		setStatus("");
  		displayPanel.setLabel(null);
		displayPanel.setLabelIcon(null);
		displayPanel.setTitleBorder(null);
	}
		ArrayList list = null;
		if (o != null) {
		  list = ((UIContainer) o).getNamedComponentsList();
		}
		if (list == null ) {
		  list = new ArrayList();
		}
		// updateUI runs first; the list listener is then taken off while the list is filled, so
		// setSelectedIndex here does not call valueChanged and overwrite detailIndexMap during the
		// refill.
		updateUI(node, obj.getType());
		detailList.getSelectionModel().removeListSelectionListener(this);
		detailListModel.setList(list);
		if (list != null && list.size() > 0) {
		  Integer g = (Integer) detailIndexMap.get(model);
		  int idx = -1;
		  if (g != null) {
		    idx = g.intValue();
		  }
		  if (idx<=0 || idx>=list.size()) {
		    detailList.setSelectedIndex(0);
		    detailIndexMap.put(model, new Integer(0));
		  }
		  else {
		    detailList.setSelectedIndex(idx);
		  }
		}
		// The selected entry's component replaces the background panel as the component shown.
		NamedComponent nobj = (NamedComponent) detailList.getSelectedValue();
		if (nobj != null) {
		    currentComp = nobj.getComponent();
		}
		detailList.getSelectionModel().addListSelectionListener(this);
    }
	detailList.validate();
	detailList.repaint();
	// currentComp is still the background panel unless a detail entry was selected above.
	if (currentComp != null) {
	  setDisplayComponent(currentComp);
	}
    }
    catch (Exception ex) {
	Utility.PrintException(ex);
    }
  }
    
  /**
   * Overridable hook used for type-1 models in updateObjectDetail.
   */
  ServerUIContainer createServerUIContainer(ServerModel model) {
    return new ServerUIContainer(model);
  }

  /**
   * Resets every context action to disabled, then enables what the node type allows. With no
   * selection (-1) or a server node (14) the create and load actions come on only if some listed
   * server is loaded; any other type turns them on together with the per-server tools. The type
   * switch then adds type-specific actions, and the clipboard and save managers refresh their own
   * states. Every key used here must have been registered by initActions.
   */
  void updateUI(ADTTreeNode node, int type) {
    boolean updateDetailTitle = false;
    getAction("newappl").setEnabled(false);
    getAction("newejbjar").setEnabled(false);
    getAction("newwebapp").setEnabled(false);
    getAction("newejb").setEnabled(false);
    getAction("newrar").setEnabled(false);
    getAction("newuser").setEnabled(false);
    getAction("newgroup").setEnabled(false);
    getAction("newrolemap").setEnabled(false);
    getAction("newjdbc").setEnabled(false);
    getAction("newjdbcxa").setEnabled(false);
    getAction("newjdbcds").setEnabled(false);
    getAction("newjdbcxads").setEnabled(false);
    getAction("newjms").setEnabled(false);
    getAction("newsmtp").setEnabled(false);
    getAction("newwsrsrc").setEnabled(false);

    getAction("newappdeploy").setEnabled(false);
    getAction("newejbjardeploy").setEnabled(false);
    getAction("newejbdeploy").setEnabled(false);
    getAction("newcf").setEnabled(false);
    getAction("newwardeploy").setEnabled(false);

    getAction("generApp").setEnabled(false);
	getAction("generWTH").setEnabled(false);
    getAction("userlib").setEnabled(false);
    getAction("jeedi").setEnabled(false);
    getAction("jdstool").setEnabled(false);
    getAction("mapper").setEnabled(false);
    getAction("unloadserver").setEnabled(false);
    getAction("doprint").setEnabled(false);
    getAction("export").setEnabled(false);
    getAction("deploy").setEnabled(false);
    // deleteFromServer is the only action computed from the node here instead of being reset to
    // false.
    getAction("deleteFromServer").setEnabled(ADTTools.isDeletable(node) && adtTools.isDeletableOnServer(node));
    getAction("newobject").setEnabled(false);
    getAction("loadObject").setEnabled(false);
    getAction("loadRar").setEnabled(false);
    getAction("loadEar").setEnabled(false);
    getAction("loadJar").setEnabled(false);

    // -1 : no selection, 14 : ADT server node
    if ((type == -1) || (type == 14)) {
      ArrayList lst = getADTServerList();
      if (lst.size() > 0) {
	// One loaded server is enough; the loop stops at the first one found.
	for (int i=0; i<lst.size(); i++) {
	  ADTServerModel asModel = (ADTServerModel) lst.get(i);
	  if ((asModel != null) && (asModel.isLoaded())) {
		getAction("newobject").setEnabled(true);
		getAction("loadObject").setEnabled(true);
		getAction("loadRar").setEnabled(true);
		getAction("loadEar").setEnabled(true);
		getAction("loadJar").setEnabled(true);
		break;
	  }
	}
      }
    }
    else {
	getAction("newobject").setEnabled(true);
	getAction("loadObject").setEnabled(true);
	getAction("loadRar").setEnabled(true);
	getAction("loadEar").setEnabled(true);
	getAction("loadJar").setEnabled(true);
	getAction("userlib").setEnabled(true);
	getAction("jeedi").setEnabled(true);
	getAction("mapper").setEnabled(true);
	getAction("jdstool").setEnabled(true);
	getAction("deploy").setEnabled(true);
	getAction("unloadserver").setEnabled(true);
    }

    ObjectModel model = null;
    switch (type) {
	case 1 :
    		updateDetailTitle = true;
		model = node.getObjectModel();
		break;

	case 2 : {
		model = node.getObjectModel();
		// isProcess is also true for a super user, so for a process application or a super user
		// the module creation, print and export actions stay off.
		boolean isProcess = ((ApplicationModel) model).isProcess() || CommonUtilities.isSuperUser();
		getAction("newejbjar").setEnabled(! isProcess);
		getAction("newwebapp").setEnabled(! isProcess);
		getAction("newrar").setEnabled(! isProcess);
		getAction("newappdeploy").setEnabled(! isProcess);
		getAction("doprint").setEnabled(! isProcess);
		getAction("export").setEnabled(! isProcess);
    		updateDetailTitle = true;
		break;
	}

	case 3 :
		model = null;
		model = node.getObjectModel();
		getAction("newcf").setEnabled(true);
		// Code generation is offered only when RarUtility reports the connector as a terminal
		// connector.
		if (RarUtility.IsTerminalConnector((AbstractRarModel) model)) {
		  getAction("generApp").setEnabled(true);
		  getAction("generWTH").setEnabled(true);
		}
		getAction("doprint").setEnabled(true);
		getAction("export").setEnabled(true);
    		updateDetailTitle = true;
		break;

	case 14 : {
		updateDetailTitle = true;
		ADTServerModel asModel =(ADTServerModel) node.getObjectModel();
		// For a server node, model becomes its linked configuration; the per-server tools stay off
		// from the reset unless one is linked, and then follow isLoaded.
		model = asModel.getLinkedServerModel();
		if (model != null) {
		  getAction("userlib").setEnabled(asModel.isLoaded());
		  getAction("jeedi").setEnabled(asModel.isLoaded());
		  getAction("mapper").setEnabled(asModel.isLoaded());
		  getAction("jdstool").setEnabled(asModel.isLoaded());
		  getAction("deploy").setEnabled(asModel.isLoaded());
		  getAction("unloadserver").setEnabled(asModel.isLoaded());
		}
		break;
	}

	case 4 :
  	case 6 :
  	case 7 :
  	case 8 :
  	case 23 :
  	case 32 :
	    // Shared group: each type adds its own creation actions first, then all of them get the
	    // print action and the detail title.
	    if (type == 4) {
		getAction("newejb").setEnabled(true);
		getAction("newejbjardeploy").setEnabled(true);
		getAction("newejbdeploy").setEnabled(true);
	    }
	    else if (type == 8) {
		getAction("newejbdeploy").setEnabled(true);
	    }
	    else if (type == 32) {
		// A web application gets at most one WAR deployment entry: the action is enabled only
		// while it has no child models.
		WebAppModel wam = (WebAppModel) node.getObjectModel();
		getAction("newwardeploy").setEnabled(
		( (wam.getChildrenModel() == null) ||
			( wam.getChildrenModel().size() == 0) ) );
	    }
	    else {
		// For types 6, 7 and 23 the parent PrincipalsModel decides: a read-only parent blocks
		// creating users, groups and role maps.
		model = node.getObjectModel();
		PrincipalsModel pm = (PrincipalsModel) model.getParentModel();
		getAction("newuser").setEnabled(! pm.getReadOnly());
		getAction("newgroup").setEnabled(! pm.getReadOnly());
		getAction("newrolemap").setEnabled(! pm.getReadOnly());
	    }
	    model = node.getObjectModel();
	    getAction("doprint").setEnabled(true);
    		updateDetailTitle = true;
	    break;
	    
	case 10 : {
	//Principals
		PrincipalsModel pm = (PrincipalsModel) node.getObjectModel();
		// Same read-only rule as for the children above, applied to the principals node itself.
		getAction("newuser").setEnabled(! pm.getReadOnly());
		getAction("newgroup").setEnabled(! pm.getReadOnly());
		getAction("newrolemap").setEnabled(! pm.getReadOnly());
	    getAction("doprint").setEnabled(true);
		break;
	}

	case 12 :
	    getAction("newappl").setEnabled(true);
	    break;

	case 13 :
	    getAction("newrar").setEnabled(true);
	    break;

	case 15 :
		model = node.getObjectModel();
		getAction("doprint").setEnabled(true);
		getAction("export").setEnabled(true);
		if (RarUtility.IsTerminalConnector((AbstractRarModel) model)) {
		  getAction("generApp").setEnabled(true);
		  getAction("generWTH").setEnabled(true);
		}
    		updateDetailTitle = true;
		break;

	case 16 :
	    getAction("newappdeploy").setEnabled(true);
    		updateDetailTitle = true;
	    break;

	case 20 :
  	case 21 :
	    getAction("newejbdeploy").setEnabled(true);
    		updateDetailTitle = true;
	    break;

	case 24 :
	    getAction("newjdbc").setEnabled(true);
	    getAction("newjdbcxa").setEnabled(true);
	    getAction("newjms").setEnabled(true);
	    getAction("newsmtp").setEnabled(true);
	    getAction("newwsrsrc").setEnabled(true);
	    getAction("doprint").setEnabled(true);
	    break;

	case 25 :
    		updateDetailTitle = true;
	    getAction("newjdbcds").setEnabled(true);
	    break;

	case 26 :
    		updateDetailTitle = true;
	    getAction("newjdbcxads").setEnabled(true);
	    break;

	case 28 :
	    getAction("newjdbc").setEnabled(true);
	    break;

	case 29 :
	    getAction("newjdbcxa").setEnabled(true);
	    break;

	case 30 :
	    getAction("newjms").setEnabled(true);
	    break;

	case 81 :
	    getAction("newsmtp").setEnabled(true);
	    break;

	case 36 :
	    getAction("newjdbcds").setEnabled(true);
	    getAction("newjdbc").setEnabled(true);
    		updateDetailTitle = true;
	    break;

	case 37 :
	    getAction("newjdbcxads").setEnabled(true);
	    getAction("newjdbcxa").setEnabled(true);
    		updateDetailTitle = true;
	    break;

	// Kept disabled so a WAR deployment node cannot start another WAR deployment.
	case 39 :
	    getAction("newwardeploy").setEnabled(false);
    		updateDetailTitle = true;
	    break;

 	case 40 :
	    getAction("newwsrsrc").setEnabled(true);
	    break;

	case 27 :
  	case 41 :
  	case 82 :
    		updateDetailTitle = true;
	    break;

  	case 42 :
    		updateDetailTitle = true;
		model = node.getObjectModel();
		break;

	default:
	    break;
    }
    // The clipboard and save states depend on the new selection, so they are refreshed last; the
    // null checks cover managers that are not available.
    if (getClipboardManager() != null) {
	getClipboardManager().updateClipboardActionState();
    }
    if (getSaveManager() != null) {
	getSaveManager().updateSaveActionState();
    }
	String str;
    // Only the types that set updateDetailTitle show the node name in the detail title; every
    // other case uses a single space.
    if (updateDetailTitle) {
  	str = UIFactory.ParamString(getResourceString("label020"), node.getName());
    } else {
  	str = " ";
    }
    detailPane.setLabel(str);
  }

  /**
   * A null model is ignored. Otherwise this listener moves from the old preferences model to the
   * new one, initModel runs again and print support is pointed at the new model when it exists.
   */
  public void setPrefsModel(PrefsModel model) {
    if (model != null) {
      if (getPrefsModel() != null) {
        getPrefsModel().removePropertyChangeListener(this);
      }
      super.setPrefsModel(model);
      getPrefsModel().addPropertyChangeListener(this);
      initModel(getPrefsModel());
      if (printSupport != null) {
        printSupport.setPrefsModel(getPrefsModel());
      }
    }
  }

  public void setPreferences(Properties prop) {
  }

  /**
   * Always null here; setPreferences does nothing.
   */
  public Properties getPreferences() {
    return null;
  }

/*
 * Popup manager
 */
  protected ADTTreePopup getPopup(Object key) {
    return (ADTTreePopup) treePopup.get(key);
  }

  protected void putPopup(Object key, ADTTreePopup pop) {
    try {
      treePopup.put(key, pop);
    } catch (Exception ex) {}
  }

  /**
   * Null and already listed models (by equals) are ignored.
   */
  public void addADTServer(ADTServerModel asModel) {
    if (asModel == null) return;
    if (! serverList.contains(asModel)) {
	serverList.add(asModel);
    }  
  }

  /**
   * Stops listening for 'Resources' on the linked server's resources model before removal; returns
   * the model when it was listed, null otherwise.
   */
  public ADTServerModel removeADTServer(ADTServerModel asModel) {
    if (asModel == null) return null;
    ServerModel sModel = asModel.getLinkedServerModel();
    if (sModel != null) {
	if (sModel.getResourcesModel() != null) {
	    sModel.getResourcesModel().removePropertyChangeListener(
						   "Resources", 
						   this);
	}
    }
    if (serverList.remove(asModel)) {
	return asModel;
    }
    return null;
  }

  public HashMap getUIContainer() {
    return uiContainerMap;
  }

  /**
   * Returns null when nothing is cached for the key, and also when the cached value is not a
   * UIContainer, since the cast failure is caught.
   */
  public UIContainer getUIContainer(Object key) {
    try {
	return (UIContainer) uiContainerMap.get(key);
    } catch (Exception ex) {
	return null;
    }
  }
    
  /**
   * ObjectModel keys also get this registered as their property-change listener, which
   * removeUIContainer takes off again.
   */
  public void putUIContainer(Object key, UIContainer container) {
    try {
	if (key instanceof ObjectModel) {
	  ((ObjectModel) key).addPropertyChangeListener(this);
	}
	uiContainerMap.put(key, container);
    } catch (Exception ex) {}
  }

  /**
   * Drops a cached container and detaches this listener; for connector-type models the container's
   * tool panel also stops listening to the display panel. The container's named-component list is
   * then cleared. Nothing happens when no container is cached.
   */
  public void removeUIContainer(Object key) {
    try {
      UIContainer container = getUIContainer(key);
      if (container != null) {
		if (key instanceof ObjectModel) {
		    ((ObjectModel) key).removePropertyChangeListener(this);
		    if (key instanceof AbstractRarModel) {
		      getDisplayPanel().removeContainerListener(
			((RarUIContainer) container).getSQToolPanel());
		    }
		}
		uiContainerMap.remove(key);
	    ArrayList lst = container.getNamedComponentsList();
	    lst.clear();
	    container = null;
	    key = null;
	}
    } catch (Exception ex) {}
  }

  /**
   * Created on first request and then reused.
   */
  public DirectoryFileFilter getDirectoryFileFilter() {
      if (dirFileFilter == null) {
	  dirFileFilter = new DirectoryFileFilter();
      }
      return dirFileFilter;
  }

  /**
   * Builds the filters on first use; any index outside 0..2, such as WAR, returns null instead of
   * throwing.
   */
  public MultiFileFilter getMultiFileFilter(int what) {
      try {
	  if (multiFileFilters == null) {
	      initFileFilters();
	  }
	  return multiFileFilters[what];
      } catch (Exception ex) {
	  return null;
      }
  }

  public AboutPanel getAboutPanel() {
    return new AboutPanel(UIConstant.ADTResLoader, "adt");
  }

  protected JBSplashScreen getSplashScreen() {
    return new JBSplashScreen(getAboutPanel(), getJFrame(), 18000, false);
  }

  public void showAbout() {
    new AboutBuilderPanel(getJFrame()).display();
  }

  /**
   * Shows a fixed 'Help JADT' message with one OK button; the vertical strut only pads the dialog.
   */
  protected void showHelp() {
    Object[] message = new Object[2];
    message[0] = "Help JADT";
    message[1] = Box.createVerticalStrut(40);
    String [] buttons = { "OK" };
    JOptionPane.showOptionDialog(this, 
			  message, "Help...", 
			  JOptionPane.DEFAULT_OPTION,
			  JOptionPane.INFORMATION_MESSAGE, 
			  null,
			  buttons, buttons[0]);
  }

  /**
   * Looks for builder-user-manual*.pdf under <zenvizo.home>/doc/<lang>/tools, then under .../pdf.
   * French locales use "fr", all others "en". Without zenvizo.home, nothing happens.
   */
  protected void showUsersGuide() {
    String jbhome = System.getProperty("zenvizo.home");
    if (UIFactory.isEmptyString(jbhome)) {
		return;
	}
	String ln;
	if (Locale.getDefault().getLanguage().equals(Locale.FRENCH.getLanguage()) ||
		Locale.getDefault().equals(Locale.FRANCE)) {
		ln = "fr";
	}
	else {
		ln = "en";
	}
	FileFilter filter = new FileFilter() {
		public boolean accept(File f) {
				String nm = f.getName().toLowerCase();
				return nm.startsWith("builder-user-manual") && nm.endsWith(".pdf");
		}
	};
	File pdfUsersGuide = null;
	File baseDir = new File(jbhome + File.separator + "doc" + File.separator + ln);
	File dir = new File(baseDir, "tools");
	// The first match in listing order is opened; File.listFiles gives no order, so with several
	// matching manuals any one of them may open.
	File[] dirContent = dir.listFiles(filter);
	if ((dirContent != null) && (dirContent.length > 0)) {
		pdfUsersGuide = dirContent[0];
	}
	else {
		dir = new File(baseDir, "pdf");
		dirContent = dir.listFiles(filter);
		if ((dirContent != null) && (dirContent.length > 0)) {
			pdfUsersGuide = dirContent[0];
		}
	}
	if (pdfUsersGuide != null) {
		try {
	    	URL u = pdfUsersGuide.toURI().toURL();
			// Backslashes in the file URL are turned into forward slashes before it goes to
			// UIFactory.showWebSite.
			String s = u.toString().replaceAll("\\\\", "/");
        	UIFactory.showWebSite(this, s);
			return;
		}
		catch (Exception ex) {}
	}
	// Reached when no manual was found or opening failed; the message names the last directory
	// searched, which is the pdf directory when tools had no match.
	showError(UIFactory.ParamString(getResourceString("error073"), dir.getAbsolutePath()));
  }

  /**
   * Chooses a preferences dialog by command: 'jbfont' and 'prsetup' build GeneralPreferences with
   * different third arguments, 'trprefs' builds DebugPreferences. Any other command uses the base
   * class dialog, or a new general one when that is null, and adds a ' Serveurs ' page listing
   * serverList.
   */
  public GeneralPreferences getPrefsDialog(String command) {

    GeneralPreferences gprefs = null;
    if (command.equals("jbfont")) {
	gprefs = new GeneralPreferences(getPrefsModel(), getJFrame(), 8);
    }
    else if (command.equals("prsetup")) {
	gprefs = new GeneralPreferences(getPrefsModel(), getJFrame(), 1);
    }
    else if (command.equals("trprefs")) {
        gprefs = new DebugPreferences(getPrefsModel(), getJFrame());
    }
    else {
	gprefs = super.getPrefsDialog(command);
	if (gprefs == null) {
	  gprefs = new GeneralPreferences(getPrefsModel(), getJFrame(), 0, false);
	}
	gprefs.addComponent(" Serveurs ", 
			  new LoadServerPrefsPanel(gprefs.getDialogPrefsModel(), getADTServerList(), null));
	  
    }
    return gprefs;

  }

  protected void enableAction(boolean b) {
  }

  /**
   * Only types 1, 2, 3, 10, 24 and 42 are saved on close; confirmClosing's save step has one saver
   * call for each of these types.
   */
  protected boolean mustSaveBeforeClosing(ObjectModel model) {
    if (model.getType() == 1 || 
	model.getType() == 3 || 
	model.getType() == 2 || 
	model.getType() == 10 || 
	model.getType() == 24 || 
	model.getType() == 42 ) {
	    return true;
    }
    return false;
  }
  
  /**
   * Walks every server with a linked configuration and stops once an answer is 3 or 4; only 4
   * refuses the close, so 3 stops the prompts but still lets the window close.
   */
  public boolean confirmClosing() {
    int ret = 0;
    for (int j=0; (j<serverList.size()) && 
	(ret != 4) && (ret != 3) ; j++) {
	ADTServerModel asModel = (ADTServerModel) serverList.get(j);
	if ((asModel != null) && (asModel.getLinkedServerModel() != null)) {
	    ret = confirmClosing(asModel);
	}
    }
    return ret != 4;
  }

  /**
   * Checks the server configuration first, then its direct children. For a terminal connector,
   * each connection factory's open tool is shown and asked to close, and a refusal returns 4 at
   * once. Each modified savable model prompts through confirmSave: 0 or 1 saves it, 1 also saves
   * every later modified model without asking, and 3 or 4 ends the walk with that code.
   */
  int confirmClosing(ADTServerModel asModel){
    int ret = 0;
    ObjectModel model;
    boolean needConfirm = true;
    ServerModel sModel = asModel.getLinkedServerModel();
    if (sModel == null) return ret;
    ArrayList oList = new ArrayList();
    oList.add(sModel);
    oList.addAll(sModel.getChildrenModel());
    for (int i = 0; i < oList.size(); i++) {
	model = (ObjectModel) oList.get(i);
	if (mustSaveBeforeClosing(model)) {
	  if (model.getType() == 3) {
		try {
		  ConnectorModel cModel = (ConnectorModel) model;
		  if (RarUtility.IsTerminalConnector(cModel)) {
		    for (int k=0; k< cModel.getChildrenModel().size(); k++) {
			ConnectionFactoryModel cfModel =
			  (ConnectionFactoryModel) cModel.getChildrenModel().get(k);
			RarUIContainer container =
			  (RarUIContainer) getUIContainer(cfModel);
			if (container != null) {
			  if (container.getSQTool() != null) {
			    // The tool is put in the display panel before its close is requested.
			    setDisplayComponent(container.getSQTool());
			    if (! container.getSQTool().close()) {
				return 4;
		      	    }
			  }
			}
		    }
		  }
		} catch (Exception ex) {
		  Utility.PrintException(ex);
		}
	  }
	  if (model.isModified()) {
	    if (needConfirm) {
		ret = confirmSave(this, model);
	    }
	    else {
		ret = 0;
	    }
	    // Answers 0 and 1 both save; for example a 1 on the server configuration saves each later
	    // modified connector and application without another dialog.
	    if ((ret == 0) ||
		(ret == 1)) {
		SaveUtilities saver = commonUtil.getSaver();
		if (model.getType() == 1) {
		  saver.saveServer((ServerModel) model);
		}
		else if (model.getType() == 3) { 
		  saver.saveConnector((ConnectorModel) model);
		}
		else if (model.getType() == 2) { 
		  saver.saveApplication((ApplicationModel) model);
		}
		else if (model.getType() == 10) { 
		  saver.savePrincipals((PrincipalsModel) model);
		}
		else if (model.getType() == 24) { 
		  saver.saveResources((ResourcesModel) model);
		}
		else if (model.getType() == 42) { 
		  saver.saveJeefs((JeefsModel) model);
		}
		if (ret == 1) {
		    needConfirm = false;
		}
	    }
	    else if ((ret == 3) || (ret == 4)) {
		return ret;
	    }
	  }
	}
    }
    return ret;
  }

  /**
   * Hands over to ProcessBuilderFramework in the same JVM: doSystemExit is cleared, a new thread
   * runs the shutdown hook and then the framework's main, and this application exits through the
   * base class.
   */
  public void launchProcessBuilder() {
    doSystemExit = false;
    Thread th = new Thread() {
      public void run() {
	shutdownHook();
	ProcessBuilderFramework.main(null);
      }
    };
    th.start();	
    super.exit();
  }

  /**
   * Preferences are saved before the close prompts, so they are kept even when the user then
   * cancels.
   */
  public boolean close() {
    savePreferences();
    return confirmClosing();
  }

  public boolean doSystemExit() {
    return doSystemExit;
  }

  /**
   * After the base cleanup, empties the clipboard directory, cleans up connection-factory resource
   * securities and saves the server context through the saver.
   */
  public void cleanupBeforeExit() {
    super.cleanupBeforeExit();
    cleanupClipboard();
    cleanupResourceSecurities();
    commonUtil.getSaver().saveContext();
  }

  void cleanupClipboard() {
    File clipDir = ADTUtility.GetTmpClipboardDir(this);
    FileUtility.RemoveDirectory(clipDir, false, true);
  }

  /**
   * Visits each server node's connectors node and, for terminal connectors, calls cleanup on every
   * connection factory's resource security; a failing factory is skipped so the others still run.
   */
  void cleanupResourceSecurities() {
    ADTTreeNode rootNode = adtTools.getRootNode();
    for (int j=0; j<rootNode.getChildCount(); j++) {
	ADTTreeNode adtServerNode = (ADTTreeNode) rootNode.getChildAt(j);
	ADTTreeNode connNode = adtTools.getConnectorsNode(adtServerNode);
	if (connNode == null) continue;
	for (int k=0; k<connNode.getChildCount(); k++) {
	    ADTTreeNode node = (ADTTreeNode) connNode.getChildAt(k);
	    ConnectorModel cModel = (ConnectorModel) node.getObjectModel();
	    if (RarUtility.IsTerminalConnector(cModel)) {
		ArrayList list = cModel.getChildrenModel();
		if (list != null) {
		    for (int i=0; i<list.size(); i++) {
			try {
			    ConnectionFactoryModel cfModel = (ConnectionFactoryModel) list.get(i);
			    AbstractResourceSecurity rs;
			    if ((rs = cfModel.getResourceSecurity()) != null) {
				rs.cleanup();
			    }
		    	} catch (Exception ex) {}
		    }
		}
	    }
	}
    }
  }

/*
 * Utilities
 */
  public static ArrayList copyFilesToDir(File destDir, ArrayList fileList, File baseDir) {
    return ADTUtility.copyFilesToDir(destDir, fileList, baseDir);
  }

//
// FocusListener implementation 
//

  public void focusGained(FocusEvent e) {
    // Any change of tree focus runs updateUI again for the current selection, so the edit actions
    // follow the focus.
    setFocusOnTree(true);
  }

  /**
   * Focus moving to a JRootPane leaves focusOnTree as it was; any other destination clears it.
   */
  public void focusLost(FocusEvent e) {
    if ((e.getOppositeComponent() != null) &&
	(e.getOppositeComponent() instanceof JRootPane)) return;
    setFocusOnTree(false);
  }

  /**
   * With no selection getSelectionPath is null and the exception is swallowed, so only the flag
   * changes.
   */
  void setFocusOnTree(boolean b) {
    focusOnTree = b;
    try {
      ADTTreeNode node = (ADTTreeNode) adtTree.getSelectionPath().getLastPathComponent();
      ADTTreeObject obj = (ADTTreeObject) node.getUserObject();
      if (obj != null) {
	  updateUI(node, obj.getType());
      }
    } catch (Throwable ex) {}
  }

//
// ListSelectionListener implementation 
//

  public void valueChanged(ListSelectionEvent e) {
    // Skips intermediate events; on the final one it shows the selected entry's component and
    // stores the index for the current model. An empty selection leaves the display cleared.
    if (e.getValueIsAdjusting()) {
      return; 
    }
    if (currentComp != null) {
      setDisplayComponent(null);
    }
    if (!((DefaultListSelectionModel) e.getSource()).isSelectionEmpty()) {
      NamedComponent obj = (NamedComponent) detailList.getSelectedValue();
      currentComp = obj.getComponent();
      setDisplayComponent(currentComp);
      if (currentSelectedModel != null) {
	  detailIndexMap.put(currentSelectedModel, new Integer(detailList.getSelectedIndex()));
      }
    }
  }

//
// implementation de TreeSelectionListener
//
  public void valueChanged(TreeSelectionEvent e) {
    // Only a single selected path updates the detail; no selection or several selected paths pass
    // null, which resets the panes.
    try {
    	TreePath[] paths = ((JTree) e.getSource()).getSelectionPaths();
	    ADTTreeNode node = null;
	    if (paths != null && paths.length == 1) {
	    	TreePath path = e.getNewLeadSelectionPath();
	    	if (path != null) {
		    node = (ADTTreeNode) path.getLastPathComponent();
	    	}
	    }
	    updateObjectDetail(node);
	} catch (ClassCastException ex) {}
	  catch (NullPointerException ex) {}
	  catch (Exception ex) {}
  }

//
// implementation de PropertyChangeListener
//
  public void propertyChange(PropertyChangeEvent e) {
    // Single handler for every source this object listens to, dispatched by property name; a name
    // can match only one branch below, apart from the preferences copy in the first test.
    String propName = e.getPropertyName();
    // Values from jeediPreferences that are strings or null are copied into the application
    // preferences under the same property name.
    if (e.getSource().equals(jeediPreferences) && ((e.getNewValue() == null) || (e.getNewValue() instanceof String))) {
	getPrefsModel().setProperty(propName, (String) e.getNewValue());
    }
    if (propName.equals("applDisplayName")  ||
	propName.equals("ejbDisplayName") ||
	propName.equals("jarDisplayName") ||
	propName.equals(ConnectorModel.RAR_DISP_NAME) ||
	propName.equals("userName") ||
	propName.equals("groupName") ||
	propName.equals("rmName")) {
// ObjectModel name changed : update the tree!
	adtTree.validate();
	adtTree.repaint();
    }
    else if (propName.equals(ConnectorModel.RAR_MCF_IMPL)) {
	if (! (e.getSource() instanceof ConnectorModel)) return;
	ConnectorModel model = (ConnectorModel) e.getSource();
	RarUIContainer container = (RarUIContainer) getUIContainer(model);
	if (container != null) {
	  ADTTreeNode node = null;
	  ObjectModel selectedModel = null;
	  node = adtTools.getSelectedNode();
	  if (node != null) {
	    selectedModel  = node.getObjectModel();
	  }
	  if ((selectedModel != null) && (selectedModel.equals(model))) {
	    updateObjectDetail(model);
	  }
	}
    }
    else if (propName.equals("modified")) {
    	ADTTreeObject obj = null;
    	try {
		ADTTreeNode node =
		    (ADTTreeNode) adtTree.getSelectionPath().getLastPathComponent();
		obj = (ADTTreeObject) node.getUserObject();
		if (obj != null) {
		  updateUI(node, obj.getType());
		}
	} catch (Throwable ex) {}
	
    }
	else if (propName.equals("ejbModel")) {
		EjbModel oldModel = (EjbModel) e.getOldValue();
		oldModel.removePropertyChangeListener("modified", this);
		EjbModel newModel = (EjbModel) e.getNewValue();
		newModel.addPropertyChangeListener("modified", this);
		UIContainer container = getUIContainer(oldModel);
		if (container != null) {
			removeUIContainer(oldModel);
			putUIContainer(newModel, container);
		}
		adtTree.validate();
		adtTree.repaint();
	}
    else if (propName.equals("loginConfigEntry")) {
	ServerModel sModel = (ServerModel) e.getSource();
	LoginConfigEntry[] newLce = (LoginConfigEntry[]) e.getNewValue();
	LoginConfigEntry[] oldLce = (LoginConfigEntry[]) e.getOldValue();
	ArrayList rmList = new ArrayList();
	if (oldLce != null) {
	    for (int i=0; i<oldLce.length; i++) {
		if (newLce != null) {
		    boolean found = false;
		    for (int j=0; j<newLce.length && !found; j++) {
			if (oldLce[i].equals(newLce[j])) {
			    found = true;
			}
		    }
		    if (! found) {
			rmList.add(oldLce[i]);
		    }
		}
	    }
	}
	ArrayList addList = new ArrayList();
	if (newLce != null) {
	    for (int i=0; i<newLce.length; i++) {
		if (oldLce != null) {
		    boolean found = false;
		    for (int j=0; j<oldLce.length && !found; j++) {
			if (newLce[i].equals(oldLce[j])) {
			    found = true;
			}
		    }
		    if (! found) {
			addList.add(newLce[i]);
		    }
		}
	    }
	}
	updatePrincipalsNode(sModel, rmList, addList);
    }
    else if (propName.equals("zenvizoServer")) {
	ServerModel sModel = (ServerModel) e.getSource();
	removeUIContainer(sModel);
    }
    else if (propName.equals("jeefsSrv")) {
	JeefsModel jModel = (JeefsModel) e.getSource();
	removeUIContainer(jModel);
    }
    else if (propName.equals("Resources")) {
	ResourcesModel rModel = (ResourcesModel) e.getSource();
	adtTools.rebuildTreeNodeFromModel(rModel);
    }
    else if (propName.equals("principals")) {
	PrincipalsModel pModel = 
		(PrincipalsModel) e.getSource();
	adtTools.rebuildTreeNodeFromModel(pModel);
    }
    else if (propName.equals("serverPrincipalAdded")) {
	PrincipalsModel pModel =
		(PrincipalsModel) e.getNewValue();
	pModel.addPropertyChangeListener("principals", this);
    }
    else if (propName.equals("serverPrincipalRemoved")) {
	PrincipalsModel pModel =
		(PrincipalsModel) e.getNewValue();
	pModel.removePropertyChangeListener(
					    "principals", this);
    }
    else if (propName.equals("serverLoaded")) {
      boolean b = ((Boolean) e.getNewValue()).booleanValue();
      ADTServerModel asModel = (ADTServerModel) e.getSource();
      ServerModel sModel = asModel.getLinkedServerModel();
      if (sModel != null) {
	if (b) {
	  if (sModel.getResourcesModel() != null) {
	    sModel.getResourcesModel().addPropertyChangeListener(
						   "Resources", 
						   this);
	  }
	  ArrayList lst = sModel.getPrincipalsModelsList();
	  for (int i=0; i<lst.size(); i++) {
	    ((PrincipalsModel) lst.get(i)).addPropertyChangeListener(
				   "principals", 
				   this);
	  }
	}
	else {
	  if (sModel.getResourcesModel() != null) {
	    sModel.getResourcesModel().removePropertyChangeListener(
						   "Resources", 
						   this);
	  }
	  ArrayList lst = sModel.getPrincipalsModelsList();
	  for (int i=0; i<lst.size(); i++) {
	    ((PrincipalsModel) lst.get(i)).removePropertyChangeListener(
				   "principals", 
				   this);
	  }
	}
      }
    }
  }

/*
 * Ressources
 */

  public static String getResourceString(String patternKey, String str) {
    return 
	UIFactory.ParamString(getResourceString(patternKey), str);
  }

  public static String getResourceString(String patternKey, String str1, String str2) {
    return 
	UIFactory.ParamString(getResourceString(patternKey), str1, str2);
  }

  /**
   * Adds the 'AdtProperties.' prefix to every key, so 'title000' is looked up as
   * 'AdtProperties.title000'.
   */
  public static String getResourceString(String nm) {
    return UIConstant.ADTResLoader.getResourceString("AdtProperties." + nm);
  }

  public static ImageIcon getImageIcon(String key) {
    return UIConstant.IconResLoader.getImageIcon(key);
  }

  /**
   * Copy a directory to the clipboard directory
   * @param dir the directory to be copied
   * @return the new directory
   */
  File copyToClipboard(File dir) throws Exception {
    File clipDir = ADTUtility.GetTmpClipboardDir(this);
    // The clipboard directory holds one object at a time: it is emptied before each copy.
    FileUtility.DeleteDirectory(clipDir);
    return FileUtility.CopyDir(dir, clipDir, true, true);
  }

  /**
   * Copies the model's files into the clipboard directory and loads a separate model from that
   * copy, so later edits to the original do not reach the clipboard. With removeDirectory set, as
   * for a cut, the original directory is deleted once a model was loaded. Types other than 2, 3,
   * 4, 32 and 15 return null.
   */
  ObjectModel getClipboardModel(ObjectModel model, boolean removeDirectory) throws Exception {
    ObjectModel clipModel = null;
    File initDir = null;
    File dir;
    ApplicationModel aModel;
    
    switch (model.getType()) {
	case 2 :
	    initDir = ((ApplicationModel) model).getWorkingDirectory();
	    dir = copyToClipboard(initDir);
	    clipModel = commonUtil.getLoader().loadApplicationModelFromDir(dir, null, false);
	    break;

	case 3 :
	    initDir = ((ConnectorModel) model).getConnectorWrkDirectory();
	    dir = copyToClipboard(initDir);
	    clipModel = commonUtil.getLoader().loadConnectorModelFromDir(dir, null, false);
	    break;

	case 4 :
	    aModel = (ApplicationModel) model.getParentModel();
	    initDir = ((EjbJarModel) model).getWorkingDirectory();
	    dir = copyToClipboard(initDir);
	    clipModel = commonUtil.getLoader().loadEjbJarModelFromDir(aModel, dir, null, false);
	    break;

	case 32 :
	    aModel = (ApplicationModel) model.getParentModel();
	    // The web descriptor is cloned so the clipboard model does not share it with the original.
	    Web web = (Web) ((WebAppModel) model).getWeb().clone();
	    initDir = ((WebAppModel) model).getWorkingDirectory();
	    dir = copyToClipboard(initDir);
	    clipModel = commonUtil.getLoader().loadWebAppModelFromDir(aModel, dir, web, null, false);
	    break;

	// A connection factory is rebuilt from a clone of its runtime connector and keeps the original
	// connector model as its parent.
	case 15 :
	    initDir = ((ConnectionFactoryModel) model).getDataDirectory();
	    dir = copyToClipboard(initDir);
	    RtConnector rtc = (RtConnector) ((ConnectionFactoryModel) model).getRtConnector().clone();
	    ConnectorModel cModel = ((ConnectionFactoryModel) model).getConnectorModel();
	    clipModel = new ConnectionFactoryModel(cModel, rtc);
	    break;
    }
    // The original directory is removed only when a clipboard model was built and removal was
    // asked for.
    if ((clipModel != null) && (initDir != null) && removeDirectory) {
	try {
	    FileUtility.RemoveDirectory(initDir, false, true);
	} catch (Exception ex) {
	}
    }
    return clipModel;
  }

  /**
   * Copies the selected node's model; types without a clipboard case return quietly because
   * getClipboardModel gives null. Without a selection the null path throws and the error dialog is
   * shown.
   */
  public void doCopy() {
    ADTTreeObject obj = null;
    try {
    	ADTTreeNode node =
	    (ADTTreeNode) adtTree.getSelectionPath().getLastPathComponent();
	obj = (ADTTreeObject) node.getUserObject();
	ObjectModel model = obj.getObjectModel();

	model = getClipboardModel(model, false);
	if (model == null) return;

	Transferable tr = new ADTTransferable(model);
	setClipboardContent(tr);

    } catch (Exception ex) {
	String[] mess = new String[2];
	mess[0] = getResourceString("error012");
	mess[1] = ex.getMessage();
	showError(mess, ex);
    }
  }

  /**
   * Removes the node and the model first, then copies the files to the clipboard and, for the
   * types listed in removeDirectory, deletes the original directory. Models CommonUtilities
   * reports as not deletable are left untouched.
   */
  public void doCut() {
    ADTTreeObject obj = null;
    try {
    	ADTTreeNode node =
	    (ADTTreeNode) adtTree.getSelectionPath().getLastPathComponent();
	obj = (ADTTreeObject) node.getUserObject();
	ObjectModel model = obj.getObjectModel();
	int type = model.getType();
	if (! CommonUtilities.isDeletable(model)) return;
	// A type-15 factory removes its directory only under a terminal connector; for type 14,
	// getClipboardModel has no case, so nothing reaches the clipboard.
	boolean removeDirectory =
	    ((type == 2) ||
	     (type == 15 && RarUtility.IsTerminalConnector((ConnectionFactoryModel)model)) ||
	     (type == 14) ||
	     (type == 3) ||
	     (type == 32) ||
	     (type == 4));

	adtTools.removeNode(node);
	zenvizo.adt.common.DeleteUtilities.removeModel(model);
	model = getClipboardModel(model, removeDirectory);
	if (model != null) {
	    Transferable tr = new ADTTransferable(model);
	    setClipboardContent(tr);
	}
    } catch (Exception ex) {
	String[] mess = new String[2];
	mess[0] = getResourceString("error012");
	mess[1] = ex.getMessage();
	showError(mess, ex);
    }
  }

  /**
   * Reads the clipboard as a generic ObjectModel and lets adtTools attach it under the selected
   * node according to its type; other types get a warning. Whether the target accepts it is
   * checked beforehand by ADTClipboardManager.canPaste.
   */
  public void doPaste() {
    try {
    	ADTTreeNode node =
		(ADTTreeNode) adtTree.getSelectionPath().getLastPathComponent();
		ObjectModel model = (ObjectModel) getClipboardContent(ADTTransferable.objectModelFlavor);
		if (model == null) return;
		switch (model.getType()) {
	  		case 2 :
	    			adtTools.pasteApplication( (ApplicationModel) model, node);
					break;
	  		case 3 :
	    			adtTools.pasteConnector( (ConnectorModel) model, node);
					break;
	  		case 4 :
	    			adtTools.pasteEjbJar( (EjbJarModel) model, node);
					break;
	  		case 32 :
	    			adtTools.pasteWebApp( (WebAppModel) model, node);
					break;
	  		case 15 :
					adtTools.pasteConnectionFactory( (ConnectionFactoryModel) model, node);
					break;
			default :
		    		String[] str = { "Function not supported yet.",
				     "Sorry for the inconvenience." };
	    			showWarning(str);
	    			break;
			}
    	} catch (Exception ex) {
	String[] mess = new String[2];
	mess[0] = getResourceString("error012");
	mess[1] = ex.getMessage();
	showError(mess, ex);
    	}
  }

    /**
     * Deletion of the selected object is handled entirely by adtTools.
     */
    public void doDelete() {
	adtTools.deleteObject();
  }

    public PrintSupport getPrintSupport() {
	return printSupport;
    }

    /**
     * Printing exists only for connection factories; these print methods show warning001 instead.
     */
    void printApplication(ApplicationModel model) {
	showWarning(getResourceString("warning001"));
    }

    void printConnector(ConnectorModel model) {
	showWarning(getResourceString("warning001"));
    }

    /**
     * Builds a plain-text report: a date line, the factory and its connector names, the runtime
     * connector as XML, then up to three descriptors from ExternalGenerator, each included only if
     * it was generated. Terminal connectors also list their create, execute, cleanup and destroy
     * files, their operations and whether credentials exist. A printer failure is shown to the
     * user.
     */
    void printConnectionFactory(ConnectionFactoryModel model) {
      RtConnector rtConn = model.getRtConnector();
      String str = null;
      try {
	// Without this XML there is nothing to print, so a conversion failure returns quietly.
	str = (String) FileUtility.jxml.convert(model.getRtConnector(), null);
      } catch (Exception ex) {
	return;
      }
      StringBuffer buff = new StringBuffer(UIFactory.GetDateString());
      buff.append(UIConstant.newLine);
      buff.append("===================== ConnectionFactory =====================").append(UIConstant.newLine);
      buff.append("ConnectionFactory :").append(model.getAdtName()).append(UIConstant.newLine);
      buff.append("Container Connector :").append(model.getConnectorModel().getAdtName()).append(UIConstant.newLine);
      buff.append(UIConstant.newLine).append(UIConstant.newLine);
      buff.append("Configuration Files -----------------------------------------").append(UIConstant.newLine);
      buff.append("ZENVIZO-RA.XML").append(UIConstant.newLine);
      buff.append("-------------").append(UIConstant.newLine);
      buff.append(str).append(UIConstant.newLine);
      buff.append("-------------------------------------------------------------").append(UIConstant.newLine);

      String oc4j = null;
      String wl = null;
      String was = null;
      RtConnector[] rtConnArray = new RtConnector[1];
      rtConnArray[0] = rtConn;

      try { oc4j = ExternalGenerator.generOc4jRaXml(rtConnArray); } catch (Exception ex) {}
      try { wl = ExternalGenerator.generWeblogicRaXml(rtConnArray); } catch (Exception ex) {}
      // The third descriptor needs the parent model's name; any failure simply leaves that section
      // out.
      try { String rarName = model.getParentModel().getAdtName();
		was = ExternalGenerator.generWasJacl(rarName, rtConnArray); } catch (Exception ex) {}
      if (oc4j != null) {
        buff.append("OC4J-RA.XML").append(UIConstant.newLine);
        buff.append("-----------").append(UIConstant.newLine);
        buff.append(oc4j).append(UIConstant.newLine);
        buff.append("-------------------------------------------------------------").append(UIConstant.newLine);
      }
      if (wl != null) {
        buff.append("WEBLOGIC-RA.XML").append(UIConstant.newLine);
        buff.append("-----------").append(UIConstant.newLine);
        buff.append(wl).append(UIConstant.newLine);
        buff.append("-------------------------------------------------------------").append(UIConstant.newLine);
      }
      if (was != null) {
        buff.append("WASJBINST.JACL").append(UIConstant.newLine);
        buff.append("-----------").append(UIConstant.newLine);
        buff.append(was).append(UIConstant.newLine);
        buff.append("-------------------------------------------------------------").append(UIConstant.newLine);
      }
      // The remaining sections are written only for terminal connectors.
      if (RarUtility.IsTerminalConnector(model.getConnectorModel())) {
	  buff.append(UIConstant.newLine);
	  buff.append("ScreenQualifiers Lists --------------------------------------").append(UIConstant.newLine);
	  buff.append("CREATE").append(UIConstant.newLine);
	  buff.append("------").append(UIConstant.newLine);
	  if (model.getRarCreateList() != null) {
	    // Each list entry is printed as 'index : file name', for example '0 : init.txt'.
	    for (int i=0; i<model.getRarCreateList().size(); i++) {
		str = ((File) model.getRarCreateList().get(i)).getName();
		buff.append(Integer.toString(i)).append(" : ").append(str).append(UIConstant.newLine);
	    }
	  }
	  buff.append("-------------------------------------------------------------").append(UIConstant.newLine);
	  buff.append("EXECUTE").append(UIConstant.newLine);
	  buff.append("-------").append(UIConstant.newLine);
	  if (model.getRarExecuteList() != null) {
	    for (int i=0; i<model.getRarExecuteList().size(); i++) {
		str = ((File) model.getRarExecuteList().get(i)).getName();
		buff.append(Integer.toString(i)).append(" : ").append(str).append(UIConstant.newLine);
	    }
	  }
	  buff.append("-------------------------------------------------------------").append(UIConstant.newLine);
	  buff.append("CLEANUP").append(UIConstant.newLine);
	  buff.append("-------").append(UIConstant.newLine);
	  if (model.getRarCleanupList() != null) {
	    for (int i=0; i<model.getRarCleanupList().size(); i++) {
		str = ((File) model.getRarCleanupList().get(i)).getName();
		buff.append(Integer.toString(i)).append(" : ").append(str).append(UIConstant.newLine);
	    }
	  }
	  buff.append("-------------------------------------------------------------").append(UIConstant.newLine);
	  buff.append("DESTROY").append(UIConstant.newLine);
	  buff.append("-------").append(UIConstant.newLine);
	  if (model.getRarDestroyList() != null) {
	    for (int i=0; i<model.getRarDestroyList().size(); i++) {
		str = ((File) model.getRarDestroyList().get(i)).getName();
		buff.append(Integer.toString(i)).append(" : ").append(str).append(UIConstant.newLine);
	    }
	  }
	  buff.append("-------------------------------------------------------------").append(UIConstant.newLine);
	  buff.append(UIConstant.newLine);
	  buff.append("ScreenQualifiers Operations ---------------------------------").append(UIConstant.newLine);
	  // Each operation key is followed by its values, indented by eight spaces; a type mismatch
	  // inside an entry stops that entry at that point and moves on to the next.
	  HashMap map = model.getOperations();
	  if (map != null && map.size()>0) {
	    Iterator iter = map.entrySet().iterator();
	    while (iter.hasNext()) {
		Map.Entry entry = (Map.Entry) iter.next();
		try {
		  String key = (String) entry.getKey();
		  buff.append(key).append(UIConstant.newLine);
		  ArrayList lst = (ArrayList) entry.getValue();
		  if (lst.size()>0) {
		    for (int i=0; i<lst.size(); i++) {
			 buff.append("        ").append(
				(String) lst.get(i)).append(UIConstant.newLine);
		    }
		  }
		} catch (ClassCastException ex) {}
	    }
	  }
	  buff.append("-------------------------------------------------------------").append(UIConstant.newLine);
	  buff.append("Credentials -------------------------------------------------").append(UIConstant.newLine);
	  if (model.getResourceSecurity() != null) {
	    buff.append("ConnectionFactory has credentials").append(UIConstant.newLine);
	  }
	  else {
	   buff.append("ConnectionFactory doesn't have credentials").append(UIConstant.newLine);
	  }
	  buff.append("-------------------------------------------------------------").append(UIConstant.newLine);
      }
      // Printing uses the print support built in postInit from the preferences model.
      try {
	printSupport.print(buff.toString());
      } catch (PrinterException ex) {
        showError(ex.getMessage(), ex);
      }
    }

    void printEjbJar(EjbJarModel model) {
	showWarning(getResourceString("warning001"));
    }

    void printEjb(EjbModel model) {
	showWarning(getResourceString("warning001"));
    }

    void printUser(UserModel model) {
	showWarning(getResourceString("warning001"));
    }
  
    void printGroup(GroupModel model) {
	showWarning(getResourceString("warning001"));
    }

    void printRoleMap(RoleMapModel model) {
	showWarning(getResourceString("warning001"));
    }
    
    void printPrincipals(PrincipalsModel model) {
	showWarning(getResourceString("warning001"));
    }

    void printResources(ResourcesModel model) {
	showWarning(getResourceString("warning001"));
    }

  public String getHelpsetName() {
    return "Builder-help";
  }

  /**
   * Asks the registered 'help' action for the help set named by getHelpsetName; returns null when
   * the action is missing or loading fails.
   */
  public HelpSet getHelpSet() {
    HelpSet hs = null;
    HelpAction act = (HelpAction) getAction("help");
    if (act != null) {
      try {
          hs = act.getHelpSet(getHelpsetName());
      } catch (Exception ex) {}
    }
    return hs;
  }

  /**
   * Creates a new broker on each call; null when no help set is available.
   */
  public HelpBroker getHelpBroker() {
    HelpSet hs = getHelpSet();
    if (hs != null) {
      return hs.createHelpBroker();
    }
    return null;
  }

  public void doPrint() {
    printObject();
  }

  /**
   * Expects a selected node; the print action is enabled only for node types updateUI allows.
   */
  void printObject() {
    ADTTreeNode node =
	(ADTTreeNode) adtTree.getSelectionPath().getLastPathComponent();
    ADTTreeObject obj = (ADTTreeObject) node.getUserObject();
    printObject(node, obj.getObjectModel());
  }

  /**
   * Types without a case do nothing, and a failure is shown to the user.
   */
  void printObject(ADTTreeNode node, ObjectModel model) {
    // A null model returns quietly; each supported type is cast to its model class and passed to
    // its print method.
    try {
	if (model == null) return;
	int type = model.getType();
	switch (type) {
	    case 2 :
	    	printApplication((ApplicationModel) model);
	    	break;
	    case 3 :
	    	printConnector((ConnectorModel) model);
	    	break;
	    case 15 :
	    	printConnectionFactory((ConnectionFactoryModel) model);
	    	break;
	    case 4 :
	    	printEjbJar((EjbJarModel) model);
	    	break;
	    case 8 :
	    	printEjb((EjbModel) model);
	    	break;
	    case 6 :
	    	printUser((UserModel) model);
	    	break;
	    case 7 :
	    	printGroup((GroupModel) model);
	    	break;
	    case 23 :
	    	printRoleMap((RoleMapModel) model);
	    	break;
	    case 10 :
	    	printPrincipals((PrincipalsModel) model);
	    	break;
	    case 24 :
	    	printResources((ResourcesModel) model);
	    	break;
	}
    } catch (Exception ex) {
      showError(ex.toString(), ex);
    }
  }

  /**
   * Asks for a target file, prefilled with name in the current directory. Loops until the user
   * approves a file that does not exist yet, accepts an overwrite (0), declines it (2, which
   * returns null) or cancels; any other overwrite answer shows the chooser again.
   */
  File getTargetEar(String name) {      
    JBFileChooser fc = getSharedFileChooser();
    fc.setDialogType(JFileChooser.SAVE_DIALOG);
    fc.addChoosableFileFilter(getMultiFileFilter(EAR));
    fc.setFileFilter(getMultiFileFilter(EAR));
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fc.setUseDirectoryFilter(false);
    if (name != null) {
      fc.setSelectedFile(new File(fc.getCurrentDirectory(), name));
    }
    fc.setDialogTitle(getResourceString("title025"));
    String earName;
    File file = null;
    int ret;
    boolean b = false;
    while (! b) {
      ret = fc.showDialog(this, null);
      if (ret == JFileChooser.APPROVE_OPTION) {
        earName = fc.getSelectedFile().getAbsolutePath();
        // Without '.ear' in any letter case the suffix is appended, so 'ordersApp' becomes
        // 'ordersApp.ear' while 'orders.EAR' is kept.
        if (fc.getFileSelectionMode() == JFileChooser.FILES_ONLY &&
	      (! earName.toUpperCase().endsWith(".EAR"))) {
	    earName += ".ear";
        }
        file = new File(earName);
        if (file.exists()) {
	    ret = ADTUtility.confirmOverwrite(this, file);
          if (ret == 0) {
            b = true;
          }
	    else if (ret == 2) {
            b = true;
            file = null;
          }
        }
	  else {
          b = true;
        }
      }
      else {
        b = true;
        file = null;
      }
    }
    if (file != null && fc.getFileSelectionMode() == JFileChooser.DIRECTORIES_ONLY) {
	file.mkdir();
    }
    return file;
  }

 /**
  * Generate an application
  *
  * @param generType the kind of generation (XmlGenerator.GENERATE_APP or GENERATE_W2H)
  */
  void applicationGenerator(int generType) {
    ADTTreeObject obj = null;

    // Returns without a selected node, without a tree object or without a target server node.
    if (adtTree.getSelectionPath() == null) return;
    ADTTreeNode node = 
		(ADTTreeNode) adtTree.getSelectionPath().getLastPathComponent();
    obj = (ADTTreeObject) node.getUserObject();
    if (obj == null) {
      return;
    }
    ADTTreeNode adtServerNode = adtTools.getTargetAdtServerNode();
    if (adtServerNode == null ) { return; }
	ObjectModel model = obj.getObjectModel();
	ArrayList cfList = null;
	ConnectorModel connModel= null;
	int type = obj.getType();
    String cfName = null;
	boolean buildCfList = false;
    // A connector lets the user choose its factories, the first chosen one naming the EAR; a
    // single factory is used alone with its parent connector. Any other type returns.
    switch (type) {
      case 3 :
	connModel = (ConnectorModel) model;
	buildCfList = true;
	break;

	  case 15 :
	connModel= (ConnectorModel) model.getParentModel();
	cfList = new ArrayList();
	cfList.add((ConnectionFactoryModel) model);
	cfName = model.getAdtName();
	break;

      default :
	return;
    }

    if (buildCfList) {
      cfList = adtTools.chooseConnectionFactories(connModel, true);
      if ((cfList == null) || (cfList.size()==0)) return;
		cfName = ((ObjectModel) cfList.get(0)).getAdtName();
    }
    String nm;
    // Proposed names are '<factory>W2H.ear' or '<factory>App.ear'; factory 'orders' proposes
    // 'ordersApp.ear'.
    if (generType == XmlGenerator.GENERATE_W2H) {
		nm = cfName + "W2H.ear";
	}
	else {
		nm = cfName + "App.ear";
	}
    File earFile = getTargetEar(nm);
    if (earFile == null) {
      return;
    }
    int persistence = 0;
    int p = -1;
    ConnectionFactoryModel cf =null;
    // For W2H a non-positive persistence is first set to 300; the user may change it and a cancel
    // (-1) stops here. The entered value is set for the build, and when it differs from the
    // earlier one the thread restores the earlier value afterwards: stored 0 becomes 300, the user
    // enters 600, and 300 is put back and saved once the job ends.
    if (generType == XmlGenerator.GENERATE_W2H) {
		cf = (ConnectionFactoryModel) cfList.get(0);
		persistence = cf.getPersistence();
		if (persistence <= 0) {
			persistence = 300;
			cf.setPersistence(persistence);
		}
		p = getWebToHostPersistence(persistence);
		if (p< 0 ) return;
		cf.setPersistence(p);
	}

	// The connector is saved with the persistence for this build before the RAR is made.
	commonUtil.getSaver().saveConnector(connModel);

    boolean b;
    // temporary rar file
	File tmprar = new File(ADTUtility.GetTmpDirectory(),
				       cfName + ".rar");

	// The RAR is built once here so a failure stops before any thread or window is created;
	// doGenerate builds it again on the thread.
	b = commonUtil.getJarUtilities().makeRar(connModel, tmprar.getAbsolutePath(), cfList, true, false);
	if (! b) {
	    return;
	}
    try {

	  StringBuffer clp = new StringBuffer();
	// the application class loader is no URLClassLoader since Java 9
	clp.append(System.getProperty("java.class.path"));
	    
	AppGeneratorProgressBarFrame pbf = 
		new AppGeneratorProgressBarFrame(getJFrame(), earFile.getName(), 
						 15);
	AppGeneratorThread thread =
		 new AppGeneratorThread(adtServerNode, connModel, cfList, cfName, 
						    earFile, generType);
	if (generType == XmlGenerator.GENERATE_W2H &&  p != persistence) {
		thread.persistence = persistence;
	}
	// A 50 ms Swing timer drives the progress context, registered under the factory name so
	// doGenerate and finalizeProgressThread find it by that id.
	Timer timer = new Timer(50, null);
	ProgressContext pc = new ProgressContext(thread, pbf, timer, true);
	getProgressContextManager().putProgressContext(cfName, pc);
	timer.addActionListener(pc);
	thread.start();
	pbf.setVisible(true);
        timer.start();
    } catch (Exception ex) {
	// A failure while starting deletes the temporary RAR at once; after a successful start the
	// thread's finalizeJob deletes it.
	UIFactory.LogError(ex);
          String[] mess = new String[2];
          mess[0] = RarUtility.getResourceString("error023");
          mess[1] = ex.getMessage();
          showError(mess, ex);
	  FileUtility.DeleteFile(tmprar);
    }
  }

  /**
  * Generate an application itself
  */
  boolean doGenerate(ConnectorModel connModel, ArrayList cfList, String cfName, File earFile, int generType) {
    // Runs on the generator thread: saves the connector, builds the temporary RAR with the chosen
    // factories and runs AppGenerator on it with the JVM class path. Failures are reported to the
    // progress context registered under cfName, or in a dialog when there is none; returns whether
    // generation succeeded.
    boolean b = true;
      
	ProgressContext pc = getProgressContextManager().getProgressContext(cfName);

    try {

	commonUtil.getSaver().saveConnector(connModel);
        // temporary rar file
        File tmprar = new File(ADTUtility.GetTmpDirectory(),
					   cfName + ".rar");
				   
		boolean made = commonUtil.getJarUtilities().makeRar(connModel, tmprar.getAbsolutePath(), cfList, true, false);
		if (! made) {
			return false;
		}
	StringBuffer clp = new StringBuffer();
	clp.append(System.getProperty("java.class.path"));
        AppGenerator gener = new AppGenerator(tmprar, earFile);
		gener.setGenerate(generType);
        gener.setConnectionFactoryName(cfName);
		// An IllegalArgumentException leads to one more attempt with setFullName(true) on a fresh
		// generator; a second exception goes to the outer handler.
		try {
			b = gener.process(clp.toString());
		}
		catch (IllegalArgumentException ie) {
			// retry with full names
        	gener = new AppGenerator(tmprar, earFile);
			gener.setGenerate(generType);
        	gener.setConnectionFactoryName(cfName);
        	gener.setFullName(true);
			b = gener.process(clp.toString());
		}
          	if (! b) {
	    		String[] mess = new String[3];
	    		mess[0] = RarUtility.getResourceString("error028");
	    		mess[1] = RarUtility.getResourceString("error029");
	    		mess[2] = RarUtility.getResourceString("error030");
	  			// Messages go to the progress context when the generation runs under one, so they
	  			// appear with its progress window rather than as a separate dialog.
	  			if (pc != null) {
	    			pc.addError(mess[0], mess[1] + " " + mess[2]);
	  			}
				else {
	    			showError(mess);
	  			}
			}
    } catch (Exception ex) {
	UIFactory.LogError(ex);
	  String[] mess = new String[2];
	  mess[0] = RarUtility.getResourceString("error023");
	  mess[1] = ex.getMessage();
	  if (pc != null) {
		pc.addError(mess[0], mess[1], ex);
	  }
	  else {
	    showError(mess, ex);
	  }
		b = false;
    }
    return b;
  }

  /**
   * Synchronized with finalizeProgressThread. Only for the builder tool, it loads the EAR into the
   * target server's configuration, adds and selects the new application node and saves the
   * application; a failure shows the exception message.
   */
  synchronized void loadGeneratedAppl(ADTTreeNode adtServerNode, File earFile) {
    if (getToolType() == BUILDER) {
	JBFile jbf = new JBFile(earFile);
	try {
	  ServerModel sModel = ((ADTServerModel) adtServerNode.getObjectModel()).getLinkedServerModel();
	  ApplicationModel aModel = 
		commonUtil.getLoader().loadApplicationModelFromFile(sModel, jbf, true, null, false);
	  if (aModel != null) {
	    ADTTreeNode appNode = 
		adtTools.getNewApplicationNode(aModel);
	    getAdtTree().setSelectionPath(ADTTools.getTreePath(appNode));
	    commonUtil.getSaver().saveApplication(aModel);
	  }
	}
	catch (Exception ex) {
	  showError(ex.getMessage());
	}
    }
  }

  /**
   * Shows an explanation text, a label and a number field limited to 0..Integer.MAX_VALUE
   * prefilled with persistence. Returns the entered value when the dialog was validated and -1
   * otherwise; the caller treats a negative result as cancel.
   */
  int getWebToHostPersistence(int persistence) {
    JPanel pane = new JPanel(new BorderLayout(5, 5));
    pane.setBorder(UIConstant.doubleCompBorder);

    JBNumberField fld = null;
    JPanel p1 = new JPanel();
    p1.setLayout(new BoxLayout(p1, BoxLayout.Y_AXIS));
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints cons = new GridBagConstraints();
    p1.setLayout(gb);

    JTextArea summaryTxt = new JTextArea(4,50);
    summaryTxt.setText(UIFactory.ParamString(getResourceString("label094"), UIConstant.lineSeparator));
    summaryTxt.setBackground(p1.getBackground());
    summaryTxt.setLineWrap(true);
    summaryTxt.setWrapStyleWord(true);
    summaryTxt.setEditable(false);
    summaryTxt.setBorder(UIConstant.emptyBorder5);
    cons.gridwidth = 2;
    cons.weightx = 1.0;
    cons.weighty = 0.0;
    cons.gridx = 0;
    cons.gridy = 0;
    cons.fill = GridBagConstraints.BOTH;
    gb.setConstraints(summaryTxt, cons);
    p1.add(summaryTxt);

    Component box = Box.createVerticalStrut(5);
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.gridy = 1;
    gb.setConstraints( box, cons );
    p1.add(box);

    JLabel lab = UIFactory.CreateLabel(getResourceString("label095"));
    cons.weightx = 0.0;
    cons.gridwidth = 1;
    cons.gridx = 0;
    cons.gridy = 2;
    gb.setConstraints(lab, cons );
    p1.add(lab);
    // Constraints are set on the field twice; the second call, at column 1 with weight 1.0, is the
    // one in force when the field is added.
    fld = UIFactory.CreateNumberField(persistence, 0, Integer.MAX_VALUE);
    gb.setConstraints(fld, cons );
    cons.gridx = 1;
    cons.gridy = 2;
    cons.weightx = 1.0;
    gb.setConstraints(fld, cons );
    p1.add(fld);
    fld.requestFocus();

    box = Box.createVerticalStrut(5);
    cons.gridwidth = 2;
    cons.gridx = 0;
    cons.gridy = 3;
    cons.weightx = 1.0;
    cons.weighty = 1.0;
    gb.setConstraints(box, cons );
    p1.add(box);

    pane.add(p1, BorderLayout.CENTER);
  
    JBPrefs dlog = new JBPrefs(getJFrame(), getResourceString("label096"));
    dlog.setMainPanel(pane);
    dlog.pack();
    dlog.setVisible(true);
    int i = -1;
    // Any way of leaving the dialog without validating yields -1.
    if (dlog.isValidated()) {
	i = fld.getValue();
    }
    return i;
  }

/*
 *  Model creation
 */

// EA
  EAModel createNewEnterpriseApplication(ApplicationModel applModel) {
    // Shows the EA wizard; on validation adds the new model under the application and caches the
    // wizard's container. When addChildModel rejects it with IllegalArgumentException, error038 is
    // shown and null returned.
    if (applModel == null) return null;
    EAWizardDialog dlog = new EAWizardDialog(getJFrame(), applModel);
    dlog.setVisible(true);
    if (dlog.isValidated()) {
	EAModel eaModel = dlog.getEAModel();
	try {
	  applModel.addChildModel(eaModel);
	} catch (IllegalArgumentException ex) {
	  String mess = UIFactory.ParamString(getResourceString("error038"), eaModel.getAdtName(), applModel.getAdtName());
	  showError(mess);
	  return null;
	}
	putUIContainer(eaModel, dlog.getEAUIContainer());
  	return eaModel;
    }
    return null;
  }

  /**
   * Same addition without a wizard and without a cached container; eaName becomes the application
   * name.
   */
  public EAModel createNewEnterpriseApplicationModel(ApplicationModel applModel, String eaName) {
    if (applModel == null) return null;
	EAModel eaModel = new EAModel(applModel);
	eaModel.setApplicationName(eaName);
	try {
	  applModel.addChildModel(eaModel);
	} catch (IllegalArgumentException ex) {
	  String mess = UIFactory.ParamString(getResourceString("error038"), eaModel.getAdtName(), applModel.getAdtName());
	  showError(mess);
	  return null;
	}
  	return eaModel;
  }

// RtEjb
  RtEjbModel createNewRtEjb(RtEjbJarModel rtEjbJarModel, EjbModel ejbModel) {
    // On validation the new runtime EJB is added to rtEjbJarModel and the wizard's container is
    // cached; a null ejbModel or a cancelled wizard returns null.
    if (ejbModel == null) return null;
    RtEjbWizardDialog dlog = new RtEjbWizardDialog(getJFrame(), rtEjbJarModel, ejbModel);
    dlog.setVisible(true);
    if (dlog.isValidated()) {
	RtEjbModel rtEjbModel = dlog.getRtEjbModel();
	rtEjbJarModel.addChildModel(rtEjbModel);
	UIContainer container = dlog.getRtEjbUIContainer();
	putUIContainer(rtEjbModel, container);
  	return rtEjbModel;
    }
    return null;
  }

// RtEjbJar
  RtEjbJarModel createNewRtEjbJar(EjbJarModel ejbJarModel) {
    // After the jar wizard, when it asks for EJBs as well, runs createNewRtEjb once per selected
    // EjbModel; selected objects of any other class are skipped.
    if (ejbJarModel == null) return null;
    RtEjbJarModel rtEjbJarModel;
    RtEjbModel rtEjbModel;
    RtEjbJarWizardDialog dlog = new RtEjbJarWizardDialog(getJFrame(), ejbJarModel);
    dlog.setVisible(true);
    if (dlog.isValidated()) {
	rtEjbJarModel = dlog.getRtEjbJarModel();
	ejbJarModel.addChildModel(rtEjbJarModel);
	putUIContainer(rtEjbJarModel, dlog.getRtEjbJarUIContainer());
	// Each selected EJB opens its own wizard, so cancelling one skips only that EJB.
	if (dlog.getAddEjbJar()) {
	  Object[] objs = dlog.getSelectedEjbModel();
	  if (objs != null) {
	    for (int i=0; i<objs.length; i++) {
		if (objs[i] instanceof EjbModel) {
		  rtEjbModel = createNewRtEjb(rtEjbJarModel, (EjbModel) objs[i]);
		  if (rtEjbModel != null) {
		    rtEjbJarModel.addChildModel(rtEjbModel);
		  }
		}
	    }
	  }
	}
  	return rtEjbJarModel;
    }
    return null;
  }

// RtWar
  RtWarModel createNewRtWar(WebAppModel webAppModel) {
    // On validation the runtime WAR is added to the web application and the wizard's container
    // cached; otherwise null.
    if (webAppModel == null) return null;
    RtWarModel rtWarModel;
    RtWarWizardDialog dlog = new RtWarWizardDialog(getJFrame(), webAppModel);
    dlog.setVisible(true);
    if (dlog.isValidated()) {
	rtWarModel = dlog.getRtWarModel();
	webAppModel.addChildModel(rtWarModel);
	putUIContainer(rtWarModel, dlog.getRtWarUIContainer());
  	return rtWarModel;
    }
    return null;
  }

/**********
 *
 * Utilities for non-modal frames (jeedi, userlib, jdstool, mapper, mapplet editor)
 *
 **********/

  void openUserLibEditor() {
    // Keeps one editor and one frame per target server, keyed by the server's ADT name. A missing
    // target server node leaves asModel null (the exception is swallowed) and the method returns.
    ADTServerModel asModel = null;
    try {
	asModel = (ADTServerModel) 
			adtTools.getTargetAdtServerNode().getObjectModel();
    } catch (Exception ex) {}
    if (asModel == null) return;
    // An existing frame is shown again: the editor's own maximized frame when it has one,
    // otherwise the same frame, kept maximized if it was.
    JFrame frame = (JFrame) userLibFrameMap.get(asModel.getAdtName());
    if (frame != null) {
	JBEditor jbEditor;
	jbEditor = (JBEditor) userLibMap.get(asModel.getAdtName());
	if (jbEditor.isMaximized()) {
	  frame = jbEditor.getMaximizedFrame();
	}
	else if ((frame.getExtendedState() & JFrame.MAXIMIZED_BOTH) ==
					 JFrame.MAXIMIZED_BOTH) {
	  frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
	}
	else {
	  frame.setExtendedState(JFrame.NORMAL);
	}
	frame.setVisible(true);
	frame.toFront();
	return;
    }
    JBEditor jbEditor = (JBEditor) userLibMap.get(asModel.getAdtName());
    if (jbEditor == null) {
	jbEditor = new JBEditor(this, getPrefsModel(), new UserLibModel(asModel.getLinkedServerModel()));
	userLibMap.put(asModel.getAdtName(), jbEditor);
    }
    frame = new JFrame();
    frame.setTitle(UIFactory.ParamString(getResourceString("title041"),
				asModel.getAdtName()));
    try {
	frame.setIconImage((getImageIcon("editorIcon")).getImage());
    } catch(Exception e) {}
//Add a window listener for close button
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowToolAdapter(jbEditor));
    frame.setContentPane(jbEditor);
    userLibFrameMap.put(asModel.getAdtName(), frame);
    JBApplication.initFrameSize(jbEditor, frame);
    frame.setVisible(true);
  }

  void openJeedi() {
    MessageQualifierEditor mqEditor;
    ADTServerModel asModel = null;
	try {
	  asModel = (ADTServerModel)
			adtTools.getTargetAdtServerNode().getObjectModel();
    } catch (Exception ex) {}
    if (asModel == null) return;
    // Same reuse rule as the library editor, except that an existing frame is always restored to
    // normal size; a new editor tries its auto-connect mode before its frame is shown.
    JFrame frame = (JFrame) jeediFrameMap.get(asModel.getAdtName());
    if (frame != null) {
	frame.setExtendedState(JFrame.NORMAL);
	frame.setVisible(true);
	frame.toFront();
	return;
    }
    mqEditor = null;
    mqEditor = (MessageQualifierEditor) jeediMap.get(asModel.getAdtName());
    if (mqEditor == null) {
	mqEditor = new MessageQualifierEditor(this, jeediPreferences, 
			  null, null, asModel);
	jeediMap.put(asModel.getAdtName(), mqEditor);
    }
    frame = new JFrame();
    frame.setTitle(UIFactory.ParamString(getResourceString("title034"),
			asModel.getAdtName()));
    try {
	frame.setIconImage((getImageIcon("jeediIcon")).getImage());
    } catch(Exception e) {}
//Add a window listener for close button
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowToolAdapter(mqEditor));
    frame.setContentPane(mqEditor);
    mqEditor.tryAutoconnectMode();
    jeediFrameMap.put(asModel.getAdtName(), frame);
    JBApplication.initFrameSize(mqEditor, frame);
    frame.setVisible(true);
  }

  void openJdsTool() {
    JdbcDSTool tool;
    ADTServerModel asModel = null;
    try {
	asModel = (ADTServerModel) 
		adtTools.getTargetAdtServerNode().getObjectModel();
    } catch (Exception ex) {}
    if (asModel == null) return;
    // One data-source tool per server, built on the linked server configuration, with the same
    // frame reuse as the other tools.
    JFrame frame = (JFrame) jdsToolFrameMap.get(asModel.getAdtName());
    if (frame != null) {
	frame.setExtendedState(JFrame.NORMAL);
	frame.setVisible(true);
	frame.toFront();
	return;
    }
    tool = null;
    tool = (JdbcDSTool) jdsToolMap.get(asModel.getAdtName());
    if (tool == null) {
	tool = new JdbcDSTool(asModel.getLinkedServerModel());
	jdsToolMap.put(asModel.getAdtName(), tool);
    }
    frame = new JFrame();
    frame.setTitle(UIFactory.ParamString(getResourceString("title035"),
			asModel.getAdtName()));
    try {
	frame.setIconImage((getImageIcon("jdbcIcon")).getImage());
    } catch(Exception e) {}
//Add a window listener for close button
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowToolAdapter(tool));
    frame.setContentPane(tool);
    jdsToolFrameMap.put(asModel.getAdtName(), frame);
    JBApplication.initFrameSize(tool, frame);
    frame.setVisible(true);
  }

  /**
   * Gives each target server one mapper tool and frame; a new mapper shares the resource loader of
   * that server's mapplet editor and is linked to the editor and its frame when they exist.
   */
  void openMapperTool() {
    MapperTool mapper;
    ADTServerModel asModel = null;
    try {
	asModel = (ADTServerModel) 
		adtTools.getTargetAdtServerNode().getObjectModel();
    } catch (Exception ex) {}
    if (asModel == null) return;
    JFrame frame = (JFrame) mapperFrameMap.get(asModel.getAdtName());
    if (frame != null) {
	frame.setExtendedState(JFrame.NORMAL);
	frame.setVisible(true);
	frame.toFront();
	return;
    }
    mapper = null;
    mapper = (MapperTool) mapperMap.get(asModel.getAdtName());
    if (mapper == null) {
	// With no mapplet editor yet, the loader stays null and the mapper is created without one.
	ProcessResourceLoader rl = null;
	MappletEditor mappletEd = 
	    (MappletEditor) mappletEdMap.get(asModel.getAdtName());
	if (mappletEd != null) {
	    rl = mappletEd.getResourceLoader();
	}
	mapper = new MapperTool(null, getPrefsModel(), asModel, null,
					      rl, 2);
	mapperMap.put(asModel.getAdtName(), mapper);
	if (mappletEd != null) {
	    mapper.setMappletEditor(mappletEd);
	    JFrame f = (JFrame) mappletEdFrameMap.get(asModel.getAdtName());
	    if (f != null) {
		mapper.setMappletEditorFrame(f);
	    }
	}
    }
    frame = new JFrame();
    frame.setTitle(UIFactory.ParamString(getResourceString("title037"),
			asModel.getAdtName()));
    try {
	frame.setIconImage((getImageIcon("mapperIcon")).getImage());
    } catch(Exception e) {}
//Add a window listener for close button
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowToolAdapter(mapper));
    frame.setContentPane(mapper);
    mapperFrameMap.put(asModel.getAdtName(), frame);
    JBApplication.initFrameSize(mapper, frame);
    frame.setVisible(true);
    // Divider placement runs after the frame is visible; with the 'mapper.autoload' preference
    // set, objects are loaded at once.
    mapper.initDividerLocation();
    if (getPrefsModel().getBooleanValue("mapper.autoload", false)) {
//  Build tree from current definition
      mapper.doLoadObjects();
    }
  }

  /**
   * Mirror of the mapper link: a new editor reuses the mapper's resource loader, and an existing
   * mapper is pointed at the editor and its new frame.
   */
  public void openMappletEditor(ADTServerModel asModel) {
    if (asModel == null) return;
    JFrame frame = (JFrame) mappletEdFrameMap.get(asModel.getAdtName());
    if (frame != null) {
	frame.setExtendedState(JFrame.NORMAL);
	frame.setVisible(true);
	frame.toFront();
	return;
    }
    MappletEditor mappletEd = 
	(MappletEditor) mappletEdMap.get(asModel.getAdtName());
    // The mapper is read before the editor is built so its loader can be shared with the new
    // editor.
    MapperTool mapper = (MapperTool) mapperMap.get(asModel.getAdtName());
    if (mappletEd == null) {
	ProcessResourceLoader rl = null;
	if (mapper != null) {
	    rl = mapper.getResourceLoader();
	}
	mappletEd = new MappletEditor(
	  null, 
	  getPrefsModel(), 
	  asModel,
	  null,
	  rl,
	  2);
	mappletEdMap.put(asModel.getAdtName(), mappletEd);
    }
    frame = new JFrame();
    frame.setTitle(MappletEditor.getResourceString("title001") + 
			" " + asModel.getAdtName());
    try {
	frame.setIconImage((getImageIcon("mappletIcon")).getImage());
    } catch(Exception e) {}
//Add a window listener for close button
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowToolAdapter(mappletEd));
    frame.setContentPane(mappletEd);
    mappletEdFrameMap.put(asModel.getAdtName(), frame);
    JBApplication.initFrameSize(mappletEd, frame);
    frame.setVisible(true);
    mappletEd.initDividerLocation();
    if (mapper != null) {
	mapper.setMappletEditor(mappletEd);
	mapper.setMappletEditorFrame(frame);
    }
  }

  /**
   * Closes and forgets every tool of one server, in the order library editor, message editor,
   * data-source tool, mapper, mapplet editor. Each entry leaves both maps first; a present tool's
   * frame is brought to the front before the tool's close and disposed after it.
   */
  void clearTools(String sName) {
    JFrame frame = null;
    JBEditor jbEditor = (JBEditor) userLibMap.remove(sName);
    frame = (JFrame) userLibFrameMap.remove(sName);
    if (jbEditor != null) {
	if (frame != null) {
	  frame.toFront();
	}
	jbEditor.close();
	jbEditor = null;
	if (frame != null) {
	  frame.dispose();
	}
    }

    MessageQualifierEditor mqEditor = (MessageQualifierEditor) jeediMap.remove(sName);
    frame = (JFrame) jeediFrameMap.remove(sName);
    if (mqEditor != null) {
	if (frame != null) {
	  frame.toFront();
	}
	mqEditor.close();
	mqEditor = null;
	if (frame != null) {
	  frame.dispose();
	}
    }

    JdbcDSTool tool = (JdbcDSTool) jdsToolMap.remove(sName);
    frame = (JFrame) jdsToolFrameMap.remove(sName);
    if (tool != null) {
	if (frame != null) {
	  frame.toFront();
	}
	tool.close();
	tool = null;
	if (frame != null) {
	  frame.dispose();
	}
    }
    MapperTool mapper = (MapperTool) mapperMap.remove(sName);
    frame = (JFrame) mapperFrameMap.remove(sName);
    if (mapper != null) {
	if (frame != null) {
	  frame.toFront();
	}
	mapper.close();
	mapper = null;
	if (frame != null) {
	  frame.dispose();
	}
    }
    MappletEditor mappletEd = (MappletEditor) mappletEdMap.remove(sName);
    frame = (JFrame) mappletEdFrameMap.remove(sName);
    if (mappletEd != null) {
	if (frame != null) {
	  frame.toFront();
	}
	mappletEd.close();
	mappletEd = null;
	if (frame != null) {
	  frame.dispose();
	}
    }
  }

  /**
   * Synchronized with loadGeneratedAppl; passes the context id, the thread's description lines and
   * the tool label to ADTUtility.
   */
  synchronized void finalizeProgressThread(String contextId, String[] threadParams) {
    ADTUtility.finalizeProgressThread(this, getProgressContextManager(), contextId, threadParams, "Builder");
  }

  /**
   * Finds the type-14 node named after the server and the type-17 node under it, returning when
   * either is missing. Removed entries delete their principals model; added ones are loaded from
   * their file or start empty, are attached to the server, saved and added under that node.
   */
  void updatePrincipalsNode(ServerModel sModel, ArrayList rmList, ArrayList addList) {
    ADTTreeNode asNode = ADTTools.getNode(adtTools.getRootNode(), 14, sModel.getAdtName(), false);
    if (asNode == null) {
	return;
    }
    ADTTreeNode pNode = ADTTools.getNode(asNode, 17, null, false);
    if (pNode == null) {
	return;
    }
    for (int i=0; i<rmList.size(); i++) {
	String nm = ((LoginConfigEntry) rmList.get(i)).getName();
	PrincipalsModel pModel = sModel.getPrincipalsModel(nm);
	if (pModel != null) {
	    ADTTools.getNode(pNode, pModel, false);
	    try {
	    	getCommonUtilities().getDeleter().doDeleteObject(pModel, true, false, false);
	    } catch (Exception ex) {
		    Utility.PrintException(ex);
	    }
	}
    }
    for (int i=0; i<addList.size(); i++) {
	String nm = ((LoginConfigEntry) addList.get(i)).getName();
	StringBuffer fname;
	// The default entry maps to 'principals.xml'; any other name gets '.xml' unless it already
	// ends with it in any letter case, so 'ldap' loads 'ldap.xml' and 'ldap.XML' is used as given.
	if (PrincipalsModel.getDefaultName().equals(nm)) {
	  fname = new StringBuffer("principals");
	}
	else {
	  fname = new StringBuffer(nm);
	}
	if (! nm.toUpperCase().endsWith(".XML")) {
	  fname.append(".xml");
	}
	// When no file is found a new Principals with just the entry's name is used.
	Principals principal = commonUtil.getLoader().getPrincipalsFromFile(sModel.getAdtName(), fname.toString());
	if (principal == null) {
	  principal = new Principals();
	  principal.setName(nm);
	}
	// Marked unmodified before saving, so the save is not counted as a pending edit.
	PrincipalsModel pModel = new PrincipalsModel(principal);
	sModel.addChildModel(pModel);
	pModel.setParentModel(sModel);
	pModel.setModified(false);
	commonUtil.getSaver().savePrincipals(pModel);
	ADTTreeNode node = adtTools.buildTreeNodeFromModel(pModel);
	adtTools.addNode(node, pNode);
    }
  }

  /**
   * Wizard pattern shared with the group and role-map methods below: a null parent or a cancelled
   * wizard returns null; otherwise the container is cached and then the model added to its parent.
   */
  UserModel createNewUser(PrincipalsModel pModel) {
    if (pModel == null) {
	return null;
    }
    UserModel userModel;
    UIContainer container;
    UserWizardDialog dlog = new UserWizardDialog(getJFrame(), pModel);
    dlog.setVisible(true);
    if (dlog.isValidated()) {
	userModel = dlog.getUserModel();
	container = dlog.getUserUIContainer();
	putUIContainer(userModel, container);
	pModel.addChildModel(userModel);
  	return userModel;
    }
    return null;
  }

  GroupModel createNewGroup(PrincipalsModel pModel) {
    if (pModel == null) {
	return null;
    }
    GroupModel groupModel;
    UIContainer container;
    GroupWizardDialog dlog = new GroupWizardDialog(getJFrame(), pModel);
    dlog.setVisible(true);
    if (dlog.isValidated()) {
	groupModel = dlog.getGroupModel();
	container = dlog.getGroupUIContainer();
	putUIContainer(groupModel, container);
	pModel.addChildModel(groupModel);
  	return groupModel;
    }
    return null;
  }

  RoleMapModel createNewRoleMap(PrincipalsModel pModel) {
    if (pModel == null) {
	return null;
    }
    RoleMapModel roleModel;
    UIContainer container;
    RoleMapWizardDialog dlog = new RoleMapWizardDialog(getJFrame(), pModel);
    dlog.setVisible(true);
    if (dlog.isValidated()) {
	roleModel = dlog.getRoleMapModel();
	container = dlog.getRoleMapUIContainer();
	putUIContainer(roleModel, container);
	pModel.addChildModel(roleModel);
  	return roleModel;
    }
    return null;
  }

  /**
   * Same wizard pattern for JMS resources, and below for SMTP resources.
   */
  JmsModel createNewJmsResource(ResourcesModel model) {
    if (model == null) return null;
    JmsWizardDialog dlog = new JmsWizardDialog(getJFrame(), model);
    dlog.setVisible(true);
    if (dlog.isValidated()) {
	JmsModel jmsModel = dlog.getJmsModel();
	UIContainer container = dlog.getJmsUIContainer();
	putUIContainer(jmsModel, container);
	model.addChildModel(jmsModel);
  	return jmsModel;
    }
    return null;
  }

  SmtpModel createNewSmtpResource(ResourcesModel model) {
    if (model == null) return null;
    SmtpWizardDialog dlog = new SmtpWizardDialog(getJFrame(), model);
    dlog.setVisible(true);
    if (dlog.isValidated()) {
	SmtpModel smtpModel = dlog.getSmtpModel();
	UIContainer container = dlog.getSmtpUIContainer();
	putUIContainer(smtpModel, container);
	model.addChildModel(smtpModel);
  	return smtpModel;
    }
    return null;
  }

  /**
   * When the wizard asked for generation, generates the service resource into the parent server,
   * copies the service interfaces into the general panel and records the jar path. Both panels are
   * then made read-only; any failure is printed and null returned.
   */
  WSRModel createNewWebSrvResource(ResourcesModel model) {
    if (model == null) return null;
    WSRWizardDialog dlog = new WSRWizardDialog(getJFrame(), model);
    dlog.setVisible(true);
    if (dlog.isValidated()) {
	WSRModel wsrModel = dlog.getWSRModel();
	try {
	  WSRUIContainer container = dlog.getWSRUIContainer();
	  NamedComponent nc = (NamedComponent) container.getNamedComponentsList().get(0);
	  WSRGeneralPanel generalPane = (WSRGeneralPanel) nc.getComponent();
	  // Generation is skipped when the wizard's generate option was off, leaving the jar path
	  // unset here.
	  if (wsrModel.getDoGenerate()) {
	    String path = ADTUtility.generateServiceResource(CommonUtilities.getParentServer(model), wsrModel.getServiceResource());
	    generalPane.setServiceEndPointInterface(wsrModel.getServiceRef().getPortComponentRef());
	    generalPane.setServiceInterface(wsrModel.getServiceRef().getServiceInterface());
	    wsrModel.setJarPath(path);
	  }
	  // The generate checkbox is hidden after creation, so generation is offered only in the
	  // wizard.
	  generalPane.setModifiable(false);
	  generalPane.showGenerateCheckBox(false);

	  nc = (NamedComponent) container.getNamedComponentsList().get(1);
	  ((HandlerPanel) nc.getComponent()).setModifiable(false);
	  putUIContainer(wsrModel, container);
	  model.addChildModel(wsrModel);
  	  return wsrModel;
    	} catch (Exception ex) {
	  Utility.PrintException(ex);
	} 
    }
    return null;

  }

  /**
   * The first named component's panel is made read-only before the container is cached; 'what'
   * chooses the plain or XA kind.
   */
  JdbcResourceModel createNewJdbcResource(ResourcesModel model, int what) {
    if (model == null) return null;
    JdbcResourceWizardDialog dlog = new JdbcResourceWizardDialog(getJFrame(), model, what);
    dlog.setVisible(true);
    if (dlog.isValidated()) {
	ObjectModel oModel = dlog.getJdbcResourceModel();
	UIContainer container = dlog.getJdbcResourceUIContainer();
	NamedComponent nc = (NamedComponent) container.getNamedComponentsList().get(0);
	((JdbcResourcePanel) nc.getComponent()).setModifiable(false);
	putUIContainer(oModel, container);
	model.addChildModel(oModel);
  	return (JdbcResourceModel)oModel;
    }
    return null;
  }

  JdbcDataSourceModel createNewJdbcDataSource(JdbcResourceModel model) {
    if (model == null) return null;
    JdbcDataSourceWizardDialog dlog = new JdbcDataSourceWizardDialog(getJFrame(), model);
    dlog.setVisible(true);
    if (dlog.isValidated()) {
	ObjectModel oModel = dlog.getJdbcDataSourceModel();
	UIContainer container = dlog.getJdbcDSUIContainer();
	putUIContainer(oModel, container);
	model.addChildModel(oModel);
  	return (JdbcDataSourceModel)oModel;
    }
    return null;
  }

  void doTest() {
  }

  /**
   * Decides whether save applies to the selected node. Top-level models report their own modified
   * flag, modules also count a modified parent, and deployment and resource nodes ask the model
   * that owns their file. Read-only principals never need saving.
   */
  public boolean needSaving() {
	TreePath tp = adtTree.getSelectionPath();
	if (tp == null) return false;
	ADTTreeNode node = (ADTTreeNode) tp.getLastPathComponent();
	if (node == null) return false;
	ADTTreeObject obj = (ADTTreeObject) node.getUserObject();
    if (obj == null) return false;
    int type = obj.getType();
    ObjectModel model = null;
    ObjectModel pModel = null;
    ObjectModel appModel = null;
    switch (type) {
        case 2 :
	case 42 :
	case 1:
	    return node.getObjectModel().isModified();
        case 3:
    	model = node.getObjectModel();
	    pModel = model.getParentModel();
	    if (model.isModified()) return true;
	    if ((pModel != null) && pModel.isModified() &&
		  ((pModel.getType() == 2) ||
		  (pModel.getType() == 3))) {
		return true;
	    }
	    break;
        case 8:
        case 4:
	case 6:
	case 7:
	case 23:
	case 32:
   	    model = node.getObjectModel();
	    pModel = model.getParentModel();
	    return (((pModel != null) && pModel.isModified()) ||
		    (model.isModified()));
	case 10: {
		PrincipalsModel pm = (PrincipalsModel) node.getObjectModel();
		return node.getObjectModel().isModified() && (! pm.getReadOnly());
	}
	case 14: {
   	    ADTServerModel asModel = (ADTServerModel) node.getObjectModel();
	    model = asModel.getLinkedServerModel();
	    if (model != null) {
		return (model.isModified());
	    }
	    break;
	}
	case 15 : {
	    model = node.getObjectModel();
	    pModel = model.getParentModel();
	    ObjectModel gpModel = pModel.getParentModel();
	    if (model.isModified() ||
		((pModel != null) && pModel.isModified())) {
		return true;
	    }
	    if ((gpModel != null) && (gpModel.getType() == 2)
		&& gpModel.isModified()) {
		return true;
	    }
	    break;
	}

	case 16 :
    	    model = node.getObjectModel();
	    appModel = model.getParentModel();
	    if (appModel != null) {
		return appModel.isModified();
	    }
	    break;

  	case 20 :
  	case 21 :
    	    model = node.getObjectModel();
	    // Type 20 checks two levels up and type 21 three levels up.
	    appModel = model.getParentModel().getParentModel();
	    if (type != 20) {
		appModel = appModel.getParentModel();
	    }
	    if (appModel != null) {
		return appModel.isModified();
	    }
	    break;

 	case 24 :
	  return node.getObjectModel().isModified();

  	case 25 :
  	case 26 :
	case 27 :
	case 41 :
	case 82:
	    return node.getObjectModel().getParentModel().isModified();

	case 28 :
	case 29 :
	case 30 :
	case 40 :
	case 81 :
	    // These node types are checked through their parent tree node's model.
	    return ((ADTTreeNode) node.getParent()).getObjectModel().isModified();

	case 36 :
  	case 37 :
	  return node.getObjectModel().isModified();

  	case 39 :
    	    model = node.getObjectModel();
	    appModel = model.getParentModel().getParentModel();
	    if (appModel != null) {
		return appModel.isModified();
	    }
	    break;
    }
    return false;
  }

    /**
     * Save is possible exactly when needSaving is true; save-as and save-all are never offered.
     */
    public boolean canSave() {
	return needSaving();
    }

  public boolean canSaveAs() {
	return false;
  }

  public boolean canSaveAll() {
	return false;
  }

  void doSaveObject() {
    adtTools.saveObject();
  }

  void createNewADTServerNode() {
    adtTools.createNewADTServerNode();
  }

  void createNewObject() {
    adtTools.createNewObject();
  }

  void createNewApplicationNode() {
    adtTools.createNewApplicationNode();
  }

  void createNewEjbJarNode() {
    adtTools.createNewEjbJarNode();
  }

  void createNewWebAppNode() {
    adtTools.createNewWebAppNode();
  }

  void createNewEjbNode() {
    adtTools.createNewEjbNode();
  }

  void createNewConnectorNode() {
    adtTools.createNewConnectorNode();
  }

  /**
   * Returns 2 for a null model without asking; otherwise the YesNoCancelDialog answer, which
   * confirmClosing reads as 0 or 1 to save and 3 or 4 to stop.
   */
  protected int confirmSave(Component comp, ObjectModel obj) {
    if (obj == null) return 2;
    Object[] message = new Object[2];
    String str = UIFactory.ParamString(getResourceString("label028"),
			  ADTUtility.adtObjectLabel[obj.getType()], obj.getAdtName());
    message[0] = UIFactory.CreateLabel(str);
    message[1] = UIFactory.CreateLabel(getResourceString("label029"));
    return UIFactory.YesNoCancelDialog(comp, message, 0);
  }

  /**
   * Shows four message lines and two buttons; returns false only for the second button (index 1).
   */
  protected boolean confirmLoadServer(Component comp, ADTServerModel asModel) {
    Object[] message = new Object[4];
    String str = UIFactory.ParamString(getResourceString("label105"), asModel.getAdtName());
    message[0] = UIFactory.CreateLabel(str);
    message[1] = UIFactory.CreateLabel(getResourceString("label116"));
    message[2] = UIFactory.CreateLabel(getResourceString("label117"));
    message[3] = UIFactory.CreateLabel(getResourceString("label107"));
    int ret;
    String [] buttons = { getResourceString("label002"),
			  		      getResourceString("label015")};
    ret = JOptionPane.showOptionDialog(comp, message,
	getResourceString("warning"),
	JOptionPane.DEFAULT_OPTION,
	JOptionPane.WARNING_MESSAGE, 
	null,
	buttons, 
	buttons[0]);

    // Closing the dialog returns -1 from showOptionDialog, which also counts as true.
    if (ret == 1) {
      	return false;
	}
	else {
      	return true;
	}
  }

  /**
   * Static dialog helpers parented on the single instance, so they work only after preInit has set
   * it.
   */
  public static void showWarning(String message) {
    UIFactory.WarningBox(GetInstance(),
		getResourceString("warning"), message);
  }

  public static void showWarning(String[] message) {
    UIFactory.WarningBox(GetInstance(), 
		getResourceString("warning"), message);
  }

  public static void showError(Object message) {
    UIFactory.AlertBox(GetInstance(), 
		  getResourceString("error"), message);
  }

  public static void showError(Object[] message) {
    UIFactory.AlertBox(GetInstance(), 
		  getResourceString("error"), message);
  }

  public static void showError(Object message, Throwable th) {
    UIFactory.ExceptionBox(GetInstance(), 
		  getResourceString("error"), message, th);
  }

  public static void showError(Object[] message, Throwable th) {
    UIFactory.ExceptionBox(GetInstance(), 
		  getResourceString("error"), message, th);
  }

  static void showErrorSave(ObjectModel model, String mess) {
    ADTUtility.showErrorSave(GetInstance(), model, mess);
  }

  public static String getNewName(String currentName, String mess, String title) {
    return ADTUtility.getNewName(GetInstance(), currentName, mess, title);
  }

  public static String getNewName(String currentName, String[] mess, String title) {
    return ADTUtility.getNewName(GetInstance(), currentName, mess, title);
  }
/*
 * Main
 */
  public static void main(String[] args) {
    // Parses options, builds the preferences model from the session properties and the default
    // property files, then shows the frame. '-w' and '-lic' become the builder.workdir and
    // builder.licenseServer session properties, and '-x' sets the 'extra' preference. Servers
    // named in 'builder.autoload' are then loaded.
    try {
	DeployDescriptor.setXCatalog(null);

        // Seven fixed usage lines plus the look-and-feel lines; the array size has to change when
        // a fixed line is added.
        String[] usage = new String[(7 + JBGetopt.lookAndFeelUsage.length)];
        int i = 0;
        usage[i++] = "Usage : builder [-w workingDir] [-lic lic-srv-url] " +
                     JBGetopt.lookAndFeelOptions;
        usage[i++] = "Where :";
	usage[i++] = "    -w workingDir      : complete path to Builder's working directory";
	usage[i++] = "                         default : directory \"workV3\" under user's home directory";
	usage[i++] = "    -lic lic-srv-url   : URL of the license server to be used by Builder to launch resource adapters ";
        usage[i++] = "                         (instead of the resource adapter license server runtime property)";
        usage[i++] = "                         Argument syntax : rmi://HOST:PORT/zenvizoLicense[#KEY]";
        for (int j=0;j<JBGetopt.lookAndFeelUsage.length;j++) {
            usage[i++] = JBGetopt.lookAndFeelUsage[j];
        }

        JBGetopt getopt = JBApplication.getGetopt("builder", usage);
	getopt.addToken("lic", "licenseServer", 1, 1);
        getopt.addToken("w", "workingDir", 1, 1);
        getopt.addToken("x", "extra", 1, 0);

        Properties sessionProps = JBApplication.createSessionProperties();
        try {
            JBApplication.parseDefaultArguments(getopt, args, sessionProps);
	    String arg;
	    arg = getopt.getValue("w");
	    if (! UIFactory.isEmptyString(arg)) {
		sessionProps.setProperty("builder.workdir", arg);
	    }
	    arg = getopt.getValue("lic");
	    if (! UIFactory.isEmptyString(arg)) {
		sessionProps.setProperty("builder.licenseServer", arg);
	    }
        } catch(IllegalArgumentException ie) {
            // Bad arguments print the message and the usage and end the process with status -2.
            System.err.println(ie.getMessage());
            System.err.println(getopt.getUsage());
            System.exit(-2);
        }

        File propFile = null;
        String prop = sessionProps.getProperty("propfile");
        // A propfile value that neither exists nor ends with '.properties' gets that suffix, so
        // 'dev' becomes 'dev.properties'.
        if (!UIFactory.isEmptyString(prop)) {
            propFile = new File(prop);
            if (!propFile.exists() && !propFile.getName().toLowerCase().endsWith(".properties")) {
                propFile = new File(prop + ".properties");
            }
        }

	// Default property files passed to the PrefsModel besides the optional propfile.
	String def[] = {"editor.properties", "MQConfiguration.properties", "jeem.properties", "versbrowser.properties", "builder.properties"};
        PrefsModel prefsModel = new PrefsModel(propFile, null, def);
        prefsModel.setPrefix("builder.");
	prefsModel.setName("BuilderPrefs");
        prefsModel.setSessionProperties(sessionProps);
        // Stored as 'true' or 'false', the form preInit reads back with getBooleanValue.
        prefsModel.setProperty("extra", Boolean.toString(getopt.isPresent("x")));
        JBApplication.initLookAndFeel(prefsModel);

        ADT adt = new ADT(prefsModel);
        JFrame frame = JBApplication.getFrame(adt);
        JBApplication.initFrameSize(adt, frame);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new AppCloser(adt));
        frame.setVisible(true);
        // Runs after setVisible so the proportional divider locations have a size to work from.
        adt.initDividerLocation();
        // A comma-separated list of server names, for example 'alpha, beta'.
        String str = prefsModel.getProperty("builder.autoload");
        if (str != null) {
    	  ArrayList list = adt.getADTServerList();
	    // Each name is trimmed of spaces and matched exactly against the listed servers' names;
	    // the first match is loaded and load failures are ignored.
	    String[] t = UIFactory.tokenize(str, ",");
	    for (int k=0; k<t.length; k++) {
	  	  str = StringUtility.trim(t[k], ' ');
	  	  for (int j=0; j< list.size(); j++) {
    	    		ADTServerModel asModel = (ADTServerModel) list.get(j);
	    		if (str.equals(asModel.getAdtName())) {
		  	  try {
			      GetObjectLoader().loadLocalServerConfiguration(asModel);
			      frame.validate();
			      frame.repaint();
			      break;
		    		} catch (Exception ex) {}
	    		}
	  		}
      	    }
	  }
    } catch (LockException lex) {
	// Another running instance holds the lock; a small frame is shown only to parent the error
	// naming the lock file.
	File f = new File(UIFactory.getZenvizoUserDirectory(), "builder.lck");
	String[] mess = { getResourceString("error090"), 
	  		  getResourceString("error091", f.getAbsolutePath()) };
	JFrame frame = new JFrame(getResourceString("error"));
	frame.setSize(50, 50);
	UIFactory.CenterDialog(null, frame);
	frame.setVisible(true);
	UIFactory.showError(frame, mess);
	frame.dispose();
    } catch (Throwable t) {
	  // Any other failure is printed to stderr and shown with its message in a dialog.
	  System.err.println("Error:"+t);
	  t.printStackTrace();
       	JFrame frame = new JFrame(getResourceString("error"));
	frame.setSize(50, 50);
	UIFactory.CenterDialog(null, frame);
	frame.setVisible(true);
      	UIFactory.showError(frame, getResourceString("error092", t.getMessage()), t);
	frame.dispose();
    }
  }

  /**
   * Present only when extra is set; calls doTest, which is empty here.
   */
  class TestAction extends AbstractAction {
    TestAction(String name) {
      super(name);
    }

    public void actionPerformed(ActionEvent ae) {
      doTest();
    }
  }

  /**
   * Handles the keys registered for creating objects and adding servers.
   */
  class NewAction extends AdtAction {
    NewAction(String name) {
      super(name, ADT.this);
    }

    /**
     * 'newobject' gets 'C+N' and 'newappl' 'CS+N'; every other key takes the base class
     * accelerator.
     */
    public String getAccelerator(String name) {
      if ("newobject".equals(name)) {
        return "C+N";
      }
      else if ("newappl".equals(name)) {
        return "CS+N";
      }
    else{
      return super.getAccelerator(name);
    }
  }


    /**
     * Routes by action command; 'addserver' and 'addlocalserver' do the same, and the JDBC, JMS,
     * SMTP and web service resources are created under the target server node.
     */
    public void actionPerformed(ActionEvent ae) {
	String cmd = ae.getActionCommand();
	if (cmd.equals("newobject")) {
	    createNewObject();
	}
	else if (cmd.equals("addserver")) {
	    createNewADTServerNode();
	}
    else if (cmd.equals("addlocalserver")) {
	    createNewADTServerNode();
	}
	else if (cmd.equals("newappl")) {
	    createNewApplicationNode();
	}
	else if (cmd.equals("newejbjar")) {
	    createNewEjbJarNode();
	}
	else if (cmd.equals("newwebapp")) {
	    createNewWebAppNode();
	}
	else if (cmd.equals("newejb")) {
	    createNewEjbNode();
	}
	else if (cmd.equals("newrar")) {
	    createNewConnectorNode();
	}
	else if (cmd.equals("newuser") ) {
	    adtTools.createNewUserNode();
	}
	else if (cmd.equals("newgroup") ) {
	    adtTools.createNewGroupNode();
	}
	else if (cmd.equals("newrolemap") ) {
	    adtTools.createNewRoleMapNode();
	}
	else if (cmd.equals("newjdbc") ) {
	    adtTools.createNewJdbcResourceNode(
			adtTools.getTargetAdtServerNode());
	}
	else if (cmd.equals("newjdbcds") ) {
	    adtTools.createNewJdbcDataSourceNode();
	}
	else if (cmd.equals("newjdbcxa") ) {
	    adtTools.createNewJdbcXaResourceNode(
			adtTools.getTargetAdtServerNode());
	}
	else if (cmd.equals("newjdbcxads") ) {
	    adtTools.createNewJdbcDataSourceNode();
	}
	else if (cmd.equals("newjms") ) {
	      adtTools.createNewJmsResourceNode(
			adtTools.getTargetAdtServerNode());
	}
	else if (cmd.equals("newsmtp") ) {
	      adtTools.createNewSmtpResourceNode(
			adtTools.getTargetAdtServerNode());
	}
	else if (cmd.equals("newwsrsrc") ) {
	      adtTools.createNewWebServiceResourceNode(
			adtTools.getTargetAdtServerNode());
	}
    }
  }

  /**
   * Dispatches the deployment-descriptor keys to the matching adtTools creation method; unknown
   * commands do nothing.
   */
  class NewDeployDescAction extends AdtAction {
    NewDeployDescAction(String name) {
      super(name, ADT.this);
    }
    public void actionPerformed(ActionEvent ae) {
	String cmd = ae.getActionCommand();
	if (cmd.equals("newcf")) {
	    adtTools.createNewConnectionFactoryNode();
	}
	else if (cmd.equals("newappdeploy")) {
	    adtTools.createNewEnterpriseApplicationNode();
	}
	else if (cmd.equals("newejbjardeploy")) {
	    adtTools.createNewRtEjbJarNode();
	}
	else if (cmd.equals("newejbdeploy")) {
	    adtTools.createNewRtEjbNode();
	}
	else if (cmd.equals("newwardeploy")) {
	    adtTools.createNewRtWarNode();
	}
    }
  }

  /**
   * Handles loading and export; 'export' gets the 'C+E' accelerator.
   */
  class FileIOAction extends AdtAction {
    FileIOAction(String name) {
      super(name, ADT.this);
    }

    public String getAccelerator(String name) {
      if ("export".equals(name)) {
        return "C+E";
      }
    else{
      return super.getAccelerator(name);
    }
  }


    /**
     * 'loadObject' passes no kind to adtTools; the other load keys pass RAR, EAR or JAR.
     */
    public void actionPerformed(ActionEvent ae) {
	String cmd = ae.getActionCommand();
	if (cmd.equals("loadObject")) {
	    adtTools.loadObject();
	}
	else if (cmd.equals("loadRar")) {
	    adtTools.loadObject(ADT.RAR);
	}
	else if (cmd.equals("loadEar")) {
	    adtTools.loadObject(ADT.EAR);
	}
	else if (cmd.equals("loadJar")) {
	    adtTools.loadObject(ADT.JAR);
	}
	else if (cmd.equals("export")) {
	    adtTools.exportObject();
	}
    }
  }

  /**
   * Handles generation, deployment, server loading and the per-server tool windows.
   */
  class ToolsAction extends AdtAction {
    ToolsAction(String name) {
      super(name, ADT.this);
    }
    /**
     * 'generApp' and 'generWTH' pick the generation kind; 'loadserver' passes a null model when
     * there is no target server node.
     */
    public void actionPerformed(ActionEvent ae) {
	String cmd = ae.getActionCommand();
	if (cmd.equals("generApp")) {
	    applicationGenerator(XmlGenerator.GENERATE_APP);
	}
	if (cmd.equals("generWTH")) {
	    applicationGenerator(XmlGenerator.GENERATE_W2H);
	}
	else if (cmd.equals("deploy")) {
	    objectDeployment.deployObject();
	}
	else if (cmd.equals("deleteFromServer")) {
	    adtTools.doDeleteObject(false, true);
	}
	else if (cmd.equals("loadserver")) {
	    ADTServerModel asModel = null;
	    ADTTreeNode node = adtTools.getTargetAdtServerNode();
	    if (node != null) {
	    	asModel = (ADTServerModel) node.getObjectModel();
	    }
	    objectLoader.loadServerConfiguration(asModel);
	}
	else if (cmd.equals("unloadserver")) {
	    objectLoader.unloadServerConfiguration();
	}
	else if (cmd.equals("userlib")) {
	    openUserLibEditor();
	}
	else if (cmd.equals("jeedi")) {
	    openJeedi();
	}
	else if (cmd.equals("jdstool")) {
	    openJdsTool();
	}
	else if (cmd.equals("mapper")) {
	    openMapperTool();
	}
    }
  }

  /**
   * Name, tip and icon come from resource keys built on the action name, e.g. 'usersguideName',
   * 'usersguideTip' and 'usersguide16Icon', with a blank 16-pixel icon when none is found.
   */
  class AdtAboutAction extends AboutAction {
    AdtAboutAction(String name) {
      super(name, ADT.this, ADT.this);
	  String key = name;
      putValue(Action.ACTION_COMMAND_KEY, name);
      putValue(Action.NAME,
	  ADT.getResourceString(key + "Name"));
      ImageIcon icn = 
	  UIFactory.getImageIcon(key + "16Icon");
      if (icn == null) {
        icn = UIConstant.blank16Icon;
      }
      putValue(Action.SMALL_ICON, icn);
      putValue(Action.SHORT_DESCRIPTION,
	  ADT.getResourceString(key + "Tip"));
    }

    public void actionPerformed(ActionEvent ae) {
	if (ae.getActionCommand().equals("usersguide")) {
	  showUsersGuide();
	}
	else {
	  super.actionPerformed(ae);
	}
    }
  }

  // Inner class ProgressBarFrame
  class AppGeneratorProgressBarFrame extends ProgressBarFrame {                                                                               
    String fileName;
    int initialMaximum;
    int what;

    /**
     * Fields are set before initialize(), so they already hold their values when the label, title
     * and maximum getters are called.
     */
    AppGeneratorProgressBarFrame(JFrame parent, String fName, int max) {
        super(parent);
          fileName = fName;
          initialMaximum = max;
          initialize();
    }

    public String getLabelString() {
      String str = UIFactory.ParamString(ADT.getResourceString("label113"), fileName);
	return str;
    } 

    public String getDialogTitle() {
      return ADT.getResourceString("title031");
    } 

    public int getInitialMax() {
	return initialMaximum;
    }
  }

  //Inner class AppGeneratorThread

  class AppGeneratorThread extends ProgressThread {                                                                                             

    String cfName;
    File earFile;
    int generType;
    ConnectorModel connModel;
    ADTTreeNode adtServerNode;
    ArrayList cfList;
    // The persistence held before the dialog, put back once the job is over; -1 for none.
    int persistence = -1;

    /**
     * Carries everything doGenerate needs so the job can run on its own thread after
     * applicationGenerator returns.
     */
    AppGeneratorThread(ADTTreeNode adtServerNode, ConnectorModel connModel, ArrayList cfList, String cfName, File earFile, int generType) {
      this.adtServerNode = adtServerNode;
      this.cfName = cfName;
      this.earFile = earFile;
      this.generType = generType;
      this.connModel= connModel;
      this.cfList = cfList;
    }

    public boolean runJob() {
      return doGenerate(connModel, cfList, cfName, earFile, generType);
	}

    /**
     * Deletes the temporary RAR, restores and saves the earlier persistence when one was recorded,
     * reports six description lines under the factory name and, only when the job succeeded, loads
     * the generated EAR.
     */
    public void finalizeJob() {
	// temporary rar file
	File tmprar = new File(ADTUtility.GetTmpDirectory(),cfName + ".rar");
	try{FileUtility.DeleteFile(tmprar);} catch(Exception e){}
	// The job saves the connector and builds the RAR again, so the persistence is put back and
	// saved only now.
	if (persistence >= 0) {
		((ConnectionFactoryModel) cfList.get(0)).setPersistence(persistence);
		commonUtil.getSaver().saveConnector(connModel);
	}
	String[] params = new String[6];
	params[0] = "                 Thread:AppGeneratorThread";
	params[1] = "         ConnectorModel:" + connModel.getAdtName();
	params[2] = "Connection Factory List:" + cfList.toString();
	params[3] = "                 cfName:" + cfName;
	params[4] = "               EAR File:" + earFile.getAbsolutePath();
	params[5] = "        Generation type:" + generType;
	finalizeProgressThread(cfName, params);
      if (hasSucceeded()) {
        loadGeneratedAppl(adtServerNode, earFile);
      }
	}
  }

  /**
   * Moves a side pane between its split and a floating dialog each time its 'detachProp' changes
   * and keeps the dialog title in step with 'panelTitle'; the dialog is built once and reused.
   */
  class DetachableListener implements PropertyChangeListener {
    JSplitPane sp1;
    JSplitPane sp2;
    String position;
    JDialog jf;
    ADT adtInstance;
    JBDetachablePanel dPanel;
    JComponent dComp;
    int oldLoc;

    DetachableListener(
	ADT adt, 
	JBDetachablePanel dp,
	JSplitPane sp1,
	JSplitPane sp2,
	String pos) {
        adtInstance = adt;
        dPanel = dp;
	dPanel.addPropertyChangeListener("panelTitle", this);
	this.sp1 = sp1;
	this.sp2 = sp2;
	position = pos;
    }

    /**
     * Toggles on dialog visibility: a visible dialog means reattach. Reattaching puts the pane
     * back on its recorded side and restores the outer divider; detaching records the outer
     * divider location and collapses it to 0 when the inner split has no pane left, e.g. once both
     * tree and details are detached.
     */
    void doDetach() {
	if (jf == null) {
	    jf = adtInstance.createPalette();
	    jf.setTitle(dPanel.getLabel());
	    jf.setLocation(180,180);
	    JPanel pane = new JPanel(new BorderLayout());
	    jf.setContentPane(pane);
	    jf.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); 
	    jf.addWindowListener(new WindowAdapter() {
		// Closing the dialog does not hide it directly; it clears the pane's detached flag
		// instead.
		public void windowClosing(WindowEvent e) {
		    dPanel.setDetached(false);
		}
	    });
	}
	if (jf.isVisible()) {
	    jf.getContentPane().remove(dComp);
	    jf.setVisible(false);
	    dPanel.setMainComponent(dComp);
	    if (position == "left") {
		sp1.setLeftComponent(dPanel);
	    }
	    else {
		sp1.setRightComponent(dPanel);
	    }
	    sp2.setDividerLocation(oldLoc);
	    sp1.validate();
	    sp1.repaint();
	}
	else {
	    sp1.remove(dPanel);
	    dComp = (JComponent) dPanel.getMainComponent();
	    jf.setContentPane(dComp);
	    jf.pack();
	    jf.setVisible(true);
	    // The location is recorded before the possible collapse, so reattaching restores the
	    // position the user had.
	    oldLoc = sp2.getDividerLocation();
	    if ((sp1.getLeftComponent() == null) &&
		(sp1.getRightComponent() == null)) {
		sp2.setDividerLocation(0);
	    }
	    sp1.validate();
	    sp1.repaint();
	}
    }

//
// implementation de PropertyChangeListener
//
    public void propertyChange(PropertyChangeEvent e) {
	String propName = e.getPropertyName();
	if (propName.equals("detachProp")) {
	    doDetach();
	}
	else if (propName.equals("panelTitle")) {
	    if (jf != null) {
		jf.setTitle((String) e.getNewValue());
	    }
	}
    }
  }

/*
 * ClipboardManager
 */
  class ADTClipboardManager extends ClipboardManager {
    /**
     * Edit actions apply only while the tree has focus and a node is selected; the answers depend
     * on the node type, and the actions are forwarded to doCopy, doCut, doPaste and doDelete.
     */
    ADTClipboardManager() {
      super(ADT.this);
    }

    /**
     * Application nodes qualify unless their model is a process application; types 3, 15, 4 and 32
     * always do. canCut uses the same rule.
     */
    public boolean canCopy() {
      if (! focusOnTree) return false;
  	  ADTTreeNode node =
	    (ADTTreeNode) adtTree.getSelectionPath().getLastPathComponent();
	  if (node == null) return false;
	  ADTTreeObject obj = (ADTTreeObject) node.getUserObject();
	  if (obj != null) {
	    int type = obj.getType();
	    switch (type) {
		case 2 :
		  try {
		    return ! ((ApplicationModel) obj.getObjectModel()).isProcess();
		  } catch (Exception ex) {}
		  break;

		case 3 :
		case 15 :
		case 4 :
		case 32 :
		    return true;
	    }
	  }
      return false;
    }

    public boolean canCut() {
      return canCopy();
    }

    public boolean canDelete() {
      if (! focusOnTree) return false;
  	  ADTTreeNode node =
	    (ADTTreeNode) adtTree.getSelectionPath().getLastPathComponent();
	  if (node == null) return false;
      return ADTTools.isDeletable(node);
    }

    /**
     * Flavor indexes match model type codes. Applications (2) or connectors (3) can go under types
     * 1, 12 and 13 and under server nodes with a linked configuration; an application accepts EJB
     * jars, connectors or web applications; a connector accepts a connection factory only with the
     * same managed connection factory class.
     */
    public boolean canPaste() {
      if (! focusOnTree) return false;
  	ADTTreeNode node =
	    (ADTTreeNode) adtTree.getSelectionPath().getLastPathComponent();
	if (node == null) return false;
	ADTTreeObject obj = (ADTTreeObject) node.getUserObject();
	if (obj != null) {
	  int type = obj.getType();
	  ObjectModel model;
	  switch (type) {
	    case 1 :
	      return (getClipboardContent(ADTTransferable.flavors[2]) != null ||
		getClipboardContent(ADTTransferable.flavors[3]) != null);
	    case 2 :
	      return (getClipboardContent(ADTTransferable.flavors[4]) != null ||
		getClipboardContent(ADTTransferable.flavors[3]) != null ||
		getClipboardContent(ADTTransferable.flavors[32]) != null);
	    case 3 : {
	      ConnectionFactoryModel cfModel =
	      	(ConnectionFactoryModel) getClipboardContent(ADTTransferable.flavors[15]);
	      // A factory from another connector class is refused, so it cannot be pasted under a
	      // connector of a different class.
	      if (cfModel != null) {
		model = node.getObjectModel();
		if (((ConnectorModel)model).getManagedconnectionfactoryClass().
			  equals(cfModel.getManagedconnectionfactoryClass())) {
		  return true;
		}
	      }
	      break;
	    }
	  case 12 :
		return getClipboardContent(ADTTransferable.flavors[2]) != null;
	  case 13 :
		return getClipboardContent(ADTTransferable.flavors[3]) != null;

	  // A server node accepts a paste only while a server configuration is linked to it.
	  case 14 :
	    model = ((ADTServerModel) node.getObjectModel()).getLinkedServerModel();
	    return (model != null) &&
	    	(getClipboardContent(ADTTransferable.flavors[2]) != null ||
		 getClipboardContent(ADTTransferable.flavors[3]) != null);
	  } // end switch
	} // end if
      return false;
    }

    public void copy() {
      doCopy();
    }

    public void cut() {
      doCut();
    }

    public void paste() {
      doPaste();
    }

    public void delete() {
      doDelete();
    }

    /**
     * Fills the '<what>Compound' pattern with a type label and the quoted node name; without tree
     * focus or for other types both parts stay empty.
     */
    private String getPresentationName(String what) {
      String prefix = ADT.getResourceString(what + "Compound");
      String label = "";
      String name = "";
      if (focusOnTree) {
  	  ADTTreeNode node =
	    (ADTTreeNode) adtTree.getSelectionPath().getLastPathComponent();
	  if (node != null) {
	    ADTTreeObject obj = (ADTTreeObject) node.getUserObject();
	    if (obj != null) {
	      switch (obj.getType()) {
		case 2 :
		    label = ADT.getResourceString("clipboardApplication");
		    name = "\"" + obj.getAdtName() + "\"";
		    break;
		case 3 :
		    label = ADT.getResourceString("clipboardConnector");
		    name = "\"" + obj.getAdtName() + "\"";
		    break;
		case 4 :
		    label = ADT.getResourceString("clipboardEjbjar");
		    name = "\"" + obj.getAdtName() + "\"";
		    break;
		case 15 :
		    label = ADT.getResourceString("clipboardConnectionFactory");
		    name = "\"" + obj.getAdtName() + "\"";
		    break;
		case 32 :
		    label = ADT.getResourceString("clipboardWebApp");
		    name = "\"" + obj.getAdtName() + "\"";
		    break;
	    	} // end switch
	  } // end if
        } // end if
      } // end if
      return UIFactory.ParamString(prefix, label, name);
    }

    public String getCopyPresentationName() {
      return getPresentationName("copy");
    }

    public String getCutPresentationName() {
      return getPresentationName("cut");
    }

    /**
     * Names what canPaste would accept, checking the flavors in the same order; the connection
     * factory name is the only one not put in quotes.
     */
    public String getPastePresentationName() {
      String prefix = ADT.getResourceString("pasteCompound");
      String label = "";
      String name = "";
      if (focusOnTree) {
  	  ADTTreeNode node =
	    (ADTTreeNode) adtTree.getSelectionPath().getLastPathComponent();
	  if (node != null) {
	    ADTTreeObject obj = (ADTTreeObject) node.getUserObject();
	    if (obj != null) {
		ObjectModel model;
		ObjectModel clipObj;
	      switch (obj.getType()) {
		case 1 :
		    clipObj = (ObjectModel) getClipboardContent(ADTTransferable.flavors[2]);
		    if (clipObj != null) {
			label = ADT.getResourceString("clipboardApplication");
			name = "\"" + clipObj.getAdtName() + "\"";
		    } else {
		    	clipObj = (ObjectModel) getClipboardContent(ADTTransferable.flavors[3]);
			if (clipObj != null) {
			label = ADT.getResourceString("clipboardConnector");
			  name = "\"" + clipObj.getAdtName() + "\"";
			}
		    }
		    break;
		  case 2 :
		    clipObj = (ObjectModel) getClipboardContent(ADTTransferable.flavors[4]);
		    if (clipObj != null) {
			label = ADT.getResourceString("clipboardEjbjar");
			name = "\"" + clipObj.getAdtName() + "\"";
		    } else {
		    	clipObj = (ObjectModel) getClipboardContent(ADTTransferable.flavors[3]);
			if (clipObj != null) {
			    label = ADT.getResourceString("clipboardConnector");
			    name = "\"" + clipObj.getAdtName() + "\"";
			}
			else {
			  // The web application is the last flavor tried for an application target.
			  clipObj = (ObjectModel) getClipboardContent(ADTTransferable.flavors[32]);
			  if (getClipboardContent(ADTTransferable.flavors[32]) != null) {
				label = ADT.getResourceString("clipboardWebApp");
				name = "\"" + clipObj.getAdtName() + "\"";
			  } 
			}
		    }
		    break;
		case 3 : {
		    ConnectionFactoryModel cfModel =
		      (ConnectionFactoryModel) getClipboardContent(ADTTransferable.flavors[15]);
		    if (cfModel != null) {
		     	model = node.getObjectModel();
			     if (((ConnectorModel)model).getManagedconnectionfactoryClass().
				 equals(cfModel.getManagedconnectionfactoryClass())) {
				label = ADT.getResourceString("clipboardConnectionFactory");
				name = cfModel.getAdtName();
		 	    }
		    }
		    break;
		}
 		case 12 :
		    clipObj = (ObjectModel) getClipboardContent(ADTTransferable.flavors[2]);
		    if (clipObj != null) {
			label = ADT.getResourceString("clipboardApplication");
		 	name = "\"" + clipObj.getAdtName() + "\"";
		    }
		    break;
 		case 13 :
		    clipObj = (ObjectModel) getClipboardContent(ADTTransferable.flavors[3]);
		    if (clipObj != null) {
			label = ADT.getResourceString("clipboardConnector");
		 	name = "\"" + clipObj.getAdtName() + "\"";
		    }
		    break;
	  	  case 14 :
		    model = ((ADTServerModel) node.getObjectModel()).getLinkedServerModel();
		    if (model != null) {
		      clipObj = (ObjectModel) getClipboardContent(ADTTransferable.flavors[2]);
		      if (clipObj != null) {
			label = ADT.getResourceString("clipboardApplication");
			name = "\"" + clipObj.getAdtName() + "\"";
		      } else {
		    	clipObj = (ObjectModel) getClipboardContent(ADTTransferable.flavors[3]);
			if (clipObj != null) {
			  label = ADT.getResourceString("clipboardConnector");
			  name = "\"" + clipObj.getAdtName() + "\"";
			}
		      }
		    }
		    break;
	   } // end switch
	    } // end if
        } // end if
      } // end if
      return UIFactory.ParamString(prefix, label, name);
    }

    /**
     * Names the node only when ADTTools reports it deletable; otherwise the pattern gets empty
     * parts.
     */
    public String getDeletePresentationName() {
      String prefix = ADT.getResourceString("deleteCompound");
      String label = "";
      String name = "";
      if (focusOnTree) {
  	  ADTTreeNode node =
	    (ADTTreeNode) adtTree.getSelectionPath().getLastPathComponent();
	  if (node != null) {
	      if (ADTTools.isDeletable(node)) {
		  	name = "\"" + node.getObjectModel().getAdtName() + "\"";
	      }
	  }
      }
      return UIFactory.ParamString(prefix, label, name);
    }

  }

/*
 * SaveManager
 */
  class ADTSaveManager extends SaveManager {
    /**
     * Only plain save does any work; saveAs and saveAll are empty, matching canSaveAs and
     * canSaveAll returning false.
     */
    ADTSaveManager() {
      super(ADT.this);
    }

    public void save() {
      doSaveObject();
    }

    public void saveAs() {
    }

    public void saveAll() {
    }

    /**
     * Falls back to the base class label when the 'saveName' lookup returns null or a string
     * starting with '++++ ERROR'.
     */
    public String getSavePresentationName() {
	String str = ADT.getResourceString("saveName"); 
	if (str == null || str.startsWith("++++ ERROR")) {
	    str = super.getSavePresentationName();
	}
	return str;
    }

  }

  /**
   * Reads '<what>.initialsize.width' and '.height'; missing or unparsable values count as 0 and
   * return false, as do negative ones. Positive sizes are limited to the screen: 3000 by 900 on a
   * 1920 by 1080 screen becomes 1920 by 900.
   */
  private boolean setSize(String what, JFrame frame) {
    int iwidth = 0;
    int iheight = 0;
    
    String str = getPrefsModel().getProperty(what + ".initialsize.width");
    if (! UIFactory.isEmptyString(str)) {
      try {
        iwidth = Integer.parseInt(str);
      }
      catch (Exception ex) {}
    }
    str = getPrefsModel().getProperty(what + ".initialsize.height");
    if (! UIFactory.isEmptyString(str)) {
      try {
        iheight = Integer.parseInt(str);
      }
      catch (Exception ex) {}
    }
    
    if (iwidth == 0 || iheight == 0) {
	return false;
    }

    Dimension screenSize = frame.getToolkit().getScreenSize();
    if (iwidth> 0 && iheight > 0) {
        iwidth = Math.min(iwidth, screenSize.width);
        iheight = Math.min(iheight, screenSize.height);
	frame.setSize(iwidth, iheight);
	return true;
    }
    return false;

  }

}
