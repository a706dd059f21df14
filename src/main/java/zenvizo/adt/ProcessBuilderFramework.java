/*
 * Runs a desktop tool set on top of the inherited JBFramework shell: a server-list home plus three
 * tools per server (process builder, user manager, resources manager) created on demand by key.
 * One ProcessResourceLoader is cached per server name; it is created lazily, dropped on UI reset,
 * and its ManagerContainer carries the DataEngineAdmin used by unload and deployment. Server load,
 * unload and save extend the parent's flow with tool-specific steps: loaders start threads after a
 * load, and each tool closes its tabs before an unload. Deployment saves the current tool's work
 * and generates the process application before handing off to the shared deployer, while main
 * parses options, builds preferences, shows the frame and autoloads servers.
 */
package zenvizo.adt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.UIManager;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.assembler.AboutProcessBuilderPanel;
import zenvizo.adt.assembler.ProcessEditor;
import zenvizo.adt.assembler.resources.ResourcesManager;
import zenvizo.adt.assembler.users.UserManager;
import zenvizo.adt.common.DeployConfig;
import zenvizo.adt.common.JBFramework;
import zenvizo.adt.common.ManagerContainer;
import zenvizo.adt.common.ProcessResourceLoader;
import zenvizo.adt.common.ProgressContextManager;
import zenvizo.adt.common.SaveUtilities;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.tools.DataEngineAdmin;
import zenvizo.ui.AboutPanel;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBSplashScreen;
import zenvizo.ui.LockException;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.AppCloser;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.FileUtility;
import zenvizo.util.JBGetopt;
import zenvizo.util.StringUtility;
import zenvizo.util.Utility;

public class ProcessBuilderFramework extends JBFramework {
	/**
	 * Tool keys. Each key also prefixes resource lookups: getToolName reads key+"ToolName", and
	 * the icon getters read key+"16Icon" and key+"24Icon".
	 */
	public static final String K_PROC_BUILDER = "processBuilder";
	public static final String K_USER_MGR = "userManager";
	public static final String K_RSC_MGR = "resourcesManager";
	public static final String K_WIDGET_MGR = "widgetManager";
	
	/**
	 * Set in preInit so static callers can reach the running framework through
	 * GetProcessBuilderInstance; it is null until preInit has run.
	 */
	private static ProcessBuilderFramework frameworkInstance;
	/**
	 * Keyed by the server's ADT name. Created in preInit, filled lazily by getResourceLoader and
	 * pruned by resetServerUI.
	 */
	private HashMap<String,ProcessResourceLoader> resLoaderMap;
	/**
	 * Static confirmation switches keyed by action name. The map stays null until the first
	 * setMustConfirm, and mustConfirm treats a missing map or a missing key as true.
	 */
	private static HashMap<String, Boolean> mustConfirmMap;
	
	public ProcessBuilderFramework(PrefsModel prefsModel) {
		this(prefsModel,true);
	}
	
	public ProcessBuilderFramework(PrefsModel prefsModel,boolean initLib) {
		super(prefsModel,initLib);
		// With exactly one configured server, that server is made current, selected in the home
		// list, and the process builder becomes the current tool key. With zero or several servers
		// the default tool key is left alone.
		if (getADTServerList().size() == 1) {
			this.setCurrentServer(getADTServerList().get(0));
			ServerListHome slh = (ServerListHome) getHomeTool();
			slh.setSelectedServer(getADTServerList().get(0));
			this.setCurrentToolKey(K_PROC_BUILDER);
		}
	}

	// Framework specific strings
	public String getServerMenuName() {
		return getResourceString("serverMenuName");
	}
	public String getHomeActionName() {
		return getResourceString("homeName");
	}
	public String getToolMenuName() {
		return getResourceString("workspaceName");
	}

	public void preInit() {
		// Recorded before super.preInit, so anything reached during the parent's init already sees
		// this instance.
		frameworkInstance = this;
		super.preInit();
		// clean temporary directory
		File tmpDir = ADTUtility.GetTmpDirectory();
		// Empties the shared temporary directory at start-up; the per-server temporary directories
		// are cleared later, in postInit.
		FileUtility.DeleteDirectory(tmpDir);
		
		resLoaderMap = new HashMap<String,ProcessResourceLoader>();
	}
	
	public void postInit() {
		JMenu serverMenu = getServerMenu();
		// Each insert at index 0 pushes earlier items down, so the final order is load, unload,
		// deploy, save, then the separator added first, then the menu's original items.
		serverMenu.insertSeparator(0);
		
		String key;
		key = "saveserver";
		serverMenu.insert(getHomeSharedAction(key),0);
		key = "deployserver";
		serverMenu.insert(getHomeSharedAction(key),0);
		key = "unloadserver";
		serverMenu.insert(getHomeSharedAction(key),0);
		key = "loadserver";
		serverMenu.insert(getHomeSharedAction(key),0);
		
		// Clears each configured server's own temporary directory, found by its ADT name, before
		// the parent finishes initialisation.
		ArrayList<ADTServerModel> serverList = this.getADTServerList();
		if(serverList != null) {
			for(int i=0; i<serverList.size(); i++) {
				File tmpDir = ADTUtility.GetTmpDirectory(serverList.get(i).getAdtName());
				FileUtility.DeleteDirectory(tmpDir);
			}
		}
		
		super.postInit();
	}
	
	protected void initSharedActions() {
		super.initSharedActions();
		addSharedAction("about");
	}

	public JBApplication createHomeTool() {
		return new ServerListHome(this, getPrefsModel());
	}

	public AboutPanel getAboutPanel() {
		return new AboutPanel(UIConstant.IconResLoader, "processbuilder");
	}
	
	protected JBSplashScreen getSplashScreen() {
		return new JBSplashScreen(getAboutPanel(), getJFrame(), 180*100, false);
	}
	
	public void showAbout() {
		new AboutProcessBuilderPanel(getJFrame()).display();
	}

	public String getToolKeysList() {
		// Space-separated, with a trailing space; the widget key is not part of it.
		return K_PROC_BUILDER+" "+K_USER_MGR+" "+K_RSC_MGR+" ";
	}

	protected UIDefaultResourceTool initResourceTool() {
		// Resource keys carry the "AsmProperties." prefix, matching the static getResourceString
		// below.
		return new UIDefaultResourceTool(
				UIConstant.AsmResLoader,
				"AsmProperties.",
				false);
	}

	public String getToolName(ADTServerModel aModel, String key) {
		return getResourceString(key+"ToolName");
	}

	public String getToolToolTip(ADTServerModel aModel, String key) {
		// Returns null for any key other than the four constants.
		if (K_PROC_BUILDER.equals(key))
			return getResourceString("label344");
		else if (K_USER_MGR.equals(key))
			return getResourceString("label345");
		else if (K_RSC_MGR.equals(key))
			return getResourceString("label346");
		else if (K_WIDGET_MGR.equals(key))
			return getResourceString("label407");
		return null;
	}
	
	public String getToolSummary(ADTServerModel aModel, String key) {
		// Returns null for any key other than the four constants.
		if (K_PROC_BUILDER.equals(key))
			return getResourceString("label446");
		else if (K_USER_MGR.equals(key))
			return getResourceString("label448");
		else if (K_RSC_MGR.equals(key))
			return getResourceString("label447");
		else if (K_WIDGET_MGR.equals(key))
			return getResourceString("label449");
		return null;
	}
	
	public ImageIcon getToolSmallIcon(ADTServerModel aModel, String key) {
		return getImageIcon(key+"16Icon");
	}

	public ImageIcon getToolLargeIcon(ADTServerModel aModel, String key) {
		return getImageIcon(key+"24Icon");
	}

	public JBApplication createTool(ADTServerModel aModel, String key) {
		// Unknown keys, including the widget key, yield null, so no tool is built for them.
		if (K_PROC_BUILDER.equals(key))
			return new zenvizo.adt.assembler.ProcessBuilder(this, getPrefsModel(), aModel);
		else if (K_USER_MGR.equals(key))
			return new UserManager(this, getPrefsModel(), aModel);
		else if (K_RSC_MGR.equals(key))
			return new ResourcesManager(this, getPrefsModel(), aModel);
		return null;
	}

	public String getModuleName() {
		return "Process Builder";
	}

	public String getPrefix() {
		return K_PROC_BUILDER;
	}

	public String getApplicationName() {
		return "Process Builder";
	}

	public ImageIcon getLargeIcon() {
		return null;
	}
	
	public ImageIcon getSmallIcon() {
		return UIConstant.IconResLoader.getImageIcon("processBuilderIcon");
	}

	protected String getDefaultToolKey() {
		return "home";
	}

	public String getLockName() {
		return "builder";
	}

	protected boolean hasSaveMenu() {
		return true;
	}

	protected String getSaveMenuDesc() {
		return "save";
	}

	protected boolean hasPrintMenu() {
		return true;
	}

	protected boolean hasPrefsMenu() {
		return true;
	}

	public int getMenuInsertIndex(String menuName) {
		return -1;
	}

	protected void showTool(JBApplication tool, String keyForTool) {
		// After the parent shows the tool, that tool re-enables its server actions. Each cast
		// relies on the key matching the class that createTool (or createHomeTool, for "_home_")
		// built for it. The process builder is also told that it is showing.
		super.showTool(tool, keyForTool);
		// Specific Server Actions Management
		if ("_home_".equals(keyForTool)) {
			ServerListHome slh = (ServerListHome)tool;
			slh.enableServerActions();
		} else if (K_PROC_BUILDER.equals(keyForTool)) {
			zenvizo.adt.assembler.ProcessBuilder pb = (zenvizo.adt.assembler.ProcessBuilder)tool;
			pb.enableServerActions();
			pb.toolIsShowing();
		} else if (K_USER_MGR.equals(keyForTool)) {
			UserManager um = (UserManager)tool;
			um.enableServerActions();
		} else if (K_RSC_MGR.equals(keyForTool)) {
			ResourcesManager rm = (ResourcesManager)tool;
			rm.enableServerActions();
		}
		
	}
	
	public static String getResourceString(String desc, String param) {
		// Fills the placeholders of the looked-up string through UIFactory.ParamString.
		return UIFactory.ParamString(getResourceString(desc), param);
	}
	
	public static String getResourceString(String desc, String param1, String param2) {
		return UIFactory.ParamString(getResourceString(desc), param1, param2);
	}

	public static String getResourceString(String desc) {
		// All framework strings come from the assembler loader under the prefix; for example
		// "label344" is read as "AsmProperties.label344".
		return UIConstant.AsmResLoader.getResourceString("AsmProperties."+desc);
	}

	public static ImageIcon getImageIcon(String key) {
		return UIConstant.IconResLoader.getImageIcon(key);
	}
	
	public static ProcessBuilderFramework GetProcessBuilderInstance() {
		return frameworkInstance;
	}

	/**
	 * Writes the main frame's bounds under the tool prefix with a dot added. For example, the
	 * prefix "processBuilder" gives the key "processBuilder.initialpos.x". The parent then stores
	 * its own preferences. The method returns early if there is no preferences model or no prefix.
	 */
	public void updatePreferences() {
		PrefsModel prefsModel = this.getPrefsModel();
		if (prefsModel == null)
			return;
		String prefix = this.getPrefix();
		if (prefix == null)
			return;
		if (!prefix.endsWith("."))
			prefix += ".";
		
		// location
		JFrame jFrame = UIFactory.GetJFrame(this);
		if (jFrame != null) {
			prefsModel.setProperty(prefix+"initialpos.x", ""+jFrame.getLocation().x);
			prefsModel.setProperty(prefix+"initialpos.y", ""+jFrame.getLocation().y);
			prefsModel.setProperty(prefix+"initialsize.width", ""+jFrame.getWidth());
			prefsModel.setProperty(prefix+"initialsize.height", ""+jFrame.getHeight());
			// initialsize is set to 1 only when both the horizontal and the vertical maximised
			// bits are set. A frame maximised in one direction only records -1.
			if ((jFrame.getExtendedState() & JFrame.MAXIMIZED_BOTH) == JFrame.MAXIMIZED_BOTH)
				prefsModel.setProperty(prefix+"initialsize",""+1);
			else
				prefsModel.setProperty(prefix+"initialsize",""+-1);
		}
		super.updatePreferences();
	}

	public boolean unloadServer(ADTServerModel aModel, boolean confirm) {
		// The three tools are asked in turn to close their tabs, and each later step runs only
		// while goon stays true. A RuntimeException from a tool is swallowed and leaves goon
		// unchanged, so the next tool is still asked.
		boolean goon = true;
		try {
			zenvizo.adt.assembler.ProcessBuilder processBuilder =
					(zenvizo.adt.assembler.ProcessBuilder)getTool(aModel, K_PROC_BUILDER);
			if (processBuilder != null) {
				goon = processBuilder.doCloseTabAll(confirm);			
			}
		} catch (RuntimeException e) {}
		try {
			if (goon) {
				UserManager userMgr = (UserManager)getTool(aModel, K_USER_MGR);
				if (userMgr != null)
					goon = userMgr.doCloseTabAll(confirm);			
			}
		} catch (RuntimeException e) {}

		try {
			if (goon) {
				ResourcesManager rscMgr = (ResourcesManager)getTool(aModel, K_RSC_MGR);
				if (rscMgr != null)
					goon = rscMgr.doCloseTabAll(confirm);			
			}
		} catch (RuntimeException e) {}

		if (goon) {
			// The parent's unload runs only when every tool agreed to close.
			goon = super.unloadServer(aModel, confirm);
		}
		
		if (goon) {
			// getResourceLoader builds a loader if none is cached for this name, so the three
			// repositories are always reachable here.
			ManagerContainer mgrCont = this.getResourceLoader(aModel).getManagerContainer();
			mgrCont.getMessageQualifierManager().unloadMessagesRepository();
			mgrCont.getTransformerManager().unloadTransformersRepository();
			mgrCont.getMappletManager().unloadMappletRepository();
		}			

		// The data engine cleanup and the clearing of the container's admin reference run whatever
		// goon holds, including after a refused unload.
		DataEngineAdmin dea = this.getDataEngineAdmin(aModel);
		ADTUtility.cleanupDataEngineAdmin(dea);
		
		ManagerContainer mgr = getManagerContainer(aModel);
		if (mgr != null)
			mgr.setDataEngineAdmin(null);
		
		return goon;
	}
	
	public boolean saveServer(ADTServerModel aModel, boolean beforeUnload) {
		// The linked server model is saved only when it is modified. With beforeUnload the user
		// gets a Yes/No/Cancel dialog; otherwise the save is silent.
		boolean confirm = beforeUnload;
		int ret = JOptionPane.YES_OPTION;
		ServerModel sModel = aModel.getLinkedServerModel();
		if (sModel != null  && sModel.isModified()) {
			if (confirm) {
				String[] mess = new String[] {
						getResourceString("label347", sModel.getAdtName()),
						getResourceString("label348")
				};
				ret = UIFactory.YesNoCancelDialogSimple(this, mess, 0);
			} else {
				ret = JOptionPane.YES_OPTION;
			}
			if (ret == JOptionPane.YES_OPTION) {
				SaveUtilities saver = this.getCommonUtilities().getSaver();
				saver.saveServer(sModel);
			}
		}
		// Only Cancel returns false. No lets the caller go on without saving, and an absent or
		// unmodified model returns true.
		return ret != JOptionPane.CANCEL_OPTION;
	}
	
	protected boolean loadServerLocal(ADTServerModel aModel) {
		// A successful local load starts the loader thread of this server's resource loader,
		// creating the loader if needed.
		boolean result = super.loadServerLocal(aModel);
		if (result) {
			ProcessResourceLoader prl = getResourceLoader(aModel);
			prl.startLoaderThread();
		}
		return result;
	}
	
	protected boolean loadServerRemote(ADTServerModel aModel, DownloadConfig dc) {
		// A successful remote load starts the loader's updater thread with two null arguments.
		boolean result = super.loadServerRemote(aModel, dc);
		if (result) {
			ProcessResourceLoader prl = getResourceLoader(aModel);
			prl.startUpdaterThread(null, null);
		}
		return result;
	}
	
	public boolean endLoadServer(ADTServerModel aModel, boolean remoteReq, boolean esRes, DownloadConfig downloadConfig) {
		boolean result = super.endLoadServer(aModel, remoteReq, esRes, downloadConfig);
		// When esRes is true, the process builder's process actions are refreshed with no object
		// selected.
		if (esRes) {
			zenvizo.adt.assembler.ProcessBuilder pb =
				(zenvizo.adt.assembler.ProcessBuilder)getTool(aModel, K_PROC_BUILDER);
			if (pb != null)
				pb.enableProcessActions((ObjectModel)null);
		}
		return result;
	}
	
	protected void resetServerUI(ADTServerModel serverModel) {
		// Dropping the cached loader makes the next getResourceLoader build a fresh
		// ManagerContainer and DataEngineAdmin for this server.
		resLoaderMap.remove(serverModel.getAdtName());
		super.resetServerUI(serverModel);
	}
	
	public ProcessResourceLoader getResourceLoader(ADTServerModel asModel) {
		// The cache key is the ADT name, so two server models with the same name share one loader
		// and one ManagerContainer.
		ProcessResourceLoader resLoader = resLoaderMap.get(asModel.getAdtName());
		if (resLoader == null) {
			ManagerContainer mgrContainer = new ManagerContainer(asModel,true);
			mgrContainer.setDataEngineAdmin(ADTUtility.initDataEngineAdmin(asModel));
			resLoader = new ProcessResourceLoader(this, asModel, mgrContainer);
			resLoaderMap.put(asModel.getAdtName(), resLoader);
		}
		return resLoader;
	}

	public DataEngineAdmin getDataEngineAdmin(ADTServerModel aModel) {
		// Unlike getResourceLoader, this method and getManagerContainer never create a loader;
		// they return null when none is cached.
		ManagerContainer mgrCont = this.getManagerContainer(aModel);
		if (mgrCont != null)
			return mgrCont.getDataEngineAdmin();
		return null;
	}

	public ManagerContainer getManagerContainer(ADTServerModel aModel) {
		ProcessResourceLoader resLoader = resLoaderMap.get(aModel.getAdtName());
		if (resLoader != null) {
			return resLoader.getManagerContainer();
		}
		return null;
	}

	public static boolean mustConfirm(String key) {
		try {
			// Any exception gives true, for example when the map is still null or when get returns
			// null for an absent key and unboxing fails. Confirmation is therefore asked by
			// default.
			return mustConfirmMap.get(key).booleanValue();
		} catch (Exception e) {
			return true;
		}
	}	

	public static void setMustConfirm(String key, boolean confirm) {
		if (mustConfirmMap == null)
			mustConfirmMap = new HashMap<String, Boolean>();
		mustConfirmMap.put(key, (confirm ? Boolean.TRUE : Boolean.FALSE));
	}	
	
	 /**
	 * Manage deployment of object
	 * @param aModel Server to deploy
	 * @param dc DeployConfig of object to deploy
	 * @param pcKey key of the progress context of deployment
	 * @return true for a successful deployment
	 */
	public boolean doDeploy(ADTServerModel aModel, DeployConfig dc, String pcKey) {
		// The steps run in order: prepareDeployServer saves and generates the application, the
		// current tool's work is saved, then the shared deployer runs. The method returns false
		// when no tool is current or the preparation fails.
		ProgressContextManager manager = this.getCommonUtilities().getProgressContextManager();
		ProgressContext pc = manager.getProgressContext(pcKey);		
		
		// Force save of appropriate resources manager
		JBApplication currentTool = this.getCurrentTool();
		if (currentTool == null)
			return false;
		
		if (!this.prepareDeployServer(aModel, dc, pcKey))
			return false;

		// An open process editor saves its process list. Without one, the mapplets stored under
		// the process's name and the owning application are saved directly.
		if (currentTool instanceof zenvizo.adt.assembler.ProcessBuilder) {
			ManagerContainer mgrContainer = dc.getManagerContainer();
			ProcessModel pModel = dc.getProcessModel();
			zenvizo.adt.assembler.ProcessBuilder pb = 
				(zenvizo.adt.assembler.ProcessBuilder)currentTool;
			ProcessEditor pEditor = null;
			if (pb != null)
				pEditor = pb.getProcessEditor(pModel);
			
			ProgressContextManager.setProgressString(pc, getResourceString("label147"));

			if (pEditor != null) {
				pb.saveProcessList(pEditor);
			} else {
				mgrContainer.getMappletManager().saveMapplets(pModel.getAdtName(),true);
				this.getCommonUtilities().getSaver().saveApplication(pModel.getApplication());
			}
			
		} else if (currentTool instanceof UserManager) {
			((UserManager)currentTool).doSaveAll();
		} else if (currentTool instanceof ResourcesManager) {
			((ResourcesManager)currentTool).doSaveAll();
		}

		return this.getCommonUtilities().getDeployer().doDeploy(aModel, dc, pcKey);
	}
	
	public void deployServer(ADTServerModel aModel) {
		// Takes the process builder's current selection. For other tools the selection stays null,
		// and the tool type decides what gets deployed.
		JBApplication currentTool = this.getCurrentTool();
		if (currentTool == null)
			return;
		ObjectModel selModel = null;
		if (currentTool instanceof zenvizo.adt.assembler.ProcessBuilder) {
			zenvizo.adt.assembler.ProcessBuilder pb = 
				(zenvizo.adt.assembler.ProcessBuilder)currentTool;
			selModel = pb.getSelectedModel();
		}
		this.deployServer(aModel, selModel);
	}
	
	public void deployServer(ADTServerModel aModel, ObjectModel selModel) {
		JBApplication currentTool = this.getCurrentTool();
		if (currentTool == null)
			return;
		DeployConfig dc = null;
		if (currentTool instanceof zenvizo.adt.assembler.ProcessBuilder) {
			if (selModel != null) {
				if (selModel instanceof ProcessModel) {
					// The dialog result decides the outcome: 0 abandons, any other value proceeds,
					// and 2 also switches off future process-deployment confirmation. When no
					// confirmation is needed, ret is forced to 1 so the deployment proceeds.
					int ret = 0;
					if (mustConfirm("deployProcess")) {
						String[] mess = new String[] {
								getResourceString("label142",selModel.getAdtName(),aModel.getAdtName()),
								getResourceString("label143",aModel.getAddress()),
								getResourceString("label163"),
								" ",
								getResourceString("label144")
						};
						Icon icon = UIManager.getIcon("OptionPane.warningIcon");
						ret = UIFactory.OptionDialogEnhanced(getCurrentTool(),
																getResourceString("label145"),
																icon,
																mess,
																getResourceString("label146"),
																null);
					} else {
						ret = 1;
					}
					if (ret != 0) {
						// Acquire server configuration before deployment
						ArrayList wsrList = null;
						// The config carries the selected process and this server's
						// ManagerContainer, creating the loader if none is cached yet.
						ProcessResourceLoader resLoader = getResourceLoader(aModel);
						ManagerContainer mgrContainer = resLoader.getManagerContainer();
						// Initialize server configuration for deployment
						dc = new DeployConfig();
						dc.setProcessModel((ProcessModel)selModel);
						dc.setManagerContainer(mgrContainer);
						// 2 : do not ask again
						if (ret == 2)
							setMustConfirm("deployProcess", false);
					}
				} else if (selModel instanceof VersionContainer) {
					Utility.PrintErrln("deployProcess:currentTool:<proposer la liste des versions>");
					return;
				}
			} else {
				Utility.PrintErrln("deployProcess:currentTool:<proposer une liste de process pour le serveur "+aModel.getAdtName()+">");
			}
		} else if (currentTool instanceof UserManager) {
			UserManager usrMgr = (UserManager)currentTool;
			// The user manager and the resources manager overwrite aModel with the server their
			// tool is bound to.
			aModel = usrMgr.getADTServerModel();
			dc = new DeployConfig();
			// All principals of the linked server are put in the config for deployment.
			dc.setSelectedPrincipals(aModel.getLinkedServerModel().getPrincipalsModelsList());
		} else if (currentTool instanceof ResourcesManager) {
			ResourcesManager rsrcMgr = (ResourcesManager)currentTool;
			aModel = rsrcMgr.getADTServerModel();
			dc = new DeployConfig();
			dc.setDeployResources(true);
		}
		// Nothing is deployed when no config was built, for example when the user abandoned the
		// dialog or nothing was selected.
		if (dc != null && aModel != null)
			this.deployObject(aModel, dc);
	}
	
	protected void deployObject(ADTServerModel aModel, DeployConfig dc) {
		// Configs without a process model go to the parent. Process deployments run on a
		// DeploymentThread with a progress frame that a 50 ms Swing timer polls.
		if (dc.getProcessModel() == null) {
			super.deployObject(aModel, dc);
			return;
		}
		if (!this.checkDeployServer(aModel))
			return;
		
		// number of progress steps
		int max = 6;
		if (dc.getSelectedWebServiceResources() != null)
			max += dc.getSelectedWebServiceResources().size();
		max += 9;
		String key = "DEPLOYMENT:"+aModel.getAdtName();
		JBFramework.DeploymentProgressBarFrame pbf = new JBFramework.DeploymentProgressBarFrame(this.getJFrame(), aModel.getAdtName(), max);
		JBFramework.DeploymentThread thread = new JBFramework.DeploymentThread(aModel, dc, key);
		Timer timer = new Timer(50, null);
		ProgressContext progressContext = new ProgressContext(thread, pbf, timer);
		progressContext.setMaximum(max);
		// The context is registered under "DEPLOYMENT:"+name before the thread starts, so lookups
		// by that key, the one the thread was given, find it.
		this.getProgressContextManager().putProgressContext(key, progressContext);
		timer.addActionListener(progressContext);
		thread.start();
		pbf.setVisible(true);
		timer.start();
	}
	
	public boolean prepareDeployServer(ADTServerModel aModel, DeployConfig dc, String pcKey) {
		// After the parent's checks pass, a process builder first saves the process, through its
		// editor or through the application when no editor is open. It then generates the
		// application, and a failure adds an error to the progress context when one exists. Any
		// other current tool returns true.
		JBApplication currentTool = this.getCurrentTool();
		if (currentTool == null)
			return false;
		if (!super.prepareDeployServer(aModel, dc, pcKey))
			return false;
		
		if (currentTool instanceof zenvizo.adt.assembler.ProcessBuilder) {
			ProgressContextManager manager = this.getProgressContextManager();
			ProgressContext pc = manager.getProgressContext(pcKey);
			if (pc != null)
				ProgressContextManager.setProgressString(pc, getResourceString("label515"));
			zenvizo.adt.assembler.ProcessBuilder processBuilder = (zenvizo.adt.assembler.ProcessBuilder)currentTool;
			ProcessModel pm = dc.getProcessModel();
			ApplicationModel am = pm.getApplication();
			ProcessEditor processEditor = processBuilder.getProcessEditor(pm);
			// save before generation
			if (processEditor != null) {
				processEditor.doSave();
			} else {
				processBuilder.getCommonUtil().getSaver().saveApplication(am);
			}
			if (pc != null)
				ProgressContextManager.setProgressString(pc, getResourceString("label369"));
			boolean result = processBuilder.doGenerateApp(dc.getProcessModel(), pc);
			if (pc != null && !result) {
				pc.addError(getResourceString("error077"));
			}
			return result;
		}
		
		return true;
	}

	public void cleanupBeforeExit() {
		// Saves the context first, then unloads every server with confirm set to false, and only
		// then lets the parent finish the exit.
		this.getCommonUtilities().getSaver().saveContext();
		
		ServerListManager slManager = this.getServerListManager();
		ArrayList<ADTServerModel> serverList = slManager.getADTServerList();
		
		if (!UIFactory.isEmptyList(serverList)) {
			for (int i=0; i<serverList.size(); i++) {
				ADTServerModel asModel = serverList.get(i);
				unloadServer(asModel, false);
			}
		}
		super.cleanupBeforeExit();
	}

	/**
	 * Look and feel is set before any frame is built. The frame is shown before the servers are
	 * autoloaded, so load errors can be displayed over it.
	 */
	public static void main(String[] argv) {
		try {
			JBApplication.checkJavaVersion();
			// Six fixed usage lines are followed by the look-and-feel lines, and wareIdx fills the
			// array in that order.
			String[] usage = new String[6+JBGetopt.lookAndFeelUsage.length];
			int wareIdx = 0;
			usage[wareIdx++] = "Usage : ProcessBuilder [-w workingDir] "+JBGetopt.lookAndFeelOptions;
			usage[wareIdx++] = "Where :";
			usage[wareIdx++] = "    -w workingDir      : path to working directory. If path is not absolute, looks for directory ";
			usage[wareIdx++] = "                         under Zenvizo home ("+System.getProperty("zenvizo.home")+")";
			usage[wareIdx++] = "                         default : directory \"workV3\" under zenvizo home directory : ";
			usage[wareIdx++] = "                         "+System.getProperty("zenvizo.home")+File.separator+"workV3";
			for (int i=0; i<JBGetopt.lookAndFeelUsage.length; i++) {
				usage[wareIdx++] = JBGetopt.lookAndFeelUsage[i];
			}
			JBGetopt getopt = JBApplication.getGetopt(K_PROC_BUILDER, usage);
			getopt.addToken("w", "workingDir", 1, 1);
			try {
				Properties sessionProps = JBApplication.parseDefaultArguments(getopt, argv, null);
				String arg = getopt.getValue("w");
				// A non-empty -w value is stored as the session property processBuilder.workdir.
				if (!UIFactory.isEmptyString(arg))
					sessionProps.setProperty(K_PROC_BUILDER+".workdir", arg);
				File propFile = null;
				String userPropFile = sessionProps.getProperty("propfile");
				if (!UIFactory.isEmptyString(userPropFile)) {
					propFile  = new File(userPropFile);
				}
				// Default property files for PrefsModel. A non-empty propfile session property
				// supplies the user file; otherwise null is passed.
				String[] def = new String[] {
					"editor.properties",
					"MQConfiguration.properties",
					"jeem.properties",
					"versbrowser.properties",
					"builder.properties"
				};
				PrefsModel prefsModel = new PrefsModel(propFile, null, def);
				prefsModel.setPrefix(K_PROC_BUILDER+".");
				prefsModel.setName("ProcessBuilderPrefs");
				prefsModel.setSessionProperties(sessionProps);

				
				// Set Look and Feel
				JBApplication.initLookAndFeel(prefsModel);
				final ProcessBuilderFramework framework = new ProcessBuilderFramework(prefsModel);
				JFrame mainFrame = JBApplication.getFrame(framework);
				JBApplication.initFrameSize(framework, mainFrame);
				mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				mainFrame.addWindowListener(new AppCloser(framework));
				mainFrame.setVisible(true);
				
				// Load Server ENV
				String serversList = prefsModel.getProperty(K_PROC_BUILDER+".autoload");
				ADTServerModel homeServer = null;
				if (serversList != null) {
					ArrayList serverList = framework.getADTServerList();
					String[] servers = UIFactory.tokenize(serversList, ",");
					HashMap<String, Boolean> seenNames = new HashMap<String, Boolean>();
					for (int i=0; i<servers.length; i++) {
						String serNam = StringUtility.trim(servers[i], ' ');
						if (seenNames.get(serNam) == null) {
							seenNames.put(serNam, Boolean.TRUE);
							for (int adx=0; adx<serverList.size(); adx++) {
								ADTServerModel asModel = (ADTServerModel)serverList.get(adx);
								if (serNam.equals(asModel.getAdtName())) {
									try {
										// A load that throws is reported, and the search moves on
										// to later servers with the same name. Only a successful
										// load stops the search.
										framework.loadServerConfig(asModel, false);
										mainFrame.validate();
										mainFrame.repaint();
										if (homeServer == null)
											homeServer = asModel;
										break;
									} catch (Exception e) {
										e.printStackTrace();
										UIFactory.showError(mainFrame, asModel.getAdtName()+": "+e.getMessage(), e);
									}
								}
							}
						}
					}
				}
				// If no server was autoloaded, the first configured server becomes the home
				// selection; an empty list leaves nothing selected.
				if (homeServer == null && framework.getADTServerList().size() > 0)
					homeServer = framework.getADTServerList().get(0);
				if (homeServer != null) {
					ServerListHome slh = (ServerListHome)framework.getHomeTool();
					slh.setSelectedServer(homeServer);
					int idx = slh.getServerListPanel().getServerListModel().getList().indexOf(homeServer);
					// The table row is selected only when the server is present in the list model.
					if (idx >= 0) {
						slh.getServerListPanel()
							.getServerTable()
							.getSelectionModel().setSelectionInterval(idx, idx);
					}				
				}
			} catch (IllegalArgumentException ie) {
				// Bad arguments print the message and the usage, then exit with status -2.
				System.err.println(ie.getMessage());
				System.err.println(getopt.getUsage());
				System.exit(-2);
			}
		}
		catch (LockException lex) {
			// A LockException is shown with a message naming builder.lck in the user directory. A
			// small centred frame hosts the dialog and is disposed afterwards.
			File f = new File(UIFactory.getZenvizoUserDirectory(),"builder.lck");
			final String[] mess = new String[] {
					ADT.getResourceString("error090"),
					ADT.getResourceString("error091",f.getAbsolutePath())
			};
			final JFrame mainFrame = new JFrame(ADT.getResourceString("error"));
			mainFrame.setSize(50,50);
			UIFactory.CenterDialog(null, mainFrame);
			mainFrame.setVisible(true);
			UIFactory.showError(mainFrame, mess);
			mainFrame.dispose();
		}
		catch (Throwable e) {
			// Any other failure is printed with its stack trace and shown in the same kind of
			// temporary frame.
			System.err.println("Error:"+e);
			e.printStackTrace();
			final JFrame mainFrame = new JFrame(ADT.getResourceString("error"));
			mainFrame.setSize(50,50);
			UIFactory.CenterDialog(null, mainFrame);
			mainFrame.setVisible(true);
			UIFactory.showError(mainFrame, ADT.getResourceString("error092", e.getMessage()), e);
			mainFrame.dispose();
		}
	}	
}
