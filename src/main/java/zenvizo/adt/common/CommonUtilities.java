package zenvizo.adt.common;

import java.awt.Component;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.ProcessBuilderFramework;
import zenvizo.adt.ProgressContext;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.procdes.PortModel;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.rar.RarUtility;
import zenvizo.adt.resources.ResourcesModel;
import zenvizo.adt.resources.WSRModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.process.ProcessGenerator;
import zenvizo.ui.JBApplication;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.Utility;

/**
* This is not a server or client side or a strictly single-user specific utility class !!!
* It is meant to erase many duplication of code :
* It will group all utility methods used in many places in a only few classes,
* and all classes using these methods will have such an object to get these functionalities
**/
public class CommonUtilities {
	
	/**
	 * Each helper is built lazily by its getter through the matching create method, so a subclass
	 * can override a create method to substitute its own helper. A setter replaces the helper, and
	 * setting null makes the next getter build a fresh one.
	 */
	private ProgressContextManager	pcMgr;
	
	private Component				parent;
	private JBApplication			parentApp;
	private JFrame					parentFrame;
	
	//List of servers
	private ServerListContainer		srvContainer;
	
	//All utilities
	private LoadUtilities			loader;
	private SaveUtilities			saver;
	private DeleteUtilities			deleter;
	private DeployUtilities			deployer;
	private MakeJarUtilities		jarUtil;
	private CreateUtilities			creator;
	
	public CommonUtilities(JBApplication app, Component comp, ServerListContainer srvContainer) {
		
		parentApp = app;
		parent = comp;
		
		this.srvContainer = srvContainer;
		
		//The first instance created is the one returned by GetUtilitiesInstance
		if(instance == null) instance = this;
	}
	
	//Delete
	public DeleteUtilities getDeleter() {
		
		if(deleter == null)
			deleter = createDeleter();
		return deleter;
	}
	
	public DeleteUtilities createDeleter() {
		
		return new DeleteUtilities(this);
	}
	
	public void setDeleter(DeleteUtilities deleter) {
		this.deleter = deleter;
	}
	
	//Deploy
	public DeployUtilities getDeployer() {
		
		if(deployer == null)
			deployer = createDeployer();
		return deployer;
	}
	
	public DeployUtilities createDeployer() {
		
		return new DeployUtilities(this);
	}
	
	public void setDeployer(DeployUtilities deployer) {
		this.deployer = deployer;
	}
	
	//Load
	public LoadUtilities getLoader() {
		
		if(loader == null)
			loader = createLoader();
		return loader;
	}
	
	public LoadUtilities createLoader() {
		
		return new LoadUtilities(this);
	}
	
	public void setLoader(LoadUtilities loader) {
		this.loader = loader;
	}
	
	//Create
	public CreateUtilities getCreator() {
		
		if(creator == null)
			creator = createCreator();
		return creator;
	}
	
	public CreateUtilities createCreator() {
		
		return new CreateUtilities(this);
	}
	
	public void setCreator(CreateUtilities creator) {
		this.creator = creator;
	}
	
	//MkJar
	public MakeJarUtilities getJarUtilities() {
		
		if(jarUtil == null)
			jarUtil = createMakeJarUtilities();
		return jarUtil;
	}
	
	public MakeJarUtilities createMakeJarUtilities() {
		
		return new MakeJarUtilities(this);
	}
	
	public void setJarUtilities(MakeJarUtilities ju) {
		this.jarUtil = ju;
	}
	
	//PCManager
	public ProgressContextManager getProgressContextManager() {
		
		if(pcMgr == null)
			pcMgr = createProgressContextManager();
		return pcMgr;
	}
	
	public ProgressContextManager createProgressContextManager() {
		
		return new ProgressContextManager();
	}
	
	public void setProgressContextManager(ProgressContextManager pcMgr) {
		this.pcMgr = pcMgr;
	}
	
	//Save
	public SaveUtilities getSaver() {
		
		if(saver == null)
			saver = createSaver();
		return saver;
	}
	
	public SaveUtilities createSaver() {
		
		return new SaveUtilities(this);
	}
	
	public void setSaver(SaveUtilities saver) {
		this.saver = saver;
	}
	
	/**
	* Getters
	**/
	public JBApplication getOwner() {
		return parentApp;
	}
	
	public Component getParent() {
		return parent;
	}
	
	public JFrame getJFrame() {
		
		// Looked up once and cached. A null result is retried on the next call.
		if(parentFrame == null)
			parentFrame = UIFactory.GetJFrame(getParent());
		return parentFrame;
	}
	
	/**
	* Server list
	**/
	
	/**
	* Get current list of ADTServerModel
	**/
	public ArrayList<ADTServerModel> getADTServerList() {
		
		return srvContainer.getADTServerList();
	}
	
	/**
	* Returns a list of ServerModel
	*/
	public ArrayList<ServerModel> getServerList() {

    	ArrayList<ServerModel> list = new ArrayList<ServerModel>();		//ServerModel
    	// Null entries and entries without a linked server model are skipped, so the result can be
    	// shorter than the ADT server list.
    	ArrayList alist = getADTServerList();	//ADTServerModel
    	
    	for(int i = 0; i < alist.size(); i++ ) {
    		
    		ADTServerModel asModel = (ADTServerModel) alist.get(i);
    		
    		if(asModel != null && asModel.getLinkedServerModel() != null )
    			list.add(asModel.getLinkedServerModel());
    	}
    	
		return  list;
	}

	/**
	* Returns a list of ObjectModel of type what, searched in all servers.
	**/
	public ArrayList getObjectList(int what) {
		
		ArrayList<ADTServerModel> asList = getADTServerList();
		ArrayList<ObjectModel> objectList = new ArrayList<ObjectModel>();
		
		// Matches from all servers accumulate into one list in server order, and duplicates are
		// kept.
		for(int i = 0; i < asList.size(); i++)
			getObjectList(asList.get(i), what, objectList);
		
		return objectList;
	}
	
	/**
	* Returns children of type what of param initModel
	**/
	public ArrayList<ObjectModel> getObjectList(ObjectModel initModel, int what) {
		
		ArrayList<ObjectModel> list = new ArrayList<ObjectModel>();
		getObjectList(initModel, what, list);
		
		return list;
	}
	
	/**
	* Fill the list with all descendants of type what.
	* Recursive.
	**/
	void getObjectList(ObjectModel initModel, int what, ArrayList<ObjectModel> list) {
		
		// Depth-first, pre-order: a matching child is added before its own descendants, and
		// initModel itself is never tested. The child count is read once, so children added during
		// the walk are not visited.
		int n = initModel.getChildrenModel().size(), i;
		ObjectModel om;
		
		for(i = 0; i < n; i++) {
			
			om = (ObjectModel) initModel.getChildrenModel().get(i);
			if(om.getType() == what)
				list.add(om);
			if(om.getChildrenModel().size() > 0)
				getObjectList(om, what, list);
		}
	}

	/**
	* Find the subModel inside param rootModel having param objectName
	**/
	public static ObjectModel findObjectModel(ObjectModel rootModel, String objectName, boolean recursif) {
		
		// Type -1 means any type, so only the name is compared.
		return findObjectModel(rootModel, -1, objectName, recursif);
	}
	
	/**
	* Find the first child object inside param rootModel having param object type
	* @return ObjectModel having param type.
	**/
	public static ObjectModel findObjectModel(ObjectModel rootModel, int type, boolean recursif) {
		
		// A null name means only the type is compared.
		return findObjectModel(rootModel, type, null, recursif);
	}
	
	/**
	* Unique core method used to find an object model located inside rootModel.
	* Method is recursive, it will loop on all "children of children".
	* @param	rootModel	Start point model
	* @param	type		one of the types defined in ObjectModel.java ; all types can be used
	* @param	objectName	name of the object model; can be left null (unused)
	* @return	object model if found ; null otherwise
	**/
	public static ObjectModel findObjectModel(ObjectModel rootModel, int type, String objectName, boolean recursif) {
		
		//Tests for reliabilty of the given parameters
		if(rootModel == null || (objectName == null && (type < 0 || type > 92)))
			return null;
		// Reaching here means either a name was given or the type lies within 0 to 92.
		if(rootModel.getChildrenModel() == null)
			return null;
		
		//Loop on all children
		int i;
		ObjectModel theModel;
		String theName;
		int theType;
		
		// Each child is tested before its subtree. The first match in depth-first order wins, so a
		// deep match under an earlier sibling beats a later sibling that matches directly.
		for(i = 0; i < rootModel.getChildrenModel().size(); i++) {
			
			theModel = (ObjectModel) rootModel.getChildrenModel().get(i);
			theName = theModel.getAdtName();
			theType = theModel.getType();
			
			//Test equality
			if(objectName != null) {
				
				// When a name is given, a negative type accepts any type.
				if(theName.equals(objectName) && (theType == type || type < 0))
					return theModel;
			} else {
				
				if(theType == type)
					return theModel;
			}
			
			//If same not found, go recursively in any case
			if(recursif) {
				
				ObjectModel md = findObjectModel(theModel, type, objectName, recursif);
				if(md != null)
					return md;
			}
		}
		
		return null;
	}

	/**
	* Return wether model is deletable on server
	**/
	public static boolean isDeletableOnServer(ObjectModel model) {
		
		if(model == null) return false;
		if(model.getType() == 2) return true;
		if(model.getType() == 44) return true;	//Process
		if(model.getType() == 51) return true;
		
		if(model.getType() == 3) {
			
			//A top level connector is deletable : no parent, or the parent is the server
			ConnectorModel cModel = (ConnectorModel) model;
			// A connector is deletable on the server only at top level.
			if(cModel.getParentModel() == null ||
				cModel.getParentModel().getType() == 1)
				return true;
		}
		
		return false;
	}

	/**
	* Returns the parent ADTServerModel of param model
	*/
	public ADTServerModel getParentADTServer(ObjectModel model) {
		
		//This finds the parent ServerModel
		ServerModel sModel = getParentServer(model);
		if(sModel == null) return null;
		
		//Find the ADTServerModel linked to this ServerModel
		ArrayList<ADTServerModel> list = getADTServerList();
		ADTServerModel asModel;
		for(int i = 0; i < list.size(); i++) {
			
			asModel = list.get(i);
			// The first ADT server whose linked model equals sModel is returned.
			if(sModel.equals(asModel.getLinkedServerModel()))
				return asModel;
		}
		
		return null;
	}

	/**
	* Build the class loader for web services
	**/
	public static URLClassLoader buildWebServiceClassLoader(ResourcesModel rsrcModel, boolean useURI) {
		
		ArrayList<URL> urlList = new ArrayList<URL>();
		WSRModel wsrModel;
		ArrayList wsrList = ADTUtility.getTypedChildrenModel(rsrcModel, 41);
		
		for(int i = 0; i < wsrList.size(); i++) {
			
			wsrModel = (WSRModel) wsrList.get(i);
			String jarPath = wsrModel.getJarPath();
			
			if(!UIFactory.isEmptyString(jarPath)) {
				
				try {
					
					URL url;
					// With useURI, File.toURI makes the path absolute and escaped, so "/opt/a
					// b.jar" becomes "file:/opt/a%20b.jar". Otherwise the raw path is appended to
					// "file:", giving "file:/opt/a b.jar", and a relative path stays relative.
					if(useURI)
						url = new File(jarPath).toURI().toURL();
					else
						url = new URL("file:" + jarPath);
					// Duplicate jars are added once, at their first position.
					if(urlList.indexOf(url) == -1)
						urlList.add(url);
				} catch (MalformedURLException ee) {
					// A malformed path is only printed, and the loader is still built from the
					// remaining URLs.
					Utility.PrintException(ee);
				}
			}
		}
		URL[] urlArray = urlList.toArray(new URL[urlList.size()]);
		// The parent is the calling thread's context class loader. URLClassLoader asks its parent
		// first, so classes visible there win over these jars.
		URLClassLoader ucl = new URLClassLoader(urlArray, Thread.currentThread().getContextClassLoader());
		return ucl;
	}
	
	public static URLClassLoader buildWebServiceClassLoader(WSRModel wsrModel, boolean useURI) {
		
		URL url = null;
		String jarPath = wsrModel.getJarPath();
		
		if(!UIFactory.isEmptyString(jarPath)) {
			
			try {
				
				if(useURI)
					url = new File(jarPath).toURI().toURL();
				else
					url = new URL("file:" + jarPath);
			} catch (MalformedURLException ee) {
				Utility.PrintException(ee);
			}
		}
		// With an empty or malformed path the loader has no URLs and only delegates to its parent.
		URL[] urlArray = new URL[] {};
		if(url != null) urlArray = new URL[] { url };
		URLClassLoader ucl = new URLClassLoader(urlArray, Thread.currentThread().getContextClassLoader());
		return ucl;
	}

	/**
	* Builds the URLClassLoader from the server tree (ServerModel)
	* @param	mgrCont		the manager container
	* @param	rsrcModel	resources model (in case of embedded resgistry)
	* @param	useURI	set to true if want to get URLs in the form file:/xxx
	**/
	public static URLClassLoader buildURLClassLoader(ManagerContainer mgrCont, ResourcesModel rsrcModel, boolean useURI, boolean includeMapplets) {
		
		// URLs are collected in this order: applications, connectors, web service jars, then the
		// mapplet directory. A URL seen again keeps its first position, and the loader searches in
		// this order.
		ArrayList urlList = new ArrayList(); 				//A list of URL
		
		//Get all jar/class paths from the server tree
		ServerModel sModel = (mgrCont.getADTServerModel()).getLinkedServerModel();
		ArrayList lst = sModel.getApplicationModelsList();
		
		for(int i = 0; i < lst.size(); i++) {
			
			ApplicationModel appModel = (ApplicationModel) lst.get(i);
			URL[] urls = (appModel.getURLClassLoader(true ,true, false, useURI)).getURLs();
			
			if(urls != null)
				for(int j = 0; j < urls.length; j++)
					if(!urlList.contains(urls[j])) 
						urlList.add(urls[j]);
		}
		lst = sModel.getConnectorModelsList();
		
		for(int i = 0; i < lst.size(); i++) {
			
			ConnectorModel cm = (ConnectorModel) lst.get(i);
			URL[] urls = cm.getURLClassLoader().getURLs();
			
			if(urls != null)
				for (int j = 0; j < urls.length; j++)
					if(!urlList.contains(urls[j])) 
						urlList.add(urls[j]);
		}
		
		//Get Resources model
		if(rsrcModel == null)
			rsrcModel = sModel.getResourcesModel();
		//get all web service resource paths
		if(rsrcModel != null) {
			
			URLClassLoader ucl = buildWebServiceClassLoader(rsrcModel, useURI);
			if(ucl != null && ucl.getURLs() != null)
				for(int i = 0; i < ucl.getURLs().length; i++)
					if(!urlList.contains(ucl.getURLs()[i]))
						urlList.add(ucl.getURLs()[i]);
		}
		
		//Add the local mapplet directory
		if(includeMapplets) {
			
			String packagePath = "";
			String urlPath = "";
			urlPath = mgrCont.getMappletManager().getLocalMappletDir().getAbsolutePath();
			try {
				
				URL url;
				if(useURI)
					url = new File(urlPath).toURI().toURL();
				else
					url = new URL("file:" + urlPath + "/");
				if(urlList.indexOf(url) == -1)
					urlList.add(url);
			} catch(Exception ee) {
				// Any failure locating the mapplet directory is printed, and that entry is left
				// out.
				ee.printStackTrace();
			}
		}
		
		//Build the ClassLoader and return it
		URL[] urls = (URL[])urlList.toArray(new URL[urlList.size()]);
	  	return (new URLClassLoader(urls, Thread.currentThread().getContextClassLoader()));
	}
	
	//Walks up the parents of model until the server model is reached
	public static ServerModel getParentServer(ObjectModel model) {
		
		if(model == null) return null;
		ObjectModel md;
		
		// Stops at the first node of type 1. A process node jumps to its application, and the loop
		// then continues from that application's parent, so the application itself is not tested.
		for(md = model; md != null && md.getType() != 1; md = md.getParentModel()) {
			
			if(md.getType() == 44)
				md = ((ProcessModel) md).getApplication(); //a process goes on through its application
		}
		
		// md is either null or of type 1 here.
		return (ServerModel) md; //null if no server was found
	}
	
	/**
	* Test if the selected object model can be deleted.
	**/
	public static boolean isDeletable(ObjectModel model) {
		
		if(model == null) return false;
		int type = model.getType();
		
		// Unlisted types are not deletable.
		switch(type) {
			
			//No, the objects corresponding to these cases are detroyed by means of bigger objects
			case 0:
			case 1:
			case 10:
			case 12:
			case 13:
				return false;
			
			//Yes, the objects corresponding to these cases can be deted directly
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 14:
			case 15:
			case 16:
			case 20:
			case 21:
			case 23:
			case 25:
			case 26:
			case 27:
			case 32:
			case 36:
			case 37:
			case 39:
			case 41:
			case 44:
			case 51:
			case 78:
			case 82:
				return true;
				
			default:
				return false;
		}
	}

	/**
	* Test for objects that can be physically removed.
	* These models can be deleted on servers (if running)
	**/
	public static boolean isPhysicallyRemovable(ObjectModel model) {
		
		if(model == null) return false;
		int type = model.getType();
		
		if(type == 2)
			return true;
		if(type == 44)
			return true;
		// The cast requires every type 15 model to be a ConnectionFactoryModel. Only terminal
		// connectors qualify.
		if(type == 15 &&
			 	RarUtility.IsTerminalConnector((ConnectionFactoryModel) model))
			return true;
			
		if(type == 14)
			return true;
		if(type == 3)
			return true;
		if(type == 32)
			return true;
		
		if(type == 4)
			return true;
		if(type == 51)
			return true;
			
		return false;
	}

	/**
	* Generates the application of param procModel
	**/
	public static void doGenerateApplication(CommonUtilities commonUtil, ProcessModel procModel) throws Exception {
		
		doGenerateApplication(commonUtil, procModel, null);
	}
	
	public static void doGenerateApplication(CommonUtilities commonUtil, ProcessModel procModel, ProgressContext pc) throws Exception {
		
		String s;
		int idx;
		
		// pc is null when called through the two-argument overload.
		ProgressContextManager.setProgressString(pc, ProcessBuilderFramework.getResourceString("label369"), true);
		
		//The code generation
		ApplicationModel appModel = procModel.getApplication();
		zenvizo.process.bpel.Process proc  = procModel.getProcess();
		// Generated code is written into the parent of the working directory, and the new
		// application is then loaded from the working directory itself.
		String path = appModel.getWorkingDirectory().getParent();
		ProcessGenerator pg = new ProcessGenerator(proc, path, null);
		
		proc.sort();
		proc.setParent(null);
		pg.generate();
		
		ProgressContextManager.setProgressString(pc, ProcessBuilderFramework.getResourceString("label372"), true);
		
		//Load the generated application model
		ApplicationModel newAppModel = commonUtil.getLoader().loadApplicationModelFromDir(
			appModel.getWorkingDirectory(), "", false);
		
		ProgressContextManager.setProgressString(pc, ProcessBuilderFramework.getResourceString("label373"), true);
		
		//replace generated models to the current model :
		updateApplication(commonUtil, appModel, procModel, newAppModel, null);
		
		ProgressContextManager.setProgressString(pc, ProcessBuilderFramework.getResourceString("label374"), true);
		
		// Must run after updateApplication, so the EJB lookup below sees the reloaded children of
		// appModel. For a qualifying port, the URI text after the first colon is taken as an EJB
		// name when it has no further colon. For example, "ejb:OrderBean" looks up "OrderBean",
		// while "ejb:a:b" and a URI without a colon are skipped.
		ArrayList portList = ADTUtility.getObjectModelList(procModel, 49, false);
		for(int i = 0; i < portList.size(); i++) {
			
			PortModel pm = (PortModel) portList.get(i);
			int type = pm.getTypeIndex();
			
			if(type == 2 && !pm.isReceive() && (pm.getPortObject() == null || !(pm.getPortObject() instanceof String))) {
				
				s = null;
				if(pm.getUri() != null) {
					
					idx = pm.getUri().indexOf(':');
					if(idx >= 0)
						s = pm.getUri().substring(idx + 1);
				}
				
				if(!UIFactory.isEmptyString(s) && type == 2) {
					
					idx = s.indexOf(':');
					if(idx < 0) {
						
						//Find the corresponding RtEjbModel by its ejb name
						RtEjbModel rtem = ADTUtility.getRtEjbModelByEjbName(appModel, s);
						pm.setPortObject(rtem);
					}
				}
			}
		}
	}
	
	/**
	* This is a very important method ; 
	* It updates the application model from the generated models ; 
	* These models contain a lot of useful informations.
	**/
	public final static void updateApplication(CommonUtilities commonUtil, ApplicationModel currentAppModel,
			ProcessModel oldProcModel, ApplicationModel newAppModel, ProcessModel newProcModel) {
		
		// Without a new model the current application is left untouched and nothing is saved.
		if(newAppModel == null) return;
		
		//Replace all models
		ObjectModel model;
		// Old children and the old value are dropped first. The children of the new model and its
		// value then replace them.
		newAppModel.setProcessModel(null);
		currentAppModel.removeAllChildren();
		currentAppModel.setZenvizoEa(null);
		
		//Move all child nodes
		ArrayList list = newAppModel.getChildrenModel();
		for(int i = list.size() - 1; i >= 0; i--) { //Inverse loop since children are removed while looping
			
			model = (ObjectModel) list.get(i);
			newAppModel.removeChildModel(model);
			currentAppModel.addChildModel(model);
			model.setParentModel(currentAppModel);
		}
		currentAppModel.setZenvizoEa(newAppModel.getZenvizoEa());
		
		//Update process model
		if(newProcModel != null) {
			
			// oldProcModel must be non-null whenever newProcModel is given.
			oldProcModel.setParentModel(null);
			currentAppModel.setProcessModel(newProcModel);
			newProcModel.setApplication(currentAppModel);
		}
		
		//Save the current app
		commonUtil.getSaver().saveApplication(currentAppModel);
	}
	
	public static boolean isSuperUser() {
		
		try {
			// True only when the "su" system property equals "true", ignoring case. An unset
			// property gives false, and "yes" gives false.
			return Boolean.valueOf(System.getProperty("su")).booleanValue();
		} catch(Exception e) {
		}
		
		return false;
	}

	/**
	* Get string, eventually embedded its arguments
	**/
	public static String getResourceString(String nm) {
		
		return ADT.getResourceString(nm);
	}
	
	public static String getResourceString(String nm, String param) {
		
		return UIFactory.ParamString(getResourceString(nm), param);
	}
	
	public static String getResourceString(String nm, String param1, String param2) {
		
		return UIFactory.ParamString(getResourceString(nm), param1, param2);
	}
	
	public static ImageIcon getImageIcon(String key) {
		
		return ADT.getImageIcon(key);
	}
	
	/**
	 * Null until the first constructor call, and never replaced by later instances.
	 */
	private static CommonUtilities instance;
	
	public static CommonUtilities GetUtilitiesInstance() {
		
		return instance;
	}
}
