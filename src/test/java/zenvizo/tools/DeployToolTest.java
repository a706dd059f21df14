package zenvizo.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.AccessException;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.security.auth.login.FailedLoginException;

import org.junit.Before;
import org.junit.Test;

import zenvizo.server.deploy.Application;
import zenvizo.server.deploy.Module;
import zenvizo.server.deploy.runtime.DeployedObject;
import zenvizo.server.deploy.runtime.Principals;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.server.deploy.runtime.User;
import zenvizo.util.FileUtility;

/**
 * The rules of the stand-in server: login, optimistic locking of the configuration, and the
 * staging, duplicate and delete rules of deployed objects.
 */
public class DeployToolTest {

    /**
     * base is the per-test root; dir is the server directory whose conf and apps contents the
     * tests inspect.
     */
    File base, dir;

    @Before
    public void server() throws Exception {
        base = Files.createTempDirectory("zdeploy").toFile();
        // The system property is JVM-wide, so each test's setup points it at that test's own
        // directory.
        System.setProperty("zenvizo.standin.dir", base.getAbsolutePath());
        dir = new File(base, "127.0.0.1_1099");
        dir.mkdirs();
    }

    /**
     * Returns a tool that has already called connect with these credentials. Login and
     * reachability failures come out of this call as RemoteException subclasses.
     */
    DeployTool connect(String user, String pwd) throws Exception {
        DeployTool tool = new DeployTool();
        tool.setUser(user);
        tool.setPassword(pwd);
        tool.setUrl("rmi://127.0.0.1:1099");
        tool.connect();
        return tool;
    }

    @Test
    public void loginIsCheckedAgainstTheServerUsersAndADownServerRefusesConnections() throws Exception {
        // Before any principals are stored, an arbitrary name with a null password is accepted.
        // After alice is stored, later logins are checked against her entry.
        DeployTool tool = connect("anyone", null);
        User u = new User();
        u.setName("alice");
        u.setPassword("pw");
        Principals p = new Principals();
        p.setUser(new User[] {u});
        tool.setPrincipals("principals", p);
        tool.disconnect();

        connect("alice", "pw").disconnect();
        // A wrong password is wrapped twice: a RemoteException caused by an AccessException, which
        // is in turn caused by a FailedLoginException.
        try {
            connect("alice", "bad");
            fail();
        } catch (RemoteException ex) {
            assertTrue(ex.getCause() instanceof AccessException);
            assertTrue(ex.getCause().getCause() instanceof FailedLoginException);
        }
        Ping ping = new Ping();
        ping.setUrl("rmi://127.0.0.1:1099");
        // Ping with no user reports the server alive. With wrong credentials it throws a
        // ServerException wrapping an AccessException.
        assertTrue(ping.isAlive(true));
        ping.setUser("alice");
        ping.setPassword("bad");
        try {
            ping.isAlive(true);
            fail();
        } catch (ServerException ex) {
            assertTrue(ex.getCause() instanceof AccessException);
        }

        // After the directory is removed, a DeployTool and a Ping set by host and port both throw
        // java.rmi.ConnectException. From DeployTool it wraps a java.net.ConnectException.
        FileUtility.RemoveDirectory(dir);
        try {
            connect("alice", "pw");
            fail();
        } catch (ConnectException ex) {
            assertTrue(ex.getCause() instanceof java.net.ConnectException);
        }
        ping = new Ping();
        ping.setHost("127.0.0.1");
        ping.setPort(1099);
        try {
            ping.isAlive(true);
            fail();
        } catch (ConnectException ex) {
        }
    }

    @Test
    public void aStaleLastModifiedOrMd5IsAConflictAndMinusOneOrNullForces() throws Exception {
        DeployTool tool = connect("a", "b");
        Resources r = new Resources();
        // setResources returns the new lastModified. A fresh Resources with a stale value is
        // refused with IllegalStateException. Storing r again succeeds and returns a larger value,
        // and lastModified -1 forces the write of stale.
        long lm = tool.setResources(r);
        assertEquals(lm, tool.getResources().getLastModified());
        Resources stale = new Resources();
        try {
            tool.setResources(stale);
            fail();
        } catch (IllegalStateException ex) {
        }
        assertTrue(tool.setResources(r) > lm);
        stale.setLastModified(-1L);
        tool.setResources(stale);

        Principals sys = new Principals();
        // For the name principals the result is lastModified as a decimal string. For admins it is
        // an md5, and the set is stored as conf/admins.xml.
        long slm = Long.parseLong(tool.setPrincipals("principals", sys));
        assertEquals(slm, tool.getPrincipals().getLastModified());

        Principals admins = new Principals();
        admins.setName("admins");
        String md5 = tool.setPrincipals("admins", admins);
        assertEquals(md5, tool.getPrincipals("admins").getMd5());
        assertTrue(new File(dir, "conf/admins.xml").isFile());
        // An md5 that differs from the stored one is a conflict; null skips the check and forces
        // the write.
        admins.setMd5("0000");
        try {
            tool.setPrincipals("admins", admins);
            fail();
        } catch (IllegalStateException ex) {
        }
        admins.setMd5(null);
        tool.setPrincipals("admins", admins);
    }

    /**
     * The name is the last path segment: file:apps/shop gives shop, and common/classes/util gives
     * util.
     */
    static DeployedObject dobj(String type, String path) {
        DeployedObject d = new DeployedObject();
        d.setType(type);
        d.setPath(path);
        d.setName(path.substring(path.lastIndexOf('/') + 1));
        return d;
    }

    /**
     * Builds name.ear under base with readme.txt and, if asked, a META-INF/application.xml naming
     * one EJB module, hello-ejb.jar, that the archive does not contain. The descriptor is first
     * written to base/application.xml, then copied into the archive byte for byte.
     */
    File ear(String name, boolean withApplicationXml) throws Exception {
        File f = new File(base, name + ".ear");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            if (withApplicationXml) {
                Module m = new Module();
                m.setEjb("hello-ejb.jar");
                Application a = new Application();
                a.setModule(new Module[] {m});
                File x = new File(base, "application.xml");
                FileUtility.WriteToStdXml(x, a, true);
                out.putNextEntry(new ZipEntry("META-INF/application.xml"));
                out.write(FileUtility.ReadFile(x));
            }
            out.putNextEntry(new ZipEntry("readme.txt"));
            out.write("shop".getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    @Test
    public void putsWaitForCommitAndDuplicatesUnknownAndSystemObjectsAreRefused() throws Exception {
        DeployTool tool = connect("a", "b");
        DeployedObject shop = dobj("application", "file:apps/shop");
        // A put only stages the archive and returns its validation errors: the named module is not
        // in the archive, and no META-INF/zenvizo-ea.xml exists. Nothing is installed, and after
        // rollback a commit has nothing to install.
        String[] errs = tool.putDeployedObject(shop, ear("shop", true).getPath());
        assertArrayEquals(new String[] {"Module hello-ejb.jar is missing",
                "META-INF/zenvizo-ea.xml defines no enterprise application"}, errs);
        assertFalse(new File(dir, "apps/shop").exists());
        assertFalse(tool.isDeployed(shop));
        tool.rollbackApplication();
        tool.commitApplication();
        assertFalse(new File(dir, "apps/shop").exists());

        // Putting the same archive again and then committing installs it unpacked under apps/shop
        // and lists it with its path.
        tool.putDeployedObject(shop, ear("shop", true).getPath());
        tool.commitApplication();
        assertEquals("shop", new String(FileUtility.ReadFile(new File(dir, "apps/shop/readme.txt")), StandardCharsets.UTF_8));
        assertEquals("file:apps/shop", tool.getDeployedModules().getDeployedObject()[0].getPath());
        // Each of these is refused with IllegalArgumentException: a put for an existing path, an
        // EAR without application.xml, an update of an object never deployed, and a delete under
        // zenvizo/server/system.
        try {
            tool.putDeployedObject(shop, ear("shop", true).getPath());
            fail();
        } catch (IllegalArgumentException ex) {
            assertTrue(ex.getMessage().indexOf("already exists") > 0);
        }
        try {
            tool.putDeployedObject(dobj("application", "file:apps/bad"), ear("bad", false).getPath());
            fail();
        } catch (IllegalArgumentException ex) {
        }
        try {
            tool.updateDeployedObject(dobj("connector", "file:connectors/none"), ear("none", true).getPath());
            fail();
        } catch (IllegalArgumentException ex) {
        }
        try {
            tool.deleteDeployedObject(dobj("application", "zenvizo/server/system/admin"));
            fail();
        } catch (IllegalArgumentException ex) {
        }

        // A one-byte class file is enough. The classes object is listed by name, and
        // getDeployedObject writes back a jar that keeps the util/ prefix given to Zip.
        File cls = new File(base, "util/a/B.class");
        FileUtility.WriteFile(cls, new byte[] {1});
        File jar = new File(base, "util.jar");
        DeployTool.Zip(new File(base, "util"), "util/", jar);
        tool.putDeployedObject(dobj("classes", "common/classes/util"), jar.getPath());
        tool.commitApplication();
        assertArrayEquals(new String[] {"util"}, tool.listClasses());
        File back = new File(base, "back.jar");
        tool.getDeployedObject(dobj("classes", "common/classes/util"), back.getPath());
        try (ZipFile z = new ZipFile(back)) {
            assertTrue(z.getEntry("util/a/B.class") != null);
        }

        // The delete takes effect without a commit, and deleting the same object a second time is
        // refused.
        tool.deleteDeployedObject(shop);
        assertFalse(new File(dir, "apps/shop").exists());
        assertFalse(tool.isDeployed(shop));
        try {
            tool.deleteDeployedObject(shop);
            fail();
        } catch (IllegalArgumentException ex) {
        }
    }
}
