/*
 * Hosts a Swing shell that switches between a home tool and per-server tools, and keeps a list of
 * servers whose loading, saving and deployment it drives. Subclasses supply the tool keys, labels,
 * icons and the tools themselves. The shell creates each tool on first display and caches it in a
 * per-server ToolsContainer. Selecting a server or a tool only sets currentServer or
 * currentToolKey. The property-change events for those fields come back into propertyChange, which
 * picks the tool, swaps it into the centre and merges the server and tool controls into the tool's
 * menu bar and toolbar. Loads and deployments run on ProgressThread subclasses registered in the
 * progress context manager under per-server ids, and these ids also block a second concurrent run
 * for the same server.
 */
package zenvizo.adt.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.Timer;
import javax.swing.plaf.ToolBarUI;
import javax.swing.plaf.basic.BasicToolBarUI;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.DownloadConfig;
import zenvizo.adt.DownloadServerWizardDialog;
import zenvizo.adt.GeneralDeployDialog;
import zenvizo.adt.LoadServerDialog;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.ProcessBuilderFramework;
import zenvizo.adt.ProgressBarFrame;
import zenvizo.adt.ProgressContext;
import zenvizo.adt.ProgressThread;
import zenvizo.adt.ServerListHome;
import zenvizo.adt.ServerListManager;
import zenvizo.adt.TemplateEditor;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.assembler.users.UserManagerFramework;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.ZenvizoServer;
import zenvizo.tools.DeployTool;
import zenvizo.ui.ButtonMenu;
import zenvizo.ui.GeneralPreferences;
import zenvizo.ui.JBAbstractAction;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBIcon;
import zenvizo.ui.JBMenuBar;
import zenvizo.ui.JBToolBar;
import zenvizo.ui.JPopupBtn;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.event.ArrayListDataEvent;
import zenvizo.ui.event.ArrayListDataListener;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIToolsBuilder;

/**
 * Common functionalities of the different ADT frameworks (server selection,
 * tool switching, menus, popups, loading and deployment of servers).
 * Each framework hosts a set of tools per server.
 */

public abstract class JBFramework extends JBApplication
		implements
			PropertyChangeListener,
			ArrayListDataListener,
			ServerListContainer {
	/**
	 * Tool key for the home view, and also the toolsMap key used when no server is selected, so a
	 * server named the same would share its remembered tool entry.
	 */
	public static final String K_HOME = "_home_";

	/**
	 * Ways to present a picker: a popup button, a ButtonMenu that also shows the chosen name as
	 * its text, or a combo box. serverPopupType is tested against all three here, while
	 * toolPopupType is only stored.
	 */
	public static final int BUTTON = 0;
	public static final int BUTTON_MENU = 1;
	public static final int COMBO = 2;

	/**
	 * One separator shared by every tool toolbar; a Swing component has a single parent, so adding
	 * it to a toolbar moves it there from wherever it was.
	 */
	public JToolBar.Separator sep1;

	/**
	 * Tool holders keyed by server name; a key can map to null when getToolKeysList returns null,
	 * and getTool and setTool then throw for that server.
	 */
	private HashMap<String,ToolsContainer> toolsContainerMap;
	/**
	 * Last tool key shown for each server name, or under K_HOME for the home view; showServerTool
	 * reads it to return to the same tool when a server is selected again.
	 */
	private HashMap<String,String> toolsMap;
	/**
	 * One SetServerAction per server name, filled in initServerUI and cleared in resetServerUI.
	 */
	private HashMap<String,Action> frameworkActionMap;

	private ADTServerModel currentServer;
	private String currentToolKey;

	/**
	 * Tool now in the centre; showTool compares against it to skip redisplaying the same tool and
	 * to dock its floating toolbar before replacing it.
	 */
	private JBApplication currentTool;
	private JBApplication homeTool;

	private ServerListManager serverListMgr;

	private JMenu serverMenu;
	private JPopupBtn serverButton;
	private JPopupMenu serverPopup;
	private JComboBox serverCombo;
	private JTextField serverField;

	private AbstractAction homeAction;
	private JButton homeButton;
	/**
	 * Extra components and their layout constraints, paired by index, which showTool places into
	 * each non-home tool's main component.
	 */
	private Component[] addedComponent;
	private Object[] addedCompConstraints;

	/**
	 * Feature switches read when initUI builds the controls; changing them afterwards does not
	 * remove or create controls that already exist.
	 */
	private boolean useToolMenu = true;
	private boolean useToolPopup = true;
	private boolean useServerMenu = true;
	private boolean useServerPopup = true;
	private boolean useServerField = false;

	private int serverPopupType = BUTTON;
	private int toolPopupType = BUTTON;

	private CommonUtilities commonUtil;

	/**
	 * Same as passing frameworkInit true, so initialize() has run by the time this constructor
	 * returns.
	 */
	public JBFramework(PrefsModel model) {
		this(model, true);
	}

	/**
	 * Passes false to the JBApplication constructor; when frameworkInit is false the caller must
	 * run initialize() itself, and FrameworkFactory forwards its doInit flag here.
	 */
	public JBFramework(PrefsModel model, boolean frameworkInit) {
		super(model, false);
		if (frameworkInit) {
			initialize();
		}
	}

	/**
	 * commonUtil is created first because the loader, saver, deployer and progress manager are all
	 * reached through it. Both listeners are registered before initLayout, whose
	 * setCurrentServer(null) fires a currentServer event with both values null. Property change
	 * support does fire when both values are null, so propertyChange shows the home tool;
	 * registering the listeners later would leave the centre empty.
	 */
	public void initialize() {
		commonUtil = createCommonUtilities();
		initAppli();
		addPropertyChangeListener("currentToolKey", this);
		addPropertyChangeListener("currentServer", this);
		initLayout();
	}

	/**
	 * Passes this framework for all three constructor roles; a subclass can override this to
	 * supply its own utilities object.
	 */
	public CommonUtilities createCommonUtilities() {
		return new CommonUtilities(this, this, this);
	}

	/**
	 * Creates the state the UI-building steps use: the server list manager reading adt-servers.xml
	 * from the servers directory, and the three name-keyed maps.
	 */
	public void preInit() {
		sep1 = new JToolBar.Separator(null);
		File contextFile = ADTUtility.getFile(ADTUtility.GetServersDirectory(), "adt-servers.xml");
		serverListMgr = new ServerListManager(contextFile);
		toolsContainerMap = new HashMap<String,ToolsContainer>();
		toolsMap = new HashMap<String,String>();
		frameworkActionMap = new HashMap<String,Action>();
	}

	/**
	 * The home tool and the server menu, popup and combo are created before initServerUI runs for
	 * each existing server, because that call adds an entry to whichever of them exists. The list
	 * listener is attached before the loop, so later additions and removals also go through
	 * initServerUI and resetServerUI. With COMBO the popup is still built but no server button is
	 * made.
	 */
	protected void initUI(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		homeTool = createHomeTool();
		if (getUseServerMenu()) {
			serverMenu = initServerMenu(rsTool, uiTool);
		}
		if (getUseServerPopup()) {
			serverPopup = initServerPopup(rsTool, uiTool);
			if (getServerPopupType() == COMBO) {
				serverCombo = initServerCombo(rsTool, uiTool);
			} else {
				serverButton = initServerButton(rsTool, uiTool);
			}
		}
		if (getUseServerField()) {
			serverField = initServerField(rsTool, uiTool);
		}
		homeAction = initHomeAction(rsTool);
		homeButton = initHomeButton(homeAction, rsTool, uiTool);

		getServerListModel().addArrayListDataListener(this);
		for (int i = 0; i < getServerListManager().size(); i++) {
				initServerUI(getADTServer(i));
		}

		addedComponent =  initAddedComponent(rsTool, uiTool);
		addedCompConstraints = initAddedComponentConstraint(rsTool, uiTool);
		super.initUI(rsTool, uiTool);
	}

	/**
	 * Hook returning extra components for tool views; null means none. The entries are paired by
	 * index with initAddedComponentConstraint.
	 */
	public Component[] initAddedComponent(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {return null;}

	public Component[] getAddedComponent() {
		return addedComponent;
	}

	public void setAddedComponent(Component[] comps) {
		addedComponent = comps;
	}

	/**
	 * Hook returning constraints for initAddedComponent; showTool adds the components only when
	 * both arrays have the same length.
	 */
	public Object[] initAddedComponentConstraint(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {return null;}

	public Object[] getAddedCompConstraints() {
		return addedCompConstraints;
	}

	public void setAddedCompConstraints(Object[] cons) {
		addedCompConstraints = cons;
	}

	public int getServerPopupType() {
		return serverPopupType;
	}

	public void setServerPopupType(int serverPopupType) {
		this.serverPopupType = serverPopupType;
	}

	public int getToolPopupType() {
		return toolPopupType;
	}

	public void setToolPopupType(int toolPopupType) {
		this.toolPopupType = toolPopupType;
	}

	public boolean getUseServerField() {
		return useServerField;
	}

	public void setUseServerField(boolean useServerField) {
		this.useServerField = useServerField;
	}

	public boolean getUseServerMenu() {
		return useServerMenu;
	}

	public void setUseServerMenu(boolean useServerMenu) {
		this.useServerMenu = useServerMenu;
	}

	public boolean getUseServerPopup() {
		return useServerPopup;
	}

	public void setUseServerPopup(boolean useServerPopup) {
		this.useServerPopup = useServerPopup;
	}

	/**
	 * The returned action shows the home view by clearing the current server.
	 */
	public AbstractAction initHomeAction(UIDefaultResourceTool rsTool) {
		return new ShowHomeAction("home");
	}

	public AbstractAction getHomeAction() {
		return homeAction;
	}

	/**
	 * updateToolUI inserts this button last at index 0, so it ends up leftmost in every tool
	 * toolbar.
	 */
	public JButton initHomeButton(AbstractAction act, UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		JButton btn = JBToolBar.createNewButton(true, act);
		return btn;
	}

	public JButton getHomeButton() {
		return homeButton;
	}

	/**
	 * Builds the popup if it is still missing, then wraps it either in a plain popup button
	 * (BUTTON) or in a ButtonMenu titled Servers, whose text updateServerMenus later replaces with
	 * the current server name. For COMBO neither branch runs and the method returns null.
	 */
	public JPopupBtn initServerButton(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		if (getServerPopup() == null) {
			serverPopup = initServerPopup(rsTool, uiTool);
		}
		JPopupBtn btn = null;
		if (getServerPopupType() == BUTTON) {
			btn = JBToolBar.createNewPopupBtn(true, rsTool.getImageIcon("serverpopup24Icon"), getServerPopup());
		} else if (getServerPopupType() == BUTTON_MENU) {
			btn = new ButtonMenu("Servers", rsTool.getImageIcon("serverpopup24Icon"), getServerPopup(), false);
			((ButtonMenu)btn).setInitialBorder(UIConstant.loweredEtchedBorder);
		}
		return btn;
	}

	public JPopupBtn getServerButton() {
		return serverButton;
	}

	/**
	 * Starts empty; initServerUI adds one entry per server.
	 */
	public JMenu initServerMenu(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		JMenu menu = new JMenu(getServerMenuName());
		return menu;
	}

	public JMenu getServerMenu() {
		return serverMenu;
	}

	/**
	 * Read-only field showing the current server name. Its maximum width is capped at 150 pixels
	 * while the height follows the default, so the toolbar layout cannot stretch it across the
	 * bar.
	 */
	public JTextField initServerField(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		JTextField tf = new JTextField(20) {
			public Dimension getMaximumSize() {
				return new Dimension(150,super.getMaximumSize().height);}
		};
		tf.setBackground(getBackground());
		tf.setEditable(false);
		return tf;
	}

	public JTextField getServerField() {
		return serverField;
	}

	public JPopupMenu initServerPopup(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		JPopupMenu popup = new JPopupMenu(getServerMenuName());
		return popup;
	}

	public JPopupMenu getServerPopup() {
		return serverPopup;
	}

	/**
	 * The items are the ADTServerModel objects themselves, added in initServerUI and removed by
	 * object in resetServerUI. The model refuses unloaded servers, and the listener makes only a
	 * loaded selection current.
	 */
	public JComboBox initServerCombo(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		JComboBox combo = new JComboBox(new ServerComboModel()) {
			public Dimension getMaximumSize() {
				return new Dimension(150,super.getMaximumSize().height);}
		};
		combo.setEditable(false);
		combo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ADTServerModel asModel = (ADTServerModel)((JComboBox)e.getSource()).getSelectedItem();
				if (asModel != null && asModel.isLoaded()) {
					setCurrentServer(asModel);
				}
			}
		});
		combo.setRenderer(new ServerComboRenderer());
		return combo;
	}

	public JComboBox getServerCombo() {
		return serverCombo;
	}

	public boolean getUseToolMenu() {
		return useToolMenu;
	}

	public void setUseToolMenu(boolean useToolMenu) {
		this.useToolMenu = useToolMenu;
	}

	public boolean getUseToolPopup() {
		return useToolPopup;
	}

	public void setUseToolPopup(boolean useToolPopup) {
		this.useToolPopup = useToolPopup;
	}

	/**
	 * Returns null when tool popups are off or the server has no container. The lookup goes by
	 * server name, so two models with the same name share one container.
	 */
	public JPopupBtn getToolButton(ADTServerModel asModel) {
		if (!getUseToolPopup()) {
			return null;
		}
		ToolsContainer tc = toolsContainerMap.get(asModel.getAdtName());
		if (tc != null) {
			return tc.getToolButton();
		}
		return null;
	}

	public JMenu getToolMenu(ADTServerModel asModel) {
		if (!getUseToolMenu()) {
			return null;
		}
		ToolsContainer tc = toolsContainerMap.get(asModel.getAdtName());
		if (tc != null) {
			return tc.getToolMenu();
		}
		return null;
	}

	public JPopupMenu getToolPopup(ADTServerModel asModel) {
		if (!getUseToolPopup()) {
			return null;
		}
		ToolsContainer tc = toolsContainerMap.get(asModel.getAdtName());
		if (tc != null) {
			return tc.getToolPopup();
		}
		return null;
	}

	/**
	 * setCurrentServer(null) triggers the first display, of the home tool, through propertyChange.
	 */
	protected void initLayout() {
		setLayout(new BorderLayout());
		setCurrentServer(null);
	}

	/**
	 * Extends the inherited preferences dialog with a server-loading page when the home tool is a
	 * ServerListHome, and always adds a template editor page. On close, the editor is asked to
	 * confirm only when the dialog was validated and the editor text is dirty.
	 */
	public GeneralPreferences getPrefsDialog(String cmd) {
		GeneralPreferences gprefs = super.getPrefsDialog(cmd);
		if (getHomeTool() instanceof ServerListHome) {
			if (gprefs == null) {
				gprefs = new GeneralPreferences(getPrefsModel(),getJFrame(),0, false);
			}
			ServerListHome home = (ServerListHome)getHomeTool();
			gprefs.addComponent(UIFactory.getResourceString("UIFactory.label047"), home.getLoadServerPrefsPanel(gprefs.getDialogPrefsModel()));
		}
		TemplateEditor te = new TemplateEditor(this);
		gprefs.addComponent(ADT.getResourceString("title048"), te);
		final GeneralPreferences gp = gprefs;
		final TemplateEditor tef = te;
		gprefs.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				if (tef != null && gp.isValidated() && tef.getTextArea().isDirty()){
					tef.confirmClose();
				}
			}});
		return gprefs;
	}

	/**
	 * The print, undo, edit, preferences, font and save menus inherited from JBApplication are all
	 * turned off for the framework shell.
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

	protected boolean hasPrefsMenu() {
		return false;
	}

	protected boolean hasFontMenu() {
		return false;
	}

	protected boolean hasSaveMenu() {
		return false;
	}

	protected UIDefaultResourceTool initResourceTool() {
		return new UIDefaultResourceTool(UIConstant.ADTResLoader, "AdtProperties.", false);
	}

	/**
	 * Forwards to the home tool and to every tool created so far for each server. Slots for tools
	 * not yet created are null and are skipped, and getTools returns null for servers without a
	 * container.
	 */
	public void updatePreferences() {
		getHomeTool().updatePreferences();
		ServerListModel sList = getServerListModel();
		for (int j = 0; j < sList.size(); j++) {
			ADTServerModel asModel = sList.get(j);
			JBApplication[] jba = getTools(asModel);
			if (jba != null) {
				for (int i = 0; i < jba.length; i++) {
					if (jba[i] != null) {
						jba[i].updatePreferences();
					}
				}
			}
		}
		super.updatePreferences();
	}

	/**
	 * Cleans up the home tool and every created tool of every server before the inherited cleanup,
	 * following the same null checks as updatePreferences.
	 */
	public void cleanupBeforeExit() {
		getHomeTool().cleanupBeforeExit();
		ServerListModel sList = getServerListModel();
		for (int j = 0; j < sList.size(); j++) {
			ADTServerModel asModel = sList.get(j);
			JBApplication[] jba = getTools(asModel);
			if (jba != null) {
				for (int i = 0; i < jba.length; i++) {
					if (jba[i] != null) {
						jba[i].cleanupBeforeExit();
					}
				}
			}
		}
		super.cleanupBeforeExit();
	}

	/**
	 * Returns true at the first unsaved item, checking in turn the home tool, each server entry,
	 * its linked server model, the children whose type mustSaveBeforeClosing accepts, and each
	 * created tool. Modified children of other types are not counted.
	 */
	public boolean needSaving() {
		if (getHomeTool().needSaving()) {
			return true;
		}
		ServerListModel sList = getServerListModel();
		for (int j = 0; j < sList.size(); j++) {
			ADTServerModel asModel = sList.get(j);
			if (asModel.isModified()) {
				return true;
			}
			ServerModel sModel = asModel.getLinkedServerModel();
			if (sModel != null) {
				if (sModel.isModified()) {
					return true;
				}
				for (int i = 0; i < sModel.getChildrenModel().size(); i++) {
					ObjectModel oModel = (ObjectModel)sModel.getChildrenModel().get(i);
					if (mustSaveBeforeClosing(oModel)) {
						if (oModel.isModified()) {
							return true;
						}
					}
				}
			}
			JBApplication[] jba = getTools(asModel);
			if (jba != null) {
				for (int i = 0; i < jba.length; i++) {
					if (jba[i] != null && jba[i].needSaving()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * For each tool with unsaved work, first makes its server and tool current so the user sees
	 * what is being confirmed, then asks that tool; a refusal stops the exit. After a server's
	 * tools, saveServer runs with prompts, and a false result from it, which happens only when the
	 * last dialog result was 4, also stops the exit.
	 */
	public boolean confirmClosing() {
		if (getHomeTool().needSaving() && !getHomeTool().confirmClosing()) {
			return false;
		}
		ServerListModel sList = getServerListModel();
		for (int j = 0; j < sList.size(); j++) {
			ADTServerModel asModel = sList.get(j);
			ToolsContainer tcs = toolsContainerMap.get(asModel.getAdtName());
			if (tcs != null) {
				String[] keys = tcs.getKeys();
				for (int i = 0; i < keys.length; i++) {
					JBApplication jba = tcs.getTool(keys[i]);
					if (jba != null && jba.needSaving()) {
						setCurrentServer(asModel);
						setCurrentToolKey(keys[i]);
						if (!jba.confirmClosing()) {
							return false;
						}
					}
				}
			}
			if (!saveServer(asModel,true)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds a two-line message from the object's type label, indexed by its type code, and its
	 * name, then returns the yes/no/cancel dialog's result code. A null object yields 2, which
	 * saveServer treats as neither save nor stop.
	 */
	public static int confirmSave(Component comp, ObjectModel obj) {
		if (obj == null) return 2;
		Object[] message = new Object[2];
		String str = UIFactory.ParamString(ADT.getResourceString("label028"), ADTUtility.adtObjectLabel[obj.getType()], obj.getAdtName() );
		message[0] = UIFactory.CreateLabel(str);
		message[1] = UIFactory.CreateLabel(ADT.getResourceString("label029"));
		return UIFactory.YesNoCancelDialog(comp,message, 0);
	}

	/**
	 * Only objects whose type code is one of these six take part in save prompts and in the child
	 * check of needSaving; the test is by type code alone.
	 */
	protected boolean mustSaveBeforeClosing(ObjectModel model) {
		if (
				model.getType() == 1 ||
				model.getType() == 3 ||
				model.getType() == 2 ||
				model.getType() == 10 ||
				model.getType() == 24 ||
				model.getType() == 42) {
			return true;
		}
		return false;
	}

	/**
	 * Menu and popup titles come from the UI resource bundle, as do the tool menu and home action
	 * names below.
	 */
	public String getServerMenuName() {
		return UIConstant.UIResLoader.getResourceString("JBFramework.serverMenuName");
	}

	public String getToolMenuName() {
		return UIConstant.UIResLoader.getResourceString("JBFramework.toolsMenuName");
	}

	public String getHomeActionName() {
		return UIConstant.UIResLoader.getResourceString("JBFramework.homeName");
	}

	/**
	 * Used in the log lines that the loader and deployment threads pass to finalizeProgressThread.
	 */
	public abstract String getModuleName();

	/**
	 * Whitespace-separated tool keys, split by initToolsContainer with StringTokenizer; null gives
	 * a server no tool container.
	 */
	public abstract String getToolKeysList();

	/**
	 * Per-server label, tooltip, summary and icons for a tool key; initToolsContainer uses the
	 * name and the small icon.
	 */
	public abstract String getToolName(ADTServerModel asModel, String key);
	public abstract String getToolToolTip(ADTServerModel asModel, String key);
	public abstract String getToolSummary(ADTServerModel asModel, String key);
	public abstract ImageIcon getToolSmallIcon(ADTServerModel asModel, String key);
	public abstract ImageIcon getToolLargeIcon(ADTServerModel asModel, String key);
	/**
	 * Menu-bar position where updateToolUI inserts the server and tool menus. A negative value
	 * means before a trailing help menu, or at the end when the last menu is not that one.
	 */
	public abstract int getMenuInsertIndex(String key);

	/**
	 * Called by showTool the first time a key is shown for a server; returning null leaves the
	 * current view unchanged.
	 */
	public abstract JBApplication createTool(ADTServerModel asModel, String key);

	/**
	 * Called by initUI and, if no home tool exists yet, by getHomeSharedAction.
	 */
	public abstract JBApplication createHomeTool();

	/**
	 * Registers a description for every key but creates no tools; showTool creates them on first
	 * display. For example, the list "edit deploy" yields two descriptions keyed edit and deploy.
	 */
	public ToolsContainer initToolsContainer(ADTServerModel asModel) {
		String toolKeys = getToolKeysList();
		if (toolKeys == null) {
			return null;
		}
		ToolsContainer tc = new ToolsContainer(this);
		StringTokenizer st = new StringTokenizer(toolKeys);
		while (st.hasMoreTokens()) {
			String key = st.nextToken();
			tc.addToolDescription(key, getToolName(asModel, key), getToolSmallIcon(asModel,key), getToolSmallIcon(asModel,key));
		}
		return tc;
	}

	public JBApplication getHomeTool() {
		return homeTool;
	}

	/**
	 * Creates the home tool on demand so shared actions can be looked up before initUI has run.
	 */
	public Action getHomeSharedAction(String cmd) {
		if (homeTool == null) {
			homeTool = createHomeTool();
		}
		return homeTool.getSharedAction(cmd);
	}

	public HashMap getToolsContainerMap() {
		return toolsContainerMap;
	}

	public HashMap getToolsMap() {
		return toolsMap;
	}

	public CommonUtilities getCommonUtilities() {
		return commonUtil;
	}

	/**
	 * Only updates the manager; menu entries and the tool container are built by the list listener
	 * callbacks, not here.
	 */
	public void addADTServer(ADTServerModel asModel) {
		getServerListManager().addADTServer(asModel);
	}

	/**
	 * Builds the tool container, a SetServerAction named after the server and enabled only while
	 * the server is loaded, and one entry in each of the server menu, popup and combo that exist.
	 * An exception while adding entries is swallowed, and the container and action stay
	 * registered.
	 */
	protected void initServerUI(ADTServerModel asModel) {
		initTools(asModel);
		SetServerAction act = new SetServerAction(asModel);
		act.setEnabled(asModel.isLoaded());
		frameworkActionMap.put(asModel.getAdtName(), act);
		try {
			if (getServerMenu() != null) {
				JMenuItem mi = new ToolMenuItem(act);
				getServerMenu().add(mi);
			}
			if (getServerPopup() != null) {
				JMenuItem mi = new ToolMenuItem(act);
				getServerPopup().add(mi);
			}
			if (getServerCombo() != null) {
				getServerCombo().addItem(asModel);
			}
		} catch (Exception e) {
		}
	}

	public ADTServerModel removeADTServer(ADTServerModel asModel) {
		return getServerListManager().removeADTServer(asModel);
	}

	public void removeADTServer(int[] rows) {
		getServerListManager().removeADTServer(rows);
	}

	/**
	 * Drops the server's map entries and returns to the home view if it was current, before
	 * removing its widgets. Menu and popup entries are found by text equal to the server name,
	 * which works because SetServerAction is named after the server; only the first match is
	 * removed. The combo entry is removed by object equality.
	 */
	protected void resetServerUI(ADTServerModel asModel) {
		toolsMap.remove(asModel.getAdtName());
		toolsContainerMap.remove(asModel.getAdtName());
		frameworkActionMap.remove(asModel.getAdtName());
		if (asModel.equals(getCurrentServer())) {
			setCurrentServer(null);
		}
		if (getServerMenu() != null) {
			int len = getServerMenu().getItemCount();
			int idx = -1;
			for (int i = 0; i < len && idx == -1; i++) {
				JMenuItem mi = getServerMenu().getItem(i);
				if (mi != null && mi.getText().equals(asModel.getAdtName())) {
					idx = i;
				}
			}
			if (idx > -1) {
				getServerMenu().remove(getServerMenu().getItem(idx));
			}
		}
		if (getServerPopup() != null) {
			int len = getServerPopup().getComponentCount();
			int idx = -1;
			for (int i = 0; i < len && idx == -1; i++) {
				Component comp = getServerPopup().getComponent(i);
				if (comp != null && comp instanceof JMenuItem) {
					JMenuItem mi = (JMenuItem)comp;
					if (mi.getText().equals(asModel.getAdtName())) {
						idx = i;
					}
				}
			}
			if (idx > -1) {
				getServerPopup().remove(idx);
			}
		}
		if (getServerCombo() != null) {
			getServerCombo().removeItem(asModel);
		}
	}

	public ServerListManager getServerListManager() {
		return serverListMgr;
	}

	public ArrayList<ADTServerModel> getADTServerList() {
		return getServerListManager().getADTServerList();
	}

	public ServerListModel getServerListModel() {
		return getServerListManager().getServerListModel();
	}

	public ADTServerModel getADTServer(int index) {
		return getServerListManager().getADTServer(index);
	}

	public void setADTServer(int row, ADTServerModel asModel) {
		getServerListManager().setADTServer(row, asModel);
	}

	/**
	 * Ignores null models and empty names; the container is stored even when initToolsContainer
	 * returns null.
	 */
	public void initTools(ADTServerModel asModel) {
		if (asModel == null || UIFactory.isEmptyString(asModel.getAdtName())) return;
		ToolsContainer tc = initToolsContainer(asModel);
		toolsContainerMap.put(asModel.getAdtName(), tc);
	}

	/**
	 * Saves without prompting, only for a loaded server with a linked model; the boolean result is
	 * dropped.
	 */
	public void saveServer(ADTServerModel asModel) {
		if (asModel == null || !asModel.isLoaded()) return;
		if (asModel.getLinkedServerModel() == null) {
			return;
		}
		saveServer(asModel, false);
	}

	/**
	 * Collects the server model and its children, then handles each modified item of an accepted
	 * type, asking first when askConfirm is set. Results 0 and 1 save the item, 3 and 4 stop the
	 * loop, and any other result skips the item. The method returns false only when the last
	 * result is 4; with nothing to save, ret stays 0 and the result is true.
	 */
	public boolean saveServer(ADTServerModel asModel, boolean askConfirm) {
		int ret = 0;
		ServerModel sModel = asModel.getLinkedServerModel();
		if (sModel != null) {
			ArrayList<ObjectModel> list = new ArrayList<ObjectModel>();
			list.add(sModel);
			list.addAll(sModel.getChildrenModel());
			SaveUtilities saver = commonUtil.getSaver();
			for (int i = 0 ; i < list.size() ; i++) {
				ObjectModel model = list.get(i);
				if (model.isModified() && mustSaveBeforeClosing(model)) {
					if (askConfirm) {
						ret = confirmSave(this, model);
					} else {
						ret = 0;
					}
					if (ret == 0 || ret == 1) {
						// Type 1 is cast to ServerModel, 3 to ConnectorModel and 2 to
						// ApplicationModel; other accepted types reach no saver call here.
						if (model.getType() == 1) {
							saver.saveServer((ServerModel)model);
						} else {
							if (model.getType() == 3) {
								saver.saveConnector((ConnectorModel)model);
							} else if (model.getType() == 2) {
								saver.saveApplication((ApplicationModel)model);
							}
						}
						// "yes to all": stop asking for the remaining models
						if (ret == 1) {
							askConfirm = false;
						}
					} else if (ret == 3 || ret == 4) {
						break;
					}
				}
			}
		}
		return (ret != 4);
	}

	/**
	 * Starts a local load for each server in the list; loadServerConfigLocal skips servers already
	 * loaded, and each load gets its own thread and progress frame.
	 */
	void loadAllServers() {
		ArrayList<ADTServerModel> lst = getADTServerList();
		for (int i=0; i < lst.size(); i++) {
			ADTServerModel asModel = lst.get(i);
			loadServerConfigLocal(asModel);
		}
	}

	/**
	 * Refuses while a remote (name plus R) or local (name plus L) load of the same server is
	 * registered. For a local reload of a loaded server whose linked model is modified, it asks
	 * before going on, and result 1 from the OK/Cancel dialog cancels.
	 */
	public boolean prepareLoadServer(ADTServerModel asModel, boolean fromServer) {
		if (getProgressContextManager().getProgressContext(asModel.getAdtName()+"R") != null
				|| getProgressContextManager().getProgressContext(asModel.getAdtName()+"L") != null) {
			JBApplication.showWarning(this, UIFactory.ParamString(ADT.getResourceString("warning019"), asModel.getAdtName()));
			return false;
		}
		if (!fromServer && asModel.isLoaded() && asModel.getLinkedServerModel().isModified()) {
			String[] mess = new String[4];
			mess[0] = UIFactory.ParamString(ADT.getResourceString("label105"), asModel.getAdtName());
			mess[1] = "";
			mess[2] = ADT.getResourceString("label106");
			mess[3] = ADT.getResourceString("label107");
			if (UIFactory.OkCancelDialog(this, mess, 0) == 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * On success, sets the inbound resource adapter references, clears the modified flags and
	 * marks the server loaded with 1 for a remote load or 2 for a local one. On failure, marks it
	 * NOTLOADED. Always returns true, so subclasses can extend it.
	 */
	public boolean endLoadServer(ADTServerModel asModel, boolean fromServer, boolean succesful, DownloadConfig downloadConfig) {
		if (succesful) {
			commonUtil.getLoader().setInboundResourceAdapterReferences(asModel);
			asModel.setModified(false);
			if (asModel.getLinkedServerModel() != null) {
				asModel.getLinkedServerModel().setModified(false);
			}
			asModel.setLoaded(fromServer? 1 : 2);
		} else {
			asModel.setLoaded(ADTServerModel.NOTLOADED);
		}
		return true;
	}

	/**
	 * Loads only when the dialog is validated, using the server and source the user picked in it.
	 */
	public void loadServer(ADTServerModel asModel, ArrayList srvList) {
		LoadServerDialog dlog = createLoadServerDialog(asModel, srvList);
		dlog.setVisible(true);
		if (dlog.isValidated()) {
			loadServerConfig(dlog.getADTServerModel(), dlog.getLoadFromServer());
		}
	}

	protected LoadServerDialog createLoadServerDialog(ADTServerModel asModel, ArrayList srvList) {
		LoadServerDialog dlog =
				new LoadServerDialog(getJFrame(),ADT.getResourceString("title022"),asModel, null, srvList, getCommonUtilities().getLoader());
		return dlog;
	}

	/**
	 * Returns false for a server that is not loaded, one without a linked model, or, when
	 * askConfirm is true, when saveServer reports result 4. With askConfirm false nothing is saved
	 * before the linked model is dropped.
	 */
	public boolean unloadServer(ADTServerModel asModel, boolean askConfirm) {
		if (asModel == null || !asModel.isLoaded()) return false;
		if (asModel.getLinkedServerModel() == null) {
			return false;
		}
		if (askConfirm && !saveServer(asModel,askConfirm)) {
			return false;
		}
		asModel.setLoaded(ADTServerModel.NOTLOADED);
		asModel.setLinkedServerModel(null);
		asModel.setModified(false);
		return true;
	}

	/**
	 * An already loaded server only produces a warning, so reloading needs unloadServer first. A
	 * remote load needs a configuration from getDownloadConfig, and loadServerConfigRemote returns
	 * at once when that is null.
	 */
	public void loadServerConfig(ADTServerModel asModel, boolean fromServer) {
		if (asModel == null) return;
		if (asModel.isLoaded()) {
			String[] mess = new String[2];
			mess[0] = UIFactory.ParamString(ADT.getResourceString("warning030"), asModel.getAdtName());
			mess[1] = ADT.getResourceString("warning031");
			JBApplication.showWarning(this, mess);
			return;
		}
		if (prepareLoadServer(asModel, fromServer)) {
			if (fromServer) {
				DownloadConfig downloadConfig = getDownloadConfig(asModel);
				loadServerConfigRemote(asModel, downloadConfig); //remote
			} else {
				loadServerConfigLocal(asModel);
			}
		}
	}

	/**
	 * Registers the progress context under name plus L before starting the thread, so
	 * prepareLoadServer sees the load as running from the start. A 50 ms Swing timer drives the
	 * context as its action listener; the thread is started, the frame shown and then the timer
	 * started. The context maximum is 9.
	 */
	public void loadServerConfigLocal(ADTServerModel asModel) {
		if (asModel == null || asModel.isLoaded()) return;
		LoadingProgressBarFrame pbf = new LoadingProgressBarFrame(getJFrame(),asModel,false,7);
		LocalServerLoader serverLoader = new LocalServerLoader(asModel);
		Timer timer = new Timer(50,null);
		ProgressContext pc = new ProgressContext(serverLoader, pbf, timer);
		pc.setMaximum(9);
		getProgressContextManager().putProgressContext(asModel.getAdtName()+"L", pc);
		timer.addActionListener(pc);
		serverLoader.start();
		pbf.setVisible(true);
		timer.start();
	}

	/**
	 * Runs on the LocalServerLoader thread; it refuses a null or already loaded server.
	 */
	protected boolean loadServerLocal(ADTServerModel asModel) {
		if (asModel == null || asModel.isLoaded()) return false;
		return commonUtil.getLoader().loadServerLocal(asModel);
	}

	/**
	 * Same sequence as the local load, but registered under name plus R, with a maximum of the
	 * download size plus 3; a configuration with 5 downloads gives a bar that runs to 8.
	 */
	public void loadServerConfigRemote(ADTServerModel asModel, DownloadConfig downloadConfig) {
		if (downloadConfig == null) return;
		if (asModel == null || asModel.isLoaded()) return;
		int max = downloadConfig.downloadSize()+3;
		LoadingProgressBarFrame pbf = new LoadingProgressBarFrame(getJFrame(),asModel,true,max);
		RemoteServerLoader serverLoader = new RemoteServerLoader(asModel, downloadConfig);
		Timer timer = new Timer(50,null);
		ProgressContext pc = new ProgressContext(serverLoader, pbf, timer);
		pc.setMaximum(max);
		getProgressContextManager().putProgressContext(asModel.getAdtName()+"R", pc);
		timer.addActionListener(pc);
		serverLoader.start();
		pbf.setVisible(true);
		timer.start();
	}

	/**
	 * Opens a deploy connection, then checks that the server is alive; an exception counts as not
	 * alive, and the connection is closed on failure. The four fetches run under a wait cursor,
	 * and the finally block restores the cursor and disconnects even if a fetch throws. A null
	 * module list or server description ends with null.
	 */
	protected DownloadConfig getDownloadConfig(ADTServerModel asModel) {
		LoadUtilities loader = commonUtil.getLoader();
		DeployTool tool = commonUtil.getDeployer().getDeployConnection(asModel);
		if (tool == null) {
			return null;
		}
		boolean b = false;
		try {
			b = ADTUtility.isServerAlive(asModel);
		} catch (Exception ex) {
			b = false;
		}
		if (!b) {
			JBApplication.showWarning(this, ADT.getResourceString("warning032", asModel.getAdtName(),
					asModel.getAddress()+":"+asModel.getPort()+" ("+asModel.getProtocol()+")"));
			tool.disconnect();
			return null;
		}
		Cursor cur = getCursor();
		UIFactory.SetCursor(this, UIConstant.waitCursor);
		DeployedModules modules = null;
		ZenvizoServer js = null;
		ArrayList libs = null;
		ArrayList classes = null;
		try {
			modules = loader.getDeployedModulesFromServer(asModel, tool);
			js = loader.getZenvizoServerFromServer(asModel, tool);
			libs = loader.getLibraryListFromServer(asModel, tool);
			classes = loader.getClassesListFromServer(asModel, tool);
		} finally {
			UIFactory.SetCursor(this, cur);
			tool.disconnect();
		}
		if (modules == null) {
			return null;
		}
		if (js == null) {
			return null;
		}
		// The wizard is told whether any local copy of the server exists. Cancelling, or choosing
		// nothing (download size 0, which shows a warning), also returns null.
		boolean localEmpty = loader.getDeployedModulesFromFile(asModel.getAdtName()) == null;
		DownloadServerWizardDialog dlog = new DownloadServerWizardDialog(getJFrame(), asModel.getAdtName(), modules,
				js.getLoginConfigEntry(), libs, classes, localEmpty);
		dlog.setVisible(true);
		if (!dlog.isValidated()) {
			return null;
		}
		int max = dlog.getDownloadConfig().downloadSize();
		if (max == 0) {
			JBApplication.showWarning(this, ADT.getResourceString("warning025"));
			return null;
		}
		return dlog.getDownloadConfig();
	}

	/**
	 * Runs on the RemoteServerLoader thread; it refuses a null or already loaded server.
	 */
	protected boolean loadServerRemote(ADTServerModel asModel, DownloadConfig downloadConfig) {
		if (asModel == null || asModel.isLoaded()) return false;
		return commonUtil.getLoader().loadServerRemote(asModel, downloadConfig);
	}

	/**
	 * Allows one deployment per server name at a time, keyed by DEPLOYMENT: plus the name, which
	 * is the same id deployObject registers.
	 */
	public boolean checkDeployServer(ADTServerModel asModel) {
		String id = "DEPLOYMENT:"+asModel.getAdtName();
		if (getProgressContextManager().getProgressContext(id) != null) {
			JBApplication.showWarning(this, UIFactory.ParamString(ADT.getResourceString("warning022"), asModel.getAdtName()));
			return false;
		}
		return true;
	}

	/**
	 * Only updates the progress label of the running deployment and always returns true; an
	 * override returning false makes doDeploy stop before deploying.
	 */
	public boolean prepareDeployServer(ADTServerModel asModel, DeployConfig dc, String id) {
		ProgressContextManager pcMgr = getProgressContextManager();
		ProgressContext pc = pcMgr.getProgressContext(id);
		if (pc != null) {
			ProgressContextManager.setProgressString(pc,UIFactory.ParamString(ADT.getResourceString("label196"),asModel.getAdtName()));
		}
		return true;
	}

	/**
	 * Hook run from DeploymentThread.finalizeJob with the outcome; this version does nothing.
	 */
	public boolean endDeployServer(ADTServerModel asModel, DeployConfig dc, boolean successful) {
		return true;
	}

	public void deployServer(ADTServerModel asModel) {
		deployServer(asModel, null);
	}

	/**
	 * The dialog is seeded with the deployable parent of selModel and can switch to another target
	 * server. The chosen server replaces asModel and must have a linked server model. Its
	 * selections are copied into a DeployConfig before deployObject starts the thread.
	 */
	public void deployServer(ADTServerModel asModel, ObjectModel selModel) {
		if (asModel == null) {
			return;
		}
		GeneralDeployDialog dg =
				new GeneralDeployDialog(
				getJFrame(),
				ADT.getResourceString("title014"),
				asModel,
				commonUtil.getDeployer().getDeployableParentModel(selModel),
				getADTServerList());
		dg.show(700,500,800,600, true);
		if (!dg.isValidated()) return;
		if (dg.getSelectedServer() == null) {
			return;
		}
		asModel = dg.getSelectedServer();
		if (asModel.getLinkedServerModel() == null) {
			return;
		}
		DeployConfig dc = new DeployConfig();
		dc.setDeployConfig(dg.getDeployConfig());
		dc.setDeployJeefs(dg.getDeployJeefs());
		dc.setDeployResources(dg.getDeployResources());
		dc.setSelectedApplications(dg.getSelectedApplications());
		dc.setSelectedConnections(dg.getSelectedConnections());
		dc.setSelectedLibs(dg.getSelectedLibs());
		dc.setSelectedPrincipals(dg.getSelectedPrincipals());
		dc.setSelectedWebServiceResources(dg.getSelectedWebServiceResources());
		dc.setTargetServer(dg.getSelectedServer());
		deployObject(asModel, dc);
	}

	/**
	 * Sizes the progress bar at one step per enabled flag, two per application or connection entry
	 * with a non-empty list, one per web service resource, principal and library, and then 4 more.
	 * For example, config and resources on, one application list and 3 principals give 2+2+3=7,
	 * which becomes 11. With nothing selected it warns and starts nothing.
	 */
	protected void deployObject(ADTServerModel asModel, DeployConfig dc) {
		if (!checkDeployServer(asModel)) {
			return;
		}
		int max = 0;
		if (dc.getDeployConfig()) { max++; }
		if (dc.getDeployJeefs()) { max++; }
		if (dc.getDeployResources()) { max++; }
		HashMap map = dc.getSelectedApplications();
		if (map != null && map.size() > 0) {
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext() ) {
				Map.Entry entry = (Map.Entry) iter.next();
				ArrayList list = (ArrayList)entry.getValue();
				if (list.size() > 0) {
					max += 2;
				}
			}
		}
		map = dc.getSelectedConnections();
		if (map != null && map.size() > 0) {
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext() ) {
				Map.Entry entry = (Map.Entry)iter.next();
				ArrayList list = (ArrayList)entry.getValue();
				if (list.size() > 0) {
					max += 2;
				}
			}
		}
		ArrayList list = dc.getSelectedWebServiceResources();
		if (list != null) {
			max += list.size();
		}
		list = dc.getSelectedPrincipals();
		if (list != null) {
			max += list.size();
		}
		map = dc.getSelectedLibs();
		if (map != null && map.size() > 0) {
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext() ) {
				Map.Entry entry = (Map.Entry)iter.next();
				list = (ArrayList)entry.getValue();
				if (list != null) {
					max += list.size();
				}
			}
		}
		if (max == 0) {
			JBApplication.showWarning(this, ADT.getResourceString("warning011"));
			return;
		}
		max += 3;
		max++;
		String id = "DEPLOYMENT:"+asModel.getAdtName();
		DeploymentProgressBarFrame pbf =
				new DeploymentProgressBarFrame(getJFrame(),asModel.getAdtName(), max);
		DeploymentThread thread = new DeploymentThread(asModel, dc, id);
		Timer timer = new Timer(50,null);
		ProgressContext pc = new ProgressContext(thread, pbf, timer);
		pc.setMaximum(max);
		getProgressContextManager().putProgressContext(id, pc);
		timer.addActionListener(pc);
		thread.start();
		pbf.setVisible(true);
		timer.start();
	}

	/**
	 * Runs on the DeploymentThread; prepareDeployServer can stop the deployment before the
	 * deployer is called.
	 */
	public boolean doDeploy(ADTServerModel asModel, DeployConfig dc, String id) {
		if (!prepareDeployServer(asModel, dc, id)) {
			return false;
		}
		return commonUtil.getDeployer().doDeploy(asModel, dc, id);
	}

	/**
	 * Selects the entry whose text equals the server name and clears all others; ToolMenuItem
	 * draws selected entries in bold. A ButtonMenu and the text field also show the name. Null,
	 * the home view, leaves every mark unchanged.
	 */
	private void updateServerMenus(ADTServerModel asModel) {
		if (asModel == null) return;
		if (getServerMenu() != null) {
			int len = getServerMenu().getItemCount();
			for (int i = 0 ; i < len; i++) {
				JMenuItem mi = getServerMenu().getItem(i);
				if (mi != null) {
					if (mi.getText().equals(asModel.getAdtName())) {
						mi.setSelected(true);
					} else {
						mi.setSelected(false);
					}
				}
			}
		}
		if (getServerPopup() != null) {
			int len = getServerPopup().getComponentCount();
			for (int i = 0 ; i < len; i++) {
				Component comp = getServerPopup().getComponent(i);
				if (comp != null && comp instanceof JMenuItem) {
					JMenuItem mi = (JMenuItem)comp;
					if (mi.getText().equals(asModel.getAdtName())) {
						mi.setSelected(true);
					} else {
						mi.setSelected(false);
					}
				}
			}
		}
		if (getServerButton() != null && getServerButton() instanceof ButtonMenu) {
			getServerButton().setText(asModel.getAdtName());
		}
		if (getServerField() !=  null) {
			getServerField().setText(asModel.getAdtName());
		}
	}

	/**
	 * Clears every mark in the server's tool menu and popup, then selects the items for the key.
	 * The popup button takes the key's icon; if the button already had a JBIcon, the new icon is
	 * wrapped in one carrying the small down arrow at modifier position 2, so that decoration is
	 * kept.
	 */
	private void updateToolMenus(ADTServerModel asModel, String key) {
		if (asModel == null) return;
		ToolsContainer tc = toolsContainerMap.get(asModel.getAdtName());
		if (tc == null) return;
		if (tc.getToolMenu() != null) {
			int len = tc.getToolMenu().getItemCount();
			for (int i = 0 ; i < len; i++) {
				JMenuItem mi = tc.getToolMenu().getItem(i);
				if (mi != null) {
					mi.setSelected(false);
				}
			}
			JMenuItem mi = tc.getToolMenuItem(key);
			if (mi != null) {
				mi.setSelected(true);
			}
		}
		if (tc.getToolPopup() != null) {
			int len = tc.getToolPopup().getComponentCount();
			for (int i = 0 ; i < len; i++) {
				Component comp = tc.getToolPopup().getComponent(i);
				if (comp != null && comp instanceof JMenuItem) {
					JMenuItem mi = (JMenuItem)comp;
					mi.setSelected(false);
				}
			}
			JMenuItem mi = tc.getPopupMenuItem(key);
			if (mi != null) {
				mi.setSelected(true);
			}
		}
		JPopupBtn popBtn = getToolButton(asModel);
		if (popBtn != null) {
			ImageIcon icn = tc.getIcon(key);
			if (icn != null) {
				Icon oldIcon = popBtn.getIcon();
				if (oldIcon != null && oldIcon instanceof JBIcon) {
					JBIcon jbIcon = UIFactory.CreateJBIcon(icn);
					jbIcon.setModifierIcon(2, UIConstant.smallDownArrowIcon);
					popBtn.setIcon(jbIcon);
				} else {
					popBtn.setIcon(icn);
				}
			}
			if (popBtn instanceof ButtonMenu) {
				popBtn.setText(tc.getDisplayName(key));
			}
		}
	}

	public ProgressContextManager getProgressContextManager() {
		return commonUtil.getProgressContextManager();
	}

	public ADTServerModel getCurrentServer() {
		return currentServer;
	}

	/**
	 * The event drives the view change; no event fires when the old and new servers are equal and
	 * not null, so selecting the current server again does nothing.
	 */
	public void setCurrentServer(ADTServerModel asModel) {
		ADTServerModel old = getCurrentServer();
		currentServer = asModel;
		firePropertyChange("currentServer", old, currentServer);
	}

	public String getCurrentToolKey() {
		return currentToolKey;
	}

	/**
	 * Fires with a null old value, so the event goes out for any non-null key even if it is
	 * unchanged; showTool then returns early if that tool is already current.
	 */
	public void setCurrentToolKey(String key) {
		currentToolKey = key;
		firePropertyChange("currentToolKey",null, currentToolKey);
	}

	public String getCurrentServerTool(ADTServerModel asModel) {
		return toolsMap.get(asModel == null ? K_HOME : asModel.getAdtName());
	}

	public void setCurrentServerTool(ADTServerModel asModel, String toolKey) {
		toolsMap.put(asModel == null ? K_HOME : asModel.getAdtName(), toolKey);
	}

	/**
	 * Uses home for null. Otherwise it uses the key last shown on this server, or failing that the
	 * key last shown on the previous server, so switching servers keeps the same kind of tool.
	 * When neither is known, as on the first server picked after the home view, nothing is shown.
	 */
	private void showServerTool(ADTServerModel asModel, ADTServerModel previousModel) {
		String key = null;
		if (asModel == null) {
			key = K_HOME;
		} else {
			key = getCurrentServerTool(asModel);
			if (key == null && previousModel != null) {
				key = getCurrentServerTool(previousModel);
			}
		}
		if (key != null) {
			showTool(asModel, key);
		}
	}

	/**
	 * Tool keys are ignored while the home view is up, since there is no current server.
	 */
	private void showServerTool(String key) {
		if (key == null || getCurrentServer() == null) return;
		showTool(getCurrentServer(), key);
	}

	/**
	 * Both framework properties end in showTool; initialize registers this listener only for these
	 * two names.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		String propName = e.getPropertyName();
		if (propName.equals("currentServer")) {
			showServerTool((ADTServerModel)e.getNewValue(),(ADTServerModel)e.getOldValue());
		} else if (propName.equals("currentToolKey")) {
			showServerTool((String)e.getNewValue());
		}
	}

	/**
	 * A replaced list entry is handled as a removal followed by an addition.
	 */
	public void contentsChanged(ArrayListDataEvent e) {
		resetServerUI((ADTServerModel)e.getRemovedObject());
		initServerUI((ADTServerModel)e.getAddedObject());
	}

	public void intervalAdded(ArrayListDataEvent e) {
		initServerUI((ADTServerModel)e.getAddedObject());
	}

	public void intervalRemoved(ArrayListDataEvent e) {
		resetServerUI((ADTServerModel)e.getRemovedObject());
	}

	/**
	 * For a non-home key, gets the cached tool, returning quietly when the server has no
	 * container, and stops if that tool is already current. A missing tool is created and cached.
	 * The server and tool menus and toolbar controls are merged in each time a non-home tool is
	 * shown, not only when it is created. Listeners then get a currentTool event carrying the key.
	 */
	private void showTool(ADTServerModel asModel, String key) {
		JBApplication tool = null;
		if (K_HOME.equals(key)) {
			tool = getHomeTool();
		} else {
			try {
				tool = getTool(asModel, key);
			} catch (Exception e) {
				return;
			}
			if (tool != null && tool.equals(currentTool)) return;
			if (tool == null) {
				tool = createTool(asModel, key);
				if (tool == null) {
					return;
				}
				setTool(asModel, key, tool);
			}
			updateToolUI(asModel, tool, key);
		}
		// Recorded before the switch so that a later selection of this server returns to this key.
		setCurrentServerTool(asModel, key);
		// A floating toolbar of the outgoing tool is docked back so that its window does not stay
		// open for a tool that is no longer shown.
		if (currentTool != null && currentTool.getToolBar() != null) {
			JBToolBar toolBar = currentTool.getToolBar();
			if (toolBar.toolBarIsFloating()) {
				ToolBarUI ui = toolBar.getUI();
				if (ui instanceof BasicToolBarUI) {
					((BasicToolBarUI)ui).setFloating(false, new Point());
				}
			}
		}
		currentTool = tool;
		showTool(tool, key);
		firePropertyChange("currentTool", null, key);
		updateServerMenus(asModel);
		updateToolMenus(asModel, key);
	}

	/**
	 * Clears the content and puts the tool in the centre. For a non-home tool with added arrays of
	 * equal length, the tool's menu bar goes north, and up to the first four component and
	 * constraint pairs are added to the tool's main component, skipping null entries and
	 * swallowing exceptions. Otherwise this method does not place the menu bar.
	 */
	protected void showTool(JBApplication tool, String key) {
		removeAll();
		boolean addComps = false;
		if (!K_HOME.equals(key) && getAddedCompConstraints() != null && getAddedComponent() != null) {
			addComps = getAddedCompConstraints().length == getAddedComponent().length;
		}
		if (addComps) {
			if (tool.getMenuBar() != null) {
				add(tool.getMenuBar(),BorderLayout.NORTH);
			}
			add(tool,BorderLayout.CENTER);
			int m = Math.min(getAddedComponent().length, 4);
			for (int i = 0 ; i < m; i++) {
				Component comp = getAddedComponent()[i];
				Object cons = getAddedCompConstraints()[i];
				if (comp != null && cons != null) {
					try {
						tool.getMainComponent().add(comp,cons);
					} catch (Exception ex) {
					}
				}
			}
		} else {
			add(tool,BorderLayout.CENTER);
		}
		validate();
		repaint();
	}

	public JBApplication getCurrentTool() {
		return currentTool;
	}

	/**
	 * Menu example: with File, Edit, Help, a negative insert index and Help last, the index
	 * becomes 2. Help is lifted off, the server menu (only with more than one server) and the tool
	 * menu are appended, and Help is put back, giving File, Edit, Servers, Tools, Help. The lifted
	 * menus are collected from the end and re-added in reverse, which restores their order.
	 */
	private void updateToolUI(ADTServerModel asModel, JBApplication tool, String key) {
		if (tool == null) return;
		JBToolBar toolBar = tool.getToolBar();
		JBMenuBar menuBar = tool.getMenuBar();
		if (menuBar != null) {
			try {
				ArrayList<JMenu> lastMenus = null;
				JMenu menu = null;
				int insertIdx = getMenuInsertIndex(key);
				if (insertIdx < 0) {
					JMenu lastMenu = menuBar.getMenu(menuBar.getMenuCount()-1);
					JMenu helpMenu = menuBar.getMenu("helpm");
					if (helpMenu != null && helpMenu.equals(lastMenu)) {
						insertIdx = menuBar.getMenuCount()-1;
					}
				}
				if (insertIdx >= 0) {
					lastMenus = new ArrayList<JMenu>();
					for (int i = menuBar.getMenuCount()-1 ; i >= insertIdx ; i--) {
						menu = menuBar.getMenu(i);
						lastMenus.add(menu);
						menuBar.remove(menu);
					}
				}
				menu = getServerMenu();
				if (menu != null && getADTServerList().size() > 1) {
					menuBar.add(menu);
				}
				menu = getToolMenu(asModel);
				if (menu != null) {
					menuBar.add(menu);
				}
				if (lastMenus != null) {
					for (int i = lastMenus.size()-1 ; i >= 0; i--) {
						menuBar.add(lastMenus.get(i));
					}
				}
			} catch (Exception e) {
			}
		}
		// Every insert is at index 0, so the last one added ends leftmost. With a tool button and
		// a server button the result is home, server button, tool button, separator, then the
		// tool's own controls. Server controls appear only with more than one server. The text
		// field is added only when there is no combo and the server button is absent or not a
		// ButtonMenu.
		if (toolBar != null) {
			try {
				boolean addsep = true;
				JPopupBtn popBtn = getToolButton(asModel);
				if (popBtn != null) {
					toolBar.add(sep1, 0);
					toolBar.add(popBtn, 0);
					addsep = false;
				}
				if (getADTServerList().size() > 1) {
					if (getServerCombo() == null && (getServerButton() == null || !(getServerButton() instanceof ButtonMenu)) && getServerField() != null) {
						if (addsep) {
							toolBar.add(sep1, 0);
						}
						toolBar.add(getServerField(),0);
					}
					if (getServerButton() != null) {
						if (addsep) {
							toolBar.add(sep1, 0);
						}
						toolBar.add(getServerButton(),0);
					} else if (getServerCombo() != null) {
						if (addsep) {
							toolBar.add(sep1, 0);
						}
						toolBar.add(getServerCombo(),0);
					}
				}
				if (getHomeButton() != null ) {
					toolBar.add(getHomeButton(),0);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Throws for a null model or an empty name; returns null when the server has no container.
	 */
	public JBApplication[] getTools(ADTServerModel asModel) {
		if (asModel == null || UIFactory.isEmptyString(asModel.getAdtName())) {
			throw new IllegalArgumentException("Invalid parameter");
		}
		ToolsContainer tcs = toolsContainerMap.get(asModel.getAdtName());
		if (tcs == null) return null;
		return tcs.getTools();
	}

	/**
	 * Also throws when the server has no container; showTool catches this and shows nothing.
	 */
	public JBApplication getTool(ADTServerModel asModel, String key) {
		if (asModel == null || UIFactory.isEmptyString(asModel.getAdtName()) || key == null) {
			throw new IllegalArgumentException("Invalid parameter");
		}
		ToolsContainer tcs = toolsContainerMap.get(asModel.getAdtName());
		if (tcs == null) {
			throw new IllegalArgumentException("Invalid parameter");
		}
		return tcs.getTool(key);
	}

	/**
	 * Stores a created tool in the server's container; it has the same preconditions as getTool.
	 */
	public void setTool(ADTServerModel asModel, String key, JBApplication tool) {
		if (asModel == null || UIFactory.isEmptyString(asModel.getAdtName()) || key == null) {
			throw new IllegalArgumentException("Invalid parameter");
		}
		ToolsContainer tcs = toolsContainerMap.get(asModel.getAdtName());
		if (tcs == null) {
			throw new IllegalArgumentException("Invalid parameter");
		}
		tcs.setToolDescription(key, tool);
	}

	/**
	 * Instantiates a subclass by class name through its public (PrefsModel, boolean) constructor,
	 * passing doInit as frameworkInit. Any failure, including a missing constructor, prints the
	 * stack trace and returns null.
	 */
	public static JBFramework FrameworkFactory(String framewokClass, PrefsModel prefsModel, boolean doInit) {
		try {
			Class cl = Class.forName(framewokClass);
			Constructor constructor = cl.getConstructor(new Class[]{PrefsModel.class, boolean.class});
			Object[] params = new Object[]{prefsModel, new Boolean(doInit)};
			return (JBFramework)constructor.newInstance(params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Dispatches on the first argument to one of two framework launchers, passing on the remaining
	 * arguments. An unknown key prints the usage. With no arguments, args[0] throws, and the
	 * catch-all prints that as an error.
	 */
	public static void main(String[] args) {
		try {
			JBApplication.checkJavaVersion();
			String[] fw = new String[]{"processBuilder", "userManager"};
			StringBuffer fws = new StringBuffer();
			for (int i = 0; i < fw.length; i++) {
				if (i > 0)
					fws.append(" | ");
				fws.append(fw[i]);
			}
			String[] usage = new String[]{
					"Usage : JBFramework framework [frameworks options] ",
					"Where framework : the application to launch ("+fws.toString()+")"
			};
			String frameworkKey = args[0];
			String[] newArgs = new String[args.length-1];
			if (newArgs.length > 0) {
				int k = 0;
				for (int j = 1; j < args.length; j++) {
					newArgs[k++] = args[j];
				}
			}
			if (frameworkKey.equals(fw[0])) {
				ProcessBuilderFramework.main(newArgs);
			} else if (frameworkKey.equals(fw[1])) {
				UserManagerFramework.main(newArgs);
			} else {
				System.err.println(frameworkKey+": illegal argument");
				for (int j = 0 ; j < usage.length; j++) {
					System.err.println(usage[j]);
				}
			}
		} catch (Throwable t) {
			System.err.println("Error:" + t);
			t.printStackTrace();
		}
	}

	/**
	 * Action named after the server, so its menu entries carry the server name that
	 * updateServerMenus and resetServerUI match. It follows the model's serverLoaded property to
	 * refresh its icon and to stay enabled only while the server is loaded.
	 */
	public class SetServerAction extends AbstractAction implements PropertyChangeListener {
		ADTServerModel asModel;
		public SetServerAction(ADTServerModel model) {
			super(model.getAdtName());
			asModel = model;
			putValue(SMALL_ICON, getIcon());
			asModel.addPropertyChangeListener("serverLoaded", this);
		}

		public void actionPerformed(ActionEvent ae) {
			setCurrentServer(asModel);
		}

		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("serverLoaded")) {
				putValue(SMALL_ICON, getIcon());
				setEnabled(asModel.isLoaded());
			}
		}
		/**
		 * Network-loaded and locally loaded servers get their own icons; every other load state
		 * shows the unloaded icon.
		 */
		private ImageIcon getIcon() {
			switch (asModel.getLoaded()) {
			case ADTServerModel.NET_LOADED: return ADTServerModel.loadedNetIcon;
			case ADTServerModel.LOCAL_LOADED: return ADTServerModel.loadedLocalIcon;
			default: return ADTServerModel.unloadedIcon;
			}
		}
	}

	public class ShowHomeAction extends JBAbstractAction {
		public ShowHomeAction(String name) {
			super(name, JBFramework.this);
		}
		
		public Icon getSmallIcon(String key) {
			return JBFramework.this.getResourceTool().getImageIcon("home16Icon");
		}
		
		public Icon getLargeIcon(String key) {
			return JBFramework.this.getResourceTool().getImageIcon("home24Icon");
		}
		
		/**
		 * Uses the resource-based home name, falling back to the inherited display name when none
		 * is found.
		 */
		public String getDisplayName(String key) {
			String dn = getHomeActionName();
			if (dn != null) {
				return dn;
			}
			return super.getDisplayName(key);
		}

		public void actionPerformed(ActionEvent ae) {
			setCurrentServer(null);
		}
	}

	/**
	 * Menu item drawn in bold while selected; updateServerMenus and updateToolMenus set that
	 * selection to mark the current server or tool. The four-argument form overrides the action's
	 * text, command and icon only for arguments that are not null.
	 */
	public static class ToolMenuItem extends JMenuItem {
		public ToolMenuItem(Action act) {
			this(null, null, act, null);
		}

		public ToolMenuItem(String text, String k, Action act, Icon icon) {
			super(act);
			if (text != null) {
				setText(text);
			}
			if (k != null) {
				setActionCommand(k);
			}
			if (icon != null) {
				setIcon(icon);
			}
		}
		
		public Font getFont() {
			Font font = super.getFont();
			if (isSelected()) {
				return new Font(font.getName(),Font.BOLD,font.getSize());
			}
			return font;
		}
	}

	/**
	 * Loaded servers render enabled with the network or local icon; unloaded or null entries
	 * render disabled with the unloaded icon.
	 */
	class ServerComboRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel lab = (JLabel)super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus);
			if (value != null && ((ADTServerModel)value).isLoaded()) {
				lab.setEnabled(true);
				if (((ADTServerModel)value).getLoaded() == ADTServerModel.NET_LOADED) {
					lab.setIcon(ADTServerModel.loadedNetIcon);
				} else {
					lab.setIcon(ADTServerModel.loadedLocalIcon);
				}
			} else {
				lab.setEnabled(false);
				lab.setIcon(ADTServerModel.unloadedIcon);
			}
			return lab;
		}
	}

	/**
	 * Ignores attempts to select an unloaded server, so the previous selection stays; null is
	 * still accepted.
	 */
	class ServerComboModel extends DefaultComboBoxModel {
		public void setSelectedItem(Object anItem) {
			if(anItem == null || ((ADTServerModel)anItem).isLoaded()) {
				super.setSelectedItem(anItem);
			}
		}
	}

	/**
	 * runJob loads on the worker thread. finalizeJob passes the log lines and the name-plus-L id,
	 * the one loadServerConfigLocal registered, to ADTUtility.finalizeProgressThread, then records
	 * the outcome through endLoadServer.
	 */
	protected class LocalServerLoader extends ProgressThread {
		ADTServerModel asModel;
		public LocalServerLoader(ADTServerModel asModel) {
			this.asModel = asModel;
		}

		public boolean runJob() {
			return loadServerLocal(asModel);
		}

		public void finalizeJob() {
			String[] params = new String[4];
			params[0] = "     Module:"+getModuleName();
			params[1] = "     Thread:LocalServerLoader";
			params[2] = "     Server:"+asModel.getAdtName();
			params[3] = "Loaded from local context";
			ADTUtility.finalizeProgressThread(
					JBFramework.this,
					getProgressContextManager(),
					asModel.getAdtName()+"L",
					params, getModuleName());
			endLoadServer(asModel, false, hasSucceeded(), null);
		}
	}

	/**
	 * Remote counterpart of LocalServerLoader: it keeps the chosen download configuration for
	 * runJob and finalizes under the name-plus-R id that loadServerConfigRemote registered.
	 */
	protected class RemoteServerLoader extends ProgressThread {
		ADTServerModel asModel;
		DownloadConfig downloadConfig;
		public RemoteServerLoader(ADTServerModel asModel,DownloadConfig downloadConfig) {
			this.asModel = asModel;
			this.downloadConfig = downloadConfig;
		}

		public boolean runJob() {
			return loadServerRemote(asModel, downloadConfig);
		}

		public void finalizeJob() {
			String[] params = new String[4];
			params[0] = "     Module:"+getModuleName();
			params[1] = "     Thread:RemoteServerLoader";
			params[2] = "     Server:"+asModel.getAdtName();
			params[3] = "Loaded from server context";
			String id = asModel.getAdtName()+"R";
			ADTUtility.finalizeProgressThread(
					JBFramework.this,
					getProgressContextManager(),
					id,
					params, getModuleName());
			endLoadServer(asModel, true, hasSucceeded(), downloadConfig);
		}
	}
	/**
	 * Assigns its fields before calling initialize(), so the label and maximum getters already
	 * return them if initialize uses them.
	 */
	protected class DeploymentProgressBarFrame extends ProgressBarFrame {
		String targetServerName;
		int initialMaximum;
		int what;
		public DeploymentProgressBarFrame(JFrame parent, String sname, int max) {
			super(parent);
			this.targetServerName = sname;
			this.initialMaximum = max;
			initialize();
		}

		public String getLabelString() {
			String str = UIFactory.ParamString(ADT.getResourceString("label114"),targetServerName);
			return str;
		}

		public String getDialogTitle() {
			return ADT.getResourceString("title032");
		}

		public int getInitialMax() {
			return initialMaximum;
		}
	}

	/**
	 * Runs doDeploy with the progress id it was created with; finalizeJob logs the main
	 * DeployConfig choices under that id and then reports success to endDeployServer.
	 */
	protected class DeploymentThread extends ProgressThread {
		protected ADTServerModel asModel;
		protected DeployConfig dc;
		protected String id;
		public DeploymentThread(ADTServerModel asModel, DeployConfig dc, String id) {
			this.asModel = asModel;
			this.dc = dc;
			this.id = id;
		}
		public boolean runJob() {
			return doDeploy(asModel, dc, id);
		}
		public void finalizeJob() {
			String[] params = new String[7];
			params[0] = "              Thread:DeploymentThread";
			params[1] = "              Server:"+asModel.getAdtName();
			params[2] = "        DeployConfig:"+dc.getDeployConfig();
			params[3] = "         DeployJeefs:"+dc.getDeployJeefs();
			params[4] = "    DeployPrincipals:"+dc.getSelectedPrincipals();
			params[5] = "SelectedApplications:"+dc.getSelectedApplications();
			params[6] = " SelectedConnections:"+dc.getSelectedConnections();
			ADTUtility.finalizeProgressThread(
					JBFramework.this,
					getProgressContextManager(),
					id,
					params, getModuleName());
			endDeployServer(asModel, dc, hasSucceeded());
		}
	}
}
