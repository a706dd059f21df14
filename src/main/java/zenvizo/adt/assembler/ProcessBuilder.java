package zenvizo.adt.assembler;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.ProcessBuilderFramework;
import zenvizo.adt.ProgressContext;
import zenvizo.adt.VersionContainer;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.common.JBFramework;
import zenvizo.adt.common.ManagerContainer;
import zenvizo.adt.common.ToolApplication;
import zenvizo.adt.jeefs.JeefsModel;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.adt.resources.ResourcesModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.process.bpel.Process;
import zenvizo.ui.JBTextField;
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
				if (e.getClickCount() == 2 && getSelectedModel() instanceof ProcessModel)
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
	 * Lists the process applications of the loaded server by name, the versions of a process
	 * (name_001, name_002, ...) under their VersionContainer.
	 */
	public void loadProcessList() {
		ObjectModel selModel = getSelectedModel();
		root.removeAllChildren();
		if (asModel.isLoaded() && asModel.getLinkedServerModel() != null) {
			ServerModel sModel = asModel.getLinkedServerModel();
			ArrayList list = sModel.getApplicationModelsList();
			TreeMap processes = new TreeMap();
			for (int i = 0; i < list.size(); i++)
				if (((ApplicationModel)list.get(i)).isProcess())
					processes.put(((ApplicationModel)list.get(i)).getAdtName(), list.get(i));
			HashMap containers = new HashMap();
			for (Iterator iter = processes.values().iterator(); iter.hasNext();) {
				ApplicationModel appModel = (ApplicationModel)iter.next();
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)containers.get(appModel.getNamePrefix());
				if (node == null) {
					node = new DefaultMutableTreeNode(new VersionContainer(sModel, appModel.getNamePrefix()));
					containers.put(appModel.getNamePrefix(), node);
					root.add(node);
				}
				((VersionContainer)node.getUserObject()).addChildModel(appModel);
				node.add(new DefaultMutableTreeNode(appModel.getProcessModel(), false));
			}
		}
		ReloadTree(tree);
		selectModel(selModel);
		enableProcessActions(getSelectedModel());
	}

	/**
	 * Selects the node of the model; a VersionContainer, made again at each listing, by its name.
	 */
	void selectModel(ObjectModel model) {
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
			Object obj = node.getUserObject();
			if (obj == model || (model instanceof VersionContainer && obj instanceof VersionContainer
					&& model.getAdtName().equals(((VersionContainer)obj).getAdtName())))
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
		getAction("newprocess").setEnabled(asModel.isLoaded());
		getAction("newversion").setEnabled(model instanceof VersionContainer);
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
	 * Asks the name of a new process, again while it is empty or used on the server, then
	 * creates the process with its application, saves and opens it.
	 */
	public void newProcess() {
		String name = ADTUtility.getNewName(this, "", getResourceString("label004"), null,
				getResourceString("label005"), JBTextField.JAVA_FIELD, "_");
		if (name == null)
			return;
		ServerModel sModel = asModel.getLinkedServerModel();
		String err = null;
		if (name.length() == 0)
			err = getResourceString("error001");
		else if (isProcessNameUsed(sModel, name))
			err = UIFactory.ParamString(getResourceString("error002"), name);
		if (err != null) {
			UIFactory.AlertBox(this, getResourceString("error"), err);
			newProcess();
			return;
		}
		Process proc = new Process();
		proc.setName(name);
		ProcessModel procModel = new ProcessModel(proc);
		ResourcesModel rsrcModel = new ResourcesModel(null);
		rsrcModel.addChildModel(ADTUtility.createJeefsJmsModel(rsrcModel));
		procModel.setResourcesModel(rsrcModel);
		procModel.setJeefsModel(new JeefsModel(null));
		boolean modified = sModel.isModified();
		addProcess(getCommonUtil().getLoader().createNewApplicationModel(sModel, name, procModel), modified);
	}

	// the name of an application of the server, of its versions, or of a folder of its applications
	boolean isProcessNameUsed(ServerModel sModel, String name) {
		ArrayList list = sModel.getApplicationModelsList();
		for (int i = 0; i < list.size(); i++)
			if (name.equalsIgnoreCase(((ApplicationModel)list.get(i)).getNamePrefix()))
				return true;
		return new File(ADTUtility.GetApplicationDirectory(sModel.getAdtName()), name).exists();
	}

	/**
	 * The next version of the process, a copy of its last version.
	 */
	public void newVersion(VersionContainer vc) {
		boolean modified = vc.getParentModel().isModified();
		addProcess(getCommonUtil().getLoader().createNewVersion(vc), modified);
	}

	// saves a new process application and the server's modules, lists and opens the process; the
	// server is left modified only when it was before
	void addProcess(ApplicationModel appModel, boolean modified) {
		if (appModel == null)
			return;
		getCommonUtil().getSaver().saveApplication(appModel);
		if (getCommonUtil().getSaver().saveModules(asModel.getLinkedServerModel()) && !modified)
			asModel.getLinkedServerModel().setModified(false);
		loadProcessList();
		openProcess(appModel.getProcessModel());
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
	 * The process or VersionContainer selected in the list (the list follows the current tab).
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
		return "newprocess newversion openprocess saveprocess closeprocess - generateapp deployprocess";
	}

	public JComponent createMainPanel(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		return tabs;
	}

	public JComponent createLeftComponent(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		return CreateTreeScroll(tree);
	}

	protected void runAction(String cmd) {
		ObjectModel model = getSelectedModel();
		if ("newprocess".equals(cmd))
			newProcess();
		else if ("newversion".equals(cmd))
			newVersion((VersionContainer)model);
		else if ("openprocess".equals(cmd))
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
