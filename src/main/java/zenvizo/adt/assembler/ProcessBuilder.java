package zenvizo.adt.assembler;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.ProcessBuilderFramework;
import zenvizo.adt.ProgressContext;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.common.JBFramework;
import zenvizo.adt.common.ManagerContainer;
import zenvizo.adt.common.ToolApplication;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIToolsBuilder;

/**
 * The process tool of a server: the process applications of the server on the left, one
 * ProcessEditor tab per opened process on the right. It saves the processes and generates and
 * packages their applications.
 */
public class ProcessBuilder extends ToolApplication implements TreeSelectionListener, ChangeListener
{
	ADTServerModel asModel;
	JTree tree;
	DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	JTabbedPane tabs = new JTabbedPane();

	public ProcessBuilder(JBFramework framework, PrefsModel prefs, ADTServerModel asModel) {
		super(framework, prefs);
		this.asModel = asModel;
		tree = CreateServerTree(root, asModel);
		tree.addTreeSelectionListener(this);
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && getSelectedModel() != null)
					openProcess((ProcessModel)getSelectedModel());
			}
		});
		tabs.addChangeListener(this);
		asModel.addPropertyChangeListener("serverLoaded", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				loadProcessList();
			}
		});
		initAppli();
		initLayout();
		loadProcessList();
	}

	/**
	 * The application's loader, with the server's user library directory added.
	 */
	public static URLClassLoader updateClassLoader(URLClassLoader loader, ADTServerModel asModel, ProcessModel procModel) {
		URL[] urls = loader.getURLs();
		URL[] newUrls = new URL[urls.length+1];
		System.arraycopy(urls, 0, newUrls, 0, urls.length);
		try {
			newUrls[urls.length] = ADTUtility.GetUserLibDirectory(asModel.getAdtName()).toURI().toURL();
		} catch (Exception ex) {
			return loader;
		}
		return new URLClassLoader(newUrls, loader.getParent());
	}

	public static String getResourceString(String key) {
		return UIConstant.AsmResLoader.getResourceString("ProcBuilderProperties."+key);
	}

	public ADTServerModel getADTServerModel() {
		return asModel;
	}

	public JTree getTree() {
		return tree;
	}

	public JTabbedPane getTabbedPane() {
		return tabs;
	}

	ManagerContainer getManagerContainer() {
		return ((ProcessBuilderFramework)getParentApp()).getResourceLoader(asModel).getManagerContainer();
	}

	/**
	 * Lists the process applications of the loaded server, by name.
	 */
	public void loadProcessList() {
		ObjectModel selModel = getSelectedModel();
		root.removeAllChildren();
		if (asModel.isLoaded() && asModel.getLinkedServerModel() != null) {
			ArrayList list = asModel.getLinkedServerModel().getApplicationModelsList();
			for (int i = 0; i < list.size(); i++) {
				ApplicationModel appModel = (ApplicationModel)list.get(i);
				if (appModel.isProcess())
					root.add(new DefaultMutableTreeNode(appModel.getProcessModel(), false));
			}
		}
		((DefaultTreeModel)tree.getModel()).reload();
		selectModel(selModel);
		enableProcessActions(getSelectedModel());
	}

	void selectModel(ObjectModel model) {
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(i);
			if (node.getUserObject() == model)
				tree.setSelectionPath(new TreePath(node.getPath()));
		}
	}

	public void enableServerActions() {
		enableProcessActions(getSelectedModel());
	}

	public void toolIsShowing() {
		loadProcessList();
	}

	public void enableProcessActions(ObjectModel model) {
		boolean b = model instanceof ProcessModel;
		getAction("openprocess").setEnabled(b);
		getAction("generateapp").setEnabled(b);
		getAction("deployprocess").setEnabled(b && asModel.isLoaded());
		getAction("saveprocess").setEnabled(getCurrentEditor() != null);
		getAction("closeprocess").setEnabled(getCurrentEditor() != null);
	}

	public ProcessEditor getCurrentEditor() {
		return (ProcessEditor)tabs.getSelectedComponent();
	}

	/**
	 * The editor of the process, opened in a new tab when none is open.
	 */
	public ProcessEditor openProcess(ProcessModel model) {
		ProcessEditor editor = getProcessEditor(model);
		if (editor == null) {
			editor = new ProcessEditor(this, model);
			tabs.addTab(model.getAdtName(), ADTUtility.GetIcon(model.getType()), editor);
		}
		tabs.setSelectedComponent(editor);
		return editor;
	}

	/**
	 * Asks for each modified process whether to save it (yes, yes to all, no, no to all), then
	 * closes every tab. Cancel returns false and keeps the tabs.
	 */
	public boolean doCloseTabAll(boolean confirm) {
		boolean ask = confirm;
		boolean save = true;
		for (int i = 0; i < tabs.getTabCount(); i++) {
			ProcessEditor editor = (ProcessEditor)tabs.getComponentAt(i);
			if (!editor.getProcessModel().isModified())
				continue;
			if (ask) {
				int ret = JBFramework.confirmSave(this, editor.getProcessModel());
				if (ret == 4 || ret < 0)
					return false;
				save = ret < 2;
				ask = ret == 0 || ret == 2;
			}
			if (confirm && save)
				saveProcessList(editor);
		}
		tabs.removeAll();
		return true;
	}

	public void closeProcess(ProcessEditor editor) {
		if (editor.getProcessModel().isModified()) {
			int ret = JBFramework.confirmSave(this, editor.getProcessModel());
			if (ret == 4 || ret < 0)
				return;
			if (ret < 2)
				saveProcessList(editor);
		}
		tabs.remove(editor);
	}

	public ProcessEditor getProcessEditor(ProcessModel model) {
		for (int i = 0; i < tabs.getTabCount(); i++)
			if (((ProcessEditor)tabs.getComponentAt(i)).getProcessModel() == model)
				return (ProcessEditor)tabs.getComponentAt(i);
		return null;
	}

	/**
	 * Saves the mapplets of the process, then the process and its application.
	 */
	public void saveProcessList(ProcessEditor editor) {
		getManagerContainer().getMappletManager().saveMapplets(editor.getProcessModel().getAdtName(), true);
		editor.doSave();
	}

	/**
	 * The process selected in the list (the list follows the current tab).
	 */
	public ObjectModel getSelectedModel() {
		Object obj = GetSelectedObject(tree);
		return obj instanceof ObjectModel ? (ObjectModel)obj : null;
	}

	public CommonUtilities getCommonUtil() {
		return ((JBFramework)getParentApp()).getCommonUtilities();
	}

	/**
	 * Generates the application of the process and reloads it; errors go to pc, or to a dialog
	 * without one.
	 */
	public boolean doGenerateApp(ProcessModel model, ProgressContext pc) {
		try {
			CommonUtilities.doGenerateApplication(getCommonUtil(), model, pc);
			return true;
		} catch (Exception ex) {
			if (pc != null)
				pc.addError(ProcessBuilderFramework.getResourceString("error077"), ex.getMessage(), ex);
			else
				showError(this, ProcessBuilderFramework.getResourceString("error077"), ex);
			return false;
		}
	}

	/**
	 * Saves the process, generates its application and packages it as an archive in the server's
	 * temporary directory.
	 */
	public File doGenerateArchive(ProcessModel model) {
		ProcessEditor editor = getProcessEditor(model);
		if (editor != null)
			saveProcessList(editor);
		else
			getCommonUtil().getSaver().saveApplication(model.getApplication());
		if (!doGenerateApp(model, null))
			return null;
		ApplicationModel appModel = model.getApplication();
		ArrayList eaModels = appModel.getEnterpriseApplicationsList();
		ArrayList eaList = new ArrayList();
		String earName = appModel.getAdtName();
		if (eaModels.size() > 0) {
			eaList.add(((EAModel)eaModels.get(0)).getEnterpriseApplication());
			earName = ((EAModel)eaModels.get(0)).getApplicationName();
		}
		File earFile = new File(ADTUtility.GetTmpDirectory(asModel.getAdtName()), earName+".ear");
		if (!getCommonUtil().getJarUtilities().makeEar(getManagerContainer(), appModel, earFile, eaList, false, false))
			return null;
		setStatus(UIFactory.ParamString(getResourceString("label001"), earFile.getAbsolutePath()));
		return earFile;
	}

	public String getPrefix() {
		return "processBuilder";
	}

	public String getApplicationName() {
		return ProcessBuilderFramework.getResourceString("processBuilderToolName");
	}

	public ImageIcon getSmallIcon() {
		return ProcessBuilderFramework.getImageIcon("processBuilder16Icon");
	}

	public ImageIcon getLargeIcon() {
		return ProcessBuilderFramework.getImageIcon("processBuilder24Icon");
	}

	/**
	 * Modified open processes.
	 */
	public boolean needSaving() {
		for (int i = 0; i < tabs.getTabCount(); i++)
			if (((ProcessEditor)tabs.getComponentAt(i)).getProcessModel().isModified())
				return true;
		return false;
	}

	public boolean confirmClosing() {
		return doCloseTabAll(true);
	}

	// TreeSelectionListener interface
	public void valueChanged(TreeSelectionEvent e) {
		enableProcessActions(getSelectedModel());
	}

	// ChangeListener interface (tab selection)
	public void stateChanged(ChangeEvent e) {
		if (getCurrentEditor() != null)
			selectModel(getCurrentEditor().getProcessModel());
		enableProcessActions(getSelectedModel());
	}

	/*=================*
	 * Menus and actions
	 *=================*/

	protected UIDefaultResourceTool initResourceTool() {
		return new UIDefaultResourceTool(UIConstant.AsmResLoader, "ProcBuilderProperties.", false);
	}

	protected String getToolActionsDesc() {
		return "openprocess saveprocess closeprocess - generateapp deployprocess";
	}

	public JComponent createMainPanel(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		return tabs;
	}

	public JComponent createLeftComponent(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		return CreateTreeScroll(tree);
	}

	protected void runAction(String cmd) {
		ObjectModel model = getSelectedModel();
		if ("openprocess".equals(cmd))
			openProcess((ProcessModel)model);
		else if ("saveprocess".equals(cmd))
			saveProcessList(getCurrentEditor());
		else if ("closeprocess".equals(cmd))
			closeProcess(getCurrentEditor());
		else if ("generateapp".equals(cmd))
			doGenerateArchive((ProcessModel)model);
		else if ("deployprocess".equals(cmd))
			((JBFramework)getParentApp()).deployServer(asModel, model);
		enableProcessActions(getSelectedModel());
	}
}
