/*
 * Packages edited connector, application and module models into RAR, EAR, JAR and WAR archives:
 * files are staged in a unique temporary directory, generated descriptors are written, the result
 * is zipped and the staging directory is removed. makeRar and makeEar can build synchronously and
 * report errors in dialogs. They can instead register a ProgressContext under a model-derived key
 * and hand the same work to a MakeArchiveThread, whose runJob calls doMakeRar or doMakeEar with
 * that key so progress and errors go to the context. doMakeEar builds each child module in turn,
 * calling makeRar synchronously for connectors and makeEjbJarJar, makeWar or makeServiceJarJar for
 * the others, then copies the produced archives into the EAR staging directory. getJarPath asks
 * for a target file through the owner's shared chooser, using file filters built lazily here.
 */
package zenvizo.adt.common;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.Timer;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.ProgressBarFrame;
import zenvizo.adt.ProgressContext;
import zenvizo.adt.ProgressThread;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.assembler.MessageQualifierManager;
import zenvizo.adt.assembler.ProcessUtilities;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.ServiceJarModel;
import zenvizo.adt.mapper.MapperTool;
import zenvizo.adt.mapper.TransformerContainer;
import zenvizo.adt.mapper.TransformerManager;
import zenvizo.adt.mapper.mapplet.MappletManager;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.rar.RarUtility;
import zenvizo.adt.web.WebAppModel;
import zenvizo.connector.data.MessageQualifier;
import zenvizo.generator.ExternalGenerator;
import zenvizo.server.deploy.Connector;
import zenvizo.server.deploy.DeployDescriptor;
import zenvizo.server.deploy.runtime.EnterpriseApplication;
import zenvizo.server.deploy.runtime.ZenvizoEa;
import zenvizo.server.deploy.runtime.ZenvizoRa;
import zenvizo.server.deploy.runtime.RtConnector;
import zenvizo.transform.ListContainer;
import zenvizo.transform.MappletDefinition;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBFile;
import zenvizo.ui.JBFileChooser;
import zenvizo.ui.MultiFileFilter;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.FileExistsException;
import zenvizo.util.FileUtility;

public class MakeJarUtilities
{
  /**
   * Archive kinds. Each value is both the index of its filter in multiFileFilters and the selector
   * for the suffix that getJarPath appends, so the four values must stay 0 to 3 in this order.
   */
  public static final int RAR = 0;
  public static final int EAR = 1;
  public static final int JAR = 2;
  public static final int WAR = 3;

  private CommonUtilities commonUtil;
  /**
   * Registry of threaded builds keyed by model-derived strings; a key that is still present makes
   * makeRar or makeEar refuse a second threaded build for the same model.
   */
  private ProgressContextManager pcMgr;

  /**
   * Built on first use by getMultiFileFilter and indexed by the RAR, EAR, JAR and WAR constants.
   */
  private MultiFileFilter[] multiFileFilters;

  public MakeJarUtilities(CommonUtilities util)
  {
    commonUtil = util;
    pcMgr = commonUtil.getProgressContextManager();
  }

  void initFileFilters()
  {
    // The single-element filter array is reused for every filter, its one entry set just before
    // each constructor call.
    multiFileFilters = new MultiFileFilter[4];

    String[] filter = new String[1];
    filter[0] = "rar";
    multiFileFilters[0] = new MultiFileFilter(filter, "Connectors (RAR files)");
    filter[0] = "ear";
    multiFileFilters[1] = new MultiFileFilter(filter, "Applications (EAR files)");
    filter[0] = "jar";
    multiFileFilters[2] = new MultiFileFilter(filter, "JAR files");
    filter[0] = "war";
    multiFileFilters[3] = new MultiFileFilter(filter, "Web Archive files (WAR files)");
  }

  /**
   * Returns the filter for an archive kind, building the cache first if needed; an index outside 0
   * to 3 throws inside the try and yields null instead.
   */
  public MultiFileFilter getMultiFileFilter(int what)
  {
    try
    {
      if(multiFileFilters == null)
        initFileFilters();
      return multiFileFilters[what];
    }
    catch(Exception ex)
    {
    }
    return null;
  }

  /**
   * Shows a save dialog with name preselected and returns the chosen absolute path with the kind's
   * suffix added, or null when the user cancels or declines to overwrite an existing file.
   */
  public String getJarPath(String name, int what)
  {
    String path = name;
    // The chooser is shared with the owner, so every setting below is applied on each call rather
    // than assumed from an earlier use.
    JBFileChooser saveFileChooser = commonUtil.getOwner().getSharedFileChooser();
    // save dialog
    saveFileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
    MultiFileFilter mff = getMultiFileFilter(what);
    saveFileChooser.addChoosableFileFilter(getMultiFileFilter(what));
    saveFileChooser.setUseDirectoryFilter(false);
    saveFileChooser.setAcceptAllFileFilterUsed(false);
    saveFileChooser.setFileFilter(mff);
    // files only
    saveFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    if(path != null)
      saveFileChooser.setSelectedFile(new File(path));
    saveFileChooser.setDialogTitle("Choix du fichier archive");
    int ret = saveFileChooser.showDialog(commonUtil.getOwner(), null);
    // Any result other than approve returns null.
    if(ret == JFileChooser.APPROVE_OPTION)
    {
      path = saveFileChooser.getSelectedFile().getAbsolutePath();
      String suffix = null;
      if(what == RAR)
        suffix = ".rar";
      else if(what == EAR)
        suffix = ".ear";
      else if(what == JAR)
        suffix = ".jar";
      else if(what == WAR)
        suffix = ".war";
      // The suffix test ignores case, so 'Orders.RAR' is kept as is while 'orders' becomes
      // 'orders.rar'; any other kind value leaves the path unchanged.
      if((suffix != null) && !path.toUpperCase().endsWith(suffix.toUpperCase()))
        path += suffix;
      // The existence check runs on the suffixed path, which is the name that will actually be
      // written.
      File f = new File(path);
      if(f.exists())
      {
        // Answer 1 reopens the dialog recursively with the suffixed path preselected, 2 returns
        // null, and any other answer falls through to return the path, so the existing file gets
        // overwritten.
        ret = ADTUtility.confirmOverwrite(commonUtil.getOwner(), f);
        // 1: choose another file, 2: cancel
        if(ret == 1)
          return getJarPath(path, what);
        if(ret == 2)
          return null;
      }
      return path;
    }
    return null;
  }

  /**
   * Same as the full overload, with the Zenvizo runtime jars added to terminal connectors.
   */
  public boolean makeRar(ConnectorModel connModel, String fName, ArrayList cfList, boolean inThread)
  {
    return makeRar(connModel, fName, cfList, true, inThread);
  }

  /**
   * Builds fName from connModel and its connection factories in cfList, either on this thread,
   * returning the build result, or on a MakeArchiveThread, returning true as soon as the thread
   * starts. Returns false for a null model or file name, or when a threaded build under the same
   * key is still registered.
   */
  public boolean makeRar(ConnectorModel connModel, String fName, ArrayList cfList, boolean addJbJars, boolean inThread)
  {
    String str = null;

    if(connModel == null)
      return false;
    if(fName == null)
      return false;

    File rarFile = new File(fName);

    // The key is the parent model's toString value followed by the connector name, so parent 'P'
    // and name 'orders' give 'Porders'; without a parent it is just the name.
    if(connModel.getParentModel() != null)
      str = connModel.getParentModel() + connModel.getName();
    else
      str = connModel.getName();

    if(inThread)
    {
      ProgressContext pc = pcMgr.getProgressContext(str);

      if(pc != null)
      {
        JBApplication.showWarning(commonUtil.getParent(), UIFactory.ParamString(CommonUtilities.getResourceString("warning021"), connModel.getName()));
        return false;
      }
      // The maximum matches doMakeRar's increments on a successful build: nine fixed steps plus
      // one per connection factory, so three factories give 12.
      int max = 9;
      if(cfList != null)
        max += cfList.size();
      MakeArchiveProgressBarFrame progressDialog = new MakeArchiveProgressBarFrame(UIFactory.GetJFrame(commonUtil.getParent()), rarFile.getName(), max, RAR);
      MakeArchiveThread thread = new MakeArchiveThread(connModel, rarFile, cfList, addJbJars, str);
      Timer timer = new Timer(50, null);
      pc = new ProgressContext(thread, progressDialog, timer);
      // The context is registered before the thread starts, because doMakeRar looks it up by this
      // same key to report progress and errors.
      pcMgr.putProgressContext(str, pc);
      timer.addActionListener(pc);
      progressDialog.setVisible(true);
      timer.start();
      thread.start();
      return true;
    }
    // A synchronous build drops any context still stored under the key and passes a null id, so
    // doMakeRar reports errors in dialogs instead.
    pcMgr.removeProgressContext(str);
    return doMakeRar(connModel, rarFile, cfList, addJbJars, null);
  }

  /**
   * Adds the jar that holds className to fileList. For a class path such as
   * 'jar:file:/opt/lib/z%20c.jar!/' it strips the 9-character prefix and the trailing '!/', giving
   * '/opt/lib/z%20c.jar', which URI.getPath decodes to '/opt/lib/z c.jar'. Returns false when the
   * class comes from a directory, the jar file does not exist, or any step throws.
   */
  boolean addZenvizoJars(String className, ArrayList fileList)
  {
    String jarPath = null;

    try
    {
      jarPath = DeployDescriptor.getClassPath(Class.forName(className));
      if(jarPath.toLowerCase().startsWith("jar:file:") && jarPath.toLowerCase().endsWith("!/"))
      {
        int len = jarPath.length() - 2;
        String str = jarPath.substring(9, len);
        File jar = new File(new java.net.URI(str).getPath());
        if(jar.exists() && jar.isFile())
        {
          fileList.add(new JBFile(jar.getAbsolutePath()));
          return true;
        }
      }
      return false;
    }catch(Exception ex)
    {
      return false;
    }
  }

  /**
   * Stages connector files in a unique temporary directory, builds one nested jar per connection
   * factory from the shared CF scratch directory, writes META-INF descriptors and zips everything
   * into rarFile. With no registered context for id, errors go to dialogs. Returns false if a
   * nested jar, zenvizo-ra.xml or the final zip fails, or anything throws.
   */
  private boolean doMakeRar(ConnectorModel connModel, File rarFile, ArrayList cfList, boolean addJbJars, String id)
  {
    ProgressContext pc = null;
    if(id != null)
      pc = pcMgr.getProgressContext(id);

    boolean ok = true;

    try
    {
      if(pc != null)
        pc.increment();
      String tmp = rarFile.getName();
      // The base name assumes a four-character extension: 'orders.rar' gives 'orders', which is
      // later also the ra.xml display name; a name shorter than four characters throws and the
      // build returns false.
      String cName = tmp.substring(0, tmp.length() - 4);
      // The unique suffix keeps builds of the same name apart; a leftover entry with that name is
      // removed before the directory is created.
      File cDir = new File(ADTUtility.GetTmpDirectory(), cName + ADTUtility.getUnique());
      if(cDir.exists())
      {
        if(cDir.isDirectory())
          FileUtility.RemoveDirectory(cDir, false, true);
        else
          cDir.delete();
      }
      cDir.mkdirs();

      if(pc != null)
        pc.increment();

      // Both shared scratch directories are emptied first because every nested factory jar is
      // zipped from the whole CF directory.
      FileUtility.DeleteDirectory(ADTUtility.GetTmpCFDir());
      FileUtility.DeleteDirectory(ADTUtility.GetTmpConnectorDir());

      if(pc != null)
        pc.increment();

      // The connector's content is copied into a new list so that adding icons and runtime jars
      // leaves the model's own list untouched.
      ArrayList fileList = null;
      if(connModel.getRarContent() == null)
        fileList = new ArrayList();
      else
        fileList = new ArrayList(connModel.getRarContent());

      String icn = connModel.getSmallIcon();
      if(icn != null && !icn.equals(""))
      {
        File file = connModel.getSmallIconFile();
        if(file.exists() && file.isFile())
          fileList.add(file);
      }

      icn = connModel.getLargeIcon();
      if(icn != null && !icn.equals(""))
      {
        File file = connModel.getLargeIconFile();
        if(file.exists() && file.isFile())
          fileList.add(file);
      }

      if(pc != null)
        pc.increment();

      boolean jbAdded;
      // Each Zenvizo jar is tried only if the one before it was found.
      if(addJbJars && RarUtility.IsTerminalConnector(connModel))
      {
        jbAdded = addZenvizoJars("zenvizo.connector.TerminalManagedConnection", fileList);
        if(jbAdded)
        {
          jbAdded &= addZenvizoJars("zenvizo.license.client.LicenseClient", fileList);
          if(jbAdded)
            jbAdded &= addZenvizoJars("zenvizo.util.JarUtility", fileList);
        }
      }

      if(pc != null)
        pc.increment();

      if(fileList.size() > 0)
        ADTUtility.copyFilesToDir(cDir, fileList, connModel.getConnectorWrkDirectory());

      if(pc != null)
        pc.increment();

      // Every factory's runtime connector goes into zenvizo-ra.xml, even one that produces no
      // nested jar.
      ArrayList rtConnList = new ArrayList();
      String jarFileName = null;
      String errMess;
      if(cfList != null)
      {
        for(int i=0; i<cfList.size(); i++)
        {
          if(pc != null)
            pc.increment();
          int entryCount = 0;
          ConnectionFactoryModel cfModel = (ConnectionFactoryModel)cfList.get(i);
          jarFileName = null;

          // Terminal factories need all four script lists; if any one is empty all are
          // initialised, and the modified flag is saved and restored so packaging does not make
          // the model look edited.
          if(RarUtility.IsTerminalConnector(cfModel) && (UIFactory.isEmptyList(cfModel.getRarCreateList())
                                                         || UIFactory.isEmptyList(cfModel.getRarExecuteList())
                                                         || UIFactory.isEmptyList(cfModel.getRarCleanupList())
                                                         || UIFactory.isEmptyList(cfModel.getRarDestroyList())  ))
          {
            boolean wasModified = cfModel.isModified();
            cfModel.initDataLists();
            cfModel.setModified(wasModified);
          }

          // The runtime connector list keeps cfList order, and setModuleId runs on each connector
          // before it is listed.
          ADTUtility.setModuleId(cfModel.getRtConnector());
          rtConnList.add(cfModel.getRtConnector());

          if(cfModel.getRarContent() == null)
            fileList = new ArrayList();
          else
            fileList = new ArrayList(cfModel.getRarContent());

          // Repository factories copy their files into a subfolder of the CF scratch directory
          // named after their data directory, and that name also becomes the nested jar's name.
          if(RarUtility.cfHasRepository(connModel))
          {
            File dataDir = cfModel.getDataDirectory();
            File tmpDir = ADTUtility.getDirectory(ADTUtility.GetTmpCFDir(), dataDir.getName());
            if(RarUtility.IsTerminalConnector(connModel))
            {
              jarFileName = dataDir.getName();

              String url = (String)cfModel.getConfigProperty("connectionURL");
              // Only tnvip and telnet URLs take a key map, and telnet ones also take terminal
              // setup and description files. An absolute path is used as given; otherwise only its
              // last name counts, resolved in the data directory, so 'maps/k.map' becomes k.map
              // inside dataDir. Missing files are skipped.
              if(url!=null && (url.startsWith("tnvip://") || url.startsWith("telnet://")))
              {
                String str = (String)cfModel.getConfigProperty("keyMap");
                if(str != null && !str.equals(""))
                {
                  File file = new File(str);
                  if(!file.isAbsolute())
                    file = new File(dataDir, file.getName());
                  if(file.exists() && file.isFile())
                    fileList.add(file);
                }

                if(url.startsWith("telnet://"))
                {
                  str = (String)cfModel.getConfigProperty("terminalSetup");
                  if(str != null && !str.equals(""))
                  {
                    File file = new File(str);
                    if(!file.isAbsolute())
                      file = new File(dataDir, file.getName());
                    if(file.exists() && file.isFile())
                      fileList.add(file);
                  }

                  str = (String)cfModel.getConfigProperty("terminalDescription");
                  if(str != null && !str.equals(""))
                  {
                    File file = new File(str);
                    if(!file.isAbsolute())
                      file = new File(dataDir, file.getName());
                    if(file.exists() && file.isFile())
                      fileList.add(file);
                  }
                }
              }

              Object obj = cfModel.getResourceSecurity();
              // The credentials file is added whenever resource security is set, without checking
              // that it exists.
              if(obj != null)
                fileList.add(new File(dataDir, "credentials.properties"));

              fileList.add(cfModel.getContentFile());

              if((cfModel.getOperationsFile() != null) && cfModel.getOperationsFile().exists())
                fileList.add(cfModel.getOperationsFile());

              // Each script list is copied into a same-named subfolder of the staging folder,
              // resolving entries against the matching data subfolder; entryCount sums the copied
              // files so a factory with only scripts still gets a jar.
              File dir = ADTUtility.getDirectory(tmpDir, "create");
              ArrayList lst = ADTUtility.copyFilesToDir(dir, cfModel.getRarCreateList(), ADTUtility.getDirectory(dataDir, "create"));
              entryCount += lst.size();
              dir = ADTUtility.getDirectory(tmpDir, "execute");
              lst = ADTUtility.copyFilesToDir(dir, cfModel.getRarExecuteList(), ADTUtility.getDirectory(dataDir, "execute"));
              entryCount += lst.size();
              dir = ADTUtility.getDirectory(tmpDir, "cleanup");
              lst = ADTUtility.copyFilesToDir(dir, cfModel.getRarCleanupList(), ADTUtility.getDirectory(dataDir, "cleanup"));
              entryCount += lst.size();
              dir = ADTUtility.getDirectory(tmpDir, "destroy");
              lst = ADTUtility.copyFilesToDir(dir, cfModel.getRarDestroyList(), ADTUtility.getDirectory(dataDir, "destroy"));
              entryCount += lst.size();
              ADTUtility.copyFilesToDir(tmpDir, fileList, dataDir);
            }
            else
            {
              try
              {
                // Other repository connectors copy the whole data directory; a non-null result
                // counts as one entry, while a failed copy is ignored and leaves entryCount at
                // zero.
                if(FileUtility.CopyDirContent(dataDir, tmpDir, true, true) != null)
                {
                  entryCount = 1;
                  jarFileName = dataDir.getName();
                }
              }
              catch(Exception ex)
              {
              }
            }
          }

          // A jar is built when there are listed files or copied entries; without a repository
          // name it is named after the factory, for example MyCf.jar in the staging directory.
          if((fileList.size() > 0) || (entryCount > 0))
          {
            if(jarFileName == null)
              jarFileName = cfModel.getAdtName();
            File file = new File(cDir, jarFileName + ".jar");

            ok = ADTUtility.MakeZip(commonUtil.getParent(), ADTUtility.GetTmpCFDir(), file);

            // The CF scratch directory is cleared after each jar so that the next factory's jar
            // holds only its own files.
            FileUtility.DeleteDirectory(ADTUtility.GetTmpCFDir());

            if(ok == false)
            {
              errMess = UIFactory.ParamString(CommonUtilities.getResourceString("error071"), file.getAbsolutePath());
              if(pc == null)
                UIFactory.showError(commonUtil.getParent(), errMess);
              else
                pc.addError(errMess);
              // The first failed nested jar ends the loop with ok false, so no descriptors are
              // written and only the staging directory is removed.
              break;
            }
          }
        }
      }

      if(pc != null)
        pc.increment();

      if(ok)
      {
        File dir = ADTUtility.getDirectory(cDir, "META-INF");
        // The same runtime connector array feeds zenvizo-ra.xml and the three server-specific
        // files generated below.
        RtConnector[] rtConnArray = (RtConnector[])rtConnList.toArray(new RtConnector[rtConnList.size()]);

        File file = ADTUtility.getFile(dir, "zenvizo-ra.xml");
        ZenvizoRa jbRa = new ZenvizoRa();
        ADTUtility.setModuleId(jbRa);
        jbRa.setRtConnector(rtConnArray);

        try
        {
          FileUtility.WriteToXml(file, jbRa, true);
        }
        catch(Exception ex)
        {
          // Only this descriptor is required: its failure blocks everything after it, while
          // failures of oc4j-ra.xml, weblogic-ra.xml and wasjbinst.jacl are reported but leave ok
          // true, and FileExistsException is ignored for those three.
          ok = false;
          errMess = UIFactory.ParamString(CommonUtilities.getResourceString("error072"), file.getAbsolutePath());
          if(pc == null)
            UIFactory.showError(commonUtil.getParent(), errMess, ex);
          else
            pc.addError(errMess, ex.getMessage(), ex);
        }

        if(ok)
        {
          try
          {
            file = ADTUtility.getFile(dir, "oc4j-ra.xml");
            String oc4j = ExternalGenerator.generOc4jRaXml(rtConnArray);
            FileUtility.WriteFile(file, oc4j, true);
          }
          catch(FileExistsException e){ }
          catch(IOException e)
          {
            errMess = UIFactory.ParamString(CommonUtilities.getResourceString("error072"), file.getAbsolutePath());
            if(pc == null)
              UIFactory.showError(commonUtil.getParent(), errMess, e);
            else
              pc.addError(errMess, e.getMessage(), e);
          }

          try
          {
            file = ADTUtility.getFile(dir, "weblogic-ra.xml");
            String wl = ExternalGenerator.generWeblogicRaXml(rtConnArray);
            FileUtility.WriteFile(file, wl, true);
          }
          catch(FileExistsException e){ }
          catch(IOException e)
          {
            errMess = UIFactory.ParamString(CommonUtilities.getResourceString("error072"), file.getAbsolutePath());
            if(pc == null)
              UIFactory.showError(commonUtil.getParent(), errMess, e);
            else
              pc.addError(errMess, e.getMessage(), e);
          }

          try
          {
            file = ADTUtility.getFile(dir, "wasjbinst.jacl");
            String rarName = rarFile.getName();
            // The WAS script also receives the RAR file name, such as 'orders.rar'.
            String was = ExternalGenerator.generWasJacl(rarName, rtConnArray);
            FileUtility.WriteFile(file, was, true);
          }
          catch(FileExistsException e){ }
          catch(IOException e)
          {
            errMess = UIFactory.ParamString(CommonUtilities.getResourceString("error072"), file.getAbsolutePath());
            if(pc == null)
              UIFactory.showError(commonUtil.getParent(), errMess, e);
            else
              pc.addError(errMess, e.getMessage(), e);
          }

          if(pc != null)
            pc.increment();

          // The connector's ra.xml is copied into the staging META-INF and its display name is
          // replaced by the archive base name; if reading or rewriting fails, the copied file
          // stays as it was.
          FileUtility.CopyFile(connModel.getRaFile(), dir);

          try
          {
            File tmpRaFile = new File(dir, connModel.getRaFile().getName());
            Connector connector = (Connector)FileUtility.ReadFromXml(tmpRaFile);
            connector.setDisplayName(cName);
            FileUtility.WriteToStdXml(tmpRaFile, connector, true);
          }
          catch(Exception ex)
          {
          }

          if(pc != null)
            pc.increment();

          try
          {
            File[] files;
            // Files that were generated or rewritten above are not copied from the working
            // META-INF, so they are not replaced. Other entries are copied one by one, failures
            // are skipped, and a missing META-INF listing throws into the empty catch and ends the
            // loop.
            File metadir = ADTUtility.getDirectory(connModel.getConnectorWrkDirectory(), "META-INF");
            files = metadir.listFiles();
            for(int i=0; i<files.length; i++)
            {
              String nm = files[i].getName();
              if(nm.equals("zenvizo-ra.xml") || nm.equals("oc4j-ra.xml") || nm.equals("weblogic-ra.xml") || nm.equals("wasjbinst.jacl") || nm.equals("ra.xml"))
                ; // skip files
              else
              {
                try{ FileUtility.CopyFile(files[i], dir, true); } catch(Exception ee) {}
              }
            }
          }
          catch(Exception ex)
          {
          }

          // The final zip overwrites ok, so its result is what a build that got this far returns.
          ok = ADTUtility.MakeZip(commonUtil.getParent(), cDir, rarFile);

          if(ok == false)
          {
            errMess = UIFactory.ParamString(CommonUtilities.getResourceString("error071"), rarFile.getAbsolutePath());
            if(pc == null)
              UIFactory.showError(commonUtil.getParent(), errMess);
            else
              pc.addError(errMess);
          }
        }
      }

      // Staging is removed whether or not the zip succeeded, but an exception thrown earlier skips
      // this step.
      FileUtility.RemoveDirectory(cDir, false, true);
    }
    catch(Exception exx)
    {
      exx.printStackTrace();
      ok = false;
    }

    return ok;
  }

  /**
   * Builds without process exports: the null container means messages.jar, transformers.jar,
   * resources.xml and jeefs.xml are never generated.
   */
  public boolean makeEar(ApplicationModel applModel, File earFile, ArrayList eaList, boolean addJbJars, boolean inThread)
  {
    return makeEar(null, applModel, earFile, eaList, addJbJars, inThread);
  }

  /**
   * Follows makeRar's contract: returns false for a null model or file or when a build under the
   * same key is registered, true once a threaded build starts, and otherwise the synchronous
   * result. applModel must have a parent model, whose ADT name prefixes the key.
   */
  public boolean makeEar(ManagerContainer mgrContainer, ApplicationModel applModel, File earFile, ArrayList eaList, boolean addJbJars, boolean inThread)
  {
    String str = null;

    if(applModel == null)
      return false;
    if(earFile == null)
      return false;

    str = applModel.getParentModel().getAdtName() + applModel.getAdtName();

    if(inThread)
    {
      ProgressContext pc = pcMgr.getProgressContext(str);

      if(pc != null)
      {
        JBApplication.showWarning(commonUtil.getParent(), UIFactory.ParamString(CommonUtilities.getResourceString("warning020"), applModel.getAdtName()));
        return false;
      }
      // One step per child plus five fixed ones, and three more when process exports run, matching
      // doMakeEar's increments; four children with a process give 12.
      int max = applModel.getChildrenModel().size() + 5;
      if((mgrContainer != null) && (applModel.getProcessModel() != null))
        max += 3;
      MakeArchiveProgressBarFrame progressDialog = new MakeArchiveProgressBarFrame(UIFactory.GetJFrame(commonUtil.getParent()), earFile.getName(), max, EAR);
      MakeArchiveThread thread = new MakeArchiveThread(mgrContainer, applModel, earFile, eaList, addJbJars, str);
      Timer timer = new Timer(50, null);
      pc = new ProgressContext(thread, progressDialog, timer);
      pcMgr.putProgressContext(str, pc);
      timer.addActionListener(pc);
      thread.start();
      progressDialog.setVisible(true);
      timer.start();

      return true;
    }
    // As in makeRar, a synchronous build clears the key and reports through dialogs.
    pcMgr.removeProgressContext(str);
    return doMakeEar(mgrContainer, applModel, earFile, eaList, addJbJars, null);
  }

  /**
   * Builds every child module into the staging directory, adds the rest of the working directory,
   * optional process exports and descriptors, then zips the result into earFile. Unlike doMakeRar,
   * an exception is reported through the context or a dialog before false is returned.
   */
  private boolean doMakeEar(ManagerContainer mgrContainer, ApplicationModel applModel, File earFile, ArrayList eaList, boolean addJbJars, String id)
  {
    ProgressContext pc = null;
    if(id != null)
      pc = pcMgr.getProgressContext(id);

    boolean ok = true;
    try
    {
      String tmp = earFile.getName();
      String cName = tmp.substring(0, tmp.length() - 4);
      File appTmpDir = new File(ADTUtility.GetTmpDirectory(), cName + ADTUtility.getUnique());
      if(appTmpDir.exists())
      {
        if(appTmpDir.isDirectory())
          FileUtility.RemoveDirectory(appTmpDir, false, true);
        else
          appTmpDir.delete();
      }
      appTmpDir.mkdirs();

      // Clears the shared application scratch directory before any module is built.
      FileUtility.DeleteDirectory(ADTUtility.GetTmpApplicationDir());

      // Names of working-directory entries already packaged as modules; the later copy of the
      // working directory skips them, so each module appears only as its archive.
      HashMap map = new HashMap();

      ArrayList cList = applModel.getChildrenModel();
      for(int i=0; i<cList.size(); i++)
      {
        if(pc != null)
          pc.increment();
        ObjectModel obj = (ObjectModel)cList.get(i);
        // 3: connector
        if(obj.getType() == 3)
        {
          ConnectorModel connModel = (ConnectorModel)obj;
          ArrayList cfList = connModel.getChildrenModel();

          // The connector is saved first, then built synchronously through makeRar, which also
          // clears any progress context under that connector's key. A module that fails to build
          // is left out without stopping the EAR.
          commonUtil.getSaver().saveConnector(connModel);
          // Working directory 'orders' is recorded as 'orders' and built as 'orders.rar', while a
          // name ending in '.RAR' keeps its name.
          String str = connModel.getConnectorWrkDirectory().getName();
          map.put(str, Boolean.TRUE);
          if(!str.toUpperCase().endsWith(".RAR"))
            str += ".rar";
          File tmprar = new File(ADTUtility.GetTmpDirectory(), str);

          boolean r = makeRar(connModel, tmprar.getAbsolutePath(), cfList, addJbJars, false);
          if(r)
          {
            FileUtility.CopyFile(tmprar, appTmpDir);
            FileUtility.DeleteFile(tmprar);
          }
        }
        // 4: ejb jar
        else if(obj.getType() == 4)
        {
          EjbJarModel ejbJarModel = (EjbJarModel)obj;
          map.put(ejbJarModel.getWorkingDirectory().getName(), Boolean.TRUE);
          File f = makeEjbJarJar(ejbJarModel);
          if(f != null)
          {
            FileUtility.CopyFile(f, appTmpDir);
            FileUtility.DeleteFile(f);
          }
        }
        // 32: web application
        else if(obj.getType() == 32)
        {
          WebAppModel webAppModel = (WebAppModel)obj;
          String str = webAppModel.getWebUri();
          // The map key drops a '.war' ending, so web URI 'shop.war' hides the working entry
          // 'shop'.
          if(str.toUpperCase().endsWith(".WAR"))
            str = str.substring(0, str.length()-4);
          map.put(str, Boolean.TRUE);
          File f = makeWar(webAppModel);
          if(f != null)
          {
            FileUtility.CopyFile(f, appTmpDir);
            FileUtility.DeleteFile(f);
          }
        }
        // 5: service jar
        else if(obj.getType() == 5)
        {
          ServiceJarModel srvJarModel = (ServiceJarModel)obj;
          map.put(srvJarModel.getWorkingDirectory().getName(), Boolean.TRUE);
          File f = makeServiceJarJar(srvJarModel);
          if(f != null)
          {
            FileUtility.CopyFile(f, appTmpDir);
            FileUtility.DeleteFile(f);
          }
        }
      }

      if(pc != null)
        pc.increment();

      // Remaining working-directory entries, except META-INF and packaged modules, are copied as
      // they are; META-INF is assembled separately below.
      File[] files = applModel.getWorkingDirectory().listFiles();
      for(int i=0; i<files.length; i++)
      {
        if(files[i].getName().equals("META-INF"))
          continue;
        if(map.get(files[i].getName()) != null)
          continue;
        if(files[i].isFile())
          FileUtility.CopyFile(files[i], appTmpDir);
        else
          FileUtility.CopyDir(files[i], appTmpDir, true, true);
      }

      File tmpMetaDir = ADTUtility.getDirectory(appTmpDir, "META-INF");

      if((mgrContainer != null) && (applModel.getProcessModel() != null))
      {
        if(pc != null)
          pc.increment();
        ProcessModel procModel = applModel.getProcessModel();
        MessageQualifierManager mqManager = mgrContainer.getMessageQualifierManager();
        String path = ADTUtility.getFile(tmpMetaDir, "messages.jar").getAbsolutePath();
        String keyPrefix = procModel.getAdtName();

        // messages.jar holds only the message qualifiers that the process uses.
        ArrayList<MessageQualifier> mqList = ProcessUtilities.buildUsedMessageQualifierList(mqManager, procModel);
        MessageQualifierManager.exportMessageQualifier(commonUtil.getParent(), path, true, mqManager, mqList);

        if(pc != null)
          pc.increment();

        TransformerManager trManager = mgrContainer.getTransformerManager();
        // transformers.jar gathers transformers under three keys (the process name, its
        // correlation key and its BI reporter key), plus the 'user' mapplets and the lists and
        // maps under the process name.
        ArrayList<TransformerContainer> trList = trManager.listTransformerContainers(keyPrefix);
        ArrayList<TransformerContainer> trList2 = trManager.listTransformerContainers(ProcessUtilities.getCorrelationKey(procModel));
        ArrayList<TransformerContainer> trList3 = trManager.listTransformerContainers(ProcessUtilities.getBiReporterKey(procModel));
        trList.addAll(trList2);
        trList.addAll(trList3);
        MappletManager mappletManager = mgrContainer.getMappletManager();
        ArrayList<MappletDefinition> mpList = mappletManager.listMappletDefinitionsLocal("user", keyPrefix);
        ArrayList<ListContainer> lmList = mappletManager.listListsAndMaps(keyPrefix, true);

        path = ADTUtility.getFile(tmpMetaDir, "transformers.jar").getAbsolutePath();
        MapperTool.doExport(commonUtil.getParent(), trList, mpList, lmList, path, true);

        if(pc != null)
          pc.increment();
        File file = ADTUtility.getFile(tmpMetaDir, "resources.xml");
        try
        {
          // Failures of resources.xml and jeefs.xml are reported but do not stop the EAR.
          FileUtility.WriteToXml(file, procModel.getResourcesModel().getResources(), true);
        }
        catch(Exception ex)
        {
          String errMess = UIFactory.ParamString(CommonUtilities.getResourceString("error072"), file.getAbsolutePath());
          if(pc == null)
            UIFactory.showError(commonUtil.getParent(), errMess, ex);
          else
            pc.addError(errMess, ex.getMessage(), ex);
        }

        file = ADTUtility.getFile(tmpMetaDir, "jeefs.xml");
        try
        {
          FileUtility.WriteToXml(file, procModel.getJeefsModel().getJmsServer(), true);
        }
        catch(Exception ex)
        {
          String errMess = UIFactory.ParamString(CommonUtilities.getResourceString("error072"), file.getAbsolutePath());
          if(pc == null)
            UIFactory.showError(commonUtil.getParent(), errMess, ex);
          else
            pc.addError(errMess, ex.getMessage(), ex);
        }
      }

      if(pc != null)
        pc.increment();

      // zenvizo-ea.xml is written only for a non-empty eaList. Unlike resources.xml and jeefs.xml,
      // a failure here fails the build.
      if(!UIFactory.isEmptyList(eaList))
      {
        // The array is set on the object returned by getZenvizoEa before that object is written.
        EnterpriseApplication[] eaArray = (EnterpriseApplication[])eaList.toArray(new EnterpriseApplication[eaList.size()]);
        File file = ADTUtility.getFile(tmpMetaDir, "zenvizo-ea.xml");
        ZenvizoEa jbEa = applModel.getZenvizoEa();
        jbEa.setEnterpriseApplication(eaArray);
        try
        {
          FileUtility.WriteToXml(file, jbEa, true);
        }
        catch(Exception ex)
        {
          String errMess = UIFactory.ParamString(CommonUtilities.getResourceString("error072"), file.getAbsolutePath());
          if(pc == null)
            UIFactory.showError(commonUtil.getParent(), errMess, ex);
          else
            pc.addError(errMess, ex.getMessage(), ex);
          ok = false;
        }
      }

      if(pc != null)
        pc.increment();

      if(ok)
      {
        File metaDir = ADTUtility.getDirectory(applModel.getWorkingDirectory(), "META-INF");
        files = metaDir.listFiles();
        for(int i=0; i<files.length; i++)
        {
          // The working copy of zenvizo-ea.xml is never used. The four process artefacts are
          // skipped only when they were generated above; otherwise the working copies are
          // included.
          if(files[i].getName().equals("zenvizo-ea.xml"))
            ;// skip zenvizo-ea.xml
          else if((mgrContainer==null) || (applModel.getProcessModel()==null) ||
              !(files[i].getName().equals("resources.xml") || files[i].getName().equals("jeefs.xml") || files[i].getName().equals("messages.jar") || files[i].getName().equals("transformers.jar")))
          {
            if(files[i].isFile())
              FileUtility.CopyFile(files[i], tmpMetaDir);
            else
              FileUtility.CopyDir(files[i], tmpMetaDir, true, true);
          }
        }
      }

      if(pc != null)
        pc.increment();

      if(ok)
      {
        // Zipping runs only when zenvizo-ea.xml did not fail; a failed zip is reported, and its
        // false result is returned.
        ok = ADTUtility.MakeZip(commonUtil.getParent(), appTmpDir, earFile);
        if(ok == false)
        {
          String errMess = UIFactory.ParamString(CommonUtilities.getResourceString("error071"), earFile.getAbsolutePath());
          if(pc == null)
            UIFactory.showError(commonUtil.getParent(), errMess);
          else
            pc.addError(errMess);
        }
      }

      if(pc != null)
        pc.increment();

      // Staging is removed only on the normal path; an exception skips this.
      FileUtility.RemoveDirectory(appTmpDir, false, true);
    }
    catch(Exception exx)
    {
      exx.printStackTrace();
      String errMess = UIFactory.ParamString(CommonUtilities.getResourceString("error071"), earFile.getAbsolutePath());
      if(pc == null)
        UIFactory.showError(commonUtil.getParent(), errMess, exx);
      else
        pc.addError(errMess, exx.getMessage(), exx);
      ok = false;
    }
    return ok;
  }

  /**
   * Copies the EJB module's working directory to a unique staging folder, drops
   * ejb-jar-content.properties, and zips the rest into the temporary directory as its name plus
   * '.jar' when that ending is missing. Returns the archive, which the caller copies and deletes,
   * or null when zipping fails or anything throws.
   */
  File makeEjbJarJar(EjbJarModel ejbJarModel)
  {
    File file = null;

    try
    {
      if(ejbJarModel == null)
        return null;

      String cName = ejbJarModel.getWorkingDirectory().getName();
      File cDir = new File(ADTUtility.GetTmpDirectory(), cName + ADTUtility.getUnique());
      if(cDir.exists())
      {
        if(cDir.isDirectory())
          FileUtility.RemoveDirectory(cDir, false, true);
        else
          cDir.delete();
      }
      cDir.mkdirs();
      FileUtility.DeleteDirectory(ADTUtility.GetTmpEjbDir());
      FileUtility.CopyDirContent(ejbJarModel.getWorkingDirectory(), cDir, true, true);

      try
      {
        File md = ADTUtility.getDirectory(cDir, "META-INF");
        file = ADTUtility.getFile(md, "ejb-jar-content.properties");
        // Deletion errors are ignored, so a module without this file still builds.
        FileUtility.DeleteFile(file, false);
      }catch(Exception x){}

      if(!cName.toUpperCase().endsWith(".JAR"))
        cName += ".jar";

      file = new File(ADTUtility.GetTmpDirectory(), cName);
      if(!ADTUtility.MakeZip(commonUtil.getParent(), cDir, file))
        file = null;
      FileUtility.RemoveDirectory(cDir, false, true);
    }catch(Exception exx)
    {
      exx.printStackTrace();
      file = null;
    }
    return file;
  }

  /**
   * Same steps as makeEjbJarJar for a web module: the names come from the web URI, both
   * war-content.properties and war-classes.properties are removed from WEB-INF, and URI 'shop' or
   * 'shop.war' both give shop.war in the temporary directory.
   */
  File makeWar(WebAppModel webAppModel)
  {
    File file = null;

    try
    {
      if(webAppModel == null)
        return null;

      String cName = webAppModel.getWebUri();
      File cDir = new File(ADTUtility.GetTmpDirectory(), cName + ADTUtility.getUnique());
      if(cDir.exists())
      {
        if(cDir.isDirectory())
          FileUtility.RemoveDirectory(cDir, false, true);
        else
          cDir.delete();
      }
      cDir.mkdirs();
      FileUtility.DeleteDirectory(ADTUtility.GetTmpWarDir());
      FileUtility.CopyDirContent(webAppModel.getWorkingDirectory(), cDir, true, true);

      File webDir = ADTUtility.getDirectory(cDir, "WEB-INF");

      try
      {
        file = ADTUtility.getFile(webDir, "war-content.properties");
        FileUtility.DeleteFile(file, false);
      }catch(Exception x){}

      try
      {
        file = ADTUtility.getFile(webDir, "war-classes.properties");
        FileUtility.DeleteFile(file, false);
      }catch(Exception x){}

      if(!cName.toUpperCase().endsWith(".WAR"))
        cName += ".war";

      file = new File(ADTUtility.GetTmpDirectory(), cName);
      if(!ADTUtility.MakeZip(commonUtil.getParent(), cDir, file))
        file = null;
      FileUtility.RemoveDirectory(cDir, false, true);
    }catch(Exception exx)
    {
      exx.printStackTrace();
      file = null;
    }
    return file;
  }

  /**
   * Same steps as makeEjbJarJar, but it removes service-jar-content.properties instead; it clears
   * the same shared EJB scratch directory.
   */
  File makeServiceJarJar(ServiceJarModel srvJarModel)
  {
    File file = null;

    try
    {
      if(srvJarModel == null)
        return null;

      String cName = srvJarModel.getWorkingDirectory().getName();
      File cDir = new File(ADTUtility.GetTmpDirectory(), cName + ADTUtility.getUnique());
      if(cDir.exists())
      {
        if(cDir.isDirectory())
          FileUtility.RemoveDirectory(cDir, false, true);
        else
          cDir.delete();
      }
      cDir.mkdirs();
      FileUtility.DeleteDirectory(ADTUtility.GetTmpEjbDir());
      FileUtility.CopyDirContent(srvJarModel.getWorkingDirectory(), cDir, true, true);

      try
      {
        File md = ADTUtility.getDirectory(cDir, "META-INF");
        file = ADTUtility.getFile(md, "service-jar-content.properties");
        FileUtility.DeleteFile(file, false);
      }catch(Exception x){}

      if(!cName.toUpperCase().endsWith(".JAR"))
        cName += ".jar";

      file = new File(ADTUtility.GetTmpDirectory(), cName);
      if(!ADTUtility.MakeZip(commonUtil.getParent(), cDir, file))
        file = null;
      FileUtility.RemoveDirectory(cDir, false, true);
    }catch(Exception exx)
    {
      exx.printStackTrace();
      file = null;
    }
    return file;
  }

  /**
   * Progress window for one archive build; its label names the file and its title depends on the
   * archive kind.
   */
  class MakeArchiveProgressBarFrame extends ProgressBarFrame
  {
    String fileName;
    int initialMaximum;
    int what;

    /**
     * Fields are set before initialize() so the getters below return them from the start; max is
     * the step count computed by makeRar or makeEar.
     */
    MakeArchiveProgressBarFrame(JFrame parent, String fName, int max, int type)
    {
      super(parent);
      fileName = fName;
      initialMaximum = max;
      what = type;
      initialize();
    }

    public String getLabelString()
    {
      String str = UIFactory.ParamString(CommonUtilities.getResourceString("label112"), fileName);
      return str;
    }

    public String getDialogTitle()
    {
      // Only RAR gets its own title; EAR and any other kind share title029.
      if(what == MakeJarUtilities.RAR)
        return CommonUtilities.getResourceString("title030");
      else
        return CommonUtilities.getResourceString("title029");
    }

    public int getInitialMax()
    {
      return initialMaximum;
    }
  }

  /**
   * Runs one threaded build: runJob does the work, and finalizeJob passes a job description to
   * ADTUtility.finalizeProgressThread under the same id.
   */
  class MakeArchiveThread extends ProgressThread
  {
    ObjectModel model;
    File arFile;
    ArrayList list;
    /**
     * Key under which makeRar or makeEar registered the ProgressContext; the do-methods look the
     * context up with it.
     */
    String id;
    /**
     * Null for connector builds, which use only the five-argument constructor.
     */
    ManagerContainer mgrContainer;
    boolean addJbJars;

    MakeArchiveThread(ObjectModel model, File arFile, ArrayList list, boolean addJbJars, String id)
    {
      this(null, model, arFile, list, addJbJars, id);
    }

    MakeArchiveThread(ManagerContainer mgrContainer, ObjectModel model, File arFile, ArrayList list, boolean addJbJars, String id)
    {
      this.mgrContainer = mgrContainer;
      this.model = model;
      this.arFile = arFile;
      this.list = list;
      this.id = id;
      this.addJbJars = addJbJars;
    }

    /**
     * Application models go to doMakeEar; every other model is cast to ConnectorModel, so only
     * connectors and applications can be passed.
     */
    public boolean runJob()
    {
      // 2: application
      if(model.getType() == 2)
        return doMakeEar(mgrContainer, (ApplicationModel)model, arFile, list, addJbJars, id);
      else
        return doMakeRar((ConnectorModel)model, arFile, list, addJbJars, id);
    }

    public void finalizeJob()
    {
      // Five labelled lines describing the job; a null list prints as 'null', and typeNames is
      // indexed by the model's type code.
      String[] params = new String[5];
      params[0] = "     Thread:MakeArchiveThread";
      params[1] = "       File:"+arFile.getAbsolutePath();
      params[2] = "     Object:"+model.getAdtName();
      params[3] = "Object type:"+ADTUtility.typeNames[model.getType()];
      params[4] = "       List:"+list;
      ADTUtility.finalizeProgressThread(commonUtil.getParent(), pcMgr, id, params, "MakeJar");
    }

  }
}
