package zenvizo.adt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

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
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JFrame frame = adt.getJFrame();
                System.out.println("title=" + frame.getTitle());
                JMenuBar bar = adt.getMenuBar();
                for (int i = 0; i < bar.getMenuCount(); i++)
                    System.out.println("menu=" + bar.getMenu(i).getText() + ":" + bar.getMenu(i).getItemCount());
            }
        });
        System.out.flush();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                adt.getAction("exit").actionPerformed(new ActionEvent(adt, ActionEvent.ACTION_PERFORMED, "exit"));
            }
        });
        Thread.sleep(60000);
        System.exit(3);
    }

    @Test
    public void startsShowsMenusAndExitSavesContext() throws Exception {
        File home = Files.createTempDirectory("zhome").toFile();
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dzenvizo.home=" + home, "-cp", System.getProperty("java.class.path"),
                BuilderStartTest.class.getName(), "-w", "workV3");
        pb.directory(home);
        String out = run(pb, home);
        assertTrue(out, out.endsWith("status=0"));
        assertTrue(out, out.contains("title=Zenvizo Builder"));
        for (String menu : new String[] {"File", "Edit", "Tools", "Options", "Help"})
            assertTrue(out, out.contains("menu=" + menu + ":"));
        assertFalse(out, out.contains("menu=null"));
        assertTrue(new File(home, "workV3/servers/adt-servers.xml").isFile());
        assertFalse(new File(home, ".zenvizo/builder.lck").exists());
    }

    @Test
    public void badArgumentEndsWithUsage() throws Exception {
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), ADT.class.getName(), "-q");
        File dir = Files.createTempDirectory("zargs").toFile();
        pb.directory(dir);
        assertTrue(run(pb, dir).contains("status=254"));
    }

    /** Runs the process for two minutes at most; returns its output followed by its exit status. */
    static String run(ProcessBuilder pb, File dir) throws Exception {
        File log = new File(dir, "out.txt");
        pb.redirectErrorStream(true);
        pb.redirectOutput(log);
        Process p = pb.start();
        if (!p.waitFor(120, TimeUnit.SECONDS))
            p.destroyForcibly().waitFor();
        return new String(Files.readAllBytes(log.toPath()), "UTF-8") + "status=" + p.exitValue();
    }
}
