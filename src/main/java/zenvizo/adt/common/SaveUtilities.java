/*
 * Writes the deployment tool's in-memory models back to disk as XML descriptors and properties
 * files, and clears the models' modified flags after their files are written. saveServer writes
 * server.xml (and cluster.xml) first and only then modules.xml, jeefs.xml, resources.xml and the
 * principals files. saveApplication writes the application descriptors, hands each child module to
 * saveConnector, saveEjbJar, saveWebApplication or saveServiceJar, and then collects
 * enterprise-application entries into zenvizo-ea.xml. The module save methods share
 * fillFileProperties to record a module's content files as paths relative to a base directory. The
 * saveContext methods separately record which servers, applications, connectors and data sources
 * exist, in files under the servers directory.
 */
package zenvizo.adt.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import zenvizo.adt.ADTContext;
import zenvizo.adt.ADTServer;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.RtEjbJarModel;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.ejb.RtServiceJarModel;
import zenvizo.adt.ejb.RtServiceModel;
import zenvizo.adt.ejb.ServiceJarModel;
import zenvizo.adt.jeefs.JeefsModel;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.resources.ResourcesModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.users.PrincipalsModel;
import zenvizo.adt.web.RtWarModel;
import zenvizo.adt.web.WebAppModel;
import zenvizo.connector.manager.AbstractResourceSecurity;
import zenvizo.jms.server.conf.JmsServer;
import zenvizo.server.deploy.Application;
import zenvizo.server.deploy.AuthConstraint;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.Connector;
import zenvizo.server.deploy.EjbJar;
import zenvizo.server.deploy.ServiceJar;
import zenvizo.server.deploy.WebApp;
import zenvizo.server.deploy.WebResourceCollection;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.DeployedObject;
import zenvizo.server.deploy.runtime.EnterpriseApplication;
import zenvizo.server.deploy.runtime.JdbcResource;
import zenvizo.server.deploy.runtime.JdbcSource;
import zenvizo.server.deploy.runtime.JdbcXaResource;
import zenvizo.server.deploy.runtime.ZenvizoEa;
import zenvizo.server.deploy.runtime.ZenvizoEjbJar;
import zenvizo.server.deploy.runtime.ZenvizoRa;
import zenvizo.server.deploy.runtime.ZenvizoServer;
import zenvizo.server.deploy.runtime.Jms;
import zenvizo.server.deploy.runtime.Principals;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.server.deploy.runtime.RtConnector;
import zenvizo.server.deploy.runtime.RtEjbJar;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.FileExistsException;
import zenvizo.util.FileUtility;

/**
 * When a save method reports a failure through ADTUtility.showErrorSave, error003 marks a target
 * file that getFile did not provide, error004 a writer that returned null, and the exception
 * message a writer that threw. The method then returns false, so callers rely on the boolean and
 * need not show their own message. saveApplication additionally shows error016, error017, error032
 * or error033 when a child connector, ejb jar, web application or service jar fails.
 */
public class SaveUtilities {
  /**
   * Supplies the parent component for every error dialog and the ADT server list walked by
   * saveContext(); it is set once by the constructor.
   */
  private CommonUtilities    commonUtil;

  public SaveUtilities(CommonUtilities util) {
    commonUtil = util;
  }
  
  /**
   * Writes server.xml first and stops there if it fails. modules.xml, jeefs.xml, resources.xml and
   * the principals files are each attempted only while every earlier step has succeeded. The model
   * is marked unmodified only when all attempted steps succeed, so a partial save leaves it
   * flagged for another try.
   */
  public boolean saveServer(ServerModel model) {
    // server
    boolean b = saveZenvizoServer(model);
    if (b) {
      // modules
      b = saveModules(model);
    
      // jeefs
      if (b && model.getJeefsModel() != null) {
        b = saveJeefs(model.getJeefsModel());
      }
  
      // resources
      if (b && model.getResourcesModel() != null) {
        b = saveResources(model.getResourcesModel());
      }
  
      // principals
      if (b && model.getPrincipalsModels() != null) {
        HashMap map = model.getPrincipalsModels();
        Iterator iter = map.values().iterator();
        while (iter.hasNext()) {
          PrincipalsModel  pModel = (PrincipalsModel)iter.next();
          // Uses &= rather than && so each remaining principals model is still written after an
          // earlier one fails, while any single failure still makes the result false.
          b &= savePrincipals(pModel);
        }
      }
    }

    if (b) {
      model.setModified(false);
    }
    return b;
  }
  
  /**
   * Runs saveServer and, only if it succeeds, also saves the resources, every principals model,
   * every application and every connector of the server. Results and exceptions of these extra
   * saves are discarded, so the return value and the modified flag depend on saveServer alone. A
   * failing child is reported only through its own dialog and keeps its modified flag.
   */
  public boolean saveServerAll(ServerModel model) {
    boolean b = saveServer(model);

    if (b) {
      // resources
      if (model.getResourcesModel() != null) saveResources(model.getResourcesModel());

      // principals
      HashMap map = model.getPrincipalsModels();
      if (map != null && map.size() > 0) {
        // Each entry gets its own try block so an exception from one model, such as a failed cast,
        // does not stop the remaining ones; the application and connector loops below work the
        // same way.
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
          Map.Entry entry = (Map.Entry)iter.next();
          try {
            savePrincipals((PrincipalsModel)entry.getValue());
          }
          catch (Exception ex) {
          }
        }
      }

      // applications
      map = model.getApplicationModels();
      if (map != null && map.size() > 0) {
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
          Map.Entry entry = (Map.Entry)iter.next();
          try {
            saveApplication((ApplicationModel)entry.getValue());
          }
          catch (Exception ex) {
          }
        }
      }

      // connectors
      map = model.getConnectorModels();
      if (map != null && map.size() > 0) {
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
          Map.Entry entry = (Map.Entry)iter.next();
          try {
            saveConnector((ConnectorModel)entry.getValue());
          }
          catch (Exception ex) {
          }
        }
      }
    }

    if (b) {
      model.setModified(false);
    }
    return b;
  }

  /**
   * Writes the application descriptors into META-INF under the working directory, then the
   * optional process files, then each child module, and finally zenvizo-ea.xml. Any failure shows
   * a dialog and returns at once, so later files keep their old contents and the application stays
   * marked modified. Modules saved before the failure keep their cleared flags.
   */
  public boolean saveApplication(ApplicationModel model) {
    // setup
    File dir  = model.getWorkingDirectory();

    // application.xml
    File metaDir = ADTUtility.getDirectory(dir, "META-INF");
    File xmlFile = ADTUtility.getFile(metaDir, "application.xml");
    if (xmlFile == null) {
      ADTUtility.showErrorSave(commonUtil.getParent(), model,
        UIFactory.ParamString(CommonUtilities.getResourceString("error003"), "application.xml"));
      return false;
    }
    Application appl = model.getApplication();
    // saving application.xml
    File file = null;
    FileOutputStream fos = null;
    try {
      // application.xml is written with WriteToStdXml. The returned file is recorded on the model
      // before the content list is built.
      file = FileUtility.WriteToStdXml(xmlFile, appl, true);
      // saving application-content.properties
      model.setApplicationFile(file);
      File contentFile = ADTUtility.getFile(metaDir, "application-content.properties");
      // Content paths are stored relative to the directory that holds META-INF. For contentFile
      // /w/app/META-INF/application-content.properties the base is /w/app (6 characters), so the
      // offset is 7 and /w/app/lib/a.jar is stored as lib/a.jar under key file.0.
      Properties prop = new Properties();
      fillFileProperties(model.getApplicationContent(),
                         contentFile.getParentFile().getParent().length() + 1,
                         prop);
      // The stream is opened only after the Properties are filled, so an exception while
      // collecting paths leaves the previous content file untouched; the catch closes the stream
      // if it was opened.
      fos = new FileOutputStream(contentFile);
      prop.store(fos, "");
      fos.close();
      prop = null;
    }
    catch (Exception ex) {
      try {
        if (fos != null) {
          fos.close();
        }
      }
      catch (Exception ioex) {}
      ADTUtility.showErrorSave(commonUtil.getParent(), model, ex.getMessage());
      return false;
    }
    // file stays null when WriteToStdXml returns null without throwing. This check runs after the
    // content properties have already been written.
    if (file == null) {
      ADTUtility.showErrorSave(commonUtil.getParent(), model,
        UIFactory.ParamString(CommonUtilities.getResourceString("error004"), "application.xml"));
      return false;
    }

    // process.xml
    if (model.getProcessModel() != null) {
      // With a process model, process.xml, jeefs.xml and resources.xml are written into this
      // application's META-INF rather than the server's conf directory, using the explicit-file
      // overloads of saveJeefs and saveResources. The process model is marked unmodified only
      // after all three succeed.
      ProcessModel procModel = model.getProcessModel();
      file = null;
      xmlFile = ADTUtility.getFile(metaDir, "process.xml");
      try {
        String xml = zenvizo.process.GeneratorBase.toXml(procModel.getProcess());
        FileUtility.WriteFile(xmlFile, xml, true);
        procModel.setProcessFile(xmlFile);
      }
      catch (Exception ex) {
        ADTUtility.showErrorSave(commonUtil.getParent(), model, ex.getMessage());
        return false;
      }

      // jeefs.xml
      xmlFile = ADTUtility.getFile(metaDir, "jeefs.xml");
      if (!saveJeefs(procModel.getJeefsModel(), xmlFile, true)) {
        return false;
      }

      // resources.xml
      xmlFile = ADTUtility.getFile(metaDir, "resources.xml");
      if (!saveResources(procModel.getResourcesModel(), xmlFile, true, true)) {
        return false;
      }

      procModel.setModified(false);
    }

    // modules
    ArrayList list = model.getChildrenModel();
    if (list != null) {
      ArrayList eaList      = new ArrayList();
      ArrayList eaModelList = new ArrayList();
      boolean b = true;
      
      // saving connectors, ejb jars, web applications and service jars
      for (int i = 0; i < list.size(); i++) {
        // Children are dispatched on getType() and cast to the matching model: 3 goes to
        // saveConnector, 4 to saveEjbJar, 32 to saveWebApplication and 5 to saveServiceJar, and 16
        // is collected. The web and service modules get this application's working directory as
        // their base. Children of any other type are skipped.
        ObjectModel o = (ObjectModel)list.get(i);
        if (o.getType() == 3) {
          b = saveConnector((ConnectorModel)o);
          if (!b) {
            ADTUtility.showErrorSave(commonUtil.getParent(), model,
              UIFactory.ParamString(CommonUtilities.getResourceString("error016"), o.getAdtName()));
            return false;
          }
        }
        else if (o.getType() == 4) {
          b = saveEjbJar((EjbJarModel)o);
          if (!b) {
            ADTUtility.showErrorSave(commonUtil.getParent(), model,
              UIFactory.ParamString(CommonUtilities.getResourceString("error017"), o.getAdtName()));
            return false;
          }
        }
        else if (o.getType() == 32) {
          b = saveWebApplication((WebAppModel)o, dir);
          if (!b) {
            ADTUtility.showErrorSave(commonUtil.getParent(), model,
              UIFactory.ParamString(CommonUtilities.getResourceString("error032"), o.getAdtName()));
            return false;
          }
        }
        else if (o.getType() == 16) {
          // Enterprise application entries are not saved one by one. They get module ids here and
          // are gathered into zenvizo-ea.xml after the loop.
          eaModelList.add((EAModel)o);
          EnterpriseApplication a = ((EAModel)o).getEnterpriseApplication();
          ADTUtility.setModuleId(a);
          eaList.add(a);
        }
        else if (o.getType() == 5) {
          b = saveServiceJar((ServiceJarModel)o, dir);
          if (!b) {
            ADTUtility.showErrorSave(commonUtil.getParent(), model,
              UIFactory.ParamString(CommonUtilities.getResourceString("error033"), o.getAdtName()));
            return false;
          }
        }
      }

      // zenvizo-ea.xml
      xmlFile = ADTUtility.getFile(metaDir, "zenvizo-ea.xml");
      // zenvizo-ea.xml is written whenever the children list exists, even when no type-16 entry
      // was found.
      if (xmlFile == null) {
        ADTUtility.showErrorSave(commonUtil.getParent(), model,
          UIFactory.ParamString(CommonUtilities.getResourceString("error003"), "zenvizo-ea.xml"));
        return false;
      }
      // A missing ZenvizoEa is created and stored on the model, so later saves reuse the same
      // object and the array it holds.
      ZenvizoEa jbEa = model.getZenvizoEa();
      if (jbEa == null) {
        jbEa = new ZenvizoEa();
        model.setZenvizoEa(jbEa);
      }
      // With no collected entries, the ZenvizoEa keeps whatever array it already had.
      if (eaList.size() > 0) {
        EnterpriseApplication[] eaArray = 
          (EnterpriseApplication[])eaList.toArray(new EnterpriseApplication[eaList.size()]);
        jbEa.setEnterpriseApplication(eaArray);
      }

      file = null;
      try {
        file = FileUtility.WriteToXml(xmlFile, jbEa, true);
      }
      catch (Exception ex) {
        ADTUtility.showErrorSave(commonUtil.getParent(), model, ex.getMessage());
        return false;
      }
      if (file == null) {
        ADTUtility.showErrorSave(commonUtil.getParent(), model,
          UIFactory.ParamString(CommonUtilities.getResourceString("error004"), "zenvizo-ea.xml"));
        return false;
      }

      // Enterprise application entries are marked unmodified only once zenvizo-ea.xml, where they
      // are gathered, has been written.
      for (int k = 0; k < eaModelList.size(); k++) {
        ((EAModel)eaModelList.get(k)).setModified(false);
      }
    }
    
    model.setModified(false);
    return true;
  }
    
  public void updateServerResources(ServerModel sModel, ResourcesModel rModel) {
    if (sModel == null || rModel == null) {
      return;
    }

  }

  public void updateServerJeefs(ServerModel sModel, JeefsModel jModel) {
    if (sModel == null || jModel == null) {
      return;
    }

  }
  
  /**
   * Resolves the module directory through ADTUtility.getDirectory from the parent application's
   * working directory and the name of the module's own working directory, so the parent model must
   * be an ApplicationModel. ejb-jar.xml and its content list must succeed. webservices.xml and
   * generate.xml never decide the result, and zenvizo-ejb-jar.xml is written only when runtime
   * children exist.
   */
  public boolean saveEjbJar(EjbJarModel model) {
    // setup
    String dirName = model.getWorkingDirectory().getName();
    // saving ejb-jar.xml
    File appDir = ((ApplicationModel)model.getParentModel()).getWorkingDirectory();
    File metaDir = ADTUtility.getDirectory(ADTUtility.getDirectory(appDir, dirName), "META-INF");
    File xmlFile = ADTUtility.getFile(metaDir, "ejb-jar.xml");
    if (xmlFile == null) {
      ADTUtility.showErrorSave(commonUtil.getParent(), model,
        UIFactory.ParamString(CommonUtilities.getResourceString("error003"), "ejb-jar.xml"));
      return false;
    }
    // When flagged, the flag is cleared and the method permissions are rebuilt from the model, so
    // the ejb-jar.xml written next carries the current permissions.
    if (model.getMethodPermissionNeedUpdate()) {
      model.setMethodPermissionNeedUpdate(false);
      model.setMethodPermission(model.buildMethodPermission());
    }
    EjbJar ejbJar = model.getEjbJar();
    File file = null;
    FileOutputStream fos = null;
    try {
      file = FileUtility.WriteToStdXml(xmlFile, ejbJar, true);
      // saving ejb-jar-content.properties
      model.setEjbJarFile(file);
      File contentFile = ADTUtility.getFile(metaDir, "ejb-jar-content.properties");
      Properties prop = new Properties();
      // Paths are relative to the directory holding META-INF, which is the module directory,
      // computed the same way as in saveApplication.
      fillFileProperties(model.getEjbJarContent(), 
                         contentFile.getParentFile().getParent().length() + 1,
                         prop);
      fos = new FileOutputStream(contentFile);
      prop.store(fos, "");
      fos.close();
      prop = null;
    }
    catch (Exception ex) {
      try {
        if (fos != null) {
          fos.close();
        }
      }
      catch (Exception ioex) {}
      ADTUtility.showErrorSave(commonUtil.getParent(), model, ex.getMessage());
      return false;
    }
    if (file == null) {
      // error
      ADTUtility.showErrorSave(commonUtil.getParent(), model,
        UIFactory.ParamString(CommonUtilities.getResourceString("error004"), "ejb-jar.xml"));
      return false;
    }
    
    // saving webservices.xml
    if (model.getWebservices() != null) {
      // webservices.xml is optional. An exception is only printed, and the method continues as if
      // the write had succeeded.
      xmlFile = ADTUtility.getFile(metaDir, "webservices.xml");
      try {
        file = FileUtility.WriteToXml(xmlFile, model.getWebservices(), true);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    
    // generate.xml
    if (model.getEjbDescr() != null) {
      // generate.xml holds the ejb-descr object converted by JavaXML with class comments and Java
      // encodings turned off, and its bytes use the platform default charset. Any Exception here
      // is ignored, so this file does not make the save fail.
      try {
        File f = new File(metaDir, "generate.xml");
        zenvizo.convert.JavaXML jconv = new zenvizo.convert.JavaXML("ejb-descr");
        jconv.setFormat("class-comments=false");
        jconv.setFormat("allow-java-encodings=false");
        String sxml = (String)jconv.convert(model.getEjbDescr());
        FileOutputStream out = new FileOutputStream(f.getAbsolutePath());
        try {
          out.write(sxml.getBytes());
        }
        finally {
          out.close();
        }
      }
      catch (Exception e) {
        // ignore
      }
    }
    
    // saving runtime objects
    ArrayList list = model.getChildrenModel();
    if (list != null) {
      ArrayList rtEjbJarList = new ArrayList();
      for (int i = 0; i < list.size(); i++) {
        // Children of type 20 are runtime descriptors. Each RtEjbJar and the runtime object of
        // each of its children get module ids before the RtEjbJar objects are gathered for
        // zenvizo-ej-jar.xml.
        ObjectModel o = (ObjectModel)list.get(i);
        // runtime descriptor
        if (o.getType() == 20) {
          RtEjbJarModel m = (RtEjbJarModel)o;
          // set module id
          ADTUtility.setModuleId(m.getRtEjbJar());
          ArrayList l = m.getChildrenModel();
          if (l != null) {
            for (int k = 0; k < l.size(); k++) {
              ADTUtility.setModuleId(((RtEjbModel)l.get(k)).getRtServerObject());
            }
          }
          rtEjbJarList.add(m.getRtEjbJar());
        }
      }
      // collector runtime descriptor
      if (rtEjbJarList.size() > 0) {
        // The collector file is written only when at least one runtime descriptor exists;
        // otherwise zenvizo-ejb-jar.xml is not touched. Each save builds a fresh ZenvizoEjbJar
        // holding only the current RtEjbJar objects.
        RtEjbJar[] rtEjbJarArray = 
          (RtEjbJar[])rtEjbJarList.toArray(new RtEjbJar[rtEjbJarList.size()]);
        xmlFile = ADTUtility.getFile(metaDir, "zenvizo-ejb-jar.xml");
        if (xmlFile == null) {
          ADTUtility.showErrorSave(commonUtil.getParent(), model,
            UIFactory.ParamString(CommonUtilities.getResourceString("error003"), "zenvizo-ejb-jar.xml"));
          return false;
        }
        ZenvizoEjbJar jbEjbJar = new ZenvizoEjbJar();
        // set module id
        ADTUtility.setModuleId(jbEjbJar);
        jbEjbJar.setRtEjbJar(rtEjbJarArray);
        // write collector runtime descriptor
        file = null;
        try {
          file = FileUtility.WriteToXml(xmlFile, jbEjbJar, true);
          if (file == null) {
            ADTUtility.showErrorSave(commonUtil.getParent(), model,
              UIFactory.ParamString(CommonUtilities.getResourceString("error004"), "zenvizo-ejb-jar.xml"));
            return false;
          }
          model.setZenvizoEjbJarFile(file);
        }
        catch (Exception ex) {
          ADTUtility.showErrorSave(commonUtil.getParent(), model, ex.getMessage());
          return false;
        }
      }
      // reset "modified" state
      for (int i = 0; i < list.size(); i++) {
        // Clears modified on every child and, for type-20 children, on their runtime children too.
        // This step expects those children lists to be non-null.
        ObjectModel o = (ObjectModel)list.get(i);
        o.setModified(false);
        // runtime descriptor
        if (o.getType() == 20) {
          RtEjbJarModel rtejModel = (RtEjbJarModel)o;
          for (int k = 0; k < rtejModel.getChildrenModel().size(); k++) {
            ((ObjectModel)rtejModel.getChildrenModel().get(k)).setModified(false);
          }
        }
      }
    }

    model.setModified(false);
    return true;
  }
  
  /**
   * Writes web.xml, war-content.properties and war-classes.properties into WEB-INF of the module
   * directory resolved from appDir and the name of the module's working directory, stopping at the
   * first failure with a dialog. Runtime children only get module ids here; this method writes no
   * runtime descriptor file.
   */
  public boolean saveWebApplication(WebAppModel model, File appDir) {
    // setup
    String dirName = model.getWorkingDirectory().getName();
    // saving web.xml
    File webDir = 
      ADTUtility.getDirectory(ADTUtility.getDirectory(appDir, dirName), "WEB-INF");
    File xmlFile = ADTUtility.getFile(webDir, "web.xml");
    if (xmlFile == null) {
      // error
      ADTUtility.showErrorSave(commonUtil.getParent(), model,
        UIFactory.ParamString(CommonUtilities.getResourceString("error003"), "web.xml"));
      return false;
    }
    // drop the security constraint when it has neither resources nor roles
    WebResourceCollection[] wrc = model.getWebResourceCollection();
    AuthConstraint ac = model.getAuthConstraint();
    // For example, no web resource collections together with an auth constraint whose role-name
    // array is empty leads to setSecurityConstraint(null), so web.xml carries no empty constraint.
    // Having either collections or roles keeps the constraint.
    if (((wrc == null || wrc.length == 0) && 
         (ac == null || ac.getRoleName() == null || ac.getRoleName().length == 0))) {
      model.setSecurityConstraint(null);
    }
    WebApp webApp = model.getWebApp();

    // apply module ids to the runtime descriptors
    ArrayList l = model.getChildrenModel();
    // Every child is cast to RtWarModel, so this method expects only runtime WAR children.
    if (l != null) {
      for (int i = 0; i < l.size(); i++) {
        ADTUtility.setModuleId(((RtWarModel)l.get(i)).getRtWar());
      }
    }
    
    // write web.xml
    File file = null;
    FileOutputStream fos = null;
    try {
      file = FileUtility.WriteToStdXml(xmlFile, webApp, true);
      model.setWebFile(file);
    }
    catch (Exception ex) {
      ADTUtility.showErrorSave(commonUtil.getParent(), model, ex.getMessage());
      return false;
    }
    if (file == null) {
      // error
      ADTUtility.showErrorSave(commonUtil.getParent(), model,
        UIFactory.ParamString(CommonUtilities.getResourceString("error004"), 
                              "web.xml"));
      return false;
    }

    // saving war-content.properties
    File contentFile;
    Properties prop;
    try {
      // war-content paths are relative to the module's working directory. For working directory
      // /w/web (6 characters) the offset is 7, so /w/web/index.jsp becomes index.jsp.
      contentFile = ADTUtility.getFile(webDir, "war-content.properties");
      prop = new Properties();
      fillFileProperties(model.getWebAppContent(), 
                         model.getWorkingDirectory().getAbsolutePath().length() + 1,
                         prop);
      fos = new FileOutputStream(contentFile);
      prop.store(fos, "");
      fos.close();
      prop = null;
    }
    catch (Exception ex) {
      try {
        if (fos != null) {
          fos.close();
        }
      }
      catch (Exception ioex) {}
      ADTUtility.showErrorSave(commonUtil.getParent(), model, ex.getMessage());
      return false;
    }

    // saving war-classes.properties
    try {
      // war-classes paths are relative to WEB-INF. For webDir /w/app/web/WEB-INF (18 characters)
      // the offset is 19, so /w/app/web/WEB-INF/classes/a/B.class is stored as classes/a/B.class.
      contentFile = ADTUtility.getFile(webDir, "war-classes.properties");
      prop = new Properties();
      fillFileProperties(model.getWebAppClassList(), 
                         webDir.getAbsolutePath().length() + 1,
                         prop);
      fos = new FileOutputStream(contentFile);
      prop.store(fos, "");
      fos.close();
      prop = null;
    }
    catch (Exception ex) {
      try {
        if (fos != null) {
          fos.close();
        }
      }
      catch (Exception ioex) {}
      ADTUtility.showErrorSave(commonUtil.getParent(), model, ex.getMessage());
      return false;
    }

    // reset "modified" state
    ArrayList list = model.getChildrenModel();
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        ((ObjectModel)list.get(i)).setModified(false);
      }
    }
    model.setModified(false);
    return true;
  }
  
  /**
   * Writes service-jar.xml with WriteToXml, and then service-jar-content.properties, into META-INF
   * of the module directory under appDir. Runtime children of type 34 get module ids on their
   * RtServiceJar and on each child's RtService before the descriptor is written. Those children
   * and their own children are marked unmodified only after both files succeed.
   */
  public boolean saveServiceJar(ServiceJarModel model, File appDir) {
    // setup
    String dirName = model.getWorkingDirectory().getName();
    // saving service-jar.xml
    File metaDir = ADTUtility.getDirectory(ADTUtility.getDirectory(appDir, dirName), "META-INF");
    File xmlFile = ADTUtility.getFile(metaDir, "service-jar.xml");
    if (xmlFile == null) {
      ADTUtility.showErrorSave(commonUtil.getParent(), model,
        UIFactory.ParamString(CommonUtilities.getResourceString("error003"), "service-jar.xml"));
      return false;
    }
    ServiceJar srvJar = model.getServiceJar();

    // take care of the runtime descriptors
    ArrayList lst = model.getChildrenModel();
    if (lst != null) {
      for (int i = 0; i < lst.size(); i++) {
        ObjectModel o = (ObjectModel)lst.get(i);
        // runtime descriptor
        if (o.getType() == 34) {
          RtServiceJarModel rtejModel = (RtServiceJarModel)o;
          // set module id
          ADTUtility.setModuleId(rtejModel.getRtServiceJar());
          for (int k = 0; k < rtejModel.getChildrenModel().size(); k++) {
            RtServiceModel rm = (RtServiceModel)rtejModel.getChildrenModel().get(k);
            ADTUtility.setModuleId(rm.getRtService());
          }
        }
      }
    }
    
    File file = null;
    FileOutputStream fos = null;
    try {
      file = FileUtility.WriteToXml(xmlFile, srvJar, true);
      // saving service-jar-content.properties
      model.setServiceJarFile(file);
      File contentFile = ADTUtility.getFile(metaDir, "service-jar-content.properties");
      Properties prop = new Properties();
      // Content paths are relative to the module's working directory, as for
      // war-content.properties.
      fillFileProperties(model.getServiceJarContent(), 
                         model.getWorkingDirectory().getAbsolutePath().length() + 1,
                         prop);
      fos = new FileOutputStream(contentFile);
      prop.store(fos, "");
      fos.close();
      prop = null;
    }
    catch (Exception ex) {
      try {
        if (fos != null) {
          fos.close();
        }
      }
      catch (Exception ioex) {}
      ADTUtility.showErrorSave(commonUtil.getParent(), model, ex.getMessage());
      return false;
    }
    if (file == null) {
      // error
      ADTUtility.showErrorSave(commonUtil.getParent(), model,
        UIFactory.ParamString(CommonUtilities.getResourceString("error004"), "service-jar.xml"));
      return false;
    }

    // reset "modified" state
   if (lst != null) {
     for (int i = 0; i < lst.size(); i++) {
       ObjectModel o = (ObjectModel)lst.get(i);
       o.setModified(false);
       // runtime descriptor
       if (o.getType() == 34) {
         RtServiceJarModel rtejModel = (RtServiceJarModel)o;
         for (int k = 0; k < rtejModel.getChildrenModel().size(); k++) {
           ((ObjectModel)rtejModel.getChildrenModel().get(k)).setModified(false);
         }
       }
     }
   }
    
    model.setModified(false);
    return true;
  }
  
  /**
   * Rebuilds modules.xml from scratch. Existing entries whose path starts with
   * zenvizo/server/system are kept; all others are dropped and replaced by one entry for each
   * application model and one for each connector model. The new DeployedModules is stored on the
   * server model before the file is written, so the model holds it even if writing fails. Any
   * exception is printed and reported as false, without a dialog.
   */
  public boolean saveModules(ServerModel sModel) {
    if (sModel == null) {
      return false;
    }
    try {
      ArrayList deployedObjectList = new ArrayList();
      // collect existing modules
      DeployedModules modules = sModel.getDeployedModules();
      if (modules != null) {
        DeployedObject[] dObjs = modules.getDeployedObject();
        for (int i = 0; i < dObjs.length; i++) {
          // we keep only the modules from zenvizo/server/system
          if (dObjs[i].getPath().startsWith("zenvizo/server/system")) {
            deployedObjectList.add(dObjs[i]);
          }
        }
      }

      // saving applications
      HashMap map = sModel.getApplicationModels();
      if (map != null && map.size() > 0) {
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
          Map.Entry entry = (Map.Entry)iter.next();
          try {
            ObjectModel model = (ObjectModel)entry.getValue();
            // Applications are deployed from file:apps/ plus the name of their working directory,
            // for example file:apps/shop for a working directory /w/shop. They use type
            // supportedTypes[0] and get no name. An exception silently skips that application.
            DeployedObject dObj = new DeployedObject();
            dObj.setAutoEnable(true);
            dObj.setPath("file:apps/" + 
              ((ApplicationModel)model).getWorkingDirectory().getName());
            dObj.setType(DeployedObject.supportedTypes[0]);
            deployedObjectList.add(dObj);
          }
          catch (Exception ex) {
          }
        }
      }

      // saving connectors
      map = sModel.getConnectorModels();
      if (map != null && map.size() > 0) {
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
          Map.Entry entry = (Map.Entry)iter.next();
          try {
            ObjectModel model = (ObjectModel)entry.getValue();
            // Connectors are deployed from file:connectors/ plus the connector name, which also
            // becomes the entry's name, with type supportedTypes[1]. An exception is printed and
            // skips only that connector.
            DeployedObject dObj = new DeployedObject();
            dObj.setAutoEnable(true);
            dObj.setName(((ConnectorModel)model).getName());
            dObj.setPath("file:connectors/" + ((ConnectorModel)model).getName());
            dObj.setType(DeployedObject.supportedTypes[1]);
            deployedObjectList.add(dObj);
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }

      // Entries appear in this order: kept system entries, then applications, then connectors,
      // each group in the HashMap's iteration order.
      modules = new DeployedModules();
      DeployedObject[] dObjs = 
        (DeployedObject[])deployedObjectList.toArray(
          new DeployedObject[deployedObjectList.size()]);
      modules.setDeployedObject(dObjs);
      sModel.setDeployedModules(modules);
      // saving modules.xml
      File modulesFile = ADTUtility.getFile(ADTUtility.GetConfDirectory(sModel.getAdtName()), "modules.xml");
      // Only an exception from WriteToXml leads to false; its return value does not affect the
      // result.
      FileUtility.WriteToXml(modulesFile, modules, true);
      return true;
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return false;
  }

  public boolean saveZenvizoServer(ServerModel model) {
    return saveZenvizoServer(model, true);
  }
  
  /**
   * server.xml goes to the conf directory of the server named by getAdtName, and cluster.xml
   * follows only when a fail-over config exists. showError controls only the dialogs; the return
   * value is the same either way.
   */
  public boolean saveZenvizoServer(ServerModel model, boolean showError) {
    // saving server.xml
    File dir = ADTUtility.GetConfDirectory(model.getAdtName());
    File xmlFile = ADTUtility.getFile(dir, "server.xml");
    if (xmlFile == null) {
      if (showError) {
        ADTUtility.showErrorSave(commonUtil.getParent(), model,
          UIFactory.ParamString(CommonUtilities.getResourceString("error003"), "server.xml"));
      }
      return false;
    }
    ZenvizoServer srv = model.getZenvizoServer();
    File file = null;
    try {
      file = FileUtility.WriteToXml(xmlFile, srv, true);
    }
    catch (Exception ex) {
      if (showError) {
        ADTUtility.showErrorSave(commonUtil.getParent(), model, ex.getMessage());
      }
      return false;
    }
    catch (Throwable ex) {
    }
    // A Throwable that is not an Exception is swallowed during the server.xml write and leaves
    // file null, so it is reported here as error004.
    if (file == null) {
      if (showError) {
        ADTUtility.showErrorSave(commonUtil.getParent(), model,
          UIFactory.ParamString(CommonUtilities.getResourceString("error004"), "server.xml"));
      }
      return false;
    }

    // saving cluster.xml
    if (model.getFailOverConfig() != null) {
      // The fail-over file name defaults to cluster.xml. An absolute name is used as given, while
      // a relative one is resolved through getFile against the conf directory.
      String fname = 
        model.getFailOverConfigFileName() == null? "cluster.xml" :
        model.getFailOverConfigFileName();
      File f = new File(fname);
      if (f.isAbsolute()) {
        xmlFile = f;
      }
      else {
        // A leading conf/ is removed because the name is resolved inside the conf directory
        // already. For example, conf/cluster.xml becomes cluster.xml, the substring from index 5.
        if (fname.startsWith("conf/")) {
          fname = fname.substring("conf".length() + 1);
        }
        xmlFile = ADTUtility.getFile(dir, fname);
      }
      
      if (xmlFile == null) {
        if (showError) {
          ADTUtility.showErrorSave(commonUtil.getParent(), model,
            UIFactory.ParamString(CommonUtilities.getResourceString("error003"), fname));
        }
        return false;
      }
      try {
        file = FileUtility.WriteToXml(xmlFile, model.getFailOverConfig(), true);
      }
      catch (Exception ex) {
        if (showError) {
          ADTUtility.showErrorSave(commonUtil.getParent(), model, ex.getMessage());
        }
        return false;
      }
      catch (Throwable ex) {
      }
      if (file == null) {
        if (showError) {
          ADTUtility.showErrorSave(commonUtil.getParent(), model,
            UIFactory.ParamString(CommonUtilities.getResourceString("error004"), fname));
        }
        return false;
      }
    }
    return true;
  }
  
  public boolean saveJeefs(JeefsModel model) {
    return saveJeefs(model, true);
  }
  
  /**
   * Resolves jeefs.xml in the conf directory of the server that owns this model, found through
   * CommonUtilities.getParentServer, and hands off to the explicit-file overload.
   */
  public boolean saveJeefs(JeefsModel model, boolean showError) {
    String fName = "jeefs.xml";
    File xmlFile = ADTUtility.getFile(ADTUtility.GetConfDirectory(
      CommonUtilities.getParentServer(model).getAdtName()), fName);
    if (xmlFile == null) {
      if (showError) {
        ADTUtility.showErrorSave(commonUtil.getParent(), model,
          UIFactory.ParamString(CommonUtilities.getResourceString("error003"), fName));
      }
      return false;
    }
    return saveJeefs(model, xmlFile, showError);
  }
  
  /**
   * Writes the model's JmsServer to the given file and reuses that file's name in error messages;
   * saveApplication uses this overload to place jeefs.xml in an application's META-INF. Only a
   * successful write marks the model unmodified.
   */
  public boolean saveJeefs(JeefsModel model, File xmlFile, boolean showError) {
    String fName = xmlFile.getName();
    JmsServer jsrv = model.getJmsServer();
    File f = null;
    try {
      f = FileUtility.WriteToXml(xmlFile, jsrv, true);
    }
    catch (Exception ex) {
      if (showError) {
        ADTUtility.showErrorSave(commonUtil.getParent(), model, ex.getMessage());
      }
      FileUtility.jxml._debug_ = false;
      return false;
    }
    if (f == null) {
      if (showError) {
        ADTUtility.showErrorSave(commonUtil.getParent(), model,
          UIFactory.ParamString(CommonUtilities.getResourceString("error004"), fName));
      }
      return false;
    }
    model.setModified(false);
    return true;
  }

  /**
   * Chooses the rar directory. A connector whose parent has type 2 is cast to an ApplicationModel
   * and resolved under the application's working directory by the name of the connector working
   * directory, or by the display name when there is none. Any other connector is saved directly in
   * its connector working directory.
   */
  public boolean saveConnector(ConnectorModel model) {
    File dir = null;
    if (model.getParentModel() != null &&
        model.getParentModel().getType() == 2) {
      dir = ((ApplicationModel)model.getParentModel()).getWorkingDirectory();
      String nm = null;
      if (model.getConnectorWrkDirectory() != null) {
        nm = model.getConnectorWrkDirectory().getName();
      }
      else {
        nm = model.getDisplayName();
      }
      dir = ADTUtility.getDirectory(dir, nm);
    }
    else {
      dir = model.getConnectorWrkDirectory();
    }
    return saveConnector(model, dir);
  }
  
  /**
   * Writes ra.xml and rar-content.properties into META-INF under rarDir, then, when type-15
   * children exist, zenvizo-ra.xml and three files produced by ExternalGenerator. Only ra.xml, the
   * content list and zenvizo-ra.xml can make the save fail.
   */
  public boolean saveConnector(ConnectorModel model, File rarDir) {
    // saving ra.xml
    File xmlFile = ADTUtility.getFile(ADTUtility.getDirectory(rarDir, "META-INF"), "ra.xml");
    if (xmlFile == null) {
      ADTUtility.showErrorSave(commonUtil.getParent(), model,
        UIFactory.ParamString(CommonUtilities.getResourceString("error003"), "ra.xml"));
      return false;
    }
    Connector conn = model.getConnector();
    File file = null;
    FileOutputStream fos = null;
    try {
      file = FileUtility.WriteToStdXml(xmlFile, conn, true);
      // saving rar-content.properties
      model.setRaFile(file);
      File contentFile = 
        ADTUtility.getFile(ADTUtility.getDirectory(rarDir, "META-INF"), "rar-content.properties");
      // Paths are relative to rarDir. For rarDir /w/ra (5 characters) the offset is 6, so
      // /w/ra/lib/x.jar is stored as lib/x.jar.
      Properties prop = new Properties();
      fillFileProperties(model.getRarContent(), 
                         rarDir.getAbsolutePath().length() + 1,
                         prop);
      fos = new FileOutputStream(contentFile);
      prop.store(fos, "");
      fos.close();
      prop = null;
    }
    catch (Exception ex) {
      ex.printStackTrace();
      try {
        if (fos != null) {
          fos.close();
        }
      }
      catch (Exception ioex) {}
      ADTUtility.showErrorSave(commonUtil.getParent(), model, ex.getMessage());
      return false;
    }
    if (file == null) {
      // error
      ADTUtility.showErrorSave(commonUtil.getParent(), model,
        UIFactory.ParamString(CommonUtilities.getResourceString("error004"), 
                              "ra.xml"));
      return false;
    }

    // take care of the runtime descriptors
    ArrayList list = model.getChildrenModel();
    ArrayList rtConnList = new ArrayList();
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        ObjectModel o = (ObjectModel)list.get(i);
        // Only children of type 15 take part. Each contributes its RtConnector to zenvizo-ra.xml
        // and has its modified flag cleared, whether or not the security commit below worked.
        if (o.getType() == 15) {
          ConnectionFactoryModel cfmodel = (ConnectionFactoryModel)o;
          // Resource security is committed only when flagged. A SecurityException leaves
          // isRSNeedSaving true, so the next save tries the commit again, and it does not stop the
          // connector save.
          if (cfmodel.isRSNeedSaving()) {
            AbstractResourceSecurity rs = cfmodel.getResourceSecurity();
            if (rs != null) {
              try {
                rs.commit();
                cfmodel.setRSNeedSaving(false);
              }
              catch (javax.resource.spi.SecurityException ex) {
              }
            }
          }
          rtConnList.add(cfmodel.getRtConnector());
          ADTUtility.setModuleId(cfmodel.getRtConnector());
          ((ConnectionFactoryModel)o).setModified(false);
        }
      }
      // collector runtime descriptor
      if (rtConnList.size() > 0) {
        // The collector file is written only when a type-15 child exists. Each save builds a fresh
        // ZenvizoRa holding only the current RtConnector objects.
        RtConnector[] rtConnArray = 
          (RtConnector[])rtConnList.toArray(new RtConnector[rtConnList.size()]);
        xmlFile = ADTUtility.getFile(ADTUtility.getDirectory(rarDir, "META-INF"), "zenvizo-ra.xml");
        if (xmlFile == null) {
          ADTUtility.showErrorSave(commonUtil.getParent(), model,
            UIFactory.ParamString(CommonUtilities.getResourceString("error003"), "zenvizo-ra.xml"));
          return false;
        }
        ZenvizoRa jbRa = new ZenvizoRa();
        // set module id
        ADTUtility.setModuleId(jbRa);
        jbRa.setRtConnector(rtConnArray);
        // write collector runtime descriptor
        file = null;
        try {
          file = FileUtility.WriteToXml(xmlFile, jbRa, true);
          if (file == null) {
            ADTUtility.showErrorSave(commonUtil.getParent(), model,
              UIFactory.ParamString(CommonUtilities.getResourceString("error004"), "zenvizo-ra.xml"));
            return false;
          }
          model.setZenvizoRaFile(file);
        }
        catch (Exception ex) {
          ADTUtility.showErrorSave(commonUtil.getParent(), model, ex.getMessage());
          return false;
        }
        
        // save oc4j-ra.xml
        try {
          // The three generated files are built from the same RtConnector array.
          // FileExistsException and IOException from them are ignored and do not change the
          // result.
          file = ADTUtility.getFile(ADTUtility.getDirectory(rarDir, "META-INF"), "oc4j-ra.xml");
          String oc4j = zenvizo.generator.ExternalGenerator.generOc4jRaXml(rtConnArray);
          zenvizo.util.FileUtility.WriteFile(file, oc4j, true);
        }
        catch (FileExistsException e) {
          // we can ignore this
        }
        catch (IOException e) {}
        
        // save weblogic-ra.xml
        try {
          file = ADTUtility.getFile(ADTUtility.getDirectory(rarDir, "META-INF"), "weblogic-ra.xml");
          String wlRa = zenvizo.generator.ExternalGenerator.generWeblogicRaXml(rtConnArray);
          zenvizo.util.FileUtility.WriteFile(file, wlRa, true);
        }
        catch (FileExistsException e) {
          // we can ignore this
        }
        catch (IOException e) {}
        
        // save wasjbinst.jacl
        try {
          file = ADTUtility.getFile(ADTUtility.getDirectory(rarDir, "META-INF"), "wasjbinst.jacl");
          String rarName = model.getName();
          String was = zenvizo.generator.ExternalGenerator.generWasJacl(rarName, rtConnArray);
          zenvizo.util.FileUtility.WriteFile(file, was, true);
        }
        catch (FileExistsException e) {
          // we can ignore this
        }
        catch (IOException e) {}
      }
    }
    model.setModified(false);
    return true;
  }
  
  public boolean savePrincipals(PrincipalsModel model) {
    return savePrincipals(model, true);
  }
  
  /**
   * Read-only principals count as saved and nothing is written. The file name comes from the model
   * name, defaulting to principals, with .xml appended unless it already ends in .xml in any
   * letter case: users becomes users.xml, and Users.XML stays as it is. The file is placed in the
   * owning server's conf directory.
   */
  public boolean savePrincipals(PrincipalsModel model, boolean showError) {
    if (model.getReadOnly()) {
      // we do not allow to override
      return true;
    }
    String fName = model.getName();
    if (UIFactory.isEmptyString(fName)) {
      fName = "principals";
    }
    if (!fName.toUpperCase().endsWith(".XML")) {
      fName += ".xml";
    }
    File xmlFile = ADTUtility.getFile(ADTUtility.GetConfDirectory(
      CommonUtilities.getParentServer(model).getAdtName()), fName);
    if (xmlFile == null) {
      if (showError) {
        ADTUtility.showErrorSave(commonUtil.getParent(), model,
          UIFactory.ParamString(CommonUtilities.getResourceString("error003"), fName));
      }
      return false;
    }
    Principals princ = model.getPrincipals();
    File f = null;
    try {
      f = FileUtility.WriteToXml(xmlFile, princ, true);
    }
    catch (Exception ex) {
      if (showError) {
        ADTUtility.showErrorSave(commonUtil.getParent(), model, ex.getMessage());
      }
      return false;
    }
    if (f == null) {
      if (showError) {
        ADTUtility.showErrorSave(commonUtil.getParent(), model,
          UIFactory.ParamString(CommonUtilities.getResourceString("error004"), fName));
      }
      return false;
    }

    // reset "modified" state
    ArrayList list = model.getChildrenModel();
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        ObjectModel o = (ObjectModel)list.get(i);
        // Only children of types 6, 7 and 23 have their modified flag cleared; other children keep
        // theirs.
        if (o.getType() == 6 ||
            o.getType() == 7 ||
            o.getType() == 23) {
          o.setModified(false);
        }
      }
    }
    model.setModified(false);
    return true;
  }

  public boolean saveResources(ResourcesModel model) {
    return saveResources(model, true, true);
  }

  /**
   * Resolves resources.xml in the conf directory of the server that owns this model, then hands
   * off to the explicit-file overload.
   */
  public boolean saveResources(ResourcesModel model, boolean dealWithConfProp, boolean showError) {
    File xmlFile = ADTUtility.getFile(ADTUtility.GetConfDirectory(
      CommonUtilities.getParentServer(model).getAdtName()), "resources.xml");
    if (xmlFile == null) {
      ADTUtility.showErrorSave(commonUtil.getParent(), model,
        UIFactory.ParamString(CommonUtilities.getResourceString("error003"), "resources.xml"));
      return false;
    }
    return saveResources(model, xmlFile, dealWithConfProp, showError);
  }

  /**
   * Writes the Resources object to xmlFile. When dealWithConfProp is true and the model has at
   * least one child, each JDBC, XA JDBC and JMS resource and each JDBC source first get module
   * ids, and their config properties are replaced by the result of
   * ADTUtility.getRuntimeConfigProperty.
   */
  public boolean saveResources(ResourcesModel model, File xmlFile, boolean dealWithConfProp, boolean showError) {
    Resources res = model.getResources();
    // module ids need to be set on the runtime objects
    ArrayList list = model.getChildrenModel();
    if (dealWithConfProp && list != null && list.size() > 0) {
      // checking jdbc
      JdbcResource[] jdbcRsrc = res.getJdbcResource();
      if (jdbcRsrc != null) {
        for (int i = 0; i < jdbcRsrc.length; i++) {
          ADTUtility.setModuleId(jdbcRsrc[i]);
          // checking jdbcsource
          JdbcSource[] js = jdbcRsrc[i].getJdbcSource();
          if (js != null) {
            for (int j = 0; j < js.length; j++) {
              ADTUtility.setModuleId(js[j]);
              // checking connection properties
              ConfigProperty[] cps = js[j].getConfigProperty();
              js[j].setConfigProperty(ADTUtility.getRuntimeConfigProperty(cps));
            }
          }
        }
      }
      // checking xa jdbc
      JdbcXaResource[] jdbcXaRsrc = res.getJdbcXaResource();
      if (jdbcXaRsrc != null) {
        for (int i = 0; i < jdbcXaRsrc.length; i++) {
          ADTUtility.setModuleId(jdbcXaRsrc[i]);
          // checking jdbcsource
          JdbcSource[] js = jdbcXaRsrc[i].getJdbcSource();
          if (js != null) {
            for (int j = 0; j < js.length; j++) {
              ADTUtility.setModuleId(js[j]);
              // checking connection properties
              ConfigProperty[] cps = js[j].getConfigProperty();
              js[j].setConfigProperty(ADTUtility.getRuntimeConfigProperty(cps));
            }
          }
        }
      }
      // checking jms
      Jms[] jms = res.getJms();
      if (jms != null) {
        for (int i = 0; i < jms.length; i++) {
          ADTUtility.setModuleId(jms[i]);
          // checking connection properties
          ConfigProperty[] cps = jms[i].getConfigProperty();
          jms[i].setConfigProperty(ADTUtility.getRuntimeConfigProperty(cps));
        }
      }
    }
    File f = null;
    try {
      f = FileUtility.WriteToXml(xmlFile, res, true);
    }
    catch (Exception ex) {
      if (showError) {
        ADTUtility.showErrorSave(commonUtil.getParent(), model, ex.getMessage());
      }
      return false;
    }
    if (f == null) {
      if (showError) {
        ADTUtility.showErrorSave(commonUtil.getParent(), model,
          UIFactory.ParamString(CommonUtilities.getResourceString("error004"), "resources.xml"));
      }
      return false;
    }
    // reset "modified" state
    if (list != null) {
      // Clears modified on children and grandchildren; every child must return a non-null children
      // list here.
      for (int i = 0; i < list.size(); i++) {
        ObjectModel o = (ObjectModel)list.get(i);
        o.setModified(false);
        ArrayList list2 = o.getChildrenModel();
        for (int k = 0; k < list2.size(); k++) {
          o = (ObjectModel)list2.get(k);
          o.setModified(false);
        }
      }
    }
    model.setModified(false);
    return true;
  }

  /**
   * Only loaded ADT servers are written. For the linked server model this rewrites modules.xml,
   * adt-app.properties and adt-rar.properties, and then the shared data-sources.properties. Return
   * values are ignored, so a failing step does not stop the later ones.
   */
  public void saveContext(ADTServerModel asModel) {
    if (asModel.isLoaded()) {
      ServerModel sModel = asModel.getLinkedServerModel();
      // modules
      saveModules(sModel);
      // applications
      saveAppContext(sModel);
      // connectors
      saveRarContext(sModel);
      // data sources
      saveDataSources(sModel.getAdtName());
    }
  }
  
  /**
   * Saves each ADT server's context and collects its getObject() value, then writes
   * adt-servers.xml in the servers directory last, listing the servers in list order. Any
   * exception, including one from a single server, abandons the whole step without a message and
   * leaves adt-servers.xml unwritten.
   */
  public void saveContext() {
    // dump context in servers folder
    try {
      ArrayList list = new ArrayList();
      ArrayList<ADTServerModel> srvList = commonUtil.getADTServerList();
      for (int i = 0; i < srvList.size(); i++) {
        ADTServerModel asModel = srvList.get(i);
        saveContext(asModel);
        list.add(asModel.getObject());
      }
      ADTServer[] srvs = (ADTServer[])list.toArray(new ADTServer[list.size()]);
      ADTContext context = new ADTContext();
      context.setADTServers(srvs);
      // save ctx
      File contextFile = ADTUtility.getFile(ADTUtility.GetServersDirectory(), "adt-servers.xml");
      FileUtility.WriteToXml(contextFile, context, true);
    }
    catch (Exception ex) {
    }
  }
  
  /**
   * Records each application in the server directory's adt-app.properties as
   * application.<index>=<adt name>@<working directory name>, for example application.0=Shop@shop1.
   * Indexes start at 0 and follow the order of getApplicationModelsList. Any exception is
   * swallowed after the stream is closed.
   */
  public void saveAppContext(ServerModel sModel) {
    String serverName = sModel.getAdtName();
    FileOutputStream fos = null;
    try {
      File contextFile = ADTUtility.getFile(ADTUtility.GetServerDirectory(serverName), "adt-app.properties");
      Properties prop = new Properties();
      ArrayList appList = sModel.getApplicationModelsList();
      if (appList != null) {
        for (int i = 0; i < appList.size(); i++) {
          ApplicationModel model = (ApplicationModel)appList.get(i);
          prop.put("application." + i, model.getAdtName() + "@" + model.getWorkingDirectory().getName());
        }
      }
      // The file is opened only after all entries are built, so an exception while building them
      // leaves the previous file untouched.
      fos = new FileOutputStream(contextFile);
      prop.store(fos, "");
      fos.close();
      prop = null;
    }
    catch (Exception ex) {
      try {
        if (fos != null) {
          fos.close();
        }
      }
      catch (Exception ioex) {}
    }
  }
  
  /**
   * Uses the same layout for connectors, as rar.<index>=<adt name>@<connector working directory
   * name>. A connector without a working directory throws before the file is opened, so nothing is
   * written.
   */
  public void saveRarContext(ServerModel sModel) {
    String serverName = sModel.getAdtName();
    FileOutputStream fos = null;
    try {
      File contextFile = ADTUtility.getFile(ADTUtility.GetServerDirectory(serverName), "adt-rar.properties");
      Properties prop = new Properties();
      ArrayList connList = sModel.getConnectorModelsList();
      if (connList != null) {
        for (int i = 0; i < connList.size(); i++) {
          ConnectorModel connModel = (ConnectorModel)connList.get(i);
          prop.put("rar." + i, connModel.getAdtName() + "@" + connModel.getConnectorWrkDirectory().getName());
        }
      }
      fos = new FileOutputStream(contextFile);
      prop.store(fos, "");
      fos.close();
      prop = null;
    }
    catch (Exception ex) {
      try {
        if (fos != null) {
          fos.close();
        }
      }
      catch (Exception ioex) {}
    }
  }
  
  /**
   * Writes the shared data-sources.properties in the servers directory from ADTUtility's reverse
   * data source maps. Each entry becomes its value, a space and its key, plus the case-dependency
   * Boolean when the case map has one for that key. For key jdbc/ds, value pool1 and flag true,
   * the line is jdbcDataSource.0=pool1 jdbc/ds true.
   */
  public void saveDataSources(String serverName) {
    FileOutputStream fos = null;
    try {
      File dsFile = ADTUtility.getFile(ADTUtility.GetServersDirectory(), "data-sources.properties");
      Properties prop = new Properties();
      // jdbc
      HashMap map = ADTUtility.getReverseDataSourceMap();
      HashMap caseDepMap = ADTUtility.getCaseDependencyMap();
      if (caseDepMap == null) {
        caseDepMap = new HashMap();
      }
      if (map != null && map.size() > 0) {
        int i = 0;
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
          Map.Entry entry = (Map.Entry)iter.next();
          try {
            String str = (String)entry.getValue() + " " + (String)entry.getKey();
            Object obj = caseDepMap.get(entry.getKey());
            if (obj != null) { 
              str += " " + ((Boolean)obj).toString();
            }
            prop.put("jdbcDataSource." + i, str);
            // The index advances only after a successful put, so a skipped entry, such as one
            // whose value is not a String, leaves no gap in the numbering.
            i++;
          }
          catch (Exception ex) {
          }
        }
      }
      // xa jdbc
      map = ADTUtility.getReverseXADataSourceMap();
      if (map != null && map.size() > 0) {
        // XA entries are numbered from 0 again under their own jdbcXADataSource prefix.
        int i = 0;
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
          Map.Entry entry = (Map.Entry)iter.next();
          try {
            String str = (String)entry.getValue() + " " + (String)entry.getKey();
            Object obj = caseDepMap.get(entry.getKey());
            if (obj != null) { 
              str += " " + ((Boolean)obj).toString();
            }
            prop.put("jdbcXADataSource." + i, str);
            i++;
          }
          catch (Exception ex) {
          }
        }
      }
      fos = new FileOutputStream(dsFile);
      prop.store(fos, "");
      fos.close();
      prop = null;
    }
    catch (Exception ex) {
      try {
        if (fos != null) {
          fos.close();
        }
      }
      catch (Exception ioex) {}
    }
  }

  // fills properties from a list of files
  public static void fillFileProperties(ArrayList fileList, int baseDirLen, Properties prop) {
    // Keys are file.<index> in list order. Each absolute path loses its first baseDirLen
    // characters and is passed through StringUtility.replaceFileSep. Every path must be at least
    // baseDirLen characters long, or substring throws StringIndexOutOfBoundsException. A null list
    // or a null Properties leaves nothing written.
    if (fileList != null && prop != null) {
      for (int i = 0; i < fileList.size(); i++) {
        String pt = ((File)fileList.get(i)).getAbsolutePath();
        pt = zenvizo.util.StringUtility.replaceFileSep(pt.substring(baseDirLen));
        prop.put("file." + i, pt);
      }
    }
  }
}
