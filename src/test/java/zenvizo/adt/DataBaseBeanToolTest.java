/*
 * Runs DataBaseBeanTool -w on a working directory prepared by writeWork, with server S1 holding
 * resource "stock" and a one-module modules.xml. The child adds JDBC resource "orders" to S1,
 * creates local server DB1 by answering its dialog, adds "ledger" to DB1, saves and exits. The
 * test then checks the printed working directory, the shown node, both resources.xml files, the
 * kept module list, and that no workV3 appeared in home. A second run with -Drestart=true only
 * prints the server list and whether DB1's node is found.
 */
package zenvizo.adt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import zenvizo.adt.wizard.JdbcResourceWizardDialog;
import zenvizo.server.deploy.runtime.JdbcResource;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.ui.JBPrefs;

/** DataBaseBeanTool -w DIR: it works on that directory, shows its server's JDBC resources and adds one. */
public class DataBaseBeanToolTest {

    /** Run in the child process: the tool's main, New > JDBC resource "orders" on the resources node, Save, Exit. */
    public static void main(String[] args) throws Exception {
        // Any failure prints its stack trace and exits with 2, so the log shows why and status=0
        // fails.
        try {
            run(args);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(2);
        }
    }

    static void run(String[] args) throws Exception {
        DataBaseBeanTool.main(args);
        final ADT adt = ADT.GetInstance();
        System.out.println("workdir=" + ADTUtility.GetWorkingDirectory());
        // the servers load in the background
        for (int i = 0; i < 200 && ADTTools.getNode(ADT.GetADTTools().getRootNode(), 25, null, true) == null; i++)
            Thread.sleep(50);
        // In the restart run nothing is changed; it waits up to 200 × 50 ms for DB1's node, then
        // prints.
        if (Boolean.getBoolean("restart")) {
            for (int i = 0; i < 200 && resources("DB1") == null; i++)
                Thread.sleep(50);
            System.out.println("servers=" + adt.getADTServerList());
            System.out.println("DB1 resources=" + (resources("DB1") != null));
        } else {
            // S1 is worked on first, before DB1 exists.
            newJdbc(adt, resources("S1"), "orders");
            // The test expects "stock", the resource written before the run.
            System.out.println("shown=" + ADTTools.getNode(resources("S1"), 25, null, true).getName());
            // The answer thread starts before the action, so it is already waiting for the dialog
            // that addlocalserver opens; "DB1" goes in the first text field, then the JBPrefs OK
            // button is pressed.
            TestSupport.answer("DB1", null);
            TestSupport.action(adt, "addlocalserver");
            newJdbc(adt, resources("DB1"), "ledger");
        }
        // Exit is expected to end the process with 0; otherwise status 3 after 60 s.
        TestSupport.action(adt, "exit");
        Thread.sleep(60000);
        System.exit(3);
    }

    /**
     * Finds the server node by name, then getNode's match under it; callers poll while it is null.
     */
    static ADTTreeNode resources(String server) {
        return ADTTools.getNode(ADTTools.getNode(ADT.GetADTTools().getRootNode(), -1, server, false), 24, null, true);
    }

    /** New > JDBC resource of that name on the resources node, then Save. */
    static void newJdbc(final ADT adt, ADTTreeNode rsrc, final String name) throws Exception {
        // The helper thread is started first because TestSupport.action waits on the event thread
        // until newjdbc returns. It polls up to 200 × 50 ms for a showing wizard.
        new Thread() {
            public void run() {
                try {
                    for (int i = 0; i < 200; i++) {
                        Thread.sleep(50);
                        for (final Window w : Window.getWindows())
                            if (w instanceof JdbcResourceWizardDialog && w.isShowing()) {
                                SwingUtilities.invokeAndWait(new Runnable() {
                                    public void run() {
                                        // The first text field found depth first gets the name,
                                        // then the wizard, used as a JBPrefs, is confirmed.
                                        firstField((Container) w).setText(name);
                                        ((JBPrefs) w).getButton(JBPrefs.OK).doClick();
                                    }
                                });
                                // One thread answers one wizard, then ends.
                                return;
                            }
                    }
                } catch (Exception ex) {
                    // A failure here is only printed; the save still runs, and the missing name
                    // fails the test's check of resources.xml.
                    ex.printStackTrace();
                }
            }
        }.start();
        // newjdbc runs with the resources node selected.
        TestSupport.select(adt, rsrc);
        TestSupport.action(adt, "newjdbc");
        TestSupport.action(adt, "save");
    }

    /**
     * Searches depth first and returns null when no text field is found.
     */
    static JTextField firstField(Container c) {
        for (Component comp : c.getComponents()) {
            if (comp instanceof JTextField)
                return (JTextField) comp;
            if (comp instanceof Container && firstField((Container) comp) != null)
                return firstField((Container) comp);
        }
        return null;
    }

    @Test
    public void startsOnTheGivenDirectoryAndSavesANewResource() throws Exception {
        File home = Files.createTempDirectory("zhome").toFile();
        File work = Files.createTempDirectory("zdbwork").toFile();
        // The directory where writeWork puts S1's repository files.
        File conf = new File(work, "servers/S1/repository/conf");
        Resources res = new Resources();
        JdbcResource jdbc = new JdbcResource();
        jdbc.setName("stock");
        jdbc.setDriver("org.hsqldb.jdbc.JDBCDataSource");
        res.setJdbcResource(new JdbcResource[] {jdbc});
        TestSupport.writeWork(work, res, "S1");
        // modules.xml is overwritten with one deployed module, to check that saving leaves a file
        // this tool does not load unchanged.
        String modules = "<deployed-modules class=\"zenvizo.server.deploy.runtime.DeployedModules\"><deployed-object><path>file:apps/shop</path><type>application</type></deployed-object></deployed-modules>";
        Files.write(new File(conf, "modules.xml").toPath(), modules.getBytes("UTF-8"));

        String out = TestSupport.run(home, "out.txt", 120, new String[] { "-Dzenvizo.home=" + home }, DataBaseBeanToolTest.class, "-w", work.getAbsolutePath());
        assertTrue(out, out.endsWith("status=0"));
        assertTrue(out, out.contains("workdir=" + work.getAbsolutePath()));
        assertTrue(out, out.contains("shown=stock"));
        String xml = new String(Files.readAllBytes(new File(conf, "resources.xml").toPath()), "UTF-8");
        assertTrue(xml, xml.contains("<name>stock</name>") && xml.contains("<name>orders</name>"));
        // the module list, not loaded by this tool, is kept
        assertTrue(new String(Files.readAllBytes(new File(conf, "modules.xml").toPath()), "UTF-8").contains("file:apps/shop"));
        // The tool worked in the given directory, not a default one in home.
        assertFalse(new File(home, "workV3").exists());

        // File > New local server: its resources are saved, and it is listed and back after a restart
        xml = new String(Files.readAllBytes(new File(work, "servers/DB1/repository/conf/resources.xml").toPath()), "UTF-8");
        assertTrue(xml, xml.contains("<name>ledger</name>"));
        // The second run uses the same home and working directory, logging to restart.txt.
        out = TestSupport.run(home, "restart.txt", 120, new String[] { "-Dzenvizo.home=" + home, "-Drestart=true" }, DataBaseBeanToolTest.class, "-w", work.getAbsolutePath());
        // The server list prints as ArrayList text, S1 first, then the added DB1.
        assertTrue(out, out.contains("servers=[S1, DB1]") && out.contains("DB1 resources=true"));
    }
}
