/*
 * Provides an abstract Swing panel that builds an application's menubar, toolbar, popup, status
 * bar and nested content layout from space-separated command descriptions, creates the matching
 * actions, and handles undo, the clipboard, open and save managers, preferences, single-instance
 * locking and version checks. initAppli builds in a fixed order: resource tools, shared-action
 * flags, managers, menu and toolbar descriptions, actions, components, undo manager, then action
 * enabling; initLayout then places the parts it built. A child application can reuse its parent's
 * shared actions and clipboard, so one action object can serve several windows. Static helpers
 * parse command-line options, apply look and feel, locale and saved frame geometry, and run a test
 * window from main.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import zenvizo.adt.version.JBUpdater;
import zenvizo.adt.version.JBVersionBrowserEmbedded;
import zenvizo.ui.util.AppCloser;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIToolsBuilder;
import zenvizo.util.JBGetopt;
import zenvizo.util.Utility;

/**
 * Subclasses supply the prefix, name and icons, and override the has*Menu, create* and do* hooks
 * to shape the UI. The panel is also the clipboard owner for its clipboard and the undoable-edit
 * listener that feeds its undo manager.
 */
public abstract class JBApplication extends JPanel 
implements JBToolAppli, ClipboardOwner, UndoableEditListener
{
	/**
	 * Three distinct result codes for a closing decision; this class defines them but never tests
	 * them itself.
	 */
	public static final int CLOSE_WITHOUT_SAVE = 0;
	public static final int SAVE_AND_CLOSE = 1;
	public static final int DONT_CLOSE = 2;

	/**
	 * Sized for the two header lines plus one entry per look-and-feel usage line, filled in that
	 * order by the static block below.
	 */
	public static String[] usage = new String[2 + JBGetopt.lookAndFeelUsage.length];
	static {
		int i = 0;
		usage[i++] = "Usage : %program-name% " + JBGetopt.lookAndFeelOptions;
		usage[i++] = "Where :";
		for (int j = 0; j < JBGetopt.lookAndFeelUsage.length; j++)
			usage[i++] = JBGetopt.lookAndFeelUsage[j];
	}

	protected static String fnm;

	private PrefsModel prefsModel;
	private JBFileChooser sharedFileChooser;

	private UIToolsBuilder uiTool;
	private UIDefaultResourceTool rsTool;
	private ArrayList<String> fontSizeList;
	/**
	 * Per-command sharing flag. TRUE offers this application's action to child applications, FALSE
	 * withholds it, and a missing key behaves like FALSE.
	 */
	private HashMap<String, Boolean> sharedActions = new HashMap<>();

	/**
	 * Application whose shared actions and clipboard this one reuses; null for a top-level
	 * application.
	 */
	private JBApplication parentApp;

	private JBToolBar toolBar;
	private JBMenuBar menuBar;
	private JBStatusBar statusBar;
	private JBPopupMenu popup;

	/**
	 * Nesting of the layout: this panel holds the menubar, centerComponent and status bar;
	 * centerComponent holds the toolbar and mainComponent; mainComponent holds top, bottom and
	 * centerPanel; centerPanel arranges left, mainPanel and right.
	 */
	private JComponent centerComponent;
	private JComponent mainPanel;
	private JComponent centerPanel;
	private JComponent mainComponent;
	private JComponent leftComponent;
	private JComponent rightComponent;
	private JComponent topComponent;
	private JComponent bottomComponent;

	private JSplitPane leftSplitPane;
	private JSplitPane rightSplitPane;

	private JBVersionBrowserEmbedded jbVersionBrowser;
	private JFrame versionFrame;

	/**
	 * Set true when a side component is placed and false when hidden; show and hide read the other
	 * side's flag to decide how to rebuild the split panes.
	 */
	private boolean leftCompIsShowing;
	private boolean rightCompIsShowing;

	/**
	 * For each side, choose between a resizable split pane and a fixed BorderLayout WEST or EAST
	 * slot.
	 */
	private boolean useLeftSplitPane = true;
	private boolean useRightSplitPane = true;

	private Clipboard clipboard;
	private UndoManager undoManager;
	private ClipboardManager clipboardManager;
	private SaveManager saveManager;
	private OpenManager openManager;

	/**
	 * Action for undo, redo and select all. It dispatches on the event's action command, so that
	 * command must equal one of these keys; any other command does nothing.
	 */
	public class StandardEditAction extends JBAbstractAction
	{
		public StandardEditAction(String name)
		{
			super(name, JBApplication.this);
		}

    	/**
    	 * Supplies the accelerator strings for the three edit commands and defers every other name
    	 * to the superclass.
    	 */
    	public String getAccelerator(String name)
    	{
    		if ("undo".equals(name))
    			return "C+Z";
    		else if ("redo".equals(name))
    			return "C+Y";
    		else if ("selectall".equals(name))
    			return "C+A";
		    else
		    	return super.getAccelerator(name);
		   }

		public void actionPerformed(ActionEvent ae)
		{
			String cmd = ae.getActionCommand();
			if (cmd.equals("undo")) {
				doUndo();
			} else if (cmd.equals("redo")) {
				doRedo();
			} else if (cmd.equals("selectall")) {
				doSelectAll();
			}
		}
	}

	/**
	 * Top-level form with no parent application.
	 */
	public JBApplication(PrefsModel model, boolean doInit)
	{
		this(null, model, doInit);
	}

	/**
	 * Order matters here: the lock is taken first so a second instance fails before any UI is
	 * built, the preferences model is set before initAppli reads it, and the shutdown hook is
	 * registered last.
	 */
	public JBApplication(JBApplication parentApp, PrefsModel model, boolean doInit)
	{
		super();

		// A false result means the lock file already exists and is reported as LockException; an
		// I/O failure while creating it becomes an unchecked exception, so construction never
		// finishes without the lock. With the default null lock name no file is involved and this
		// always passes.
		try {
			if (!LockTool(getLockName()))
				throw new LockException(getApplicationName()); 
		}
		catch(IOException ex) {
			throw new RuntimeException(getApplicationName()+" : Can't create lock file.", ex);
		}

		// A null model is replaced by an empty default, so later getPrefsModel calls do not return
		// null.
		if (model == null)
			model = new PrefsModel();
		setPrefsModel(model);
		// A non-empty workdir preference is copied into the workdir system property for code that
		// reads it there.
		String workDir = getPrefsModel().getProperty("workdir");
		if (!UIFactory.isEmptyString(workDir))
			System.setProperty("workdir", workDir);
		this.parentApp = parentApp;
		// With doInit false nothing is built; initAppli and then initLayout must be called, in
		// that order, before the panel shows anything, since initLayout only places parts that
		// initAppli created.
		if (doInit) {
			initAppli();
			initLayout();
		}

		// The hook deletes the lock file when the JVM exits. When the lock check fails above, no
		// hook is registered, so the other holder's lock file is left in place.
		Thread hook = createShutdownHook();
		if (hook != null)
			Runtime.getRuntime().addShutdownHook( hook );
	}

	/**
	 * Hook point for subclasses; the default thread only calls shutdownHook, and returning null
	 * registers nothing.
	 */
	public Thread createShutdownHook()
	{
		return new ShutdownHook();
	}

	/**
	 * The clipboard, open and save managers are created before initActions because createNewAction
	 * returns their actions only when the manager exists. Descriptions are registered before
	 * initUI builds the menus and toolbar from them, and the undo manager comes after initActions
	 * so updateUndoRedoState can find the undo and redo actions.
	 */
	public void initAppli()
	{
		preInit();

		// Resource and tools builders come first because every later step takes them;
		// shared-action flags are set before any action is created.
		initRsrcTools();
		initSharedActions();

		UIToolsBuilder uiTool = getToolsBuilder();
		UIDefaultResourceTool rsTool = getResourceTool();
		if (hasStandardEditMenu()) {
			// Both the clipboard and its manager depend on hasStandardEditMenu; without it, cut,
			// copy, paste and delete resolve to null actions.
			initClipboard(rsTool, uiTool);
			initClipboardManager(rsTool, uiTool);
		}
		if (hasOpenMenu())
			initOpenManager(rsTool, uiTool);
		if (hasSaveMenu())
			initSaveManager(rsTool, uiTool);

		initMenusDesc(uiTool);
		initPopupDesc(uiTool);
		initToolbarDesc(uiTool);
		initActions(uiTool);
		initUI(rsTool, uiTool);
		if (hasUndoMenu())
			initUndoManager(rsTool, uiTool);

		//we make sure there is a short command associated to each action
		HashMap map = uiTool.getCommands();
		// Any registered action that has no action command gets its NAME as command, so handlers
		// comparing ae.getActionCommand() have a value to test; null entries in the map are
		// skipped.
		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Action act = (Action) entry.getValue();
			if (act != null && act.getValue(Action.ACTION_COMMAND_KEY) == null)
				act.putValue(Action.ACTION_COMMAND_KEY, act.getValue(Action.NAME));
		}

		// Enabling runs after every action exists; postInit then applies the saved divider
		// positions.
		enableActions();
		postInit();
	}

	/**
	 * Empty hook that runs before any builder or manager exists.
	 */
	public void preInit()
	{
	}

	/**
	 * An override that replaces this should still call it, or the saved split-pane divider
	 * positions are not applied.
	 */
	public void postInit()
	{
		setPropertiesFromPrefs();
	}

	/**
	 * Reads leftDividerLocation and rightDividerLocation under the application prefix. A missing
	 * or non-numeric value makes parseInt throw and the pane is left as it is, and zero or
	 * negative values are ignored; a stored 250 moves the divider to 250 pixels.
	 */
	public void setPropertiesFromPrefs()
	{
		if (getLeftSplitPane() != null) {
			try {
				int loc = (Integer.parseInt(getPrefsModel().getProperty(getPrefix(), "leftDividerLocation", null)));
				if (loc > 0) {
					getLeftSplitPane().setDividerLocation(loc);
					validate();
					repaint();
				}
			} catch (Exception e) {}
		}

		if (getRightSplitPane() != null) {
			try {
				int loc = (Integer.parseInt(getPrefsModel().getProperty(getPrefix(), "rightDividerLocation", null)));
				if (loc > 0) {
					getRightSplitPane().setDividerLocation(loc);
					validate();
					repaint();
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Each part is created and stored through its setter. Main, left and right components exist
	 * before createCenterPanel runs so its null checks find them, and top, bottom and centre panel
	 * exist before createMainComponent. The main, left and right setters call updateCenterPanel,
	 * which returns at once while no centre panel is stored yet.
	 */
	protected void initUI(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		JBMenuBar mb = createMenubar(rsTool, uiTool);
		setMenuBar(mb);

		JBToolBar tb = createToolbar(rsTool, uiTool);
		setToolBar(tb);

		JBPopupMenu pop = createPopup(rsTool, uiTool);
		setPopup(pop);

		JComponent comp = createMainPanel(rsTool, uiTool);
		setMainPanel(comp);

		comp = createLeftComponent(rsTool, uiTool);
		setLeftComponent(comp);

		comp = createRightComponent(rsTool, uiTool);
		setRightComponent(comp);

		comp = createCenterPanel(rsTool, uiTool);
		setCenterPanel(comp);

		comp = createTopComponent(rsTool, uiTool);
		setTopComponent(comp);

		comp = createBottomComponent(rsTool, uiTool);
		setBottomComponent(comp);

		comp = createMainComponent(rsTool, uiTool);
		setMainComponent(comp);

		JBStatusBar sb = createStatusbar();
		setStatusBar(sb);

		// Created last because it wraps the toolbar and the main component created above.
		comp = createCenterComponent(rsTool, uiTool);
		setCenterComponent(comp);
	}

	/**
	 * Places only non-null parts: menubar north, centre component in the middle, status bar south.
	 * The toolbar is not added here because it sits inside the centre component.
	 */
	protected void initLayout()
	{
		setLayout(new BorderLayout());
		if (getMenuBar() != null)
			add(getMenuBar(), BorderLayout.NORTH);
		if (getCenterComponent() != null)
			add(getCenterComponent(), BorderLayout.CENTER);
		if (getStatusBar() != null)
			add(getStatusBar(), BorderLayout.SOUTH);
	}

	/**
	 * Each tool is created only while its field is still null, so a second initAppli call reuses
	 * the existing ones.
	 */
	protected void initRsrcTools()
	{
		if (rsTool == null)
			rsTool = initResourceTool();
		if (uiTool == null)
			uiTool = initToolsBuilder();
	}

	protected UIDefaultResourceTool initResourceTool()
	{
		return new UIDefaultResourceTool(UIConstant.UIResLoader, 
						"Preferences.", false);
	}
 
	public UIDefaultResourceTool getResourceTool()
	{
		return rsTool;
	}

	protected UIToolsBuilder initToolsBuilder()
	{
		return new UIToolsBuilder();
	}

	public UIToolsBuilder getToolsBuilder()
	{
		return uiTool;
	}

	/*=================*
	 * Menu description
	 *=================*/

	protected boolean hasPrintMenu()
	{
		return true;
	}

	protected boolean hasUndoMenu()
	{
		return true;
	}

	protected boolean hasStandardEditMenu()
	{
		return true;
	}

	protected boolean hasOpenMenu()
	{
		return false;
	}

	protected boolean hasSaveMenu()
	{
		return false;
	}

	protected boolean hasPrefsMenu()
	{
		return true;
	}

	protected boolean hasSelectAllMenu()
	{
		return true;
	}

	protected boolean hasFontMenu()
	{
		return true;
	}

	protected boolean hasExitMenu()
	{
		return true;
	}

	/**
	 * True only when a menubar exists and holds a menu registered under helpm; with no menubar the
	 * call throws inside and false is returned.
	 */
	public boolean hasHelpMenu()
	{
		try {
			return getMenuBar().getMenu("helpm") != null;
		} catch (Exception e) { 
			return false;
		}
	}

	protected boolean useLeftSplitPane()
	{
		return useLeftSplitPane;
	}

	/**
	 * A showing left component is hidden under the old mode and shown again under the new one,
	 * moving it between the split pane and the WEST slot; otherwise only the flag changes and
	 * takes effect at the next updateCenterPanel.
	 */
	protected void setUseLeftSplitPane(boolean use)
	{
		boolean wasShowing = leftCompIsShowing;
		if (wasShowing)
			hideLeftComponent();
		useLeftSplitPane = use;
		if (wasShowing)
			showLeftComponent();
	}

	protected boolean useRightSplitPane()
	{
		return useRightSplitPane;
	}

	/**
	 * Same as setUseLeftSplitPane for the right side, which uses the EAST slot outside split mode.
	 */
	protected void setUseRightSplitPane(boolean use)
	{
		boolean wasShowing = rightCompIsShowing;
		if (wasShowing)
			hideRightComponent();
		useRightSplitPane = use;
		if (wasShowing)
			showRightComponent();
	}

	protected boolean hasToolbarFloatable()
	{
		return true;
	}

	/**
	 * Tokens name actions and '-' separates groups; initDefaultActions registers only the open,
	 * new, closew and closeall tokens listed here, so removing one also drops its action.
	 */
	protected String getOpenMenuDesc()
	{
		return "new open - closew closeall";
	}

	protected String getSaveMenuDesc()
	{
		return "save saveas saveall";
	}

	/**
	 * Joins the enabled groups with ' - ' only between groups actually added. With the defaults
	 * (no open or save menu, print and exit on) the result is 'doprint prsetup - exit'; with every
	 * group off it is an empty string, which is still registered as the file menu.
	 */
	protected String getFileMenuDesc()
	{
		StringBuffer buff = new StringBuffer();
		boolean addSep = false;

		if (hasOpenMenu() && !UIFactory.isEmptyString(getOpenMenuDesc())) {
			buff.append(getOpenMenuDesc());
			addSep = true;
		}

		if (hasSaveMenu() && !UIFactory.isEmptyString(getSaveMenuDesc())) {
			if (addSep)
				buff.append(" - ");
			buff.append(getSaveMenuDesc());
			addSep = true;
		}

		if (hasPrintMenu()) {
			if (addSep)
				buff.append(" - ");
			buff.append("doprint prsetup");
			addSep = true;
		}

		if (hasExitMenu()) {
			if (addSep)
				buff.append(" - ");
			buff.append("exit");
			addSep = true;
		}

		return buff.toString();
	}

	protected String getClipboardActionDesc()
	{
		return "cut copy paste delete";
	}

	protected String getUndoRedoActionDesc()
	{
		return "undo redo";
	}

	/**
	 * Returns null when undo, standard edit and select all are all off, so no edit menu is
	 * registered. The defaults give 'undo redo - cut copy paste delete - selectall'.
	 */
	protected String getEditMenuDesc()
	{
		if (!hasUndoMenu() && !hasStandardEditMenu()
		 && !hasSelectAllMenu())
			return null;

		StringBuffer buff = new StringBuffer();
		boolean addSep = false;
		if (hasUndoMenu())
		{
			String d = getUndoRedoActionDesc();
			if (!UIFactory.isEmptyString(d)) {
				buff.append(d);
				addSep = true;
			}
		}
		if (hasStandardEditMenu())
		{
			String d = getClipboardActionDesc();
			if (!UIFactory.isEmptyString(d)) {
				if (addSep)
					buff.append(" - ");
				buff.append(d);
				addSep = true;
			}
		}
		if (hasSelectAllMenu()) {
			if (addSep)
				buff.append(" - ");
			buff.append("selectall");
		}
		return new String(buff);
	}

	/**
	 * Null when both font and prefs menus are off; the defaults give 'zoomin zoomout - prefs'.
	 */
	protected String getOptionMenuDesc()
	{
		if (!hasFontMenu() && !hasPrefsMenu())
			return null;

		boolean addSep = false;
		StringBuffer buff = new StringBuffer();
		if (hasFontMenu()) {
			buff.append("zoomin zoomout");
			addSep = true;
		}
		if (hasPrefsMenu()) {
			if (addSep)
				buff.append(" - ");
			buff.append("prefs");
		}
		return new String(buff);
	}

	/**
	 * The ontheweb token matches the key under which initDefaultMenusDesc registers the
	 * getWebMenuDesc description, making it a submenu of help.
	 */
	protected String getHelpMenuDesc()
	{
		return "help - ontheweb about - version updater - javaenv";
	}

	protected String getWebMenuDesc()
	{
		return "website support";
	}
	
	/**
	 * Each token is a menu key registered by initDefaultMenusDesc; a key whose description was
	 * null there has no registered menu.
	 */
	protected String getMenubarDesc()
	{
		return "file edit option helpm";
	}

	/**
	 * Subclasses return a description to get a context popup; the default null is passed to
	 * addMenu unchanged.
	 */
	protected String getPopupMenuDesc()
	{
		return null;
	}

	/**
	 * Builds toolbar groups separated by ' | '. From the open description only new and open are
	 * kept, so close commands get no button. With the defaults the result is 'doprint prsetup |
	 * undo redo | cut copy paste delete | zoomin zoomout fontprefs | prefs | help', which includes
	 * fontprefs although the option menu does not.
	 */
	protected String getToolbarDesc()
	{
		StringBuffer buff = new StringBuffer();
		boolean addSep = false;

		if (hasOpenMenu() && !UIFactory.isEmptyString(getOpenMenuDesc())) {
			StringTokenizer tok = new StringTokenizer(getOpenMenuDesc());
			while (tok.hasMoreTokens()) {
				String token = tok.nextToken();
				if ("new".equals(token)) {
					buff.append("new ");
					addSep = true;
				} else if ("open".equals(token)) {
					buff.append("open ");
					addSep = true;
				}
			}
		}

		if (hasSaveMenu() && !UIFactory.isEmptyString(getSaveMenuDesc())) {
			if (addSep)
				buff.append(" | ");
			buff.append(getSaveMenuDesc());
			addSep = true;
		}

		if (hasPrintMenu()) {
			if (addSep)
				buff.append(" | ");
			buff.append("doprint prsetup");
			addSep = true;
		}

		if (hasUndoMenu()) {
			String d = getUndoRedoActionDesc();
			if (!UIFactory.isEmptyString(d)) {
				if (addSep)
					buff.append(" | ");
				buff.append(d);
				addSep = true;
			}
		}

		if (hasStandardEditMenu()) {
			String d = getClipboardActionDesc();
			if (!UIFactory.isEmptyString(d)) {
				if (addSep)
					buff.append(" | ");
				buff.append(d);
				addSep = true;
			}
		}

		if (hasFontMenu()) {
			if (addSep)
				buff.append(" | ");
			buff.append("zoomin zoomout fontprefs");
			addSep = true;
		}

		if (hasPrefsMenu()) {
			if (addSep)
				buff.append(" | ");
			buff.append("prefs");
			addSep = true;
		}

		// The help button is added only while the help menu description is non-empty, so
		// overriding that description to null or empty also drops the button.
		if (!UIFactory.isEmptyString(getHelpMenuDesc())) {
			if (addSep)
				buff.append(" | ");
			buff.append("help");
			addSep = true;
		}

		return new String(buff);
	}

	/**
	 * A null description leaves that menu unregistered; the web description is registered under
	 * the ontheweb key used inside the help description.
	 */
	protected void initDefaultMenusDesc(UIToolsBuilder uiTool)
	{
		String desc = getFileMenuDesc();
		if (desc != null)
			uiTool.addMenu("file", desc);
		desc = getEditMenuDesc();
		if (desc != null)
			uiTool.addMenu("edit", desc);
		desc = getOptionMenuDesc();
		if (desc != null)
			uiTool.addMenu("option", desc);
		desc = getHelpMenuDesc();
		if (desc != null)
			uiTool.addMenu("helpm", desc);
		desc = getWebMenuDesc();
		if (desc != null)
			uiTool.addMenu("ontheweb", desc);
	}

	protected void initPopupDesc(UIToolsBuilder uiTool)
	{
		uiTool.addMenu("popup", getPopupMenuDesc());
	}

	protected void initMenusDesc(UIToolsBuilder uiTool)
	{
		uiTool.addMenu("menubar", getMenubarDesc());
		initDefaultMenusDesc(uiTool);
	}

	protected void initToolbarDesc(UIToolsBuilder uiTool)
	{
		uiTool.addToolbar("toolbar", getToolbarDesc());
	}

	/**
	 * Maps a command key to an action. Cut, copy, paste, delete, open, new, closew, closeall,
	 * save, saveas and saveall return the matching manager's own action, or null when that manager
	 * was not created; unknown keys return null too. jbfont, openprefs and saveprefs are handled
	 * here although initDefaultActions never requests them.
	 */
	protected Action createNewAction(String key)
	{
		if (key == null)
			return null;
		if ("doprint".equals(key) || "prsetup".equals(key))
			return new PrintAction(key, this);
		if ("exit".equals(key))
			return new ExitAction(key, this);
		else if ("fontprefs".equals(key)
						|| "prefs".equals(key) 
						|| "openprefs".equals(key)
						|| "saveprefs".equals(key))
			return new PrefsAction(key, this, new File(System.getProperty("user.dir")));
		else if ("jbfont".equals(key)
						|| "zoomin".equals(key)
						|| "zoomout".equals(key))
			return new FontAction(key);
		else if ("undo".equals(key) || "redo".equals(key) 
					|| "selectall".equals(key))
			return new StandardEditAction(key);
		else if ("cut".equals(key)) {
			if (getClipboardManager() != null)
				return getClipboardManager().getCutAction();
		} else if ("copy".equals(key)) {
			if (getClipboardManager() != null)
				return getClipboardManager().getCopyAction();
		} else if ("paste".equals(key)) {
			if (getClipboardManager() != null)
				return getClipboardManager().getPasteAction();
		} else if ("delete".equals(key)) {
			if (getClipboardManager() != null)
				return getClipboardManager().getDeleteAction();
		} else if ("open".equals(key)) {
			if (getOpenManager() != null)
				return getOpenManager().getOpenDocumentAction();
		} else if ("new".equals(key)) {
			if (getOpenManager() != null)
				return getOpenManager().getNewDocumentAction();
		} else if ("closew".equals(key)) {
			if (getOpenManager() != null)
				return getOpenManager().getCloseDocumentAction();
		} else if ("closeall".equals(key)) {
			if (getOpenManager() != null)
				return getOpenManager().getCloseAllDocumentAction();
		} else if ("save".equals(key)) {
			if (getSaveManager() != null)
				return getSaveManager().getSaveAction();
		} else if ("saveas".equals(key)) {
			if (getSaveManager() != null)
				return getSaveManager().getSaveAsAction();
		} else if ("saveall".equals(key)) {
			if (getSaveManager() != null)
				return getSaveManager().getSaveAllAction();
		} else if ("help".equals(key)) {
			return new HelpAction(key, this, this);
		} else if ("updater".equals(key)
			|| "version".equals(key)) {
				return new VersionAction(key);
		} else if ("about".equals(key)
			|| "javaenv".equals(key)
			|| "website".equals(key)
			|| "support".equals(key)) {
			return new AboutAction(key, this);
		}
		return null;
	}

	/**
	 * A parent's shared action wins, so a child window reuses the parent's action object and its
	 * enabled state; only when the parent offers none is a new action made.
	 */
	protected Action createAction(String key)
	{

		Action act = getParentSharedAction(key);
		if (act == null)
			act = createNewAction(key);
		return act;

	}

	/**
	 * Registers actions for the enabled features; exit and help are registered whatever
	 * hasExitMenu returns, and a null result from createAction is still registered under its key.
	 */
	protected void initDefaultActions(UIToolsBuilder uiTool)
	{
		if (hasPrintMenu()) {
			String key = "doprint";
			uiTool.addAction(key, createAction(key));
			key = "prsetup";
			uiTool.addAction(key, createAction(key));
		}
		String key = "exit";
		uiTool.addAction(key, createAction(key));
		if (hasFontMenu()) {
			key = "fontprefs";
			uiTool.addAction(key, createAction(key));
		}
		if (hasPrefsMenu()) {
			key = "prefs";
			uiTool.addAction(key, createAction(key));
		}
		if (hasFontMenu()) {
			key = "zoomin";
			uiTool.addAction(key, createAction(key));
			key = "zoomout";
			uiTool.addAction(key, createAction(key));
		}
		if (hasUndoMenu()) {
			key = "undo";
			uiTool.addAction(key, createAction(key));
			key = "redo";
			uiTool.addAction(key, createAction(key));
		}
		if (hasStandardEditMenu()) {
			key = "cut";
			uiTool.addAction(key, createAction(key));
			key = "copy";
			uiTool.addAction(key, createAction(key));
			key = "paste";
			uiTool.addAction(key, createAction(key));
			key = "delete";
			uiTool.addAction(key, createAction(key));
		}

		// Only the save keys that appear in the save description are registered, in the order they
		// appear; unrecognised tokens are ignored.
		if (hasSaveMenu() && !UIFactory.isEmptyString(getSaveMenuDesc())) {
			String[] desc = UIFactory.tokenize(getSaveMenuDesc());
			String keySave = "save";
			String keySaveAs = "saveas";
			String keySaveAll = "saveall";
			for (int i = 0; i < desc.length; i++) {
				if (keySave.equals(desc[i]))
					uiTool.addAction(keySave, createAction(keySave));
				else if (keySaveAs.equals(desc[i]))
					uiTool.addAction(keySaveAs, createAction(keySaveAs));
				else if (keySaveAll.equals(desc[i]))
					uiTool.addAction(keySaveAll, createAction(keySaveAll));
			}
		}

		// Same rule for the open description: only open, new, closew and closeall tokens present
		// there get actions.
		if (hasOpenMenu() && !UIFactory.isEmptyString(getOpenMenuDesc())) {
			String[] desc = UIFactory.tokenize(getOpenMenuDesc());
			String keyOpen = "open";
			String keyNew = "new";
			String keyClose = "closew";
			String keyCloseAll = "closeall";
			for (int i = 0; i < desc.length; i++) {
				if (keyOpen.equals(desc[i]))
					uiTool.addAction(keyOpen, createAction(keyOpen));
				else if (keyNew.equals(desc[i]))
					uiTool.addAction(keyNew, createAction(keyNew));
				else if (keyClose.equals(desc[i]))
					uiTool.addAction(keyClose, createAction(keyClose));
				else if (keyCloseAll.equals(desc[i]))
					uiTool.addAction(keyCloseAll, createAction(keyCloseAll));
			}
		}

		if (hasSelectAllMenu()) {
			key = "selectall";
			uiTool.addAction(key, createAction(key));
		}

		key = "help";
		uiTool.addAction(key, createAction(key));

		// For about and the keys after it the parent's shared action is checked directly. about is
		// not in the default shared list, so unless a parent adds it, a new action is created.
		key = "about";
		if (getParentApp() != null && getParentApp().getSharedAction(key) != null)
			uiTool.addAction(key, getParentApp().getSharedAction(key));
		else
			uiTool.addAction(key, createAction(key));

		key = "javaenv";
		if (getParentApp() != null && getParentApp().getSharedAction(key) != null)
			uiTool.addAction(key, getParentApp().getSharedAction(key));
		else
			uiTool.addAction(key, createAction(key));

		key = "version";
		if (getParentApp() != null && getParentApp().getSharedAction(key) != null)
			uiTool.addAction(key, getParentApp().getSharedAction(key));
		else
			uiTool.addAction(key, createAction(key));

		key = "updater";
		if (getParentApp() != null && getParentApp().getSharedAction(key) != null)
			uiTool.addAction(key, getParentApp().getSharedAction(key));
		else
			uiTool.addAction(key, createAction(key));

		key = "website";
		if (getParentApp() != null && getParentApp().getSharedAction(key) != null)
			uiTool.addAction(key, getParentApp().getSharedAction(key));
		else
			uiTool.addAction(key, createAction(key));

		key = "support";
		if (getParentApp() != null && getParentApp().getSharedAction(key) != null)
			uiTool.addAction(key, getParentApp().getSharedAction(key));
		else
			uiTool.addAction(key, createAction(key));

	}

	protected void initActions(UIToolsBuilder uiTool)
	{
		initDefaultActions(uiTool);
	}

	/**
	 * Commands enabled right after startup; every other registered command starts disabled until a
	 * manager or the subclass enables it.
	 */
	protected String[] enableAtStartup()
	{
		String[] keys = new String[] {
						"exit", 
						"prsetup",
						"prefs",
						"fontprefs",
						"zoomin",
						"zoomout",
						"jbfont",
						"about", "version", "updater", "javaenv", "website", "support"
					};
		return keys;
	}

	/**
	 * First disables every registered command, then enables the startup list, in both passes
	 * skipping commands the parent shares, since those action objects belong to the parent and the
	 * child leaves their state alone. Missing actions throw and are skipped. The clipboard manager
	 * then sets cut, copy, paste and delete from its own state.
	 */
	protected void enableActions()
	{
		String[] keys = enableAtStartup();
		Iterator iter = getToolsBuilder().getCommands().keySet().iterator();
		while (iter.hasNext()) {
			try {
				String key = (String) iter.next();
				if (!isParentSharedAction(key))
					getAction(key).setEnabled(false);
			} catch (Exception ex) {}
		}
		for (int i = 0; i < keys.length; i++) {
			try {
				if (!isParentSharedAction(keys[i]))
					getAction(keys[i]).setEnabled(true);
			} catch (Exception e) {}
		}

		if (getClipboardManager() != null)
			getClipboardManager().updateClipboardActionState();
	}

	protected void initSharedActions()
	{
		initDefaultSharedActions();
	}

	/**
	 * Marks which of this application's actions child applications may reuse; about, undo, redo,
	 * select all and the clipboard commands are not among them.
	 */
	protected void initDefaultSharedActions()
	{
		addSharedAction("exit");
		addSharedAction("version");
		addSharedAction("updater");
		addSharedAction("javaenv");
		addSharedAction("website");
		addSharedAction("support");
		addSharedAction("fontprefs");
		addSharedAction("prefs");
		addSharedAction("doprint");
		addSharedAction("prsetup");
	}

	/**
	 * Nothing is done when another owner takes the clipboard.
	 */
	public void lostOwnership(Clipboard clip, Transferable transferable) { }

	public void initSaveManager(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		setSaveManager(createSaveManager(rsTool, uiTool));
	}

	public SaveManager createSaveManager(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		return new SaveManager(this);
	}

	public SaveManager getSaveManager()
	{
		return saveManager;
	}

	/**
	 * An installed manager sets the save actions' state itself; null disables save, saveas and
	 * saveall, ignoring keys that have no action.
	 */
	public void setSaveManager(SaveManager saveMgr)
	{
		saveManager = saveMgr;
		if (saveManager != null)
			saveManager.updateSaveActionState();
		else {
			try {getAction("save").setEnabled(false);} catch(Exception ex) {}
			try {getAction("saveas").setEnabled(false);} catch(Exception ex) {}
			try {getAction("saveall").setEnabled(false);} catch(Exception ex) {}
		}
	}

	/**
	 * Default save capability answers, all false; a subclass overrides them to report what can be
	 * saved.
	 */
	public boolean canSave()
	{
		return false;
	}

	public boolean canSaveAs()
	{
		return false;
	}

	public boolean canSaveAll()
	{
		return false;
	}

	public void initOpenManager(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		setOpenManager(createOpenManager(rsTool, uiTool));
	}

	public OpenManager createOpenManager(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		return new OpenManager(this);
	}

	public OpenManager getOpenManager()
	{
		return openManager;
	}

	/**
	 * An installed manager sets the open actions' state; null disables open, new, closew and
	 * closeall, ignoring keys that have no action.
	 */
	public void setOpenManager(OpenManager openMgr)
	{
		openManager = openMgr;
		if (openManager != null)
			openManager.updateOpenActionState();
		else {
			try {getAction("open").setEnabled(false);} catch(Exception ex) {}
			try {getAction("new").setEnabled(false);} catch(Exception ex) {}
			try {getAction("closew").setEnabled(false);} catch(Exception ex) {}
			try {getAction("closeall").setEnabled(false);} catch(Exception ex) {}
		}
	}

	/**
	 * Empty document hooks; a subclass overrides the ones its open description lists.
	 */
	public void doOpenDocument()
	{
	}

	public void doNewDocument()
	{
	}

	public void doCloseDocument()
	{
	}

	public void doCloseAllDocument()
	{
	}

	/**
	 * Default answers: open, close and close-all true, new false.
	 */
	public boolean canOpenDocument()
	{
		return true;
	}

	public boolean canNewDocument()
	{
		return false;
	}

	public boolean canCloseDocument()
	{
		return true;
	}

	public boolean canCloseAllDocument()
	{
		return true;
	}

	public void initClipboardManager(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		setClipboardManager(createClipboardManager(rsTool, uiTool));
	}

	public ClipboardManager createClipboardManager(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		return new ClipboardManager(this);
	}

	public ClipboardManager getClipboardManager()
	{
		return clipboardManager;
	}

	/**
	 * An installed manager sets the clipboard actions' state; null disables copy, cut, paste and
	 * delete, ignoring keys that have no action.
	 */
	public void setClipboardManager(ClipboardManager clipMgr)
	{
		clipboardManager = clipMgr;
		if (clipboardManager != null)
			clipboardManager.updateClipboardActionState();
		else {
			try {getAction("copy").setEnabled(false);} catch(Exception ex) {}
			try {getAction("cut").setEnabled(false);} catch(Exception ex) {}
			try {getAction("paste").setEnabled(false);} catch(Exception ex) {}
			try {getAction("delete").setEnabled(false);} catch(Exception ex) {}
		}
	}

	/**
	 * Null whenever no clipboard manager is installed, for example when hasStandardEditMenu
	 * returned false.
	 */
	public Object getClipboardContent(DataFlavor flavor)
	{
		if (getClipboardManager() == null) return null;
		return getClipboardManager().getClipboardContent(flavor);
	}

	public void setClipboardContent(Transferable tr)
	{
		if (getClipboardManager() != null)
			getClipboardManager().setClipboardContent(tr);
	}

	public void initClipboard(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		setClipboard(createClipboard(rsTool, uiTool));
	}

	/**
	 * A child shares its parent's clipboard when the parent has one, so content cut in one window
	 * can be pasted in another; otherwise a private clipboard named after the application is made,
	 * separate from the system clipboard.
	 */
	public Clipboard createClipboard(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		if (getParentApp() != null && getParentApp().getClipboard() != null)
			return getParentApp().getClipboard();
		return new Clipboard(getApplicationName());
	}

	public Clipboard getClipboard()
	{
		return clipboard;
	}

	public void setClipboard(Clipboard clip)
	{
		clipboard = clip;
	}

	public void initUndoManager(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		setUndoManager(createUndoManager(rsTool, uiTool));
	}

	public UndoManager createUndoManager(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		return new UndoManager();
	}

	public UndoManager getUndoManager()
	{
		return undoManager;
	}

	/**
	 * Refreshes the undo and redo actions at once to match the new manager; a fresh manager leaves
	 * both disabled.
	 */
	public void setUndoManager(UndoManager undoMgr)
	{
		undoManager = undoMgr;
		updateUndoRedoState();
	}

	/**
	 * Without a manager nothing is undone. A CannotUndoException is logged, other exceptions are
	 * ignored, and the actions are refreshed in every case so their names and state follow the
	 * manager.
	 */
	public void doUndo()
	{
		if (getUndoManager() != null) {
			try {getUndoManager().undo();}
			catch (CannotUndoException ex) {
				Utility.PrintErrln("Unable to undo: " + ex);
			} catch(Exception ex) {}
		}
		updateUndoRedoState();
	}

	/**
	 * Mirror of doUndo for redo, with the same error handling and refresh.
	 */
	public void doRedo()
	{
		if (getUndoManager() != null) {
			try {getUndoManager().redo();}
			catch (CannotRedoException ex) {
				Utility.PrintErrln("Unable to redo: " + ex);
			} catch(Exception ex) {}
		}
		updateUndoRedoState();
	}

	/**
	 * Each action is enabled only when a manager exists and can undo or redo; its name then shows
	 * the manager's presentation name, otherwise the resource default. A missing action is
	 * skipped; an action that is not an AbstractAction throws ClassCastException, printed for undo
	 * and ignored for redo.
	 */
	public void updateUndoRedoState()
	{		
		AbstractAction act;

		try {
			act = (AbstractAction) getAction("undo");
			if (act != null) {
				boolean b = getUndoManager() != null && getUndoManager().canUndo();
				act.setEnabled(b);
				if (b)
					act.putValue(Action.NAME, getUndoManager().getUndoPresentationName());
				else
					act.putValue(Action.NAME, UIFactory.getResourceString("UIFactory.undoName"));
			}
		} catch(Exception ex) { ex.printStackTrace(); }

		try {
			act = (AbstractAction) getAction("redo");
			if (act != null) {
				boolean b = getUndoManager() != null && getUndoManager().canRedo();
				act.setEnabled(b);
				if (b)
					act.putValue(Action.NAME, getUndoManager().getRedoPresentationName());
				else
					act.putValue(Action.NAME, UIFactory.getResourceString("UIFactory.redoName"));
			}
		} catch(Exception ex) {}
	}

	/**
	 * Records the edit carried by the event in the undo manager
	 * and refreshes the undo/redo actions.
	 */
	public void undoableEditHappened(UndoableEditEvent e)
	{
		// Without a manager the edit is dropped and nothing is refreshed.
		if (getUndoManager() == null) return;
		getUndoManager().addEdit(e.getEdit());
		updateUndoRedoState();
	}

	/**
	 * Puts the toolbar north and the main component in the centre. A create method that returned
	 * null during initUI is called again here, because its field is still null.
	 */
	public JComponent createCenterComponent(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		JPanel centerComp = new JPanel(true);
		centerComp.setLayout(new BorderLayout());
		if (getToolBar() == null)
			setToolBar(createToolbar(rsTool, uiTool));
		if (getToolBar() != null)
			centerComp.add(getToolBar(), BorderLayout.NORTH);
		if (getMainComponent() == null)
			setMainComponent(createMainComponent(rsTool, uiTool));
		if (getMainComponent() != null)
			centerComp.add(getMainComponent(), BorderLayout.CENTER);
		return centerComp;
	}

	public void setCenterComponent(JComponent comp)
	{
		centerComponent = comp;
	}

	public JComponent getCenterComponent()
	{
		return centerComponent;
	}

	/**
	 * Split pane with an 8-pixel divider and one-touch expand arrows; the right split pane is
	 * built the same way.
	 */
	public JSplitPane createLeftSplitPane()
	{
		JSplitPane sp = new JSplitPane();
		sp.setDividerSize(8);
		sp.setOneTouchExpandable(true);
		return sp;
	}

	public void setLeftSplitPane(JSplitPane sp)
	{
		leftSplitPane = sp;
	}

	public JSplitPane getLeftSplitPane()
	{
		return leftSplitPane;
	}

	public JSplitPane createRightSplitPane()
	{
		JSplitPane sp = new JSplitPane();
		sp.setDividerSize(8);
		sp.setOneTouchExpandable(true);
		return sp;
	}

	public void setRightSplitPane(JSplitPane sp)
	{
		rightSplitPane = sp;
	}

	public JSplitPane getRightSplitPane()
	{
		return rightSplitPane;
	}

	/**
	 * Top goes north, bottom south and the centre panel in the middle; parts still missing are
	 * created first, so null-returning create methods run again.
	 */
	public JComponent createMainComponent(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		JPanel mainComp = new JPanel(true);
		mainComp.setLayout(new BorderLayout());
		if (getCenterPanel() == null)
			setCenterPanel(createCenterPanel(rsTool, uiTool));
		if (getTopComponent() == null)
			setTopComponent(createTopComponent(rsTool, uiTool));
		if (getBottomComponent() == null)
			setBottomComponent(createBottomComponent(rsTool, uiTool));
		if (getTopComponent() != null)
			mainComp.add(getTopComponent(), BorderLayout.NORTH);
		if (getBottomComponent() != null)
			mainComp.add(getBottomComponent(), BorderLayout.SOUTH);
		if (getCenterPanel() != null)
			mainComp.add(getCenterPanel(), BorderLayout.CENTER);
		return mainComp;
	}

	public void setMainComponent(JComponent comp)
	{
		mainComponent = comp;
	}

	public JComponent getMainComponent()
	{
		return mainComponent;
	}

	/**
	 * Ensures main, left and right exist, then lets updateCenterPanel arrange them in the new
	 * pane; at first build this is what gives the centre panel its content, because
	 * updateCenterPanel ignores a null pane.
	 */
	public JComponent createCenterPanel(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		JPanel pane = new JPanel (true);
		pane.setLayout(new BorderLayout());
		if (getMainPanel() == null)
			setMainPanel(createMainPanel(rsTool, uiTool));
		if (getLeftComponent() == null)
			setLeftComponent(createLeftComponent(rsTool, uiTool));
		if (getRightComponent() == null)
			setRightComponent(createRightComponent(rsTool, uiTool));
		updateCenterPanel(pane);
		return pane;
	}

	/**
	 * Rebuilds the pane from scratch, reusing split panes once created. With both split modes and
	 * both sides, the right split pane holds the left split pane (left component beside main
	 * panel) and the right component. With a left split only, the right component goes EAST; with
	 * a right split only, the left goes WEST; with neither, main is centred between WEST and EAST.
	 */
	public void updateCenterPanel(JComponent pane)
	{
		if (pane == null) return;
		pane.removeAll();
		boolean useLeftSplit = useLeftSplitPane() && getLeftComponent() != null;
		boolean useRightSplit = useRightSplitPane() && getRightComponent() != null;
		JSplitPane lsp = null, rsp = null;
		if (useLeftSplit) {
			lsp = getLeftSplitPane();
			if (lsp == null) {
				lsp = createLeftSplitPane();
				setLeftSplitPane(lsp);
			}
			lsp.setLeftComponent(getLeftComponent());
			lsp.setRightComponent(getMainPanel());
		}
		if (useRightSplit) {
			rsp = getRightSplitPane();
			if (rsp == null) {
				rsp = createRightSplitPane();
				setRightSplitPane(rsp);
			}
			if (lsp != null) {
				rsp.setLeftComponent(lsp);
				rsp.setRightComponent(getRightComponent());
			} else {
				rsp.setLeftComponent(getMainPanel());
				rsp.setRightComponent(getRightComponent());
			}
		}
		// Showing flags are only set here, never cleared. For example, with only a left component
		// and default modes, the left split pane holds left and main and fills the centre, and
		// leftCompIsShowing becomes true.
		if (lsp != null) {
			if (rsp != null) {
				pane.add(rsp, BorderLayout.CENTER);
				rightCompIsShowing = true;
			} else {
				pane.add(lsp, BorderLayout.CENTER);
				if (getRightComponent() != null) {
					pane.add(getRightComponent(), BorderLayout.EAST);
					rightCompIsShowing = true;
				}
			}
			leftCompIsShowing = true;
		} else if (rsp != null) {
			pane.add(rsp, BorderLayout.CENTER);
			if (getLeftComponent() != null) {
				pane.add(getLeftComponent(), BorderLayout.WEST);
				leftCompIsShowing = true;
			}
			rightCompIsShowing = true;
		} else {
			if (getMainPanel() != null)
				pane.add(getMainPanel(), BorderLayout.CENTER);
			if (getLeftComponent() != null) {
				pane.add(getLeftComponent(), BorderLayout.WEST);
				leftCompIsShowing = true;
			}
			if (getRightComponent() != null) {
				pane.add(getRightComponent(), BorderLayout.EAST);
				rightCompIsShowing = true;
			}
		}

		validate();
		repaint();
	}

	public void setCenterPanel(JComponent comp)
	{
		centerPanel = comp;
	}

	public JComponent getCenterPanel()
	{
		return centerPanel;
	}

	/**
	 * Expects the centre panel, and in split mode the left split pane, to exist already from
	 * updateCenterPanel. If the right side is showing in a split pane, the left split pane is
	 * nested into it again; otherwise the left split pane itself fills the centre.
	 */
	public void showLeftComponent()
	{
		if (getLeftComponent() == null) return;
		if (useLeftSplitPane()) {
			JSplitPane lsp = getLeftSplitPane();
			lsp.setLeftComponent(getLeftComponent());
			lsp.setRightComponent(getMainPanel());
			if (useRightSplitPane() && getRightComponent() != null
					&& rightCompIsShowing) {
				JSplitPane rsp = getRightSplitPane();
				rsp.setLeftComponent(lsp);
				rsp.setRightComponent(getRightComponent());
				getCenterPanel().add(rsp, BorderLayout.CENTER);
			} else
				getCenterPanel().add(lsp, BorderLayout.CENTER);
		} else
			getCenterPanel().add(getLeftComponent(), BorderLayout.WEST);
		leftCompIsShowing = true;
		repaint();
	}

	/**
	 * When the right split pane is showing, the main panel replaces the left split pane inside it,
	 * which also takes the main panel out of the left split pane because a Swing component has one
	 * parent. Otherwise the left split pane is removed and the main panel returned to the centre.
	 */
	public void hideLeftComponent()
	{
		if (getLeftComponent() == null) return;
		if (useLeftSplitPane()) {
			JSplitPane lsp = getLeftSplitPane();
			if (useRightSplitPane() && getRightComponent() != null
					&& rightCompIsShowing) {
				JSplitPane rsp = getRightSplitPane();
				rsp.setLeftComponent(getMainPanel());
			} else {
				if (lsp != null)
					getCenterPanel().remove(lsp);
				if (getMainPanel() != null)
					getCenterPanel().add(getMainPanel(), BorderLayout.CENTER);
			}
		} else if (getLeftComponent() != null)
			getCenterPanel().remove(getLeftComponent());
		leftCompIsShowing = false;
		repaint();
	}

	public boolean isLeftComponentShowing()
	{
		return leftCompIsShowing;
	}

	/**
	 * Puts the right component into the right split pane beside the left split pane, if the left
	 * side shows in split mode, or else beside the main panel, and makes that split pane the
	 * centre; outside split mode it goes EAST.
	 */
	public void showRightComponent()
	{
		if (getRightComponent() == null) return;
		if (useRightSplitPane()) {
			JSplitPane rsp = getRightSplitPane();
			rsp.setRightComponent(getRightComponent());
			if (useLeftSplitPane() && getLeftComponent() != null
				&& leftCompIsShowing) {
				JSplitPane lsp = getLeftSplitPane();
				rsp.setLeftComponent(lsp);
			} else
				rsp.setLeftComponent(getMainPanel());
			getCenterPanel().add(rsp, BorderLayout.CENTER);
		} else
			getCenterPanel().add(getRightComponent(), BorderLayout.EAST);
		rightCompIsShowing = true;
		repaint();
	}

	/**
	 * Removes the right split pane and puts back what the centre held before it: the left split
	 * pane when the left side shows in split mode, else the main panel.
	 */
	public void hideRightComponent()
	{
		if (getRightComponent() == null) return;
		if (useRightSplitPane()) {
			JSplitPane rsp = getRightSplitPane();
			if (rsp != null)
				getCenterPanel().remove(rsp);
			if (useLeftSplitPane() && getLeftComponent() != null
					&& leftCompIsShowing)
				getCenterPanel().add(getLeftSplitPane(), BorderLayout.CENTER);
			else
				getCenterPanel().add(getMainPanel(), BorderLayout.CENTER);
		} else if (getRightComponent() != null)
			getCenterPanel().remove(getRightComponent());
		rightCompIsShowing = false;
		repaint();
	}

	public boolean isRightComponentShowing()
	{
		return rightCompIsShowing;
	}

	public JComponent createMainPanel(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		JPanel pane = new JPanel (true);
		pane.setLayout(new BorderLayout());
		return pane;
	}

	/**
	 * This setter and the left and right ones rebuild the centre panel immediately, so replacing
	 * any of those components after startup re-lays the layout.
	 */
	public void setMainPanel(JComponent comp)
	{
		mainPanel = comp;
		updateCenterPanel(getCenterPanel());
	}

	public JComponent getMainPanel()
	{
		return mainPanel;
	}

	public JComponent createLeftComponent(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		return null;
	}

	public void setLeftComponent(JComponent comp)
	{
		leftComponent = comp;
		updateCenterPanel(getCenterPanel());
	}

	public JComponent getLeftComponent()
	{
		return leftComponent;
	}

	public JComponent createRightComponent(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		return null;
	}

	public void setRightComponent(JComponent comp)
	{
		rightComponent = comp;
		updateCenterPanel(getCenterPanel());
	}

	public JComponent getRightComponent()
	{
		return rightComponent;
	}

	public JComponent createTopComponent(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		return null;
	}

	public void setTopComponent(JComponent comp)
	{
		topComponent = comp;
	}

	public JComponent getTopComponent()
	{
		return topComponent;
	}

	public JComponent createBottomComponent(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		return null;
	}

	public void setBottomComponent(JComponent comp)
	{
		bottomComponent = comp;
	}

	public JComponent getBottomComponent()
	{
		return bottomComponent;
	}

	/**
	 * Menus come from the menubar description registered by initMenusDesc, which must therefore
	 * run first; the F10 keyboard action is then unregistered from the bar.
	 */
	public JBMenuBar createMenubar(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		JBMenuBar mb = createNewMenubar(rsTool, uiTool);
		mb.createMenus(uiTool.getMenuString("menubar"));
		mb.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0));
		return mb;
	}

	public JBMenuBar createNewMenubar(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		return new JBMenuBar(rsTool, uiTool);
	}

	public void setMenuBar(JBMenuBar mb)
	{
		menuBar = mb;
	}

	public JBMenuBar getMenuBar()
	{
		return menuBar;
	}

	/**
	 * Removes the menubar from this panel but keeps it in the field, so getMenuBar still returns
	 * it; removeToolBar and removeStatusBar behave the same way.
	 */
	public void removeMenuBar()
	{
		if (getMenuBar() != null)
			remove(getMenuBar());
	}

	/**
	 * Returns null when no toolbar description is registered; whether the bar can float comes from
	 * hasToolbarFloatable.
	 */
	public JBToolBar createToolbar(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		if (uiTool.getToolString("toolbar") == null) return null;
		JBToolBar tb = createNewToolbar(rsTool, uiTool);
		tb.createTools(uiTool.getToolString("toolbar"));
		return tb;
	}

	public JBToolBar createNewToolbar(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		return new JBToolBar(rsTool, uiTool, hasToolbarFloatable());
	}

	public void setToolBar(JBToolBar tb)
	{
		toolBar = tb;
	}

	public JBToolBar getToolBar()
	{
		return toolBar;
	}

	public void removeToolBar()
	{
		if (getToolBar() != null && getCenterComponent() != null)
			getCenterComponent().remove(getToolBar());
	}

	/**
	 * Swaps toolbars at the top of the centre component; passing null only removes the old one.
	 */
	public void addToolBar(JBToolBar tb)
	{
		removeToolBar();
		setToolBar(tb);
		if (getToolBar() != null && getCenterComponent() != null)
			getCenterComponent().add(getToolBar(), BorderLayout.NORTH);
	}

	public JBStatusBar createStatusbar()
	{
	  return new JBStatusBar(true);
	}

	public void setStatusBar(JBStatusBar sb)
	{
		statusBar = sb;
	}

	public JBStatusBar getStatusBar()
	{
		return statusBar;
	}

	public void removeStatusBar()
	{
		if (getStatusBar() != null)
			remove(getStatusBar());
	}

	/**
	 * No popup is built unless the tools builder holds a popup description.
	 */
	protected JBPopupMenu createPopup(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool)
	{
		if (uiTool.getMenuString("popup") == null) return null;
		JBPopupMenu popupMenu = new JBPopupMenu(rsTool, uiTool);
		popupMenu.createPopup("popup");
		return popupMenu;
	}

	public void setPopup(JBPopupMenu p)
	{
		popup = p;
	}

	public JPopupMenu getPopup()
	{
		return popup;
	}

	public Action getAction(String cmd)
	{
		return getToolsBuilder().getAction(cmd);
	}

	/**
	 * Updates the builder and rebinds the command in the menubar and toolbar, so every item for
	 * that command uses the new action object.
	 */
	public void setAction(String cmd, Action act)
	{
		getToolsBuilder().setAction(cmd, act);
		if (getMenuBar() != null)
			getMenuBar().setAction(cmd, act);
		if (getToolBar() != null)
			getToolBar().setAction(cmd, act);
	}

	public JBApplication getParentApp()
	{
		return parentApp;
	}

	/**
	 * Null for a top-level application or when the parent does not flag the command as shared.
	 */
	public Action getParentSharedAction(String cmd)
	{
		if (parentApp == null) return null;
		return parentApp.getSharedAction(cmd);
	}

	public boolean isParentSharedAction(String cmd)
	{
		if (parentApp == null) return false;
		return parentApp.isSharedAction(cmd);
	}

	/**
	 * Returns this application's registered action only while its flag is TRUE.
	 */
	public Action getSharedAction(String cmd)
	{
		if (isSharedAction(cmd))
			return getAction(cmd);
		return null;
	}

	public boolean isSharedAction(String cmd)
	{
		Boolean bool = sharedActions.get (cmd);
		return (bool != null && bool.booleanValue());
	}

	protected void addSharedAction(String cmd)
	{
		sharedActions.put(cmd, Boolean.TRUE);
	}

	/**
	 * FALSE and removal have the same effect on isSharedAction: either stops children from reusing
	 * the action.
	 */
	protected void disableSharedAction(String cmd)
	{
		sharedActions.put(cmd, Boolean.FALSE);
	}

	protected void removeSharedAction(String cmd)
	{
		sharedActions.remove(cmd);
	}

	public HashMap<String, Boolean> getSharedActions()
	{
		return sharedActions;
	}

	public String getHelpsetName()
	{
		return null;
	}

	public JFrame getJFrame()
	{
		return UIFactory.GetJFrame(this);
	}

	public Dialog getDialog()
	{
		return UIFactory.GetDialog(this);
	}

	/**
	 * Builds '<prefix>.properties', adding the dot only when missing: 'app' and 'app.' both give
	 * 'app.properties', and a null prefix gives null.
	 */
	public String getDefaultPropertiesFileName()
	{
		if (getPrefix() == null) return null;
		StringBuffer buff = new StringBuffer(getPrefix());
		if (!getPrefix().endsWith("."))
			buff.append(".");
		buff.append("properties");
		return buff.toString();
	}

	/**
	 * The status methods do nothing, or return null, when there is no status bar.
	 */
	public void setStatus(String text)
	{
		if (getStatusBar() != null)
			getStatusBar().setStatus(text);
	}

	public String getStatus()
	{
		if (getStatusBar() != null)
			return getStatusBar().getStatus();
		return null;
	}

	public void setStatusIcon(Icon icon)
	{
		if (getStatusBar() != null)
			getStatusBar().setIcon(icon);
	}

	public Icon getStatusIcon()
	{
		if (getStatusBar() != null)
			return getStatusBar().getIcon();
		return null;
	}

	public void setStatusIconPos(String pos)
	{
		if (getStatusBar() != null)
			getStatusBar().setIconPos(pos);
	}

	public String getStatusIconPos()
	{
		if (getStatusBar() != null)
			return getStatusBar().getIconPos();
		return null;
	}

	/**
	 * One updater shared by every instance in the JVM; the flag, read and written under the class
	 * lock, marks construction in progress.
	 */
	protected static JBUpdater jbUpdater;
	protected static boolean creatingJbUpdater = false;

	/**
	 * Posts a task to the event thread that starts a background thread to build the updater, so
	 * construction never runs on the event thread.
	 */
	protected void createJBUpdaterThread() {
		Runnable runnable = new Runnable() {
			public void run() {
				Thread thread = new Thread() {
					public void run() {
						createJBUpdater();
					}
				};
				thread.start();
			}
		};
		SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Builds the updater at most once per JVM: the check and the assignment happen under the class
	 * lock, and version and updater are disabled while it is built and re-enabled after. A caller
	 * waiting on the lock then finds jbUpdater already set.
	 */
	protected void createJBUpdater() {
		synchronized (JBApplication.class) {
			if (jbUpdater == null && !creatingJbUpdater) {
				creatingJbUpdater = true;
				try { getAction("version").setEnabled(false); } catch (Exception e) { }
				try { getAction("updater").setEnabled(false); } catch (Exception e) { }
				jbUpdater = new JBUpdater(this, getPrefsModel(), null);
				creatingJbUpdater = false;
				try { getAction("version").setEnabled(true); } catch (Exception e) { }
				try { getAction("updater").setEnabled(true); } catch (Exception e) { }
			}
		}
	}

	/**
	 * Shows a progress dialog, then builds the updater on a background thread reached through the
	 * event thread. When it is done, back on the event thread, the dialog is hidden and the
	 * requested step runs: 'version' opens the version browser, 'update' checks for a newer
	 * version, and any other value only hides the dialog.
	 */
	private void createJBUpdater(final String what) {
		String progressLabel = UIFactory.getResourceString("UIFactory.labelAnalyseVersion");
		String progressTitle = UIFactory.getResourceString("UIFactory.titleAnalyseVersion");
		Dialog parentDlog = getDialog();
		final ProgressDlog progressDlog;
		if (parentDlog != null)
			progressDlog = new ProgressDlog(parentDlog, progressTitle, progressLabel);
		else
			progressDlog = new ProgressDlog(getJFrame(), progressTitle, progressLabel);
		Thread runner = new Thread() {
			public void run() {
				Runnable runnable = new Runnable() {
					public void run() {
						Thread thread = new Thread() {
							public void run() {
								createJBUpdater();
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										progressDlog.setVisible(false);
										if ("version".equals(what))
											showVersionDlog();
										else if ("update".equals(what))
											doCheckVersion();
									}
								});
							}
						};
						thread.start();                  
					}
				};
				SwingUtilities.invokeLater(runnable);
			}
		};
		// The dialog is made visible before the runner starts, so it is already up when the
		// updater work begins.
		progressDlog.setVisible(true);
		runner.start();
	}

	public JBUpdater getJBUpdater()
	{
		return jbUpdater;
	}

	/**
	 * Builds the updater first when none exists yet; the browser then appears asynchronously once
	 * building ends.
	 */
	private void showVersion()
	{
		if (getJBUpdater() == null)
			createJBUpdater("version");
		else
			showVersionDlog();
	}

	/**
	 * The version browser is created once, under a wait cursor, and reused. Inside a dialog it is
	 * shown in a JBPrefs dialog with a minimum size of 800 by 600; otherwise one frame is created
	 * on first use and, on each call, restored to normal state and brought to the front.
	 */
	private void showVersionDlog()
	{
		if (jbVersionBrowser == null) {
			Cursor c = getCursor();
			setCursor(UIConstant.waitCursor);
			jbVersionBrowser = new JBVersionBrowserEmbedded(getPrefsModel(), getJBUpdater());
			setCursor(c);
		}

		String title = UIFactory.getResourceString("UIFactory.titleYourVersion");
		Dialog parentDlog = getDialog();		
		if (parentDlog != null)
		{
			JPanel p = new JPanel(new BorderLayout());
			p.setBorder(UIConstant.emptyBorder5);
			p.add(jbVersionBrowser, BorderLayout.CENTER);
			int whatBtn = 1;
			JBPrefs dlog = new JBPrefs(parentDlog, title, true, whatBtn, null);
			dlog.setButtonText(1, "Fermer");
			dlog.setMainPanel(p);
			UIFactory.SetMinimumSize(dlog, 800, 600);
			UIFactory.CenterDialog(dlog.getOwner(), dlog);
			dlog.setVisible(true);
		} else {
			if (versionFrame == null) {
				JFrame frame = new JFrame(title);
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frame.setContentPane(jbVersionBrowser);
	  			frame.setSize(800, 600);
	  			UIFactory.CenterDialog(getJFrame(), frame);
	  			versionFrame = frame;
			}
			versionFrame.setExtendedState(JFrame.NORMAL);
			versionFrame.setVisible(true);
			versionFrame.toFront();
		}
	}

	/**
	 * Same pattern as showVersion, but ends in a version check instead of the browser.
	 */
	private void updater()
	{
		if (getJBUpdater() == null)
			createJBUpdater("update");
		else
			doCheckVersion();
	}
	
	private void doCheckVersion()
	{
		if (getJBUpdater() != null)
			getJBUpdater().doCheckVersion();
	}

	public void doDelete()
	{
	}

	public void doSelectAll()
	{
	}

	public void showAbout()
	{
	}

	public void doPrint()
	{
	}

	/**
	 * exit calls System.exit only when this returns true.
	 */
	public boolean doSystemExit()
	{
		return true;
	}

	public void cleanupBeforeExit()
	{
	}

	public boolean needSaving()
	{
		return false;
	}

	public boolean confirmClosing()
	{
		return true;
	}

	/**
	 * Stops only when there is unsaved work and confirmClosing refuses; otherwise preferences are
	 * stored and the enclosing dialog, or failing that the frame, is hidden but not disposed.
	 */
	public boolean close()
	{
		if (needSaving() && !confirmClosing())
			return false;

		savePreferences();
		Dialog dlg = getDialog();
		if (dlg != null)
			dlg.setVisible(false);
		else if (getJFrame() != null)
			getJFrame().setVisible(false);
		return true;
	}

	/**
	 * Proceeds only when close succeeds. Preferences are stored a second time after
	 * cleanupBeforeExit, so anything it changes is written too; the frame is disposed before
	 * System.exit(0), which runs the shutdown hook and so removes the lock file.
	 */
	public void exit()
	{
		if (close()) {
			cleanupBeforeExit();
			savePreferences();
			if (getJFrame() != null)
				getJFrame().dispose();
			if (doSystemExit())
				System.exit(0);
		}
	}

	/**
	 * Deletes this application's lock file; with a null or empty lock name nothing is done.
	 */
	public void shutdownHook() {
		UnlockTool(getLockName());
	}

	class ShutdownHook extends Thread {
    public void run() {
        shutdownHook();
    }
	}

	/**
	 * For prefs, the value adds 1 when the print menu exists and 8 when the font menu exists, the
	 * same values used for prsetup and the font commands; both give 9, and neither gives no dialog
	 * (null). Unknown commands also return null.
	 */
	public GeneralPreferences getPrefsDialog(String cmd)
	{
		GeneralPreferences gprefs = null;	      
		if (cmd.equals("jbfont") || cmd.equals("fontprefs"))
			gprefs = new GeneralPreferences(getPrefsModel(), getJFrame(), 8, false);
		else if (cmd.equals("prsetup"))
			gprefs = new GeneralPreferences(getPrefsModel(), getJFrame(), 1);
		else if (cmd.equals("prefs"))
		{
			int what = 0;
			if (hasPrintMenu())
				what += 1;
			if (hasFontMenu())
				what += 8;
			if (what > 0)
				gprefs = new GeneralPreferences(getPrefsModel(), getJFrame(), what, false);
		}
		return gprefs;
	}

	/**
	 * Shows the dialog at 800 by 680; nothing happens when getPrefsDialog returns null.
	 */
	public void showPrefs(String cmd)
	{
		GeneralPreferences gprefs = getPrefsDialog(cmd);
		if (gprefs != null) {
			gprefs.show(800, 680, true);
			gprefs = null;
		}
	}

	public void setPrefsModel(PrefsModel model)
	{
		prefsModel = model;
	}

	public PrefsModel getPrefsModel()
	{
		return prefsModel;
	}

	/**
	 * Writes divider locations and frame geometry under the prefix with a dot appended, so 'app'
	 * gives 'app.leftDividerLocation'. initialsize becomes '1' when the frame is maximized both
	 * ways and '-1' otherwise, which initFrameSize reads as maximize or as use the saved width and
	 * height. Nothing is stored without a model or with an empty prefix.
	 */
	public void updatePreferences()
	{
		PrefsModel prefsModel = getPrefsModel();
		if (prefsModel == null) return;
		String prefix = getPrefix();
		if (prefix == null || prefix.equals("")) return;

		if (!prefix.endsWith(".")) prefix = prefix + ".";
		if (getLeftSplitPane() != null) {
			try {
				int loc = getLeftSplitPane().getDividerLocation();
				getPrefsModel().setProperty(prefix + "leftDividerLocation", "" + loc);
			} catch (Exception e) {}
		}

		if (getRightSplitPane() != null) {
			try {
				int loc = (getRightSplitPane().getDividerLocation());
				getPrefsModel().setProperty(prefix + "rightDividerLocation", "" + loc);
			} catch (Exception e) {}
		}

		JFrame frame = UIFactory.GetJFrame(this);
		if (frame != null) {
			prefsModel.setProperty (prefix + "initialpos.x", "" + frame.getLocation().x);
			prefsModel.setProperty (prefix + "initialpos.y", "" + frame.getLocation().y);
			prefsModel.setProperty (prefix + "initialsize.width", "" + frame.getWidth());
			prefsModel.setProperty (prefix + "initialsize.height", "" + frame.getHeight());
			if ((frame.getExtendedState() & JFrame.MAXIMIZED_BOTH) == JFrame.MAXIMIZED_BOTH)
				prefsModel.setProperty(prefix + "initialsize", "1");
			else
				prefsModel.setProperty(prefix + "initialsize", "-1");
		}
	}

	/**
	 * Updates the values first, then writes the whole model with store.
	 */
	public void savePreferences()
	{
		if (getPrefsModel() != null) {
			updatePreferences();
			getPrefsModel().store();
		}
	}

	/**
	 * Returns one chooser per application, reset on every call: no accept-all filter, no filters,
	 * no selection and single selection, so callers add their own filters after the call.
	 */
	public JBFileChooser getSharedFileChooser()
	{
		if (sharedFileChooser == null)
			sharedFileChooser = UIFactory.getJBFileChooser();
		sharedFileChooser.setAcceptAllFileFilterUsed(false);
		sharedFileChooser.resetChoosableFileFilters();
		sharedFileChooser.setSelectedFile(null);
		sharedFileChooser.setMultiSelectionEnabled(false);
		return sharedFileChooser;
	}

	/**
	 * Any value other than 'bold', including null, selects plain.
	 */
	public void setFontStyle(String style)
	{
		if ("bold".equals(style)) setFontStyle(Font.BOLD); else setFontStyle(Font.PLAIN); 
	}

	/**
	 * Only a style of exactly BOLD gives 'bold'; italic or bold italic give 'plain'.
	 */
	public String getFontStyle()
	{
		int style = getFont().getStyle();
		if (style == Font.BOLD)
			return "bold";
		else
			return "plain";
	}

	/**
	 * Text that is not an integer is ignored and the size stays as it was.
	 */
	public void setFontSize(String size)
	{
		try { setFontSize(Integer.parseInt(size));} catch (Exception ex) {}
	}

	public int getFontSize()
	{
		return getFont().getSize();
	}

	/**
	 * Empty font hooks for subclasses; zoomIn, zoomOut and FontAction all change fonts only
	 * through them.
	 */
	public void setFont(String fontName)
	{
	}

	public void setFontStyle(int style)
	{
	}

	public void setFontSize(int size)
	{
	}

	/**
	 * Grows by one point from the size of this panel's current font.
	 */
	public void zoomIn()
	{
		setFontSize(getFontSize() + 1);
	}

	/**
	 * Shrinks by one only while the result stays above 1: from 3 it goes to 2, and from 2 it stays
	 * at 2.
	 */
	public void zoomOut()
	{
		int size = getFontSize() - 1;
		if (size > 1)
			setFontSize(size);
	}

	/**
	 * Prefix for preference keys and the properties file name; null or empty means
	 * updatePreferences stores nothing.
	 */
	public abstract String getPrefix();

	public abstract String getApplicationName();

	public abstract ImageIcon getSmallIcon();

	public abstract ImageIcon getLargeIcon();

	/**
	 * Default null means no lock file and no single-instance check.
	 */
	public String getLockName()
	{
		return null;
	}

	public String getDescription()
	{
		return null;
	}

	/**
	 * Routes font commands by action command: jbfontsize takes the size from the clicked button's
	 * text, othersize takes a size string from UIFactory.otherSize starting at the current size,
	 * and a command starting with 'name.' passes the rest to setFont, so 'name.Serif' gives
	 * 'Serif'.
	 */
	public class FontAction extends JBAbstractAction
	{
		public FontAction(String name)
		{
			super(name, JBApplication.this);
		}

		public void actionPerformed(ActionEvent ae)
		{
			String cmd=ae.getActionCommand();
			AbstractButton item = (AbstractButton) ae.getSource();
			if (cmd.equals("jbfontsize"))
				setFontSize(item.getText());
			else if (cmd.equals("plain")) 
				setFontStyle("plain");
			else if (cmd.equals("bold")) 
				setFontStyle("bold");
			else if (cmd.equals("othersize")) {
				// Any failure while getting the other size leaves the font unchanged.
				try {
					String size = UIFactory.otherSize(JBApplication.this, fontSizeList, "" + getFontSize());
					setFontSize(size);
				} catch (Exception ex) {}
			} else if (cmd.equals("zoomin")) {
				zoomIn();
			}
			else if (cmd.equals("zoomout")) {
				zoomOut();
			}
			else if (cmd.startsWith("name.")) {
				try {
					setFont(cmd.substring(5));
				} catch (Exception ex) {}
			}
		}
	}

	/**
	 * version shows the version browser and updater runs the version check; each builds the shared
	 * updater first when none exists.
	 */
	class VersionAction extends JBAbstractAction
	{
		public VersionAction(String name)
		{
			super(name, JBApplication.this);
		}

		public void actionPerformed(ActionEvent ae)
		{
			String cmd = ae.getActionCommand();
			if (cmd.equals("version"))
				showVersion();
			else if (cmd.equals("updater"))
				updater();
		}
	}

	// Locking utility functions

	public static boolean LockTool(String lockName) throws IOException
	{
		// Empty names succeed without any file. The lock is '<name>.lck' in the user directory: if
		// it already exists another holder is assumed and false is returned; if createNewFile
		// still finds it present after that check, an IOException is thrown.
		if (UIFactory.isEmptyString(lockName)) return true;
		File dir = UIFactory.getZenvizoUserDirectory();
		File lockFile = new File(dir, lockName + ".lck");
		if (lockFile.exists()) return false;
		if (!lockFile.createNewFile())
			throw new IOException(UIFactory.ParamString(UIFactory.getResourceString("UIFactory.error004"), lockFile.getAbsolutePath()));
		return true;
	}

	/**
	 * A failed deletion is ignored.
	 */
	public static void UnlockTool(String lockName)
	{
		if (UIFactory.isEmptyString(lockName)) return;
		File dir = UIFactory.getZenvizoUserDirectory();
		File lockFile = new File(dir, lockName + ".lck");
		lockFile.delete();
	}

	// UI utility functions

	public static void showWarning(Component parent, String message)
	{
		UIFactory.WarningBox(parent, UIFactory.getResourceString("UIFactory.warning"), message);
	}

	public static void showWarning(Component parent, String[] message)
	{
		UIFactory.WarningBox(parent, UIFactory.getResourceString("UIFactory.warning"), message);
	}

	public static void showError(Component parent, Object message)
	{
		UIFactory.AlertBox(parent, UIFactory.getResourceString("UIFactory.error"), message);
	}

	public static void showError(Component parent, Object[] message)
	{
		UIFactory.AlertBox(parent, UIFactory.getResourceString("UIFactory.error"), message);
	}

	public static void showError(Component parent, Object message, Throwable th)
	{
		UIFactory.ExceptionBox(parent, UIFactory.getResourceString("UIFactory.error"), message, th);
	}

	public static void showError(Component parent, Object[] message, Throwable th)
	{
		UIFactory.ExceptionBox(parent, UIFactory.getResourceString("UIFactory.error"), message, th);
	}

	/**
	 * Tests comp itself first, then each ancestor in turn, returning the nearest JBApplication or
	 * null.
	 */
	public static JBApplication getFirstParentJBApplication(Component comp)
	{
		if (comp == null) return null;

		Component parent = comp;
		do {
			if (parent instanceof JBApplication)
				return (JBApplication) parent;
			parent = parent.getParent();
		} while (parent != null);
		return null;
	}

	// Allow simple application execution

	public static JBGetopt getGetopt(String optionString)
	{
		return getGetopt(optionString, usage);
	}

	/**
	 * Adds the property-file and look-and-feel options to the given option string and sets the
	 * usage lines printed on bad input.
	 */
	public static JBGetopt getGetopt(String optionString, String[] usageLines)
	{
		JBGetopt getopt = new JBGetopt(optionString);
		getopt.setUsage(usageLines);
		JBGetopt.addPropFileOptions(getopt);
		JBGetopt.addLookAndFeelOptions(getopt);
		return getopt;
	}

	public static Properties createSessionProperties()
	{
		return new Properties();
	}

	/**
	 * Copies option values into the session properties: p to propfile, l to locale, t to theme,
	 * laf and lnf to lnf, font to font.style, skipping empty values. lnf is read after laf, so it
	 * wins when both are given. The d option sets the debugApp system property and, with a value,
	 * redirects output through Utility.SetOutput; a null props argument gets a new Properties.
	 */
	public static Properties parseDefaultArguments(JBGetopt getopt, String[] args, Properties props) throws Exception
	{
		Properties sessionProps;

		if (props == null)
			sessionProps = createSessionProperties();
		else
			sessionProps = props;

		// Parse errors propagate to the caller; main catches IllegalArgumentException to print the
		// usage.
		getopt.parseArgs(args);

		String arg;
		arg = getopt.getValue("p");
		if (!UIFactory.isEmptyString( arg))
			sessionProps.setProperty("propfile", arg);

		arg = getopt.getValue("l");
		if (!UIFactory.isEmptyString( arg))
			sessionProps.setProperty("locale", arg);

		arg = getopt.getValue("t");
		if (!UIFactory.isEmptyString( arg))
			sessionProps.setProperty("theme", arg);

		arg = getopt.getValue("laf");
		if (!UIFactory.isEmptyString(arg))
			sessionProps.setProperty("lnf", arg);

		arg = getopt.getValue("lnf");
		if (!UIFactory.isEmptyString(arg))
			sessionProps.setProperty("lnf", arg);

		arg = getopt.getValue("font");
		if (!UIFactory.isEmptyString(arg))
			sessionProps.setProperty("font.style", arg);

		if (getopt.isPresent("d")) {
			System.setProperty("debugApp", "true");
			arg = getopt.getValue("d");
			if (!UIFactory.isEmptyString(arg))
				Utility.SetOutput( arg);
		}

		return sessionProps;
	}

	/**
	 * Look and feel defaults to 'tiny' when unset, and the plain-font flag is true only when
	 * font.style equals 'plain' ignoring case. The locale is split on underscores: 'fr_CA' gives
	 * Locale('fr','CA',''), 'en' gives Locale('en','',''), parts beyond three are ignored, and any
	 * failure keeps the current default.
	 */
	public static void initLookAndFeel(PrefsModel prefsModel)
	{
		String landf = prefsModel.getProperty("lnf");
		if (UIFactory.isEmptyString(landf)) landf = "tiny";
		String theme = prefsModel.getProperty("theme");
		String fontStyle = prefsModel.getProperty("font.style");
		UIFactory.SetLookAndFeel(landf, theme, "plain".equalsIgnoreCase(fontStyle));

		String locale = prefsModel.getProperty("locale");
		if (!UIFactory.isEmptyString(locale)) {
			try {
				String[] parts = UIFactory.tokenize(locale, "_");
				Locale loc;
				if (parts.length >= 3)
					loc = new Locale(parts[0], parts[1],parts[2]);
				else if (parts.length == 2)
					loc = new Locale(parts[0],parts[1],"");
				else
					loc = new Locale(parts[0], "", "");
				Locale.setDefault(loc);
			} catch (Exception ex) {/* use default*/ }
		}
	}
	
	/**
	 * A missing model is replaced by an empty one, so only the defaults apply.
	 */
	public static void initFrameSize(JBApplication appli, JFrame frame) {
		PrefsModel prefsModel;
		if (appli.getPrefsModel() == null)
			prefsModel = new PrefsModel();
		else {
			prefsModel = appli.getPrefsModel();
		}
		initFrameSize(prefsModel, appli.getPrefix(), frame);
	}
	
	/**
	 * The model prefix is switched to the application prefix, with a dot added, while the size
	 * keys are read, and restored at the end. initialsize 1 maximizes and 0 iconifies, each also
	 * setting an optimal size of 0.875; an absent or negative value becomes 0.875. Saved width and
	 * height win when both are positive, clamped to the screen: 1200 by 900 on a 1024 by 768
	 * screen gives 1024 by 768.
	 */
	public static void initFrameSize(PrefsModel prefsModel, String prefix, JFrame frame) {
		String oldPrefix = prefsModel.getPrefix();
		if (UIFactory.isEmptyString(prefix))
			prefsModel.setPrefix(null);
		else if (prefix.endsWith("."))
			prefsModel.setPrefix(prefix);
		else
			prefsModel.setPrefix(prefix + ".");
		float ratio = prefsModel.getFloatValue("initialsize" , 0.875f);
		if (ratio < 0) ratio = 0.875f; // default: nearly full screen
		int iwidth = prefsModel.getIntValue("initialsize.width" , 0);
		int iheight = prefsModel.getIntValue("initialsize.height" , 0);
		int ix = prefsModel.getIntValue("initialpos.x" , -1);
		int iy = prefsModel.getIntValue("initialpos.y" , -1);
		Dimension screenSize = frame.getToolkit().getScreenSize();
		if (ratio == 1 || ratio == 0) {
			if (ratio == 1)
				frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
			else
				frame.setExtendedState(JFrame.ICONIFIED);
			UIFactory.SetOptimalSize(frame, 0.875f);
		} else {
			if (iwidth > 0 && iheight > 0) {
				iwidth = Math.min(iwidth, screenSize.width);
				iheight = Math.min(iheight, screenSize.height);
				frame.setSize(iwidth, iheight);
			} else
				UIFactory.SetOptimalSize(frame, ratio);
		}

		// The frame is centred first; saved x and y replace the centred coordinates only when
		// positive and more than 10 pixels inside the screen width or height, so x=0 keeps the
		// centred x.
		UIFactory.CenterDialog(null, frame);
		if (ix > 0 && ix < screenSize.width - 10)
			frame.setLocation(ix, frame.getLocation().y);
		if (iy > 0 && iy < screenSize.height - 10)
			frame.setLocation(frame.getLocation().x, iy);
		prefsModel.setPrefix(oldPrefix);
	}

	/**
	 * Failures from the title or icon, such as a null small icon, are swallowed so a frame with
	 * the application as content pane is always returned.
	 */
	public static JFrame getFrame(final JBApplication appli)
	{
		JFrame frame = new JFrame();
 		try { frame.setTitle(appli.getApplicationName()); } catch (Exception ex) {}
 		try { frame.setIconImage(appli.getSmallIcon().getImage()); } catch (Exception ex) {}
 		frame.setContentPane(appli);
		return frame;
 	}

	/**
	 * Compares specification version strings as text and exits with status 1 below '1.5', for
	 * example for '1.4'.
	 */
	public static void checkJavaVersion()
	{ 
		String vers = System.getProperty("java.specification.version");
		if (vers.compareTo("1.5") < 0) {
			System.err.println("!!!WARNING: This program needs to be run with a 1.5 or higher version Virtual Machine !!!");
			System.exit(1);
		}
	}

	/**
	 * Runs a test window: parses options into session properties, loads the optional property
	 * file, applies look and feel, builds an anonymous application whose null prefix means no
	 * layout is saved, sizes the frame and routes closing through AppCloser. Bad options print the
	 * message and usage and exit with -2; any other failure is printed.
	 */
	public static void main(String args[])
	{
		try {
			checkJavaVersion();
			JBGetopt getopt = getGetopt("mapper", usage);
			try {
				Properties sessionProps = parseDefaultArguments(getopt, args, null);
				File propFile = null;
				String prop = sessionProps.getProperty("propfile");
				if (!UIFactory.isEmptyString(prop))
					propFile = new File(prop);
				PrefsModel prefsModel = new PrefsModel(propFile, null, (String[]) null);
				prefsModel.setSessionProperties(sessionProps);
				JBApplication.initLookAndFeel(prefsModel);

				JBApplication app = new JBApplication(prefsModel, true) {
					public ImageIcon getLargeIcon() { return null; }
					public ImageIcon getSmallIcon() { return null; }
					public String getApplicationName() { return "Zenvizo Test Application"; }
					public String getPrefix() { return null; }
					public boolean confirmClosing() { return true; }
				};
				JFrame frame = JBApplication.getFrame(app);
				initFrameSize(app, frame);
				// The frame itself ignores the close button; the AppCloser listener added next
				// handles the close request.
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

	/**
	 * A modeless, fixed-size 400x120 dialog that the user cannot close. It is hidden on the
	 * event dispatch thread once construction finishes.
	 */
	class ProgressDlog extends JDialog
	{
		ProgressDlog(Dialog dlog, String title, String label)
		{
			super(dlog);
			initialize(title, label);
		}

		ProgressDlog(Frame frame, String title, String label)
		{
			super(frame);
			initialize(title, label);
		}

		/**
		 * Builds an indeterminate progress bar showing the label text, with the title repeated in
		 * a centred label above it, and centres the window on its owner.
		 */
		void initialize(String title, String label)
		{
			JProgressBar progressBar = new JProgressBar();	
			progressBar.setBorder(new LineBorder(getBackground().darker()));
			progressBar.setAlignmentX(0.5f);
			progressBar.setAlignmentY(0.5f);
			progressBar.setValue(0);
			progressBar.setStringPainted(true);
			progressBar.setString(label);
			progressBar.setIndeterminate(true);

			JPanel pane = new JPanel();
			pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
			pane.setBorder(new EmptyBorder(15,15,15,15));
			Border border = new CompoundBorder(UIConstant.compBorder, new EmptyBorder(15,15,15,15));
			pane.setBorder(border);
			JLabel lab = UIFactory.CreateLabel(title);
			lab.setAlignmentX(0.5f);
			lab.setAlignmentY(0.5f);
			lab.setHorizontalAlignment(SwingConstants.CENTER);
			pane.add(lab);
			pane.add(Box.createVerticalStrut(5));
			pane.add(progressBar);
			setContentPane(pane);
			setTitle(title);
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			setResizable(false);
			UIFactory.SetMiniMaxiSize(this, 400, 120, 400, 120);
			UIFactory.CenterDialog(getOwner(), this);
		}
	}

}
