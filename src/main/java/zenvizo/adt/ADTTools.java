/*
 * Keeps a Swing tree of ADTTreeNode objects in step with the ObjectModel hierarchy of each ADT
 * server. It builds detached subtrees from models, inserts and removes them through the
 * DefaultTreeModel, and finds nodes by integer type, name or model identity. User actions (load,
 * create, paste, save, export, delete) first run a dialog or a CommonUtilities helper (loader,
 * creator, saver, deleter, deployer, jar utilities), then insert, select or remove the matching
 * node. Every node inserted through addNode registers the shared ObjectModelAdapter on its model,
 * so a "removeChildModel" event from any model tears down the matching node, and doRemove
 * unregisters it.
 */
package zenvizo.adt;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.RtEjbJarModel;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.ejb.ServiceJarModel;
import zenvizo.adt.jeefs.JeefsModel;
import zenvizo.adt.rar.AbstractRarModel;
import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.rar.RarUtility;
import zenvizo.adt.resources.JdbcDataSourceModel;
import zenvizo.adt.resources.JdbcResourceModel;
import zenvizo.adt.resources.JmsModel;
import zenvizo.adt.resources.ResourcesModel;
import zenvizo.adt.resources.SmtpModel;
import zenvizo.adt.resources.WSRModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.users.GroupModel;
import zenvizo.adt.users.PrincipalsModel;
import zenvizo.adt.users.RoleMapModel;
import zenvizo.adt.users.UserModel;
import zenvizo.adt.web.RtWarModel;
import zenvizo.adt.web.WebAppModel;
import zenvizo.adt.wizard.ADTServerWizardDialog;
import zenvizo.adt.wizard.newobject.NewObjectWizardDialog;
import zenvizo.adt.wizard.newobject.ObjectTemplate;
import zenvizo.server.deploy.runtime.RtConnector;
import zenvizo.ui.JBFile;
import zenvizo.ui.JBFileChooser;
import zenvizo.ui.UIContainer;
import zenvizo.ui.util.StringComparator;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.FileUtility;
import zenvizo.util.Utility;

public class ADTTools {

    /**
     * Owner of the JTree, frame, UI containers and ADT server registry; every tree change here
     * goes through adt.getAdtTree() and its DefaultTreeModel.
     */
    private ADT adt;
    /**
     * Last choice of the "remove directory" box in ConfirmDeleteDialog, read back when the next
     * delete dialog opens so it starts with the same setting.
     */
    private boolean removeDir;
    /**
     * Cached once in the constructor from adt; supplies the saver, loader, creator, deleter,
     * deployer, jar utilities and the ADT server list that the methods below use.
     */
    private CommonUtilities commonUtil;
    /**
     * One listener instance shared by all models: addNode registers this same object and doRemove
     * removes it, so registration and removal refer to the identical listener.
     */
    private ObjectModelAdapter objModelAdapter = new ObjectModelAdapter();

    /**
     * adt.getCommonUtilities() must already return its helper at construction time, because the
     * reference is cached and never refreshed.
     */
    public ADTTools(ADT adt) {
        this.adt = adt;
        commonUtil = adt.getCommonUtilities();
    }

    public ADT getAdt() {
        return adt;
    }

    /**
     * The dialog's import type picks the loader: 2 runs loadApplication, 3 loadConnector, 4
     * loadEjbJar. Any other value, or a cancelled dialog, leaves the tree unchanged.
     */
    public void loadObject() {
        ImportObjectDialog dlog = new ImportObjectDialog(adt.getJFrame());
        dlog.setVisible(true);
        if (dlog.isValidated()) {
            switch (dlog.getImportType()) {
                case 2:
                    loadApplication();
                    break;
                case 3:
                    loadConnector();
                    break;
                case 4:
                    loadEjbJar();
                    break;
            }
        }
    }

    /**
     * Same dispatch driven by ADT constants instead of a dialog; a value other than ADT.RAR,
     * ADT.EAR or ADT.JAR does nothing.
     */
    public void loadObject(int what) {
        if (what == ADT.RAR) {
            loadConnector();
        } else if (what == ADT.EAR) {
            loadApplication();
        } else if (what == ADT.JAR) {
            loadEjbJar();
        }
    }

    /**
     * Precondition: a node must be selected, because the selection path is dereferenced without a
     * null check.
     */
    boolean saveObject() {
        ADTTreeNode node = (ADTTreeNode)adt.getAdtTree().getSelectionPath().getLastPathComponent();
        return saveObject(node, (ADTTreeObject)node.getUserObject());
    }

    /**
     * Maps the node's type to the model that owns the file to write. Some types save themselves;
     * others climb one, two or three parent models to reach an application, principals or
     * resources model and save that whole owner. Returns false for a null tree object, for a type
     * not listed, when the saver reports failure, or when any exception is thrown (it is printed,
     * not propagated). Only a successful save calls adt.updateUI with the original node and type.
     */
    boolean saveObject(ADTTreeNode node, ADTTreeObject obj) {

        boolean b = false;
        try {
            if (obj == null) {
                return false;
            }
            int type = obj.getType();
            ObjectModel model = obj.getObjectModel();
            switch (type) {
                case 1:
                    b = commonUtil.getSaver().saveServer((ServerModel) model);
                    break;
                case 2:
                    b = commonUtil.getSaver().saveApplication((ApplicationModel) model);
                    break;
                case 3:
                    // A connector nested in an application (parent type 2) is stored inside the
                    // application, so the whole application is saved; a standalone connector is
                    // saved on its own.
                    if (model.getParentModel() != null && model.getParentModel().getType() == 2) {
                        b = commonUtil.getSaver().saveApplication((ApplicationModel) model.getParentModel());
                    } else {
                        b = commonUtil.getSaver().saveConnector((ConnectorModel) model);
                    }
                    break;
                case 4:
                case 16:
                case 32:
                    // These types live directly under an application model, so the application one
                    // level up is saved.
                    b = commonUtil.getSaver().saveApplication((ApplicationModel)
                            model.getParentModel());
                    break;
                case 8:
                case 20:
                case 39:
                    // Two levels up: for example a type 8 model sits under a type 4 EJB jar, whose
                    // parent is the application that gets saved.
                    b = commonUtil.getSaver().saveApplication((ApplicationModel)
                            model.getParentModel().getParentModel());
                    break;
                case 10:
                    b = commonUtil.getSaver().savePrincipals((PrincipalsModel) model);
                    break;
                case 6:
                case 7:
                case 23:
                    b = commonUtil.getSaver().savePrincipals((PrincipalsModel)
                            model.getParentModel());
                    break;
                // A type 14 model is an ADTServerModel; what is written is its linked ServerModel,
                // not the ADT server model itself.
                case 14:
                    b = commonUtil.getSaver().saveServer(((ADTServerModel)
                            model).getLinkedServerModel());
                    break;
                case 15:
                    // The parent of a type 15 model is its connector; the same rule as case 3 then
                    // decides between saving the enclosing application and the connector alone.
                    ConnectorModel connModel = (ConnectorModel) model.getParentModel();
                    if (connModel.getParentModel() != null && connModel.getParentModel().getType() == 2) {
                        b = commonUtil.getSaver().saveApplication((ApplicationModel)
                                connModel.getParentModel());

                    } else {
                        b = commonUtil.getSaver().saveConnector(connModel);
                    }
                    break;
                case 21:
                    // Three levels up from a type 21 model reach the application that is saved.
                    b = commonUtil.getSaver().saveApplication((ApplicationModel)
                            model.getParentModel().getParentModel().getParentModel());
                    break;
                case 24:
                    b = commonUtil.getSaver().saveResources((ResourcesModel) model);
                    break;
                case 25:
                case 26:
                case 27:
                case 41:
                case 82:
                    b = commonUtil.getSaver().saveResources((ResourcesModel) model.getParentModel());
                    break;
                case 28:
                case 29:
                case 30:
                case 40:
                case 81:
                {
                    // Nodes of types 28, 29, 30, 40 and 81 are label-only groups built with
                    // ADTTreeObject(label, type) and carry no model, so the resources model is
                    // read from the parent tree node instead of from model.getParentModel().
                    ADTTreeNode nd = (ADTTreeNode) node.getParent();
                    b = commonUtil.getSaver().saveResources((ResourcesModel) nd.getObjectModel());
                }
                break;
                case 36:
                case 37:
                    // Types 36 and 37 sit two model levels below the resources model that is
                    // saved.
                    b = commonUtil.getSaver().saveResources((ResourcesModel)
                            model.getParentModel().getParentModel());
                    break;
                case 42:
                    b = commonUtil.getSaver().saveJeefs((JeefsModel) model);
                    break;
            }
            // The UI is refreshed only after a successful save, so a failed or unsupported save
            // leaves the view as it was.
            if (b) {
                adt.updateUI(node, type);
            }
        } catch (Exception ex) {
            Utility.PrintException(ex);
        }
        return b;
    }

    /**
     * Appends: the insertion index is the parent's current child count.
     */
    synchronized void addNode(DefaultMutableTreeNode newNode, DefaultMutableTreeNode node) {
        addNode(newNode, node, node.getChildCount());
    }

    /**
     * A null newNode is ignored, which lets callers pass buildTreeNodeFromModel's result straight
     * in even for types it returns null for (9, 34, 35). insertNodeInto fires the tree-model
     * events the JTree needs to redraw.
     */
    synchronized void addNode(DefaultMutableTreeNode newNode, DefaultMutableTreeNode node, int pos) {
        if (newNode != null) {
            ((DefaultTreeModel) adt.getAdtTree().getModel()).insertNodeInto(newNode, node, pos);
            if (newNode.getUserObject() != null && newNode.getUserObject() instanceof ADTTreeObject) {
                ADTTreeObject obj = (ADTTreeObject) newNode.getUserObject();
                if (obj != null && obj.getObjectModel() != null) {
                    // Only nodes whose user object is an ADTTreeObject with a model get the
                    // listener; label-only group nodes are inserted without one.
                    obj.getObjectModel().addPropertyChangeListener("removeChildModel", objModelAdapter);
                }
            }
        }
    }

    /**
     * Clears the model's children first, then tears down each child node with doRemove, which also
     * unregisters listeners and UI containers. Selection is cleared only when there were children.
     * For a type 14 model the ADT tools for that server name are cleared as well.
     */
    synchronized void removeAllChildNode(ADTTreeNode parentNode) {
        ObjectModel objectModel = parentNode.getObjectModel();
        if (objectModel != null) {
            objectModel.removeAllChildren();
        }
        int count = parentNode.getChildCount();
        if (count > 0) {
            // Removing from the last index down keeps the indices of the children not yet visited
            // valid; counting upward would skip every other child.
            for (int i = count - 1; i >= 0; i--) {
                doRemove((ADTTreeNode) parentNode.getChildAt(i));
            }
            adt.getAdtTree().setSelectionPath(null);
        }
        if (objectModel != null && objectModel.getType() == 14) {
            adt.clearTools(objectModel.getAdtName());
        }
    }

    /**
     * The selection is read before the removal because the removed node may be the selected one.
     * It is cleared afterwards when nothing was selected or the removed node itself was selected;
     * any other selection is left alone.
     */
    synchronized void removeNode(ADTTreeNode node) {
        ADTTreeNode selNode = null;
        if (adt.getAdtTree().getSelectionPath() != null) {
            selNode = (ADTTreeNode) adt.getAdtTree().getSelectionPath().getLastPathComponent();
        }
        doRemove(node);
        if (selNode == null || selNode.equals(node)) {
            adt.getAdtTree().setSelectionPath(null);
        }
    }

    /**
     * Recursive teardown: children first (last to first, each through removeNode), then the node's
     * model is unhooked, then the node is detached from the tree model. A null node is ignored,
     * which matters because ObjectModelAdapter passes null when no node matches the removed model.
     */
    synchronized void doRemove(ADTTreeNode node) {
        if (node == null) {
            return;
        }
        int count = node.getChildCount();
        if (count > 0) {
            for (int i = count - 1; i >= 0; i--) {
                removeNode((ADTTreeNode) node.getChildAt(i));
            }
        }
        ObjectModel objectModel = node.getObjectModel();
        if (objectModel != null) {
            // Unregistering first means later "removeChildModel" events from this detached model
            // no longer trigger lookups for its children.
            objectModel.removePropertyChangeListener("removeChildModel", objModelAdapter);
            adt.removeUIContainer(objectModel);
            ObjectModel parentModel = objectModel.getParentModel();
            // A type 14 model is an ADT server: it is deregistered from adt and its tools are
            // cleared, in that order.
            if (objectModel.getType() == 14) {
                adt.removeADTServer((ADTServerModel)objectModel);
                adt.clearTools(objectModel.getAdtName());
            } else if (objectModel instanceof AbstractRarModel) {
                ((AbstractRarModel)objectModel).setURLClassLoader(null);
            } else if (objectModel instanceof ServiceJarModel) {
                ((ServiceJarModel)objectModel).setURLClassLoader(null);
            } else if (objectModel instanceof EjbJarModel) {
                ((EjbJarModel)objectModel).setURLClassLoader(null);
            } else if (objectModel instanceof EjbModel){
                // drop the runtime EJB entries that refer to this EJB
                EjbJarModel ejm = (EjbJarModel) parentModel;
                // For an EjbModel the parent model is cast to EjbJarModel; its RtEjbJarModel
                // children are scanned for runtime entries whose getEjbModel() equals the EJB
                // being removed, so those runtime nodes go too.
                ArrayList rtebList = new ArrayList();
                for (int i = 0; i < ejm.getChildrenModel().size(); i++){
                    if (ejm.getChildrenModel().get(i) instanceof RtEjbJarModel){
                        RtEjbJarModel rtejm = (RtEjbJarModel) ejm.getChildrenModel().get(i);
                        for (int j = 0; j < rtejm.getChildrenModel().size(); j++){
                            // Every child of an RtEjbJarModel is cast to RtEjbModel, so a runtime
                            // jar must hold only such children.
                            RtEjbModel rtem = (RtEjbModel) rtejm.getChildrenModel().get(j);
                            if (rtem.getEjbModel().equals(objectModel)){
                                rtebList.add(rtem);
                                // The break stops at the first match, so at most one runtime entry
                                // per runtime jar is collected.
                                break;
                            }
                        }
                    }
                }
                if (rtebList.size() > 0) {
                    // Runtime entries are looked up by model identity anywhere below the EJB jar
                    // node (the removed EJB node's parent); an entry without a node is skipped.
                    ADTTreeNode ejbJarNode = (ADTTreeNode) node.getParent();
                    for (int i = 0; i < rtebList.size(); i++) {
                        ADTTreeNode nd = getNode(ejbJarNode, (ObjectModel) rtebList.get(i), true);
                        if (nd != null) {
                            removeNode(nd);
                        }
                    }
                }
            }
            objectModel = null;
        }
        // removeNodeFromParent throws when the node has no parent; the exception is printed and
        // the model cleanup above still stands.
        try {
            DefaultTreeModel treeModel = (DefaultTreeModel) adt.getAdtTree().getModel();
            treeModel.removeNodeFromParent(node);
        } catch (Exception ex) {
            Utility.PrintException(ex);
        }
    }

    /**
     * Returns null instead of throwing when the root is missing or is not an ADTTreeNode, since
     * any exception is swallowed.
     */
    public ADTTreeNode getRootNode() {
        try {
            return (ADTTreeNode) adt.getAdtTree().getModel().getRoot();
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Finds the direct type 13 child of an ADT server node; when none exists a label-only type 13
     * group node is created and appended, so callers can rely on getting one. A null server node
     * gives null.
     */
    ADTTreeNode getConnectorsNode(ADTTreeNode adtServerNode) {
        if (adtServerNode == null) {
            return null;
        }
        ADTTreeNode connectorsNode = getNode(adtServerNode, 13, false);
        if (connectorsNode == null) {
            ADTTreeObject obj = new ADTTreeObject(ADTUtility.GetObjectLabel(13), 13);
            connectorsNode = new ADTTreeNode(obj);
            addNode(connectorsNode, adtServerNode);
        }
        return connectorsNode;
    }

    /**
     * Same find-or-create rule for the type 12 group that holds application nodes; only direct
     * children are searched.
     */
    ADTTreeNode getApplicationsNode(ADTTreeNode adtServerNode) {
        if (adtServerNode == null) {
            return null;
        }
        ADTTreeNode applicationsNode = getNode(adtServerNode, 12, false);
        if (applicationsNode == null) {
            ADTTreeObject obj = new ADTTreeObject(ADTUtility.GetObjectLabel(12), 12);
            applicationsNode = new ADTTreeNode(obj);
            addNode(applicationsNode, adtServerNode);
        }

        return applicationsNode;
    }

    /**
     * Name search across all types: -1 makes the type test in the general overload always pass.
     */
    ADTTreeNode getNode(ADTTreeNode rootNode, String objectName, boolean recursif) {
        return getNode(rootNode, -1, objectName, recursif);
    }

    /**
     * Type search with no name: the first node whose type equals the argument is returned.
     */
    ADTTreeNode getNode(ADTTreeNode rootNode, int type, boolean recursif) {
        return getNode(rootNode, type, null, recursif);
    }

    /**
     * Depth-first, pre-order: each child is tested before its own subtree is searched, and the
     * first match in that order wins. Without a name, a type outside 0..92 returns null at once.
     * With a name, the node's name must match and its type must equal the argument unless the
     * argument is negative. Example: getNode(root, 14, "s1", true) returns the first type 14 node
     * named "s1" at any depth; getNode(node, 13, false) inspects direct children only.
     */
    public static ADTTreeNode getNode(ADTTreeNode rootNode, int type, String objectName, boolean recursif) {
        if (rootNode == null || (objectName == null && (type < 0 || type > 92))) {
            return null;
        }

        int n = rootNode.getChildCount();
        for (int i = 0; i < n; i++) {
            ADTTreeNode theNode = (ADTTreeNode) rootNode.getChildAt(i);
            // When a name is searched, every visited node must have a non-null name, since equals
            // is called on it.
            String theName = theNode.getName();
            int theType = theNode.getType();
            if (objectName != null) {
                if (theName.equals(objectName) && (theType == type || type < 0)) {
                    return theNode;
                }
            } else if (theType == type) {
                return theNode;
            }
            if (recursif) {
                ADTTreeNode nd = getNode(theNode, type, objectName, recursif);
                if (nd != null) {
                    return nd;
                }
            }
        }
        return null;
    }

   /**
    * Matches by reference (==), not equals, so only the exact model instance is found; search
    * order is the same depth-first pre-order as the type/name overload.
    */
   public static ADTTreeNode getNode(ADTTreeNode rootNode, ObjectModel model, boolean recursif) {
        if (rootNode == null || model == null) {
            return null;
        }

        int n = rootNode.getChildCount();
        for (int i = 0; i < n; i++) {
            ADTTreeNode theNode = (ADTTreeNode) rootNode.getChildAt(i);
            ObjectModel theModel = theNode.getObjectModel();
            if (theModel != null && theModel == model) {
                return theNode;
            }
            if (recursif) {
                ADTTreeNode nd = getNode(theNode, model, recursif);
                if (nd != null) {
                    return nd;
                }
            }
        }
        return null;
    }

    /**
     * Walks parent links and prepends each ancestor, giving a root-first path. Example: node C
     * under B under root A yields [A, B, C]. For a node not yet attached to the tree, the path
     * starts at its topmost ancestor, not at the tree root.
     */
    public static javax.swing.tree.TreePath getTreePath(DefaultMutableTreeNode node) {
        ArrayList lst = new ArrayList();
        lst.add(0, node);
        DefaultMutableTreeNode nd;
        while ((nd = (DefaultMutableTreeNode) node.getParent()) != null) {
            lst.add(0, nd);
            node = nd;
        }

        DefaultMutableTreeNode[] nodes = new DefaultMutableTreeNode[lst.size()];
        nodes = (DefaultMutableTreeNode[]) lst.toArray(nodes);
        return new TreePath(nodes);
    }

    /**
     * Uses the lead selection path; returns null when nothing is selected or the last component is
     * not an ADTTreeNode (the cast exception is swallowed).
     */
    ADTTreeNode getSelectedNode() {
        ADTTreeNode node = null;
        try {
            TreePath path = adt.getAdtTree().getLeadSelectionPath();
            if (path != null) {
                node = (ADTTreeNode) path.getLastPathComponent();
            }
        } catch (Exception ex) {
        }

        return node;
    }

    ADTTreeNode getTargetAdtServerNode() {
        return getTargetAdtServerNode(getSelectedNode());
    }

    /**
     * Climbs from the given node through its parents until a type 14 node is reached, which is
     * returned; reaching a node of type 0 ends the climb with null. A null start node also gives
     * null.
     */
    ADTTreeNode getTargetAdtServerNode(ADTTreeNode node) {
        ADTTreeNode adtServerNode = null;
        if (node != null) {
            int type = node.getType();

            while (adtServerNode == null && type != 0) {
                if (type == 14) {
                    adtServerNode = node;
                } else {
                    node = (ADTTreeNode) node.getParent();
                    type = node.getType();
                }
            }
        }

        return adtServerNode;
    }

    /**
     * Looks up the key name in each server's application map, then in its connector map, in
     * server-list order. The named application is returned when its working directory equals
     * wrkDir; otherwise its first direct child of type 3, 4 or 32 with that directory wins. Only
     * direct children of the named application are checked. File.equals compares path names, not
     * resolved files, so the two paths must be spelled the same way.
     */
    public ObjectModel getTreeObject(String name, File wrkDir) {

        for (int i = 0; i < commonUtil.getADTServerList().size(); i++) {
            ADTServerModel asModel = commonUtil.getADTServerList().get(i);
            if (asModel != null) {
                ServerModel sModel = asModel.getLinkedServerModel();

                if (sModel != null) {
                    HashMap map = sModel.getApplicationModels();

                    if (map != null) {
                        ApplicationModel appModel = (ApplicationModel) map.get(name);

                        if (appModel != null) {
                            if (appModel.getWorkingDirectory().equals(wrkDir)) {
                                return appModel;
                            }
                            ArrayList list = appModel.getChildrenModel();
                            if (list != null && list.size() != 0) {
                                for (int k = 0; k < list.size(); k++) {
                                    ObjectModel om = (ObjectModel) list.get(k);
                                    switch (om.getType()) {
                                        case 3:
                                            if (((ConnectorModel)om).getConnectorWrkDirectory().equals(wrkDir)) {
                                                return om;
                                            }
                                            break;
                                        case 4:
                                            if (((EjbJarModel)om).getWorkingDirectory().equals(wrkDir)) {
                                                return om;
                                            }
                                            break;
                                        case 32:
                                            if (((WebAppModel)om).getWorkingDirectory().equals(wrkDir)) {
                                                return om;
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                    }

                    map = sModel.getConnectorModels();
                    if (map != null) {
                        ConnectorModel connModel = (ConnectorModel) map.get(name);

                        if (connModel != null && connModel.getConnectorWrkDirectory().equals(wrkDir)) {
                            return connModel;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Same search without a name: every application, its type 3, 4 and 32 children, and every
     * standalone connector of every server are checked. HashMap iteration order is unspecified, so
     * when two models share a directory the one returned is not fixed. A null wrkDir returns null.
     */
    public ObjectModel getTreeObject(File wrkDir) {
        if (wrkDir == null) {
            return null;
        }
        for (int i = 0; i < commonUtil.getADTServerList().size(); i++) {
            ADTServerModel asModel = commonUtil.getADTServerList().get(i);
            if (asModel != null) {
                ServerModel sModel = asModel.getLinkedServerModel();

                if (sModel != null) {
                    HashMap map = sModel.getApplicationModels();

                    if (map != null) {
                        Iterator iter = map.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            ApplicationModel appModel = (ApplicationModel) entry.getValue();
                            if (appModel != null) {
                                // Calling equals on wrkDir tolerates an application with a null
                                // working directory; the child checks below call equals on the
                                // child's directory instead.
                                if (wrkDir.equals(appModel.getWorkingDirectory())) {
                                    return appModel;
                                }
                                ArrayList list = appModel.getChildrenModel();
                                if (list == null || list.size() == 0) {
                                    continue;
                                }
                                for (int k = 0; k < list.size(); k++) {
                                    ObjectModel om = (ObjectModel) list.get(k);
                                    switch (om.getType()) {
                                        case 3:
                                            if (((ConnectorModel)om).getConnectorWrkDirectory().equals(wrkDir)) {
                                                return om;
                                            }
                                            break;
                                        case 4:
                                            if (((EjbJarModel)om).getWorkingDirectory().equals(wrkDir)) {
                                                return om;
                                            }
                                            break;
                                        case 32:
                                            if (((WebAppModel)om).getWorkingDirectory().equals(wrkDir)) {
                                                return om;
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                    }

                    map = sModel.getConnectorModels();
                    if (map != null) {
                        Iterator iter = map.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            ConnectorModel connModel = (ConnectorModel) entry.getValue();

                            if (connModel != null && wrkDir.equals(connModel.getConnectorWrkDirectory())) {
                                return connModel;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Appends new models under one ADT server: type 2 models go under the type 12 group and all
     * others under the type 13 group. Each group node is fetched or created at most once per call,
     * and only if a model needs it. A null or empty list changes nothing. The server node must be
     * a direct child of the root, matched by identity.
     */
    synchronized void incrementialUpdateTree(ADTServerModel asModel, ArrayList modelList) {
        if (modelList == null || modelList.size() == 0) {
            return;
        }
        ADTTreeNode adtServerNode = getNode(getRootNode(), asModel, false);
        ADTTreeNode appsNode = null;
        ADTTreeNode connNode = null;
        ADTTreeNode pNode;
        for (int i = 0; i < modelList.size(); i++) {
            ObjectModel model = (ObjectModel) modelList.get(i);
            if (model.getType() == 2) {
                if (appsNode == null) {
                    appsNode = getApplicationsNode(adtServerNode);
                }
                pNode = appsNode;
            } else {
                if (connNode == null) {
                    connNode = getConnectorsNode(adtServerNode);
                }
                pNode = connNode;
            }
            ADTTreeNode nd = buildTreeNodeFromModel(model);
            addNode(nd, pNode);
        }
    }

    public ADTTreeNode buildTreeNodeFromModel(ObjectModel model) {
        return buildTreeNodeFromModel(model, 0);
    }

    /**
     * Builds a detached subtree for the model; its parent is set only when the caller inserts it.
     * Children are sorted by ADTUtility.getModelId through the shared comparator in a TreeMap. A
     * child whose id lookup throws is silently dropped, and two children with the same id collapse
     * into one entry. Types 9, 34 and 35 yield null, which addNode ignores, so those models never
     * appear in the tree.
     */
    public ADTTreeNode buildTreeNodeFromModel(ObjectModel model, int depth) {
        ADTTreeNode node = null;
        StringComparator comparator = ADTUtility.comparator;
        // A type 14 node is filled by buildServerNode from the linked server model rather than
        // from getChildrenModel().
        if (model.getType() == 14) {
            ADTTreeObject tObj = new ADTTreeObject(model);
            node = new ADTTreeNode(tObj);
            buildServerNode((ADTServerModel) model, node);
        } else if (model.getType() == 3) {
            // ConnectorModel
            node = new ADTTreeNode(new ADTTreeObject(model));
            ADTTreeNode cfNode = node;

            if (model.getChildrenModel() != null) {
                TreeMap tmap = new TreeMap(comparator);
                for (int i = 0; i < model.getChildrenModel().size(); i++) {
                    try {
                        // The put replaces any earlier child with an equal key under the
                        // comparator, so only the last child with a given id is shown.
                        tmap.put(ADTUtility.getModelId((ObjectModel) model.getChildrenModel().get(i)), model.getChildrenModel().get(i));
                    } catch (Exception ex) {
                    }
                }
                Iterator iter = tmap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    ADTTreeNode newNode = buildTreeNodeFromModel((ObjectModel) entry.getValue());
                    addNode(newNode, cfNode);
                }
            }
        } else if (model.getType() == 2) {
            // ApplicationModel
            ADTTreeObject tObj = new ADTTreeObject(model);
            node = new ADTTreeNode(tObj);
            ADTTreeNode eaNode = node;
            int index = -1;
            int idx = 0;
            // Children are shown only when the application is not a process application or the
            // user is a super user; otherwise the application node stays empty.
            if (!((ApplicationModel)model).isProcess() || CommonUtilities.isSuperUser()) {
                if (model.getChildrenModel() != null) {
                    // limit holds the child types the node being placed must stay ahead of; -1
                    // fills the unused slots.
                    int[] limit = new int[4];
                    TreeMap tmap = new TreeMap(comparator);
                    ObjectModel child;
                    for (int i = 0; i < model.getChildrenModel().size(); i++) {
                        try {
                            child = (ObjectModel) model.getChildrenModel().get(i);
                            tmap.put(ADTUtility.getModelId(child), child);
                        } catch (Exception ex) {
                        }
                    }
                    Iterator iter = tmap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        child = (ObjectModel) entry.getValue();
                        ADTTreeNode newNode = buildTreeNodeFromModel(child);
                        // Type 16 children are appended at the end, so they always follow the
                        // other children.
                        if (child.getType() == 16) {
                            addNode(newNode, eaNode);
                        } else {

                            // insert before the first child of a type that sorts after this one
                            if (child.getType() == 4) {
                                limit[0] = 5;
                                limit[1] = 3;
                                limit[2] = 32;
                                limit[3] = -1;
                            } else if (child.getType() == 5) {
                                limit[0] = 3;
                                limit[1] = 32;
                                limit[2] = -1;
                                limit[3] = -1;
                            } else if (child.getType() == 3) {
                                limit[0] = 32;
                                limit[1] = -1;
                                limit[2] = -1;
                                limit[3] = -1;
                            } else if (child.getType() == 32) {
                                limit[0] = -1;
                                limit[1] = -1;
                                limit[2] = -1;
                                limit[3] = -1;
                            }

                            // The scan finds the first existing child whose type is in limit;
                            // placing the new node there keeps the type order 4, 5, 3, 32 whatever
                            // order the sorted ids come in. Example: ids sorted as A(type 3),
                            // B(type 4), C(type 32). A finds no type 32 child and goes to idx 0; B
                            // finds A at 0 and goes to 0; C has no limits and goes to idx 2,
                            // giving B, A, C.
                            index = -1;
                            for (int k = 0; k < node.getChildCount() && index == -1; k++) {
                                ADTTreeNode nd = (ADTTreeNode) node.getChildAt(k);
                                if (nd.getType() == limit[0] || nd.getType() == limit[1] || nd.getType() == limit[2]
                                        || nd.getType() == limit[3]) {
                                    index = k;
                                }
                            }

                            // With no blocking child the node goes to idx, the count of non-16
                            // children placed so far, which is just ahead of any type 16 children
                            // already appended.
                            if (index == -1) {
                                addNode(newNode, node, idx);
                            } else {
                                addNode(newNode, node, index);
                            }
                            idx++;
                        }
                    }
                }
            }
        } else if (model.getType() == 4) {
            // EJBJarModel
            ADTTreeObject tObj = new ADTTreeObject(model);
            node = new ADTTreeNode(tObj);
            ADTTreeNode rtNode = node;
            int idx = 0;
            if (model.getChildrenModel() != null) {
                TreeMap tmap = new TreeMap(comparator);
                ObjectModel child;
                for (int i = 0; i < model.getChildrenModel().size(); i++) {
                    try {
                        child = (ObjectModel) model.getChildrenModel().get(i);
                        tmap.put(ADTUtility.getModelId(child), child);
                    } catch (Exception ex) {
                    }
                }
                Iterator iter = tmap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    child = (ObjectModel) entry.getValue();
                    ADTTreeNode newNode = buildTreeNodeFromModel(child);
                    // Type 20 children are appended while all others are inserted at idx++, so
                    // they stay ahead of the type 20 ones in id order. Example: sorted R(20), E1,
                    // E2 gives R at 0, then E1 at 0 and E2 at 1, ending E1, E2, R.
                    if (child.getType() == 20) {
                        addNode(newNode, rtNode);
                    } else {
                        addNode(newNode, node, idx++);
                    }
                }
            }

        } else if (model.getType() == 32) {
            // WebAppModel
            ADTTreeObject tObj = new ADTTreeObject(model);
            node = new ADTTreeNode(tObj);
            ADTTreeNode rtNode = node;
            if (model.getChildrenModel() != null) {
                TreeMap tmap = new TreeMap(comparator);
                ObjectModel child;
                for (int i = 0; i < model.getChildrenModel().size(); i++) {
                    try {
                        child = (ObjectModel) model.getChildrenModel().get(i);
                        tmap.put(ADTUtility.getModelId(child), child);
                    } catch (Exception ex) {
                    }
                }
                Iterator iter = tmap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    child = (ObjectModel) entry.getValue();
                    ADTTreeNode newNode = buildTreeNodeFromModel(child);
                    // Web application children are all appended, so they keep their id order.
                    addNode(newNode, rtNode);
                }
            }

        } else if (model.getType() == 24) {
            // ResourcesModel
            ADTTreeObject tObj = new ADTTreeObject(model);
            // The resources node gets label-only group nodes: 28 and 29 always, and 30, 81 and 40
            // only when the tool type is ADT.BUILDER. Children are then routed into these groups
            // by type.
            node = new ADTTreeNode(tObj);
            tObj = new ADTTreeObject(ADTUtility.GetObjectLabel(28), 28);
            ADTTreeNode jdbcRsrcNode = new ADTTreeNode(tObj);
            addNode(jdbcRsrcNode, node);
            tObj = new ADTTreeObject(ADTUtility.GetObjectLabel(29), 29);
            ADTTreeNode jdbcXARsrcNode = new ADTTreeNode(tObj);
            addNode(jdbcXARsrcNode, node);
            ADTTreeNode jmsNode = null;
            ADTTreeNode smtpNode = null;
            ADTTreeNode webSrvNode = null;

            if (adt.getToolType() == ADT.BUILDER) {
                tObj = new ADTTreeObject(ADTUtility.GetObjectLabel(30), 30);
                jmsNode = new ADTTreeNode(tObj);
                addNode(jmsNode, node);

                tObj = new ADTTreeObject(ADTUtility.GetObjectLabel(81), 81);
                smtpNode = new ADTTreeNode(tObj);
                addNode(smtpNode, node);

                tObj = new ADTTreeObject(ADTUtility.GetObjectLabel(40), 40);
                webSrvNode = new ADTTreeNode(tObj);
                addNode(webSrvNode, node);

            }
            if (model.getChildrenModel() != null) {
                TreeMap tmap = new TreeMap(comparator);
                ObjectModel om;
                for (int i = 0; i < model.getChildrenModel().size(); i++) {
                    try {
                        om = (ObjectModel) model.getChildrenModel().get(i);
                        tmap.put(ADTUtility.getModelId(om), om);
                    } catch (Exception ex) {
                    }
                }
                Iterator iter = tmap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    om = (ObjectModel) entry.getValue();
                    // Type 78 children are skipped before any node is built for them.
                    if (om.getType() == 78) {
                        continue;
                    }
                    ADTTreeNode newNode = buildTreeNodeFromModel(om);
                    ADTTreeNode subNode;
                    // Types 25 and 26 always have a group. Types 27, 82 and 41 are placed only in
                    // builder mode, where their groups exist; any other type is skipped.
                    if (om.getType() == 25) {
                        subNode = jdbcRsrcNode;

                    } else if (om.getType() == 26) {
                        subNode = jdbcXARsrcNode;
                    } else if (adt.getToolType() == ADT.BUILDER) {
                        if (om.getType() == 27) {
                            subNode = jmsNode;
                        } else if (om.getType() == 82) {
                            subNode = smtpNode;
                        } else if (om.getType() == 41) {
                            subNode = webSrvNode;
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }

                    addNode(newNode, subNode);
                }
            }
        } else if (model.getType() == 5) {
            // Type 5 models become leaf nodes; their children are not shown.
            ADTTreeObject tObj = new ADTTreeObject(model);
            node = new ADTTreeNode(tObj);
        } else if (model.getType() == 9 ||
                    model.getType() == 34 ||
                    model.getType() == 35) {
            node = null;
        } else {

            // ObjectModel
            ADTTreeObject tObj = new ADTTreeObject(model);
            // Generic branch: every child is built recursively, with depth + 1, and appended in
            // key order.
            node = new ADTTreeNode(tObj);

            if (model.getChildrenModel() != null) {
                TreeMap tmap = new TreeMap(comparator);
                ObjectModel child;
                for (int i = 0; i < model.getChildrenModel().size(); i++) {
                    try {
                        child = (ObjectModel) model.getChildrenModel().get(i);
                        String k = ADTUtility.getModelId(child);
                        // prefix keys so these child types sort before the others
                        if (child.getType() == 23) {
                            // The prefix digit differs per type (0 for 23, 1 for 7, 2 for 6), so
                            // in the map these three types are grouped by prefix instead of being
                            // mixed by id. Within a group, id order still applies.
                            k = "0"+k;
                        } else if (child.getType() == 7) {
                            k = "1"+k;
                        } else if (child.getType() == 6) {
                            k = "2"+k;
                        }
                        tmap.put(k, child);
                    } catch (Exception ex) {
                    }
                }
                Iterator iter = tmap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    child = (ObjectModel) entry.getValue();
                    ADTTreeNode newNode = buildTreeNodeFromModel(child, depth + 1);
                    addNode(newNode, node);
                }
            }

        }

        return node;
    }

    /**
     * Removes only tree nodes, from the last index down, and leaves models and their listeners
     * untouched, unlike the single-argument overload. The first exception stops the loop and is
     * printed.
     */
    void removeAllChildNode(DefaultTreeModel treeModel, ADTTreeNode node) {
        try {
            for (int i = node.getChildCount() - 1; i >= 0; i--) {
                ADTTreeNode nd = (ADTTreeNode) node.getChildAt(i);
                treeModel.removeNodeFromParent(nd);
            }
        } catch (Exception ex) {
            Utility.PrintException(ex);
        }
    }

    /**
     * Refreshes an existing node in place. Only types 24 and 10 are rebuilt; for any other type
     * the found node is returned unchanged, and a model with no node in the tree gives null.
     * Children are rebuilt in model order, not sorted by id as buildTreeNodeFromModel does.
     */
    public ADTTreeNode rebuildTreeNodeFromModel(ObjectModel model) {
        ADTTreeNode node = null;
        DefaultTreeModel treeModel = (DefaultTreeModel) adt.getAdtTree().getModel();

        node = getNode(getRootNode(), model, true);
        if (node == null) {
            return null;
        }

        if (model.getType() == 24) {
            ADTTreeNode jdbcRsrcNode = getNode(node, 28, false);
            if (jdbcRsrcNode == null) {
                ADTTreeObject tObj = new ADTTreeObject(ADTUtility.GetObjectLabel(28), 28);
                jdbcRsrcNode = new ADTTreeNode(tObj);
                addNode(jdbcRsrcNode, node);
            }
            // Group nodes are recreated if missing, then emptied, so the routing below always has
            // a target.
            removeAllChildNode(treeModel, jdbcRsrcNode);

            ADTTreeNode jdbcXARsrcNode = getNode(node, 29, false);
            if (jdbcXARsrcNode == null) {
                ADTTreeObject tObj = new ADTTreeObject(ADTUtility.GetObjectLabel(29), 29);
                jdbcXARsrcNode = new ADTTreeNode(tObj);
                addNode(jdbcXARsrcNode, node);
            }
            removeAllChildNode(treeModel, jdbcXARsrcNode);

            ADTTreeNode jmsNode = null;
            ADTTreeNode smtpNode = null;
            ADTTreeNode webSrvNode = null;
            if (adt.getToolType() == ADT.BUILDER) {

                jmsNode = getNode(node, 30, false);
                if (jmsNode == null) {
                    ADTTreeObject tObj = new ADTTreeObject(ADTUtility.GetObjectLabel(30), 30);
                    jmsNode = new ADTTreeNode(tObj);
                    addNode(jmsNode, node);
                }
                removeAllChildNode(treeModel, jmsNode);

                smtpNode = getNode(node, 81, false);
                if (smtpNode == null) {
                    ADTTreeObject tObj = new ADTTreeObject(ADTUtility.GetObjectLabel(81), 81);
                    smtpNode = new ADTTreeNode(tObj);
                    addNode(smtpNode, node);
                }
                removeAllChildNode(treeModel, smtpNode);

                webSrvNode = getNode(node, 40, false);
                if (webSrvNode == null) {
                    ADTTreeObject tObj = new ADTTreeObject(ADTUtility.GetObjectLabel(40), 40);
                    webSrvNode = new ADTTreeNode(tObj);
                    addNode(webSrvNode, node);
                }
                removeAllChildNode(treeModel, webSrvNode);
            }

            // Types other than 25 and 26 (plus 27, 41 and 82 in builder mode) are skipped, which
            // also drops type 78 as the initial build does.
            if (model.getChildrenModel() != null) {
                for (int i = 0; i < model.getChildrenModel().size(); i++) {
                    ObjectModel om = (ObjectModel) model.getChildrenModel().get(i);
                    ADTTreeNode newNode = buildTreeNodeFromModel(om);
                    ADTTreeNode subNode;
                    if (om.getType() == 25) {
                        subNode = jdbcRsrcNode;

                    } else if (om.getType() == 26) {
                        subNode = jdbcXARsrcNode;
                    } else if (adt.getToolType() == ADT.BUILDER) {
                        if (om.getType() == 27) {
                            subNode = jmsNode;
                        } else if (om.getType() == 41) {
                            subNode = webSrvNode;
                        } else if (om.getType() == 82) {
                            subNode = smtpNode;
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }

                    addNode(newNode, subNode);
                }
            }
        } else if (model.getType() == 10) {
            // For type 10 every child node is removed and rebuilt from the model in model order.
            removeAllChildNode(treeModel, node);
            if (model.getChildrenModel() != null) {
                for (int i = 0; i < model.getChildrenModel().size(); i++) {
                    ADTTreeNode newNode = buildTreeNodeFromModel((ObjectModel) model.getChildrenModel().get(i));
                    addNode(newNode, node);
                }
            }
        }

        return node;
    }

    /**
     * Appends the server's content to the ADT server node in a fixed order: server model node,
     * optional Jeefs node, type 12 application group, type 13 connector group, resources node, and
     * type 17 principals group. Each group is filled with models sorted by id, and an entry that
     * fails is skipped without a message. Finally the server node's path is expanded and selected.
     */
    protected synchronized void buildServerNode(ADTServerModel asModel, ADTTreeNode adtServerNode) {
        StringComparator comparator = ADTUtility.comparator;
        ServerModel sModel = asModel.getLinkedServerModel();

        // Without a linked server model the ADT server node stays empty and nothing is expanded or
        // selected.
        if (sModel == null) {
            return;
        }

        ADTTreeObject obj;
        // ServerModel
        obj = new ADTTreeObject(sModel);
        addNode(new ADTTreeNode(obj), adtServerNode);
        // JeefsModel
        if (sModel.getJeefsModel() != null) {
            obj = new ADTTreeObject(sModel.getJeefsModel());
            addNode(new ADTTreeNode(obj), adtServerNode);
        }

        //ApplicationsNode
        obj = new ADTTreeObject(ADTUtility.GetObjectLabel(12), 12);
        ADTTreeNode node = new ADTTreeNode(obj);
        addNode(node, adtServerNode);

        // loads ApplicationModels
        HashMap map = sModel.getApplicationModels();
        if (map != null && map.size() > 0) {
            TreeMap tmap = new TreeMap(comparator);
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                try {
                    tmap.put(ADTUtility.getModelId((ObjectModel) entry.getValue()), entry.getValue());
                } catch (Exception ex) {
                }
            }

            Iterator iter1 = tmap.entrySet().iterator();
            while (iter1.hasNext()) {
                Map.Entry entry = (Map.Entry) iter1.next();
                try {
                    // A failure while building one application is swallowed so the remaining
                    // applications are still added.
                    addNode(buildTreeNodeFromModel((ObjectModel) entry.getValue()), node);
                } catch (Exception ex) {
                }
            }
        }

        //ConnectorsNode
        obj = new ADTTreeObject(ADTUtility.GetObjectLabel(13), 13);
        node = new ADTTreeNode(obj);
        addNode(node, adtServerNode);

        //loads ConnectorModels
        map = sModel.getConnectorModels();
        if (map != null && map.size() > 0) {
            TreeMap tmap = new TreeMap(comparator);
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                try {
                    tmap.put(ADTUtility.getModelId((ObjectModel) entry.getValue()), entry.getValue());
                } catch (Exception ex) {
                }
            }

            Iterator iter1 = tmap.entrySet().iterator();
            while (iter1.hasNext()) {
                Map.Entry entry = (Map.Entry) iter1.next();
                try {
                    addNode(buildTreeNodeFromModel((ObjectModel) entry.getValue()), node);
                } catch (Exception ex) {
                }
            }
        }

        ResourcesModel rsrcModel = sModel.getResourcesModel();
        // Without a resources model a label-only type 24 node is added, so getNode(adtServerNode,
        // 24, false) still finds one, but its getObjectModel() is null.
        if (rsrcModel == null) {
            //loads Resources node
            obj = new ADTTreeObject(ADTUtility.GetObjectLabel(24), 24);
            addNode(new ADTTreeNode(obj), adtServerNode);
        } else {
            addNode(buildTreeNodeFromModel(rsrcModel), adtServerNode);
        }

        //PrincipalsNode
        obj = new ADTTreeObject(ADTUtility.GetObjectLabel(17), 17);
        node = new ADTTreeNode(obj);
        addNode(node, adtServerNode);

        //loads PrincipalsModels
        map = sModel.getPrincipalsModels();
        if (map != null && map.size() > 0) {
            TreeMap tmap = new TreeMap(comparator);
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                try {
                    tmap.put(ADTUtility.getModelId((ObjectModel) entry.getValue()), entry.getValue());
                } catch (Exception ex) {
                }
            }

            Iterator iter1 = tmap.entrySet().iterator();
            while (iter1.hasNext()) {
                Map.Entry entry = (Map.Entry) iter1.next();
                try {
                    addNode(buildTreeNodeFromModel((ObjectModel) entry.getValue()), node);
                } catch (Exception ex) {
                }
            }
        }

        TreePath tp = getTreePath(adtServerNode);
        adt.getAdtTree().expandPath(tp);
        adt.getAdtTree().setSelectionPath(tp);
    }

    void createNewObject() {
        createNewObject(-1, null);
    }

    /**
     * A newObjectType of -1 leaves the type to the wizard. With no selection under a loaded
     * server, the first loaded server is taken, as updateUI enables the action then.
     */
    void createNewObject(int newObjectType, ObjectModel parModel) {
        // The server comes from the selected node's ADT server; otherwise the loop takes the first
        // server in the list with a non-null linked model and stops there. With none at all the
        // wizard is not shown.
        ADTTreeNode adtServerNode = getTargetAdtServerNode();
        ServerModel sModel = (adtServerNode == null) ? null : ((ADTServerModel) adtServerNode.getObjectModel()).getLinkedServerModel();
        for (int i = 0; sModel == null && i < commonUtil.getADTServerList().size(); i++)
            sModel = commonUtil.getADTServerList().get(i).getLinkedServerModel();
        if (sModel == null) return;
        JFrame jf = adt.getJFrame();

        createNewObject(jf, sModel, newObjectType, parModel);
    }


    /**
     * The wizard decides the final type, parent, name and template; a preset type and parent only
     * serve as its defaults. Without a template a blank object is created by name; with one, a
     * model is generated from the template. A created model gets its node through the matching
     * getNew*Node method and is selected; a null result leaves the tree unchanged. Type 32 ignores
     * the template.
     */
    public void createNewObject(JFrame jf, ServerModel sModel, int newObjectType, ObjectModel parModel) {
        NewObjectWizardDialog dlog = new NewObjectWizardDialog(jf, sModel, newObjectType, parModel);
        dlog.setVisible(true);
        if (!dlog.isValidated()) {
            return;
        }
        ObjectTemplate template = dlog.getObjectTemplate();
        ObjectModel parentModel = dlog.getParentModel();
        int type = dlog.getObjectType();
        String objName = dlog.getObjectName();
        switch (type) {
            case 2:
                ApplicationModel appModel = null;
                if (template == null) {
                    appModel = commonUtil.getCreator().createApplication((ServerModel) parentModel, objName);
                } else {
                    appModel = commonUtil.getCreator().generateNewApplication(parentModel, template);
                }
                if (appModel != null) {
                    ADTTreeNode appNode = getNewApplicationNode(appModel);
                    adt.getAdtTree().setSelectionPath(getTreePath(appNode));
                }
                break;
            case 3:
                ConnectorModel cModel = null;

                if (template == null) {
                    cModel = commonUtil.getCreator().createConnector(parentModel, objName, "other");

                } else {
                    cModel = commonUtil.getCreator().generateNewConnector(parentModel, template);
                }
                if (cModel != null) {
                    ADTTreeNode node = getNewConnectorNode(cModel);
                    adt.getAdtTree().setSelectionPath(getTreePath(node));
                }
                break;
            case 4:
                EjbJarModel ejbJarModel = null;
                if (template == null) {
                    ejbJarModel = commonUtil.getCreator().createEjbJar((ApplicationModel) parentModel, objName);
                } else {
                    ejbJarModel = commonUtil.getCreator().generateNewEjbJar(parentModel, template, null, null);
                }
                if (ejbJarModel != null) {
                    ADTTreeNode node = getNewEjbJarNode(ejbJarModel);

                    adt.getAdtTree().setSelectionPath(getTreePath(node));
                }
                break;
            case 8:
                EjbModel ejbModel = null;
                if (template == null) {
                    ejbModel = commonUtil.getCreator().createEjb((EjbJarModel) parentModel, objName);
                } else {
                    ejbModel = commonUtil.getCreator().generateNewEjb((EjbJarModel) parentModel, template, null, null);
                }
                if (ejbModel != null) {
                    ADTTreeNode ejbNode = getNewEjbNode(ejbModel);

                    // A template-generated EJB may come with a runtime entry (type 21, same ADT
                    // name) somewhere below the parent. Its node is added under the node of that
                    // entry's parent model, searched from the application node two levels above
                    // the new EJB node.
                    if (template != null) {
                        RtEjbModel md =
                                (RtEjbModel) CommonUtilities.findObjectModel(parentModel, 21, ejbModel.getAdtName(), true);
                        if (md != null) {
                            ADTTreeNode appNode  = (ADTTreeNode)ejbNode.getParent().getParent();
                            ADTTreeNode rtejNode = ADTTools.getNode(appNode, md.getParentModel(), true);
                            if (rtejNode != null) {
                                ADTTreeNode newNode = buildTreeNodeFromModel(md);
                                addNode(newNode, rtejNode );
                            }
                        }

                    }
                    adt.getAdtTree().setSelectionPath(getTreePath(ejbNode));

                }
                break;
            case 32:
                WebAppModel webAppModel =
                    commonUtil.getCreator().createWebApplication((ApplicationModel)parentModel, objName);
                if (webAppModel != null) {
                    ADTTreeNode node = getNewWebApplicationNode(webAppModel);
                    adt.getAdtTree().setSelectionPath(getTreePath(node));
                }
                break;
            default:
                Utility.PrintErrln(":<unknown type>");
                break;

        }
    }

    /**
     * The wizard is opened for type 2 with no preset parent, so it chooses the server.
     */
    void createNewApplicationNode() {
        createNewObject(2, null);
    }

    /**
     * The parent application is preset only when a type 2 node is selected; a selected server,
     * server model or connector group, or any other node, leaves the parent to the wizard.
     */
    void createNewConnectorNode() {
        ApplicationModel appModel = null;
        ADTTreeNode pNode = getSelectedNode();
        if (pNode != null) {
            if (pNode.getType() == 13 ||
                pNode.getType() == 14 || pNode.getType() == 1) {
                appModel = null;
            }
            else if(pNode.getType() == 2) {
                appModel = (ApplicationModel) pNode.getObjectModel();
            }
        }
        createNewObject(3, appModel);
    }

    /**
     * Precondition: a node must be selected. Only a type 3 node proceeds, and no factory name is
     * preset.
     */
    void createNewConnectionFactoryNode() {
        ADTTreeNode node = (ADTTreeNode) adt.getAdtTree().getSelectionPath().getLastPathComponent();

        ADTTreeNode connectorNode = null;

        if (node.getType() == 3) {
            connectorNode = node;
        }

        if (connectorNode == null) {
            return;
        }

        ConnectorModel connModel = (ConnectorModel) connectorNode.getObjectModel();
        createConnectionFactory(connModel, null);
    }

    /**
     * Precondition: a node must be selected; only a type 2 node opens the wizard, with that
     * application as parent.
     */
    void createNewEjbJarNode() {
        ADTTreeNode node = (ADTTreeNode) adt.getAdtTree().getSelectionPath().getLastPathComponent();

        if (node.getType() == 2) {
            createNewObject(4, node.getObjectModel());
        }
    }

    /**
     * getSelectedNode() must not be null here, since it is dereferenced directly. The parent is
     * preset only when the selected node's model is type 4.
     */
    void createNewEjbNode() {

        ObjectModel pm = null;
        ADTTreeNode pNode = getSelectedNode();

        if (pNode.getObjectModel() != null && pNode.getObjectModel().getType() == 4) {
            pm = pNode.getObjectModel();
        }

        createNewObject(8, pm);
    }

    /**
     * Only a selected type 2 node opens the wizard; a missing selection is dereferenced without a
     * check.
     */
    void createNewWebAppNode() {
        ADTTreeNode node = getSelectedNode();

        if (node.getType() == 2) {
            createNewObject(32, node.getObjectModel());
        }
    }

    /**
     * The application's parent model (its ServerModel) must already have a node; that node's tree
     * parent is the ADT server node, whose type 12 group (created if missing) receives the new
     * node at the end.
     */
    public ADTTreeNode getNewApplicationNode(ApplicationModel appModel) {
        ADTTreeNode newNode = buildTreeNodeFromModel(appModel);
        ADTTreeNode adtServerNode = (ADTTreeNode) getNode(getRootNode(), appModel.getParentModel(), true).getParent();
        addNode(newNode, getApplicationsNode(adtServerNode));
        return newNode;
    }

    /**
     * The target server comes from a type 1 node, from a type 12 group (through its ADT server
     * parent) or from a type 14 node. The application is reloaded from the source's working
     * directory rather than copied in memory. Any failure is shown to the user with the error012
     * message.
     */
    boolean pasteApplication(ApplicationModel appModel, ADTTreeNode node) {
        try {
            ServerModel targetModel = null;
            int type = node.getType();
            if (type == 1) {
                targetModel = (ServerModel) node.getObjectModel();
            } else if (type == 12) {
                targetModel = ((ADTServerModel) ((ADTTreeNode) node.getParent()).getObjectModel()).getLinkedServerModel();
            } else if (type == 14) {
                targetModel = ((ADTServerModel) node.getObjectModel()).getLinkedServerModel();
            }
            ApplicationModel model =
                    commonUtil.getLoader().loadApplicationModelFromFile(targetModel, appModel.getWorkingDirectory(),
                    true, null, false);

            if (model == null) {
                return false;
            }
            ADTTreeNode appNode = getNewApplicationNode(model);
            adt.getAdtTree().setSelectionPath(getTreePath(appNode));
            return true;
        } catch (Exception ex) {
            String[] mess = new String[2];
            mess[0] = ADT.getResourceString("error012");
            mess[1] = ex.getMessage();
            ADT.showError(mess, ex);
        }
        return false;

    }

    /**
     * A server is preselected only when the targeted ADT server is already loaded. Dialog mode 1
     * asks for an application source; the dialog is at least 640 by 300 and centred on the frame.
     * Cancelling, or leaving the server or file empty, changes nothing.
     */
    public void loadApplication() {
        ServerModel sModel = null;
        ADTTreeNode sNode = getTargetAdtServerNode();
        if (sNode != null && ((ADTServerModel) sNode.getObjectModel()).isLoaded()) {
            sModel = ((ADTServerModel) sNode.getObjectModel()).getLinkedServerModel();
        }
        LoadApplicationDialog dlog = new LoadApplicationDialog(adt.getJFrame(), 1, sModel);
        UIFactory.SetMinimumSize(dlog, 640, 300);
        UIFactory.CenterDialog(adt.getJFrame(), dlog);
        dlog.setVisible(true);
        if (dlog.isValidated()) {
            sModel = dlog.getTargetServer();
            if (sModel == null) {
                return;
            }
            JBFile jbf = dlog.getSourceFile();
            if (jbf == null) {
                return;
            }
            try {
                ApplicationModel appModel = commonUtil.getLoader().loadApplicationModelFromFile(sModel, jbf, true, null, false);
                if (appModel != null) {
                    ADTTreeNode appNode = getNewApplicationNode(appModel);
                    adt.getAdtTree().setSelectionPath(getTreePath(appNode));
                }
            } catch (Exception ex) {
                String[] mess = new String[2];
                mess[0] = ADT.getResourceString("error012");
                mess[1] = ex.getMessage();
                ADT.showError(mess, ex);
            }
        }
    }

    /**
     * Inserts before the first child of type 5, 3, 32 or 16, matching the order
     * buildTreeNodeFromModel produces. With no such child the node is appended.
     */
    public ADTTreeNode getNewEjbJarNode(EjbJarModel ejbJarModel) {
        ADTTreeNode newNode = buildTreeNodeFromModel(ejbJarModel);
        ADTTreeNode appNode = getNode(getRootNode(), ejbJarModel.getParentModel(), true);
        int i = 0;
        for (i = 0; i < appNode.getChildCount(); i++) {
            ADTTreeNode nd = (ADTTreeNode) appNode.getChildAt(i);
            if (nd.getType() == 5 || nd.getType() == 3 || nd.getType() == 32
                    || nd.getType() == 16) {
                break;
            }
        }
        addNode(newNode, appNode, i);
        return newNode;
    }

    /**
     * The target node's model is cast to ApplicationModel, so an EJB jar can be pasted only onto
     * an application node; the jar is reloaded from the source's working directory.
     */
    boolean pasteEjbJar(EjbJarModel ejbJarModel, ADTTreeNode targetNode) {
        try {
            ApplicationModel targetModel = (ApplicationModel) targetNode.getObjectModel();
            EjbJarModel model = commonUtil.getLoader().loadEjbJarModelFromFile(targetModel, ejbJarModel.getWorkingDirectory(),
                    true, null, false);
            if (model == null) {
                return false;
            }
            ADTTreeNode node = getNewEjbJarNode(model);
            adt.getAdtTree().setSelectionPath(getTreePath(node));

            return true;
        } catch (Exception ex) {
            String[] mess = new String[2];
            mess[0] = ADT.getResourceString("error012");
            mess[1] = ex.getMessage();
            ADT.showError(mess, ex);
        }
        return false;
    }

    /**
     * Like loadApplication but with dialog mode 2, and a target application must also be chosen,
     * or nothing is loaded.
     */
    public void loadEjbJar() {
	ServerModel sModel = null;
        ADTTreeNode sNode = getTargetAdtServerNode();
        if (sNode != null && ((ADTServerModel) sNode.getObjectModel()).isLoaded()) {
            sModel = ((ADTServerModel) sNode.getObjectModel()).getLinkedServerModel();
        }

        LoadApplicationDialog dlog = new LoadApplicationDialog(adt.getJFrame(), 2, sModel);
        UIFactory.SetMinimumSize(dlog, 640, 300);
        UIFactory.CenterDialog(adt.getJFrame(), dlog);
        dlog.setVisible(true);

        if (dlog.isValidated()) {
            sModel = dlog.getTargetServer();

            if (sModel == null) {
                return;
            }

            JBFile jbf = dlog.getSourceFile();
            if (jbf == null) {
                return;
            }
	    ApplicationModel aModel = dlog.getTargetApplication();
            if (aModel == null) {
                return;
            }
            try {
                EjbJarModel model = commonUtil.getLoader().loadEjbJarModelFromFile(aModel, jbf, true, null, false);
                if (model != null) {
                    ADTTreeNode node = getNewEjbJarNode(model);
                    adt.getAdtTree().setSelectionPath(getTreePath(node));
                }
            } catch (Exception ex) {
                String[] mess = new String[2];
                mess[0] = ADT.getResourceString("error012");
                mess[1] = ex.getMessage();
                ADT.showError(mess, ex);
            }

        }
    }

    /**
     * The new EJB node goes before the first type 20 child of the jar node, matching the order
     * buildTreeNodeFromModel produces. Example: children E1(8), R(20) put the new node at index 1.
     */
    public ADTTreeNode getNewEjbNode(EjbModel ejbModel) {
        ADTTreeNode newNode = buildTreeNodeFromModel(ejbModel);
        ADTTreeNode ejbJarNode = getNode(getRootNode(), ejbModel.getParentModel(), true);
        int i = 0;

        for (i = 0; i < ejbJarNode.getChildCount(); i++) {
            ADTTreeNode nd = (ADTTreeNode) ejbJarNode.getChildAt(i);

            if (nd.getType() == 20) {
                break;
            }
        }

        addNode(newNode, ejbJarNode, i);
        return newNode;
    }

    /**
     * Under an application (parent type 2) the connector is placed before the first type 32 or 16
     * child. Under a server model (type 1) it is appended to the type 13 group of that server's
     * ADT server node. Any other parent type returns null without building a node.
     */
    public ADTTreeNode getNewConnectorNode(ConnectorModel cModel) {
        ObjectModel model = cModel.getParentModel();
        ADTTreeNode pNode = null;
        int idx = 0;

        if (model.getType() == 2) {
            pNode = getNode(getRootNode(), model, true);
            // pNode is ApplicationNode
            for (; idx < pNode.getChildCount(); idx++) {
                ADTTreeNode nd = (ADTTreeNode) pNode.getChildAt(idx);
                if (nd.getType() == 32 || nd.getType() == 16) {
                    break;
                }
            }
        } else if (model.getType() == 1) {
            ADTTreeNode nd = (ADTTreeNode) getNode(getRootNode(), model, true).getParent();
            pNode = getConnectorsNode(nd);
            idx = pNode.getChildCount();
        } else {
            return null;
        }
        ADTTreeNode newNode = buildTreeNodeFromModel(cModel);
        addNode(newNode, pNode, idx);
        return newNode;
    }

    /**
     * The target is a server model (type 1), the linked server of a type 13 group's or type 14
     * node's ADT server, or an application (type 2). The connector is reloaded from the source's
     * connector working directory.
     */
    boolean pasteConnector(ConnectorModel cModel, ADTTreeNode node) {
        try {
            ObjectModel targetModel = null;
            int type = node.getType();
            if (type == 1) {
                targetModel = node.getObjectModel();
            } else if (type == 13) {
                targetModel = ((ADTServerModel) ((ADTTreeNode) node.getParent()).getObjectModel()).getLinkedServerModel();
            } else if (type == 14) {
                targetModel = ((ADTServerModel) node.getObjectModel()).getLinkedServerModel();
            } else if (type == 2) {
                targetModel = node.getObjectModel();
            }
            ConnectorModel model = commonUtil.getLoader().loadConnectorModelFromFile(targetModel, cModel.getConnectorWrkDirectory(),
                    true, null, false);
            if (model == null) {
                return false;
            }
            ADTTreeNode cNode = getNewConnectorNode(model);
            adt.getAdtTree().setSelectionPath(getTreePath(cNode));
            return true;
        } catch (Exception ex) {
            String[] mess = new String[2];
            mess[0] = ADT.getResourceString("error012");
            mess[1] = ex.getMessage();
            ADT.showError(mess, ex);
        }
        return false;
    }

    public void loadConnector() {
        ServerModel sModel = null;
        try {
            // With nothing targeted the chained calls throw; the exception is swallowed and the
            // dialog opens without a preselected server.
            sModel = ((ADTServerModel)getTargetAdtServerNode().getObjectModel()).getLinkedServerModel();
        } catch (Exception ex) {
        }

        LoadRarWizardDialog dlog = new LoadRarWizardDialog(adt.getJFrame(), sModel);
        dlog.setVisible(true);
        if (dlog.isValidated()) {
            // Load type 3 loads a connector from a file. Before that, the source connector chosen
            // in the dialog drops its class loader and RAR content, and a collection is requested.
            // The new connector goes under the chosen application if any, otherwise under the
            // target server.
            if (dlog.getLoadType() == 3) {
                JBFile file = dlog.getSrcFile();
                ConnectorModel srcModel = dlog.getSrcConnector();
                if (srcModel != null) {
                    srcModel.setURLClassLoader(null);
                    srcModel.setRarContent(null);
                    srcModel = null;
                    // System.gc() only requests a collection; it does not guarantee the released
                    // content is reclaimed before loading.
                    System.gc();
                }
                ObjectModel parentModel = (dlog.getParentApplication() != null) ?
                        (ObjectModel)dlog.getParentApplication() : (ObjectModel)dlog.getTargetServer();
                try {
                    ConnectorModel cModel = commonUtil.getLoader().loadConnectorModelFromFile(parentModel, file, true, null, false);
                    if (cModel != null) {
                        ADTTreeNode cNode = getNewConnectorNode(cModel);
                        adt.getAdtTree().setSelectionPath(getTreePath(cNode));
                    }
                } catch (Exception ex) {
                    String[] mess = new String[2];
                    mess[0] = ADT.getResourceString("error012");
                    mess[1] = ex.getMessage();
                    ADT.showError(mess, ex);
                }
                return;
            }

            // Any other load type imports one connection factory into an existing connector. The
            // target server's ADT node is found by type 14 and name, then the connector node by
            // identity below it.
            ConnectorModel srcModel = dlog.getSrcConnector();
            ConnectorModel targetModel = dlog.getTargetConnector();
            ConnectionFactoryModel cfModel = dlog.getConnectionFactory();
            ADTTreeNode adtServerNode = getNode(getRootNode(), 14, dlog.getTargetServer().getAdtName(), true);

            if (adtServerNode != null) {
                ADTTreeNode targetNode = getNode(adtServerNode, targetModel, true);
                importConnectionFactory(srcModel, targetModel, cfModel, targetNode);
            }
        }
    }

    /**
     * The web application node goes before the first type 16 child of its application node, or at
     * the end when there is none.
     */
    public ADTTreeNode getNewWebApplicationNode(WebAppModel webAppModel) {
        ADTTreeNode newNode = buildTreeNodeFromModel(webAppModel);
        ADTTreeNode appNode = getNode(getRootNode(), webAppModel.getParentModel(), true);
        int i = 0;
        for (i = 0; i < appNode.getChildCount(); i++) {
            ADTTreeNode nd = (ADTTreeNode) appNode.getChildAt(i);
            if ( nd.getType() == 16) {
                break;
            }
        }
        addNode(newNode, appNode, i);
        return newNode;
    }

    /**
     * The target node must be an application node; the web application is reloaded from the
     * source's working directory and its getWeb() value.
     */
    boolean pasteWebApp(WebAppModel webAppModel, ADTTreeNode targetNode) {
        try {
            ApplicationModel targetModel = (ApplicationModel) targetNode.getObjectModel();
            WebAppModel model = commonUtil.getLoader().loadWebAppModelFromFile(targetModel, webAppModel.getWorkingDirectory(), webAppModel.getWeb(),
                    true, null, false);
            if (model == null) {
                return false;
            }
            ADTTreeNode node = getNewWebApplicationNode(model);
            adt.getAdtTree().setSelectionPath(getTreePath(node));

            return true;
        } catch (Exception ex) {
            String[] mess = new String[2];
            mess[0] = ADT.getResourceString("error012");
            mess[1] = ex.getMessage();
            ADT.showError(mess, ex);
        }
        return false;
    }

    /**
     * Finds the connector's node. For a connector in an application it is searched below the
     * application node. Otherwise the server model's node leads to its ADT server node, whose type
     * 13 group (created if missing) is searched.
     */
    public ADTTreeNode getNewConnectionFactoryNode(ConnectionFactoryModel cfModel) {
        ConnectorModel cModel = (ConnectorModel) cfModel.getParentModel();
        ObjectModel model = cModel.getParentModel();
        ADTTreeNode cNode = null;

        if (model.getType() == 2) {
            ADTTreeNode node = getNode(getRootNode(), model, true);
            cNode = getNode(node, cModel, true);
        } else {
            ADTTreeNode node = getNode(getRootNode(), model, true);
            node = (ADTTreeNode) node.getParent();
            node = getConnectorsNode(node);
            cNode = getNode(node, cModel, true);
        }

        return getNewConnectionFactoryNode(cfModel, cNode);
    }

    /**
     * The factory node is appended after the connector's existing children.
     */
    public ADTTreeNode getNewConnectionFactoryNode(ConnectionFactoryModel cfModel, ADTTreeNode cNode) {
        ADTTreeNode newNode = buildTreeNodeFromModel(cfModel);
        addNode(newNode, cNode);
        return newNode;
    }

    /**
     * The creator's wizard returns null when cancelled; only a created factory gets a node, which
     * is then selected.
     */
    void createConnectionFactory(ConnectorModel connModel, String cfName) {
        ConnectionFactoryModel cfModel = commonUtil.getCreator().connectionFactoryWizard(connModel, cfName);
        if (cfModel != null) {
            ADTTreeNode node = getNewConnectionFactoryNode(cfModel);
            adt.getAdtTree().setSelectionPath(getTreePath(node));
        }
    }

    /**
     * Copies a connection factory into targetModel under a name no sibling uses. Each clash asks
     * the user for a new name and rescans all children, so a name is accepted only after a full
     * pass finds no match. Example: with "cf" and "cf2" present, importing "cf" and answering
     * "cf2" triggers a second prompt. A null answer cancels with false. On success the target is
     * marked modified but not saved, and the new node is selected.
     */
    public boolean importConnectionFactory(ConnectorModel srcModel, ConnectorModel targetModel, ConnectionFactoryModel cfModel, ADTTreeNode targetNode) {
        String origName = cfModel.getDisplayName();
        String currentName = origName;
        boolean found = true;
        ConnectionFactoryModel model = null;
        while (found) {
            found = false;

            for (int i = 0; i < targetModel.getChildrenModel().size() && !found; i++) {
                // Every child of the target connector is cast to ConnectionFactoryModel.
                model = (ConnectionFactoryModel) targetModel.getChildrenModel().get(i);
                if (model.getDisplayName().equals(currentName)) {
                    found = true;
                    String mess =
                            UIFactory.ParamString(ADT.getResourceString("label046"), currentName, targetModel.getAdtName());
                    String title = ADT.getResourceString("label048");
                    currentName = ADT.getNewName(currentName, mess, title);
                    if (currentName == null) {
                        return false;
                    }
                }
            }
        }

        // The runtime connector is cloned so the new factory does not share that object with the
        // source factory.
        RtConnector rtc = (RtConnector)cfModel.getRtConnector().clone();

        ConnectionFactoryModel newModel = new ConnectionFactoryModel(targetModel, rtc);

        // A changed name is written both to the display name and to the "repository" config
        // property; an unchanged name keeps the cloned values.
        if (!currentName.equals(origName)) {
            newModel.setDisplayName(currentName);
            newModel.setConfigProperty("repository",currentName);
        }

        // For a terminal connector the data directory is copied into the target connector's
        // working directory under the new repository name. A missing source directory shows
        // error013 and aborts. Copying is skipped when source and destination are equal, and a
        // copy failure aborts before the model is added.
        if (RarUtility.IsTerminalConnector(cfModel)) {
            File dir = cfModel.getDataDirectory();
            File dest = new File(targetModel.getConnectorWrkDirectory(),newModel.getRepositoryName());
            if (!dir.exists()) {
                String[] mess = new String[2];
                mess[0] = dir.getAbsolutePath();
                mess[1] = ADT.getResourceString("error013");
                ADT.showError(mess);
                return false;
            }
            try {
                if (!dir.equals(dest)) {
                    FileUtility.CopyDir(dir,dest,true,true);
                }
            } catch (Exception exx) {
                exx.printStackTrace();
                String[] mess = new String[2];
                mess[0] = ADT.getResourceString("error012");
                mess[1] = exx.getMessage();
                ADT.showError(mess, exx);
                return false;
            }
        }

        targetModel.addChildModel(newModel);
        targetModel.setModified(true);
        ADTTreeNode newNode = getNewConnectionFactoryNode(newModel, targetNode);
        adt.getAdtTree().setSelectionPath(getTreePath(newNode));
        return true;
    }

    /**
     * Pasting is allowed only onto a type 3 node; the source connector is taken from the factory's
     * parent model.
     */
    boolean pasteConnectionFactory(ConnectionFactoryModel cfModel, ADTTreeNode node) {

        boolean b = false;
        try {

            ConnectorModel srcModel = (ConnectorModel) cfModel.getParentModel();
            ConnectorModel targetModel;
            int type = ((ADTTreeObject)node.getUserObject()).getType();
            if (type != 3) {
                return false;
            }
            targetModel = (ConnectorModel) node.getObjectModel();
            ADTTreeNode targetNode = node;
            b = importConnectionFactory(srcModel, targetModel, cfModel, targetNode);
        } catch (Exception ex) {
            String[] mess = new String[2];
            mess[0] = ADT.getResourceString("error012");
            mess[1] = ex.getMessage();
            ADT.showError(mess, ex);
        }
        return b;
    }

    /**
     * Returns the type 10 node when it is selected itself, or the parent of a selected type 6, 7
     * or 23 node; any other selection, or none, gives null.
     */
    ADTTreeNode getSelectedPrincipalNode() {
	if (adt.getAdtTree().getSelectionPath()==null){
	    return null;
	}
        ADTTreeNode node = (ADTTreeNode) adt.getAdtTree().getSelectionPath().getLastPathComponent();
        ADTTreeNode principalsNode = null;


        if (node.getType() == 10) {
            principalsNode = node;
        } else if (node.getType() == 6 || node.getType() == 7
                    || node.getType() == 23) {
            principalsNode = (ADTTreeNode) node.getParent();
        }
        return principalsNode;
    }

    /**
     * Nothing happens when no principals node is found or its model is read-only. A created user
     * is appended at the end of the principals node.
     */
    void createNewUserNode() {
        ADTTreeNode principalsNode = getSelectedPrincipalNode();

        if (principalsNode == null) {
            return;
        }
        PrincipalsModel pModel = (PrincipalsModel) principalsNode.getObjectModel();
        if (pModel.getReadOnly()) {
            return;
        }
        UserModel userModel = adt.createNewUser(pModel);
        if (userModel != null) {
            ADTTreeNode newNode = buildTreeNodeFromModel(userModel);
            addNode(newNode, principalsNode);
            adt.getAdtTree().setSelectionPath(getTreePath(newNode));
        }
    }

     /**
      * The new group goes before the first type 6 child, or at the end when there is none,
      * following the prefix order used by buildTreeNodeFromModel.
      */
     void createNewGroupNode() {
       ADTTreeNode principalsNode = getSelectedPrincipalNode();
        if (principalsNode == null) {
            return;
        }
        PrincipalsModel pModel = (PrincipalsModel) principalsNode.getObjectModel();
        if (pModel.getReadOnly()) {
            return;
        }
        GroupModel groupModel = adt.createNewGroup(pModel);
        if (groupModel != null) {
            int i;
            for (i = 0; i < principalsNode.getChildCount(); i++) {
                ADTTreeNode nd = (ADTTreeNode) principalsNode.getChildAt(i);
                if (nd.getType() == 6) {
                    break;
                }

            }
            ADTTreeNode newNode = buildTreeNodeFromModel(groupModel);
            addNode(newNode, principalsNode, i);
            adt.getAdtTree().setSelectionPath(getTreePath(newNode));
        }
    }

    /**
     * The new role map goes before the first type 7 or 6 child, so it stays ahead of both.
     */
    void createNewRoleMapNode() {
        ADTTreeNode principalsNode = getSelectedPrincipalNode();
        if (principalsNode == null) {
            return;
        }

        PrincipalsModel pModel = (PrincipalsModel) principalsNode.getObjectModel();
        if (pModel.getReadOnly()) {
            return;
        }
        RoleMapModel roleModel = adt.createNewRoleMap(pModel);
        if (roleModel != null) {
            int i;
            for (i = 0; i < principalsNode.getChildCount(); i++) {
                ADTTreeNode nd = (ADTTreeNode) principalsNode.getChildAt(i);
                if (nd.getType() == 7 || nd.getType() == 6) {
                    break;
                }

            }
            ADTTreeNode newNode = buildTreeNodeFromModel(roleModel);
            addNode(newNode, principalsNode, i);
            adt.getAdtTree().setSelectionPath(getTreePath(newNode));
        }
    }

    /**
     * The resources node must be a direct type 24 child of the ADT server node; the new JMS node
     * is appended to its type 30 group.
     */
    void createNewJmsResourceNode(ADTTreeNode adtServerNode) {
        if (adtServerNode == null) {
            return;
        }

        ADTTreeNode resourcesNode = getNode(adtServerNode, 24, false);

        if (resourcesNode == null) {
            return;
        }

        ResourcesModel model = (ResourcesModel) resourcesNode.getObjectModel();

        JmsModel jmsModel = adt.createNewJmsResource(model);
        if (jmsModel != null) {
            ADTTreeNode nd = getNode(resourcesNode, 30, false);
            ADTTreeNode newNode = buildTreeNodeFromModel(jmsModel);
            addNode(newNode, nd);
            adt.getAdtTree().setSelectionPath(getTreePath(newNode));
        }
    }

    /**
     * Same flow as the JMS case, with the type 81 group receiving the new node.
     */
    void createNewSmtpResourceNode(ADTTreeNode adtServerNode) {
        if (adtServerNode == null) {
            return;
        }

        ADTTreeNode resourcesNode = getNode(adtServerNode, 24, false);

        if (resourcesNode == null) {
            return;
        }

        ResourcesModel model = (ResourcesModel) resourcesNode.getObjectModel();

        SmtpModel smtpModel = adt.createNewSmtpResource(model);
        if (smtpModel != null) {
            ADTTreeNode nd = getNode(resourcesNode, 81, false);
            ADTTreeNode newNode = buildTreeNodeFromModel(smtpModel);
            addNode(newNode, nd);
            adt.getAdtTree().setSelectionPath(getTreePath(newNode));
        }
    }

    /**
     * Same flow again, with the type 40 group receiving the new node.
     */
    void createNewWebServiceResourceNode(ADTTreeNode adtServerNode) {
        if (adtServerNode == null) {
            return;
        }

        ADTTreeNode resourcesNode = getNode(adtServerNode, 24, false);

        if (resourcesNode == null) {
            return;
        }

        ResourcesModel model = (ResourcesModel) resourcesNode.getObjectModel();

        WSRModel wsrModel = adt.createNewWebSrvResource(model);
        if (wsrModel != null) {
            ADTTreeNode nd = getNode(resourcesNode, 40, false);
            ADTTreeNode newNode = buildTreeNodeFromModel(wsrModel);
            addNode(newNode, nd);
            adt.getAdtTree().setSelectionPath(getTreePath(newNode));
        }
    }

    /**
     * The JDBC resource node is the selected type 25 or 26 node, or the parent of a selected type
     * 36 or 37 node; any other selection does nothing. The new data source is appended under it.
     */
    void createNewJdbcDataSourceNode() {

	if (adt.getAdtTree().getSelectionPath()==null){
	    return;
	}
        ADTTreeNode node = (ADTTreeNode) adt.getAdtTree().getSelectionPath().getLastPathComponent();

        ADTTreeNode jdbcResNode = null;

        if (node.getType() == 25 || node.getType() == 26) {
            jdbcResNode = node;
        } else if (node.getType() == 36
                || node.getType() == 37) {
            jdbcResNode = (ADTTreeNode) node.getParent();
        }

        if (jdbcResNode == null) {
            return;
        }

        JdbcResourceModel model = (JdbcResourceModel) jdbcResNode.getObjectModel();

        JdbcDataSourceModel dsModel = adt.createNewJdbcDataSource(model);
        if (dsModel != null) {
            ADTTreeNode newNode = buildTreeNodeFromModel(dsModel);
            addNode(newNode, jdbcResNode);
            adt.getAdtTree().setSelectionPath(getTreePath(newNode));
        }
    }

    void createNewJdbcResourceNode(ADTTreeNode adtServerNode) {
        createNewJdbcResourceNode(adtServerNode, ADT.JDBC_RESOURCE);
    }

    void createNewJdbcXaResourceNode(ADTTreeNode adtServerNode) {
        createNewJdbcResourceNode(adtServerNode, ADT.JDBC_XARESOURCE);
    }

    /**
     * what = ADT.JDBC_RESOURCE places the new node in the type 28 group; any other value uses the
     * type 29 group.
     */
    void createNewJdbcResourceNode(ADTTreeNode adtServerNode, int what) {

        if (adtServerNode == null) {
            return;
        }

        ADTTreeNode resourcesNode = getNode(adtServerNode, 24, false);

        if (resourcesNode == null) {
            return;
        }

        ResourcesModel model = (ResourcesModel) resourcesNode.getObjectModel();

        JdbcResourceModel oModel = adt.createNewJdbcResource(model, what);
        if (oModel != null) {

            ADTTreeNode nd;
            if (what == ADT.JDBC_RESOURCE) {
                nd = getNode(resourcesNode, 28, false);
            } else {
                nd = getNode(resourcesNode, 29, false);
            }

            ADTTreeNode newNode = buildTreeNodeFromModel(oModel);
            addNode(newNode, nd);
            adt.getAdtTree().setSelectionPath(getTreePath(newNode));
        }
    }

    /**
     * Only a selected type 2 node proceeds; the new node is appended after all of the
     * application's existing children.
     */
    void createNewEnterpriseApplicationNode() {
        if (adt.getAdtTree().getSelectionPath()==null){
	    return;
	}

	ADTTreeNode node = (ADTTreeNode) adt.getAdtTree().getSelectionPath().getLastPathComponent();

        ADTTreeNode applNode = null;

        if (node.getType() == 2) {
            applNode = node;
        }

        if (applNode == null) {
            return;
        }

        ApplicationModel applModel = (ApplicationModel) applNode.getObjectModel();
        EAModel eaModel = adt.createNewEnterpriseApplication(applModel);
        if (eaModel != null) {
            ADTTreeNode newNode = buildTreeNodeFromModel(eaModel);
            addNode(newNode, applNode);
            adt.getAdtTree().setSelectionPath(getTreePath(newNode));
        }
    }

    /**
     * Only a selected type 4 node proceeds; the new node is appended after the jar's existing
     * children.
     */
    void createNewRtEjbJarNode() {
        if (adt.getAdtTree().getSelectionPath()==null){
	    return;
	}

	ADTTreeNode node = (ADTTreeNode) adt.getAdtTree().getSelectionPath().getLastPathComponent();

        ADTTreeNode pNode = null;
        ADTTreeNode ejbJarNode = null;

        if (node.getType() == 4) {
            pNode = node;
            ejbJarNode = node;
        }

        if (ejbJarNode == null) {
            return;
        }

        EjbJarModel ejbJarModel = (EjbJarModel) ejbJarNode.getObjectModel();
        RtEjbJarModel rtEjbJarModel = adt.createNewRtEjbJar(ejbJarModel);
        if (rtEjbJarModel != null) {
            ADTTreeNode newNode = buildTreeNodeFromModel(rtEjbJarModel);
            addNode(newNode, pNode);
            adt.getAdtTree().setSelectionPath(getTreePath(newNode));
        }
    }

    /**
     * The base node is the EJB jar: the parent of a selected type 8 node, a selected type 4 node
     * itself, or the parent of a selected type 20 node. A selected EJB or type 20 entry is passed
     * to the dialog as preselection.
     */
    void createNewRtEjbNode() {
        if (adt.getAdtTree().getSelectionPath() == null) {
            return;
        }

        ADTTreeNode node = (ADTTreeNode) adt.getAdtTree().getSelectionPath().getLastPathComponent();
        if (node == null) {
            return;
        }

        ADTTreeNode parentNode = null;
        RtEjbJarModel rtEjbJarModel = null;
        EjbModel ejbModel = null;
        ArrayList rtEjbJarList = null;
        ArrayList ejbModelList = null;
        ObjectModel selrtej = null;
        ObjectModel selejb = null;
        ADTTreeNode deployNode = null;
        ADTTreeNode baseNode = null;
        if (node.getType() == 8) {
            baseNode = (ADTTreeNode) node.getParent();
            deployNode = baseNode;
            selejb = node.getObjectModel();
        } else if (node.getType() == 4) {
            baseNode = node;
            deployNode = baseNode;
        } else if (node.getType() == 20) {
            baseNode = (ADTTreeNode) node.getParent();
            deployNode = (ADTTreeNode) node.getParent();
            selrtej = node.getObjectModel();
        }

        if (baseNode == null) {
            return;
        }

        // getEjbList warns and returns null when the jar has no type 8 children, which ends the
        // action here.
        ejbModelList = getEjbList(baseNode);
        rtEjbJarList = getRtEjbJarList(baseNode);

        if (ejbModelList == null || rtEjbJarList == null) {
            return;
        }


        String title = ADT.getResourceString("title");
        RtEjbChooserDialog dlog =
                new RtEjbChooserDialog(rtEjbJarList, ejbModelList, selrtej, selejb, adt.getJFrame(), title);


        dlog.setVisible(true);
        if (dlog.isValidated()) {
            rtEjbJarModel = dlog.getRtEjbJarModel();
            ejbModel = dlog.getEjbModel();
            if (rtEjbJarModel == null || ejbModel == null) {
                return;
            }

            // The chosen runtime jar's node is found by its ADT name among the base node's direct
            // children; without it nothing is created.
            parentNode = getNode(deployNode, rtEjbJarModel.getAdtName(), false);
            if (parentNode == null) {
                return;
            }

            RtEjbModel rtEjbModel = adt.createNewRtEjb(rtEjbJarModel, ejbModel);

            if (rtEjbModel != null) {
                ADTTreeNode newNode = buildTreeNodeFromModel(rtEjbModel);
                addNode(newNode, parentNode);
                adt.getAdtTree().setSelectionPath(getTreePath(node));
            }
        }
    }

    /**
     * The ADT server's panel is made non-editable and its UI container and model are registered
     * with adt before the node is built and appended to the root. Only when the dialog asks for it
     * does a full remote configuration download start, after the node exists.
     */
    void createNewADTServerNode() {
        ADTServerWizardDialog dlog = new ADTServerWizardDialog(adt.getJFrame());
        dlog.setVisible(true);

        if (dlog.isValidated()) {
            ADTServerModel asModel = dlog.getADTServerModel();
            UIContainer container = dlog.getADTServerUIContainer();
            ((ADTServerUIContainer) container).getADTServerPanel().setEditablePanel(false);
            adt.putUIContainer(asModel, container);
            adt.addADTServer(asModel);
            ADTTreeNode newNode = buildTreeNodeFromModel(asModel);
            addNode(newNode, getRootNode());
            adt.getAdtTree().setSelectionPath(getTreePath(newNode));
            if (dlog.doLoadServer()) {
                DownloadConfig downloadConfig = new DownloadConfig();
                downloadConfig.setFullUpdate(true);
                ADT.GetObjectLoader().loadRemoteServerConfiguration(asModel, downloadConfig);
            }
        }
    }

    /**
     * Only a selected type 32 node proceeds; the new node is appended under it.
     */
    void createNewRtWarNode() {
        if (adt.getAdtTree().getSelectionPath() == null) {
            return;
        }

        ADTTreeNode node = (ADTTreeNode) adt.getAdtTree().getSelectionPath().getLastPathComponent();

        ADTTreeNode pNode = null;
        ADTTreeNode webAppNode = null;

        if (node.getType() == 32) {
            pNode = node;
            webAppNode = node;
        }

        if (webAppNode == null) {
            return;
        }

        WebAppModel webAppModel = (WebAppModel) webAppNode.getObjectModel();
        RtWarModel rtWarModel = adt.createNewRtWar(webAppModel);
        if (rtWarModel != null) {
            ADTTreeNode newNode = buildTreeNodeFromModel(rtWarModel);
            addNode(newNode, pNode);
            adt.getAdtTree().setSelectionPath(getTreePath(newNode));
        }
    }

    /**
     * Collects the models of direct children with type 20; each direct child is expected to carry
     * a model, since getType is called on it directly.
     */
    ArrayList getRtEjbJarList(ADTTreeNode node) {
        ArrayList lst = new ArrayList();
        for (int i = 0; i < node.getChildCount(); i++) {
            ObjectModel model = ((ADTTreeNode) node.getChildAt(i)).getObjectModel();
            if (model.getType() == 20) {
                lst.add(model);
            }
        }

        return lst;
    }

    /**
     * Collects the models of direct type 8 children; an empty result shows the warning003 message
     * and returns null so the caller stops.
     */
    ArrayList getEjbList(ADTTreeNode node) {
        ArrayList lst = new ArrayList();
        for (int i = 0; i < node.getChildCount(); i++) {
            ObjectModel model = ((ADTTreeNode) node.getChildAt(i)).getObjectModel();
            if (model != null && model.getType() == 8) {
                lst.add(model);
            }
        }
        if (lst.size() == 0) {
            ADT.showWarning(ADT.getResourceString("warning003"));
            return null;
        }
        return lst;
    }

    /**
     * An application model is deletable exactly when it is not a process application; every other
     * model defers to CommonUtilities.isDeletable. A null node is not deletable.
     */
    static boolean isDeletable(ADTTreeNode node) {
        if (node == null) {
            return false;
        }
        if (node.getObjectModel() instanceof ApplicationModel) {
            return !((ApplicationModel)node.getObjectModel()).isProcess();
        }
        return CommonUtilities.isDeletable(node.getObjectModel());
    }


    boolean isDeletableOnServer(ADTTreeNode node) {
        if (node == null) {
            return false;
        }
        // Decided by the node's model alone through CommonUtilities.
        return CommonUtilities.isDeletableOnServer(node.getObjectModel());
    }

    boolean isDeletableOnServer(ServerModel sModel, ObjectModel model) {
        return CommonUtilities.isDeletableOnServer(model);

    }

    void setRemoveDirChecked(boolean b) {
        removeDir = b;
    }

    boolean isRemoveDirChecked() {
        return removeDir;
    }

    /**
     * The delete dialog opens with local deletion preselected and server deletion not preselected.
     */
    void deleteObject() {
        doDeleteObject(true, false);
    }

    /**
     * Precondition: a node must be selected. Models that are not deletable stop before the dialog
     * opens. The dialog's choices go to the deleter; only for an ADT server model is the node then
     * removed here. Failures are shown with error029 and the model's ADT name.
     */
    void doDeleteObject(boolean selectLocal, boolean selectServer) {
        ADTTreeObject obj = null;
        ADTTreeNode node = (ADTTreeNode) adt.getAdtTree().getSelectionPath().getLastPathComponent();
        obj = (ADTTreeObject) node.getUserObject();
        ObjectModel model = obj.getObjectModel();
        if (model == null) {
            return;
        }
	Utility.PrintErrln("CommonUtilities.isDeletable("+model+"):<"+CommonUtilities.isDeletable(model)+">");
        if (!CommonUtilities.isDeletable(model)) {
            return;
        }
        try {
            boolean isPhysicallyRemovable = CommonUtilities.isPhysicallyRemovable(model);
            boolean isDeletableOnServer = CommonUtilities.isDeletableOnServer(model);

            ConfirmDeleteDialog dlog = new ConfirmDeleteDialog(adt.getJFrame(),
                    model, selectLocal, selectServer, isPhysicallyRemovable,
                    isDeletableOnServer, ADT.GetADTTools().isRemoveDirChecked());
            dlog.setVisible(true);
            if (!dlog.isValidated()) {
                return;
            }
            // The choice is stored before deletion runs, so it is kept even if the deletion
            // throws.
            setRemoveDirChecked(dlog.getRemoveDir());
            commonUtil.getDeleter().doDeleteObject(model,
                    dlog.getDeleteLocal(),dlog.getDeleteServer(), dlog.getRemoveDir());
            if (model instanceof ADTServerModel) {
                removeNode(node);
            }
        } catch (Exception ex) {
            String[] mess = new String[2];
            mess[0] = UIFactory.ParamString(ADT.getResourceString("error029"), model.getAdtName());
            mess[1] = ex.getMessage();
            ADT.showError(mess);
        }
    }

    /**
     * Proceeds only when the model has a node somewhere in the tree; otherwise returns false
     * without deleting anything.
     */
    public boolean doDeleteObject(ObjectModel model, boolean deleteLocal, boolean deleteOnServer, boolean removeDir)
            throws Exception {
        ADTTreeNode node = getNode(getRootNode(), model, true);
        if (node != null) {
            return commonUtil.getDeleter().doDeleteObject(model, deleteLocal, deleteOnServer, removeDir);
        }
        return false;

    }

    /**
     * Order matters: the node is removed and the model's detail index entry dropped first, then
     * directories are deleted (only when the model is physically removable and removeDir is set),
     * then the server-side copy is deleted, and finally all listeners are cleared. An exception
     * from any step propagates and skips the steps after it.
     */
    public boolean doDeleteObject(ObjectModel model, ADTTreeNode node, boolean deleteLocal, boolean deleteOnServer, boolean removeDir)
            throws Exception {
        if (deleteLocal) {
            removeNode(node);
            adt.detailIndexMap.remove(model);
            if (model.getType() == 14) {
                adt.clearTools(model.getAdtName());
            }
        }

        if (CommonUtilities.isPhysicallyRemovable(model) && removeDir) {
            switch (model.getType()) {
                case 2:
                    ApplicationModel aModel = (ApplicationModel) model;
                    FileUtility.RemoveDirectory(aModel.getWorkingDirectory());
                    break;
                case 3:
                    ConnectorModel cModel = (ConnectorModel) model;
                    cModel.setURLClassLoader(null);
                    FileUtility.RemoveDirectory(cModel.getConnectorWrkDirectory());
                    break;
                case 4:
                    FileUtility.RemoveDirectory(((EjbJarModel) model).getWorkingDirectory());
                    break;
		case 32:
                    FileUtility.RemoveDirectory(((WebAppModel) model).getWorkingDirectory());
                    break;
                case 14:
                    // For an ADT server the whole per-server directory from
                    // ADTUtility.GetServerDirectory is removed.
                    FileUtility.RemoveDirectory(ADTUtility.GetServerDirectory(model.getAdtName()));
                    break;
                case 15:
                    ConnectionFactoryModel cfModel = (ConnectionFactoryModel) model;
                    FileUtility.RemoveDirectory(cfModel.getDataDirectory());
                    break;

            }
        }

        if (deleteOnServer) {
            // The deployer receives the ADT server that owns the model, looked up by
            // CommonUtilities.
            commonUtil.getDeployer().deleteDeployedObject(commonUtil.getParentADTServer(model), model);
        }

        model.removeAllPropertyChangeListener();

        return true;
    }

    /**
     * Saves first and does not export when the save fails or the type is not savable. Type 15
     * exports the connector that owns it. Any exception is shown to the user.
     */
    void exportObject() {
        ADTTreeObject obj = null;
        try {
            ADTTreeNode node = (ADTTreeNode) adt.getAdtTree().getSelectionPath().getLastPathComponent();
            obj = (ADTTreeObject) node.getUserObject();
            if (obj == null) {
                return;
            }

            if (!saveObject(node, obj)) {
                return;
            }

            int type = obj.getType();
            ObjectModel model = obj.getObjectModel();
            boolean b = false;
            switch (type) {
                case 2:
                    b = makeEar((ApplicationModel) model);
                    break;
                case 3:
                    b = makeRar((ConnectorModel) model);
                    break;
                case 15:
                    b = makeRar((ConnectorModel) model.getParentModel());
                    break;
            }
            if (b) {
                adt.updateUI(node, type);
            }
        } catch (Exception ex) {
            String[] mess = new String[2];
            // When the tree object is null, an empty name is put into the error message.
            mess[0] = ADT.getResourceString("error071", (obj == null) ? "" : obj.getAdtName());
            mess[1] = ex.getMessage();
            ADT.showError(mess, ex);
        }
    }

    /**
     * The multi-selection title names the connector; the single-selection title does not. Returns
     * null when the dialog is cancelled.
     */
    ArrayList chooseConnectionFactories(ConnectorModel connModel, boolean singleSelection) {
        String t;
        if (!singleSelection) {
            t = UIFactory.ParamString(ADT.getResourceString("title003"), connModel.getAdtName());
        } else {
            t = ADT.getResourceString("title004");
        }
        ChooseCFDialog dlog = new ChooseCFDialog(connModel, adt.getJFrame(), t, singleSelection);
        dlog.setVisible(true);
        if (!dlog.isValidated()) {
            return null;
        }
        return dlog.getCFList();
    }

    /**
     * The file name is asked for first, and cancelling it returns false. A cancelled factory
     * chooser yields a null list, which is passed on to makeRar as is. A modified connector is
     * saved before the archive is built.
     */
    boolean makeRar(ConnectorModel connModel) {
        if (connModel == null) {
            return false;
        }

        String fName = getJarName(connModel.getDisplayName() + ".rar", 0);
        if (fName == null) {
            return false;
        }

        ArrayList cfList = chooseConnectionFactories(connModel, false);

        if (connModel.isModified()) {
            commonUtil.getSaver().saveConnector(connModel);
        }

        return commonUtil.getJarUtilities().makeRar(connModel, fName, cfList, true, true);
    }

    /**
     * Collects files depth-first in pre-order, with each directory added before its contents.
     * Example: directory d holding a.txt gives [d, d/a.txt]. A null list returns null; a path that
     * does not exist is not added.
     */
    static ArrayList buildFileList(File file, ArrayList list) {
        if (list == null) {
            return null;
        }
        if (file.exists()) {
            list.add(file);
        }
        if (file.isDirectory()) {
            File[] fs = file.listFiles();
            for (int i = 0; i < fs.length; i++) {
                buildFileList(fs[i], list);
            }
        }
        return list;
    }

    /**
     * Returns null when the chooser dialog is cancelled.
     */
    ArrayList chooseEnterpriseApplication(ApplicationModel applModel) {
        String t;

        t = ADT.getResourceString("title016");
        ChooseEADialog dlog = new ChooseEADialog(applModel, adt.getJFrame(), t);
        dlog.setVisible(true);
        if (!dlog.isValidated()) {
            return null;
        }
        return dlog.getEAList();
    }

    /**
     * Same flow as makeRar: a file name is required, the chooser result is passed on even when
     * null, and a modified application is saved before the EAR is written.
     */
    boolean makeEar(ApplicationModel applModel) {
        if (applModel == null) {
            return false;
        }

        String fName = getJarName(applModel.getDisplayName() + ".ear", 1);
        if (fName == null) {
            return false;
        }

        ArrayList eaList = chooseEnterpriseApplication(applModel);

        if (applModel.isModified()) {
            commonUtil.getSaver().saveApplication(applModel);
        }

        return commonUtil.getJarUtilities().makeEar(applModel, new File(fName), eaList, true, true);
    }

    /**
     * Shows the shared file chooser with the filter for what and the suggested name. A missing
     * suffix is appended, compared case-insensitively: 0 .rar, 1 .ear, 2 .jar, 3 .war. Example:
     * "app" becomes "app.ear" for what = 1, while "app.EAR" stays. Returns null when the chooser
     * is not approved.
     */
    String getJarName(String name, int what) {
        String rarName = name;

        JBFileChooser saveFileChooser = adt.getSharedFileChooser();
        saveFileChooser.setDialogType(1);
        saveFileChooser.addChoosableFileFilter(adt.getMultiFileFilter(what));
        saveFileChooser.setUseDirectoryFilter(false);
        saveFileChooser.setAcceptAllFileFilterUsed(false);
        saveFileChooser.setFileFilter(adt.getMultiFileFilter(what));
        saveFileChooser.setFileSelectionMode(0);
        saveFileChooser.setSelectedFile(new File(rarName));
        saveFileChooser.setDialogTitle(ADT.getResourceString("label170"));

        if (saveFileChooser.showDialog(adt, null) == 0) {
            rarName = saveFileChooser.getSelectedFile().getAbsolutePath();
            String suffix = null;

            if (what == 0) {
                suffix = ".rar";
            } else if (what == 1) {
                suffix = ".ear";
            } else if (what == 2) {
                suffix = ".jar";
            } else if (what == 3) {
                suffix = ".war";
            }

            if (suffix != null && !rarName.toUpperCase().endsWith(suffix.toUpperCase())) {
                rarName += suffix;
            }

            File f = new File(rarName);
            if (f.exists()) {
                // For an existing file, answer 1 reopens the chooser with the completed name as
                // the new default, answer 2 cancels with null, and any other answer keeps the name
                // so the file is overwritten.
                int ret = ADTUtility.confirmOverwrite(adt, f);
                if (ret == 1) {
                    return getJarName(rarName, what);
                } else if (ret == 2) {
                    return null;
                }
            }

            return rarName;
        }
        return null;
    }

    /**
     * Listens on each inserted node's model. On "removeChildModel" the event's new value is the
     * removed child model; its node is found anywhere in the tree by identity and torn down
     * through doRemove, which does nothing when no node matches.
     */
    class ObjectModelAdapter implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent e) {
            String prop = e.getPropertyName();
            if (prop.equals("removeChildModel")) {
                ObjectModel model = (ObjectModel) e.getNewValue();
                ADTTreeNode node = getNode(getRootNode(), model, true);
                doRemove(node);
            }
        }
    }
}
