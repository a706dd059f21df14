package zenvizo.adt.assembler;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.common.JBFramework;
import zenvizo.adt.common.SaveUtilities;
import zenvizo.adt.common.ToolApplication;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.UIContainer;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIToolsBuilder;

/**
 * A tool of the Process Builder editing objects of the loaded server with the Builder's own
 * containers: the tree of the edited models on the left, the panels of the selected one as tabs
 * on the right. Each top model (a principal set, the resources) is saved on its own.
 */
public abstract class ServerObjectsTool extends ToolApplication implements TreeSelectionListener
{
	protected ADTServerModel asModel;
	JTree tree;
	DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	JTabbedPane detail = new JTabbedPane();
	HashMap<ObjectModel, UIContainer> containers = new HashMap<ObjectModel, UIContainer>();
	Object shownServer;

	public ServerObjectsTool(JBFramework framework, PrefsModel prefs, ADTServerModel asModel) {
		super(framework, prefs);
		this.asModel = asModel;
		tree = CreateServerTree(root, asModel);
		tree.addTreeSelectionListener(this);
		asModel.addPropertyChangeListener("serverLoaded", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				loadModels();
			}
		});
		initAppli();
		initLayout();
		loadModels();
	}

	/** The top models, each saved on its own. */
	protected abstract ArrayList getTopModels();

	/** The panels of a model, or null for a model without any. */
	protected abstract UIContainer createUIContainer(ObjectModel model);

	protected abstract boolean saveModel(SaveUtilities saver, ObjectModel topModel);

	/** The action keys of the tool, the save action excepted. */
	protected abstract String[] getActionKeys();

	protected abstract void doAction(String cmd);

	protected abstract String getResourcePrefix();

	public ADTServerModel getADTServerModel() {
		return asModel;
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * Shows the models of the server as loaded now.
	 */
	public void loadModels() {
		root.removeAllChildren();
		containers.clear();
		shownServer = getLoadedServer();
		if (shownServer != null) {
			ArrayList list = getTopModels();
			for (int i = 0; i < list.size(); i++)
				root.add(buildNode((ObjectModel)list.get(i)));
		}
		ReloadTree(tree);
		showDetail(null);
	}

	Object getLoadedServer() {
		return asModel.isLoaded() ? asModel.getLinkedServerModel() : null;
	}

	DefaultMutableTreeNode buildNode(ObjectModel model) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(model);
		ArrayList list = model.getChildrenModel();
		for (int i = 0; i < list.size(); i++)
			node.add(buildNode((ObjectModel)list.get(i)));
		return node;
	}

	public ObjectModel getSelectedModel() {
		return (ObjectModel)GetSelectedObject(tree);
	}

	/**
	 * The top model holding the selected model.
	 */
	public ObjectModel getSelectedTopModel() {
		if (tree.getSelectionPath() == null)
			return null;
		return (ObjectModel)((DefaultMutableTreeNode)tree.getSelectionPath().getPathComponent(1)).getUserObject();
	}

	void showDetail(ObjectModel model) {
		detail.removeAll();
		if (model != null) {
			UIContainer container = containers.get(model);
			if (container == null) {
				boolean modif = model.isModified();
				container = createUIContainer(model);
				if (container != null)
					containers.put(model, container);
				// building the panels may mark a clean model modified
				if (!modif)
					model.setModified(false);
			}
			ArrayList list = container == null ? new ArrayList() : container.getNamedComponentsList();
			for (int i = 0; i < list.size(); i++) {
				NamedComponent nc = (NamedComponent)list.get(i);
				detail.addTab(nc.getName(), nc.getIcon(), nc.getComponent());
			}
		}
		detail.validate();
		detail.repaint();
	}

	/**
	 * Adds a model made by a wizard under its parent, with the panels the wizard built, and
	 * selects it.
	 */
	public void addNewModel(ObjectModel parent, ObjectModel model, UIContainer container) {
		parent.addChildModel(model);
		model.setModified(true);
		containers.put(model, container);
		DefaultMutableTreeNode pNode = findNode(root, parent);
		DefaultMutableTreeNode node = buildNode(model);
		((DefaultTreeModel)tree.getModel()).insertNodeInto(node, pNode, pNode.getChildCount());
		tree.setSelectionPath(new TreePath(node.getPath()));
	}

	DefaultMutableTreeNode findNode(DefaultMutableTreeNode node, ObjectModel model) {
		if (node.getUserObject() == model)
			return node;
		for (int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode found = findNode((DefaultMutableTreeNode)node.getChildAt(i), model);
			if (found != null)
				return found;
		}
		return null;
	}

	public void enableServerActions() {
		if (shownServer != getLoadedServer())
			loadModels();
		enableActions(getSelectedModel());
	}

	protected void enableActions(ObjectModel model) {
		getAction("saveall").setEnabled(needSaving());
	}

	public void doSaveAll() {
		SaveUtilities saver = ((JBFramework)getParentApp()).getCommonUtilities().getSaver();
		ArrayList list = getTopModels();
		for (int i = 0; i < list.size(); i++) {
			ObjectModel model = (ObjectModel)list.get(i);
			if (model.isModified() && saveModel(saver, model))
				model.setModified(false);
		}
		enableActions(getSelectedModel());
	}

	/**
	 * Asks for each modified top model whether to save it (yes, yes to all, no, no to all), then
	 * drops the panels. Cancel returns false.
	 */
	public boolean doCloseTabAll(boolean confirm) {
		if (confirm && shownServer != null) {
			SaveUtilities saver = ((JBFramework)getParentApp()).getCommonUtilities().getSaver();
			boolean ask = true;
			boolean save = true;
			ArrayList list = getTopModels();
			for (int i = 0; i < list.size(); i++) {
				ObjectModel model = (ObjectModel)list.get(i);
				if (!model.isModified())
					continue;
				if (ask) {
					int ret = JBFramework.confirmSave(this, model);
					if (ret == 4 || ret < 0)
						return false;
					save = ret < 2;
					ask = ret == 0 || ret == 2;
				}
				if (save && saveModel(saver, model))
					model.setModified(false);
			}
		}
		tree.clearSelection();
		containers.clear();
		showDetail(null);
		return true;
	}

	public boolean needSaving() {
		if (shownServer == null || shownServer != getLoadedServer())
			return false;
		ArrayList list = getTopModels();
		for (int i = 0; i < list.size(); i++)
			if (((ObjectModel)list.get(i)).isModified())
				return true;
		return false;
	}

	public boolean confirmClosing() {
		return doCloseTabAll(true);
	}

	// TreeSelectionListener interface
	public void valueChanged(TreeSelectionEvent e) {
		showDetail(getSelectedModel());
		enableActions(getSelectedModel());
	}

	/*=================*
	 * Menus and actions
	 *=================*/

	protected UIDefaultResourceTool initResourceTool() {
		return new UIDefaultResourceTool(UIConstant.AsmResLoader, getResourcePrefix(), false);
	}

	protected String getToolActionsDesc() {
		StringBuffer buff = new StringBuffer();
		String[] keys = getActionKeys();
		for (int i = 0; i < keys.length; i++)
			buff.append(keys[i]).append(' ');
		return buff.append("- saveall").toString();
	}

	public JComponent createMainPanel(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		return detail;
	}

	public JComponent createLeftComponent(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		return CreateTreeScroll(tree);
	}

	protected void runAction(String cmd) {
		if ("saveall".equals(cmd))
			doSaveAll();
		else
			doAction(cmd);
		enableActions(getSelectedModel());
	}
}
