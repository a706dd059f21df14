/*
 * Runs ADT.main in a child JVM with its own home, prints the frame title and each menu's text and
 * item count, then fires the exit action. The test checks that output, an exit status of 0, the
 * saved server list and the removed lock file. A second test runs ADT with -q and checks the
 * status it ends with.
 */
package zenvizo.adt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zenvizo.adt.TestSupport.run;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Starts the Builder as its main does, in a process of its own, and leaves it through File > Exit. */
public class BuilderStartTest {

    /** Run in the child process: the Builder's main, then the menus printed, then the exit action. */
    public static void main(String[] args) throws Exception {
        ADT.main(args);
        final ADT adt = ADT.GetInstance();
        // invokeAndWait reads the frame on the event thread and finishes printing before the exit
        // is queued.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JFrame frame = adt.getJFrame();
                System.out.println("title=" + frame.getTitle());
                JMenuBar bar = adt.getMenuBar();
                for (int i = 0; i < bar.getMenuCount(); i++)
                    System.out.println("menu=" + bar.getMenu(i).getText() + ":" + bar.getMenu(i).getItemCount());
            }
        });
        // Output is flushed so it reaches the log file before the process ends.
        System.out.flush();
        // invokeLater runs the exit action on the event thread while main goes on to sleep.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                adt.getAction("exit").actionPerformed(new ActionEvent(adt, ActionEvent.ACTION_PERFORMED, "exit"));
            }
        });
        // The exit action is expected to end the process first; if it has not after 60 s, status 3
        // fails the status=0 check.
        Thread.sleep(60000);
        System.exit(3);
    }

    @Test
    public void startsShowsMenusAndExitSavesContext() throws Exception {
        File home = Files.createTempDirectory("zhome").toFile();
        // -w workV3 is relative to the child's directory, home, which is where the server list is
        // checked afterwards.
        String out = run(home, "out.txt", 120, new String[] { "-Dzenvizo.home=" + home }, BuilderStartTest.class, "-w", "workV3");
        assertTrue(out, out.endsWith("status=0"));
        assertTrue(out, out.contains("title=Zenvizo Builder"));
        for (String menu : new String[] {"File", "Edit", "Tools", "Options", "Help"})
            assertTrue(out, out.contains("menu=" + menu + ":"));
        // A menu without text would print "menu=null".
        assertFalse(out, out.contains("menu=null"));
        assertTrue(new File(home, "workV3/servers/adt-servers.xml").isFile());
        assertFalse(new File(home, ".zenvizo/builder.lck").exists());
    }

    @Test
    public void badArgumentEndsWithUsage() throws Exception {
        File dir = Files.createTempDirectory("zargs").toFile();
        assertTrue(run(dir, "out.txt", 120, new String[0], ADT.class, "-q").contains("status=254"));
    }
}
