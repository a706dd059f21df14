package zenvizo.adt.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zenvizo.adt.TestSupport.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.DownloadConfig;
import zenvizo.adt.DownloadServerWizardDialog;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.server.ServerFixture;
import zenvizo.adt.server.ServerModel;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.DeployedObject;
import zenvizo.server.deploy.runtime.EnterpriseApplication;
import zenvizo.server.deploy.runtime.Principals;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.server.deploy.runtime.ZenvizoEa;
import zenvizo.server.deploy.runtime.ZenvizoServer;
import zenvizo.tools.DeployTool;
import zenvizo.util.Cipher;
import zenvizo.ui.wizard.WizardPanel;
import zenvizo.util.FileUtility;

/**
 * The application-server jobs against stand-in server folders: a local server "S<port>" (the fixture's
 * configuration, the JDBC resource "hsqldb", user alice with password "pw" and the application
 * "shop") is deployed with DeployUtilities.doDeploy, loaded back into other server entries with
 * LoadUtilities.loadServerRemote, and its application deleted from the server.
 */
public class StandinJobsTest {

    /**
     * The deployer, loader and deleter used by every test all come from this instance.
     */
    static CommonUtilities util;
    static File standin;
    /**
     * Entries from server() and from the container callbacks pile up here across tests and are
     * never cleared.
     */
    static ArrayList<ADTServerModel> servers = new ArrayList<ADTServerModel>();

    @BeforeClass
    public static void setUp() throws Exception {
        File tmp = Files.createTempDirectory("zstandin").toFile();
        // Local repositories go under tmp/work and server folders under tmp/standin, two sibling
        // directories, so local and server files stay apart.
        System.setProperty("workdir", new File(tmp, "work").getAbsolutePath());
        standin = new File(tmp, "standin");
        System.setProperty("zenvizo.standin.dir", standin.getAbsolutePath());
        // The constructor's result is dropped; the instance is read back through
        // GetUtilitiesInstance below.
        new CommonUtilities(null, new JFrame(), new ServerListContainer() {
            public ArrayList<ADTServerModel> getADTServerList() { return servers; }
            public void addADTServer(ADTServerModel asModel) { servers.add(asModel); }
            // The entry passed in is returned whether or not the list held it.
            public ADTServerModel removeADTServer(ADTServerModel asModel) { servers.remove(asModel); return asModel; }
        });
        util = CommonUtilities.GetUtilitiesInstance();
    }

    /** The local server NAME: the fixture's configuration, alice's password and the application shop. */
    static void localServer(String name) throws Exception {
        // The repository directory is derived from the server name, so it must match the entry's
        // name for loadServerLocal to find it, as in deployLocalServer's "S"+port.
        File repo = ADTUtility.GetRepositoryDirectory(name);
        ServerFixture.write(repo, "shop");
        EnterpriseApplication ea = new EnterpriseApplication();
        ea.setApplicationName("shop");
        ZenvizoEa zea = new ZenvizoEa();
        zea.setEnterpriseApplication(new EnterpriseApplication[] {ea});
        // One enterprise application named shop, which deployLocalServer later picks as the first
        // in the list.
        FileUtility.WriteToXml(new File(repo, "apps/shop/META-INF/zenvizo-ea.xml"), zea, true);
        new File(repo, "common/lib").mkdirs();
        // The jar's three bytes are arbitrary; the tests only check that the file arrives.
        Files.write(new File(repo, "common/lib/util.jar").toPath(), new byte[] {1, 2, 3});
    }

    /** A server entry on 127.0.0.1:port, with its stand-in folder when up. */
    static ADTServerModel server(String name, int port, boolean up) {
        ADTServerModel asModel = new ADTServerModel(ServerFixture.adtServer(name, port), null);
        servers.add(asModel);
        if (up)
            new File(standin, "127.0.0.1_" + port).mkdirs();
        return asModel;
    }

    /** A local server "S<port>" loaded and deployed whole to a new stand-in server on that port. */
    static ADTServerModel deployLocalServer(int port) throws Exception {
        localServer("S" + port);
        ADTServerModel asModel = server("S" + port, port, true);
        // Reads the repository written by localServer into the linked ServerModel, which the steps
        // below read from.
        assertTrue(util.getLoader().loadServerLocal(asModel));
        ServerModel sModel = asModel.getLinkedServerModel();
        DeployConfig dc = new DeployConfig();
        dc.setDeployConfig(true);
        dc.setDeployResources(true);
        // Every principal of the local server is selected, which is alice here.
        dc.setSelectedPrincipals(sModel.getPrincipalsModelsList());
        ApplicationModel app = (ApplicationModel) sModel.getApplicationModels().get("shop");
        ArrayList eas = new ArrayList();
        eas.add(((EAModel) app.getEnterpriseApplicationsList().get(0)).getEnterpriseApplication());
        HashMap apps = new HashMap();
        // Each application maps to the list of its enterprise applications to deploy; here only
        // the first one.
        apps.put(app, eas);
        dc.setSelectedApplications(apps);
        ArrayList libs = new ArrayList();
        libs.add(new File(ADTUtility.GetCommonLibDirectory("S" + port), "util.jar"));
        HashMap libMap = new HashMap();
        // Libraries are grouped under the key "library", which the deployer reads from the
        // selected-libraries map.
        libMap.put("library", libs);
        dc.setSelectedLibs(libMap);
        assertTrue(util.getDeployer().doDeploy(asModel, dc, "deploy"));
        return asModel;
    }

    static String[] modulePaths(File srvDir) throws Exception {
        DeployedObject[] objs = ((DeployedModules) FileUtility.ReadFromXml(new File(srvDir, "conf/modules.xml"))).getDeployedObject();
        // A modules.xml without objects gives an empty array, not an error; the delete test relies
        // on this.
        String[] paths = new String[objs == null ? 0 : objs.length];
        for (int i = 0; i < paths.length; i++)
            paths[i] = objs[i].getPath();
        return paths;
    }

    @Test
    public void checkSaysAliveForAStandinFolderAndDownOtherwise() throws Exception {
        // Same name on two ports: only port 1200 has a folder, so only that entry is alive.
        assertTrue(ADTUtility.isServerAlive(server("S1", 1200, true)));
        assertFalse(ADTUtility.isServerAlive(server("S1", 1201, false)));
    }

    @Test
    public void deployWritesConfigurationUsersAndApplication() throws Exception {
        deployLocalServer(1300);
        File dir = new File(standin, "127.0.0.1_1300");
        Resources r = (Resources) FileUtility.ReadFromXml(new File(dir, "conf/resources.xml"));
        assertEquals("hsqldb", r.getJdbcResource()[0].getName());
        Principals p = (Principals) FileUtility.ReadFromXml(new File(dir, "conf/principals.xml"));
        assertEquals("alice", p.getUser()[0].getName());
        // The name zenvizo comes from the server configuration written by ServerFixture.
        assertEquals("zenvizo", ((ZenvizoServer) FileUtility.ReadFromXml(new File(dir, "conf/server.xml"))).getName());
        assertTrue(new File(dir, "apps/shop/META-INF/application.xml").isFile());
        assertTrue(new File(dir, "common/lib/util.jar").isFile());
        assertEquals("file:apps/shop", modulePaths(dir)[0]);
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheStoredCredentialsCleared() throws Exception {
        deployLocalServer(1400);
        // A second entry for the same name and port, so its password can be changed without
        // touching the one used to deploy.
        ADTServerModel asModel = server("S1400", 1400, true);
        // A password encrypted with the key "ADT" that differs from alice's "pw", so the server
        // refuses it.
        asModel.setEncPassword(Cipher.crypt("ADT", "bad"));
        // getDeployConnection shows a modal dialog on refusal and blocks this thread until it
        // closes, so a helper thread waits for the JDialog and disposes of it on the event thread.
        Thread closer = new Thread(() -> {
            try {
                Window w = waitDialog(JDialog.class);
                SwingUtilities.invokeAndWait(() -> w.dispose());
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        closer.start();
        assertNull(util.getDeployer().getDeployConnection(asModel));
        // The wait is capped at ten seconds, so a dialog that never appears cannot hang the test.
        closer.join(10000);
        // After the refusal both the user and the encrypted password are cleared from the entry.
        assertNull(asModel.getUser());
        assertNull(asModel.getEncPassword());
    }

    @Test
    public void loadFromServerFullAndIncremental() throws Exception {
        deployLocalServer(1500);
        // Full update into an empty entry: the wizard lists what the server holds.
        ADTServerModel s2 = server("S2", 1500, true);
        DeployTool tool = util.getDeployer().getDeployConnection(s2);
        DownloadServerWizardDialog dlog = new DownloadServerWizardDialog(null, "S2", tool.getDeployedModules(),
                tool.getZenvizoServer().getLoginConfigEntry(), util.getLoader().getLibraryListFromServer(s2, tool),
                util.getLoader().getClassesListFromServer(s2, tool), true);
        // The dialog already holds its lists, so the connection can close before the wizard is
        // used.
        tool.disconnect();
        JTable table = (JTable) find(dlog, JTable.class);
        // Six rows; row 4 holds the application shop and row 5 the library util.jar in column 2.
        assertEquals(6, table.getRowCount());
        assertEquals("shop", table.getValueAt(4, 2));
        assertEquals("util.jar", table.getValueAt(5, 2));
        // With the last constructor argument true, the radio button at index 2 is disabled; the
        // incremental run below enables and clicks it.
        assertFalse(((JRadioButton) find(dlog, JRadioButton.class, 2)).isEnabled());
        DownloadConfig dc = finish(dlog);
        assertTrue(dc.isFullUpdate());
        assertTrue(util.getLoader().loadServerRemote(s2, dc));
        File repo = ADTUtility.GetRepositoryDirectory("S2");
        assertTrue(new File(repo, "apps/shop/META-INF/zenvizo-ea.xml").isFile());
        assertTrue(new File(repo, "common/lib/util.jar").isFile());
        assertEquals("hsqldb", ((Resources) FileUtility.ReadFromXml(new File(repo, "conf/resources.xml"))).getJdbcResource()[0].getName());
        assertEquals("alice", ((Principals) FileUtility.ReadFromXml(new File(repo, "conf/principals.xml"))).getUser()[0].getName());
        // The full update copies the application, the library, the resources, the users and the
        // module list.
        assertEquals("file:apps/shop", modulePaths(repo)[0]);

        // Incremental into a local server without the application: only the ticked application comes.
        ServerFixture.write(new File(ADTUtility.GetRepositoryDirectory("S3"), "conf"));
        ADTServerModel s3 = server("S3", 1500, true);
        tool = util.getDeployer().getDeployConnection(s3);
        dlog = new DownloadServerWizardDialog(null, "S3", tool.getDeployedModules(), tool.getZenvizoServer().getLoginConfigEntry(),
                util.getLoader().getLibraryListFromServer(s3, tool), util.getLoader().getClassesListFromServer(s3, tool), false);
        tool.disconnect();
        JRadioButton choose = (JRadioButton) find(dlog, JRadioButton.class, 2);
        // The choice is clicked on the event thread, as Swing requires.
        SwingUtilities.invokeAndWait(() -> choose.doClick());
        ((JTable) find(dlog, JTable.class)).setValueAt(Boolean.TRUE, 4, 0);
        dc = finish(dlog);
        // One item to download: the single ticked application.
        assertEquals(1, dc.downloadSize());
        assertTrue(util.getLoader().loadServerRemote(s3, dc));
        repo = ADTUtility.GetRepositoryDirectory("S3");
        assertTrue(new File(repo, "apps/shop/META-INF/application.xml").isFile());
        // util.jar was not ticked, so it is not copied.
        assertFalse(new File(repo, "common/lib/util.jar").exists());
        assertEquals("file:apps/shop", modulePaths(repo)[0]);
    }

    @Test
    public void deleteFromServerKeepsTheLocalApplication() throws Exception {
        ADTServerModel asModel = deployLocalServer(1600);
        ApplicationModel app = (ApplicationModel) asModel.getLinkedServerModel().getApplicationModels().get("shop");
        // Removes the application from the server only, not from the local server.
        util.getDeployer().deleteDeployedObject(asModel, app);
        File dir = new File(standin, "127.0.0.1_1600");
        assertFalse(new File(dir, "apps/shop").exists());
        // modules.xml is left with no entries, so modulePaths returns an empty array.
        assertEquals(0, modulePaths(dir).length);
        assertTrue(app.getWorkingDirectory().isDirectory());
    }

    @Test
    public void deleteAlsoOnServerRemovesBoth() throws Exception {
        ADTServerModel asModel = deployLocalServer(1700);
        ServerModel sModel = asModel.getLinkedServerModel();
        ApplicationModel app = (ApplicationModel) sModel.getApplicationModels().get("shop");
        // With these flags the delete removes the local directory, the model and the copy on the
        // server, as the three checks below confirm.
        assertTrue(util.getDeleter().doDeleteObject(app, true, true, true));
        assertFalse(app.getWorkingDirectory().exists());
        assertFalse(sModel.getChildrenModel().contains(app));
        assertFalse(new File(standin, "127.0.0.1_1700/apps/shop").exists());
    }

    @Test
    public void mailServerDeploySendsTheServerConfigurationOnly() throws Exception {
        localServer("S1800");
        ADTServerModel asModel = server("S1800", 1800, true);
        // MailServerConfig's loader and DeployConfig: the server configuration only.
        LoadUtilities loader = new LoadUtilities(util) {
            protected void loadPrincipals(ADTServerModel asModel, DeployTool dt) {}
            public void loadResources(ADTServerModel asModel, DeployTool dt) {}
            protected void loadFailOverConfig(ADTServerModel asModel, DeployTool dt) {}
            protected void loadJeefsConfig(ADTServerModel asModel, DeployTool dt) {}
            protected void loadModules(ADTServerModel asModel, DeployedModules dm) {}
        };
        assertTrue(loader.loadServerLocal(asModel));
        DeployConfig dc = new DeployConfig();
        dc.setDeployConfig(true);
        // The target server is set explicitly, unlike the full deploy in deployLocalServer.
        dc.setTargetServer(asModel);
        assertTrue(util.getDeployer().doDeploy(asModel, dc, "mail"));
        // The server's conf directory holds only server.xml: no resources, principals or modules.
        assertArrayEquals(new String[] {"server.xml"}, new File(standin, "127.0.0.1_1800/conf").list());
        assertFalse(new File(standin, "127.0.0.1_1800/apps").exists());
    }

    static DownloadConfig finish(DownloadServerWizardDialog dlog) throws Exception {
        // finish runs on the event thread; the dialog must then report itself validated before its
        // DownloadConfig is used.
        SwingUtilities.invokeAndWait(() -> ((WizardPanel) find(dlog, WizardPanel.class)).finish());
        assertTrue(dlog.isValidated());
        return dlog.getDownloadConfig();
    }
}
