/*
 * Runs the version browser's check-version flow against a local update server that asks for the
 * login support/secret. Each test goes through check, which does three things: it writes the
 * remote descriptor built by install as XML into the served folder, starts the check on the event
 * thread, and presses OK in the authentication dialog. The tests then answer the dialogs that
 * follow. zenvizo.home points at the temporary folder during each test and is restored afterwards,
 * because the download, the installed jar and the backup are all looked for under that home.
 */
package zenvizo.adt.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zenvizo.adt.version.VersionBrowserTest.answer;
import static zenvizo.adt.version.VersionBrowserTest.dialog;
import static zenvizo.adt.version.VersionBrowserTest.find;
import static zenvizo.adt.version.VersionBrowserTest.texts;
import static zenvizo.adt.version.VersionBrowserTest.waitFor;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import zenvizo.tools.UpdateServer;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.PrefsModel;
import zenvizo.util.Cipher;
import zenvizo.util.ClassDiff;
import zenvizo.util.ClassVersionBean;
import zenvizo.util.JarVersionBean;
import zenvizo.util.PackageVersionBean;
import zenvizo.util.ZenvizoVersionBean;

/** Check version and update against an update server on 127.0.0.1 that asks for a login. */
public class UpdaterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    HttpServer server;
    File files;
    String home;

    @Before
    public void start() throws Exception {
        files = tmp.newFolder("updates", "v10");
        // The port argument is 0; check reads the port in use back through server.getAddress().
        server = UpdateServer.Start(files.getParentFile(), 0, "support", "secret");
        // The previous value is kept so stop can restore it, or clear the property when it was
        // unset.
        home = System.getProperty("zenvizo.home");
        System.setProperty("zenvizo.home", tmp.getRoot().getPath());
    }

    @After
    public void stop() {
        // A delay of 0 stops the HTTP server at once, without waiting for open exchanges.
        server.stop(0);
        if (home == null)
            System.clearProperty("zenvizo.home");
        else
            System.setProperty("zenvizo.home", home);
    }

    /**
     * Builds a tree of one jar, one package and one class. The class gets one date and one reason
     * per argument, and its version is the number of dates, so install(2, "d1", "d2") gives build
     * 2 with class version 2. The reasons get a clone, so the two arrays are distinct objects.
     */
    static ZenvizoVersionBean install(int build, String... dates) {
        ClassVersionBean c = new ClassVersionBean();
        c.setName("zenvizo.x.Tool");
        c.setDate(dates);
        c.setReason(dates.clone());
        c.setVersion(dates.length);
        PackageVersionBean p = new PackageVersionBean();
        p.setName("zenvizo.x");
        p.setClassVersion(new ClassVersionBean[] {c});
        JarVersionBean j = new JarVersionBean();
        j.setName("x.jar");
        j.setPackageVersion(new PackageVersionBean[] {p});
        ZenvizoVersionBean z = new ZenvizoVersionBean();
        z.setName("Zenvizo");
        z.setZenvizoVersion("1.0");
        z.setVersion(build);
        z.setJarVersion(new JarVersionBean[] {j});
        return z;
    }

    /** Serves the remote version, starts the check and logs in with the password given. */
    JBVersionBrowser check(ZenvizoVersionBean remote, String password) throws Exception {
        PrefsModel prefs = VersionBrowserTest.prefs();
        prefs.setProperty("support.serverPort", "" + server.getAddress().getPort());
        prefs.setProperty("support.ident", "support");
        // The password is stored through Cipher.crypt with "ADT"; passing any value but "secret"
        // makes the server refuse the login.
        prefs.setProperty("support.password", Cipher.crypt("ADT", password));
        // The local installation is always build 1 with a single date, so the remote bean alone
        // decides between up to date and newer.
        final JBVersionBrowser browser = VersionBrowserTest.open(new JBVersionBrowser(prefs, install(1, "d1")));
        // The remote descriptor is written with the browser's own XML serializer, so the updater
        // reads back the format it produces.
        Files.write(new File(files, "zenvizo-version.xml").toPath(), browser.getXmlFromVersionBean(remote).getBytes("UTF-8"));
        // doCheckVersion shows modal dialogs, so it is queued on the event thread rather than run
        // here, where it would block the test.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                browser.doCheckVersion();
            }
        });
        // Blocks until the authentication dialog is showing, then clicks its OK button on the
        // event thread using the ident and password set above.
        final JBPrefs auth = (JBPrefs) dialog(d -> d instanceof JBUpdater.AuthenticationDlog);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                auth.getButton(JBPrefs.OK).doClick();
            }
        });
        return browser;
    }

    @Test
    public void equalVersionIsUpToDate() throws Exception {
        check(install(1, "d1"), "secret");
        // Equal build and dates on both sides give the up-to-date message, which is closed with
        // OK.
        JDialog d = dialog(w -> texts(w).contains("is up to date"));
        answer(d, JOptionPane.OK_OPTION);
    }

    @Test
    public void wrongPasswordIsReported() throws Exception {
        check(install(1, "d1"), "wrong");
        JDialog d = dialog(w -> find(w, JOptionPane.class) != null);
        assertTrue(texts(d), texts(d).contains("refused your login and password"));
        answer(d, JOptionPane.OK_OPTION);
    }

    @Test
    public void newerVersionShowsDiffDownloadsAndInstalls() throws Exception {
        // The served zip holds lib/x.jar containing "new", while the installed lib/x.jar under the
        // home holds "old", so the installed file and the backup can be told apart.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(files, "zenvizo-lib.zip")))) {
            out.putNextEntry(new ZipEntry("lib/x.jar"));
            out.write("new".getBytes());
        }
        File jar = new File(tmp.newFolder("lib"), "x.jar");
        Files.write(jar.toPath(), "old".getBytes());

        check(install(2, "d1", "d2"), "secret");
        final UpdateWizardDialog dlog = (UpdateWizardDialog) dialog(d -> d instanceof UpdateWizardDialog);
        // The first diff row is the changed class; its first version entry is the remote class
        // version 2.
        ClassDiff cd = (ClassDiff) find(dlog, JList.class).getModel().getElementAt(0);
        assertEquals("zenvizo.x.Tool", cd.getName());
        assertEquals(2, cd.getVersion()[0]);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dlog.wizard.next.doClick();
            }
        });
        // The first Next starts the download. Waiting for both the zip under tmp and Next being
        // enabled again keeps the second click from firing too early.
        waitFor(() -> new File(tmp.getRoot(), "tmp/zenvizo-update.zip").isFile() && dlog.wizard.next.isEnabled());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dlog.wizard.next.doClick();
            }
        });
        // The confirmation is any option pane other than the wizard itself; answering index 0
        // accepts the install.
        answer(dialog(d -> d != dlog && find(d, JOptionPane.class) != null), 0);
        waitFor(() -> "new".equals(read(jar)));
        // The old jar survives at lib/x.jar inside the first folder under tmp whose name starts
        // with backup-.
        assertEquals("old", read(new File(tmp.getRoot(), "tmp").listFiles((d, n) -> n.startsWith("backup-"))[0], "lib/x.jar"));
        // invokeAndWait disposes the wizard on the event thread and returns only once it is gone.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                dlog.dispose();
            }
        });
    }

    static String read(File dir, String name) {
        return read(new File(dir, name));
    }

    /**
     * Returns null when the file is missing or unreadable, so waitFor can keep polling a jar while
     * it is being replaced.
     */
    static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()));
        } catch (Exception e) {
            return null;
        }
    }
}
