/*
 * Builds new application, EJB jar, EJB, connector, connection factory and web application models
 * and attaches them to a parent model, either from template objects with no user input or through
 * wizard dialogs. The wizard paths share one pattern: build or fetch a model, show the dialog, and
 * on validation add the model to its parent, otherwise return null (the connector and connection
 * factory wizards also delete their directory on cancel). The template path runs
 * generateNewApplication, then generateNewEjbJar, which registers a runtime jar with the
 * enterprise application model and calls generateNewEjb. generateNewEjb draws the EJB through a
 * lazily created CanvasGenerator, adds runtime references and method permissions, compiles and
 * saves. CommonUtilities supplies the loader, saver, frame and owner used throughout.
 */
package zenvizo.adt.common;

import java.io.File;
import java.util.ArrayList;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.CanvasGenerator;
import zenvizo.adt.NewResourceAdapterDialog;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.RtEjbJarModel;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.rar.RarUtility;
import zenvizo.adt.rar.RarWizardDialog;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.web.WebAppModel;
import zenvizo.adt.wizard.ApplicationWizardDialog;
import zenvizo.adt.wizard.EjbJarWizardDialog;
import zenvizo.adt.wizard.EjbWizardDialog;
import zenvizo.adt.wizard.WebAppWizardDialog;
import zenvizo.adt.wizard.newobject.ApplicationTemplate;
import zenvizo.adt.wizard.newobject.EjbJarTemplate;
import zenvizo.adt.wizard.newobject.EjbTemplate;
import zenvizo.adt.wizard.newobject.ObjectTemplate;
import zenvizo.adt.wizard.newobject.RarTemplate;
import zenvizo.server.deploy.EjbMethod;
import zenvizo.server.deploy.MethodPermission;
import zenvizo.server.deploy.runtime.RtEjbJar;
import zenvizo.server.deploy.runtime.RtEjbRef;
import zenvizo.server.deploy.runtime.RtResourceEnvRef;
import zenvizo.server.deploy.runtime.RtResourceRef;
import zenvizo.ui.JBFile;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.FileUtility;
import zenvizo.util.Utility;

/**
 * Holds no state of its own apart from the shared CommonUtilities and a CanvasGenerator that is
 * reused across every generateNewEjb call once created.
 */
public class CreateUtilities {
   
   /**
    * Source of the loader, saver, parent frame and owner; every method that touches the loader,
    * saver or a dialog dereferences it, so it must be set through the constructor.
    */
   private CommonUtilities commonUtil;
   /**
    * Stays null until the first generateNewEjb call creates it; later calls reuse the same
    * generator.
    */
   private CanvasGenerator canvasGen;
   
   public CreateUtilities(CommonUtilities util) {
      commonUtil = util;
   }

   /**
    * Template-driven creation with no dialogs. The enterprise application model is created before
    * the EJB jar so generateNewEjbJar can append its runtime jar to it; the connector is generated
    * only when the RAR template asks for a new one rather than an existing one. Returns null when
    * the loader cannot create the application.
    */
   public ApplicationModel generateNewApplication(ObjectModel parentModel, ObjectTemplate template) {
      ApplicationTemplate appTemplate = (ApplicationTemplate)template;
      ApplicationModel appModel = commonUtil.getLoader().createNewApplicationModel((ServerModel)parentModel, template.getName());
      if (appModel != null) {
         String currentName = appModel.getDisplayName();
         EAModel eam = null;
         try {
            // The enterprise application is named after the application's display name; if
            // creation fails, eam stays null and generateNewEjbJar falls back to the first
            // enterprise application already on the model.
            eam = createNewEnterpriseApplicationModel(appModel, currentName);
         } catch (Exception e) {
         }
         generateNewEjbJar(appModel, appTemplate.getEjbJarTemplate(), appTemplate.getRarTemplate(), eam);
         if (appTemplate.getRarTemplate() != null && appTemplate.getRarTemplate().getUseExistingConnector() == false) generateNewConnector(appModel, appTemplate.getRarTemplate());
         // Saves once more after the connector is added, since generateNewEjbJar saved before it
         // existed.
         commonUtil.getSaver().saveApplication(appModel);
      }
      return appModel;
   }

   public ApplicationModel createApplication(ServerModel sModel, String appName) {
      return applicationWizard(sModel, appName);
   }

   /**
    * Returns null when the dialog is cancelled or not validated; nothing is added to the server in
    * that case.
    */
   public ApplicationModel applicationWizard(ServerModel sModel, String appName) {
      ApplicationWizardDialog dlog = new ApplicationWizardDialog(commonUtil.getJFrame(), sModel, appName);
      dlog.setVisible(true);
      if (dlog.isValidated()) {
         ApplicationModel applModel = dlog.getApplicationModel();
         // The working directory sits under the server's application directory and is named after
         // the display name chosen in the dialog.
         File appDir = ADTUtility.getDirectory(ADTUtility.GetApplicationDirectory(sModel.getAdtName()), applModel.getDisplayName());
         applModel.setWorkingDirectory(appDir);
         // The application is linked to the server in both directions before the sub-wizards run,
         // because connectorWizard walks up to the parent server to find its directory.
         applModel.setParentModel(sModel);
         sModel.addChildModel(applModel);
         String applName = applModel.getAdtName();
         if (dlog.getAddEjbJar()) ejbJarWizard(applModel, null);
         // The connector is named after the application, for example application "Shop" gives
         // connector "ShopConn".
         if (dlog.getAddConnector()) connectorWizard(applModel, applName + "Conn");
         if (dlog.getAddWebApp()) webAppWizard(applModel, null);
         // The enterprise application takes the name chosen in the dialog.
         EAModel eaModel = new EAModel(applModel);
         eaModel.setApplicationName(applName);
         applModel.addChildModel(eaModel);
         return applModel;
      } else return null;
   }

   /**
    * Reads name, type and connection factory name from the template; an empty name or type gives
    * null here without any prompt, unlike createConnector.
    */
   public ConnectorModel generateNewConnector(ObjectModel parentModel, ObjectTemplate template) {
      String raName = ((RarTemplate)template).getName();
      String raType = ((RarTemplate)template).getRaType();
      String cfName = ((RarTemplate)template).getCFName();
      return generateNewConnector(parentModel, raName, raType, cfName);
   }

   /**
    * Returns the connector with at most one connection factory child, added only when cfName is
    * not empty.
    */
   public ConnectorModel generateNewConnector(ObjectModel parentModel, String raName, String raType, String cfName) {
      if (UIFactory.isEmptyString(raName) || UIFactory.isEmptyString(raType)) return null;
      ConnectorModel cModel = createConnector(parentModel, raName, raType);
      // if cModel is not null and cfName is not empty : we need to create a new ConnectionFactory
      if (cModel != null && !UIFactory.isEmptyString(cfName)) {
         ConnectionFactoryModel cfModel = LoadUtilities.getNewConnectionFactoryModel(cModel, cfName);
         cModel.addChildModel(cfModel);
      }
      return cModel;
   }

   /**
    * When the name or type is empty, a dialog asks for both; cancelling it or leaving the name
    * empty returns null.
    */
   public ConnectorModel createConnector(ObjectModel parentModel, String raName, String raType) {
      ConnectorModel cModel = null;
      if (UIFactory.isEmptyString(raName) || UIFactory.isEmptyString(raType)) {
         NewResourceAdapterDialog dlog = new NewResourceAdapterDialog(commonUtil.getJFrame(), ADT.getResourceString("title023"), parentModel, raName);
         dlog.setVisible(true);
         if (!dlog.isValidated()) return null;
         raName = dlog.getRaName();
         raType = dlog.getRaType();
         if (UIFactory.isEmptyString(raName)) return null;
      } 
      // "other" is matched in any case and opens the generic wizard. Every other type goes to
      // zenvizoConnector.
      if ("other".equalsIgnoreCase(raType)) 
         cModel = connectorWizard(parentModel, raName);
      else cModel = zenvizoConnector(parentModel, raName, raType);
      return cModel;
   }

   /**
    * Connectors are placed only under a parent of type 2, treated as an application, or of type 1
    * or 14; any other type returns null before a model or directory is used.
    */
   public ConnectorModel connectorWizard(ObjectModel parentModel, String rarName) {      
      if (parentModel == null) return null;
      ConnectorModel cModel = commonUtil.getLoader().getNewConnectorModel(parentModel, rarName);
      if (cModel == null) return null;
      String serverName = null;
      File connWrkDir = null;
      serverName = CommonUtilities.getParentServer(parentModel).getAdtName();
      // connectors of an application live in the application directory
      if (parentModel.getType() == 2) {
         // The application's own working directory name, not its display name, is used for the
         // path, so it matches the folder created by the application wizard.
         String appName = ((ApplicationModel)parentModel).getWorkingDirectory().getName();
         connWrkDir = ADTUtility.getDirectory(ADTUtility.GetApplicationDirectory(serverName), appName);
      } else if (parentModel.getType() == 1 || parentModel.getType() == 14) {
         connWrkDir = ADTUtility.GetConnectorDirectory(serverName);
      } else {
         return null;
      }
      // The connector gets its own subdirectory named rarName inside the chosen base directory.
      cModel.setConnectorWrkDirectory(ADTUtility.getDirectory(connWrkDir, rarName));
      // Set before the dialog so a cancelled wizard deletes the directory; the dialog may clear
      // the flag to keep it.
      cModel.setRemoveDirOnCancel(true);
      RarWizardDialog dlog = new RarWizardDialog(commonUtil.getJFrame(), commonUtil.getOwner(), cModel, new PrefsModel());
      dlog.setVisible(true);
      if (dlog.isValidated()) {
         // The model name is taken from the working directory name, which may differ from rarName
         // if the dialog changed the directory.
         cModel.setName(cModel.getConnectorWrkDirectory().getName());
         parentModel.addChildModel(cModel);
         commonUtil.getSaver().saveConnector(cModel);
         return cModel;
      } else {
         if (cModel.getRemoveDirOnCancel()) FileUtility.RemoveDirectory(cModel.getConnectorWrkDirectory());
         return null;
      }
   }

   /**
    * Builds a connector from one of five fixed descriptor types without a dialog; any other
    * raType, an unsupported parent type, a failed directory creation or a load error gives null.
    */
   public ConnectorModel zenvizoConnector(ObjectModel parentModel, String raName, String raType) {     
      ConnectorModel cModel = null;
      if (parentModel == null) return null;
      String serverName = null;
      File connWrkDir = null;
      serverName = CommonUtilities.getParentServer(parentModel).getAdtName();
      // connectors of an application live in the application directory
      if (parentModel.getType() == 2) {
         String appName = ((ApplicationModel)parentModel).getWorkingDirectory().getName();
         connWrkDir = ADTUtility.getDirectory(ADTUtility.GetApplicationDirectory(serverName), appName);
      } else if (parentModel.getType() == 1 || parentModel.getType() == 14) {
         connWrkDir = ADTUtility.GetConnectorDirectory(serverName);
      } else {
         return null;
      }  
      // Each accepted type maps to one descriptor file that is copied into a new connector
      // directory, for example "jbSocket" uses "ra-socket.xml".
      if ("jbTerminal".equals(raType) || "jbSocket".equals(raType) || "jbLU62".equals(raType) || "jbNative".equals(raType) || "jbObject".equals(raType)) {
         JBFile jbDir = null;
         if ("jbTerminal".equals(raType)) {
            jbDir = RarUtility.createJBConnectorDir(connWrkDir, raName, "ra-term.xml"); 
         } else if ("jbSocket".equals(raType)) {
            jbDir = RarUtility.createJBConnectorDir(connWrkDir, raName, "ra-socket.xml"); 
         } else if ("jbLU62".equals(raType)) {
            jbDir = RarUtility.createJBConnectorDir(connWrkDir, raName, "ra-lu62.xml"); 
         } else if ("jbNative".equals(raType)) {
            jbDir = RarUtility.createJBConnectorDir(connWrkDir, raName, "ra-native.xml"); 
         } else if ("jbObject".equals(raType)) {
            jbDir = RarUtility.createJBConnectorDir(connWrkDir, raName, "ra-object.xml");
         }
         if (jbDir != null) {
            try {
               // Loads the connector model back from the directory just created; on failure the
               // error is shown and null is returned.
               cModel = LoadUtilities.loadConnectorModelFromDir(jbDir, null, false);
            } catch (Exception ex) {
               cModel = null;
               UIFactory.ExceptionBox(commonUtil.getParent(), ADT.getResourceString("error"), ex.getMessage(), ex); 
            } if (cModel != null) {
               // The display name is forced to raName in place of whatever the loaded descriptor
               // holds.
               cModel.setDisplayName(raName);
               // The connector is added as a child of the original parent before the parent
               // variable may be replaced below.
               parentModel.addChildModel(cModel);
               if (parentModel.getType() == 2) {
                  cModel.setContainerAppName(parentModel.getAdtName());
                  cModel.setParentModel(parentModel);
               } else {
                  // For type 14 the parent link points to the linked server model, while the child
                  // entry stays on the original parent.
                  if (parentModel.getType() == 14) parentModel = ((ADTServerModel)parentModel).getLinkedServerModel();
                  cModel.setParentModel(parentModel);
               }
            }
         }
      } 
      return cModel;
   }
   
   public EjbJarModel createEjbJar(ApplicationModel appModel, String ejbJarName) {
      return ejbJarWizard(appModel, ejbJarName);
   }

   /**
    * Gets a fresh EJB jar model from the loader and adds it to the application only if the dialog
    * validates; the null check on the application runs before the loader is called.
    */
   public EjbJarModel ejbJarWizard(ApplicationModel applModel, String ejbJarName) {
      if (applModel == null) return null;
      EjbJarModel ejbJarModel = commonUtil.getLoader().getNewEjbJarModel(applModel, ejbJarName);
      EjbJarWizardDialog dlog = new EjbJarWizardDialog(commonUtil.getJFrame(), ejbJarModel, ejbJarName); 
      dlog.setVisible(true);
      if (dlog.isValidated()) {
         applModel.addChildModel(ejbJarModel);
         return ejbJarModel;
      } else return null;
   }

   /**
    * The parent must be an ApplicationModel and the template an EjbJarTemplate, as both are cast
    * without a check. Builds the jar, a runtime jar child, registers it with the enterprise
    * application, generates the first EJB and saves.
    */
   public EjbJarModel generateNewEjbJar(ObjectModel parentModel, ObjectTemplate template, RarTemplate rarTemplate, EAModel eam) {
      ApplicationModel appModel = (ApplicationModel)parentModel;
      EjbJarModel ejbJarModel = commonUtil.getLoader().createNewEjbJarModel(appModel, template.getName());
      ejbJarModel.setEjbJarContent(EjbJarModel.parseContent(ejbJarModel));
      RtEjbJarModel rtejm = new RtEjbJarModel(ejbJarModel);
      // The runtime jar name joins the application's working directory name and the template name,
      // for example directory "Shop" and template "Orders" give "apps/Shop/Orders".
      String rtJarName = "apps/" + appModel.getWorkingDirectory().getName() + "/" + template.getName();
      rtejm.setName(rtJarName);
      rtejm.setDisplayName(template.getName());
      ejbJarModel.addChildModel(rtejm);
      if (eam == null) {
         ArrayList lst = appModel.getEnterpriseApplicationsList();
         if (lst != null && lst.size() > 0) eam = (EAModel)lst.get(0);
      }
      // The runtime jar array is copied into one a slot longer and the new entry goes last, for
      // example two existing entries give a three-entry array with the new one at index 2; a null
      // array gives a one-entry array.
      if (eam != null) {
         RtEjbJar[] array = eam.getRtEjbJar();
         RtEjbJar[] nArray = null;
         int len = 0;
         if (array == null) {
            len = 0;
            nArray = new RtEjbJar[1];
         } else {
            len = array.length;
            nArray = new RtEjbJar[len+1];
            for (int k=0 ; k < len ; k++) nArray[k] = array[k];
         }
         nArray[len] = rtejm.getRtEjbJar();
         eam.setRtEjbJar(nArray);
      }
      // The runtime jar model is passed on so generateNewEjb does not have to search for it among
      // the jar's children.
      generateNewEjb(ejbJarModel, ((EjbJarTemplate)template).getEjbTemplate(), rarTemplate, rtejm);
      commonUtil.getSaver().saveApplication(appModel);
      return ejbJarModel;
   }

   public EjbModel createEjb(EjbJarModel ejbJarModel, String ejbName) {
      return ejbWizard(ejbJarModel, ejbName);
   }
   
   /**
    * Returns the model built by the dialog, added to the jar only when the dialog validates.
    */
   public EjbModel ejbWizard(EjbJarModel ejbJarModel, String ejbName) {
      if (ejbJarModel == null) return null; 
      EjbWizardDialog dlog = new EjbWizardDialog(commonUtil.getJFrame(), ejbJarModel, ejbName);
      dlog.setVisible(true);
      if (dlog.isValidated()) {
         EjbModel ejbModel = dlog.getEjbModel();
         ejbJarModel.addChildModel(ejbModel);
         return ejbModel;
      } else return null;
   }

   /**
    * The template must be an EjbTemplate, as it is cast without a check. Returns null when canvas
    * creation throws; in that case no runtime entry, permission or compile step is done.
    */
   public EjbModel generateNewEjb(EjbJarModel ejbJarModel, ObjectTemplate template, RarTemplate rarTemplate, RtEjbJarModel rtejm) {
      if (canvasGen == null) canvasGen = new CanvasGenerator(commonUtil);
      // A connection factory name on the RAR template switches the EJB template to use a
      // connection factory, which later adds the "eis/connector" resource reference.
      if (rarTemplate != null && !UIFactory.isEmptyString(rarTemplate.getCFName())) ((EjbTemplate)template).setUseConnectionFactory(true);
      EjbModel ejbModel = null;
      try {
         ejbModel = canvasGen.createEjbCanvas(ejbJarModel, (EjbTemplate)template);
      } catch (Exception ex) {
         Utility.PrintException(ex);
         UIFactory.AlertBox(commonUtil.getParent(), "Error", ex.getMessage());
      }
      if (ejbModel != null) {
         // When called without a runtime jar, the first RtEjbJarModel child of the jar is used; if
         // none exists no runtime EJB entry is created.
         if (rtejm == null) {   
            ArrayList lst = ejbJarModel.getChildrenModel();
            if (lst != null) for (int i=0 ; i < lst.size() && rtejm == null ; i++) if (lst.get(i) instanceof RtEjbJarModel) rtejm = (RtEjbJarModel)lst.get(i);            
         }
         if (rtejm != null) {
            RtEjbModel rte = new RtEjbModel(rtejm, ejbModel);
            rte.setEnvEntry(ejbModel.getEnvEntry());
            String[] protocols = {"jrmp"};
            rte.setProtocol(protocols);
            rte.setJndiName(template.getName());
            rte.setEjbName(template.getName());
            // One reference to the recognizer is always made, plus one per mapper output of type
            // "ejb"; for example two "ejb" outputs give three references, the recognizer at index
            // 0.
            if (((EjbTemplate)template).getUseDataEngine()) {
               int nb = 1;
               if (((EjbTemplate)template).getUseMapper() && ((EjbTemplate)template).getMapperName() != null && ((EjbTemplate)template).getMapperName().length > 0) {
                  // Output types and names are read by the position of each mapper name, so the
                  // three arrays are read in parallel.
                  for (int i=0 ; i < ((EjbTemplate)template).getMapperName().length ; i++) if ("ejb".equals(((EjbTemplate)template).getMapperOutputType()[i])) nb++;
               }
               RtEjbRef[] ref = new RtEjbRef[nb];
               int idx = 0;
               ref[idx] = new RtEjbRef();
               ref[idx].setEjbRefName("ejb/recognizer");
               ref[idx++].setJndiName("dataEngine/Recognizer");
               if (nb > 1) {
                  for (int i=0 ; i < ((EjbTemplate)template).getMapperName().length ; i++) {
                     if ("ejb".equals(((EjbTemplate)template).getMapperOutputType()[i])) {
                        ref[idx] = new RtEjbRef();
                        // The reference name is the output name after its first '#', for example
                        // "m#Orders" gives "ejb/Orders"; with no '#' the whole name is kept since
                        // indexOf returns -1.
                        ref[idx].setEjbRefName("ejb/" + ((EjbTemplate)template).getMapperOutputName()[i].substring(((EjbTemplate)template).getMapperOutputName()[i].indexOf('#')+1));
                        ref[idx++].setJndiName(((EjbTemplate)template).getMapperOutputName()[i].substring(((EjbTemplate)template).getMapperOutputName()[i].indexOf('#')+1));
                     }
                  }
               }
               rte.setRtEjbRef(ref);
            }
            int idx;
            RtResourceRef[] rtResRefs = null;
            int nbResRef = 0;
            // The resource reference array has one slot for the connection factory, if used, plus
            // one shared "jms/factory" slot when any mapper output is of type "jms".
            if (((EjbTemplate)template).getUseConnectionFactory()) nbResRef++;
            idx = 0;
            if (((EjbTemplate)template).getUseMapper() && ((EjbTemplate)template).getMapperName() != null && ((EjbTemplate)template).getMapperName().length > 0) {
               int nb = 0;
               for (int i=0 ; i < ((EjbTemplate)template).getMapperName().length; i++) if ("jms".equals(((EjbTemplate)template).getMapperOutputType()[i])) nb++;
               if (nb > 0) {                  
                  nbResRef++;
                  rtResRefs = new RtResourceRef[nbResRef];   
                  // The JMS factory takes index 0 and advances idx, so a connection factory
                  // reference added below lands at index 1; for example a connection factory and
                  // two JMS outputs give two resource references and two environment references.
                  rtResRefs[idx] = new RtResourceRef();
                  rtResRefs[idx].setResRefName("jms/factory");
                  rtResRefs[idx++].setJndiName("jms/fs-queue-fact");
                  RtResourceEnvRef[] rtResEnvRefs = new RtResourceEnvRef[nb];
                  int j = 0;
                  // Each JMS output gets an environment reference whose name and JNDI name are
                  // both the raw output name.
                  for (int i=0 ; i < ((EjbTemplate)template).getMapperOutputType().length ; i++) {
                     if ("jms".equals(((EjbTemplate)template).getMapperOutputType()[i])) {
                        rtResEnvRefs[j] = new RtResourceEnvRef();
                        rtResEnvRefs[j].setResourceEnvRefName(((EjbTemplate)template).getMapperOutputName()[i]);
                        rtResEnvRefs[j++].setJndiName(((EjbTemplate)template).getMapperOutputName()[i]);
                     }
                  }
                  rte.setRtResourceEnvRef(rtResEnvRefs);
               } 
            }
            if (((EjbTemplate)template).getUseConnectionFactory()) {
               // Reached with a null array only when there are no JMS outputs, so idx is still 0
               // and the single slot is filled.
               if (rtResRefs == null) rtResRefs = new RtResourceRef[1];
               rtResRefs[idx] = new RtResourceRef();
               rtResRefs[idx].setResRefName("eis/connector");
               rtResRefs[idx].setJndiName(rarTemplate.getCFName());
            }
            if (rtResRefs != null) rte.setRtResourceRef(rtResRefs);
            // The trace name is the template name followed by "_?.xml", for example
            // "Orders_?.xml".
            rte.setTrace(template.getName() + "_?.xml");
            rtejm.addChildModel(rte);
         }          
         // Looks for existing wildcard "*" permissions on this EJB, one for each of the first two
         // entries of EjbMethod.mi; the outer loop stops once both are found.
         MethodPermission[] perms = ejbJarModel.getMethodPermission();
         boolean homeFound = false;
         boolean remoteFound = false;
         if (perms != null) {
            for (int i=0;i<perms.length && !(homeFound && remoteFound);i++) {
               EjbMethod[] methods = perms[i].getMethod();
               if (methods != null) {
                  for (int j=0;j<methods.length;j++) {
                     if (ejbModel.getEjbName().equals(methods[j].getEjbName()) && "*".equals(methods[j].getMethodName())) {
                        if (EjbMethod.mi[0].equals(methods[j].getMethodIntf()))      homeFound = true;
                        else if (EjbMethod.mi[1].equals(methods[j].getMethodIntf())) remoteFound = true;
                     }
                  }
               }
            } 
         }
         // Adds an unchecked wildcard permission for the entry at index 0 of EjbMethod.mi when the
         // scan found none.
         if (!homeFound) {
            MethodPermission mp = new MethodPermission();
            EjbMethod ejbMethod = new EjbMethod();
            ejbMethod.setEjbName(ejbModel.getEjbName());
            ejbMethod.setMethodName("*");
            ejbMethod.setMethodIntf(EjbMethod.mi[0]);
            EjbMethod[] methods = new EjbMethod[1];
            methods[0] = ejbMethod;
            mp.setMethod(methods);
            mp.setUnchecked("unchecked");
            ejbJarModel.addMethodPermission(mp);
         } 
         // Same as above for the entry at index 1, so at most two permissions are added per call.
         if (!remoteFound) {
            MethodPermission mp = new MethodPermission();
            EjbMethod ejbMethod = new EjbMethod();
            ejbMethod.setEjbName(ejbModel.getEjbName());
            ejbMethod.setMethodName("*");
            ejbMethod.setMethodIntf(EjbMethod.mi[1]);
            EjbMethod[] methods = new EjbMethod[1];
            methods[0] = ejbMethod;
            mp.setMethod(methods);
            mp.setUnchecked("unchecked");
            ejbJarModel.addMethodPermission(mp);
         }
         try {
            // Compiles whatever file list the canvas generator reports; a failure is only printed,
            // and the EJB is still added and saved.
            canvasGen.compileFiles(canvasGen.getFileList(), ejbJarModel); 
         } catch (Exception ex) {  
            Utility.PrintException(ex);
         }
         ejbJarModel.addChildModel(ejbModel);
         // The jar's parent is cast to ApplicationModel for saving, so the jar must sit directly
         // under an application.
         commonUtil.getSaver().saveApplication((ApplicationModel)ejbJarModel.getParentModel());
      }
      return ejbModel;
   }

   /**
    * Creates the enterprise application model and adds it to the application at once; returns null
    * for a null application.
    */
   public EAModel createNewEnterpriseApplicationModel(ApplicationModel applModel, String eaName) {
      if (applModel == null) return null;
      EAModel eaModel = new EAModel(applModel);
      eaModel.setApplicationName(eaName);
      applModel.addChildModel(eaModel);
      return eaModel;
   }

   /**
    * Builds a web application model with the given display name but does not add it to the
    * application.
    */
   public WebAppModel getNewWebApplicationModel(ApplicationModel appModel, String webAppName) {
      WebAppModel webAppModel = new WebAppModel(appModel);
      webAppModel.setDisplayName(webAppName);
      return webAppModel;
   }

   public WebAppModel createWebApplication(ApplicationModel applModel, String webAppName) {
      return webAppWizard(applModel, webAppName);
   }
   
   /**
    * Adds the web application to the application only when the dialog validates.
    */
   public WebAppModel webAppWizard(ApplicationModel applModel, String webAppName) {
      if (applModel == null) return null; 
      WebAppModel webAppModel = getNewWebApplicationModel(applModel, webAppName);
      webAppModel.setDisplayName(webAppName);
      WebAppWizardDialog dlog = new WebAppWizardDialog(commonUtil.getJFrame(), webAppModel);
      dlog.setVisible(true);
      if (dlog.isValidated()) {
         applModel.addChildModel(webAppModel);
         return webAppModel;
      } else return null;
   }

   /**
    * The new connection factory is added to the connector and the connector is marked modified
    * only on validation; on cancel its data directory is removed while the flag stays set.
    */
   public ConnectionFactoryModel connectionFactoryWizard(ConnectorModel connModel, String cfName) {
      if (connModel == null) return null;
      ConnectionFactoryModel cfModel = LoadUtilities.getNewConnectionFactoryModel(connModel, cfName);          
      if (cfModel == null) return null; 
      cfModel.setRemoveDirOnCancel(true);
      RarWizardDialog dlog = new RarWizardDialog(commonUtil.getJFrame(), commonUtil.getOwner(), cfModel, new PrefsModel());
      dlog.setVisible(true);
      if (dlog.isValidated()) {
         connModel.addChildModel(cfModel);
         connModel.setModified(true);
         return cfModel;
      } else {
         if (cfModel.getRemoveDirOnCancel()) FileUtility.RemoveDirectory(cfModel.getDataDirectory());
         return null;
      }
   }

}
