package zenvizo.adt;

import java.awt.Cursor;
import java.util.ArrayList;

import javax.swing.Timer;

import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.common.LoadUtilities;
import zenvizo.adt.common.LoadingProgressBarFrame;
import zenvizo.adt.common.ProgressContextManager;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.ZenvizoServer;
import zenvizo.tools.DeployTool;
import zenvizo.ui.JBApplication;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Loads server configurations into the ADT tree, either from local files or from a running server.
 * Each load runs on its own thread and is tracked by a progress context keyed by the server's ADT
 * name plus "R" (remote) or "L" (local).
 */
public class ObjectLoader {
    // ADT nodes to be loaded
    public static final int APPLICATION = 1;
    public static final int CONNECTOR = 2;
    public static final int PRINCIPALS = 3;
    public static final int RESOURCES = 4;
    public static final int MODULES = 5;
    public static final int JBSERVER = 6;
    public static final int JEEFS = 7;
    public static final int LIBRARY = 8;
    public static final int SLIBRARY = 9;
    public static final int CLASSES = 10;
    public static final int SCLASSES = 11;
    // utilities
    private ProgressContextManager pcMgr;
    // ADT
    private ADT adt;
    private CommonUtilities commonUtil;

    /*
     * Constructor
     */
    public ObjectLoader(ADT adt) {
        // The progress context manager is cached here so that every load and finalize step uses
        // the same registry of running loads.
        this.adt = adt;
        commonUtil = adt.getCommonUtilities();
        pcMgr = commonUtil.getProgressContextManager();
    }

    /**
     * Gets the master ADT
     */
    protected ADT getAdt() {
        return adt;
    }

    /*
     * Reload all servers of the ADT tree from their local configuration
     */
    void loadAllServers() {
        // Every direct child of the root is taken to be a server node and is reloaded from local
        // configuration. A node whose model is null is skipped by loadLocalServerConfiguration.
        ADTTreeNode rootNode = ADT.GetADTTools().getRootNode();
        for (int i = 0; i < rootNode.getChildCount(); i++) {
            ADTTreeNode adtServerNode = (ADTTreeNode) rootNode.getChildAt(i);
            ADTServerModel asModel = (ADTServerModel) adtServerNode.getObjectModel();
            loadLocalServerConfiguration(asModel);
        }
    }

    /*
     * Unload a node of the ADTTree
     */
    void unloadServerConfiguration() {
        //Get server node
        ADTTreeNode adtServerNode = ADT.GetADTTools().getTargetAdtServerNode();
        // This does nothing when no server node is targeted, when the model is not loaded, or when
        // it has no linked server model.
        if (adtServerNode == null)
            return ;
        //  Give a confirmation asking if changes must saved
        //  Close configuration server
        ADTServerModel asModel = (ADTServerModel) adtServerNode.getObjectModel();
        if ((asModel == null) || !asModel.isLoaded())
            return ;
        if (asModel.getLinkedServerModel() == null)
            return ;
        //Check if server is in modified state and warn user
        int ret = adt.confirmClosing(asModel);
        // 4 means the user cancelled the closing
        if (ret == 4)
            return ;
        // Close the ADT server node entirely with childs
        ADT.GetADTTools().removeAllChildNode(adtServerNode);
        // The tree children are removed before the flags are reset, so the node never shows
        // children for a model already marked unloaded.
        asModel.setLoaded(ADTServerModel.NOTLOADED);
        asModel.setLinkedServerModel(null);
        asModel.setModified(false);
    }

    /*
     * Method to load serverModel configuration from a file
     * if loadFromServer is true configuration is retrieve
     * from an active Zenvizo server.
     */
    public void loadServerConfiguration(ADTServerModel model) {
        //create & show dialog asking server identification
        ADTServerModel asModel = model;
        LoadServerDialog dlog = new LoadServerDialog(adt.getJFrame(), ADT.getResourceString("title022"), asModel);
        dlog.setVisible(true);
        // Only a validated dialog goes on. From here the model returned by the dialog is used, not
        // the one passed in.
        if (dlog.isValidated()) {
            //adtName is valid
            asModel = dlog.getADTServerModel();
            //Verify if remote / local loading is allready in progress
            if ((pcMgr.getProgressContext(asModel.getAdtName() + "R") != null) || (pcMgr.getProgressContext(asModel.getAdtName() + "L") != null)) {
                // At most one load, remote or local, may run per ADT name. A second request is
                // refused with a warning.
                ADT.showWarning(UIFactory.ParamString(ADT.getResourceString("warning019"), asModel.getAdtName()));
                return ;
            }
            if (dlog.getLoadFromServer())
                loadRemoteServerConfiguration(asModel, null);
            else
                loadLocalServerConfiguration(asModel);
        }
    }

    /**
     * Configure the available resources for download (from the server)
     */
    protected DownloadConfig getDownloadConfig(ADTServerModel asModel) {
        // Returns null when no deploy connection is available, when the modules or server object
        // cannot be fetched, when the wizard is cancelled, or when nothing is selected.
        LoadUtilities loader = commonUtil.getLoader();
        //Establish connection with deployment interface
        DeployTool tool = commonUtil.getDeployer().getDeployConnection(asModel);
        if (tool == null)
            return null;
        //Get modules from server.(due to property deployStatus of moduleModel)
        //simultaneously get jbserver object to get configuration data
        //and get the library and classes lists
        Cursor cur = adt.getCursor();
        // The wait cursor covers the four server fetches, and the previous cursor is put back
        // afterwards.
        UIFactory.SetCursor(adt, UIConstant.waitCursor);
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
            UIFactory.SetCursor(adt, cur);
            //Disconnect
            tool.disconnect();
        }
        if (modules == null)
            return null;
        if (js == null)
            return null;
        // True when no deployed modules are stored locally under this ADT name. This lets the
        // wizard know there is no local configuration to update.
        boolean localEmpty = (loader.getDeployedModulesFromFile(asModel.getAdtName()) == null);
        //Dialog to know if the user wants :
        //  -to download all configuration from the server or part of it
        //Build the obj which will offer to the user the config choices
        DownloadServerWizardDialog dlog = new DownloadServerWizardDialog(adt.getJFrame(), asModel.getAdtName(), modules, js.getLoginConfigEntry(), libs, classes, localEmpty);
        dlog.setVisible(true);
        if (!dlog.isValidated())
            return null;
        //get the jobs of the object
        int max = dlog.getDownloadConfig().downloadSize();
        // An empty selection counts as a cancel, after a warning.
        if (max == 0) {
            JBApplication.showWarning(adt, ADT.getResourceString("warning025"));
            return null;
        }
        return dlog.getDownloadConfig();
    }

    /*
     * Method to load server remote
     */
    void loadRemoteServerConfiguration(ADTServerModel asModel, DownloadConfig downloadConfig) {
        //get the download config 
        if (downloadConfig == null) {
            // With no configuration supplied, the user is asked for one. A null answer means
            // cancel or failure.
            downloadConfig = getDownloadConfig(asModel);
            if (downloadConfig == null)
                return ;
        }
        // The node is looked up in the current tree. A model that has no node there is not loaded.
        ADTTreeNode adtServerNode = ADTTools.getNode(ADT.GetADTTools().getRootNode(), asModel, false);
        if (adtServerNode == null)
            return ;
        boolean buildServerNode = false;
        //if this configuration server was already loaded
        //  destroy previous configuration tree model from ADT tree
        if (asModel.isLoaded() && downloadConfig.isFullUpdate()) {
            //Delete all objects of the remote server in the tree
            ADT.GetADTTools().removeAllChildNode(adtServerNode);
        }
        //Jobs
        if (!asModel.isLoaded() && !downloadConfig.isFullUpdate())
            buildServerNode = true;
        // The number of selected downloads plus three extra steps; for example, 5 selected items
        // give a maximum of 8.
        int max = downloadConfig.downloadSize() + 3;
        //Create a new LoadingProgressBarFrame showing the progress and return
        LoadingProgressBarFrame pbf = new LoadingProgressBarFrame(adt.getJFrame(), asModel, true, max);
        //Create a new thread loading the server configuration from the server and give 
        //the control to this thread to continue job
        RemoteServerLoader serverLoader = new RemoteServerLoader(asModel, adtServerNode, downloadConfig, buildServerNode);
        // A Swing timer fires on the event thread every 50 ms, and the progress context is its
        // only listener.
        Timer timer = new Timer(50, null);
        ProgressContext pc = new ProgressContext(serverLoader, pbf, timer);
        pc.setMaximum(max);
        // The context is registered under the "R" key before the thread starts, so that a
        // concurrent load request already sees it as running.
        pcMgr.putProgressContext(asModel.getAdtName() + "R", pc);
        timer.addActionListener(pc);
        serverLoader.start();
        pbf.setVisible(true);
        timer.start();
    }

    /*
     * Method to load server local
     */
    void loadLocalServerConfiguration(ADTServerModel asModel) {
        // A null model is ignored, which makes the loop in loadAllServers tolerate nodes without a
        // model.
        if (asModel == null)
            return ;
        ADTTreeNode adtServerNode = ADTTools.getNode(ADT.GetADTTools().getRootNode(), asModel, false);
        if (adtServerNode == null)
            return ;
        //Check local LoadServer for previous close error or modification
        if (asModel.isLoaded() && asModel.getLinkedServerModel().isModified()) {
            String mess[] = new String[]{UIFactory.ParamString(ADT.getResourceString("label105"), asModel.getAdtName()), " ", ADT.getResourceString("label106"), ADT.getResourceString("label165"), " ", ADT.getResourceString("label107")};
            int r = UIFactory.OkCancelDialog(adt, mess, 0);
            if (r == 1)
                return ;
        }
        //if this configuration server was already loaded
        //  destroy previous configuration tree model from ADT tree
        if (asModel.isLoaded()) {
            //Delete all objects of the server in the tree
            ADT.GetADTTools().removeAllChildNode(adtServerNode);
        }
        //Create a new LoadingProgressBarFrame showing the progress and return
        LoadingProgressBarFrame pbf = new LoadingProgressBarFrame(adt.getJFrame(), asModel, false, 7);
        //Create a new thread loading the server configuration from a file and give 
        //the control to this thread to continue job
        LocalServerLoader serverLoader = new LocalServerLoader(asModel, adtServerNode);
        Timer timer = new Timer(50, null);
        ProgressContext pc = new ProgressContext(serverLoader, pbf, timer);
        pc.setMaximum(6);
        // Registered under the "L" key. finalizeJob must use the same key to close this context.
        pcMgr.putProgressContext(asModel.getAdtName() + "L", pc);
        timer.addActionListener(pc);
        serverLoader.start();
        pbf.setVisible(true);
        timer.start();
    }

    /*
     * Nouveau EjbModel construit suivant son nom (type 0)
     */
    public EjbModel getNewEjbModel(EjbJarModel ejbJarModel, String ejbName) {
        // Type 0 is used when no EJB type is given.
        return getNewEjbModel(ejbJarModel, 0, ejbName);
    }

    /*
     * Nouveau EjbModel construit suivant son type et son nom
     */
    public EjbModel getNewEjbModel(EjbJarModel ejbJarModel, int ejbType, String ejbName) {
        // The display name and the EJB name are both set to the given name.
        EjbModel ejbModel = new EjbModel(ejbType, ejbJarModel);
        ejbModel.setDisplayName(ejbName);
        ejbModel.setEjbName(ejbName);
        return ejbModel;
    }

    // The connector and data base tools load their own way (RaObjectLoader, DBObjectLoader).
    boolean loadServerLocal(ADTServerModel asModel) {
        return commonUtil.getLoader().loadServerLocal(asModel);
    }

    /**
     * Thread chargeant a partir du local
     */
    class LocalServerLoader extends ProgressThread {
        ADTServerModel asModel;
        ADTTreeNode adtServerNode;

        LocalServerLoader(ADTServerModel asModel, ADTTreeNode adtServerNode) {
            this.asModel = asModel;
            this.adtServerNode = adtServerNode;
        }

        /**
         * The result becomes the outcome tested by hasSucceeded() in finalizeJob.
         */
        public boolean runJob() {
            //Load the server configuration from the local context, return true if successful
            return loadServerLocal(asModel);
        }

        public void finalizeJob() {
            if (hasSucceeded()) {
                // Inbound resource adapter references are resolved only after a successful load,
                // and before the progress context is closed.
                commonUtil.getLoader().setInboundResourceAdapterReferences(asModel);
            }
            String params[] = new String[3];
            params[0] = "     Thread:LocalServerLoader";
            params[1] = "     Server:" + asModel.getAdtName();
            params[2] = "Loaded from local context";
            ADTUtility.finalizeProgressThread(adt, pcMgr, asModel.getAdtName() + "L", params, "Builder");
            //Build ADT tree under server node reps 
            if (hasSucceeded()) {
                // On success the modified flags are cleared on both models before the node is
                // rebuilt. On failure the server node is emptied and marked not loaded.
                asModel.setModified(false);
                asModel.getLinkedServerModel().setModified(false);
                ADT.GetADTTools().buildServerNode(asModel, adtServerNode);
                asModel.setServerLoaded(true);
            }
            else {
                ADT.GetADTTools().removeAllChildNode(adtServerNode);
                asModel.setServerLoaded(false);
            }
        }
    }

    /**
     * Thread chargeant a partir d'un serveur
     */
    class RemoteServerLoader extends ProgressThread {
        ADTServerModel asModel;
        boolean buildServerNode;
        ADTTreeNode adtServerNode;
        DownloadConfig downloadConfig;

        RemoteServerLoader(ADTServerModel asModel, ADTTreeNode adtServerNode, DownloadConfig downloadConfig, boolean buildServerNode) {
            this.asModel = asModel;
            this.adtServerNode = adtServerNode;
            this.downloadConfig = downloadConfig;
            this.buildServerNode = buildServerNode;
        }

        public boolean runJob() {
            return commonUtil.getLoader().loadServerRemote(asModel, downloadConfig);
        }

        public void finalizeJob() {
            if (hasSucceeded()) {
                commonUtil.getLoader().setInboundResourceAdapterReferences(asModel);
            }
            String params[] = new String[3];
            params[0] = "     Thread:RemoteServerLoader";
            params[1] = "     Server:" + asModel.getAdtName();
            params[2] = "Loaded from server context";
            String id = asModel.getAdtName() + "R";
            ADTUtility.finalizeProgressThread(adt, pcMgr, id, params, "Builder");
            // A full update behaves like a local load: the tree is rebuilt on success and emptied
            // on failure.
            if (downloadConfig.isFullUpdate()) {
                if (hasSucceeded()) {
                    asModel.setModified(false);
                    asModel.getLinkedServerModel().setModified(false);
                    ADT.GetADTTools().buildServerNode(asModel, adtServerNode);
                    asModel.setServerLoaded(true);
                }
                else {
                    ADT.GetADTTools().removeAllChildNode(adtServerNode);
                    asModel.setServerLoaded(false);
                }
            }
            else {
                //On est en incrémental
                if (hasSucceeded()) {
                    //the modifed flag of the servermodel and the jbservermodel is sett put on false 
                    asModel.setModified(false);
                    asModel.getLinkedServerModel().setModified(false);
                    // The server node is built first only when the server was not loaded before
                    // this incremental download. Otherwise the new models are merged into the
                    // existing tree.
                    if (buildServerNode) {
                        ADT.GetADTTools().buildServerNode(asModel, adtServerNode);
                        asModel.setServerLoaded(true);
                    }
                    ADT.GetADTTools().incrementialUpdateTree(asModel, downloadConfig.getNewObjectModelsList());
                }
            }
        }
    }
}
