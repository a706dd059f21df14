/*
 * Deploys ADT models to a running server over a DeployTool connection and removes them again. The
 * public doDeploy saves the server model, connects through getDeployConnection (which builds the
 * tool in getDeployTool and asks for credentials when none are stored), then runs either the
 * private doDeploy or doDeployProcess, and always disconnects afterwards. The private doDeploy
 * sends, in this order, server config, JEEFS config, principals, resources, libraries and classes,
 * web service resources, connectors and applications. Each config push has two overloads: the
 * model overload calls the object overload and saves the model after a push that doesn't throw,
 * while the object overload handles a server-side IllegalStateException by comparing with the
 * server copy, retrying with forceDeploy or asking the user. Errors go to the ProgressContext
 * registered under the caller's id when there is one, and to a dialog otherwise.
 */
package zenvizo.adt.common;

import java.io.File;
import java.rmi.AccessException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.security.auth.login.FailedLoginException;
import javax.swing.JList;
import javax.swing.JScrollPane;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.ProgressContext;
import zenvizo.adt.UserPasswordDlog;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.jeefs.JeefsModel;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.resources.ResourcesModel;
import zenvizo.adt.resources.WSRModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.users.PrincipalsModel;
import zenvizo.jms.server.conf.JmsServer;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.DeployedObject;
import zenvizo.server.deploy.runtime.EnterpriseApplication;
import zenvizo.server.deploy.runtime.FailOverConfig;
import zenvizo.server.deploy.runtime.ZenvizoServer;
import zenvizo.server.deploy.runtime.Principals;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.tools.DeployTool;
import zenvizo.ui.JBApplication;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.Cipher;
import zenvizo.util.FileUtility;
import zenvizo.util.Utility;

/**
 * Manage utility functions relative to deployment / references in ADT.
 */
public class DeployUtilities {
    // Instance variables
    private CommonUtilities commonUtil;
    /**
     * Passed as the initial state to the user/password dialog in getDeployTool. It is set to true
     * the first time the user asks to remember the password and is never reset, so it carries over
     * to every later connection made through this instance.
     */
    private boolean rememberPassword=false;
    /**
     * Looked up once from CommonUtilities. It maps the string ids passed to the deploy methods
     * onto ProgressContext objects. A lookup may give null, and every error path below then shows
     * a dialog instead of adding to the context.
     */
    private ProgressContextManager pcMgr;

    /**
     * The CommonUtilities must already hold its ProgressContextManager, because it is read once
     * here and not fetched again later.
     */
    public DeployUtilities(CommonUtilities util) {
        commonUtil=util;
        pcMgr=commonUtil.getProgressContextManager();
    }

    /**
     * Get the ObjectModel that can be deployed given selected node.
     * @param objModel The model to start from.
     * @return The parent ObjectModel that can be deployed, null otherwise.
     */
    public ObjectModel getDeployableParentModel(ObjectModel objModel) {
        // Starts as null, so a type code not listed in the switch yields null. So does a null
        // objModel, because its getType call throws and the catch below swallows the exception.
        ObjectModel model=null;
        try {
            // The switch puts type codes into three groups: codes that are deployable themselves,
            // codes whose direct parent is the unit to deploy, and codes two levels below it. For
            // example, a type 8 model returns getParentModel().getParentModel().
            switch(objModel.getType()) {
                case 1:
                case 2:
                case 3:
                case 10:
                case 24:
                    model=objModel;
                    break;
                case 4:
                case 6:
                case 7:
                case 15:
                case 16:
                case 23:
                case 25:
                case 26:
                case 27:
                case 82:
                    model=objModel.getParentModel();
                    break;
                case 8:
                case 20:
                    // If the first parent is null, the second getParentModel call throws and model
                    // stays null. If only the grandparent is null, the result is simply null.
                    model=objModel.getParentModel().getParentModel();
            }
            // A type 3 model placed under a type 2 model is deployed through its parent
            if(model!=null
                    && model.getType()==3
                    && model.getParentModel()!=null
                    && model.getParentModel().getType()==2)
                model=model.getParentModel();

        }
        catch(Exception ex) {
        }
        // Exceptions from the model walk are ignored, so a null return covers both cases: nothing
        // deployable and a lookup that failed.
        return model;
    }
    //--- DEPLOY COMMAND IN ADT ----------------------
    /**
     *
     * @param asModel The server to deploy to.
     * @param dc The DeployConfig requested by the user as the deployment elements.
     * @param id The id of the progress context to report to.
     * @return true if the requested deployment worked, false otherwise.
     */
    public boolean doDeploy(ADTServerModel asModel, DeployConfig dc, String id) {
        // pc can be null when no context is registered under id. The addError calls below check
        // for that before using it.
        ProgressContext pc = pcMgr.getProgressContext(id);
        ProgressContextManager.setProgressString(pc,CommonUtilities.getResourceString("label172"));
        // Save the server model
        ServerModel sModel=asModel.getLinkedServerModel();
        // When the DeployConfig carries a process model, only saveServer runs; otherwise
        // saveServerAll runs. The save happens before any connection attempt, so it is kept even
        // if connecting fails or is cancelled.
        if(dc.getProcessModel()==null) commonUtil.getSaver().saveServerAll(sModel); else commonUtil.getSaver().saveServer(sModel);
        // Connect to server
        ProgressContextManager.setProgressString(pc,CommonUtilities.getResourceString("label173",asModel.getAdtName()));
        // Null covers both a cancelled credentials dialog and a failed connect. In the
        // failed-connect case getDeployConnection has already shown its own error dialog, and
        // error086 is still added to the progress context here.
        DeployTool tool=getDeployConnection(asModel);
        if(tool==null) {
            if(pc!=null) pc.addError(CommonUtilities.getResourceString("error086", asModel.getAdtName()));
            return false;
        }

        // Do deploy, then disconnect
        boolean b;
        // A non-null process model sends control to doDeployProcess. That path uses only the
        // process, its manager container and the selected web service resources from dc, and
        // ignores every other selection.
        if(dc.getProcessModel()!=null)
            b=doDeployProcess(tool,asModel,dc,id);
        else
            b=doDeploy(tool,asModel,dc,id);
        // The connection is closed whatever boolean the deploy step returned.
        tool.disconnect();
        // Return result
        return b;
    }

    // Do the deploy
    private boolean doDeploy(DeployTool tool,ADTServerModel asModel,DeployConfig dc,String id) {
        // Filled from the server's list of deployed modules after libraries are sent. If that list
        // can't be obtained it stays null, and every connector and application then goes through
        // putDeployedObject as a new object.
        DeployedObject[] dObjs=null;
        // Reassigned by each application put or update that returns normally. After the loop it is
        // reported to pc once, so it holds the check errors of the most recent successful put or
        // update.
        String[] configErrors=null;
        ProgressContext pc=pcMgr.getProgressContext(id);
        ServerModel sModel=asModel.getLinkedServerModel();
        // Set to deploy operation (helps customizing what is shown to user in case of problem)
        tool.setOperation(1);

        //**** Server config
        if(dc.getDeployConfig()) {
            // The four config steps (server, JEEFS, principals, resources) stop the whole
            // deployment at the first failure by returning false before any module is sent. The
            // later module steps only report their errors and continue with the next item.
            try {
                Utility.PrintErrln(CommonUtilities.getResourceString("label174"));
                // Send to progress of main thread!
                ProgressContextManager.setProgressString(pc,CommonUtilities.getResourceString("label174"));

                // The server config is sent through the object overload, so no saveZenvizoServer
                // follows here. The server model was already saved by the public doDeploy.
                if(!doDeployServerConfig(sModel.getZenvizoServer(),sModel.getFailOverConfig(),tool,false))
                    // Aborted!
                    return false;
            } catch(Exception ex) {
                // A cancel in a conflict dialog reaches this catch as a RuntimeException carrying
                // the warning023 text. It is therefore reported like any other failure and stops
                // the deployment. mess[1] is used only by the dialog path; the progress context
                // receives the raw exception message instead.
                String[] mess=new String[2];
                mess[0]=CommonUtilities.getResourceString("error022");
                mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                else JBApplication.showError(commonUtil.getParent(),mess,ex);
                return false;
            }
        }

        //**** JEEFS config
        if(dc.getDeployJeefs()) {
            try {	// We have to do something
                Utility.PrintErrln(CommonUtilities.getResourceString("label175"));
                // Send to progress of main thread!
                ProgressContextManager.setProgressString(pc,CommonUtilities.getResourceString("label175"));

                // The JeefsModel overload also saves the JEEFS model after the push, because the
                // server hands back a new lastModified for it.
                if(!doDeployJeefsConfig(sModel.getJeefsModel(),tool,false))
                    // Aborted!
                    return false;
            } catch(Exception ex) {
                String[] mess=new String[2];
                mess[0]=CommonUtilities.getResourceString("error076");
                mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                else JBApplication.showError(commonUtil.getParent(),mess,ex);
                return false;
            }
        }

        //**** Principals definitions
        ArrayList pList=dc.getSelectedPrincipals();
        // Principal sets are pushed in list order. The first one that throws ends both the loop
        // and the deployment, so sets earlier in the list stay deployed and later ones are never
        // sent.
        if(pList!=null && pList.size()>0) {
            for(int i=0;i<pList.size();i++) {
                try {
                    // The list is untyped. An element that isn't a PrincipalsModel throws
                    // ClassCastException, which the catch reports exactly like a deploy failure.
                    PrincipalsModel pModel=(PrincipalsModel) pList.get(i);
                    Utility.PrintErrln(CommonUtilities.getResourceString("label176",pModel.getAdtName()));
                    // Send to progress of main thread!
                    ProgressContextManager.setProgressString(pc,CommonUtilities.getResourceString("label176",pModel.getAdtName()));

                    // The model overload saves the principals after the push, because the server
                    // returns a new md5 (or lastModified, for the default set) that has to be
                    // stored.
                    if(!doDeployPrincipal(pModel,tool,false))
                        // Aborted!
                        return false;
                } catch(Exception ex) {
                    String[] mess=new String[2];
                    mess[0]=CommonUtilities.getResourceString("error023");
                    mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                    if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                    else JBApplication.showError(commonUtil.getParent(),mess,ex);
                    return false;
                }
            }
        }

        //**** Resources definitions
        if(dc.getDeployResources()) {
            Utility.PrintErrln(CommonUtilities.getResourceString("label177"));
            // Send to progress of main thread!
            ProgressContextManager.setProgressString(pc,CommonUtilities.getResourceString("label177"));
            try {
                // All resources go as one object. The model overload calls saveResources after a
                // push that didn't throw, so the server's lastModified is kept on disk.
                if(!doDeployResources(sModel.getResourcesModel(),tool,false))
                    // Aborted!
                    return false;
            } catch(Exception ex) {
                String[] mess=new String[2];
                mess[0]=CommonUtilities.getResourceString("error024");
                mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                else JBApplication.showError(commonUtil.getParent(),mess,ex);
                return false;
            }
        }

        //**** Do now modules
        HashMap map=dc.getSelectedLibs();
        // The map is keyed by the first column of the table below, and each value is an ArrayList
        // of File objects. A null or empty map skips libraries and classes altogether.
        if(map!=null && map.size()>0) {
            // Each row holds four values: the map key, which is also the DeployedObject type; the
            // server-side directory; the category word used in progress text; and the word used
            // for a single item. Rows 0 and 1 hold jar files that are sent as they are. Rows 2 and
            // 3 hold class directories that are jarred first.
            String tmp[][]=
                    {
                            {"library","common/lib","libraries","library"}
                            ,{"slibrary","shared/lib","libraries","library"}
                            ,{"classes","common/classes","classes","package"}
                            ,{"sclasses","shared/classes","classes","package"}
                    };
            Utility.PrintErrln(CommonUtilities.getResourceString("label178"));
            // k walks the rows in fixed order, so common libraries go first, then shared
            // libraries, common classes and shared classes.
            for(int k=0;k<4;k++) {
                ArrayList list=(ArrayList)map.get(tmp[k][0]);
                if(list!=null && list.size()>0) {
                    String str=CommonUtilities.getResourceString("label179",tmp[k][2],tmp[k][1]);
                    // Send to progress of main thread!
                    ProgressContextManager.setProgressString(pc,str,false);
                    Utility.PrintErrln(str);
                    String[] libNames=null;
                    // Only the two library categories have a server listing. For classes libNames
                    // stays null, so every class jar is sent through putDeployedObject.
                    try {
                        if(k==0) {
                            libNames=tool.listLibrary();
                        } else
                        if(k==1) {
                            libNames=tool.listSharedLibrary();
                        }
                    } catch(Exception ee) {
                        libNames=null;	// Will consider all jobs as deploy modifications
                    }
                    for(int i=0;i<list.size();i++) {
                        File tmpJar=null;
                        File file=(File)list.get(i);
                        // Check if it's a new file
                        boolean found=false;
                        // A file counts as already deployed when its getName() equals one of the
                        // listed names exactly, with case-sensitive String.equals. The search
                        // stops at the first match.
                        if(libNames!=null) {
                            for(int j=0; j<libNames.length && !found; j++) {
                                if(file.getName().equals(libNames[j])) found=true;
                            }
                        }

                        // Construct tmp jar if needed
                        String objPath;
                        if(k==2 || k==3) { // CLASSES, need a file.jar
                            // The jar takes the directory's name plus .jar and is written to the
                            // ADT temp directory; for example, a classes directory "util" becomes
                            // util.jar there.
                            tmpJar=new File(ADTUtility.GetTmpDirectory(),file.getName()+".jar");
                            // If jarring fails, the directory is reported and skipped with
                            // continue, and the loop moves on to the next file in the same
                            // category.
                            boolean b=ADTUtility.MakeJar(commonUtil.getParent(),file,tmpJar,null,true);
                            if(!b) {
                                String[] mess=new String[2];
                                mess[0]=CommonUtilities.getResourceString("error087",tmp[k][2],file.getName());
                                mess[1]=CommonUtilities.getResourceString("error088");
                                if(pc!=null)
                                    pc.addError(mess[0],mess[1]);
                                else
                                    JBApplication.showError(commonUtil.getParent(),mess);
                                continue;
                            }
                            objPath=tmpJar.getAbsolutePath();
                        } else {
                            objPath=file.getAbsolutePath();
                        }

                        ProgressContextManager.setProgressString(pc,str+" - "+tmp[k][3]+" "+file.getName());
                        Utility.PrintErrln(str+" - "+tmp[k][3]+" "+file.getName());
                        // Do it!
                        DeployedObject dobj=new DeployedObject();
                        dobj.setType(tmp[k][0]);
                        dobj.setName(file.getName());
                        // The server path is the category directory, a slash and the file name.
                        // For example, a common library x.jar goes to common/lib/x.jar. For
                        // classes it uses the directory name, without the .jar suffix that the
                        // uploaded temp file carries.
                        dobj.setPath((tmp[k][1])+"/"+file.getName());
                        // New names are added with putDeployedObject and known ones replaced with
                        // updateDeployedObject. Each item gets its own commitApplication call, and
                        // a failure is reported without stopping the remaining items.
                        if(!found) {
                            try {
                                tool.putDeployedObject(dobj, objPath);
                                tool.commitApplication();
                            } catch(Exception ex) {
                                String[] mess=new String[2];
                                // Library categories (k 0 and 1) and class categories use
                                // different error texts, for put and for update alike.
                                if(k==0 || k==1)
                                    mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error079"),dobj.getPath());
                                else
                                    mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error081"),dobj.getPath());
                                mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                                if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                                else JBApplication.showError(commonUtil.getParent(),mess,ex);
                            }
                        } else {
                            try {
                                tool.updateDeployedObject(dobj, objPath);
                                tool.commitApplication();
                            } catch(Exception ex) {
                                String[] mess=new String[2];
                                if(k==0 || k==1)
                                    mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error080"),dobj.getPath());
                                else
                                    mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error082"),dobj.getPath());
                                mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                                if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                                else JBApplication.showError(commonUtil.getParent(),mess,ex);
                            }
                        }
                    }
                }
            }
        }

        // Now we need the list of deployed objects to know what we have or do not have!
        ProgressContextManager.setProgressString(pc,CommonUtilities.getResourceString("label180"));
        // Fetched after libraries and classes are sent. A null result leaves dObjs null, and the
        // connector and application lookups below then find nothing to update.
        DeployedModules modules=commonUtil.getLoader().getDeployedModulesFromServer(asModel,tool);
        if(modules!=null) dObjs=modules.getDeployedObject();

        //**** Do Web Service Resources now
        ArrayList wsrList=dc.getSelectedWebServiceResources();
        if(wsrList!=null && wsrList.size()>0) {
            Utility.PrintErrln(CommonUtilities.getResourceString("label181"));
            for(int i=0;i<wsrList.size();i++) {
                WSRModel wsrModel=(WSRModel) wsrList.get(i);
                ProgressContextManager.setProgressString(pc,CommonUtilities.getResourceString("label181")+" : "+wsrList.get(i));
                // The jar is looked up in the server's web-service-resource directory, under the
                // resource name plus .jar.
                File wsrFile=ADTUtility.getFile(ADTUtility.GetWebSrvRsrcDirectory(sModel.getAdtName()),wsrModel.getName()+".jar");
                // Do it!
                DeployedObject dobj=new DeployedObject();
                dobj.setAutoEnable(true);
                // Web service resources are not looked up in dObjs. They are always put first, and
                // an update is tried only when the put is rejected as a duplicate.
                dobj.setPath("file:websvcs-res/"+wsrModel.getName());
                dobj.setType(DeployedObject.supportedTypes[2]);
                try {
                    tool.putDeployedObject(dobj, wsrFile.getAbsolutePath());
                    tool.commitApplication();
                } catch(Exception ex) {
                    // Only an IllegalArgumentException whose message contains "already exists" at
                    // an index above 0 switches to updateDeployedObject. Any other failure is
                    // reported as a put error, and the loop goes on.
                    if(ex instanceof java.lang.IllegalArgumentException
                            && ex.getMessage().indexOf("already exists")>0) {
                        try {
                            tool.updateDeployedObject(dobj, wsrFile.getAbsolutePath());
                            tool.commitApplication();
                        } catch(Exception exc) {
                            String[] mess=new String[2];
                            mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error037"),dobj.getPath());
                            mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),exc.getMessage());
                            if(pc!=null) pc.addError(mess[0], exc.getMessage(), exc);
                            else JBApplication.showError(commonUtil.getParent(),mess,exc);
                        }
                    } else {
                        String[] mess=new String[2];
                        mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error036"),dobj.getPath());
                        mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                        if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                        else JBApplication.showError(commonUtil.getParent(),mess,ex);
                    }
                }
            }
        }


        //**** Do Connectors now
        map=dc.getSelectedConnections();
        if(map!=null && map.size()>0) {
            Utility.PrintErrln(CommonUtilities.getResourceString("label182",""));
            Iterator iter=map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                // Keys are ConnectorModel objects and values are the lists of parts to pack. A
                // connector whose list is empty only gets its progress line and is otherwise
                // skipped.
                ConnectorModel connModel=(ConnectorModel) entry.getKey();
                ArrayList list=(ArrayList) entry.getValue();
                String str=CommonUtilities.getResourceString("label182",connModel.getAdtName());
                // Send to progress of main thread!
                ProgressContextManager.setProgressString(pc,str,false);
                if(list.size()>0) {
                    Utility.PrintErrln("\tConnector:<"+connModel+">");
                    ProgressContextManager.setProgressString(pc,CommonUtilities.getResourceString("label183",str));
                    File rarFile=new File(ADTUtility.GetTmpDirectory(),connModel.getAdtName()+".rar");
                    // makeRar writes the archive into the temp directory as the connector's ADT
                    // name plus .rar. When it returns false, this method moves to the next
                    // connector without a message of its own.
                    boolean b=commonUtil.getJarUtilities().makeRar(connModel,rarFile.getAbsolutePath(),list,true,false);
                    if(!b) continue;

                    // Check what we have to do now
                    DeployedObject dobj=null;
                    // Searches objects of the connector type for one whose path equals the
                    // connector work directory name, once a leading "file:connectors/" or
                    // "connectors/" is removed. Paths starting with zenvizo/server/system are
                    // never matched. Example: "file:connectors/myconn" reduces to "myconn".
                    if(dObjs!=null)
                        for(int k=0; k<dObjs.length && dobj==null; k++) {
                            if(!dObjs[k].getType().equals(DeployedObject.supportedTypes[1]))
                                continue;
                            String path=dObjs[k].getPath();
                            if(path.startsWith("zenvizo/server/system"))
                                continue;
                            if(path.startsWith("file:connectors/") || path.startsWith("connectors/")) {
                                // indexOf finds the first slash, which for both prefixes comes
                                // right after "connectors". Only the prefix is cut, so a deeper
                                // path keeps its inner slashes and will not equal a plain
                                // directory name.
                                int idx=path.indexOf("/");
                                path=path.substring(idx+1);
                            }
                            if(path.equals(connModel.getConnectorWrkDirectory().getName()))
                                dobj=dObjs[k];
                        }

                    // Do it!
                    ProgressContextManager.setProgressString(pc,CommonUtilities.getResourceString("label184",str));
                    // No match means the connector is new, so a fresh auto-enabled object with a
                    // file:connectors path is put. A match is updated using the server's own
                    // DeployedObject, which keeps its existing path.
                    if(dobj==null) {
                        dobj=new DeployedObject();
                        dobj.setAutoEnable(true);
                        dobj.setPath("file:connectors/"+connModel.getConnectorWrkDirectory().getName());
                        dobj.setType(DeployedObject.supportedTypes[1]);
                        try {
                            tool.putDeployedObject(dobj, rarFile.getAbsolutePath());
                            tool.commitApplication();
                        } catch(Exception ex) {
                            String[] mess=new String[2];
                            mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error027"),dobj.getPath());
                            mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                            if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                            else JBApplication.showError(commonUtil.getParent(),mess,ex);
                        }
                    } else {
                        try {
                            tool.updateDeployedObject(dobj, rarFile.getAbsolutePath());
                            tool.commitApplication();
                        } catch(Exception ex) {
                            String[] mess=new String[2];
                            mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error028"),dobj.getPath());
                            mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                            if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                            else JBApplication.showError(commonUtil.getParent(),mess,ex);
                        }
                    }
                }
            }
        }


        //**** Do Applications now
        map=dc.getSelectedApplications();
        if(map!=null && map.size()>0) {
            /*
             * First we create the EAR we want to deploy then we deploy it.
             */
            Utility.PrintErrln(CommonUtilities.getResourceString("label185"));
            Iterator iter=map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                // Keys are ApplicationModel objects. Each value list's first element must be the
                // EnterpriseApplication that supplies the name set on the deployed object.
                ApplicationModel appModel=(ApplicationModel) entry.getKey();
                ArrayList list=(ArrayList) entry.getValue();
                // Send to progress of main thread!
                String str=CommonUtilities.getResourceString("label185",appModel.getAdtName());
                ProgressContextManager.setProgressString(pc,str,false);
                if(list.size()>0) {
                    Utility.PrintErrln("\tApplication:<"+appModel+">");
                    ProgressContextManager.setProgressString(pc,CommonUtilities.getResourceString("label186",str));
                    // Check if the stubs have been deleted
                    for(int j=0; j<appModel.getChildrenModel().size(); j++)
                        if(appModel.getChildrenModel().get(j) instanceof EjbJarModel) checkStubs((EjbJarModel)appModel.getChildrenModel().get(j));
                    // The EAR is named after the application's working directory, the same name
                    // that is matched against deployed paths. For example, directory "shop" gives
                    // shop.ear and the path file:apps/shop.
                    File earFile=new File(ADTUtility.GetTmpDirectory(),appModel.getWorkingDirectory().getName()+".ear");
                    // makeEar builds the archive from the selected parts. A false result skips
                    // this application without a message from this method.
                    boolean b=commonUtil.getJarUtilities().makeEar(appModel,earFile,list,true,false);
                    if(!b) continue;
                    // Check what we have to do now
                    DeployedObject dobj=null;
                    if(dObjs!=null)
                        for(int k=0; k<dObjs.length && dobj==null; k++) {
                            if(!dObjs[k].getType().equals(DeployedObject.supportedTypes[0]))
                                continue;
                            String path=dObjs[k].getPath();
                            if(path.startsWith("zenvizo/server/system"))
                                continue;
                            if(path.startsWith("file:apps/") || path.startsWith("apps/")) {
                                int idx=path.indexOf("/");
                                path=path.substring(idx+1);
                            }
                            if(path.equals(appModel.getWorkingDirectory().getName()))
                                dobj=dObjs[k];
                        }

                    // Do it!
                    EnterpriseApplication ea=(EnterpriseApplication) list.get(0);
                    // Set when the put, update, commit or rollback throws. After a failed put or
                    // update, neither commit nor rollback is attempted.
                    boolean exception=false;
                    ProgressContextManager.setProgressString(pc,CommonUtilities.getResourceString("label187",str));
                    if(dobj==null) {
                        dobj=new DeployedObject();
                        dobj.setAutoEnable(true);
                        dobj.setPath("file:apps/"+appModel.getWorkingDirectory().getName());
                        dobj.setType(DeployedObject.supportedTypes[0]);
                        dobj.setName(ea.getApplicationName());
                        try {
                            // Unlike libraries and connectors, the put returns configuration check
                            // errors, and the commit waits until they are reviewed.
                            configErrors=tool.putDeployedObject(dobj, earFile.getAbsolutePath());
                        } catch(Exception ex) {
                            exception=true;
                            String[] mess=new String[2];
                            mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error025"),dobj.getPath());
                            mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                            if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                            else JBApplication.showError(commonUtil.getParent(),mess,ex);
                        }
                    } else {
                        try {
                            dobj.setName(ea.getApplicationName());
                            configErrors= tool.updateDeployedObject(dobj, earFile.getAbsolutePath());
                        } catch(Exception ex) {
                            exception=true;
                            String[] mess=new String[2];
                            mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error026"),dobj.getPath());
                            mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                            if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                            else JBApplication.showError(commonUtil.getParent(),mess,ex);
                        }
                    }
                    if(!exception) {
                        boolean doCommit=true;
                        // With check errors, the user decides between commit and rollback in
                        // askCommit. With none, the commit goes ahead directly.
                        if(configErrors!=null)
                            doCommit = askCommit(configErrors);
                        if(doCommit) {
                            try {
                                tool.commitApplication();
                            } catch(Exception ex) {
                                exception=true;
                                String[] mess=new String[2];
                                mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error026"),dobj.getPath());
                                mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                                if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                                else JBApplication.showError(commonUtil.getParent(),mess,ex);
                            }
                        } else {
                            try {
                                // A rollback chosen by the user is recorded as an error (error083)
                                // with no exception attached, so it shows up among the failures.
                                tool.rollbackApplication();
                                String mess=CommonUtilities.getResourceString("error083");
                                if(pc!=null) pc.addError(mess, null, null);
                                else JBApplication.showError(commonUtil.getParent(),mess);
                            } catch(Exception ex) {
                                exception=true;
                                String[] mess=new String[2];
                                mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error026"),dobj.getPath());
                                mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                                if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                                else JBApplication.showError(commonUtil.getParent(),mess,ex);
                            }
                        }
                    }
                }
            }
        }

        // The most recent check errors are also passed to the progress context, whether the user
        // committed or rolled back. Without a context they were shown only in the askCommit
        // dialog.
        if(configErrors!=null) if(pc!=null) pc.addCheckError(configErrors);
        // Returns true once the config steps have passed, even if some library, connector or
        // application failed; those failures appear only in the reports.
        return true;
    }

    // Do the deploy of a process
    public boolean doDeployProcess(DeployTool tool, ADTServerModel asModel, DeployConfig dc, String id) {
        DeployedObject[] dObjs=null;
        String[] configErrors=null;
        // The ManagerContainer is only passed on to makeEar.
        ManagerContainer mgrContainer=dc.getManagerContainer();
        ProcessModel procModel=dc.getProcessModel();
        // The process's application supplies the EAR contents, the working directory name used to
        // match and name the deployed object, and its EAModel.
        ApplicationModel appModel=procModel.getApplication();
        ProgressContext pc=pcMgr.getProgressContext(id);
        ArrayList lst;

        //**** Check if the application contains an EAModel!
        lst=ADTUtility.getListFromParentModel(appModel,16);
        // An empty list stops the process deployment with false before anything is sent to the
        // server.
        if(UIFactory.isEmptyList(lst)) {
            String[] mess=new String[2];
            mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error085"),appModel.getAdtName());
            mess[1]=CommonUtilities.getResourceString("error086");
            if(pc!=null) pc.addError(mess[0], mess[1]);
            else JBApplication.showError(commonUtil.getParent(),mess);
            return false;
        }

        //**** Do Web Service Resources now
        ArrayList wsrList=dc.getSelectedWebServiceResources();
        // Same put-then-update handling as the full deploy, but the progress text is fixed English
        // instead of resource strings.
        if(wsrList!=null && wsrList.size()>0) {
            Utility.PrintErrln("Deploying Web Service Resource :");
            for(int i=0;i<wsrList.size();i++) {
                WSRModel wsrModel=(WSRModel) wsrList.get(i);
                ProgressContextManager.setProgressString(pc,"Deploying Web Service Resource : "+wsrList.get(i));
                File wsrFile=ADTUtility.getFile(ADTUtility.GetWebSrvRsrcDirectory(asModel.getLinkedServerModel().getAdtName()),wsrModel.getName()+".jar");
                // Do it!
                DeployedObject dobj=new DeployedObject();
                dobj.setAutoEnable(true);
                dobj.setPath("file:websvcs-res/"+wsrModel.getName());
                dobj.setType(DeployedObject.supportedTypes[2]);
                try {
                    tool.putDeployedObject(dobj, wsrFile.getAbsolutePath());
                    tool.commitApplication();
                } catch(Exception ex) {
                    if(ex instanceof java.lang.IllegalArgumentException
                            && ex.getMessage().indexOf("already exists")>0) {
                        try {
                            tool.updateDeployedObject(dobj, wsrFile.getAbsolutePath());
                            tool.commitApplication();
                        } catch(Exception exc) {
                            String[] mess=new String[2];
                            mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error037"),dobj.getPath());
                            mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),exc.getMessage());
                            if(pc!=null) pc.addError(mess[0], exc.getMessage(), exc);
                            else JBApplication.showError(commonUtil.getParent(),mess,exc);
                        }
                    } else {
                        String[] mess=new String[2];
                        mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error036"),dobj.getPath());
                        mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                        if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                        else JBApplication.showError(commonUtil.getParent(),mess,ex);
                    }
                }
            }
        }

        //**** Create parameter for EAR and deploy!
        ArrayList eaList=new ArrayList(1);
        EAModel eaModel=(EAModel)lst.get(0);
        eaList.add(eaModel.getEnterpriseApplication());
        String earName=eaModel.getApplicationName();
        // The file name is the application name, with .ear added unless it already ends that way
        // in any letter case. For example, "Orders" gives Orders.ear, while "x.EAR" stays as it
        // is.
        if(!earName.toLowerCase().endsWith(".ear")) earName+=".ear";

        String str="Deploying process "+procModel.getAdtName();
        ProgressContextManager.setProgressString(pc,str,false);

        //**** Do now modules
        // Do create EAR file in tmp dir
        ProgressContextManager.setProgressString(pc,str+" - Creating EAR file");
        // Check if the stubs have been deleted
        for(int j=0; j<appModel.getChildrenModel().size(); j++)
            if(appModel.getChildrenModel().get(j) instanceof EjbJarModel) checkStubs((EjbJarModel)appModel.getChildrenModel().get(j));
        File earFile=new File(ADTUtility.GetTmpDirectory(),earName);
        // A failed build returns false, which the public doDeploy hands back to its caller after
        // disconnecting.
        boolean b=commonUtil.getJarUtilities().makeEar(mgrContainer,appModel,earFile,eaList,false,false);
        if(!b) return false;

        // Now we need the list of deployed objects to know what we have or do not have!
        ProgressContextManager.setProgressString(pc,"Getting current deployed modules");
        // Fetched after the EAR is built. The match below uses the same apps-prefix rule as the
        // full deploy, keyed on the working directory name and not on the EAR file name.
        DeployedModules modules=commonUtil.getLoader().getDeployedModulesFromServer(asModel,tool);
        if(modules!=null) dObjs=modules.getDeployedObject();

        // Check what we have to do now
        DeployedObject dobj=null;
        if(dObjs!=null)
            for(int k=0; k<dObjs.length && dobj==null; k++) {
                if(!dObjs[k].getType().equals(DeployedObject.supportedTypes[0]))
                    continue;
                String path=dObjs[k].getPath();
                if(path.startsWith("zenvizo/server/system"))
                    continue;
                if(path.startsWith("file:apps/") || path.startsWith("apps/")) {
                    int idx=path.indexOf("/");
                    path=path.substring(idx+1);
                }
                if(path.equals(appModel.getWorkingDirectory().getName()))
                    dobj=dObjs[k];
            }

        // Do DEPLOY
        boolean exception=false;
        ProgressContextManager.setProgressString(pc,str+" - Deploying process");
        if(dobj==null) {
            dobj=new DeployedObject();
            dobj.setAutoEnable(true);
            dobj.setPath("file:apps/"+appModel.getWorkingDirectory().getName());
            dobj.setType(DeployedObject.supportedTypes[0]);
            // The object name is the EAModel's application name, without any .ear suffix that
            // earName may have gained.
            dobj.setName(eaModel.getApplicationName());
            try {
                configErrors=tool.putDeployedObject(dobj, earFile.getAbsolutePath());
            } catch(Exception ex) {
                exception=true;
                String[] mess=new String[2];
                mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error025"),dobj.getPath());
                mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                else JBApplication.showError(commonUtil.getParent(),mess,ex);
            }
        } else {
            try {
                dobj.setName(eaModel.getApplicationName());
                configErrors= tool.updateDeployedObject(dobj, earFile.getAbsolutePath());
            } catch(Exception ex) {
                exception=true;
                String[] mess=new String[2];
                mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error026"),dobj.getPath());
                mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                else JBApplication.showError(commonUtil.getParent(),mess,ex);
            }
        }
        if(!exception) {
            boolean doCommit=true;
            if(configErrors!=null) doCommit = askCommit(configErrors);
            // Before the commit or rollback, the context is put into undefined mode with a timer
            // delay of 300.
            if(pc!=null) {
                pc.setUndefined(true);
                pc.setTimerDelay(300);
            }
            if(doCommit) {
                try {
                    // A process is committed with commitProcess instead of commitApplication,
                    // while a refused commit still rolls back with rollbackApplication.
                    tool.commitProcess();
                } catch(Exception ex) {
                    exception=true;
                    String[] mess=new String[2];
                    mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error026"),dobj.getPath());
                    mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                    if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                    else JBApplication.showError(commonUtil.getParent(),mess,ex);
                }
            } else {
                try {
                    tool.rollbackApplication();
                    String mess=CommonUtilities.getResourceString("error083");
                    if(pc!=null) pc.addError(mess, null, null);
                    else JBApplication.showError(commonUtil.getParent(),mess);
                } catch(Exception ex) {
                    exception=true;
                    String[] mess=new String[2];
                    mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error026"),dobj.getPath());
                    mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
                    if(pc!=null) pc.addError(mess[0], ex.getMessage(), ex);
                    else JBApplication.showError(commonUtil.getParent(),mess,ex);
                }
            }
        }
        // Failures after the EAR build are reported through pc or dialogs only, so callers see
        // true even when the deploy or commit failed.
        return true;	// Nothing to report about...
    }

    // Delete the generated stub classes of the EJBs in an EJBJAR before deploying
    void checkStubs(EjbJarModel ejbJarModel) {
        // A null jar is ignored. Only children of type 8 are cast to EjbModel, and EJBs whose EJB
        // type is 2 are skipped. Home and remote names get the remote cleanup; local home and
        // local names get the local one.
        if(ejbJarModel==null) return;
        for(int i = 0; i < ejbJarModel.getChildrenModel().size(); i++) {
            ObjectModel om=(ObjectModel)ejbJarModel.getChildrenModel().get(i);
            if(om.getType()==8) {
                EjbModel ejbModel=(EjbModel)om;
                if(ejbModel.getEjbType()!=2) {
                    deleteStubs(ejbJarModel,ejbModel.getHome(),false);
                    deleteStubs(ejbJarModel,ejbModel.getRemote(),false);
                    deleteStubs(ejbJarModel,ejbModel.getLocalHome(),true);
                    deleteStubs(ejbJarModel,ejbModel.getLocal(),true);
                }
            }
        }
    }
    void deleteStubs(EjbJarModel ejbJarModel,String nm,boolean local) {
        // A name that UIFactory.isEmptyString treats as empty is skipped, so undeclared interfaces
        // cost nothing.
        if(UIFactory.isEmptyString(nm)) return;
        File dir=ejbJarModel.getWorkingDirectory();
        // Turns the dotted class name into a relative path; for example, "a.b.Home" becomes
        // "a/b/Home". Every candidate file is then that path plus a suffix, inside the EJB jar's
        // working directory.
        String str=nm.replaceAll("\\.","/");
        // Remote names lose ten files: the _JRMP, _IIOP and _ACP variants (each plain, _Skel and
        // _Stub) plus PROXY_JRMP. Local names lose only the three _LOCAL variants.
        if(!local) {
            File file=new File(dir,str+"_JRMP.class");
            // Each DeleteFile call gets false as its second argument, and no result is checked.
            // Every candidate is tried whatever happened to the previous one.
            FileUtility.DeleteFile(file,false);
            file=new File(dir,str+"_JRMP_Skel.class");
            FileUtility.DeleteFile(file,false);
            file=new File(dir,str+"_JRMP_Stub.class");
            FileUtility.DeleteFile(file,false);
            file=new File(dir,str+"_IIOP.class");
            FileUtility.DeleteFile(file,false);
            file=new File(dir,str+"_IIOP_Skel.class");
            FileUtility.DeleteFile(file,false);
            file=new File(dir,str+"_IIOP_Stub.class");
            FileUtility.DeleteFile(file,false);
            file=new File(dir,str+"_ACP.class");
            FileUtility.DeleteFile(file,false);
            file=new File(dir,str+"_ACP_Skel.class");
            FileUtility.DeleteFile(file,false);
            file=new File(dir,str+"_ACP_Stub.class");
            FileUtility.DeleteFile(file,false);
            // Other
            file=new File(dir,str+"PROXY_JRMP.class");
            FileUtility.DeleteFile(file,false);
        } else {
            File file=new File(dir,str+"_LOCAL.class");
            FileUtility.DeleteFile(file,false);
            file=new File(dir,str+"_LOCAL_Skel.class");
            FileUtility.DeleteFile(file,false);
            file=new File(dir,str+"_LOCAL_Stub.class");
            FileUtility.DeleteFile(file,false);
        }
    }

    // Ask to commit or rollback
    boolean askCommit(String[] errs) {
        // The dialog body holds a heading label, the check errors in a scrollable list, an empty
        // spacer label and a question label. The two buttons take their text from warning028 and
        // warning029.
        Object[] mess=new Object[4];
        mess[0]=UIFactory.CreateLabel(CommonUtilities.getResourceString("warning026"));
        mess[1]=new JScrollPane(new JList(errs));
        mess[2]=UIFactory.CreateLabel(" ");
        mess[3]=UIFactory.CreateLabel(CommonUtilities.getResourceString("warning027"));
        String[] btn=new String[] {CommonUtilities.getResourceString("warning028")
                ,CommonUtilities.getResourceString("warning029")
        };
        // The last argument 0 is passed to OkCancelDialog as it is. Only a JOptionPane.OK_OPTION
        // result counts as commit; any other result rolls back.
        int ret=UIFactory.OkCancelDialog(commonUtil.getParent(),mess,btn,0);
        return (ret==javax.swing.JOptionPane.OK_OPTION);
    }
    //--- PRINCIPAL / RESOURCES / JEEFS ---------------
    // Deploy a Principal
    boolean doDeployPrincipal(PrincipalsModel pModel,DeployTool tool,boolean forceDeploy) throws Exception {
        Principals princ=pModel.getPrincipals();
        // The object overload returns true or throws, so the save runs whenever no exception
        // escapes.
        boolean b = doDeployPrincipal(princ,tool,forceDeploy);
        if(b) commonUtil.getSaver().savePrincipals(pModel,false);	// md5 can have changed!
        return b;
    }

    // Deploy a Principal
    boolean doDeployPrincipal(Principals princ,DeployTool tool,boolean forceDeploy) throws Exception {
        Exception ex=null;
        boolean isSystem=false;
        String principalName=princ.getName();
        // A set without a name is treated as the default set, which the code calls system. The
        // default set tracks a lastModified value, and named sets track an md5.
        if(principalName==null) principalName=PrincipalsModel.getDefaultName();
        isSystem=principalName.equals(PrincipalsModel.getDefaultName());
        try {
            // Check if we are back to first use and set accordingly.
            if(forceDeploy) {
                if(isSystem)
                    princ.setLastModified(-1L);	// Special for system principals!
                else
                    princ.setMd5(null);
            }
            // The server replies with a string. For the default set it is parsed as a long, so a
            // non-numeric reply throws NumberFormatException, which is not a conflict and is
            // rethrown.
            String md5=tool.setPrincipals(principalName,princ);
            if(isSystem)
                princ.setLastModified(Long.parseLong(md5));
            else
                princ.setMd5(md5);
        } catch(Exception exc) {
            boolean illegalState=false;
            // We can have a RemoteException with cause RemoteException with a stack having Cause IllegalStateException, so we have to test!
            if(exc instanceof IllegalStateException) {
                illegalState=true;
            } else if(exc instanceof RemoteException) {
                RemoteException rme=(RemoteException) exc;
                if(rme.getCause() instanceof RemoteException && !forceDeploy) {
                    String message=((RemoteException)rme.getCause()).getMessage();
                    if(message.startsWith("java.lang.IllegalStateException:")) illegalState=true;
                }
            }
            // On conflict, the server's copy is fetched: without a name for the default set, and
            // by name for the others. It is compared with equals, and equal content is pushed
            // again with forceDeploy without asking.
            if(illegalState) {
                try {
                    Principals jbp;
                    if(isSystem) {
                        jbp=tool.getPrincipals();
                    } else {
                        jbp=tool.getPrincipals(principalName);
                    }
                    if(((Object)princ).equals(jbp))
                        return doDeployPrincipal(princ,tool,true);
                    else {
                        String[] mess=new String[2];
                        mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("label136"),principalName);
                        mess[1]=CommonUtilities.getResourceString("label137");
                        String[] btn=new String[] {UIFactory.getResourceString("UIFactory.labelYes"),UIFactory.getResourceString("UIFactory.labelNo"),CommonUtilities.getResourceString("label133")};
                        // Three buttons: Yes forces the push, No keeps the server copy and reports
                        // success, and the third (label133) ends with a RuntimeException carrying
                        // warning023.
                        int r=UIFactory.OkCancelDialog(commonUtil.getParent(),mess,btn,0);
                        if(r==javax.swing.JOptionPane.OK_OPTION)	// Remember: OK = YES
                            return doDeployPrincipal(princ,tool,true);
                        else if(r==javax.swing.JOptionPane.NO_OPTION)
                            return true;
                        else ex=new RuntimeException(CommonUtilities.getResourceString("warning023"));
                    }
                } catch(Exception e1) {
                    // A failure while fetching the server copy, or in the forced retry, replaces
                    // the original exception, so the caller sees the later failure.
                    ex=e1;
                }
            } else ex=exc;
        }
        // Any stored exception is rethrown here. Otherwise the first push succeeded, and true is
        // returned.
        if(ex!=null) throw ex;
        return true;
    }

    // Deploy Resources
    boolean doDeployResources(ResourcesModel rModel,DeployTool tool,boolean forceDeploy) throws Exception {
        Resources myRsrc=rModel.getResources();
        boolean b = doDeployResources(myRsrc,tool,forceDeploy);
        // As with principals, the object overload returns true or throws, so saveResources runs
        // exactly when the push didn't throw.
        if(b) commonUtil.getSaver().saveResources(rModel,true,false);
        return b;
    }
    // Deploy Resources
    boolean doDeployResources(Resources myRsrc,DeployTool tool,boolean forceDeploy) throws Exception {
        Exception ex=null;
        try {
            // Forcing sets lastModified to -1 before the push. The long the server returns then
            // replaces it on the local Resources object.
            if(forceDeploy) myRsrc.setLastModified(-1L);
            long lg=tool.setResources(myRsrc);
            myRsrc.setLastModified(lg);
        } catch(Exception exc) {
            boolean illegalState=false;
            // We can have a RemoteException with cause RemoteException with a stack having Cause IllegalStateException, so we have to test!
            if(exc instanceof IllegalStateException && !forceDeploy) {
                illegalState=true;
            } else if(exc instanceof RemoteException) {
                RemoteException rme=(RemoteException) exc;
                if(rme.getCause() instanceof RemoteException && !forceDeploy) {
                    String message=((RemoteException)rme.getCause()).getMessage();
                    if(message.startsWith("java.lang.IllegalStateException:")) illegalState=true;
                }
            }
            if(illegalState) {
                try {
                    // Only one Resources object exists on the server, so it is fetched without a
                    // name, unlike named principal sets.
                    Resources rsrc=tool.getResources();
                    // Needed like in WizardResources (cross-references)
                    if(rsrc.getJdbcResource()!=null)
                        for(int i=0; i<rsrc.getJdbcResource().length; i++)
                            rsrc.getJdbcResource()[i].crossReference();
                    // XA JDBC resources are cross-referenced too, and a null array is skipped, as
                    // for plain JDBC resources.
                    if(rsrc.getJdbcXaResource()!=null)
                        for(int i=0; i<rsrc.getJdbcXaResource().length; i++)
                            rsrc.getJdbcXaResource()[i].crossReference();

                    // Resources.equals compares the local copy with the fetched one after
                    // cross-referencing. Equal content is pushed again, forced, without asking the
                    // user.
                    if(myRsrc.equals(rsrc))
                        return doDeployResources(myRsrc,tool,true);
                    else {
                        String[] mess=new String[3];
                        mess[0]=CommonUtilities.getResourceString("label130");
                        mess[1]=CommonUtilities.getResourceString("label131");
                        mess[2]=CommonUtilities.getResourceString("label132");
                        String[] btn=new String[] {UIFactory.getResourceString("UIFactory.labelYes"),UIFactory.getResourceString("UIFactory.labelNo"),CommonUtilities.getResourceString("label133")};
                        // Yes forces the push and No keeps the server's resources and reports
                        // success. The third button leads to the warning023 RuntimeException,
                        // which the caller reports as a failure.
                        int r=UIFactory.OkCancelDialog(commonUtil.getParent(),mess,btn,0);
                        if(r==javax.swing.JOptionPane.OK_OPTION)	// Remember: OK = YES
                            return doDeployResources(myRsrc,tool,true);
                        else if(r==javax.swing.JOptionPane.NO_OPTION)
                            return true;
                        else ex=new RuntimeException(CommonUtilities.getResourceString("warning023"));
                    }
                } catch(Exception e1) {
                    ex=e1;
                }
            } else ex=exc;
        }
        if(ex!=null) throw ex;
        return true;
    }

    // Deploy JEEFS Config
    boolean doDeployJeefsConfig(JeefsModel jModel,DeployTool tool,boolean forceDeploy) throws Exception {
        JmsServer jsrv=jModel.getJmsServer();
        // The object overload returns true or throws, so saveJeefs runs only after a push that
        // didn't throw.
        boolean b =doDeployJeefsConfig(jsrv,tool,forceDeploy);
        if(b) commonUtil.getSaver().saveJeefs(jModel,false);	// lastModified can have changed!
        return b;
    }
    // Deploy JEEFS Config
    boolean doDeployJeefsConfig(JmsServer jsrv,DeployTool tool,boolean forceDeploy) throws Exception {
        Exception ex=null;
        try {
            // Forcing sets lastModified to -1 before the push. The value the server returns
            // replaces it afterwards.
            if(forceDeploy) jsrv.setLastModified(-1L);
            long lg=tool.setJmsServer(jsrv);	// Will set last modified
            jsrv.setLastModified(lg);
        } catch(Exception exc) {
            boolean illegalState=false;
            // We can have a RemoteException with cause RemoteException with a stack having Cause IllegalStateException, so we have to test!
            if(exc instanceof IllegalStateException && !forceDeploy) {
                // A direct IllegalStateException counts as a conflict only when not forced, which
                // keeps a failing forced retry from repeating.
                illegalState=true;
            } else if(exc instanceof RemoteException) {
                RemoteException rme=(RemoteException) exc;
                if(rme.getCause() instanceof RemoteException && !forceDeploy) {
                    String message=((RemoteException)rme.getCause()).getMessage();
                    if(message.startsWith("java.lang.IllegalStateException:")) illegalState=true;
                }
            }
            if(illegalState) {
                try {
                    // The server's JmsServer is fetched and compared with equals. On a match the
                    // local config is pushed again, forced, without a prompt.
                    JmsServer js=tool.getJmsServer();
                    if(((Object)jsrv).equals(js))
                        // That's not the problem
                        return doDeployJeefsConfig(jsrv,tool,true);
                    else {
                        String[] mess=new String[3];
                        mess[0]=CommonUtilities.getResourceString("label152");
                        mess[1]=CommonUtilities.getResourceString("label153");
                        mess[2]=CommonUtilities.getResourceString("label154");
                        String[] btn=new String[] {UIFactory.getResourceString("UIFactory.labelYes"),UIFactory.getResourceString("UIFactory.labelNo"),CommonUtilities.getResourceString("label133")};
                        // Same three-way answer as for resources: force, keep the server copy and
                        // report success, or fail with warning023.
                        int r=UIFactory.OkCancelDialog(commonUtil.getParent(),mess,btn,0);
                        if(r==javax.swing.JOptionPane.OK_OPTION)	// Remember: OK = YES
                            return doDeployJeefsConfig(jsrv,tool,true);
                        else if(r==javax.swing.JOptionPane.NO_OPTION)
                            return true;
                        else ex=new RuntimeException(CommonUtilities.getResourceString("warning023"));
                    }
                } catch(Exception e1) {
                    ex=e1;
                }
            } else ex=exc;
        }
        if(ex!=null) throw ex;
        return true;
    }

    /**
     * Model overload. It saves with saveZenvizoServer after a push that didn't throw, because the
     * object overload returns true or throws.
     */
    boolean doDeployServerConfig(ServerModel sModel,DeployTool tool,boolean forceDeploy) throws Exception {
        ZenvizoServer zenvizoSrv=sModel.getZenvizoServer();
        boolean b = doDeployServerConfig(zenvizoSrv,sModel.getFailOverConfig(),tool,forceDeploy);
        if(b) commonUtil.getSaver().saveZenvizoServer(sModel,false);	// lastModified can have changed!
        return b;
    }

    /**
     * Sends the server config first and the fail-over config second. A failure in either goes
     * through the same conflict handling, which compares only the server config.
     */
    boolean doDeployServerConfig(ZenvizoServer zenvizoSrv,FailOverConfig foc,DeployTool tool,boolean forceDeploy) throws Exception {
        Exception ex=null;
        try {
            if(forceDeploy) zenvizoSrv.setLastModified(-1L);
            long lg=tool.setZenvizoServer(zenvizoSrv);	// Will set last modified
            zenvizoSrv.setLastModified(lg);
            // A null FailOverConfig is skipped. Otherwise it gets the same -1 reset when forced
            // and takes the lastModified the server returns.
            if(foc!=null) {
                if(forceDeploy) foc.setLastModified(-1L);
                lg=tool.setFailOverConfig(foc);	// Will set last modified
                foc.setLastModified(lg);
            }
        } catch(Exception exc) {
            boolean illegalState=false;
            // We can have a RemoteException with cause RemoteException with a stack having Cause IllegalStateException, so we have to test!
            if(exc instanceof IllegalStateException) {
                // As with principals, a direct IllegalStateException counts as a conflict whether
                // or not the push was forced.
                illegalState=true;
            } else if(exc instanceof RemoteException) {
                RemoteException rme=(RemoteException) exc;
                if(rme.getCause() instanceof RemoteException && !forceDeploy) {
                    String message=((RemoteException)rme.getCause()).getMessage();
                    if(message.startsWith("java.lang.IllegalStateException:")) illegalState=true;
                }
            }
            if(illegalState) {
                try {
                    ZenvizoServer jbSrv=tool.getZenvizoServer();
                    // A ZenvizoServer that equals the server's copy is pushed again, forced,
                    // together with the same fail-over config.
                    if(((Object)zenvizoSrv).equals(jbSrv))
                        // That's not the problem
                        return doDeployServerConfig(zenvizoSrv,foc,tool,true);
                    else {
                        String[] mess=new String[2];
                        mess[0]=CommonUtilities.getResourceString("label134");
                        mess[1]=CommonUtilities.getResourceString("label135");
                        String[] btn=new String[] {UIFactory.getResourceString("UIFactory.labelYes"),UIFactory.getResourceString("UIFactory.labelNo"),CommonUtilities.getResourceString("label133")};
                        // Yes forces both configs, and No keeps the server's config and reports
                        // success. The third button leads to the warning023 RuntimeException,
                        // which the private doDeploy reports with error022.
                        int r=UIFactory.OkCancelDialog(commonUtil.getParent(),mess,btn,0);
                        if(r==javax.swing.JOptionPane.OK_OPTION)	// Remember: OK = YES
                            return doDeployServerConfig(zenvizoSrv,foc,tool,true);
                        else if(r==javax.swing.JOptionPane.NO_OPTION)
                            return true;
                        else ex=new RuntimeException(CommonUtilities.getResourceString("warning023"));
                    }
                } catch(Exception e1) {
                    ex=e1;
                }
            } else ex=exc;
        }
        if(ex!=null) throw ex;
        return true;
    }
    //----- DEPLOY / UNDEPLOY ----------------------

    public void deleteDeployedObject(ADTServerModel asModel,ObjectModel model) {
        // Opens its own connection and returns quietly if the user cancels the credentials dialog
        // or connecting fails.
        DeployTool tool=getDeployConnection(asModel);
        if(tool==null) return;
        // Set to delete operation (helps customizing what is shown to user in case of problem)
        tool.setOperation(3);
        DeployedObject dobj=null;
        // Only type 2 (apps path) and type 3 (connectors path) build an object to delete. For
        // other types the method just connects and disconnects.
        if(model.getType()==2) {
            dobj=new DeployedObject();
            dobj.setAutoEnable(true);
            // The path has to match the form the deploy uses: "file:apps/" plus the working
            // directory name, for example file:apps/shop.
            dobj.setPath("file:apps/"+((ApplicationModel)model).getWorkingDirectory().getName());
            dobj.setType(DeployedObject.supportedTypes[0]);
        } else if(model.getType()==3) {
            dobj=new DeployedObject();
            dobj.setAutoEnable(true);
            dobj.setPath("file:connectors/"+((ConnectorModel)model).getConnectorWrkDirectory().getName());
            dobj.setType(DeployedObject.supportedTypes[1]);
        }
        // No progress context is used here, so a failure is always shown in a dialog and the
        // connection is still closed afterwards.
        if(dobj!=null) try {
            tool.deleteDeployedObject(dobj);
        } catch(Exception ex) {
            String[] mess=new String[2];
            mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("error029"),dobj.getPath());
            mess[1]=UIFactory.ParamString(CommonUtilities.getResourceString("error002"),ex.getMessage());
            JBApplication.showError(commonUtil.getParent(),mess,ex);
        }
        // Disconnect the tool
        tool.disconnect();
    }

    //----- CONNECTION TO DEPLOY TOOL -------------
    // Create deployTool and set values
    DeployTool getDeployTool(ADTServerModel asModel) {
        DeployTool tool=new DeployTool();
        int port="rmi".equalsIgnoreCase(asModel.getProtocol())?asModel.getPort():asModel.getHttpPort();
        String url=asModel.getProtocol()+"://"+asModel.getAddress()+":"+port;
        String epwd=asModel.getEncPassword();
        String pwd=null;
        // The stored password is decrypted with Cipher only when one is present; otherwise pwd
        // stays null.
        if(epwd!=null) pwd=Cipher.decrypt("ADT",epwd);
        String usr=asModel.getUser();
        // With no stored user, the credentials dialog is shown. Its entries serve this connection
        // only, unless remember is ticked.
        if(usr==null || usr.equals("")) {
            // Will ask user/password
            UserPasswordDlog dlog=new UserPasswordDlog(UIFactory.GetJFrame(commonUtil.getParent()),rememberPassword,asModel.getAdtName());
            dlog.setVisible(true);
            // A cancelled dialog leaves usr empty, and the check below then returns null.
            if(dlog.isValidated()) {
                usr=dlog.getUser();
                pwd=dlog.getPassword();
                if(dlog.rememberPassword()) {
                    rememberPassword=true;
                    // The password is stored on the server model through Cipher.crypt, together
                    // with the user, so later connections skip the dialog until a failed login
                    // clears them.
                    asModel.setEncPassword(Cipher.crypt("ADT",pwd));
                    asModel.setUser(usr);
                }
            }
        }
        if(usr==null || usr.equals("")) return null;	// User canceled
        // A stored user without a stored password goes ahead with a null password, and the dialog
        // is not shown.
        tool.setUser(usr);
        tool.setPassword(pwd);
        tool.setUrl(url);
        return tool;
    }

    // Return deployTool (as a DeployService one) if a connection can be put, display user/password input if needed.
    public DeployTool getDeployConnection(ADTServerModel asModel) {
        DeployTool tool=null;
        try {
            // Building the tool may show the credentials dialog. A null result means no user name
            // was given.
            tool=getDeployTool(asModel);
            if(tool==null) return null;	// User canceled
            // Network and login failures appear at connect and are handled in the catch below.
            tool.connect();
            return tool;
        } catch(Exception ex) {
            // Four slots: a heading naming the server, a general line, the quoted cause message
            // and a hint. For a RemoteException whose cause isn't an AccessException, the hint
            // slot stays null.
            String[] mess=new String[4];
            mess[0]=UIFactory.ParamString(CommonUtilities.getResourceString("warning013"),asModel.getAdtName());
            mess[1]=CommonUtilities.getResourceString("warning014");
            if(ex instanceof RemoteException) {
                RemoteException rex=(RemoteException)ex;
                mess[2]="\""+rex.getCause().getMessage()+"\"";
                if(rex.getCause() instanceof AccessException) {
                    Throwable t=((AccessException)rex.getCause()).getCause();
                    // A failed login clears the stored user and encrypted password on the model,
                    // so the next getDeployTool call shows the credentials dialog again.
                    if(t instanceof FailedLoginException) {
                        asModel.setEncPassword(null);
                        asModel.setUser(null);
                        mess[3]=CommonUtilities.getResourceString("warning016");
                    } else
                        mess[3]=CommonUtilities.getResourceString("");
                }
            } else {
                // Failures that aren't remote quote the exception's own message and use the
                // warning015 hint.
                mess[2]="\""+ex.getMessage()+"\"";
                mess[3]=CommonUtilities.getResourceString("warning015");
            }
            JBApplication.showError(commonUtil.getParent(),mess,ex);
            // The error is already shown here, so callers just stop on null. The public doDeploy
            // still adds error086 to its progress context.
            return null;
        }
    }

}
