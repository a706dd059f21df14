package zenvizo.adt.assembler;

import static org.junit.Assert.assertTrue;
import static zenvizo.adt.TestSupport.read;
import static zenvizo.adt.TestSupport.run;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import zenvizo.adt.common.JBFramework;

/**
 * The Process Builder jobs, run by ProcessBuilderHarness in a process of its own on the
 * ProcessFixture working directory with a stand-in server up on 127.0.0.1:1099.
 */
public class ProcessBuilderJobsTest {

    /**
     * home belongs to the run job and standin is its standin folder; vhome is a separate home for
     * the versions job, so its version and new-process files never mix with the run job's.
     */
    static File home, standin, vhome;
    /**
     * The two captured outputs, set once in runJobs and then only searched with contains by every
     * test.
     */
    static String out, versions;

    @BeforeClass
    public static void runJobs() throws Exception {
        home = Files.createTempDirectory("zpbhome").toFile();
        // Same path that harness builds for this home, kept so the deploy test can find the server
        // folder.
        standin = new File(home, "standin");
        out = harness("run", home);
        // A second home, so the versions job starts from order_001 and order_002 instead of the
        // single application order.
        vhome = Files.createTempDirectory("zpbhome").toFile();
        versions = harness("versions", vhome);
    }

    /** A fresh home with its stand-in, then the harness with arg; its output and exit status. */
    static String harness(String arg, File home) throws Exception {
        File standin = new File(home, "standin");
        new File(standin, "127.0.0.1_1099").mkdirs();
        // The versions job needs the two versions that its tree check expects before order_003 is
        // made; every other arg gets the one application order.
        if (arg.equals("versions"))
            ProcessFixture.write(new File(home, "workV3"), 1099, "order_001", "order_002");
        else
            ProcessFixture.write(new File(home, "workV3"), 1099);
        // The two system properties point the child process at this home and its standin folder;
        // the captured output is returned for the tests to search.
        return run(home, "out.txt", 150, new String[] { "-Dzenvizo.home=" + home, "-Dzenvizo.standin.dir=" + standin },
                ProcessBuilderHarness.class, arg);
    }

    @Test
    public void startsListsServersLoadsOneAndOpensItsThreeTools() {
        // Each assertion passes the whole output as its failure message, so a miss shows
        // everything the harness printed.
        assertTrue(out, out.contains("title=Process Builder"));
        // One server, S1, matching the single entry the fixture writes into adt-servers.xml.
        assertTrue(out, out.contains("servers=1:S1"));
        assertTrue(out, out.contains("loaded=2"));
        assertTrue(out, out.contains("tool.processBuilder=ProcessBuilder"));
        assertTrue(out, out.contains("tool.userManager=UserManager"));
        assertTrue(out, out.contains("tool.resourcesManager=ResourcesManager"));
    }

    @Test
    public void processOpensInATabIsSavedAndGenerated() {
        // the tab shows the process, its port with an operation and a notification, its reporter
        assertTrue(out, out.contains("tab=order:5"));
        assertTrue(out, out.contains("modifiedWhenOpened=false"));
        assertTrue(out, out.contains("modified=true"));
        assertTrue(out, out.contains("saved=true:true"));
        assertTrue(out, out.contains("generated=order.ear:true"));
        assertTrue(out, out.contains("ejb=true"));
    }

    @Test
    public void versionsAreListedUnderTheirProcessAndNewVersionMakesTheNext() throws Exception {
        File apps = new File(vhome, "workV3/servers/S1/repository/apps");
        // The trailing newline anchors the end of the line, so a longer list that only begins the
        // same way does not match.
        assertTrue(versions, versions.contains("tree=order,order/order_001,order/order_002\n"));
        // The new version takes the number after the highest existing one: order_002 leads to
        // order_003, which is appended to the tree.
        assertTrue(versions, versions.contains("newversion=order,order/order_001,order/order_002,order/order_003:order_003\n"));
        // The new version's process.xml lands under the versions home's S1 apps directory and
        // carries its own name.
        assertTrue(read(new File(apps, "order_003/META-INF/process.xml")).contains("order_003"));
        // The reload also lists billing, the process that the same job creates in the new-process
        // step.
        assertTrue(versions, versions.contains("reloaded=billing,billing/billing,order,order/order_001,order/order_002,order/order_003\n"));
    }

    @Test
    public void newProcessRefusesAnEmptyOrUsedNameAndIsCreatedAndSaved() throws Exception {
        File apps = new File(vhome, "workV3/servers/S1/repository/apps");
        // Both refusal messages sit on one line joined by |: the empty name first, then the name
        // order that is already taken.
        assertTrue(versions, versions.contains("refused=The name must not be empty.|The name order is already used on this server.\n"));
        assertTrue(versions, versions.contains("newprocess=billing:false:false\n"));
        // The new process file is written under apps/billing with a name element of billing.
        assertTrue(read(new File(apps, "billing/META-INF/process.xml")).contains("<name>billing</name>"));
        // Only the start of the reload line is matched here; the versions test checks the whole
        // line.
        assertTrue(versions, versions.contains("reloaded=billing,billing/billing,"));
    }

    @Test
    public void newUserAndJdbcResourceAreSaved() throws Exception {
        // These files are in the run home's local S1 repository, not in the server folder.
        File conf = new File(home, "workV3/servers/S1/repository/conf");
        assertTrue(out, out.contains("userSaved=false"));
        assertTrue(out, out.contains("jdbcSaved=false"));
        assertTrue(read(new File(conf, "principals.xml")).contains("<name>carol</name>"));
        assertTrue(read(new File(conf, "resources.xml")).contains("<name>orderdb</name>"));
    }

    @Test
    public void deploySendsTheProcessApplication() throws Exception {
        // S1 sits on port 1099, so the deploy lands in that port's standin folder.
        File srv = new File(standin, "127.0.0.1_1099");
        assertTrue(out, out.contains("deployed=done"));
        assertTrue(new File(srv, "apps/order/order-ejb.jar").isFile());
        assertTrue(new File(srv, "apps/order/META-INF/process.xml").isFile());
        // The deployed module is registered with the relative path file:apps/order.
        assertTrue(read(new File(srv, "conf/modules.xml")).contains("file:apps/order"));
    }

    @Test
    public void jbFrameworkStartsEitherFrameworkOrPrintsTheUsage() throws Exception {
        // Each of these runs gets a fresh home, so it never sees files written by the earlier
        // jobs.
        String pb = harness("jbframework", Files.createTempDirectory("zpbhome").toFile());
        assertTrue(pb, pb.contains("title=Process Builder"));
        assertTrue(pb, pb.contains("tool.resourcesManager=ResourcesManager"));
        String um = harness("usermanager", Files.createTempDirectory("zpbhome").toFile());
        assertTrue(um, um.contains("title=User Manager"));
        assertTrue(um, um.contains("tools=userManager"));
        assertTrue(um, um.contains("tool.userManager=UserManager:4"));

        // System.err is swapped for a buffer with auto-flush on, so everything main prints is
        // already in the buffer when it is read.
        PrintStream err = System.err;
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buff, true));
        try {
            JBFramework.main(new String[] {"widgets"});
        } finally {
            System.setErr(err);
        }
        // The message opens with the rejected argument, then gives the usage text.
        assertTrue(buff.toString(), buff.toString().startsWith("widgets: illegal argument"));
        assertTrue(buff.toString(), buff.toString().contains("Usage : JBFramework framework"));
    }
}
