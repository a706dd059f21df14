package zenvizo.adt.common;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import zenvizo.adt.ADTGeneralTreeRenderer;
import zenvizo.adt.ADTServerModel;
import zenvizo.ui.JBAbstractAction;
import zenvizo.ui.JBApplication;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIToolsBuilder;

/**
 * A tool window opened from the Builder or the Process Builder: no print, undo, edit, font,
 * settings or exit menu; the help actions and the tool's own start actions are enabled at start.
 */
public abstract class ToolApplication extends JBApplication
{
	public ToolApplication(JBApplication parent, PrefsModel prefs) {
		super(parent, prefs, false);
	}

	/**
	 * A tree of the objects of a server under a hidden root named after it.
	 */
	public static JTree CreateServerTree(DefaultMutableTreeNode root, ADTServerModel asModel) {
		root.setUserObject(asModel.getAdtName());
		JTree tree = new JTree(root);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new ADTGeneralTreeRenderer());
		ToolTipManager.sharedInstance().registerComponent(tree);
		return tree;
	}

	/** The tree in a scroll pane, for the left of a tool. */
	public static JScrollPane CreateTreeScroll(JTree tree) {
		JScrollPane scroll = new JScrollPane(tree);
		scroll.setPreferredSize(new Dimension(220, 300));
		return scroll;
	}

	/** Shows the nodes of the tree again, every row expanded. */
	public static void ReloadTree(JTree tree) {
		((DefaultTreeModel)tree.getModel()).reload();
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
	}

	/** The user object of the selected node, or null. */
	public static Object GetSelectedObject(JTree tree) {
		if (tree.getSelectionPath() == null)
			return null;
		return ((DefaultMutableTreeNode)tree.getSelectionPath().getLastPathComponent()).getUserObject();
	}

	protected boolean hasPrintMenu() { return false; }
	protected boolean hasUndoMenu() { return false; }
	protected boolean hasStandardEditMenu() { return false; }
	protected boolean hasSelectAllMenu() { return false; }
	protected boolean hasFontMenu() { return false; }
	protected boolean hasPrefsMenu() { return false; }
	protected boolean hasExitMenu() { return false; }

	/** The tool's own actions enabled at start, space separated. */
	protected String getStartupActions() {
		return "";
	}

	protected String[] enableAtStartup() {
		return UIFactory.tokenize(getStartupActions() + " about version updater javaenv website support");
	}

	/**
	 * The tool's own actions, groups parted by "-": its File menu and the head of its toolbar, each
	 * one running runAction with its name. Null for a tool that makes its own menus.
	 */
	protected String getToolActionsDesc() {
		return null;
	}

	protected String getFileMenuDesc() {
		String desc = getToolActionsDesc();
		return desc == null ? super.getFileMenuDesc() : desc;
	}

	protected String getToolbarDesc() {
		String desc = getToolActionsDesc();
		return desc == null ? super.getToolbarDesc() : desc.replace('-', '|') + " | " + super.getToolbarDesc();
	}

	protected void initActions(UIToolsBuilder uiTool) {
		super.initActions(uiTool);
		String desc = getToolActionsDesc();
		String[] names = desc == null ? new String[0] : UIFactory.tokenize(desc);
		for (int i = 0; i < names.length; i++)
			if (!"-".equals(names[i]))
				uiTool.addAction(names[i], new ToolAction(names[i]));
	}

	protected void runAction(String cmd) {
	}

	/** The text of an action key (name, tip): by default from the tool's resource tool. */
	protected String getActionString(String key) {
		return getResourceTool().getResourceString(key);
	}

	class ToolAction extends JBAbstractAction {
		ToolAction(String name) {
			super(name, ToolApplication.this);
		}

		public void actionPerformed(ActionEvent e) {
			runAction(e.getActionCommand());
		}

		public String getResourceString(String k) {
			return getActionString(k);
		}
	}
}
