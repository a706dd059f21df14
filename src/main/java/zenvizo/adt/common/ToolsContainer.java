package zenvizo.adt.common;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import zenvizo.ui.ButtonMenu;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBToolBar;
import zenvizo.ui.JPopupBtn;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIToolsBuilder;

/**
 * Manages a set of JBApplication and associated JMenuItem, JButton, ... A
 * JBFramework has a ToolsContainer.
 */
public class ToolsContainer {

	private JBFramework jbFramework;

	private ArrayList<String> keysList;

	private HashMap<String, JBApplication> toolsMap;

	private HashMap<String, ImageIcon> iconsMap;

	private HashMap<String, String> namesMap;

	private HashMap<String, Action> actionMap;

	private JMenu toolMenu;

	private JPopupBtn toolButton;

	private JPopupMenu toolPopup;

	private ButtonGroup btnGrp;

	private ButtonGroup popupBtnGrp;

	public ToolsContainer(JBFramework jbFramework) {

		this.jbFramework = jbFramework;

		btnGrp = new ButtonGroup();
		popupBtnGrp = new ButtonGroup();

		keysList = new ArrayList<String>();
		toolsMap = new HashMap<String, JBApplication>();
		iconsMap = new HashMap<String, ImageIcon>();
		namesMap = new HashMap<String, String>();
		actionMap = new HashMap<String, Action>();

		toolMenu = initToolMenu(jbFramework.getResourceTool(), jbFramework
				.getToolsBuilder());

		toolPopup = initToolPopup(jbFramework.getResourceTool(), jbFramework
				.getToolsBuilder());

		// The popup is built first so that initToolButton reuses it. If this call came earlier,
		// initToolButton would make its own popup, which line 70 would then replace, and the
		// button would show a popup that never receives tool items.
		toolButton = initToolButton(jbFramework.getResourceTool(), jbFramework
				.getToolsBuilder());

	}

	/**
	 * Adds a tool to the tool container
	 * 
	 * @param toolKey
	 *            String the tool key
	 * @param name
	 *            String the displayed name of the tool
	 * @param iconSmall
	 *            ImageIcon the icon registered for the tool
	 * @param iconLarge
	 *            ImageIcon the icon of the menu and popup items
	 */
	public void addToolDescription(String toolKey, String name,
			ImageIcon iconSmall, ImageIcon iconLarge) {
		addToolDescription(toolKey, name, iconSmall, iconLarge, null);
	}

	/**
	 * Adds a tool to the tool container
	 * 
	 * @param toolKey
	 *            String the tool key
	 * @param name
	 *            String the displayed name of the tool
	 * @param iconSmall
	 *            ImageIcon the icon registered for the tool
	 * @param iconLarge
	 *            ImageIcon the icon of the menu and popup items
	 * @param jb
	 *            JBApplication the tool
	 */
	public void addToolDescription(String toolKey, String name,
			ImageIcon iconSmall, ImageIcon iconLarge, JBApplication jb) {

		// Already present ?
		if (toolKey == null || keysList.contains(toolKey))
			return;

		keysList.add(toolKey);
		setDisplayName(toolKey, name);
		setIcon(toolKey, iconSmall);
		setTool(toolKey, jb);

		// One action is shared by the menu item and the popup item, so enabling or disabling it
		// through setToolDescription affects both. It starts enabled even when jb is null.
		SetToolAction action = new SetToolAction(toolKey);
		setAction(toolKey, action);

		// Each tool gets two separate item instances, because a Swing component can have only one
		// parent. Each instance goes into its own button group, so the menu and the popup each
		// keep their own single selection.
		JMenuItem mi = new JBFramework.ToolMenuItem(name, toolKey, action, iconLarge);
		btnGrp.add(mi);
		// Only the ButtonMenu style of button listens to items, and only to the menu-bar item, not
		// the popup item.
		if (toolButton instanceof ButtonMenu) {
			mi.addActionListener((ButtonMenu) toolButton);
		}

		// Add menu item
		getToolMenu().add(mi);

		// Add popup item
		mi = new JBFramework.ToolMenuItem(name, toolKey, action, iconLarge);
		popupBtnGrp.add(mi);
		getToolPopup().add(mi);

	}

	/**
	 * Unknown keys are ignored. A null jb disables the tool's action, which greys out both of its
	 * items.
	 */
	public void setToolDescription(String toolKey, JBApplication jb) {

		if (!keysList.contains(toolKey))
			return;

		// Change tool application
		setTool(toolKey, jb);

		// Enable or disable action
		getAction(toolKey).setEnabled(jb != null);

	}

	/**
	 * Removes a tool to the tool container
	 * 
	 * @param toolKey
	 *            String the tool key
	 */
	public void removeToolDescription(String toolKey) {

		if (toolKey == null)
			return;
		if (!keysList.contains(toolKey))
			return;

		// Items are found by display name, not by key, so the name is taken from namesMap before
		// the search. When several items share that text, the first one is removed.
		keysList.remove(toolKey);

		iconsMap.remove(toolKey);
		toolsMap.remove(toolKey);
		String name = namesMap.remove(toolKey);

		// Remove menu
		if (getToolMenu() != null) {
			// getItem returns null for the separator after the home item, hence the null check.
			int n = getToolMenu().getItemCount();
			for (int i = 0; i < n; i++) {
				JMenuItem mi = getToolMenu().getItem(i);
				if (mi != null) {
					if (mi.getText().equals(name)) {
						getToolMenu().remove(mi);
						if (toolButton instanceof ButtonMenu) {
							mi.removeActionListener((ButtonMenu) toolButton);
						}
						btnGrp.remove(mi);
						// n was read before removal, so the loop must stop here; continuing would
						// index past the shortened menu.
						break;
					}
				}
			}
		}

		// Remove popup
		if (getToolPopup() != null) {
			int n = getToolPopup().getComponentCount();
			for (int i = 0; i < n; i++) {
				Component c = getToolPopup().getComponent(i);
				if (c != null) {
					if (c instanceof JMenuItem) {
						JMenuItem mi = (JMenuItem) c;
						if (mi.getText().equals(name)) {
							// Removing by index also covers the separator, which is not a
							// JMenuItem and is skipped by the type check.
							getToolPopup().remove(i);
							popupBtnGrp.remove(mi);
							return;
						}
					}
				}
			}
		}

	}

	/**
	 * Returns null when the key has no name or no menu item shows that name. Matching is by text,
	 * so renaming a tool through setDisplayName after registration makes it unfindable here.
	 */
	public JMenuItem getToolMenuItem(String toolKey) {

		if (getToolMenu() == null) {
			return null;
		}
		String name = namesMap.get(toolKey);
		if (name == null) {
			return null;
		}
		int n = getToolMenu().getItemCount();
		for (int i = 0; i < n; i++) {
			JMenuItem mi = getToolMenu().getItem(i);
			if (mi != null) {
				if (mi.getText().equals(name)) {
					return mi;
				}
			}
		}
		return null;
	}

	public JMenuItem getPopupMenuItem(String toolKey) {

		if (getToolPopup() == null) {
			return null;
		}
		String name = namesMap.get(toolKey);
		if (name == null) {
			return null;
		}
		int n = getToolPopup().getComponentCount();
		for (int i = 0; i < n; i++) {
			Component c = getToolPopup().getComponent(i);
			if (c != null) {
				if (c instanceof JMenuItem) {
					JMenuItem mi = (JMenuItem) c;
					if (mi.getText().equals(name)) {
						return mi;
					}
				}
			}
		}
		return null;
	}	
	
	/**
	 * Gets a list of available keys.
	 * 
	 * @return ArrayList
	 */
	public ArrayList<String> getKeysList() {
		// This is the internal list itself, not a copy. Changing it changes which keys every
		// method here treats as registered.
		return keysList;
	}

	/**
	 * Gets an array of available keys.
	 * 
	 * @return String[]
	 */
	public String[] getKeys() {
		// A snapshot in registration order; later changes are not reflected.
		return keysList.toArray(new String[keysList.size()]);
	}

	/**
	 * Gets the icon related to a key.
	 * 
	 * @param key
	 *            String, the registered key
	 * @return ImageIcon
	 */
	public ImageIcon getIcon(String key) {
		return iconsMap.get(key);
	}

	/**
	 * Sets the icon related to a key.
	 * 
	 * @param key
	 *            String, the key
	 * @param icon
	 *            ImageIcon the icon
	 */
	public void setIcon(String key, ImageIcon icon) {
		iconsMap.put(key, icon);
	}

	/**
	 * Gets the name of a registered key.
	 * 
	 * @param key
	 *            String the registered key
	 * @return String
	 */
	public String getDisplayName(String key) {
		return namesMap.get(key);
	}

	/**
	 * Sets the display name related to a key.
	 * 
	 * @param key
	 *            String, the key
	 * @param name
	 *            the name of the tool
	 */
	public void setDisplayName(String key, String name) {
		namesMap.put(key, name);
	}

	/**
	 * Gets the action associated to a key.
	 * @param key String, the registered key
	 * @return Action
	 */
	public Action getAction(String key) {
		return actionMap.get(key);
	}

	/**
	 * Sets the action associated to a key.
	 * @param key String, the registered key
	 * @param a Action, the action
	 */
	public void setAction(String key, Action a) {
		actionMap.put(key,a);
	}
	
	/**
	 * Gets the jb component associated to a specified key.
	 * 
	 * @param key
	 *            String, the registered key
	 * @return JBApplication
	 */
	public JBApplication getTool(String key) {

		// Unknown keys throw, but a registered key with no application returns null.
		if (!keysList.contains(key)) {
			throw new IllegalArgumentException(key + " : Unknown tool");
		}

		return toolsMap.get(key);

	}

	/**
	 * Registers a tool.
	 * 
	 * @param key
	 *            String, the registered key
	 * @param jbApp
	 *            JBApplication, the jb application
	 */
	public void setTool(String key, JBApplication jbApp) {
		toolsMap.put(key, jbApp);
	}

	/**
	 * Gets an array of registered JBApplication.
	 * 
	 * @return JBApplication[]
	 */
	public JBApplication[] getTools() {
		// Entries follow registration order and may be null for tools added without an
		// application.
		JBApplication[] jb = new JBApplication[keysList.size()];
		for (int i = 0; i < keysList.size(); i++) {
			jb[i] = getTool(keysList.get(i));
		}
		return jb;
	}

	/**
	 * Initialization of the home button. This
	 * allows to alternate between different tools during application execution.
	 * 
	 * @param uiDefRsrc
	 * @param toolsBuilder
	 * @return JPopupBtn
	 */
	public JPopupBtn initToolButton(UIDefaultResourceTool uiDefRsrc,
			UIToolsBuilder toolsBuilder) {

		if (getToolPopup() == null) {
			toolPopup = initToolPopup(uiDefRsrc, toolsBuilder);
		}

		JPopupBtn btn;
		// Popup type 0 gives a small down-arrow button; any other value gives a "Tools"
		// ButtonMenu, which is the only kind that addToolDescription wires to item clicks.
		if (jbFramework.getToolPopupType() == 0) {
			btn = JBToolBar.createNewPopupBtn(true,
					UIConstant.smallDownArrowIcon, getToolPopup());
		}
		else {
			btn = new ButtonMenu("Tools", uiDefRsrc
					.getImageIcon("toolspopup24Icon"), getToolPopup(), false);
			((ButtonMenu)btn).setInitialBorder(UIConstant.loweredEtchedBorder);
		}

		return btn;

	}

	/**
	 * Gets the home button.
	 * 
	 * @return JPopupBtn
	 */
	public JPopupBtn getToolButton() {
		return toolButton;
	}

	/**
	 * Initialization of the home menu.
	 * 
	 * @param uiDefRsrc
	 * @param toolsBuilder
	 * @return JMenu
	 */
	public JMenu initToolMenu(UIDefaultResourceTool uiDefRsrc,
			UIToolsBuilder toolsBuilder) {
		// The home item and a separator always come first; tool items are appended after them.
		JMenu menu = new JMenu(jbFramework.getToolMenuName());
		JMenuItem item = UIFactory.CreateMenuItem(jbFramework.getHomeAction());
		menu.add(item);
		menu.addSeparator();
		return menu;
	}

	/**
	 * Gets the home menu.
	 * 
	 * @return JMenu
	 */
	public JMenu getToolMenu() {
		return toolMenu;
	}

	/**
	 * Initialization of the home popup.
	 * 
	 * @param uiDefRsrc
	 * @param toolsBuilder
	 * @return JPopupMenu
	 */
	public JPopupMenu initToolPopup(UIDefaultResourceTool uiDefRsrc,
			UIToolsBuilder toolsBuilder) {
		JPopupMenu popup = new JPopupMenu(jbFramework.getToolMenuName());
		JMenuItem item = UIFactory.CreateMenuItem(jbFramework.getHomeAction());
		popup.add(item);
		popup.addSeparator();
		return popup;
	}

	/**
	 * Gets the home popup menu.
	 * 
	 * @return JPopupMenu
	 */
	public JPopupMenu getToolPopup() {
		return toolPopup;
	}

	// --- Action
	/**
	 * Internal class for change tool action.
	 */
	class SetToolAction extends AbstractAction {

		String key;

		/**
		 * SetToolAction constructor.
		 * 
		 * @param key
		 *            String, the registered key
		 */
		public SetToolAction(String key) {
			// The action's name is the key; items take their visible text from the separate
			// display name.
			super(key);
			this.key = key;
		}

		/**
		 * Selecting a tool only forwards its key to the framework.
		 */
		public void actionPerformed(ActionEvent e) {

			jbFramework.setCurrentToolKey(key);

		}

	}

}
