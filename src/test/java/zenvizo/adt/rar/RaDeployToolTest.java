/*
 * Starts the connector deployment tool as a child process on a fresh working directory and prints
 * what it finds, one "key=value" per line, for the JUnit test to check. main waits for server
 * Local to load, lists its connectors, adds factory cf1 under ZenvizoSocket if it has none, then
 * exits the tool. check runs that child and tests both the printed lines and the files the tool
 * left in the working directory. The test runs check twice on the same directories, so the second
 * start must find what the first one saved.
 */
package zenvizo.adt.rar;

import static org.junit.Assert.assertTrue;
import static zenvizo.adt.TestSupport.answer;
import static zenvizo.adt.TestSupport.fill;
import static zenvizo.adt.TestSupport.later;
import static zenvizo.adt.TestSupport.press;
import static zenvizo.adt.TestSupport.read;
import static zenvizo.adt.TestSupport.run;
import static zenvizo.adt.TestSupport.select;
import static zenvizo.adt.TestSupport.waitDialog;
import static zenvizo.adt.TestSupport.waitGone;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTTreeNode;
import zenvizo.adt.RaDeployTool;
import zenvizo.ui.JBPrefs;

/** The connector deployment tool on a new working directory: server Local with its two connectors. */
public class RaDeployToolTest {

    public static void main(String[] args) throws Exception {
        // args[0] is the working directory path that check passes as the child's last argument.
        RaDeployTool.main(new String[] { "-w", args[0] });
        ADT adt = ADT.GetInstance();
        ADTTreeNode local = null;
        // Polls every 100 ms for up to 30 s until the tree's first child is a loaded server that
        // already has child nodes; until then local stays null.
        for (int i = 0; i < 300 && local == null; i++) {
            Thread.sleep(100);
            ADTTreeNode root = ADT.GetADTTools().getRootNode();
            if (root.getChildCount() > 0 && ((ADTServerModel) ((ADTTreeNode) root.getChildAt(0)).getObjectModel()).isLoaded()
                    && root.getChildAt(0).getChildCount() > 0)
                local = (ADTTreeNode) root.getChildAt(0);
        }
        // Gives the tree a short extra pause after the server reports it is loaded, before its
        // children are read.
        Thread.sleep(300);
        System.out.println("server=" + local);
        for (int i = 0; i < local.getChildCount(); i++)
            System.out.println("node=" + local.getChildAt(i) + "," + ((ADTTreeNode) local.getChildAt(i)).getType());
        ADTTreeNode socket = ADT.GetADTTools().getNode(local, -1, "ZenvizoSocket", true);
        // Only the first run takes this branch; on the second run cf1 comes back from the saved
        // connector, so the count is already 1.
        if (socket.getChildCount() == 0) {
            // New connection factory on the connector
            select(adt, socket);
            later(adt, "newcf");
            RarWizardDialog wd = (RarWizardDialog) waitDialog(RarWizardDialog.class);
            fill(wd, 0, "cf1");
            press(wd, JBPrefs.OK);
            waitGone(wd);
            // Exit asks to save the connector
            answer(null, "Yes");
        }
        // check expects "factories=1,2": one factory under ZenvizoSocket and two connectors under
        // Local, on both runs.
        System.out.println("factories=" + socket.getChildCount() + "," + local.getChildCount());
        System.out.flush();
        later(adt, "exit");
        // Reached only if the exit command has not ended the process within 30 s; status 3 then
        // fails the "status=0" check.
        Thread.sleep(30000);
        System.exit(3);
    }

    @Test
    public void startsWithLocalServerAndItsConnectors() throws Exception {
        // Neither workRa nor anything under it is created here; the tool must build the working
        // directory on its first start.
        File home = Files.createTempDirectory("zraTool").toFile();
        File work = new File(home, "workRa");
        // the second start finds them again
        for (int i = 0; i < 2; i++)
            check(home, work);
    }

    void check(File home, File work) throws Exception {
        String out = run(home, "out.txt", 60, new String[] { "-Dzenvizo.home=" + home }, RaDeployToolTest.class, work.getAbsolutePath());
        assertTrue(out, out.contains("server=Local"));
        assertTrue(out, out.contains("node=ZenvizoTerminal,3"));
        assertTrue(out, out.contains("node=ZenvizoSocket,3"));
        // the factory shows under its connector, and the tool saves it and closes
        assertTrue(out, out.contains("factories=1,2"));
        // The lock file must be gone once the tool has exited.
        assertTrue(!new File(home, ".zenvizo/builder.lck").exists());
        assertTrue(out, out.endsWith("status=0"));
        // Both connectors must exist on disk under the server's repository, not only in the tree.
        File conn = new File(work, "servers/Local/repository/connectors");
        assertTrue(read(new File(conn, "ZenvizoTerminal/META-INF/ra.xml")).contains("TerminalManagedConnectionFactory"));
        assertTrue(new File(conn, "ZenvizoSocket/META-INF/ra.xml").isFile());
    }
}
