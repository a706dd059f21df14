/*
 * Exercises the application jobs end to end, each test on a fresh ServerModel from server(), into
 * which the shared CommonUtilities loader reads the shop.ear that ear() builds. Tests then drive
 * UI containers, the saver, the jar utilities or the deleter against the loaded model, and check
 * both the model tree and the files on disk. All tests share the class-wide temp directory and the
 * one cached archive. Distinct server names keep their application directories apart. Steps that
 * ask the user are preceded by TestSupport.answer calls, as on the rename of a second import.
 */
package zenvizo.adt.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.ModelContentPanel;
import zenvizo.adt.TestSupport;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.common.DeleteUtilities;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.web.RtWarModel;
import zenvizo.adt.web.WebAppModel;
import zenvizo.adt.web.WebAppUIContainer;
import zenvizo.server.deploy.Application;
import zenvizo.server.deploy.AuthConstraint;
import zenvizo.server.deploy.Module;
import zenvizo.server.deploy.SecurityConstraint;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.DeployedObject;
import zenvizo.server.deploy.runtime.RtEjbRef;
import zenvizo.server.deploy.runtime.RtWar;
import zenvizo.server.deploy.runtime.RtWeb;
import zenvizo.server.deploy.runtime.ZenvizoServer;
import zenvizo.ui.NamedComponent;
import zenvizo.util.FileUtility;

/** Applications and web modules loaded, shown, saved, exported, moved and deleted as the Builder does. */
public class ApplicationJobsTest {

    /**
     * Built with all-null arguments and shared by every test; it supplies the loader, saver, jar
     * utilities and deleter.
     */
    static CommonUtilities util;
    static File work;
    /**
     * Bumped by server() so that no two servers in a run share a name.
     */
    static int servers;

    @BeforeClass
    public static void init() throws Exception {
        TestSupport.tempDirs("workdir");
        util = new CommonUtilities(null, null, null);
        // A new temp directory per run, holding the archive, exports, clipboard copies and source
        // files, so ear() builds shop.ear once per run.
        work = Files.createTempDirectory("zapps").toFile();
    }

    /** A loaded server of its own, with no application. */
    static ServerModel server() {
        ServerModel sModel = new ServerModel(new ZenvizoServer());
        // A name such as "apps3_" followed by the nano time; GetApplicationDirectory derives the
        // server's application directory from it.
        sModel.setAdtName("apps" + (++servers) + "_" + System.nanoTime());
        // An empty deployed list, a zero-length array rather than null, so saving modules on a
        // server with no application starts from a defined state.
        sModel.setDeployedModules(new DeployedModules());
        sModel.getDeployedModules().setDeployedObject(new DeployedObject[0]);
        return sModel;
    }

    /** shop.ear: application.xml naming the web module store.war and the plain jar util.jar. */
    static File ear() throws Exception {
        File f = new File(work, "shop.ear");
        // Later tests reuse this cached archive, so its contents must stay the same for all of
        // them.
        if (f.exists())
            return f;
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(f));
        // Declares two modules, one web and one plain java, which is why module counts start at 2.
        put(zos, "META-INF/application.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<application>\n"
                + "<display-name>shop</display-name>\n"
                + "<module><web><web-uri>store.war</web-uri><context-root>/store</context-root></web></module>\n"
                + "<module><java>util.jar</java></module>\n</application>\n");
        // The war is zipped in memory and stored whole as one ear entry, so the ear nests archives
        // rather than directories.
        java.io.ByteArrayOutputStream war = new java.io.ByteArrayOutputStream();
        ZipOutputStream wos = new ZipOutputStream(war);
        put(wos, "WEB-INF/web.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<web-app><display-name>store</display-name></web-app>\n");
        put(wos, "index.html", "<html>hi</html>");
        // Closing the inner stream writes its central directory; the bytes copied afterwards are
        // only a complete zip after this.
        wos.close();
        zos.putNextEntry(new ZipEntry("store.war"));
        zos.write(war.toByteArray());
        java.io.ByteArrayOutputStream jar = new java.io.ByteArrayOutputStream();
        ZipOutputStream jos = new ZipOutputStream(jar);
        put(jos, "util/A.txt", "x");
        jos.close();
        zos.putNextEntry(new ZipEntry("util.jar"));
        zos.write(jar.toByteArray());
        // Closing the outer stream ends the last entry and closes the file stream under it.
        zos.close();
        return f;
    }

    /**
     * Writes the text as UTF-8 and leaves the entry open; the next putNextEntry or close ends it.
     */
    static void put(ZipOutputStream zos, String name, String text) throws Exception {
        zos.putNextEntry(new ZipEntry(name));
        zos.write(text.getBytes("UTF-8"));
    }

    /**
     * Passes null and false for the loader's last two arguments; tests pass true for doCheck where
     * a name clash may need an answer.
     */
    static ApplicationModel load(ServerModel sModel, File file, boolean doCheck) throws Exception {
        return util.getLoader().loadApplicationModelFromFile(sModel, file, doCheck, null, false);
    }

    static WebAppModel web(ApplicationModel app) {
        // Takes the first model of the list getObjectModelList returns for app with 32 and true;
        // it fails if the list is empty or its first model is no WebAppModel.
        return (WebAppModel) ADTUtility.getObjectModelList(app, 32, true).get(0);
    }

    @Test
    public void importedEarIsCopiedUnderAppsAndRenamedOnASecondImport() throws Exception {
        ServerModel sModel = server();
        // Loading expands store.war into a directory named store but keeps util.jar as a file.
        ApplicationModel app = load(sModel, ear(), true);
        assertEquals("shop", app.getAdtName());
        assertSame(sModel, app.getParentModel());
        assertEquals(new File(ADTUtility.GetApplicationDirectory(sModel.getAdtName()), "shop"), app.getWorkingDirectory());
        assertTrue(new File(app.getWorkingDirectory(), "store/WEB-INF/web.xml").isFile());
        assertTrue(new File(app.getWorkingDirectory(), "util.jar").isFile());
        assertEquals("store.war", web(app).getWebUri());
        assertEquals("store", web(app).getAdtName());

        // The second import clashes with shop; the answers choose Rename and give shop2, so both
        // the model and its directory take that name.
        TestSupport.answer(null, "Rename", "shop2", "OK");
        ApplicationModel second = load(sModel, ear(), true);
        assertEquals("shop2", second.getAdtName());
        assertEquals(2, sModel.getApplicationModelsList().size());
        assertTrue(new File(ADTUtility.GetApplicationDirectory(sModel.getAdtName()), "shop2/store").isDirectory());
    }

    @Test
    public void panelsEditTheModelAndSaveWritesApplicationXml() throws Exception {
        ApplicationModel app = load(server(), ear(), false);
        ApplicationUIContainer c = new ApplicationUIContainer(app);
        // Cleared after the container is built so the later modified check reflects only the text
        // edit.
        app.setModified(false);
        // The first text field of the generalAppl panel writes straight through to the application
        // name.
        Container general = (Container) ((NamedComponent) c.getNamedComponents().get("generalAppl")).getComponent();
        ((JTextComponent) TestSupport.all(general, JTextField.class).get(0)).setText("Shop Store");
        assertEquals("Shop Store", app.getAdtName());
        assertTrue(app.isModified());
        WebAppUIContainer wc = new WebAppUIContainer(web(app));
        assertEquals(6, wc.getNamedComponentsList().size());
        assertTrue(((NamedComponent) c.getNamedComponents().get("contentAppl")).getComponent() instanceof ModelContentPanel);

        // Saving writes application.xml in the working directory and clears the modified flag; the
        // module order survives, web module first.
        assertTrue(util.getSaver().saveApplication(app));
        assertFalse(app.isModified());
        Application back = (Application) FileUtility.ReadFromXml(new File(app.getWorkingDirectory(), "META-INF/application.xml"));
        assertEquals("Shop Store", back.getDisplayName());
        assertEquals(2, back.getModule().length);
        assertEquals("/store", back.getModule()[0].getWeb().getContextRoot());
    }

    @Test
    public void exportedEarHoldsTheModulesAndLoadsIntoAnotherServer() throws Exception {
        ApplicationModel app = load(server(), ear(), false);
        assertTrue(util.getSaver().saveApplication(app));
        File out = new File(work, "export" + System.nanoTime() + ".ear");
        // makeEar packs the expanded store directory back into store.war, so no store/ paths
        // appear in the export.
        assertTrue(util.getJarUtilities().makeEar(app, out, null, false, false));
        ZipFile zip = new ZipFile(out);
        assertNotNull(zip.getEntry("store.war"));
        assertNotNull(zip.getEntry("util.jar"));
        assertNotNull(zip.getEntry("META-INF/application.xml"));
        assertNull(zip.getEntry("store/WEB-INF/web.xml"));
        zip.close();

        ApplicationModel copy = load(server(), out, false);
        // Of the two modules only one becomes a child model after loading the exported archive.
        assertEquals(1, copy.getChildrenModel().size());
        assertEquals("store.war", web(copy).getWebUri());
        assertTrue(new File(copy.getWorkingDirectory(), "store/index.html").isFile());
    }

    @Test
    public void cutAndPasteMovesTheApplicationOutOfItsServer() throws Exception {
        ServerModel from = server();
        ServerModel to = server();
        ApplicationModel app = load(from, ear(), false);
        // as ADT.doCut: the model leaves its server, a copy goes on the clipboard, the directory goes
        File clip = FileUtility.CopyDir(app.getWorkingDirectory(), new File(work, "clip" + System.nanoTime()), true, true);
        DeleteUtilities.removeModel(app);
        FileUtility.RemoveDirectory(app.getWorkingDirectory(), false, true);
        ApplicationModel moved = load(to, clip, true);

        assertEquals(0, from.getApplicationModelsList().size());
        assertEquals(1, to.getApplicationModelsList().size());
        assertEquals("shop", moved.getAdtName());
        // Saving modules rebuilds each server's deployed list: the source ends null or empty, the
        // target with one entry.
        assertTrue(util.getSaver().saveModules(from));
        assertTrue(util.getSaver().saveModules(to));
        DeployedObject[] none = from.getDeployedModules().getDeployedObject();
        assertTrue(none == null || none.length == 0);
        assertEquals(1, to.getDeployedModules().getDeployedObject().length);
    }

    @Test
    public void deleteRemovesTheApplicationAndItsDirectory() throws Exception {
        ServerModel sModel = server();
        ApplicationModel app = load(sModel, ear(), false);
        File dir = app.getWorkingDirectory();
        // After the delete the model has left its server, lost its children and its directory is
        // gone.
        util.getDeleter().doDeleteObject(app, true, false, true);
        assertEquals(0, sModel.getApplicationModelsList().size());
        assertEquals(0, app.getChildrenModel().size());
        assertFalse(dir.exists());
    }

    @Test
    public void contentTabChangesTheApplicationDirectory() throws Exception {
        ApplicationModel app = load(server(), ear(), false);
        File dir = app.getWorkingDirectory();
        ModelContentPanel p = new ModelContentPanel(app);
        // Reset so that the flag afterwards proves addFilesToDirectory marked the application
        // modified.
        app.setModified(false);
        File folder = p.newFolder(dir, "docs");
        assertTrue(folder.isDirectory());
        File src = new File(work, "readme" + System.nanoTime() + ".txt");
        FileUtility.WriteFile(src, "read me");
        // Returns the copies made inside folder and records them in the application content.
        ArrayList added = p.addFilesToDirectory(folder, src);
        File copied = (File) added.get(0);
        assertTrue(copied.isFile());
        assertTrue(app.isModified());
        assertTrue(app.getApplicationContent().contains(copied));

        // Finds the tree node for the copied file from the root and selects it, so removeFromTree
        // acts on it; the queued Yes confirms the removal.
        javax.swing.tree.DefaultMutableTreeNode node = p.getContentTree().getNode(
                (zenvizo.adt.ContentTreeNode) p.getContentTree().getModel().getRoot(), copied);
        p.getContentTree().setSelectionPath(new javax.swing.tree.TreePath(node.getPath()));
        TestSupport.answer(null, "Yes");
        p.removeFromTree();
        assertFalse(copied.exists());
        assertTrue(util.getSaver().saveApplication(app));
        // After saving, the content properties still list the new folder but not the removed file.
        String props = new String(Files.readAllBytes(new File(dir, "META-INF/application-content.properties").toPath()));
        assertTrue(props, props.contains("docs"));
        assertFalse(props, props.contains("readme"));
    }

    @Test
    public void moduleEntriesFollowTheWebModules() throws Exception {
        ApplicationModel app = load(server(), ear(), false);
        WebAppModel store = web(app);
        // loading does not repeat the entries already in application.xml
        assertEquals(2, app.getModule().length);
        // The child web model holds the same Web object as the module entry, not a copy.
        assertSame(store.getWeb(), app.getModule()[0].getWeb());

        WebAppModel other = new WebAppModel(app);
        other.setDisplayName("admin");
        other.setWebUri("admin.war");
        other.setContextRoot("/admin");
        app.addChildModel(other);
        // Adding a web child appends its module entry at the end, index 2 of 3.
        assertEquals(3, app.getModule().length);
        assertEquals("/admin", app.getModule()[2].getWeb().getContextRoot());
        assertTrue(app.removeChildModel(store));
        // Removing store drops its entry, keeping the rest in order: util.jar, then admin.war.
        Module[] mods = app.getModule();
        assertEquals(2, mods.length);
        assertEquals("util.jar", mods[0].getJava());
        assertEquals("admin.war", mods[1].getWeb().getWebUri());
        // a child of another module name, or the directory of one, clashes
        assertSame(other, app.isNewChildValid("ADMIN", 32, new File(app.getWorkingDirectory(), "x")));
        assertSame(app, app.isNewChildValid("store", 32, new File(app.getWorkingDirectory(), "store")));
        assertNull(app.isNewChildValid("new", 32, new File(app.getWorkingDirectory(), "new")));
    }

    @Test
    public void versionsAreReadFromTheName() {
        ApplicationModel app = new ApplicationModel();
        // "order_007" gives prefix "order" and version 7 from the trailing digits; "my_shop" has
        // no numeric suffix, so the whole name is the prefix and the version is 1.
        app.setDisplayName("order_007");
        assertEquals("order", app.getNamePrefix());
        assertEquals(7, app.getApplicationVersion());
        app.setDisplayName("my_shop");
        assertEquals("my_shop", app.getNamePrefix());
        assertEquals(1, app.getApplicationVersion());
        // An explicit version overrides the one read from the name.
        app.setApplicationVersion(3);
        assertEquals(3, app.getApplicationVersion());
    }

    @Test
    public void webSecurityAndRuntimeReferences() {
        WebAppModel web = new WebAppModel(null);
        // With no security constraint there is no auth constraint to return.
        assertNull(web.getAuthConstraint());
        SecurityConstraint sc = new SecurityConstraint();
        AuthConstraint ac = new AuthConstraint();
        sc.setAuthConstraint(ac);
        web.setSecurityConstraint(new SecurityConstraint[] { sc });
        assertSame(ac, web.getAuthConstraint());
        assertNull(web.getWebResourceCollection());
        // After these setters the nested login config and form login config exist and hold the
        // values.
        web.setLoginConfigFormErr("/err.jsp");
        web.setLoginConfigAuth("FORM");
        assertEquals("/err.jsp", web.getWebApp().getLoginConfig().getFormLoginConfig().getFormErrorPage());
        assertEquals("FORM", web.getWebApp().getLoginConfig().getAuthMethod());

        RtWar war = new RtWar();
        RtWeb rtWeb = new RtWeb();
        RtEjbRef a = new RtEjbRef(), b = new RtEjbRef(), c = new RtEjbRef();
        rtWeb.setRtEjbRef(new RtEjbRef[] { a, b });
        war.setRtWeb(rtWeb);
        RtWarModel rtModel = new RtWarModel(web, war);
        final List<Object> events = new ArrayList<Object>();
        // Records the new value of each rtWarRtEjbRef change.
        rtModel.addPropertyChangeListener("rtWarRtEjbRef", e -> events.add(e.getNewValue()));
        // Replaces slot 1 only, fires exactly one event and marks the model modified.
        rtModel.setRtEjbRef(c, 1);
        assertSame(c, rtModel.getRtEjbRef()[1]);
        assertSame(a, rtModel.getRtEjbRef()[0]);
        assertEquals(1, events.size());
        assertTrue(rtModel.isModified());
    }
}
