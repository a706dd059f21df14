/*
 * Builds the tool's in-memory models of an application server, its applications and their modules.
 * The models come either from the files under a server's local configuration directory or from a
 * DeployTool connection, and downloaded parts are also saved locally. loadServerLocal and
 * loadServerRemote are the entry points: they call the configuration loaders, which attach child
 * models to the ServerModel linked from the ADTServerModel, and then the module loaders, which
 * unpack archives into working directories and descend from applications to EJB jars, service
 * jars, web applications and connectors. Name clashes with existing models are settled through
 * dialogs in the check and confirm methods, and their integer answers drive the replace-or-keep
 * decisions. Progress text and errors go to a shared ProgressContextManager, keyed by the server
 * name with L appended for local loads and R for remote ones.
 */
package zenvizo.adt.common;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.rmi.AccessException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.security.auth.login.FailedLoginException;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.DownloadConfig;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.ProgressContext;
import zenvizo.adt.VersionContainer;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.assembler.ProcessUtilities;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.JarModel;
import zenvizo.adt.ejb.RtEjbJarModel;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.ejb.RtServiceJarModel;
import zenvizo.adt.ejb.RtServiceModel;
import zenvizo.adt.ejb.ServiceJarModel;
import zenvizo.adt.ejb.ServiceModel;
import zenvizo.adt.external.jonas.JonasEjbJar;
import zenvizo.adt.external.jonas.JonasEjbRef;
import zenvizo.adt.external.jonas.JonasResource;
import zenvizo.adt.external.jonas.JonasSession;
import zenvizo.adt.external.jonas.JonasWebApp;
import zenvizo.adt.jeefs.JeefsModel;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.rar.RarUtility;
import zenvizo.adt.resources.JmsModel;
import zenvizo.adt.resources.ResourcesModel;
import zenvizo.adt.resources.WSRModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.users.PrincipalsModel;
import zenvizo.adt.web.RtWarModel;
import zenvizo.adt.web.WebAppModel;
import zenvizo.jms.server.conf.JmsServer;
import zenvizo.server.deploy.Application;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.Connector;
import zenvizo.server.deploy.EjbJar;
import zenvizo.server.deploy.EjbRef;
import zenvizo.server.deploy.Entity;
import zenvizo.server.deploy.MessageDriven;
import zenvizo.server.deploy.Module;
import zenvizo.server.deploy.Service;
import zenvizo.server.deploy.ServiceJar;
import zenvizo.server.deploy.Session;
import zenvizo.server.deploy.Web;
import zenvizo.server.deploy.WebApp;
import zenvizo.server.deploy.Webservices;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.DeployedObject;
import zenvizo.server.deploy.runtime.FailOverConfig;
import zenvizo.server.deploy.runtime.JdbcResource;
import zenvizo.server.deploy.runtime.JdbcSource;
import zenvizo.server.deploy.runtime.JdbcXaResource;
import zenvizo.server.deploy.runtime.ZenvizoServer;
import zenvizo.server.deploy.runtime.Jms;
import zenvizo.server.deploy.runtime.LoginConfigEntry;
import zenvizo.server.deploy.runtime.Principals;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.server.deploy.runtime.RtConnector;
import zenvizo.server.deploy.runtime.RtEjb;
import zenvizo.server.deploy.runtime.RtEjbJar;
import zenvizo.server.deploy.runtime.RtEjbRef;
import zenvizo.server.deploy.runtime.RtMessageDriven;
import zenvizo.server.deploy.runtime.RtResourceRef;
import zenvizo.server.deploy.runtime.RtService;
import zenvizo.server.deploy.runtime.RtServiceJar;
import zenvizo.server.deploy.runtime.RtWar;
import zenvizo.server.deploy.runtime.RtWeb;
import zenvizo.server.deploy.runtime.ServiceResource;
import zenvizo.tools.DeployTool;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBFile;
import zenvizo.ui.JBTextField;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.ClassVersion;
import zenvizo.util.FileUtility;
import zenvizo.util.StringUtility;
import zenvizo.util.Utility;

/**
 * Holds no load state of its own beyond the two collaborators below. Each load method reads and
 * writes the ADTServerModel and linked ServerModel it is given, and during a remote load also the
 * DownloadConfig passed in.
 */
@ClassVersion(
     date="08/01/2008",
     reason="Correction : procedure checkApplication : check process version"
   )
public class LoadUtilities
{
   /**
    * Codes for the kind of object getObjectFromServer fetches. APPLICATION and CONNECTOR have no
    * branch there, so passing either of them yields null.
    */
   public static final int APPLICATION = 1;
   public static final int CONNECTOR   = 2;
   public static final int PRINCIPALS  = 3;
   public static final int RESOURCES   = 4;
   public static final int MODULES     = 5;
   public static final int JBSERVER    = 6;
   public static final int JEEFS       = 7;
   public static final int LIBRARY     = 8;
   public static final int SLIBRARY    = 9;
   public static final int CLASSES     = 10;
   public static final int SCLASSES    = 11;
   public static final int FAILOVER    = 12;

   /**
    * Source of the deploy connection, the saver, the deleter, the parent component for dialogs and
    * the progress manager used across the class.
    */
   private CommonUtilities    commonUtil;
   /**
    * Cached from commonUtil at construction; every progress string and context error in this class
    * goes through it.
    */
   private ProgressContextManager pcMgr;

   /**
    * The progress manager is read from util once here, so a manager that util obtains later is not
    * seen by this object.
    */
   public LoadUtilities(CommonUtilities util)
   {
      this.commonUtil = util;
      this.pcMgr = commonUtil.getProgressContextManager();
   }

   public ProgressContextManager getProgressContextManager()
   {
      return  pcMgr;
   }

   /**
    * Loads a server entirely from the files in its configuration directory. It returns false and
    * marks the model NOTLOADED when modules.xml cannot be read or any loader throws. On success
    * the model is LOCAL_LOADED, and both the server and linked models are marked unmodified, so
    * reading from disk does not count as an edit.
    */
   public boolean loadServerLocal(ADTServerModel asModel)
   {
      String serverName = asModel.getAdtName();
      // Local loads report under the server name plus L and remote loads under R. Every helper
      // below rebuilds the same id from whether it was handed a tool.
      String id = serverName + "L";

      ProgressContext pc = pcMgr.getProgressContext(id);
      String progressText = CommonUtilities.getResourceString("loading009");
      ProgressContextManager.setProgressString(pc, progressText);
      System.out.println(progressText);
      // Asks the JVM for a collection before a possibly large load; the JVM is free to ignore the
      // request.
      System.gc();

      progressText = CommonUtilities.getResourceString("loading002") + " " + serverName;
      ProgressContextManager.setProgressString(pc, progressText);
      System.out.println(progressText);

      boolean b     = true;
      DeployedModules modules = null;

      // modules.xml is read before anything else because its absence stops the whole local load:
      // an error is recorded and no other file is read.
      modules = getDeployedModulesFromFile(asModel.getAdtName());
      if (modules == null)
      {
         String mess = UIFactory.ParamString(
               CommonUtilities.getResourceString("error020"), serverName);
         pcMgr.addContextError(id, mess);
         asModel.setLoaded(ADTServerModel.NOTLOADED);
         b = false;
      }
      else if (pc != null)
      {
         DeployedObject[] dObjs = modules.getDeployedObject();
         if (dObjs != null)
         {
            // Grows the progress maximum by one for each deployed object outside
            // zenvizo/server/system. For example, a maximum of 5 with two system entries and three
            // others becomes 8.
            int n = pc.getMaximum();
            for (int i=0; i<dObjs.length;i++)
            {
               if (!dObjs[i].getPath().startsWith("zenvizo/server/system"))
                  n++;
            }
            pc.setMaximum(n);
         }
      }

      // The order matters. loadZenvizoServer creates or updates the linked ServerModel, and the
      // later loaders read from it. For example, loadFailOverConfig reads the cluster file name
      // and loadPrincipals reads the login entries.
      if (b)
      {
         try
         {
            loadZenvizoServer(asModel, null);
            loadFailOverConfig(asModel, null);
            loadJeefsConfig(asModel, null);
            loadModules(asModel, modules);
            loadPrincipals(asModel, null);
            loadResources(asModel, null);
         }
         catch (Exception ex)
         {
            // Any loader failure lands here, including the RuntimeException that loadZenvizoServer
            // or loadResources throws when its file is missing. The server is then reported as not
            // loaded.
            Utility.PrintException(ex);
            asModel.setLoaded(ADTServerModel.NOTLOADED);
            b = false;
         }

         if (b)
         {
            asModel.setLoaded(ADTServerModel.LOCAL_LOADED);
            ServerModel sModel = asModel.getLinkedServerModel();
            sModel.setModified(false);
            asModel.setModified(false);
         }
      }

      return b;
   }

   /**
    * Each file reader resolves a fixed name inside the server's conf directory and returns null
    * when the file is missing or unreadable, because getObjectFromFile swallows read errors. A
    * file that parses into another type makes the cast throw ClassCastException.
    */
   public ZenvizoServer getZenvizoServerFromFile(String serverName)
   {
      File xmlFile = ADTUtility.getFile(
            ADTUtility.GetConfDirectory(serverName), "server.xml");
      return (ZenvizoServer)getObjectFromFile(xmlFile);
   }

   public DeployedModules getDeployedModulesFromFile(String serverName)
   {
      File xmlFile = ADTUtility.getFile(
            ADTUtility.GetConfDirectory(serverName), "modules.xml");
      return (DeployedModules)getObjectFromFile(xmlFile);
   }

   /**
    * Returns null when jeefs.xml is absent, which loadJeefsConfig treats as nothing to load rather
    * than as an error.
    */
   JmsServer getJeefsFromFile(String serverName)
   {
      File xmlFile = ADTUtility.getFile(
            ADTUtility.GetConfDirectory(serverName), "jeefs.xml");
      return (JmsServer)getObjectFromFile(xmlFile);
   }

   /**
    * The file name comes from the caller; loadFailOverConfig passes the name stored in the server
    * configuration with any conf/ prefix removed.
    */
   FailOverConfig getFailoverFromFile(String serverName, String fileName)
   {
      File xmlFile = ADTUtility.getFile(
            ADTUtility.GetConfDirectory(serverName), fileName);
      return (FailOverConfig)getObjectFromFile(xmlFile);
   }

   /**
    * The caller picks the file name, for example principals.xml for the default set; see
    * loadPrincipals for how it is built.
    */
   public Principals getPrincipalsFromFile(String serverName, String fileName)
   {
      File xmlFile = ADTUtility.getFile(
            ADTUtility.GetConfDirectory(serverName), fileName);
      return (Principals)getObjectFromFile(xmlFile);
   }

   Resources getResourcesFromFile(String serverName)
   {
      File xmlFile = ADTUtility.getFile(
            ADTUtility.GetConfDirectory(serverName), "resources.xml");
      return (Resources)getObjectFromFile(xmlFile);
   }

   /**
    * Downloads a server's configuration and the selected modules through a DeployTool connection
    * and merges them into the local models. It returns false only when a configuration part fails.
    * Failures on single applications, connectors or libraries are recorded in the R progress
    * context and do not stop the load. A full update replaces the configuration outright, while a
    * partial one merges only what downloadConfig selects into the local copy. Every return after
    * the tool is obtained disconnects it first.
    */
   public boolean loadServerRemote(final ADTServerModel asModel, final DownloadConfig downloadConfig)
   {
      String serverName = asModel.getAdtName();
      String contextId = serverName + "R";

      ProgressContext pc = pcMgr.getProgressContext(contextId);
      String progressText = CommonUtilities.getResourceString("loading009");
      ProgressContextManager.setProgressString(pc, progressText);
      System.out.println(progressText);
      System.gc();

      progressText = CommonUtilities.getResourceString("loading001") + " " + serverName;
      ProgressContextManager.setProgressString(pc, progressText);
      System.out.println(progressText);

      // A null tool means no connection was made; nothing has been changed at this point, so
      // returning is enough.
      final DeployTool tool = commonUtil.getDeployer().getDeployConnection(asModel);
      if (tool == null)
         return false;

      ServerModel sModel = asModel.getLinkedServerModel();

      // A partial update merges into the local copy, so that copy must exist. An unloaded server
      // is read from disk first. A loaded server with unsaved edits is saved before anything is
      // downloaded.
      if (!downloadConfig.isFullUpdate())
      {
         if (!asModel.isLoaded())
         {
            if (pc != null)
            {
               // Reserves one extra progress step for the local load that follows.
               pc.setMaximum(pc.getMaximum() + 1);
               ProgressContextManager.setProgressString(pc,
                     CommonUtilities.getResourceString("loading010"));
            }

            // loadServerLocal reports under the L context id, not the R id used by the rest of
            // this method.
            if (!loadServerLocal(asModel))
            {
               tool.disconnect();
               return false;
            }
            // Read again because the local load may have created the linked model.
            sModel = asModel.getLinkedServerModel();
            asModel.setModified(false);
            sModel.setModified(false);

            asModel.setServerLoaded(true);
         }
         else if (sModel.isModified())
            commonUtil.getSaver().saveServer(sModel);
      }

      // Server configuration and fail-over settings travel together. Fail-over is fetched only
      // after loadZenvizoServer succeeded, so it lands on the refreshed server model.
      if (downloadConfig.isFullUpdate() || downloadConfig.getDownloadServerConfig())
      {
         try
         {
            loadZenvizoServer(asModel, tool);
            // Read again because loadZenvizoServer creates the linked model when there was none.
            sModel = asModel.getLinkedServerModel();
         }
         catch (Exception ex)
         {
            pcMgr.addContextError(contextId,
                  "Error while loading Zenvizo server configuration",
                  ex.getMessage(), ex);
            asModel.setLoaded(ADTServerModel.NOTLOADED);
            tool.disconnect();
            return false;
         }

        // A null fail-over result is not an error here; only an exception aborts the load.
        try
        {
           loadFailOverConfig(asModel, tool);
        }
        catch (Exception ex)
        {
           pcMgr.addContextError(contextId,
                 "Error while loading the cluster configuration",
                 ex.getMessage(), ex);
           asModel.setLoaded(ADTServerModel.NOTLOADED);
           tool.disconnect();
           return false;
        }
      }

      // A full update always refreshes Jeefs; a partial one only when downloadConfig asks for it.
      // As with loading from disk, an absent Jeefs configuration leaves the model unchanged.
      if (downloadConfig.isFullUpdate() || downloadConfig.getDownloadJeefsConfig())
      {
         try
         {
            loadJeefsConfig(asModel, tool);
         }
         catch (Exception ex)
         {
            pcMgr.addContextError(contextId, "Error while loading Jeefs configuration",
                  ex.getMessage(), ex);
            asModel.setLoaded(ADTServerModel.NOTLOADED);
            tool.disconnect();
            return false;
         }
       }

      try
      {
         // A full update reloads every principals set named by the server's login entries. A
         // partial one fetches only the entries picked in downloadConfig and merges each into any
         // existing model of the same name.
         if (downloadConfig.isFullUpdate())
         {
            loadPrincipals(asModel, tool);
         }
         else
         {
            // The picked entries come from downloadConfig, not from the server configuration just
            // downloaded.
            LoginConfigEntry[] loginConfig = downloadConfig.getLoginConfigEntry();
            if (pc != null)
            {
               Utility.PrintErrln();
               Utility.PrintErrln();
               Utility.PrintErrln("pc.getMaximum:<" + pc.getMaximum() + "" +
                  ">loginConfig.length-1:" + (loginConfig.length-1));
               Utility.PrintErrln();
               Utility.PrintErrln();
               // Adds entries minus one progress steps, and only when there is at least one entry;
               // for example, 3 picked entries add 2 steps.
               if (pc != null  && loginConfig.length > 0)
                  pc.setMaximum(pc.getMaximum() + loginConfig.length-1);
            }

            for (int i=0; i<loginConfig.length; i++)
            {
               String principalName;
               LoginConfigEntry lce = loginConfig[i];
               // The server's own login module maps to the default principals name whatever its
               // entry name is. Other entries need a name of their own, and unnamed ones are
               // skipped.
               if ("zenvizo.server.security.ZenvizoModule".equals(lce.getLoginModuleClass()))
                  principalName = PrincipalsModel.getDefaultName();
               else if (!UIFactory.isEmptyString(lce.getName()))
                  principalName = lce.getName();
               else
                  continue;

               try
               {
                  // A failure on one set is recorded and the next entry is still tried. Only an
                  // exception outside this inner try aborts the whole load.
                  incrementialLoadPrincipals(asModel, tool, principalName);
               }
               catch (Exception ex)
               {
                  String err = UIFactory.ParamString(
                        CommonUtilities.getResourceString("error074"),
                        principalName, serverName);
                  pcMgr.addContextError(contextId, err, ex.getMessage(), ex);
               }
            }
         }
      }
      catch (Exception ex)
      {
         pcMgr.addContextError(contextId, "Error while loading Principals",
               ex.getMessage(), ex);
         asModel.setLoaded(ADTServerModel.NOTLOADED);
         tool.disconnect();
         return false;
      }

      try
      {
         // A partial update merges resources only when downloadConfig asks for them; otherwise the
         // local resources stay as they are.
         if (downloadConfig.isFullUpdate())
            loadResources(asModel, tool);
         else if (downloadConfig.getDownloadResources())
            incrementialLoadResources(asModel, tool, downloadConfig);
      }
      catch (Exception ex)
      {
         pcMgr.addContextError(contextId, "Error while loading Resources",
               ex.getMessage(), ex);
         asModel.setLoaded(ADTServerModel.NOTLOADED);
         tool.disconnect();
         return false;
      }

      // From here on the deployed-modules list is rebuilt. Local entries are gathered into maps
      // keyed by path, each object picked for download is matched against them, and the new list
      // is assembled from the matches plus whatever was not downloaded.
      DeployedObject dobj = null;
      HashMap localLibMap = new HashMap();
      HashMap localAppMap = new HashMap();
      HashMap localConnMap = new HashMap();
      HashMap localWebSrvMap = new HashMap();
      ArrayList newDeployedObjectsList = new ArrayList();
      DeployedObject[] dObjs = null;

      // Only a partial update gathers local state. In a full update dObjs stays null and the maps
      // stay empty, so every picked object counts as new and is downloaded without a question.
      if (!downloadConfig.isFullUpdate())
      {
         if (sModel.getDeployedModules() != null)
           dObjs = sModel.getDeployedModules().getDeployedObject();

         // Libraries and classes found on disk are keyed by the same relative path the server
         // reports, such as common/lib/foo.jar, so the library pass below finds an existing copy
         // with a plain map lookup. The type strings record which of the four lists an entry came
         // from.
         TreeMap map = ADTUtility.GetLibs(serverName, "common");
         for (Iterator iter=map.entrySet().iterator(); iter.hasNext();)
         {
            Map.Entry entry = (Map.Entry)iter.next();
            File file = (File)entry.getValue();
            dobj = new DeployedObject();
            dobj.setName(file.getName());
            dobj.setPath("common/lib/"+file.getName());
            dobj.setType("library");
            localLibMap.put(dobj.getPath(), dobj);
         }

         map = ADTUtility.GetLibs(serverName, "shared");
         for (Iterator iter=map.entrySet().iterator(); iter.hasNext();)
         {
            Map.Entry entry = (Map.Entry)iter.next();
            File file = (File)entry.getValue();
            dobj = new DeployedObject();
            dobj.setName(file.getName());
            dobj.setPath("shared/lib/"+file.getName());
            dobj.setType("slibrary");
            localLibMap.put(dobj.getPath(), dobj);
         }

         map = ADTUtility.GetClasses(serverName, "common");
         for (Iterator iter=map.entrySet().iterator(); iter.hasNext();)
         {
            Map.Entry entry = (Map.Entry)iter.next();
            File file = (File)entry.getValue();
            dobj = new DeployedObject();
            dobj.setName(file.getName());
            dobj.setPath("common/classes/"+file.getName());
            dobj.setType("classes");
            localLibMap.put(dobj.getPath(), dobj);
         }

         map = ADTUtility.GetClasses(serverName, "shared");
         for (Iterator iter=map.entrySet().iterator(); iter.hasNext();)
         {
            Map.Entry entry = (Map.Entry)iter.next();
            File file = (File)entry.getValue();
            dobj = new DeployedObject();
            dobj.setName(file.getName());
            dobj.setPath("shared/classes/"+file.getName());
            dobj.setType("sclasses");
            localLibMap.put(dobj.getPath(), dobj);
         }
      }

      // Applications, connectors and web service entries from the saved module list are sorted
      // into their own maps by the type at index 0, 1 or 2 of DeployedObject.supportedTypes.
      if (dObjs != null)
      {
         for (int i=0; i<dObjs.length; i++)
         {
            String path = dObjs[i].getPath();
            // System entries under "zenvizo/server/system" are carried over unchanged and never
            // offered for download. The other entries are sorted by type so they can be matched
            // against the server lists below.
            if (path.startsWith("zenvizo/server/system"))
               newDeployedObjectsList.add(dObjs[i]);
            else if(dObjs[i].getType().equals(DeployedObject.supportedTypes[0]))
               localAppMap.put(path, dObjs[i]);
            else if(dObjs[i].getType().equals(DeployedObject.supportedTypes[1]))
               localConnMap.put(path, dObjs[i]);
            else if(dObjs[i].getType().equals(DeployedObject.supportedTypes[2]))
               localWebSrvMap.put(path, dObjs[i]);
         }
      }

      // Downloaded archives are staged in the shared temporary directory and deleted after use.
      File tmpDir = ADTUtility.GetTmpDirectory();

      // A keep-all answer given during the resource merge does not carry over to modules because
      // keepExisting is cleared here. askConfirm is left as it is, so if an earlier answer turned
      // questions off, every existing module below is replaced without asking.
      downloadConfig.setKeepExisting(false);
      boolean exists  = false;
      boolean doLoad  = false;
      tool.setOperation(0);
      dObjs = downloadConfig.getApplications();
      for (int i=0; i<dObjs.length; i++)
      {
         // The object name is the last path segment; for example, a/b/orders gives orders. It
         // names the temporary archive and is the key into the server's application models.
         String path = dObjs[i].getPath();
         int idx = path.lastIndexOf("/");
         String objName = path.substring(idx+1);
         dObjs[i].setName(objName);

         progressText = UIFactory.ParamString(CommonUtilities.getResourceString("loading005"), objName);
         ProgressContextManager.setProgressString(pc, progressText);
         System.out.println(progressText);

         try
         {
            // The server and local lists may differ only by a file: prefix, so a miss is retried
            // with the prefix toggled: apps/x is retried as file:apps/x, and file:apps/x as
            // apps/x.
            dobj = (DeployedObject)localAppMap.get(path);
            if (dobj == null)
            {
               if (path.startsWith("file:"))
                  path = path.substring(5);
               else
                  path = "file:" + path;
               dobj = (DeployedObject)localAppMap.get(path);
            }
            // The matched entry is removed so that whatever stays in localAppMap afterwards is
            // exactly the local applications the download list did not mention; those are appended
            // at the end.
            localAppMap.remove(path);

            doLoad = false;
            exists = false;
            if (dobj == null)
            {
               exists = false;
               doLoad = true;
               dobj   = dObjs[i];
            }
            else
            {
               exists = true;
               if (downloadConfig.askConfirm())
               {
                  // The answer decides the clash. 0 or 2 replaces the local copy, and 2 also
                  // replaces every later clash silently. 3 keeps this copy and every later one. 1,
                  // or -1 from closing the dialog, keeps this copy only.
                  int ret = this.confirmReplaceDownload(commonUtil.getParent(), dObjs[i]);
                  if ( (ret == 0) || (ret == 2) )
                  {
                     doLoad = true;
                     dobj   = dObjs[i];

                     if (ret == 2)
                     {
                        downloadConfig.setAskConfirm(false);
                        downloadConfig.setKeepExisting(false);
                     }
                  }
                  else if (ret == 3)
                  {
                     downloadConfig.setAskConfirm(false);
                     downloadConfig.setKeepExisting(true);
                  }
               }
               else if (!downloadConfig.keepExisting())
               {
                  // With questions off, the stored keepExisting choice decides silently; when it
                  // is false, the local copy is replaced.
                  doLoad = true;
                  dobj   = dObjs[i];
               }
            }

            // doLoad is false only for an existing object that is being kept. Its local entry is
            // carried into the new list unchanged by the else branch.
            if (doLoad)
            {
               // An existing application is deleted before the download so its working directory
               // is free. DeleteThread.run is called directly, so no new thread starts and the
               // deletion has finished before the next line runs.
               if (exists)
               {
                  ApplicationModel applModel =
                     (ApplicationModel)sModel.getApplicationModels().get(objName);
                  if (applModel != null)
                  {
                     DeleteThread runner = new DeleteThread(applModel);
                     runner.run();
                  }
               }

               // getFileInDirectory rejects a name that would resolve outside the temporary
               // directory. The resulting IOException lands in the per-object catch below.
               File file = getFileInDirectory(tmpDir, objName + ".ear");
               tool.getDeployedObject(dObjs[i], file.getAbsolutePath());
               // doCheck is false because the clash was already settled above, so no naming dialog
               // appears here. A null model means nothing is recorded for this object.
               ApplicationModel applModel = loadApplicationModelFromFile
                  (sModel, file, false, contextId, true);
               // The archive is no longer needed once its unpacked copy has been loaded; deletion
               // errors are ignored.
               try{FileUtility.DeleteFile(file, false);}
               catch (Exception ex2){}

               if (applModel != null)
               {
                  // The server's entry is recorded, not the old local one, because dobj was
                  // switched to dObjs[i] when doLoad was set.
                  newDeployedObjectsList.add(dobj);
                  downloadConfig.addNewObject(applModel);
                  applModel.setModified(false);
               }
            }
            else if (exists)
               newDeployedObjectsList.add(dobj);
         }
         catch (Exception exx)
         {
            // A failed object is reported and the loop moves on. Its entry is not added to the new
            // module list.
            ApplicationModel applModel = null;
            String err = UIFactory.ParamString(CommonUtilities.getResourceString("error041"), objName, serverName);
            pcMgr.addContextError(contextId, err, exx.getMessage(), exx);
         }
      }

      // Connectors follow the same decision rules as applications. The local lookup uses the path
      // exactly as given, with no file: retry, and the loaded model is named after the object
      // name.
      dObjs = downloadConfig.getConnectors();
      for (int i=0; i<dObjs.length; i++)
      {
         String path = dObjs[i].getPath();
         int idx = path.lastIndexOf("/");
         String objName = path.substring(idx+1);
         dObjs[i].setName(objName);

         progressText = UIFactory.ParamString(CommonUtilities.getResourceString("loading006"), objName);
         ProgressContextManager.setProgressString(pc, progressText);
         System.out.println(progressText);

         try
         {
            // Removing the entry leaves only unmentioned local connectors in the map; those are
            // appended at the end.
            dobj = (DeployedObject)localConnMap.get(path);
            localConnMap.remove(path);
            doLoad = false;
            exists = false;
            if (dobj == null)
            {
               exists = false;
               doLoad = true;
               dobj   = dObjs[i];
            }
            else
            {
               exists = true;
               if (downloadConfig.askConfirm())
               {
                  int ret = this.confirmReplaceDownload(commonUtil.getParent(), dObjs[i]);
                  if ( (ret == 0) || (ret == 2) )
                  {
                     doLoad = true;
                     dobj   = dObjs[i];

                     if (ret == 2)
                     {
                        downloadConfig.setAskConfirm(false);
                        downloadConfig.setKeepExisting(false);
                     }
                  }
                  else if (ret == 3)
                  {
                     downloadConfig.setAskConfirm(false);
                     downloadConfig.setKeepExisting(true);
                  }
               }
               else if (!downloadConfig.keepExisting())
               {
                  doLoad = true;
                  dobj   = dObjs[i];
               }
            }

            if (doLoad)
            {
               if (exists)
               {
                  ConnectorModel connModel =
                     (ConnectorModel)sModel.getConnectorModels().get(objName);
                  if (connModel != null)
                  {
                     DeleteThread runner = new DeleteThread(connModel);
                     runner.run();
                  }
               }

               File file = getFileInDirectory(tmpDir, objName + ".rar");
               tool.getDeployedObject(dObjs[i], file.getAbsolutePath());
               // Loaded with doCheck false, like applications, because the clash was already
               // decided.
               ConnectorModel connModel = loadConnectorModelFromFile
                  (sModel, file, false, contextId, true);
               try{FileUtility.DeleteFile(file, false);}
               catch (Exception ex2){}

               if (connModel != null)
               {
                  newDeployedObjectsList.add(dobj);
                  downloadConfig.addNewObject(connModel);
                  // The name is set after the model has been handed to downloadConfig, so both see
                  // the object name.
                  connModel.setName(objName);
                  connModel.setModified(false);
               }
            }
            else if (exists)
               newDeployedObjectsList.add(dobj);
         }
         catch (Exception exx)
         {
            ConnectorModel connModel = null;
            String err = UIFactory.ParamString
               (CommonUtilities.getResourceString("error042"), objName, serverName);
            pcMgr.addContextError(contextId, err, exx.getMessage(), exx);
         }
      }

      // Four passes cover common libraries, shared libraries, common classes and shared classes, j
      // from 0 to 3. They use the same confirmation rules as above, but their entries are never
      // removed from localLibMap and never enter the module list.
      for (int j=0; j<4; j++)
      {
         if (j==0)
            dObjs = downloadConfig.getLibraries();
         else if (j==1)
            dObjs = downloadConfig.getSharedLibraries();
         else if (j==2)
            dObjs = downloadConfig.getClasses();
         else
            dObjs = downloadConfig.getSharedClasses();

         for (int i=0; i<dObjs.length; i++)
         {
            String path = dObjs[i].getPath();
            // Unlike applications, the name comes from the entry itself rather than from its path.
            String objName = dObjs[i].getName();

            // Libraries and classes use different progress and error messages; j 0 and 1 are
            // libraries.
            if ((j==0) || (j==1))
               progressText = UIFactory.ParamString(CommonUtilities.getResourceString("loading012"), path);
            else
               progressText = UIFactory.ParamString(CommonUtilities.getResourceString("loading013"), path);
            ProgressContextManager.setProgressString(pc, progressText);
            System.out.println(progressText);

            try
            {
               dobj = (DeployedObject)localLibMap.get(path);
               doLoad = false;
               exists = false;
               if (dobj == null)
               {
                  exists = false;
                  doLoad = true;
                  dobj   = dObjs[i];
               }
               else
               {
                  exists = true;
                  if (downloadConfig.askConfirm())
                  {
                     int ret = this.confirmReplaceDownload(commonUtil.getParent(), dObjs[i]);
                     if ( (ret == 0) || (ret == 2) )
                     {
                        doLoad = true;
                        dobj   = dObjs[i];

                        if (ret == 2)
                        {
                           downloadConfig.setAskConfirm(false);
                           downloadConfig.setKeepExisting(false);
                        }
                     }
                     else if (ret == 3)
                     {
                        downloadConfig.setAskConfirm(false);
                        downloadConfig.setKeepExisting(true);
                     }
                  }
                  else if (!downloadConfig.keepExisting())
                  {
                     doLoad = true;
                     dobj   = dObjs[i];
                  }
               }

               if (doLoad)
               {
                  File file;
                  if (exists)
                  {
                     // An existing library file or classes entry is deleted first. For classes
                     // this may be a whole directory, which the delete runner removes recursively.
                     if (j==0)
                        file = getFileInDirectory(ADTUtility.GetCommonLibDirectory(serverName), objName);
                     else if (j==1)
                        file = getFileInDirectory(ADTUtility.GetSharedLibDirectory(serverName), objName);
                     else if (j==2)
                        file = getFileInDirectory(ADTUtility.GetCommonClassesDirectory(serverName), objName);
                     else
                        file = getFileInDirectory(ADTUtility.GetSharedClassesDirectory(serverName), objName);

                     DeleteThread runner = new DeleteThread(file);
                     runner.run();
                  }

                  // Libraries are written straight into their lib directory. Classes arrive as a
                  // jar in the temporary directory, with .jar appended when missing, and are then
                  // unpacked into the classes directory; for example, util becomes util.jar, while
                  // Util.JAR keeps its name.
                  if (j==0)
                     file = getFileInDirectory(ADTUtility.GetCommonLibDirectory(serverName), objName);
                  else if (j==1)
                     file = getFileInDirectory(ADTUtility.GetSharedLibDirectory(serverName), objName);
                  else
                  {
                     String n = objName;
                     if (!objName.toLowerCase().endsWith(".jar"))
                        n += ".jar";
                     file = getFileInDirectory(tmpDir, n);
                  }

                  // dobj is the server entry whenever doLoad is true, so the server's path is what
                  // gets downloaded.
                  tool.getDeployedObject(dobj, file.getAbsolutePath());
                  if ( (j==2) || (j==3) )
                  {
                     if (j==2)
                        this.explodeArchive(file, ADTUtility.GetCommonClassesDirectory(serverName));
                     else if (j==3)
                        this.explodeArchive(file, ADTUtility.GetSharedClassesDirectory(serverName));

                     // Only the staged classes jar is deleted; a library file stays in its lib
                     // directory.
                     try{FileUtility.DeleteFile(file, false);}
                     catch (Exception ex3){}
                  }
               }
            }
            catch (Exception exx)
            {
               String err;
               if ((j==0) || (j==1))
                  err = UIFactory.ParamString(CommonUtilities.getResourceString("error077"), objName, serverName);
               else
                  err = UIFactory.ParamString(CommonUtilities.getResourceString("error078"), objName, serverName);
               pcMgr.addContextError(contextId, err, exx.getMessage(), exx);
            }
         }
      }

      // Local applications and connectors the download list did not mention stay deployed, so they
      // are kept after the downloaded ones.
      newDeployedObjectsList.addAll(localAppMap.values());
      newDeployedObjectsList.addAll(localConnMap.values());

      // The module list is rewritten after a partial update, or after a full update when the
      // server model has no list yet. A full update over an existing list leaves that list as it
      // was. The rewritten list is saved with the server.
      if ( (!downloadConfig.isFullUpdate()) || (sModel.getDeployedModules() == null) )
      {
         DeployedModules modules = new DeployedModules();
         modules.setDeployedObject((DeployedObject[])newDeployedObjectsList.toArray(
               new DeployedObject[newDeployedObjectsList.size()]));
         sModel.setDeployedModules(modules);
         commonUtil.getSaver().saveServer(sModel);
      }

      System.err.println("=================== END ===================");
      newDeployedObjectsList = null;

      // The server counts as loaded from the network, and the merge itself is not treated as an
      // unsaved edit.
      asModel.setLoaded(ADTServerModel.NET_LOADED);
      sModel.setModified(false);
      asModel.setModified(false);
      tool.disconnect();

      return true;
   }

   Object getObjectFromServer(final ADTServerModel asModel,
            final int what, final DeployTool tool)
   {
      return getObjectFromServer(asModel, what, tool, null);
   }

   /**
    * Fetches one kind of object through the tool, chosen by the what code. A null tool or an
    * unlisted code returns null. A failure shows an error dialog and also returns null, so callers
    * only need a null check.
    */
   Object getObjectFromServer(final ADTServerModel asModel,
      final int what, final DeployTool tool, final String principalName)
   {
      if (tool == null)
         return null;

      // desc is used only to name the object in the error dialog.
      String desc = "";
      if (what == PRINCIPALS)
         desc = "Principals";
      else if (what == RESOURCES)
         desc = "Resources";
      else if (what == MODULES)
         desc = "Modules";
      else if (what == JBSERVER)
         desc = "Server configuration";
      else if (what == JEEFS)
         desc = "Jeefs Server configuration";
      else if (what == LIBRARY)
         desc = "User's common library list";
      else if (what == SLIBRARY)
         desc = "User's shared library list";
      else if (what == CLASSES)
         desc = "User's common classes list";
      else if (what == SCLASSES)
         desc = "User's shared classes list";
      else if (what == FAILOVER)
         desc = "Fail over server configuration";
      else
         return null;

      tool.setOperation(0);

      try
      {
         if (what == PRINCIPALS)
         {
            // A null or default principal name selects the tool's no-argument call; any other name
            // is passed through.
            if ((principalName == null) || PrincipalsModel.getDefaultName().equals(principalName))
               return tool.getPrincipals();
            else
               return tool.getPrincipals(principalName);
         }
         else if (what == RESOURCES)
            return tool.getResources();
         else if (what == MODULES)
            return tool.getDeployedModules();
         else if (what == JBSERVER)
            return tool.getZenvizoServer();
         else if (what == JEEFS)
            return tool.getJmsServer();
         else if (what == LIBRARY)
            return tool.listLibrary();
         else if (what == SLIBRARY)
            return tool.listSharedLibrary();
         else if (what == CLASSES)
            return tool.listClasses();
         else if (what == SCLASSES)
            return tool.listSharedClasses();
         else if (what == FAILOVER)
            return tool.getFailOverConfig();
         else
            return null;
      }
      catch (Exception ex)
      {
         String[] mess = new String[2];
         mess[0] = UIFactory.ParamString(CommonUtilities.getResourceString("warning012"),
               desc, asModel.getAdtName());

         if (ex instanceof RemoteException)
         {
            // A RemoteException's message is taken from its cause. When that cause is an
            // AccessException wrapping a FailedLoginException, the user and encrypted password
            // stored on the server model are cleared.
            RemoteException rex = (RemoteException)ex;
            mess[1] = "\"" + rex.getCause().getMessage() + "\"";

            if (rex.getCause() instanceof AccessException)
            {
               Throwable t = ((AccessException)rex.getCause()).getCause();
               if (t instanceof FailedLoginException)
               {
                  asModel.setEncPassword(null);
                  asModel.setUser(null);
               }
            }
         }
         else
            mess[1] = "\"" + ex.getMessage() + "\"";
         UIFactory.showError(commonUtil.getParent(), mess, ex);
         return null;
      }
   }

   /**
    * Each typed wrapper below casts the generic fetch; a null from a failed fetch passes through
    * unchanged.
    */
   public ZenvizoServer getZenvizoServerFromServer
      (final ADTServerModel asModel, final DeployTool tool)
   {
      return (ZenvizoServer)getObjectFromServer(asModel, JBSERVER, tool);
   }

   JmsServer getJeefsFromServer(final ADTServerModel asModel,
         final DeployTool tool)
   {
      return (JmsServer)getObjectFromServer(asModel, JEEFS, tool);
   }

   FailOverConfig getFailoverFromServer(final ADTServerModel asModel,
      final DeployTool tool)
   {
      return (FailOverConfig)getObjectFromServer(asModel, FAILOVER, tool);
   }

   Resources getResourcesFromServer(final ADTServerModel asModel,
         final DeployTool tool)
   {
      return (Resources)getObjectFromServer(asModel, RESOURCES, tool);
   }

   Principals getPrincipalsFromServer(final ADTServerModel asModel,
         final DeployTool tool, final String principalName)
   {
      return (Principals)getObjectFromServer(asModel, PRINCIPALS, tool, principalName);
   }

   public DeployedModules getDeployedModulesFromServer
          (final ADTServerModel asModel, final DeployTool tool)
   {
      return (DeployedModules)getObjectFromServer(asModel, MODULES, tool);
   }

   /**
    * Returns a two-element list, common first and shared second. Either element may be null when
    * its fetch failed, and each failure shows its own dialog.
    */
   public ArrayList getLibraryListFromServer(final ADTServerModel asModel,
         final DeployTool tool)
   {
      ArrayList list = new ArrayList();
      list.add(getObjectFromServer(asModel, LIBRARY, tool));
      list.add(getObjectFromServer(asModel, SLIBRARY, tool));
      return list;
   }

   /**
    * Same layout as the library list: common classes first, shared classes second, with a null for
    * a failed fetch.
    */
   public ArrayList getClassesListFromServer(final ADTServerModel asModel,
         final DeployTool tool)
   {
      ArrayList list = new ArrayList();
      list.add(getObjectFromServer(asModel, CLASSES, tool));
      list.add(getObjectFromServer(asModel, SCLASSES, tool));
      return list;
   }

   /**
    * Reads the server configuration from disk or from the tool and installs it on the linked
    * ServerModel, creating that model on first load. A missing configuration is recorded as a
    * context error and then thrown as a RuntimeException, so callers must catch it. A remote copy
    * is also saved locally.
    */
   public void loadZenvizoServer(ADTServerModel asModel, DeployTool tool)
   {
      Utility.PrintErrln("\tLoading server configuration");

      String id = asModel.getAdtName();
      if (tool != null)
         id += "R";
      else
         id += "L";

      ProgressContext pc = pcMgr.getProgressContext(id);
      String progressText = CommonUtilities.getResourceString("loading003");
      ProgressContextManager.setProgressString(pc, progressText);
      System.out.println(progressText);

      ZenvizoServer js = null;
      if (tool != null)
         js = getZenvizoServerFromServer(asModel, tool);
      else
         js = getZenvizoServerFromFile(asModel.getAdtName());

      if(js == null)
      {
         String mess = UIFactory.ParamString(
               CommonUtilities.getResourceString("error019"),
               asModel.getAdtName());
         pcMgr.addContextError(id, mess);
         throw new RuntimeException(mess);
      }

      ServerModel sModel = asModel.getLinkedServerModel();
      // An existing model is updated in place rather than replaced, so references held to it
      // elsewhere stay valid.
      if (sModel != null)
         sModel.setZenvizoServer(js);
      else
      {
         sModel = new ServerModel(js);
         sModel.setAdtName(asModel.getAdtName());
         asModel.setLinkedServerModel(sModel);
      }

      if (tool != null)
         commonUtil.getSaver().saveZenvizoServer(sModel, false);
   }

   /**
    * Unlike the server configuration, a missing Jeefs configuration is not an error: nothing
    * changes. An existing JeefsModel is updated in place; otherwise a new one is attached to the
    * server model. A remote copy is saved locally.
    */
   protected void loadJeefsConfig(ADTServerModel asModel, DeployTool tool)
   {
      Utility.PrintErrln("\tLoading Jeefs configuration");

      String id = asModel.getAdtName();
      if (tool != null)
         id += "R";
      else
         id += "L";

      ProgressContext pc = pcMgr.getProgressContext(id);
      String progressText = CommonUtilities.getResourceString("loading011");
      ProgressContextManager.setProgressString(pc, progressText);
      System.out.println(progressText);

      JmsServer jsrv = null;
      if (tool != null)
         jsrv = getJeefsFromServer(asModel, tool);
      else
         jsrv = getJeefsFromFile(asModel.getAdtName());

      ServerModel sModel = asModel.getLinkedServerModel();
      if (jsrv != null)
      {
         JeefsModel model = sModel.getJeefsModel();
         if (model != null)
            model.setJmsServer(jsrv);
         else
         {
            model = new JeefsModel(jsrv);
            sModel.addChildModel(model);
            model.setParentModel(sModel);
         }

         // Freshly loaded data is marked unmodified; the save that follows writes the remote copy
         // without changing that flag's meaning.
         model.setModified(false);
         if ( (tool != null) && (jsrv != null) )
            commonUtil.getSaver().saveJeefs(model, false);
      }
   }

   /**
    * The remote copy comes straight from the tool. The local copy is read from the file named in
    * the server configuration, so loadZenvizoServer must have run first. A null result from either
    * source is stored as it is, and the remote copy is not saved here.
    */
   protected void loadFailOverConfig(ADTServerModel asModel, DeployTool tool)
   {
      Utility.PrintErrln("\tLoading fail over configuration");

      String id = asModel.getAdtName();
      if (tool != null)
         id += "R";
      else
         id += "L";

      ProgressContext pc = pcMgr.getProgressContext(id);
      String progressText = CommonUtilities.getResourceString("loading014");
      ProgressContextManager.setProgressString(pc, progressText);
      System.out.println(progressText);

      FailOverConfig foc = null;
      ServerModel sModel = asModel.getLinkedServerModel();
      if (tool != null)
         foc = getFailoverFromServer(asModel, tool);
      else
      {
         // Defaults to cluster.xml. A conf/ prefix is matched case-insensitively and removed by
         // length, so conf/a.xml and CONF/a.xml both become a.xml.
         String fname = ( sModel.getFailOverConfigFileName() == null ?
               "cluster.xml" : sModel.getFailOverConfigFileName() );
         if (fname.toLowerCase().startsWith("conf/"))
            fname = fname.substring("conf/".length());
         foc = getFailoverFromFile(asModel.getAdtName(), fname);
      }

      sModel.setFailOverConfig(foc);
   }

   /**
    * Replaces the principals of an existing model with the server copy, or adds a new model when
    * none exists. Both an empty name and a
    * failed fetch return silently without touching the model.
    */
   void incrementialLoadPrincipals(ADTServerModel asModel, DeployTool tool, String principalName)
   {
      Utility.PrintErrln("\tLoading principals configuration (incremential)");
      if (UIFactory.isEmptyString(principalName))
         return;

      ProgressContext pc = pcMgr.getProgressContext(asModel.getAdtName() + "R");
      String progressText = CommonUtilities.getResourceString("loading007") + principalName;
      ProgressContextManager.setProgressString(pc, progressText);
      System.out.println(progressText);

      Principals princ = null;
      try
      {
         // getPrincipalsFromServer already reports failures in a dialog and returns null; this
         // catch only absorbs anything else thrown on the way.
         princ = getPrincipalsFromServer(asModel, tool, principalName);
      }
      catch (Exception e){}
      if (princ == null)
         return;

      ServerModel sModel = asModel.getLinkedServerModel();
      PrincipalsModel oldModel = sModel.getPrincipalsModel(principalName);
      if (oldModel == null)
      {
         // Unlike the full load, a newly created model here keeps its default autoEnable; the
         // login entry's flag is not applied.
         oldModel = new PrincipalsModel(princ);
         sModel.addChildModel(oldModel);
         oldModel.setParentModel(sModel);
      }
      else
         oldModel.setPrincipals(princ);
      commonUtil.getSaver().savePrincipals(oldModel, false);
   }

   /**
    * Loads one principals set for each login entry in the server configuration, which must already
    * be installed. A null entry array loads nothing.
    */
   protected void loadPrincipals(ADTServerModel asModel, DeployTool tool)
   {
      ServerModel sModel = asModel.getLinkedServerModel();
      LoginConfigEntry[] lces = sModel.getLoginConfigEntry();

      if (lces != null)
      {
         String id = asModel.getAdtName() + (tool != null ? "R" : "L");
         ProgressContext pc = pcMgr.getProgressContext(id);
         // One step is assumed to be counted already, so 3 entries add 2 steps and an empty array
         // adds none.
         if (pc != null && lces.length > 0)
            pc.setMaximum(pc.getMaximum() + lces.length-1);

         for (int i=0; i<lces.length; i++)
         {
            String principalName;
            boolean autoEnable;
            // The server's own login module is always enabled and uses the default set name. Named
            // entries use their own name and their own autoEnable flag.
            if ("zenvizo.server.security.ZenvizoModule".equals(lces[i].getLoginModuleClass()))
            {
               principalName = PrincipalsModel.getDefaultName();
               autoEnable = true;
            }
            else if (!UIFactory.isEmptyString(lces[i].getName()))
            {
               principalName = lces[i].getName();
               autoEnable = lces[i].getAutoEnable();
            }
            else
               continue;

            loadPrincipals(asModel, tool, principalName, autoEnable);
         }
      }
   }

   /**
    * Always attaches a new PrincipalsModel, without looking for one of the same name. From disk, a
    * missing file yields an empty Principals named after the set, so a model is always added. From
    * the tool, a failed fetch adds nothing.
    */
   protected void loadPrincipals(ADTServerModel asModel, DeployTool tool, String principalName,
         boolean autoEnable)
   {
      if (UIFactory.isEmptyString(principalName))
         return;

      String id = asModel.getAdtName();
      if (tool != null)
         id += "R";
      else
         id += "L";

      ProgressContext pc = pcMgr.getProgressContext(id);
      String progressText = CommonUtilities.getResourceString("loading007") + principalName;
      ProgressContextManager.setProgressString(pc, progressText);
      System.out.println(progressText);

      Principals princ = null;
      if (tool != null)
         princ = getPrincipalsFromServer(asModel, tool, principalName);
      else
      {
         StringBuffer fname;
         // The default set lives in principals.xml. Another set uses its own name with .xml
         // appended unless the name already ends in .xml in any case; for example, realm1 gives
         // realm1.xml, while Realm.XML is used unchanged.
         if (PrincipalsModel.getDefaultName().equals(principalName))
            fname = new StringBuffer("principals");
         else
            fname = new StringBuffer(principalName);

         if (!principalName.toUpperCase().endsWith(".XML"))
            fname.append(".xml");

         princ = getPrincipalsFromFile(asModel.getAdtName(), fname.toString());
         if (princ == null)
         {
            princ = new Principals();
            princ.setName(principalName);
         }
      }

      ServerModel sModel = asModel.getLinkedServerModel();
      if (princ != null)
      {
         PrincipalsModel model = new PrincipalsModel(princ);
         model.setAutoEnable(autoEnable);
         sModel.addChildModel(model);
         model.setParentModel(sModel);
         model.setModified(false);
         // Only a remote copy is saved; a local one was just read from disk.
         if ( (tool != null) && (princ != null) )
            commonUtil.getSaver().savePrincipals(model);
      }
   }

   /**
    * Merges the server's resources into the existing local ResourcesModel, one category at a time.
    * JDBC and XA resources are keyed by driver and their data sources by JNDI name; JMS entries
    * are keyed by name plus admin class, and service resources by name plus JNDI name. A server
    * entry replaces the local entry with the same key unless the user or keepExisting keeps the
    * local one, and local-only entries are always kept. A failed fetch changes nothing.
    */
   void incrementialLoadResources(ADTServerModel asModel, DeployTool tool,
         DownloadConfig downloadConfig)
   {
      Utility.PrintErrln("\tLoading resources (incremential)");

      ProgressContext pc = pcMgr.getProgressContext(asModel.getAdtName() + "R");
      String progressText = CommonUtilities.getResourceString("loading008");
      ProgressContextManager.setProgressString(pc, progressText);
      System.out.println(progressText);

      Resources rsrc = null;
      try
      {
         rsrc = getResourcesFromServer(asModel, tool);
      }
      catch (Exception ex){}
      if (rsrc == null)
         return;

      // Adds every server entry to the progress maximum. For example, 10 with 2 JDBC, 1 XA, 3 JMS
      // and no service resources becomes 16.
      int max = (pc != null ? pc.getMaximum() : 0);
      JdbcResource[] jdbcRes = rsrc.getJdbcResource();
      max += (jdbcRes != null ? jdbcRes.length : 0);

      JdbcXaResource[] jdbcXaRes = rsrc.getJdbcXaResource();
      max += (jdbcXaRes != null ? jdbcXaRes.length : 0);

      Jms[] jms = rsrc.getJms();
      max += (jms != null ? jms.length : 0);

      ServiceResource[] srvRes = rsrc.getServiceResource();
      max += (srvRes != null ? srvRes.length : 0);

      if (pc != null)
         pc.setMaximum(max);

      ServerModel sModel = asModel.getLinkedServerModel();
      // The server model must already hold a ResourcesModel with resources, since both are used
      // without a null check.
      ResourcesModel oldModel = sModel.getResourcesModel();
      Resources oldRsrc = oldModel.getResources();

      JdbcResource[] oldJdbcRes = oldRsrc.getJdbcResource();
      ArrayList list = new ArrayList();
      HashMap map = new HashMap();

      if (jdbcRes != null)
      {
         for (int i=0; i<jdbcRes.length; i++)
         {
            ProgressContextManager.setProgressString(pc,
               CommonUtilities.getResourceString("loading008") + " - " + jdbcRes[i].getDriver());
            // Server resources go into the map first, so a local-only driver added afterwards
            // cannot displace one of them.
            map.put(jdbcRes[i].getDriver(), jdbcRes[i]);

            if (oldJdbcRes != null)
            {
               boolean found = false;
               for (int j=0; j<oldJdbcRes.length && !found; j++)
               {
                  // Only a driver present on both sides needs its data sources merged. A driver
                  // found only on the server goes in with its sources unchanged.
                  if (jdbcRes[i].getDriver().equals(oldJdbcRes[j].getDriver()))
                  {
                     found = true;

                     ArrayList list1 = new ArrayList();

                     JdbcSource[] src = jdbcRes[i].getJdbcSource();
                     JdbcSource[] oldSrc = oldJdbcRes[j].getJdbcSource();
                     HashMap map1 = new HashMap();

                     if (src != null)
                     {
                        for (int k=0; k<src.length; k++)
                        {
                           // When no question is asked and keepExisting is on, a local data source
                           // with the same JNDI name is kept in place of the server's one.
                           if (downloadConfig.askConfirm())
                           {
                              // Starts from the server's data source and switches to the local one
                              // when the answer is 1 or 3. Answers 2 and 3 also stop further
                              // questions: 3 keeps every later clash and 2 replaces it. Only the
                              // first local source with the same JNDI name is asked about.
                              JdbcSource dataSource = src[k];

                              if (oldSrc != null)
                              {
                                 boolean fnd = false;
                                 for (int n=0; n<oldSrc.length && !fnd; n++)
                                 {
                                    if (src[k].getJndiName().equals(oldSrc[n].getJndiName()))
                                    {
                                       fnd = true;

                                       int ret = this.confirmReplaceDownload(commonUtil.getParent(), src[k]);
                                       if ( (ret == 1) || (ret == 3) )
                                       {
                                          dataSource = oldSrc[n];
                                          if (ret == 3)
                                          {
                                             downloadConfig.setAskConfirm(false);
                                             downloadConfig.setKeepExisting(true);
                                          }
                                       }
                                       else if (ret == 2)
                                       {
                                          downloadConfig.setAskConfirm(false);
                                          downloadConfig.setKeepExisting(false);
                                       }
                                    }
                                 }
                              }

                              map1.put(dataSource.getJndiName(), dataSource);
                           }
                           else
                           {
                              JdbcSource dataSource = src[k];
                              // With questions off, keepExisting picks the local source; if
                              // several local sources share the JNDI name, the last one wins.
                              if (downloadConfig.keepExisting() && (oldSrc != null))
                              {
                                 for (int n=0; n<oldSrc.length; n++)
                                 {
                                    if (src[k].getJndiName().equals(oldSrc[n].getJndiName()))
                                       dataSource = oldSrc[n];
                                 }
                              }
                              map1.put(dataSource.getJndiName(), dataSource);
                           }
                        }
                     }

                     // Local sources the server does not have are added only when their JNDI name
                     // is still free, so they never override a server source.
                     if (oldSrc != null)
                     {
                        for (int n=0; n<oldSrc.length; n++)
                        {
                           if (map1.get(oldSrc[n].getJndiName()) == null)
                              map1.put(oldSrc[n].getJndiName(), oldSrc[n]);
                        }
                     }

                     // The merged array follows HashMap iteration order, so the original order of
                     // the data sources is not kept.
                     for (Iterator iter=map1.entrySet().iterator(); iter.hasNext();)
                     {
                        Map.Entry entry = (Map.Entry)iter.next();
                        list1.add(entry.getValue());
                     }
                     jdbcRes[i].setJdbcSource((JdbcSource[])list1.toArray(
                           new JdbcSource[list1.size()]));
                  }
               }
            }
         }
      }

      // Local drivers missing on the server are kept as they are, with all their data sources.
      if (oldJdbcRes != null)
      {
         for (int j=0; j<oldJdbcRes.length; j++)
         {
            if (map.get(oldJdbcRes[j].getDriver()) == null)
               map.put(oldJdbcRes[j].getDriver(), oldJdbcRes[j]);
         }
      }

      for (Iterator iter=map.entrySet().iterator(); iter.hasNext();)
      {
         Map.Entry entry = (Map.Entry)iter.next();
         list.add(entry.getValue());
      }
      // Replaces the server object's JDBC array with the merged one; rsrc later becomes the local
      // resources.
      rsrc.setJdbcResource((JdbcResource[])list.toArray(
            new JdbcResource[list.size()]));


      // XA resources are merged exactly like the JDBC resources above, keyed first by driver and
      // then by data-source JNDI name.
      JdbcXaResource[] oldJdbcXaRes = oldRsrc.getJdbcXaResource();
      list = new ArrayList();
      map = new HashMap();

      if (jdbcXaRes != null)
      {
         for (int i=0; i<jdbcXaRes.length; i++)
         {
            ProgressContextManager.setProgressString(pc,
               CommonUtilities.getResourceString("loading008") + " - " + jdbcXaRes[i].getDriver());
            map.put(jdbcXaRes[i].getDriver(), jdbcXaRes[i]);

            if (oldJdbcXaRes != null)
            {
               boolean found = false;
               for (int j=0; j<oldJdbcXaRes.length && !found; j++)
               {
                  if (jdbcXaRes[i].getDriver().equals(oldJdbcXaRes[j].getDriver()))
                  {
                     found = true;
                     ArrayList list1 = new ArrayList();

                     JdbcSource[] src = jdbcXaRes[i].getJdbcSource();
                     JdbcSource[] oldSrc = oldJdbcXaRes[j].getJdbcSource();
                     HashMap map1 = new HashMap();

                     if (src != null)
                     {
                        for (int k=0; k<src.length; k++)
                        {
                           if (downloadConfig.askConfirm())
                           {
                              JdbcSource dataSource = src[k];

                              if (oldSrc != null)
                              {
                                 boolean fnd = false;
                                 for (int n=0; n<oldSrc.length && !fnd; n++)
                                 {
                                    if (src[k].getJndiName().equals(oldSrc[n].getJndiName()))
                                    {
                                       fnd = true;

                                       int ret = this.confirmReplaceDownload(commonUtil.getParent(), src[k]);
                                       if ( (ret == 1) || (ret == 3) )
                                       {
                                          dataSource = oldSrc[n];
                                          if (ret == 3)
                                          {
                                             downloadConfig.setAskConfirm(false);
                                             downloadConfig.setKeepExisting(true);
                                          }
                                       }
                                       else if (ret == 2)
                                       {
                                          downloadConfig.setAskConfirm(false);
                                          downloadConfig.setKeepExisting(false);
                                       }
                                    }
                                 }
                              }

                              map1.put(dataSource.getJndiName(), dataSource);
                           }
                           else
                           {
                              JdbcSource dataSource = src[k];
                              if (downloadConfig.keepExisting() && (oldSrc != null))
                              {
                                 for (int n=0; n<oldSrc.length; n++)
                                 {
                                    if (src[k].getJndiName().equals(oldSrc[n].getJndiName()))
                                       dataSource = oldSrc[n];
                                 }
                              }
                              map1.put(dataSource.getJndiName(), dataSource);
                           }
                        }
                     }

                     if (oldSrc != null)
                     {
                        for (int n=0; n<oldSrc.length; n++)
                        {
                           if (map1.get(oldSrc[n].getJndiName()) == null)
                              map1.put(oldSrc[n].getJndiName(), oldSrc[n]);
                        }
                     }

                     for (Iterator iter1=map1.entrySet().iterator(); iter1.hasNext();)
                     {
                        Map.Entry entry = (Map.Entry)iter1.next();
                        list1.add(entry.getValue());
                     }
                     jdbcXaRes[i].setJdbcSource((JdbcSource[])list1.toArray(
                           new JdbcSource[list1.size()]));
                  }
               }
            }
         }
      }

      if (oldJdbcXaRes != null)
      {
         for (int j=0; j<oldJdbcXaRes.length; j++)
         {
            if (map.get(oldJdbcXaRes[j].getDriver()) == null)
               map.put(oldJdbcXaRes[j].getDriver(), oldJdbcXaRes[j]);
         }
      }

      for (Iterator iter1=map.entrySet().iterator(); iter1.hasNext();)
      {
         Map.Entry entry = (Map.Entry)iter1.next();
         list.add(entry.getValue());
      }
      rsrc.setJdbcXaResource((JdbcXaResource[])list.toArray(
            new JdbcXaResource[list.size()]));

      // JMS entries have no nested list. The key joins name and admin class, so name q1 with admin
      // class a.B gives q1a.B, and both parts must match for a clash.
      Jms[] oldJms = oldRsrc.getJms();
      list = new ArrayList();
      map = new HashMap();

      if (jms != null)
      {
         for (int i=0; i<jms.length; i++)
         {
            ProgressContextManager.setProgressString(pc,
               CommonUtilities.getResourceString("loading008") + " - " + jms[i].getName());

            if (downloadConfig.askConfirm())
            {
               Jms _jms = jms[i];
               if (oldJms != null)
               {
                  boolean found = false;
                  for (int j=0; j<oldJms.length && !found; j++)
                  {
                     if (jms[i].getName().equals(oldJms[j].getName()) &&
                         jms[i].getAdminClass().equals(oldJms[j].getAdminClass()) )
                     {
                        found = true;
                        // The same answer rules as for data sources: 1 or 3 keeps the local entry,
                        // and 2 or 3 stop further questions.
                        int ret = this.confirmReplaceDownload(commonUtil.getParent(), jms[i]);
                        if ( (ret == 1) || (ret == 3) )
                        {
                           _jms = oldJms[j];
                           if (ret==3)
                           {
                              downloadConfig.setAskConfirm(false);
                              downloadConfig.setKeepExisting(true);
                           }
                        }
                        else if (ret == 2)
                        {
                           downloadConfig.setAskConfirm(false);
                           downloadConfig.setKeepExisting(false);
                        }
                     }
                  }
               }
               map.put(_jms.getName() + _jms.getAdminClass(), _jms);
            }
            else
            {
               Jms _jms = jms[i];
               if (downloadConfig.keepExisting() && (oldJms != null))
               {
                  for (int j=0; j<oldJms.length; j++)
                  {
                     if (jms[i].getName().equals(oldJms[j].getName()) &&
                         jms[i].getAdminClass().equals(oldJms[j].getAdminClass()) )
                        _jms = oldJms[j];
                  }
               }
               map.put(_jms.getName() + _jms.getAdminClass(), _jms);
            }
         }
      }

      if (oldJms != null)
      {
         for (int j=0; j<oldJms.length; j++)
         {
            if (map.get(oldJms[j].getName() + oldJms[j].getAdminClass()) == null)
               map.put(oldJms[j].getName() + oldJms[j].getAdminClass(), oldJms[j]);
         }
      }

      for (Iterator iter2=map.entrySet().iterator(); iter2.hasNext();)
      {
         Map.Entry entry = (Map.Entry)iter2.next();
         list.add(entry.getValue());
      }
      rsrc.setJms((Jms[])list.toArray(new Jms[list.size()]));

      // Service resources match when both name and JNDI name agree; the key joins the two strings
      // the same way as for JMS.
      ServiceResource[] oldSrvRes = oldRsrc.getServiceResource();
      list = new ArrayList();
      map = new HashMap();

      if (srvRes != null)
      {
         for (int i=0; i<srvRes.length; i++)
         {
            ProgressContextManager.setProgressString(pc,
               CommonUtilities.getResourceString("loading008") + " - " + srvRes[i].getName());
            if (downloadConfig.askConfirm())
            {
               ServiceResource _srvRes = srvRes[i];
               if (oldSrvRes != null)
               {
                  boolean found = false;
                  for (int j=0; j<oldSrvRes.length && !found; j++)
                  {
                     if (srvRes[i].getName().equals(oldSrvRes[j].getName()) &&
                         srvRes[i].getJndiName().equals(oldSrvRes[j].getJndiName()) )
                     {
                        found = true;
                        int ret = this.confirmReplaceDownload(commonUtil.getParent(), srvRes[i]);
                        if ( (ret == 1) || (ret == 3) )
                        {
                           _srvRes = oldSrvRes[j];
                           if (ret==3)
                           {
                              downloadConfig.setAskConfirm(false);
                              downloadConfig.setKeepExisting(true);
                           }
                        }
                        else if (ret == 2)
                        {
                           downloadConfig.setAskConfirm(false);
                           downloadConfig.setKeepExisting(false);
                        }
                     }
                  }
               }
               map.put(_srvRes.getName() + _srvRes.getJndiName(), _srvRes);
            }
            else
            {
               ServiceResource _srvRes = srvRes[i];
               if (downloadConfig.keepExisting() && (oldSrvRes != null))
               {
                  for (int j=0; j<oldSrvRes.length; j++)
                  {
                     if (srvRes[i].getName().equals(oldSrvRes[j].getName()) &&
                         srvRes[i].getJndiName().equals(oldSrvRes[j].getJndiName()) )
                        _srvRes = oldSrvRes[j];
                  }
               }
               map.put(_srvRes.getName() + _srvRes.getJndiName(), _srvRes);
            }
         }
      }

      if (oldSrvRes != null)
      {
         for (int j=0; j<oldSrvRes.length; j++)
         {
            if (map.get(oldSrvRes[j].getName() + oldSrvRes[j].getJndiName()) == null)
               map.put(oldSrvRes[j].getName() + oldSrvRes[j].getJndiName(), oldSrvRes[j]);
         }
      }

      for (Iterator iter3=map.entrySet().iterator(); iter3.hasNext();)
      {
         Map.Entry entry = (Map.Entry)iter3.next();
         list.add(entry.getValue());
      }
      rsrc.setServiceResource((ServiceResource[])list.toArray(
            new ServiceResource[list.size()]));

      // The server's Resources object, now holding the merged arrays, replaces the local one and
      // is saved with both flags false.
      oldModel.setResources(rsrc);
      commonUtil.getSaver().saveResources(oldModel, false, false);
   }

   /**
    * Creates a fresh ResourcesModel from disk or from the tool and attaches it to the server
    * model. A missing resources configuration is recorded and thrown as a RuntimeException. A
    * remote copy is saved locally.
    */
   public void loadResources(ADTServerModel asModel, DeployTool tool)
   {
      String id = asModel.getAdtName();
      if (tool != null)
         id += "R";
      else
         id += "L";

      ProgressContext pc = pcMgr.getProgressContext(id);
      String progressText = CommonUtilities.getResourceString("loading008");
      ProgressContextManager.setProgressString(pc, progressText);
      System.out.println(progressText);

      Resources rsrc = null;
      if (tool != null)
         rsrc = getResourcesFromServer(asModel, tool);
      else
         rsrc = getResourcesFromFile(asModel.getAdtName());
      ServerModel sModel = asModel.getLinkedServerModel();

      if(rsrc == null)
      {
         String mess = UIFactory.ParamString(
               CommonUtilities.getResourceString("error070"),
               asModel.getAdtName());
         pcMgr.addContextError(id, mess);
         throw new RuntimeException(mess);
      }

      ResourcesModel model = new ResourcesModel(rsrc);
      sModel.addChildModel(model);
      model.setParentModel(sModel);

      // Each type 41 child is handled as a WSRModel. When a jar with its resource's name exists in
      // the web service resource directory, the jar path is set, with .jar appended to the name if
      // missing; for example, calc becomes calc.jar. A missing jar leaves the model as it is.
      if (model.getServiceResource() != null)
      {
         File dir = ADTUtility.GetWebSrvRsrcDirectory(sModel.getAdtName());
         ArrayList lst = model.getChildrenModel();
         for (int i=0; i<lst.size(); i++)
         {
            ObjectModel om = (ObjectModel)lst.get(i);
            if (om.getType() == 41)
            {
               String srn = ((WSRModel)om).getServiceResource().getName();
               if (srn != null)
               {
                  if (!srn.endsWith(".jar"))
                     srn += ".jar";
                  File file = new File(dir, srn);
                  if (file.exists())
                  {
                     ((WSRModel)om).setJarPath(file.getAbsolutePath());
                     ((WSRModel)om).setModified(false);
                  }
               }
            }
         }
      }

      model.setModified(false);
      if ( (tool != null) && (rsrc != null) )
         commonUtil.getSaver().saveResources(model, false, false);
   }

   /**
    * Builds models for the applications and connectors listed in modules.xml from their unpacked
    * working directories. It then loads any extra connector named in adt-rar.properties that the
    * list did not cover. System entries only advance progress, and each failure is recorded in the
    * L context while the loop continues.
    */
   protected void loadModules(ADTServerModel asModel, DeployedModules modules)
   {
      File cWrkDir = null;
      String serverName  = asModel.getAdtName();
      String contextId   = serverName + "L";
      ProgressContext pc = pcMgr.getProgressContext(contextId);
      String progressText = CommonUtilities.getResourceString("loading004");
      ProgressContextManager.setProgressString(pc, progressText);
      System.out.println(progressText);

      // The modules object is stored on the server model only when it lists objects; an empty list
      // returns before that.
      DeployedObject[] objs = modules.getDeployedObject();
      if(objs == null)
         return;

      ServerModel sModel = asModel.getLinkedServerModel();
      sModel.setDeployedModules(modules);

      File appDir      = ADTUtility.GetApplicationDirectory(serverName);
      File connDir     = ADTUtility.GetConnectorDirectory(serverName);

      HashMap map = null;
      try
      {
         // A missing or unreadable properties file leaves map null, which skips the extra
         // connector pass at the end.
         File contextFile = ADTUtility.getFile(ADTUtility.GetServerDirectory(serverName), "adt-rar.properties");
         Properties prop = new Properties();
         FileInputStream fis = new FileInputStream(contextFile);
         prop.load(fis);

         if (fis != null)
         {
            try{fis.close();}
            catch (IOException ex){}
         }

         // Maps a connector directory name to its directory for every connector listed in the
         // properties file.
         map = new HashMap();

         String nm;
         String[] param;
         String fname;
         // Keys are read as rar.0, rar.1 and so on, stopping at the first missing number, so rar.0
         // and rar.2 without rar.1 read only rar.0.
         for (int i=0; (nm = prop.getProperty("rar." + i)) != null; i++)
         {
            param = UIFactory.tokenize(nm, "@");
            if (param != null)
            {
               // A value is split at @ into a name and an optional directory. Without a directory
               // the connector sits in connDir under its name. Otherwise, after system properties
               // are expanded, the directory is used as is when it exists, a relative one is next
               // tried under connDir, and the last fallback is connDir plus the name.
               if ( (param.length == 1) || (param[1] == null) || param[1].equals("") )
                  cWrkDir = ADTUtility.getDirectory(connDir, param[0]);
               else
               {
                  fname = StringUtility.parseSystemProperty(param[1]);
                  cWrkDir = new File(fname);

                  if (!cWrkDir.exists())
                  {
                     if (!cWrkDir.isAbsolute())
                        cWrkDir = new File(connDir, fname);

                     if (!cWrkDir.exists())
                        cWrkDir = new File(connDir, param[0]);
                  }
               }
               // Keyed by the final directory name, which the module loop below removes by object
               // name, so only connectors the module list did not load remain.
               map.put(cWrkDir.getName(), cWrkDir);
            }
         }
      }
      catch (IOException ioe){}

      for (int i=0; i<objs.length; i++)
      {
         Throwable th = null;
         String reason = null;

         try
         {
            String path = objs[i].getPath();
            // System modules are never modelled; they only advance the progress bar.
            if (path.startsWith("zenvizo/server/system"))
            {
               if (pc != null)
                  pc.increment();
               continue;
            }

            int idx = path.lastIndexOf("/");
            String objName = path.substring(idx+1);
            objs[i].setName(objName);

            if(objName != null)
            {
               // Applications and connectors are loaded from directories named by the last path
               // segment, under the server's applications or connectors directory respectively.
               if (objs[i].getType().equals(DeployedObject.supportedTypes[0]))
               {
                  progressText = UIFactory.ParamString(
                        CommonUtilities.getResourceString("loading005"), objName);
                  ProgressContextManager.setProgressString(pc, progressText);
                  System.out.println(progressText);

                  ApplicationModel applModel;

                  try
                  {
                     cWrkDir = ADTUtility.getDirectory(appDir, objName);
                     applModel = this.loadApplicationModelFromDir(cWrkDir, contextId, true);
                  }
                  catch (Exception exx)
                  {
                     applModel = null;
                     reason    = exx.getMessage();
                     th = exx;
                  }

                  if(applModel != null)
                  {
                     sModel.addChildModel(applModel);
                     applModel.setParentModel(sModel);
                     applModel.setModified(false);
                  }
                  else
                  {
                     String err = UIFactory.ParamString(
                           CommonUtilities.getResourceString("error041"),
                           objName, serverName);
                     pcMgr.addContextError(contextId, err, reason, th);
                  }
               }
               else if (objs[i].getType().equals(DeployedObject.supportedTypes[1]))
               {
                  progressText = UIFactory.ParamString(
                        CommonUtilities.getResourceString("loading006"), objName);
                  ProgressContextManager.setProgressString(pc, progressText);
                  System.out.println(progressText);

                  ConnectorModel connModel;
                  try
                  {
                     cWrkDir = ADTUtility.getDirectory(connDir, objName);
                     connModel = this.loadConnectorModelFromDir
                        (cWrkDir, contextId, true);
                  }
                  catch (Exception exx)
                  {
                     connModel = null;
                     reason    = exx.getMessage();
                     th        = exx;
                  }

                  if(connModel != null)
                  {
                     connModel.setName(objName);
                     sModel.addChildModel(connModel);
                     connModel.setParentModel(sModel);
                     connModel.setModified(false);
                     // Removing the connector here keeps the extra pass at the end from loading it
                     // a second time.
                     if (map != null)
                        map.remove(objName);
                     // Each connector loaded here is saved right away; applications are not.
                     commonUtil.getSaver().saveConnector(connModel);
                  }
                  else
                  {
                     String err = UIFactory.ParamString
                        (CommonUtilities.getResourceString("error042"), objName, serverName);
                     pcMgr.addContextError(contextId, err, reason, th);
                  }
               }
            }
         }
         catch (Exception ex)
         {
            reason = ex.getMessage();
            th     = ex;

            // If even the object name cannot be read for the message, a generic message naming
            // only the server is used instead.
            String err;
            try
            {
               err = UIFactory.ParamString(
                     CommonUtilities.getResourceString("error043"),
                     objs[i].getName(), serverName);
               pcMgr.addContextError(contextId, err, reason, th);
            }
            catch (Exception x)
            {
               err = UIFactory.ParamString(
                     CommonUtilities.getResourceString("error044"),
                     serverName);
               pcMgr.addContextError(contextId, err, reason, th);
            }
         }
      }

      // Connectors listed only in adt-rar.properties are loaded last, named after their directory.
      // Failures here are ignored without a report.
      if( (map != null) && (map.size() > 0))
      {
         for (Iterator iter=map.entrySet().iterator(); iter.hasNext();)
         {
            Map.Entry entry = (Map.Entry)iter.next();
            try
            {
               String objName = (String)entry.getKey();
               cWrkDir = (File)entry.getValue();
               ConnectorModel connModel = loadConnectorModelFromDir
                  (cWrkDir, contextId, true);
               if (connModel != null)
               {
                  connModel.setName(objName);
                  sModel.addChildModel(connModel);
                  connModel.setParentModel(sModel);
                  connModel.setModified(false);
                  commonUtil.getSaver().saveConnector(connModel);
               }
            }
            catch (Exception ex){}
         }
      }
   }

   /**
    * Returns null when the name check is cancelled. Otherwise the model gets its directory under
    * the server's applications folder and is attached to the server model.
    */
   public ApplicationModel createNewApplicationModel(ServerModel sModel, String appName)
   {
      String currentName = checkApplication(sModel, appName);
      if (currentName == null)
         return null;

      String serverName = sModel.getAdtName();
      File f = ADTUtility.getDirectory(ADTUtility.GetApplicationDirectory(serverName), currentName);
      ApplicationModel appModel = getNewApplicationModel(sModel, currentName);
      appModel.setWorkingDirectory(f);
      sModel.addChildModel(appModel);
      return appModel;
   }

   /**
    * Same as the plain overload, but also creates the classes and lib directories, writes the
    * process to process.xml in the meta directory with write errors ignored, and links process and
    * application to each other.
    */
   public ApplicationModel createNewApplicationModel(ServerModel sModel, String appName,
         ProcessModel procModel)
   {
      if (procModel == null)
         return createNewApplicationModel(sModel, appName);

      String currentName = checkApplication(sModel, appName);
      if (currentName == null)
         return null;

      String serverName = sModel.getAdtName();
      File f = ADTUtility.getDirectory(ADTUtility.GetApplicationDirectory(serverName), currentName);
      ApplicationModel appModel = getNewApplicationModel(sModel, currentName);
      appModel.setWorkingDirectory(f);

      ArrayList fileList = new ArrayList();
      JBFile dir = new JBFile(f, "classes");
      dir.mkdir();
      fileList.add(dir);
      dir = new JBFile(f, "lib");
      dir.mkdir();
      fileList.add(dir);
      appModel.setApplicationContent(fileList);

      appModel.setProcessModel(procModel);
      f = ADTUtility.getFile(ADTUtility.getMetaInfDirectory(f), "process.xml");
      try
      {
         FileUtility.WriteToXml(f, procModel.getProcess());
      }
      catch (Exception ex){}
      procModel.setApplication(appModel);
      sModel.addChildModel(appModel);
      appModel.setModified(false);
      return appModel;
   }

   /**
    * Sets the parent but does not attach the model as a child; callers do that.
    */
   public ApplicationModel getNewApplicationModel(ServerModel sModel, String appName)
   {
      ApplicationModel appModel = new ApplicationModel();
      appModel.setDisplayName(appName);
      appModel.setParentModel(sModel);
      return appModel;
   }

   /**
    * Copies the newest version's working directory to a sibling named prefix_NNN with the next
    * version number and loads the copy as a new application attached to the container's server.
    * Returns null when there is no version yet, the directory is unavailable, or the copy or load
    * fails.
    */
   public ApplicationModel createNewVersion(VersionContainer vc)
   {
      ApplicationModel aModel = vc.getLastVersion();
      if (aModel == null)
         return null;

      // Example: with a maximum of 7 and prefix Order the new name is Order_008, with 41 it is
      // Order_042, and with 123 it is Order_124.
      int newVersion = vc.getMaxVersion() + 1;
      StringBuffer buff = new StringBuffer(vc.getNamePrefix());
      buff.append("_");
      // the version number is zero-padded to three digits
      if (newVersion < 10)
         buff.append("00");
      else if (newVersion < 100)
         buff.append("0");
      buff.append(newVersion);
      String newVersName = buff.toString();

      // The new directory sits next to the current version's directory, under the same parent.
      File newDir = ADTUtility.getDirectory(aModel.getWorkingDirectory().getParentFile(), newVersName);
      if ( (newDir != null) && newDir.exists() )
      {
         try
         {
            FileUtility.CopyDirContent(aModel.getWorkingDirectory(), newDir, true, true);
            // Loaded with no context id, so module errors appear as dialogs. The process model is
            // used without a null check, so the copied application must contain a process.
            ApplicationModel appModel = loadApplicationModelFromDir(newDir, null, false);
            appModel.getProcessModel().setDisplayName(newDir.getName());
            appModel.getProcessModel().setVersion(newVersion);
            appModel.setWorkingDirectory(newDir);
            appModel.setDisplayName(newDir.getName());
            appModel.setApplicationVersion(newVersion);

            ServerModel sModel = (ServerModel)vc.getParentModel();
            appModel.setParentModel(sModel);
            sModel.addChildModel(appModel);
            return appModel;
         }
         catch (Exception e)
         {
            return null;
         }
      }
      return null;
   }

   /**
    * Same as the next overload with processOnly false.
    */
   public ApplicationModel loadApplicationModelFromFile(ServerModel sModel,
         File srcFile, boolean doCheck, String ctxId,
         boolean srvLoadProcess) throws Exception
   {
      return loadApplicationModelFromFile(sModel, srcFile, doCheck,
         ctxId, srvLoadProcess, false);
   }

   /**
    * Same as the full overload with isCreateNewVersionAction false.
    */
   public ApplicationModel loadApplicationModelFromFile(ServerModel sModel,
         File srcFile, boolean doCheck, String ctxId,
         boolean srvLoadProcess, boolean processOnly) throws Exception
   {
      return loadApplicationModelFromFile(sModel, srcFile, doCheck, ctxId, srvLoadProcess, processOnly, false);
   }

   /**
    * Unpacks or takes the source, optionally resolves name clashes, copies it into the server's
    * applications directory and loads the model from there, attaching it to sModel. Returns null
    * on cancel or when loading yields no model. On any exception the copied target directory is
    * removed and the exception rethrown.
    */
   public ApplicationModel loadApplicationModelFromFile(ServerModel sModel,
         File srcFile, boolean doCheck, String ctxId,
         boolean srvLoadProcess, boolean processOnly, boolean isCreateNewVersionAction) throws Exception
   {
      // Staging goes to a fixed .application folder under the temporary directory, which
      // getSourceDirectory empties before unpacking.
      File tmpDir = ADTUtility.getDirectory(
            ADTUtility.GetTmpDirectory(), ".application");
      File srcDir = getSourceDirectory(srcFile, tmpDir);
      if (srcDir == null)
         throw new Exception(CommonUtilities.getResourceString("error045"));

      ApplicationModel appModel = null;
      // The application name starts as the unpacked directory name, so orders.ear gives orders.
      String appName = srcDir.getName();

      if (doCheck)
      {
         appName = checkApplication(sModel, appName, processOnly, isCreateNewVersionAction);
         if (appName == null)
         {
            FileUtility.DeleteDirectory(tmpDir);
            return null;
         }
      }

      File targetDir = ADTUtility.getDirectory(
            ADTUtility.GetApplicationDirectory(sModel.getAdtName()), appName);

      // When the source already is the target directory, no copy is made. Otherwise the target is
      // emptied first so no files from an earlier application remain.
      if (!srcDir.equals(targetDir))
      {
         FileUtility.DeleteDirectory(targetDir);
         FileUtility.CopyDirContent(srcDir, targetDir, true, true);
      }

      try
      {
         appModel = loadApplicationModelFromDir(targetDir, ctxId, srvLoadProcess);

         // With processOnly set, a loaded application that is not a process is removed again and
         // rejected with an IllegalArgumentException, which the catch below rethrows.
         if  (processOnly && (appModel != null))
         {
            if (!appModel.isProcess())
            {
               appModel = null;
               FileUtility.RemoveDirectory(targetDir, false, true);
               throw new IllegalArgumentException(
                     srcFile.getName() + " is not an Application Process");
            }
         }

         if (appModel != null)
         {
            // A name changed by the clash check is applied here. A process is renamed through
            // ProcessUtilities; a plain application only gets the new display name.
            if (!appName.equals(appModel.getDisplayName()))
            {
               if (appModel.isProcess())
                  ProcessUtilities.renameApplicationProcess(sModel, appModel, appName);
               else
                  appModel.setDisplayName(appName);
            }
            appModel.setParentModel(sModel);
            sModel.addChildModel(appModel);
         }
         else
            FileUtility.RemoveDirectory(targetDir, false, true);
         return appModel;
      }
      catch (Exception ex)
      {
         FileUtility.RemoveDirectory(targetDir, false, true);
         throw ex;
      }
   }

   /**
    * Builds an ApplicationModel from an unpacked directory. APPLICATION.XML is required, and read,
    * type or other parse failures each become an Exception with its own message. When
    * srvLoadProcess is true, the file list starts from application-content.properties.
    */
   public ApplicationModel loadApplicationModelFromDir(File srcDir,
            String ctxId, boolean srvLoadProcess) throws Exception
   {
      ArrayList fileList = null;
      ArrayList dirList  = null;

      if((srcDir == null) || (!srcDir.exists()) || (srcDir.isFile()))
         throw new Exception(CommonUtilities.getResourceString("error045"));

      ApplicationModel aModel = new ApplicationModel();
      aModel.setWorkingDirectory(srcDir);

      /**
       * search for APPLICATION.XML file
       */
      File file = ADTUtility.findMetaFile(srcDir, "APPLICATION.XML");
      Application appl = null;
      if(file != null)
      {
         aModel.setApplicationFile(file);

         try
         {
            appl = (Application)FileUtility.ReadFromXml(file);
            aModel.setApplication(appl);
         }
         catch(IOException ex)
         {
            throw new Exception(CommonUtilities.getResourceString("error046"));
         }
         catch(ClassCastException ex)
         {
            throw new Exception(CommonUtilities.getResourceString("error047"));
         }
         catch (Throwable th)
         {
            throw new Exception("Exception : " + th.toString());
         }

         // An application without a display name is shown under its directory name.
         if(UIFactory.isEmptyString(aModel.getDisplayName()))
            aModel.setDisplayName(srcDir.getName());

         /**
          * search for ZENVIZO-EA.XML file
          */
         file = ADTUtility.findMetaFile(srcDir, "ZENVIZO-EA.XML");
         if (file != null)
            aModel.setEnterpriseApplicationsModels(file);

         /**
          * search for PROCESS.XML file
          */
         file = ADTUtility.findMetaFile(srcDir, "PROCESS.XML");
         if(file != null)
         {
            // Resources and Jeefs are set up only when process.xml yields a process model.
            aModel.loadProcessFromFile(file);
            if(aModel.getProcessModel() != null)
            {
               ProcessModel procModel = aModel.getProcessModel();
               /**
                  * search for resources.xml file
                  */
               Resources rsrc = null;

               file = ADTUtility.findMetaFile(srcDir, "resources.xml");
               if(file != null)
                  rsrc = (Resources)getObjectFromFile(file);
               // A ResourcesModel is built even when resources.xml is absent, and a Jeefs JMS
               // model is added when it lacks one, so a process always has resources with a Jeefs
               // JMS entry.
               ResourcesModel rsrcModel = new ResourcesModel(rsrc);
               if (ADTUtility.getJeefsJmsModel(rsrcModel) == null)
               {
                  JmsModel jmsModel = ADTUtility.createJeefsJmsModel(rsrcModel);
                  rsrcModel.addChildModel(jmsModel);
               }

               if (rsrcModel.getServiceResource() != null)
               {
                  ArrayList lst = rsrcModel.getChildrenModel();
                  for (int i=0; i<lst.size(); i++)
                  {
                     ObjectModel om = (ObjectModel)lst.get(i);
                     if (om.getType() == 41)
                     {
                        String srn = ((WSRModel)om).getServiceResource().getName();
                        if (srn != null)
                        {
                           if (!srn.endsWith(".jar"))
                              srn += ".jar";

                           // Web service resource jars belong in lib, which is created if needed.
                           // A jar already there is linked. A jar found at the application root is
                           // copied into lib and the root copy deleted; if the copy fails, the
                           // root file is linked instead.
                           File libDir = new File(srcDir, "lib");
                           if (!libDir.exists())
                              libDir.mkdirs();

                           File wsFile = new File(libDir, srn);
                           if (wsFile.exists())
                           {
                              ((WSRModel)om).setJarPath(wsFile.getAbsolutePath());
                              ((WSRModel)om).setModified(false);
                           }
                           else
                           {
                              wsFile = new File(srcDir, srn);
                              if (wsFile.exists())
                              {
                                 File newFile = null;
                                 try
                                 {
                                    newFile = FileUtility.CopyFile(wsFile, libDir);
                                 }
                                 catch (Exception ex){newFile = null;}
                                 if (newFile == null)
                                    newFile = wsFile;
                                 else
                                 {
                                    try{FileUtility.DeleteFile(wsFile);}
                                    catch (Exception ex){}
                                 }
                                 ((WSRModel)om).setJarPath(newFile.getAbsolutePath());
                                 ((WSRModel)om).setModified(false);
                              }
                           }
                        }
                     }
                  }
               }

               procModel.setResourcesModel(rsrcModel);

               /**
                * search for jeefs.xml file
                */
               JmsServer jms = null;
               file = ADTUtility.findMetaFile(srcDir, "jeefs.xml");
               if(file != null)
                  jms = (JmsServer)getObjectFromFile(file);
               // A JeefsModel is created even without jeefs.xml, from a null server configuration.
               procModel.setJeefsModel(new JeefsModel(jms));
            }
         }

         /**
          * build file list
          */
         if (srvLoadProcess)
         {
            // With srvLoadProcess, the content file gives the first entries. Directory-listing
            // entries are appended only when the list does not already contain them.
            file = ADTUtility.findMetaFile(srcDir, "application-content.properties");
            fileList = buildFileListFromContentFile(file, srcDir);
         }
         dirList = listDir(aModel, srcDir);
         if (fileList == null)
            fileList = new ArrayList();

         if (dirList != null)
         {
            for (int i=0; i<dirList.size(); i++)
            {
               JBFile jbf = (JBFile)dirList.get(i);
               if (!fileList.contains(jbf))
                  fileList.add(jbf);
            }
         }

         // The classes and lib directories are created when missing and always end up in the
         // content list.
         JBFile classDir = new JBFile(srcDir, "classes");
         if (!classDir.exists())
            classDir.mkdir();

         if (!fileList.contains(classDir))
            fileList.add(classDir);

         JBFile libDir = new JBFile(srcDir, "lib");
         if (!libDir.exists())
            libDir.mkdir();

         if (!fileList.contains(libDir))
            fileList.add(libDir);

         aModel.setApplicationContent(fileList);

         // Modules are loaded after the content list is set; loading them may mark the application
         // as third-party.
         loadApplicationModules(aModel, ctxId, srvLoadProcess);
         // A third-party application without an enterprise-application entry gets one built here:
         // class loader type application, auto-enabled, and listing the runtime EJB jars (type 20
         // models) and runtime wars (type 39 models) built from the modules.
         if (aModel.is3rdParty() && (aModel.getEnterpriseApplicationsList().size() == 0))
         {
            EAModel eaModel = new EAModel(aModel);
            eaModel.getEnterpriseApplication().setClassLoaderType("application");
            eaModel.setApplicationName(aModel.getAdtName());
            eaModel.setAutoEnable(true);
            aModel.addChildModel(eaModel);

            ArrayList list;
            list = ADTUtility.getObjectModelList(aModel, 20, true);
            if (!UIFactory.isEmptyList(list))
            {
               RtEjbJar[] rtj = new RtEjbJar[list.size()];
               for (int i=0; i<list.size(); i++)
                  rtj[i] = ((RtEjbJarModel)list.get(i)).getRtEjbJar();
               eaModel.setRtEjbJar(rtj);
            }

            list = ADTUtility.getObjectModelList(aModel, 39, true);
            if (!UIFactory.isEmptyList(list))
            {
               RtWar[] rtw = new RtWar[list.size()];
               for (int i=0; i<list.size(); i++)
                  rtw[i] = ((RtWarModel)list.get(i)).getRtWar();
               eaModel.setRtWar(rtw);
            }
         }
         aModel.setModified(false);
         return aModel;
      }
      else
         throw new Exception(CommonUtilities.getResourceString("error048"));
   }

   /**
    * Turns each module entry of application.xml into a child model. EJB entries become an EJB-jar
    * or service-jar model depending on the descriptor the unpacked directory holds, connector
    * entries a ConnectorModel, and web entries a WebAppModel. A module that is still an archive is
    * unpacked in place and the archive deleted. A failure is reported to ctxId when given,
    * otherwise shown in a dialog, and the next module is tried.
    */
   void loadApplicationModules(ApplicationModel aModel, String ctxId,
         boolean srvLoadProcess) throws Exception
   {
      Module[] mod = aModel.getModule();
      if(mod == null)
         return;

      File appDir = aModel.getWorkingDirectory();

      for(int i=0; i<mod.length; i++)
      {
         Throwable th = null;
         String reason = "";

         String modName;
         if((modName = mod[i].getEjb()) != null)
         {
            boolean success = false;

            try
            {
               JBFile jbf = new JBFile(appDir, modName);

               File targetDir;
               // The unpacked directory drops a .jar extension, so orders.jar unpacks into orders,
               // while a name without it keeps its name.
               if(modName.toUpperCase().endsWith(".JAR"))
               {
                  int idx = modName.lastIndexOf('.');
                  targetDir = new File(appDir, modName.substring(0, idx));
               }
               else
                  targetDir = new File(appDir, modName);

               if(jbf.isArchive())
               {
                  // An archive without a .jar name occupies the path it must be unpacked into, so
                  // it is first renamed to a numbered jar. The number is added before the string
                  // is built: a clock of 1000 and i of 2 give 1002.jar.
                  if(!modName.toUpperCase().endsWith(".JAR"))
                  {
                     JBFile tmpFile = new JBFile(appDir,
                           System.currentTimeMillis() + i + ".jar");
                     jbf.renameTo(tmpFile);
                     jbf = tmpFile;
                  }
                  this.explodeArchive(jbf, targetDir);
                  FileUtility.DeleteFile(jbf);
               }

               // A module that was a directory from the start skips unpacking and is read
               // directly.
               if(targetDir.exists() && targetDir.isDirectory())
               {
                  File xmlFile = ADTUtility.findMetaFile(targetDir, "EJB-JAR.XML");
                  if(xmlFile != null)
                  {
                     EjbJarModel ejbJarModel = this.loadEjbJarModelFromDir
                        (aModel, targetDir, ctxId, srvLoadProcess);
                     if(ejbJarModel  != null)
                     {
                        aModel.addChildModel(ejbJarModel);
                        ejbJarModel.setParentModel(aModel);
                        ejbJarModel.setModified(false);
                        // One third-party module makes the whole application third-party.
                        if (ejbJarModel.is3rdParty())
                           aModel.setIs3rdParty(true);
                        success = true;
                     }
                  }
                  else
                  {
                     xmlFile =
                        ADTUtility.findMetaFile(targetDir, "SERVICE-JAR.XML");
                     if(xmlFile != null)
                     {
                        ServiceJarModel srvJarModel = this.loadServiceJarModelFromDir
                           (aModel, targetDir, ctxId, srvLoadProcess);
                        if(srvJarModel  != null)
                        {
                           aModel.addChildModel(srvJarModel);
                           srvJarModel.setParentModel(aModel);
                           srvJarModel.setModified(false);
                           success = true;
                        }
                     }
                     else
                     {
                        // A directory with neither descriptor is reported with a message but no
                        // exception.
                        th = null;
                        reason = CommonUtilities.getResourceString("error049");
                     }
                  }
               }
               else
               {
                  th = null;
                  reason = UIFactory.ParamString(CommonUtilities.getResourceString("error050"),
                        targetDir.getName());
               }
            }
            catch(Exception ex)
            {
               th = ex;
               reason = ex.getMessage();
            }

            // Only unsuccessful modules are reported; th stays null when no exception was
            // involved.
            if(!success)
            {
               if (ctxId != null)
               {
                  String err = UIFactory.ParamString
                     (CommonUtilities.getResourceString("error051"), modName, aModel.getAdtName());
                  pcMgr.addContextError(ctxId, err, reason, th);
               }
               else
                  UIFactory.showError(commonUtil.getParent(), reason, th);
            }
         }
         else if((modName = mod[i].getConnector()) != null)
         {
            boolean success = false;

            try
            {
               JBFile jbf = new JBFile(appDir, modName);

               String cname;
               // Connectors follow the same pattern with .rar; the name without extension also
               // becomes the model name.
               if(modName.toUpperCase().endsWith(".RAR"))
               {
                  int idx = modName.lastIndexOf('.');
                  cname = modName.substring(0, idx);
               }
               else
                  cname = modName;

               File targetDir = new File(appDir, cname);
               if(jbf.isArchive())
               {
                  if(!modName.toUpperCase().endsWith(".RAR"))
                  {
                     JBFile tmpFile = new JBFile(appDir,
                           System.currentTimeMillis() + i + ".rar");
                     jbf.renameTo(tmpFile);
                     jbf = tmpFile;
                  }
                  this.explodeArchive(jbf, targetDir);
                  FileUtility.DeleteFile(jbf);
               }

               if(targetDir.exists() && targetDir.isDirectory())
               {
                  ConnectorModel cModel = this.loadConnectorModelFromDir
                     (targetDir, ctxId, srvLoadProcess);
                  if(cModel != null)
                  {
                     cModel.setName(cname);
                     aModel.addChildModel(cModel);
                     cModel.setParentModel(aModel);
                     cModel.setModified(false);
                     if (cModel.is3rdParty())
                        aModel.setIs3rdParty(true);
                     success = true;
                  }
               }
               else
               {
                  th = null;
                  reason = UIFactory.ParamString(
                        CommonUtilities.getResourceString("error050"),
                        targetDir.getName());
               }
            }
            catch(Exception ex)
            {
               th = ex;
               reason = ex.getMessage();
            }

            if(!success)
            {
               if (ctxId != null)
               {
                  String err = UIFactory.ParamString
                     (CommonUtilities.getResourceString("error052"), modName, aModel.getAdtName());
                  pcMgr.addContextError(ctxId, err, reason, th);
               }
               else
                  UIFactory.showError(commonUtil.getParent(), reason, th);
            }
         }
         else if(mod[i].getWeb() != null)
         {
            // A web entry without a URI is skipped without a report.
            if ((modName = mod[i].getWeb().getWebUri()) != null)
            {
               boolean success = false;

               try
               {
                  JBFile jbf = new JBFile(appDir, modName);
                  File targetDir;

                  if(modName.toUpperCase().endsWith(".WAR"))
                  {
                     int idx = modName.lastIndexOf('.');
                     targetDir = new File(appDir, modName.substring(0, idx));
                  }
                  else
                     targetDir = new File(appDir, modName);

                  if(jbf.isArchive())
                  {
                     if(!modName.toUpperCase().endsWith(".WAR"))
                     {
                        JBFile tmpFile = new JBFile(appDir,
                              System.currentTimeMillis() + i + ".war");
                        jbf.renameTo(tmpFile);
                        jbf = tmpFile;
                     }
                     this.explodeArchive(jbf, targetDir);
                     FileUtility.DeleteFile(jbf);
                  }

                  if(targetDir.exists() && targetDir.isDirectory())
                  {
                     WebAppModel webAppModel = this.loadWebAppModelFromDir
                        (aModel, targetDir, mod[i].getWeb(), ctxId, srvLoadProcess);
                     if(webAppModel != null)
                     {
                        aModel.addChildModel(webAppModel);
                        webAppModel.setParentModel(aModel);
                        webAppModel.setModified(false);
                        if (webAppModel.is3rdParty())
                           aModel.setIs3rdParty(true);
                        success = true;
                     }
                  }
                  else
                  {
                     th = null;
                     reason = UIFactory.ParamString(
                           CommonUtilities.getResourceString("error050"),
                           targetDir.getName());
                  }
               }
               catch(Exception ex)
               {
                  th = ex;
                  reason = ex.getMessage();
               }

               if(!success)
               {
                  if (ctxId != null)
                  {
                     String err = UIFactory.ParamString
                        (CommonUtilities.getResourceString("error053"), modName, aModel.getAdtName());
                     pcMgr.addContextError(ctxId, err, reason, th);
                  }
                  else
                     UIFactory.showError(commonUtil.getParent(), reason, th);
               }
            }
         }
      }
   }

   /**
    * Type 4 is the code this class uses for EJB jars in the clash check. Returns null on cancel;
    * otherwise the model gets a directory under the application and is attached.
    */
   public EjbJarModel createNewEjbJarModel(ApplicationModel aModel, String ejbJarName)
   {
      String currentName = checkApplicationChild(aModel, ejbJarName, 4);
      if (currentName == null)
         return null;

      File f = ADTUtility.getDirectory(aModel.getWorkingDirectory(), currentName);
      EjbJarModel ejbJarModel = getNewEjbJarModel(aModel, currentName);
      ejbJarModel.setWorkingDirectory(f);
      aModel.addChildModel(ejbJarModel);
      return ejbJarModel;
   }

   /**
    * Does not attach the model to the application; callers do that.
    */
   public EjbJarModel getNewEjbJarModel(ApplicationModel aModel, String ejbJarName)
   {
      EjbJarModel ejbJarModel = new EjbJarModel(aModel);
      ejbJarModel.setDisplayName(ejbJarName);
      return ejbJarModel;
   }

   /**
    * Same flow as the application loader, but for an EJB jar inside appModel; here the temporary
    * directory is removed right after the copy. When the clash check renamed the jar, runtime
    * descriptors carrying the old jar's name are renamed as well.
    */
   public EjbJarModel loadEjbJarModelFromFile(ApplicationModel appModel,
         File srcFile, boolean doCheck, String ctxId,
         boolean srvLoadProcess) throws Exception
   {
      File tmpDir = ADTUtility.getDirectory(
            ADTUtility.GetTmpDirectory(), ".ejb");
      File srcDir = getSourceDirectory(srcFile, tmpDir);
      if (srcDir == null)
         throw new Exception(CommonUtilities.getResourceString("error055"));

      EjbJarModel ejbJarModel = null;
      String ejbJarName = srcDir.getName();

      if (doCheck)
      {
         ejbJarName = checkApplicationChild(appModel, ejbJarName, 4);
         if (ejbJarName == null)
         {
            FileUtility.DeleteDirectory(tmpDir);
            return null;
         }
      }

      File targetDir = ADTUtility.getDirectory(appModel.getWorkingDirectory(), ejbJarName);

      if (!srcDir.equals(targetDir))
      {
         FileUtility.DeleteDirectory(targetDir);
         FileUtility.CopyDirContent(srcDir, targetDir, true, true);
      }
      FileUtility.DeleteDirectory(tmpDir);

      try
      {
         ejbJarModel = loadEjbJarModelFromDir(appModel, targetDir, ctxId, srvLoadProcess);
         if (ejbJarModel != null)
         {
            // Only renamed jars need their runtime entries rewritten.
            if (doCheck && (!ejbJarModel.getAdtName().equals(ejbJarName)))
            {
               for (int i=0; i<ejbJarModel.getChildrenModel().size(); i++)
               {
                  ObjectModel om = (ObjectModel)ejbJarModel.getChildrenModel().get(i);
                  if (  (om instanceof RtEjbJarModel) &&
                        om.getAdtName().equals(ejbJarModel.getAdtName()))
                  {
                     // For application directory shop and jar directory orders2 this gives
                     // apps/shop/orders2.
                     String rtJarName =  "apps/" + appModel.getWorkingDirectory().getName() +
                        "/" + ejbJarModel.getWorkingDirectory().getName();
                     ((RtEjbJarModel)om).setName(rtJarName);
                     ((RtEjbJarModel)om).setDisplayName(ejbJarName);
                  }
               }
               ejbJarModel.setDisplayName(ejbJarName);
            }
            appModel.addChildModel(ejbJarModel);
            ejbJarModel.setParentModel(appModel);
         }
         else
            FileUtility.RemoveDirectory(targetDir, false, true);
         return ejbJarModel;
      }
      catch (Exception ex)
      {
         FileUtility.RemoveDirectory(targetDir, false, true);
         throw ex;
      }
   }

   /**
    * Builds an EjbJarModel from an unpacked directory; EJB-JAR.XML is required. Session, entity
    * and message-driven beans become EjbModel children, and a map by bean name links runtime
    * entries to them. Runtime jars come from the application's enterprise-application entries, or
    * from a JONAS-EJB-JAR.XML descriptor when there are none, and finally from the jar itself.
    */
   public EjbJarModel loadEjbJarModelFromDir(ApplicationModel appModel,
         File srcDir, String ctxId, boolean srvLoadProcess) throws Exception
   {
      if((srcDir == null) || (!srcDir.exists()) || (srcDir.isFile()))
         throw new Exception(CommonUtilities.getResourceString("error055"));

      EjbJarModel ejbJarModel = new EjbJarModel(appModel);

      /**
       * search for ejb-jar.xml file
       */
      File file = ADTUtility.findMetaFile(srcDir, "EJB-JAR.XML");
      if(file != null)
      {
         try
         {
            EjbJar ejbJar = (EjbJar)FileUtility.ReadFromXml(file);
            ejbJarModel.setEjbJar(ejbJar);
            ejbJarModel.setEjbJarFile(file);
            ejbJarModel.setWorkingDirectory(srcDir);
         }
         catch(IOException ex)
         {
            String reason =
               CommonUtilities.getResourceString("error056")
                     + ex.getMessage();
            throw new Exception(reason);
         }

         if(ejbJarModel.getDisplayName() == null)
            ejbJarModel.setDisplayName(srcDir.getName());

         /**
          * search for zenvizo-ejb-jar file
          */
         file = ADTUtility.findMetaFile(srcDir, "ZENVIZO-EJB-JAR.XML");
         if(file != null)
            ejbJarModel.setZenvizoEjbJarFile(file);

         /**
          * search for generate.xml file
          */
         file = ADTUtility.findMetaFile(srcDir, "GENERATE.XML");
         if(file != null)
            ejbJarModel.setEjbDescrFile(file);

         /**
          * search for webservices.xml file
          */
         file = ADTUtility.findMetaFile(srcDir, "WEBSERVICES.XML");
         // A webservices.xml that cannot be read is ignored; the jar loads without web services.
         if(file != null)
         {
            try
            {
               Webservices ws = (Webservices)FileUtility.ReadFromXml(file);
               ejbJarModel.setWebservices(ws);
            }
            catch (Exception ex){}
         }
         ArrayList fileList = null;
         if(srvLoadProcess)
         {
            file = ADTUtility.findMetaFile(srcDir, "ejb-jar-content.properties");
            fileList = buildFileListFromContentFile(file, srcDir);
         }
         // Falls back to listing the directory when the content file is missing or empty.
         if (UIFactory.isEmptyList(fileList))
            fileList  = listDir(ejbJarModel, srcDir);
         if(fileList != null)
            ejbJarModel.setEjbJarContent(fileList);

         // Beans with the same name overwrite one another here, so the last one read is the one
         // runtime entries link to.
         HashMap map = new HashMap();
         Session[] sess = ejbJarModel.getSession();
         if(sess != null)
         {
            for(int k=0; k<sess.length; k++)
            {
               EjbModel ejbModel = new EjbModel(sess[k], ejbJarModel);
               ejbJarModel.initChildModel(ejbModel);
               ejbModel.setModified(false);
               map.put(ejbModel.getEjbName(), ejbModel);
            }
         }

         Entity[] ent = ejbJarModel.getEntity();
         if(ent != null)
         {
            for(int k=0; k<ent.length; k++)
            {
               EjbModel ejbModel = new EjbModel(ent[k], ejbJarModel);
               ejbJarModel.initChildModel(ejbModel);
               ejbModel.setModified(false);
               map.put(ejbModel.getEjbName(), ejbModel);
            }
         }

         MessageDriven[] md = ejbJarModel.getMessageDriven();
         if(md != null)
         {
            for(int k=0; k<md.length; k++)
            {
               EjbModel ejbModel = new EjbModel(md[k], ejbJarModel);
               ejbJarModel.initChildModel(ejbModel);
               ejbModel.setModified(false);
               map.put(ejbModel.getEjbName(), ejbModel);
            }
         }

         RtEjbJar[] rtejArray = null;
         HashMap mp = new HashMap();
         ArrayList eaList = appModel.getEnterpriseApplicationsList();
         String appDirName =  appModel.getWorkingDirectory().getName();
         String jarDirName = ejbJarModel.getWorkingDirectory().getName();
         // For application directory shop and jar directory orders this is apps/shop/orders; every
         // runtime jar model built here takes this name.
         String rtJarName = "apps/" + appDirName + "/" + jarDirName;
         String name   = srcDir.getName();
         String nm;

         if (!UIFactory.isEmptyList(eaList))
         {
            for (int i=0; i<eaList.size(); i++)
            {
               EAModel eaModel = (EAModel)eaList.get(i);
               rtejArray = eaModel.getEnterpriseApplication().getRtEjbJar();
               if (rtejArray != null)
               {
                  for (int k=0; k<rtejArray.length; k++)
                  {
                     try
                     {
                        nm = rtejArray[k].getName();
                        // A runtime jar matches when the last segment of its name equals this
                        // directory's name, so apps/shop/orders matches a directory named orders.
                        // A file: prefix is removed before the duplicate check against existing
                        // children.
                        String[] tk = UIFactory.tokenize(nm, "/");
                        String str = tk[tk.length-1];
                        if(nm.startsWith("file:"))
                           nm = nm.substring("file:".length());
                        if (str.equals(name))
                        {
                           boolean found = false;
                           for (int n=0; n<ejbJarModel.getChildrenModel().size() && !found; n++)
                           {
                              ObjectModel obj;
                              if ( ((obj = (ObjectModel)ejbJarModel.getChildrenModel().get(n))
                                      instanceof RtEjbJarModel) &&
                                      ((RtEjbJarModel)obj).getName().equals(nm))
                                 found = true;
                           }

                           if (!found)
                           {
                              // The runtime jar is recorded in mp under its original name so the
                              // pass over the jar's own runtime entries can skip it.
                              RtEjbJarModel rtEjbJarModel = new RtEjbJarModel(ejbJarModel, rtejArray[k]);
                              rtEjbJarModel.setName(rtJarName);
                              if (rtEjbJarModel.getDisplayName() == null)
                                 rtEjbJarModel.setDisplayName(name);

                              initRtEjbJarModel(rtEjbJarModel, map);

                              ejbJarModel.addChildModel(rtEjbJarModel);
                              mp.put(rtejArray[k].getName(), Boolean.TRUE);
                           }
                        }
                     }
                     catch (Exception ex){ex.printStackTrace();}
                  }
               }
            }
         }
         else
         {
            // With no enterprise-application entries, a JOnAS descriptor is turned into a runtime
            // jar: one runtime bean per JOnAS session, with its JNDI name and resource references.
            File jonasFile = ADTUtility.findMetaFile(ejbJarModel.getWorkingDirectory(), "JONAS-EJB-JAR.XML");
            if(jonasFile != null)
            {
               JonasEjbJar jej = null;
               JonasSession[] jonasSess = null;
               try
               {
                  jej = (JonasEjbJar)FileUtility.ReadFromXml(jonasFile);
                  jonasSess = jej.getJonasSession();
               }
               catch (Exception e){}

               if (jonasSess != null)
               {
                  RtEjb[] rtej = new RtEjb[jonasSess.length];
                  for (int i=0; i<jonasSess.length; i++)
                  {
                     rtej[i] = new RtEjb();
                     rtej[i].setEjbName(jonasSess[i].getEjbName() );
                     rtej[i].setJndiName(jonasSess[i].getJndiName());

                     if (jonasSess[i].getJonasResource() != null)
                     {
                        JonasResource[] jonasRes = jonasSess[i].getJonasResource();
                        RtResourceRef[] rtResRef = new RtResourceRef[jonasRes.length];
                        for (int j=0; j<jonasRes.length; j++)
                        {
                           // A java:/ prefix is removed from resource reference names, so
                           // java:/jdbc/ds becomes jdbc/ds.
                           if (jonasRes[j].getResRefName().startsWith("java:/"))
                              jonasRes[j].setResRefName(jonasRes[j].getResRefName().substring("java:/".length()));
                           rtResRef[j] = new RtResourceRef();
                           rtResRef[j].setJndiName(jonasRes[j].getJndiName());
                           rtResRef[j].setResRefName(jonasRes[j].getResRefName());
                        }
                        rtej[i].setRtResourceRef(rtResRef);
                     }
                  }
                  RtEjbJar rtejar = new RtEjbJar();
                  rtejar.setRtEjb(rtej);
                  RtEjbJarModel rtEjbJarModel = new RtEjbJarModel(ejbJarModel, rtejar);
                  rtEjbJarModel.setName(rtJarName);
                  rtEjbJarModel.setDisplayName(name);
                  initRtEjbJarModel(rtEjbJarModel, map);

                  ejbJarModel.addChildModel(rtEjbJarModel);
                  mp.put(rtEjbJarModel.getName(), Boolean.TRUE);
               }
               // Only the presence of the JOnAS file marks the jar third-party, even when it
               // yields no sessions.
               ejbJarModel.setIs3rdParty(true);
            }
         }

         // Runtime jars declared by the jar itself that were not created above become models too.
         rtejArray = ejbJarModel.getRtEjbJars();
         if(rtejArray != null)
         {
            RtEjbJarModel rtEjbJarModel;
            for (int k=0; k<rtejArray.length; k++)
            {
               try
               {
                  nm = rtejArray[k].getName();
                  if(nm.startsWith("file:"))
                     nm = nm.substring("file:".length());
                  if (mp.get(nm) == null)
                  {
                     rtEjbJarModel = new RtEjbJarModel(ejbJarModel, rtejArray[k]);
                     rtEjbJarModel.setName(rtJarName);
                     initRtEjbJarModel(rtEjbJarModel, map);

                     ejbJarModel.addChildModel(rtEjbJarModel);
                  }
               }
               catch (Exception ex){}
            }
         }
         ejbJarModel.setModified(false);
         return ejbJarModel;
      }
      else
         throw new Exception(CommonUtilities.getResourceString("error057"));
   }

   /**
    * Links each runtime bean and runtime message-driven entry to its EjbModel by bean name.
    * Entries with no matching bean are skipped without a report.
    */
   void initRtEjbJarModel(RtEjbJarModel rtEjbJarModel, HashMap map) throws Exception
   {
      RtEjbModel rtEjbModel;
      EjbModel ejbModel;

      RtEjb[] rtejbArray = rtEjbJarModel.getRtEjb();
      if (rtejbArray != null)
      {
         for (int j=0; j<rtejbArray.length; j++)
         {
            ejbModel = (EjbModel)map.get(rtejbArray[j].getEjbName());
            if (ejbModel != null)
            {
               rtEjbModel = new RtEjbModel(rtEjbJarModel, ejbModel, rtejbArray[j]);
               rtEjbJarModel.addChildModel(rtEjbModel);
               rtEjbModel.setModified(false);
            }
         }
      }

      RtMessageDriven[] rtmdArray = rtEjbJarModel.getRtMessageDriven();
      if (rtmdArray != null)
      {
         for (int j=0; j<rtmdArray.length; j++)
         {
            ejbModel = (EjbModel)map.get(rtmdArray[j].getEjbName());
            if (ejbModel != null)
            {
               rtEjbModel = new RtEjbModel(rtEjbJarModel, ejbModel, rtmdArray[j]);
               rtEjbJarModel.addChildModel(rtEjbModel);
               rtEjbModel.setModified(false);
            }
         }
      }
      rtEjbJarModel.setModified(false);
   }

   /**
    * Same flow as the EJB-jar loader, with type 5 in the clash check; it stages in the same .ejb
    * temporary folder.
    */
   ServiceJarModel loadServiceJarModelFromFile(ApplicationModel appModel,
         File srcFile, boolean doCheck, String ctxId,
         boolean srvLoadProcess) throws Exception
   {
      File tmpDir = ADTUtility.getDirectory(
            ADTUtility.GetTmpDirectory(), ".ejb");
      File srcDir = getSourceDirectory(srcFile, tmpDir);
      if (srcDir == null)
         throw new Exception(CommonUtilities.getResourceString("error058"));

      ServiceJarModel srvJarModel = null;
      String srvJarName = srcDir.getName();

      if (doCheck)
      {
         srvJarName = checkApplicationChild(appModel, srvJarName, 5);
         if (srvJarName == null)
         {
            FileUtility.DeleteDirectory(tmpDir);
            return null;
         }
      }
      File targetDir = ADTUtility.getDirectory(appModel.getWorkingDirectory(), srvJarName);

      if (!srcDir.equals(targetDir))
      {
         FileUtility.DeleteDirectory(targetDir);
         FileUtility.CopyDirContent(srcDir, targetDir, true, true);
      }
      FileUtility.DeleteDirectory(tmpDir);

      try
      {
         srvJarModel = loadServiceJarModelFromDir(appModel, targetDir, ctxId, srvLoadProcess);
         if (srvJarModel != null)
         {
            appModel.addChildModel(srvJarModel);
            srvJarModel.setParentModel(appModel);
         }
         else
            FileUtility.RemoveDirectory(targetDir, false, true);
         return srvJarModel;
      }
      catch (Exception ex)
      {
         FileUtility.RemoveDirectory(targetDir, false, true);
         throw ex;
      }
   }

   /**
    * Does not attach the model to the application; callers do that.
    */
   public WebAppModel getNewWebApplicationModel(ApplicationModel appModel,
         String webAppName)
   {
      WebAppModel webAppModel = new WebAppModel(appModel);
      webAppModel.setDisplayName(webAppName);
      return webAppModel;
   }

   /**
    * Same flow as the other file loaders, staging in a .war temporary folder and using type 32 in
    * the clash check.
    */
   public WebAppModel loadWebAppModelFromFile(ApplicationModel appModel, File srcFile,
         Web web, boolean doCheck, String ctxId,
         boolean srvLoadProcess) throws Exception
   {
      File tmpDir = ADTUtility.getDirectory(
            ADTUtility.GetTmpDirectory(), ".war");
      File srcDir = getSourceDirectory(srcFile, tmpDir);
      if (srcDir == null)
         throw new Exception(CommonUtilities.getResourceString("error065"));

      WebAppModel webAppModel = null;
      String webAppName = srcDir.getName();
      boolean doReplace = false;
      if (doCheck)
      {
         String oldName = webAppName;
         webAppName = checkApplicationChild(appModel, webAppName, 32);
         if (webAppName == null)
         {
            FileUtility.DeleteDirectory(tmpDir);
            return null;
         }
         // A rename is detected ignoring case, so shop renamed to Shop is not a rename, while shop
         // renamed to shop2 is.
         doReplace = (!oldName.equalsIgnoreCase(webAppName));
      }
      File targetDir = ADTUtility.getDirectory(appModel.getWorkingDirectory(), webAppName);

      if (!srcDir.equals(targetDir))
      {
         FileUtility.DeleteDirectory(targetDir);
         FileUtility.CopyDirContent(srcDir, targetDir, true, true);
      }
      FileUtility.DeleteDirectory(tmpDir);

      try
      {
         webAppModel = loadWebAppModelFromDir(appModel, targetDir, web, ctxId, srvLoadProcess);
         if (webAppModel != null)
         {
            appModel.addChildModel(webAppModel);
            webAppModel.setParentModel(appModel);

            // A renamed web application gets a matching URI, so shop2 gets shop2.war.
            if (doReplace)
            {
               webAppModel.setWebUri(webAppName + ".war");
               webAppModel.setDisplayName(webAppName);
            }
         }
         else
            FileUtility.RemoveDirectory(targetDir, false, true);
         return webAppModel;
      }
      catch (Exception ex)
      {
         FileUtility.RemoveDirectory(targetDir, false, true);
         throw ex;
      }
   }

   /**
    * Builds a WebAppModel from an unpacked web directory; WEB.XML is required and a parse failure
    * becomes an Exception. Runtime wars come from the application's enterprise-application
    * entries, or from a JONAS-WEB.XML descriptor when there are none. The working directory of
    * aModel is read without a null check, so aModel must be given.
    */
   public WebAppModel loadWebAppModelFromDir(ApplicationModel aModel,
         File wrkDir, Web web, String ctxId, boolean srvLoadProcess) throws Exception
   {
      if((wrkDir == null) || (!wrkDir.exists()) || (wrkDir.isFile()))
         throw new Exception(CommonUtilities.getResourceString("error065"));

      WebAppModel webAppModel = new WebAppModel();
      webAppModel.setWorkingDirectory(wrkDir);

      File file = ADTUtility.findWebFile(wrkDir, "WEB.XML");
      if(file != null)
      {
         webAppModel.setWebFile(file);

         try
         {
            WebApp wa = (WebApp)FileUtility.ReadFromXml(file);
            webAppModel.setWebApp(wa);
         }
         catch (Exception ex)
         {
            String reason =
               CommonUtilities.getResourceString("error066") + ex.getMessage();
            throw new Exception(reason);
         }

         String name = wrkDir.getName();
         if(webAppModel.getDisplayName() == null)
            webAppModel.setDisplayName(name);

         ArrayList fileList = null;
         if (srvLoadProcess)
         {
            file = ADTUtility.findWebFile(wrkDir, "war-content.properties");
            fileList = buildFileListFromContentFile(file, wrkDir);
         }
         if (UIFactory.isEmptyList(fileList))
            fileList = listDir(webAppModel, wrkDir);
         if(fileList != null)
            webAppModel.setWebAppContent(fileList);

         // Class-path entries are resolved against WEB-INF, not the web directory itself.
         File webDir = new File(wrkDir, "WEB-INF");

         fileList = null;
         if (srvLoadProcess)
         {
            file = ADTUtility.findWebFile(wrkDir, "war-classes.properties");
            fileList = buildFileListFromContentFile(file, webDir);
         }
         if (UIFactory.isEmptyList(fileList))
            fileList = listClasses(webAppModel, wrkDir);
         // The classes, lib and cgi directories of WEB-INF are added to the class list whenever
         // the list lacks them.
         File dir = ADTUtility.getDirectory(webDir, "classes");
         if (!fileList.contains(dir))
            fileList.add(dir);

         dir = ADTUtility.getDirectory(webDir, "lib");
         if (!fileList.contains(dir))
            fileList.add(dir);

         dir = ADTUtility.getDirectory(webDir, "cgi");
         if (!fileList.contains(dir))
            fileList.add(dir);

         webAppModel.setWebAppClassList(fileList);
         webAppModel.setWeb(web);

         ArrayList eaList = null;
         if (aModel != null)
            eaList = aModel.getEnterpriseApplicationsList();

         String appDirName =  aModel.getWorkingDirectory().getName();
         String warDirName = webAppModel.getWorkingDirectory().getName();
         // For application directory shop and war directory store this is apps/shop/store; it is
         // used only by the JOnAS branch.
         String rtWarName = "apps/" + appDirName + "/" + warDirName;

         if (!UIFactory.isEmptyList(eaList))
         {
            RtWar[] rtWarArray = null;
            for (int i=0; i<eaList.size(); i++)
            {
               EAModel eaModel = (EAModel)eaList.get(i);
               rtWarArray = eaModel.getEnterpriseApplication().getRtWar();
               if (rtWarArray != null)
               {
                  for (int k=0; k<rtWarArray.length; k++)
                  {
                     try
                     {
                        String nm = rtWarArray[k].getName();
                        String[] tk = UIFactory.tokenize(nm, "/");
                        String str = tk[tk.length-1];
                        // A runtime war matches by the last segment of its name. Its name is
                        // rebuilt from the web URI without a .war suffix, so store.war under shop
                        // gives apps/shop/store; if the URI cannot be read, the runtime war keeps
                        // its own name.
                        if (str.equals(name))
                        {
                           RtWarModel rtWarModel = new RtWarModel(webAppModel, rtWarArray[k]);
                           try
                           {
                              String uri = webAppModel.getWebUri();
                              if (uri.toUpperCase().endsWith(".WAR"))
                                 uri = uri.substring(0, uri.length()-4);
                              rtWarModel.setName("apps/" + appDirName + "/" + uri);
                           }
                           catch (Exception ex) {}
                           webAppModel.addChildModel(rtWarModel);
                           rtWarModel.setModified(false);
                        }
                     }
                     catch (Exception ex){ex.printStackTrace();}
                  }
               }
            }
         }
         else
         {
            // With no enterprise-application entries, a JOnAS web descriptor is turned into a
            // runtime war with EJB references and the module's context root.
            File jonasFile = ADTUtility.findWebFile(wrkDir, "JONAS-WEB.XML");
            if(jonasFile != null)
            {
               JonasWebApp jwa = null;
               try
               {
                  jwa = (JonasWebApp)FileUtility.ReadFromXml(jonasFile);
               }
               catch (Exception e)
               {
                  e.printStackTrace();
               }
               if (jwa != null)
               {
                  ArrayList ejbList = new ArrayList();
                  // Candidate beans are the type 8 models in the application whose bean type is
                  // not 2.
                  ArrayList list = ADTUtility.getObjectModelList(aModel, 8, true);
                  for (int j=0; j<list.size(); j++)
                  {
                     EjbModel obj = (EjbModel)list.get(j);
                     if (obj.getEjbType() != 2)
                        ejbList.add(obj);
                  }

                  RtWeb rtWeb = new RtWeb();

                  JonasEjbRef[] jer = jwa.getJonasEjbRef();
                  if ( (jer != null) && (jer.length > 0) )
                  {
                     ArrayList ejbRefList = new ArrayList();
                     EjbModel em = null;
                     int idx;
                     String nm, enm;

                     RtEjbRef[] rer = new RtEjbRef[jer.length];
                     for (int i=0; i<jer.length; i++)
                     {
                        rer[i] = new RtEjbRef();
                        rer[i].setEjbRefName(jer[i].getEjbRefName());
                        rer[i].setJndiName(jer[i].getJndiName());

                        em = null;
                        // The bean is matched by the last segment of the reference name, so
                        // ejb/Orders looks for a bean named Orders.
                        idx = jer[i].getEjbRefName().lastIndexOf("/");
                        if (idx > -1)
                           enm = jer[i].getEjbRefName().substring(idx+1);
                        else
                           enm = jer[i].getEjbRefName();

                        nm = jer[i].getEjbRefName();
                        if (!UIFactory.isEmptyString(nm))
                        {
                           for (int j=0; j<ejbList.size() && (em == null); j++)
                           {
                              EjbModel obj = (EjbModel)ejbList.get(j);
                              if (enm.equals(obj.getEjbName()))
                                 em = obj;
                           }

                           if (em != null)
                           {
                              EjbRef ejbRef = new EjbRef();
                              ejbRef.setEjbRefName(nm);
                              // Bean type 0 maps to the first reference type and every other type
                              // to the second; home and remote interfaces come from the bean.
                              if (em.getEjbType() == 0)
                                 ejbRef.setEjbRefType(EjbRef.types[0]);
                              else
                                 ejbRef.setEjbRefType(EjbRef.types[1]);
                              ejbRef.setHome(em.getHome());
                              ejbRef.setRemote(em.getRemote());
                              ejbRefList.add(ejbRef);
                           }
                        }
                     }

                     rtWeb.setRtEjbRef(rer);
                     if (ejbRefList.size() > 0)
                     {
                        // Only matched references are added to the standard descriptor. The new
                        // ones come first, followed by the references the web application already
                        // had.
                        EjbRef[] refs = webAppModel.getEjbRef();
                        if (refs != null)
                        {
                           for (int i=0; i<refs.length; i++)
                              ejbRefList.add(refs[i]);
                        }
                        refs = (EjbRef[])ejbRefList.toArray(new EjbRef[ejbRefList.size()]);
                        webAppModel.setEjbRef(refs);
                     }
                  }

                  RtWar rtWar = new RtWar();
                  rtWar.setRtWeb(rtWeb);
                  rtWar.setName(rtWarName);
                  // The context root is copied into a new String object.
                  if (web.getContextRoot() != null)
                     rtWar.setContextRoot(new String(web.getContextRoot()));

                  RtWarModel rtWarModel = new RtWarModel(webAppModel, rtWar);
                  webAppModel.addChildModel(rtWarModel);
                  rtWarModel.setModified(false);
               }
               webAppModel.setIs3rdParty(true);
            }
         }
         webAppModel.setModified(false);
         return webAppModel;
      }
      else
         throw new Exception(CommonUtilities.getResourceString("error067"));
   }

   /**
    * Builds a ServiceJarModel from an unpacked directory; SERVICE-JAR.XML is required. Services
    * become children keyed by service name, and runtime service jars matched by directory name get
    * runtime service children linked to those services.
    */
   public ServiceJarModel loadServiceJarModelFromDir(ApplicationModel aModel, File wrkDir,
         String ctxId, boolean srvLoadProcess) throws Exception
   {
      ServiceJarModel srvJarModel = new ServiceJarModel();

      /**
       * search for service-jar.xml file
       */
      File file = ADTUtility.findMetaFile(wrkDir, "SERVICE-JAR.XML");
      if(file != null)
      {
         srvJarModel.setServiceJarFile(file);

         try
         {
            ServiceJar ejbJar = (ServiceJar)FileUtility.ReadFromXml(file);
            srvJarModel.setServiceJar(ejbJar);
            srvJarModel.setServiceJarFile(file);
            srvJarModel.setWorkingDirectory(wrkDir);
         }
         catch (IOException ex)
         {
            String reason =
               CommonUtilities.getResourceString("error059")
                     + ex.getMessage();
            throw new Exception(reason);
         }

         String name = wrkDir.getName();
         if(srvJarModel.getDisplayName() == null)
            srvJarModel.setDisplayName(name);

         ArrayList fileList = null;
         if (srvLoadProcess)
         {
            file = ADTUtility.findMetaFile(wrkDir, "service-jar-content.properties");
            fileList = buildFileListFromContentFile(file, wrkDir);
         }
         if (UIFactory.isEmptyList(fileList))
            fileList = listDir(srvJarModel, wrkDir);
         if(fileList != null)
            srvJarModel.setServiceJarContent(fileList);

         // Services with the same name overwrite one another here, so runtime entries link to the
         // last one read.
         HashMap map = new HashMap();
         Service[] srv = srvJarModel.getService();
         if(srv != null)
         {
            for(int k=0; k<srv.length; k++)
            {
               ServiceModel srvModel = new ServiceModel(srv[k], srvJarModel);
               srvJarModel.addChildModel(srvModel);
               srvModel.setModified(false);
               map.put(srvModel.getServiceName(), srvModel);
            }
         }

         ArrayList eaList = null;
         if (aModel != null)
            eaList = aModel.getEnterpriseApplicationsList();

         String appDirName =  aModel.getWorkingDirectory().getName();
         String jarDirName = srvJarModel.getWorkingDirectory().getName();
         String rtJarName = "apps/" + appDirName + "/" + jarDirName;

         if (aModel != null && eaList != null)
         {
            RtServiceJar[] rtejArray = null;
            for (int i=0; i<eaList.size(); i++)
            {
               EAModel eaModel = (EAModel)eaList.get(i);
               rtejArray = eaModel.getEnterpriseApplication().getRtServiceJar();
               if (rtejArray != null)
               {
                  for (int k=0; k<rtejArray.length; k++)
                  {
                     try
                     {
                        String nm = rtejArray[k].getName();
                        String[] tk = UIFactory.tokenize(nm, "/");
                        String str = tk[tk.length-1];
                        // A runtime service jar matches by the last segment of its name and is
                        // renamed to this jar's runtime path.
                        if (str.equals(name))
                        {
                           boolean found = false;
                           nm = rtejArray[k].getName();
                           for (int n=0; n<srvJarModel.getChildrenModel().size() && !found; n++)
                           {
                              ObjectModel obj;
                              if ( ( (obj = (ObjectModel)srvJarModel.getChildrenModel().get(n) )
                                       instanceof RtServiceJarModel) &&
                                      ((RtServiceJarModel)obj).getName().equals(nm))
                                 found = true;
                           }

                           if (!found)
                           {
                              RtServiceJarModel rtServiceJarModel = new RtServiceJarModel(srvJarModel,
                                   rtejArray[k]);
                              rtServiceJarModel.setName(rtJarName);
                              if (rtServiceJarModel.getDisplayName() == null)
                                 rtServiceJarModel.setDisplayName(name);
                              srvJarModel.addChildModel(rtServiceJarModel);
                              RtService[] rtserviceArray = rtServiceJarModel.getRtService();
                              if (rtserviceArray != null)
                              {
                                 for (int j=0; j<rtserviceArray.length; j++)
                                 {
                                    // Runtime services with no matching service are skipped.
                                    ServiceModel srvModel = (ServiceModel)map.get(
                                          rtserviceArray[j].getServiceName());
                                    if (srvModel != null)
                                    {
                                       RtServiceModel rtServiceModel =  new RtServiceModel(
                                             rtServiceJarModel, srvModel, rtserviceArray[j]);
                                       rtServiceJarModel.addChildModel(rtServiceModel);
                                       rtServiceModel.setModified(false);
                                    }
                                 }
                              }
                              rtServiceJarModel.setModified(false);
                           }
                        }
                     }
                     catch (Exception ex){}
                  }
               }
            }
         }
         srvJarModel.setModified(false);
         return srvJarModel;
      }
      else
         throw new Exception(CommonUtilities.getResourceString("error060"));
   }

   public ConnectorModel getNewConnectorModel(ObjectModel model, String rarName)
   {
      // Only type 1, 2 and 14 parents are accepted; any other type returns null.
      if ( model != null &&
           ( model.getType() != 2  &&
             model.getType() != 1 &&
             model.getType() != 14) )
         return null;

      // A type 14 parent is replaced by its linked server model, so the connector belongs to the
      // ServerModel.
      if (model.getType() == 14)
         model = ((ADTServerModel)model).getLinkedServerModel();

      ConnectorModel cModel = new ConnectorModel(model);
      cModel.setDisplayName(rarName);
      return cModel;
   }

   /**
    * Loads a standalone connector with no parent and no clash check. It is not attached anywhere,
    * and an empty name falls back to the display name.
    */
   public ConnectorModel loadConnectorModelFromFile(File srcFile) throws Exception
   {
      File tmpDir = ADTUtility.getDirectory(
            ADTUtility.GetTmpDirectory(), ".connector");
      File srcDir = getSourceDirectory(srcFile, tmpDir);
      if (srcDir == null)
         throw new Exception(CommonUtilities.getResourceString("error061"));

      ConnectorModel cModel = loadConnectorModelFromDir(srcDir, null, false);
      if (cModel != null && UIFactory.isEmptyString(cModel.getName()))
         cModel.setName(cModel.getDisplayName());
      return cModel;
   }

   /**
    * Same flow as the other file loaders, but the target directory depends on the parent type, and
    * a clash rename renames both the display name and the name.
    */
   public ConnectorModel loadConnectorModelFromFile(ObjectModel parentModel,
         File srcFile, boolean doCheck, String ctxId,
         boolean srvLoadProcess) throws Exception
   {
      File tmpDir = ADTUtility.getDirectory(
            ADTUtility.GetTmpDirectory(), ".connector");
      File srcDir = getSourceDirectory(srcFile, tmpDir);
      if (srcDir == null)
         throw new Exception(CommonUtilities.getResourceString("error061"));

      boolean nameChanged = false;
      ConnectorModel cModel = null;
      String rarName = srcDir.getName();

      if (doCheck)
      {
         rarName = checkConnector(parentModel, rarName);
         if (rarName == null)
         {
            FileUtility.DeleteDirectory(tmpDir);
            return null;
         }
         // nameChanged records whether the clash check picked a name other than the unpacked
         // directory's.
         nameChanged = (!rarName.equals(srcDir.getName()));
      }

      File targetDir = null;
      // A type 2 parent is an application, so the connector goes into its working directory. Type
      // 1 and 14 parents put it into their server's connector directory.
      if (parentModel.getType() == 2)
         targetDir = ADTUtility.getDirectory(
               ((ApplicationModel)parentModel).getWorkingDirectory(), rarName);
      else if ( (parentModel.getType() == 1) ||
                (parentModel.getType() == 14)
              )
      {
         String serverName = CommonUtilities.getParentServer(parentModel).getAdtName();
         targetDir = ADTUtility.getDirectory(
               ADTUtility.GetConnectorDirectory(serverName), rarName);
      }

      if (!srcDir.equals(targetDir))
      {
         FileUtility.DeleteDirectory(targetDir);
         FileUtility.CopyDirContent(srcDir, targetDir, true, true);
      }
      FileUtility.DeleteDirectory(tmpDir);

      try
      {
         cModel = loadConnectorModelFromDir(targetDir, ctxId, srvLoadProcess);
         if (cModel != null)
         {
            // A renamed connector takes the target directory's name for both names; an unrenamed
            // one falls back to its display name only when it has no name.
            if (nameChanged)// change rar name and rar display name
            {
               cModel.setDisplayName(targetDir.getName());
               cModel.setName(targetDir.getName());
            }
            else if (UIFactory.isEmptyString(cModel.getName()))
               cModel.setName(cModel.getDisplayName());
            parentModel.addChildModel(cModel);
            cModel.setParentModel(parentModel);
         }
         else
            FileUtility.RemoveDirectory(targetDir, false, true);
         return cModel;
      }
      catch (Exception ex)
      {
         FileUtility.RemoveDirectory(targetDir, false, true);
         throw ex;
      }
   }

   public static ConnectionFactoryModel getNewConnectionFactoryModel(
         ConnectorModel connModel, String cfName)
   {
      ConnectionFactoryModel cfModel = new ConnectionFactoryModel(connModel);
      // A null name becomes empty; display name and JNDI name start out identical.
      if (cfName == null)
         cfName = "";
      cfModel.setDisplayName(cfName);
      cfModel.setJndiName(cfName);
      return cfModel;
   }

   /**
    * Builds a ConnectorModel from an unpacked resource adapter directory; RA.XML is required, and
    * each kind of read failure gets its own message. One ConnectionFactoryModel is created for
    * each runtime connector, and a JOnAS descriptor supplies one when none is declared.
    */
   public static ConnectorModel loadConnectorModelFromDir(File srcDir,
         String ctxId, boolean srvLoadProcess) throws Exception
   {
      if((srcDir == null) || (!srcDir.exists()) || (srcDir.isFile()))
         throw new Exception(CommonUtilities.getResourceString("error061"));

      ConnectorModel cModel = new ConnectorModel();
      cModel.setConnectorWrkDirectory(srcDir);

      File file = ADTUtility.findMetaFile(srcDir, "RA.XML");
      if(file == null)
         throw new Exception(CommonUtilities.getResourceString("error063"));
      cModel.setRaFile(file);

      try
      {
         Connector conn = (Connector)FileUtility.ReadFromXml(file);
         cModel.setConnector(conn);
      }
      catch (IOException ex)
      {
         throw new Exception(CommonUtilities.getResourceString("error062"));
      }
      catch (ClassCastException ex)
      {
         throw new Exception(CommonUtilities.getResourceString("error064"));
      }
      catch (Throwable th)
      {
         throw new Exception("Exception while loading Resource Adapter", th);
      }

      // Display name and name both default to the directory name when empty.
      if(UIFactory.isEmptyString(cModel.getDisplayName()))
         cModel.setDisplayName(srcDir.getName());
      if (UIFactory.isEmptyString(cModel.getName()))
         cModel.setName(srcDir.getName());

      file = ADTUtility.findMetaFile(srcDir, "ZENVIZO-RA.XML");
      if(file != null)
         cModel.setZenvizoRaFile(file);

      // Repository jars are unpacked first, so the content listing below sees their files.
      loadConnectionFactories(cModel, ctxId, srvLoadProcess);

      RtConnector jonasRtConn = null;
      // The JOnAS descriptor is consulted only when no runtime connector is declared; a present
      // descriptor always marks the connector third-party.
      if (cModel.getRtConnectors() == null ||
            cModel.getRtConnectors().length == 0)
      {
         File jonasFile = ADTUtility.findMetaFile(cModel.getConnectorWrkDirectory(), "JONAS-RA.XML");
         if(jonasFile != null)
         {
            JonasResource jra = null;
            try
            {
               jra = (JonasResource)FileUtility.ReadFromXml(jonasFile);
               if (jra.getResRefName().startsWith("java:/"))
                  jra.setResRefName(jra.getResRefName().substring("java:/".length()));
            }
            catch (Exception e){e.printStackTrace();}

            if (jra != null && !UIFactory.isEmptyString(jra.getJndiname()))
            {
               try
               {
                  int idx;
                  RtConnector[] rtCon;
                  RtConnector[] newRtCon;
                  String nm;

                  // The new runtime connector is named by the last segment of the JNDI name, so
                  // eis/MyRA gives MyRA. It is appended after any existing connectors.
                  idx = jra.getJndiname().lastIndexOf("/");
                  if (idx > -1)
                     nm = jra.getJndiname().substring(idx+1);
                  else
                     nm = jra.getJndiname();

                  rtCon = cModel.getRtConnectors();
                  if (rtCon != null)
                  {
                     idx = rtCon.length;
                     newRtCon = new RtConnector[rtCon.length + 1];
                     for (int i=0; i<rtCon.length; i++)
                        newRtCon[i] = rtCon[i];
                  }
                  else
                  {
                     idx = 0;
                     newRtCon = new RtConnector[1];
                  }

                  jonasRtConn = new RtConnector();
                  jonasRtConn.setJndiName(jra.getJndiname());
                  jonasRtConn.setName(nm);
                  newRtCon[idx] = jonasRtConn;
                  cModel.setRtConnectors(newRtCon);
               }
               catch (Exception exx){}
            }
            cModel.setIs3rdParty(true);
         }
      }

      try
      {
         cModel.setRarContent(RarUtility.listDir(cModel, srcDir));
      }
      catch (Exception ex){}

      try
      {
         // Failures while updating the configuration properties are printed and the load
         // continues.
         RarUtility.updateAbstractRarModel(cModel, RarUtility.getConfigPropertiesModel(cModel));
      }
      catch (Exception ex){ex.printStackTrace();}

      if (cModel.getRtConnectors() != null)
      {
         RtConnector[] rtConnArray = cModel.getRtConnectors();
         ConfigProperty[] cp = cModel.getConfigProperty();

         for (int k=0; k<rtConnArray.length; k++)
         {
            ConnectionFactoryModel cfModel = new ConnectionFactoryModel
               (cModel, rtConnArray[k]);

            // Only the JOnAS-derived factory receives the connector-level configuration
            // properties; factories from the descriptor keep their own.
            if (jonasRtConn != null && cp != null)
            {
               if (rtConnArray[k].equals(jonasRtConn))
               {
                  for (int i=0; i<cp.length; i++)
                     cfModel.setConfigProperty(cp[i].getConfigPropertyName(),
                           cp[i].getConfigPropertyValue(), cp[i].getConfigPropertyType());
               }
            }
            cModel.addChildModel(cfModel);
            cfModel.setModified(false);
         }
      }
      cModel.setModified(false);
      return cModel;
   }

   /**
    * Unpacks each jar in the connector directory whose base name equals some runtime connector's
    * repository property, then deletes the jar. Returns at once when there are no runtime
    * connectors.
    */
   static void loadConnectionFactories(ConnectorModel cModel,
         String ctxId, boolean srvLoadProcess) throws Exception
   {
      RtConnector[] rtConn = cModel.getRtConnectors();
      if (rtConn == null)
         return;

      File connWrkDir = cModel.getConnectorWrkDirectory();
      File[] files = connWrkDir.listFiles();

      for (int i=0; i<files.length; i++)
      {
         File file = files[i];
         if (file.isFile() && file.getName().toUpperCase().endsWith(".JAR"))
         {
            int idx = file.getName().lastIndexOf('.');
            String val = file.getName().substring(0, idx);
            File targetDir = null;
            for (int k=0; k<rtConn.length; k++)
            {
               // The first runtime connector naming this jar as its repository decides; the loop
               // stops there.
               if (val.equals(rtConn[k].getConfigPropertyValue("repository")))
               {
                  boolean createDir = false;

                  FileInputStream fis = new FileInputStream(file);
                  ZipInputStream zin = new ZipInputStream(fis);
                  try
                  {
                     ZipEntry entry;
                     String nm;
                     // META-INF entries are skipped. If the first other entry does not start with
                     // the jar's base name, the jar is unpacked into a subdirectory of that name;
                     // otherwise its entries already carry the prefix and it is unpacked into the
                     // connector directory. For repo1.jar, a/B.class goes to repo1/a/B.class,
                     // while repo1/a/B.class stays as is.
                     if ( (entry = zin.getNextEntry()) != null)
                     {
                        nm = entry.getName().toUpperCase();
                        while ( (nm != null) && nm.startsWith("META-INF"))
                        {
                           if ( (entry = zin.getNextEntry()) != null)
                              nm = entry.getName().toUpperCase();
                           else
                              nm = null;
                        }

                        if (nm != null)
                        {
                           if  (!entry.getName().startsWith(val))
                              createDir = true;
                        }
                     }
                     zin.close();
                  }
                  catch (Exception x)
                  {
                     if (zin != null)
                        zin.close();
                     try{fis.close();}catch (Exception e){}
                     // A read error closes both streams and is rethrown, aborting the connector
                     // load.
                     throw x;
                  }
                  try{fis.close();}catch (Exception e){}

                  // A jar with only META-INF entries, or none at all, is unpacked into the
                  // connector directory itself.
                  if (createDir)
                     targetDir = new File(connWrkDir, val);
                  else
                     targetDir = connWrkDir;
                  break;
               }
            }

            if (targetDir != null)
            {
               try
               {
                  ADTUtility.ExplodeZip(file, targetDir);
                  FileUtility.DeleteFile(file, false);
               }
               catch (Exception ex){ex.printStackTrace();}
            }
         }
      }
   }

   /**
    * Returns a directory holding the source: the source itself when it is a directory, otherwise
    * the archive unpacked under tmpDir. Returns null for a missing source, a file that is not an
    * archive, or a failed unpack.
    */
   public File getSourceDirectory(File srcFile, File tmpDir) throws Exception
   {
      if ( (srcFile == null) || !srcFile.exists() )
         return null;

      File srcDir = null;
      if  (srcFile.isDirectory())
         srcDir = srcFile;
      else
      {
         // Without a staging directory a unique temporary one is used; either way it is emptied
         // before unpacking.
         if (tmpDir == null)
            tmpDir = ADTUtility.GetTmpUniqueDir();
         FileUtility.DeleteDirectory(tmpDir);

         // A known archive extension, checked ignoring case, is removed from the name while its
         // case is kept, so Orders.EAR unpacks into Orders.
         String tmp = srcFile.getName().toUpperCase();
         String nm;
         if (tmp.endsWith(".RAR") || tmp.endsWith(".JAR") ||
               tmp.endsWith(".ZIP") || tmp.endsWith(".EAR") ||
               tmp.endsWith(".WAR"))
         {
            int idx = srcFile.getName().lastIndexOf('.');
            nm = srcFile.getName().substring(0, idx);
         }
         else
            nm = srcFile.getName();

         File dir = ADTUtility.getDirectory(tmpDir, nm);
         srcDir = this.explodeArchive(srcFile, dir);
      }

      if ( (srcDir != null) && (srcDir.exists()) && (!srcDir.isFile()))
         return srcDir;
      return null;
   }

   File explodeArchive(File srcFile, File targetDir) throws Exception
   {
      return explodeArchive(srcFile, targetDir, false);
   }

   /**
    * Unpacks srcFile into targetDir and returns that directory, or null when the file is not an
    * archive. A null target becomes a directory in the temporary folder named after the file
    * without its archive extension.
    */
   File explodeArchive(File srcFile, File targetDir, boolean trace) throws Exception
   {
      JBFile jbf = new JBFile(srcFile);
      if (!jbf.isArchive())
         return null;

      if(targetDir == null)
      {
         String tmp = jbf.getName().toUpperCase();
         String nm;
         if (tmp.endsWith(".RAR") || tmp.endsWith(".JAR") ||
               tmp.endsWith(".ZIP") || tmp.endsWith(".EAR") ||
               tmp.endsWith(".WAR"))
         {
            int idx = jbf.getName().lastIndexOf('.');
            nm = jbf.getName().substring(0, idx);
         }
         else
            nm = jbf.getName();
         targetDir = ADTUtility.getDirectory(ADTUtility.GetTmpDirectory(), nm);
      }

      ADTUtility.ExplodeZip(srcFile, targetDir, trace);
      return targetDir;
   }

   /**
    * Resolves name inside dir and throws IOException when the canonical result falls outside dir,
    * so a name such as ../x.ear is refused.
    */
   private static File getFileInDirectory(File dir, String name) throws IOException
   {
      File file = new File(dir, name);
      String base = dir.getCanonicalPath();
      // The trailing separator stops a sibling with a longer name from passing: /tmp/a/ is not a
      // prefix of /tmp/ab/x, while /tmp/a alone would be.
      if (!base.endsWith(File.separator))
         base += File.separator;
      if (!file.getCanonicalPath().startsWith(base))
         throw new IOException("Invalid file name: " + name);
      return file;
   }

   /**
    * Returns null for a null or missing file and for any read error, so callers only check for
    * null.
    */
   static Object getObjectFromFile(File xmlFile)
   {
      Object obj = null;
      if(xmlFile != null && xmlFile.exists())
      {
         try
         {
           obj = FileUtility.ReadFromXml(xmlFile);
         }
         catch(Exception ex){}
      }
      return obj;
   }

   /******************* Inner classes ***************/

   class DeleteThread extends Thread
   {
      /**
       * Exactly one of model and file is set, depending on the constructor used.
       */
      ObjectModel model;
      File file;

      DeleteThread(ObjectModel md)
      {
         this.model = md;
      }

      DeleteThread(File f)
      {
         this.file = f;
      }

      /**
       * invokeAndWait throws if it is called on the Swing event thread, so on that thread the
       * deletion runs directly. Either way the caller waits until the deletion is done.
       */
      public void run()
      {
         // A model is deleted through the shared deleter, a file directly and a directory
         // recursively; failures are swallowed.
         Runnable runnable = new Runnable()
         {
            public void run()
            {
               if (model != null)
               {
                  try
                  {
                     commonUtil.getDeleter().doDeleteObject(model, true, false, true);
                  }
                  catch (Exception ex){}
               }
               else if (file != null && file.exists())
               {
                  try
                  {
                     if (file.isFile())
                        FileUtility.DeleteFile(file, false);
                     else
                        FileUtility.RemoveDirectory(file, false, true);
                  }
                  catch (Exception ex){}
               }
            }
         };

         try
         {
            if (SwingUtilities.isEventDispatchThread())
               runnable.run();
            else
               SwingUtilities.invokeAndWait(runnable);
         }
         catch (Exception ex){}
      }
   }

   /**
    * Same as the next overload with isProcess false.
    */
   public String checkApplication(ServerModel targetModel, String appName)
   {
      return checkApplication(targetModel, appName, false);
   }

   /**
    * Same as the full overload with isCreateNewVersionAction false.
    */
   public String checkApplication(ServerModel targetModel, String appName, boolean isProcess)
   {
      return checkApplication(targetModel, appName, isProcess, false);
   }

   /**
    * Returns a free application name on the server, or null when the user cancels or a replacement
    * fails. A clash asks whether to replace: 2 cancels, 1 deletes the existing application and
    * recreates its directory, and any other answer asks for a new name and checks again. A process
    * name also triggers a warning when another version of the same process exists.
    */
   public String checkApplication(ServerModel targetModel, String appName, boolean isProcess, boolean isCreateNewVersionAction)
   {
      String currentName = appName;

      ApplicationModel model = null;
      ArrayList appList = targetModel.getApplicationModelsList();

      if (appList != null)
      {
         File appsDir = ADTUtility.GetApplicationDirectory(targetModel.getAdtName());
         boolean found   = true;
         boolean replace = false;

         while (found)
         {
            // The clash is decided by working directory, not by display name.
            File wrkDir = new File(appsDir, currentName);
            found = false;
            replace = false;

            for (int i=0; i<appList.size() && !found && !replace; i++)
            {
               model = (ApplicationModel)appList.get(i);
               if ( model.getWorkingDirectory().equals(wrkDir) )
               {
                  int ret = ADTUtility.confirmReplace(commonUtil.getParent(),
                     targetModel, model, wrkDir.getName());
                  if (ret == 2)
                     return null;
                  else if (ret == 1)
                  {
                     // The old directory is recreated right after the delete; if it cannot be, the
                     // replacement is reported as failed and null returned.
                     try
                     {
                        commonUtil.getDeleter().doDeleteObject(model, true, false, true);
                        if (!wrkDir.mkdir())
                           throw new Exception(UIFactory.ParamString
                              (CommonUtilities.getResourceString("error054"),
                               wrkDir.getName()));
                        replace = true;
                     }
                     catch (Exception ee)
                     {
                        UIFactory.showError(commonUtil.getParent(), ee.getMessage(), ee);
                        return null;
                     }
                  }
                  else
                  {
                     found   = true;
                     String mess  = UIFactory.ParamString(
                           CommonUtilities.getResourceString("label120"),
                           currentName, targetModel.getAdtName());
                     String title = CommonUtilities.getResourceString("title036");
                     String cn = currentName;
                     int version = 0;
                     // A trailing _N on a process name is read as a version, so Order_003 proposes
                     // a new name based on Order and version 3. A suffix that is not a number
                     // means no version.
                     if (isProcess)
                     {
                        int index = currentName.lastIndexOf("_");
                        if (index >= 0)
                        {
                           try
                           {
                              version = Integer.parseInt(currentName.substring(index+1));
                              if (version >= 0)
                              {
                                 cn = currentName.substring(0, index);
                              }
                           }
                           catch(Exception e)
                           {
                              // Ignore
                              // this is not a version
                           }
                        }
                     }
                     if (version > 0)
                     {
                        currentName = ADTUtility.getNewNameWithVersion(commonUtil.getParent(),
                              cn, version, mess, null, title, JBTextField.JAVA_FIELD, "_");
                     }
                     else
                     {
                        currentName = ADTUtility.getNewName(commonUtil.getParent(), currentName,
                              mess, null, title, JBTextField.JAVA_FIELD, "_");
                     }
                     if (currentName == null)
                        return null;
                  }
               }
            }
         }
         // After a name is settled, a new process that is not a new-version action is compared by
         // base name with every application, so Order_002 clashes with an existing Order_001. The
         // dialog shows version 1 when the name has no version, and any answer but continue
         // cancels.
         if (isProcess && !isCreateNewVersionAction)
         {
            int version = 0;
            int index = currentName.lastIndexOf("_");
            if (index >= 0)
            {
               try
               {
                  version = Integer.parseInt(currentName.substring(index+1));
               }
               catch(Exception e)
               {
                  // Ignore
                  // this is not a version
               }
            }
            String cn1 = currentName;
            if (version > 0)
            {
               cn1 = currentName.substring(0, index);
            }
            File wrkDir = new File(appsDir, cn1);

            for (int i = 0; i < appList.size(); i++)
            {
               model = (ApplicationModel)appList.get(i);
               File dir = model.getWorkingDirectory();
               String cn = dir.getName();
               int i1 = cn.lastIndexOf("_");
               int version2 = 0;
               if (i1 >= 0)
               {
                  try
                  {
                     version2 = Integer.parseInt(cn.substring(i1+1));
                  }
                  catch(Exception e)
                  {
                     // Ignore
                     // this is not a version
                  }
               }
               // The existing application's version suffix is removed before comparing, so
               // Order_001 and Order compare equal.
               if (version2 > 0)
               {
                  cn = cn.substring(0, i1);
                  dir = new File(dir.getParentFile(), cn);
               }
               if (dir.equals(wrkDir))
               {
                  String[] messages =
                  {
                     UIFactory.ParamString(CommonUtilities.getResourceString("label188"), cn),
                     UIFactory.ParamString(CommonUtilities.getResourceString("label189"), Integer.toString((version==0 ? 1 : version))),
                     CommonUtilities.getResourceString("label190"),
                     " ",
                     CommonUtilities.getResourceString("label191")
                  };
                  String[] btns =
                  {
                     UIFactory.getResourceString("UIFactory.continue"), UIFactory.getResourceString("UIFactory.labelCancel")
                  };
                  int ret = UIFactory.YesNoCancelDialogSimple(commonUtil.getParent(),
                     messages, btns, 0);
                  if (ret != 0)
                     return null;
               }
            }
         }
      }
      return currentName;
   }

   /**
    * Returns a free child name inside the application, or null on cancel. A clash with a child of
    * the same type asks whether to replace: 2 cancels, 1 deletes and recreates the directory, and
    * another answer renames. A clash with a different type shows a warning and always asks for a
    * new name. The loop repeats until no clash or a replacement is done.
    */
   public String checkApplicationChild(ApplicationModel appModel, String cName, int type)
   {
      String currentName = cName;
      ObjectModel model = null;
      File appDir = appModel.getWorkingDirectory();
      boolean replace = false;
      do
      {
         File wrkDir = new File(appDir, currentName);
         // isNewChildValid returns the clashing child, or null when the name is free.
         model  = appModel.isNewChildValid(currentName, type, wrkDir);
         if (model != null)
         {
            int ret = 0;
            if (model.getType() == type)// confirm replace
            {
               ret = ADTUtility.confirmReplace(
                     commonUtil.getParent(), appModel, model, wrkDir.getName());

               if (ret == 2)
                  return null;
               else if (ret == 1)
               {
                  try
                  {
                     commonUtil.getDeleter().doDeleteObject(model, true, false, true);
                     if (!wrkDir.mkdir())// if directory deletion doesn't work
                        throw new Exception(UIFactory.ParamString
                              (CommonUtilities.getResourceString("error054"),
                               wrkDir.getName()));
                     replace = true;
                  }
                  catch (Exception ee)
                  {
                     UIFactory.showError(commonUtil.getParent(), ee.getMessage(), ee);
                     return null;
                  }
               }
            }
            else
            {
               JBApplication.showWarning(commonUtil.getParent(),
                        UIFactory.ParamString(CommonUtilities.getResourceString("error068"),
                              wrkDir.getName(), appModel.getAdtName()));
            }

            if (ret == 0)// display the naming dialog
            {
               String mess = UIFactory.ParamString(
                     CommonUtilities.getResourceString("error068"),
                     wrkDir.getName(), appModel.getAdtName());

               String title = CommonUtilities.getResourceString("title036");
               currentName = ADTUtility.getNewName(commonUtil.getParent(),
                  currentName, mess, title);
               if (currentName == null)
                  return null;
            }
         }
      }
      while (model != null && !replace);

      return currentName;
   }

   /**
    * Dispatches by parent type: 2 checks inside the application with type 3, 14 is redirected to
    * its linked server model, and 1 checks the server's connectors. Any other type returns null.
    */
   String checkConnector(ObjectModel targetModel, String rarName)
   {
      if (targetModel.getType() == 2)
         return checkApplicationChild((ApplicationModel)targetModel, rarName, 3);
      else if (targetModel.getType() == 14)
         return checkConnector(((ADTServerModel)targetModel).getLinkedServerModel(), rarName);
      else if (targetModel.getType() == 1)
         return checkConnector((ServerModel)targetModel, rarName);
      else
         return null;
   }

   /**
    * Same clash loop as checkApplication, comparing connector working directories under the
    * server's connector directory.
    */
   String checkConnector(ServerModel targetModel, String rarName)
   {
      String currentName = rarName;
      ConnectorModel model = null;
      ArrayList connList   = targetModel.getConnectorModelsList();

      if (connList != null)
      {
         File connDir = ADTUtility.GetConnectorDirectory(targetModel.getAdtName());
         boolean found   = true;
         boolean replace = false;

         while (found)
         {
            found   = false;
            replace = false;
            for (int i=0; i<connList.size() && !found && !replace; i++)
            {
               File wrkDir = new File(connDir, currentName);
               model = (ConnectorModel)connList.get(i);

               if(model.getConnectorWrkDirectory().equals(wrkDir))
               {
                  // confirm replace
                  int ret = ADTUtility.confirmReplace(commonUtil.getParent(),
                     targetModel, model, wrkDir.getName());

                  if (ret == 2)
                     return null;
                  else if (ret == 1)
                  {
                     try
                     {
                        commonUtil.getDeleter().doDeleteObject(model, true, false, true);
                        if (!wrkDir.mkdir())// if directory deletion doesn't work
                           throw new Exception(UIFactory.ParamString
                              (CommonUtilities.getResourceString("error054"),
                               wrkDir.getName()));
                        replace = true;
                     }
                     catch (Exception ee)
                     {
                        UIFactory.showError(commonUtil.getParent(), ee.getMessage(), ee);
                        return null;
                     }
                  }
                  else
                  {
                     found   = true;

                     String mess = UIFactory.ParamString(
                           CommonUtilities.getResourceString("label122"),
                           currentName, targetModel.getAdtName());

                     String title = CommonUtilities.getResourceString("title036");
                     currentName = ADTUtility.getNewName(commonUtil.getParent(),
                        currentName, mess, title);
                     if (currentName == null)
                        return null;
                  }
               }
            }
         }
      }
      return currentName;
   }

   /**
    * Each overload only builds the message; the dialog and the return codes come from the String
    * overload.
    */
   public static int confirmReplaceDownload(Component comp, JdbcSource src)
   {
      String mess =
         UIFactory.ParamString(CommonUtilities.getResourceString("label146"), src.getJndiName());
      return confirmReplaceDownload(comp, mess);
   }

   public static int confirmReplaceDownload(Component comp, Jms jms)
   {
      String mess =
         UIFactory.ParamString(CommonUtilities.getResourceString("label147"), jms.getName());
      return confirmReplaceDownload(comp, mess);
   }

   public static int confirmReplaceDownload(Component comp, ServiceResource srvRes)
   {
      String mess =
         UIFactory.ParamString(CommonUtilities.getResourceString("label148"), srvRes.getName());
      return confirmReplaceDownload(comp, mess);
   }

   public static int confirmReplaceDownload(Component comp, DeployedObject obj)
   {
      String mess = "";
      String nm = obj.getName();
      // Types at index 0 and 1 name the object. Indexes 3 and 5, and 4 and 6, show its path
      // instead. Any other type gets an empty message line.
      if (obj.getType().equals(DeployedObject.supportedTypes[0]))
         mess = UIFactory.ParamString(CommonUtilities.getResourceString("label097"), nm);
      else if (obj.getType().equals(DeployedObject.supportedTypes[1]))
         mess = UIFactory.ParamString(CommonUtilities.getResourceString("label099"), nm);
      else if (obj.getType().equals(DeployedObject.supportedTypes[3]) ||
               obj.getType().equals(DeployedObject.supportedTypes[5]))
         mess = UIFactory.ParamString(CommonUtilities.getResourceString("label161"), obj.getPath());
      else if (obj.getType().equals(DeployedObject.supportedTypes[4]) ||
               obj.getType().equals(DeployedObject.supportedTypes[6]))
         mess = UIFactory.ParamString(CommonUtilities.getResourceString("label162"), obj.getPath());
      return confirmReplaceDownload(comp, mess);
   }

   /**
    * Shows a two-button warning with a tick box. Callers read 0 and 2 as replace and 1 and 3 as
    * keep, with 2 and 3 also meaning apply to every later clash.
    */
   public static int confirmReplaceDownload(Component comp, String mess)
   {
      Object[] message = new Object[4];
      message[0] = mess;
      message[1] = CommonUtilities.getResourceString("label143");
      message[2] = " ";

      JCheckBox cb = UIFactory.CreateCheckBox(CommonUtilities.getResourceString("label144"));
      message[3] = cb;

      String[] buttons = { CommonUtilities.getResourceString("label049"),
                           CommonUtilities.getResourceString("label145")
                         };

      // Returns the pressed button index, 0 or 1, or -1 when the dialog is closed.
      int ret = JOptionPane.showOptionDialog(comp, message,
            CommonUtilities.getResourceString("warning"),
            JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
            null, buttons, buttons[0]);

      // Ticking the box adds 2. A closed dialog with the box ticked therefore gives 1, which
      // callers read as keep.
      if (cb.isSelected())
         ret+=2;
      return ret;
   }

   /**
    * Same as the next overload with no base directory, so relative entries are dropped.
    */
   public static ArrayList buildFileListFromContentFile(File contentFile)
   {
      return buildFileListFromContentFile(contentFile, null);
   }

   /**
    * Reads file paths from the values of a properties file, ignoring its keys, and expands system
    * properties in each. Absolute paths are kept when they exist; relative ones are resolved
    * against baseDir and kept when they exist. Returns null for a missing file or a read error.
    * The order follows the Properties enumeration, not the file.
    */
   public static ArrayList buildFileListFromContentFile(File contentFile, File baseDir)
   {
      ArrayList fileList = null;
      if( (contentFile != null) && (contentFile.exists()) )
      {
         Properties prop = new Properties();
         FileInputStream fis = null;

         try
         {
            fis = new FileInputStream(contentFile);
            prop.load(fis);
            try
            {
               fis.close();
            }catch (IOException ex){}

            fileList = new ArrayList();
            JBFile jbf;
            String path;
            for(Enumeration en=prop.elements(); en.hasMoreElements();)
            {
               String str = (String)en.nextElement();
               path = StringUtility.parseSystemProperty(str);
               jbf = new JBFile(path);
               if (jbf.isAbsolute())
               {
                  if(jbf.exists())
                     fileList.add(jbf);
               }
               else
               {
                  if (baseDir != null)
                  {
                     jbf = new JBFile(baseDir, jbf.getPath());
                     if(jbf.exists())
                        fileList.add(jbf);
                  }
               }
            }
         }
         catch (IOException ex)
         {
            fileList = null;
         }
         finally
         {
            if (fis != null)
            {
               try
               {
                  fis.close();
               }catch (IOException ex){}
            }
         }
      }
      return fileList;
   }

   /**
    * Lists dir recursively, each entry followed by its subtree. Returns null when dir is not a
    * directory.
    */
   static ArrayList listDir(File dir)
   {
      ArrayList fileList = new ArrayList();

      if(dir.exists() && dir.isDirectory())
      {
         File[] files = dir.listFiles();

         for(int i=0; i<files.length; i++)
         {
            File item = files[i];
            JBFile jbf = new JBFile(item.getAbsolutePath());
            fileList.add(jbf);

            if(item.isDirectory())
            {
               ArrayList lst = listDir(item);
               if((lst != null) && (lst.size() > 0))
                  fileList.addAll(lst);
            }
         }
         return fileList;
      }
      return null;
   }

   /**
    * Lists only the classes directory, recursively, and the archives lying directly in lib. Both
    * directory entries are added even when the directory is missing. Returns null when dir is not
    * a directory.
    */
   static ArrayList listDir(ApplicationModel appModel, File dir)
   {
      if (dir.exists() && dir.isDirectory())
      {
         ArrayList fileList = new ArrayList();
         File classDir = new File(dir, "classes");
         ArrayList lst = listDir(classDir);
         fileList.add(new JBFile(classDir));
         if (!UIFactory.isEmptyList(lst))
            fileList.addAll(lst);

         lst = new ArrayList();
         File libDir = new File(dir, "lib");
         if (libDir.exists() && libDir.isDirectory())
         {
            File[] files = libDir.listFiles();
            JBFile jbf;
            for(int i=0; i<files.length; i++)
            {
               File item = files[i];
               jbf = new JBFile(item.getAbsolutePath());
               try
               {
                  // Entries whose archive check throws are skipped.
                  if (jbf.isArchive())
                     lst.add(jbf);
               }
               catch (Exception ex){}
            }
         }
         fileList.add(new JBFile(libDir));
         if (!UIFactory.isEmptyList(lst))
            fileList.addAll(lst);

         return fileList;
      }
      return null;
   }

   /**
    * Lists a jar's directory recursively. The top-level META-INF directory itself is left out, and
    * the standard descriptors and content file directly inside it are left out too. Other files in
    * META-INF, such as an extra properties file, are listed, as are its subdirectories.
    */
   static ArrayList listDir(JarModel jarModel, File dir)
   {
      ArrayList fileList = new ArrayList();

      if(dir.exists() && dir.isDirectory())
      {
         File[] files = dir.listFiles();
         File metaDir = new File(jarModel.getWorkingDirectory(), "META-INF");

         for(int i=0; i<files.length; i++)
         {
            File item = files[i];
            JBFile jbf = new JBFile(item.getAbsolutePath());
            File parent = item.getParentFile();

            if(item.isDirectory())
            {
               // META-INF is compared with the jar's top level throughout the recursion, so a
               // nested META-INF further down is listed normally.
               if (!item.equals(metaDir) || !parent.equals(jarModel.getWorkingDirectory()))
                  fileList.add(jbf);

               ArrayList lst = listDir(jarModel, item);
               if((lst != null) && (lst.size() > 0))
                  fileList.addAll(lst);
            }
            else
            {
               File grandpa = parent.getParentFile();
               if (parent.equals(metaDir) && grandpa.equals(jarModel.getWorkingDirectory()))
               {
                  if (   !jbf.getName().toUpperCase().equals("EJB-JAR.XML")              &&
                         !jbf.getName().toUpperCase().equals("ZENVIZO-EJB-JAR.XML")       &&
                         !jbf.getName().toUpperCase().equals("SERVICE-JAR.XML")          &&
                         !jbf.getName().toUpperCase().equals("MANIFEST.MF")              &&
                         !jbf.getName().toUpperCase().equals("WEBLOGIC-EJB-JAR.XML")     &&
                         !jbf.getName().toUpperCase().equals("ORION-EJB-JAR.XML")        &&
                         !jbf.getName().toUpperCase().equals("ENTITYDESCR.XML")          &&
                         !jbf.getName().toUpperCase().equals("WEBSERVICES.XML")          &&
                         !jbf.getName().toUpperCase().equals("GENERATE.XML")             &&
                         !jbf.getName().toLowerCase().equals("ejb-jar-content.properties") )
                  {
                     fileList.add(jbf);
                  }
               }
               else
                  fileList.add(jbf);
            }
         }
         return fileList;
      }
      return null;
   }

   /**
    * Lists a web directory recursively but leaves out the top-level WEB-INF and META-INF
    * directories together with their contents. Returns null when dir is not a directory.
    */
   static ArrayList listDir(WebAppModel webAppModel, File dir)
   {
      ArrayList fileList = new ArrayList();
      if(dir.exists() && dir.isDirectory())
      {
         File[] files = dir.listFiles();
         File webDir = new File(webAppModel.getWorkingDirectory(), "WEB-INF");
         File metaDir = new File(webAppModel.getWorkingDirectory(), "META-INF");
         if (files != null)
         {
            for(int i=0; i<files.length; i++)
            {
               File item = files[i];
               JBFile jbf = new JBFile(item.getAbsolutePath());

               if(item.isDirectory())
               {
                  if (!item.equals(webDir) && !item.equals(metaDir))
                  {
                     fileList.add(jbf);
                     ArrayList lst = listDir(webAppModel, item);
                     if((lst != null) && (lst.size() > 0))
                        fileList.addAll(lst);
                  }
               }
               else
                  fileList.add(jbf);
            }
         }
         return fileList;
      }
      return null;
   }

   /**
    * Lists WEB-INF/classes recursively, then the plain files directly in WEB-INF/lib and
    * WEB-INF/cgi, each preceded by its directory entry. A missing directory is simply left out.
    */
   static ArrayList listClasses(WebAppModel webAppModel, File dir)
   {
      ArrayList fileList = new ArrayList();
      if(dir.exists() && dir.isDirectory())
      {
         File[] files = null;
         File webDir = new File(webAppModel.getWorkingDirectory(), "WEB-INF");

         File classDir = new File(webDir, "classes");
         if (classDir.exists())
         {
            fileList.add(new JBFile(classDir));
            files = classDir.listFiles();
            for(int i=0; i<files.length; i++)
            {
               File item = files[i];
               JBFile jbf = new JBFile(item.getAbsolutePath());

               if(item.isDirectory())
               {
                  fileList.add(jbf);
                  ArrayList lst = listDir(webAppModel, item);
                  if((lst != null) && (lst.size() > 0))
                     fileList.addAll(lst);
               }
               else
                  fileList.add(jbf);
            }
         }

         File libDir = new File(webDir, "lib");
         if (libDir.exists())
         {
            fileList.add(new JBFile(libDir));
            files = libDir.listFiles();
            for(int i=0; i<files.length; i++)
            {
               File item = files[i];
               JBFile jbf = new JBFile(item.getAbsolutePath());

               if(!item.isDirectory())
                  fileList.add(jbf);
            }
         }

         File cgiDir = new File(webDir, "cgi");
         if (cgiDir.exists())
         {
            fileList.add(new JBFile(cgiDir));
            files = cgiDir.listFiles();
            for(int i=0; i<files.length; i++)
            {
               File item = files[i];
               JBFile jbf = new JBFile(item.getAbsolutePath());

               if(!item.isDirectory())
                  fileList.add(jbf);
            }
         }

         return fileList;
      }
      return null;
   }

   /**
    * Collects the type 21 runtime EJB models of every application on the server whose bean is an
    * endpoint.
    */
   ArrayList getEndPointList(ServerModel sModel)
   {
      ArrayList appList = sModel.getApplicationModelsList();
      ArrayList list = new ArrayList();

      for (int i=0; i<appList.size(); i++)
      {
         ApplicationModel aModel = (ApplicationModel)appList.get(i);
         ArrayList lst = ADTUtility.getObjectModelList(aModel, 21, true);

         for (int j=0; j<lst.size(); j++)
         {
            if (((RtEjbModel)lst.get(j)).getEjbModel().isEndPoint())
               list.add((RtEjbModel)lst.get(j));
         }
      }
      return list;
   }

   /**
    * Searches the connectors of a server (type 1) or of an application (type 2) for the first
    * factory with this JNDI name. Only connectors with an inbound resource adapter are searched.
    * Returns null for an empty name, another model type, or no match.
    */
   ConnectionFactoryModel getCFByJndiName(ObjectModel model, String jndiName)
   {
      if (UIFactory.isEmptyString(jndiName))
         return null;

      ArrayList cList = null;
      if (model.getType() == 1)
         cList = ((ServerModel)model).getConnectorModelsList();
      else if (model.getType() == 2)
         cList = ADTUtility.getObjectModelList(model, 3, false);

      if (cList == null)
         return null;

      ConnectorModel cModel;
      ConnectionFactoryModel cfm;
      for (int i=0; i<cList.size(); i++)
      {
         cModel = (ConnectorModel)cList.get(i);
         if (cModel.hasInboundResourceadapter())
         {
            for (int j=0; j<cModel.getChildrenModel().size(); j++)
            {
               cfm = (ConnectionFactoryModel)cModel.getChildrenModel().get(j);
               if (jndiName.equals(cfm.getJndiName()))
                  return cfm;
            }
         }
      }
      return null;
   }

   public void setInboundResourceAdapterReferences(ADTServerModel asModel)
   {
      ServerModel sModel = asModel.getLinkedServerModel();
      // Links each endpoint bean to the factory named by its resource adapter, looking in the
      // server first and then in the application three parent levels above the runtime bean.
      ArrayList rtList = this.getEndPointList(sModel);

      for (int i=0; i<rtList.size(); i++)
      {
         RtEjbModel rtej = (RtEjbModel)rtList.get(i);
         ConnectionFactoryModel cfm = getCFByJndiName(sModel, rtej.getResourceAdapter());
         if (cfm == null)// try the parent application
            cfm = getCFByJndiName(rtej.getParentModel().getParentModel().getParentModel(),
                                  rtej.getResourceAdapter());
         if (cfm != null)
         {
            // The bean is linked to the factory's parent connector as well. Both models are then
            // marked unmodified, so the linking does not count as an edit.
            rtej.setRtIraModel(cfm);
            rtej.getEjbModel().setIraModel((ConnectorModel)cfm.getParentModel());

            rtej.setModified(false);
            rtej.getEjbModel().setModified(false);
         }
      }
   }
}
