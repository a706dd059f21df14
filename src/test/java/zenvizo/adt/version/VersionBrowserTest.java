/*
 * Tests the version browser and supplies the Swing helpers that UpdaterTest imports statically.
 * The first test builds the browser over the running installation and finds a class node. It then
 * saves the tree through the file chooser and reopens the file, comparing the XML and the leaf
 * count. The second test mails the version file to a GreenMail server once the company field of
 * the customer panel is filled. The helpers poll the open windows for up to 20 seconds, search
 * component trees depth first, collect the texts of a dialog and answer option panes.
 */
package zenvizo.adt.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.Predicate;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import zenvizo.ui.JBApplication;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.PrefsModel;
import zenvizo.util.ClassVersionBean;
import zenvizo.util.JarVersionBean;
import zenvizo.util.ZenvizoVersionBean;

/** The version browser over the running installation: tree, find, save and reopen, mail. */
public class VersionBrowserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call returns a new model, so properties set in one test do not carry into another.
     */
    static PrefsModel prefs() {
        return new PrefsModel(null, null, new String[] {"versbrowser.properties"});
    }

    static JBVersionBrowser open(JBVersionBrowser app) {
        // getFrame is called only to build the application's window; the returned frame is not
        // kept.
        JBApplication.getFrame(app);
        return app;
    }

    @Test
    public void showsInstallationFindsClassSavesAndReopens() throws Exception {
        PrefsModel prefs = prefs();
        // With a null bean the browser describes the running installation, which is why JBUpdater
        // can be found below.
        final JBVersionBrowser browser = open(new JBVersionBrowser(prefs, (ZenvizoVersionBean) null));
        DefaultMutableTreeNode root = browser.getRootNode();
        assertTrue(root.getUserObject() instanceof ZenvizoVersionBean);
        assertTrue(((DefaultMutableTreeNode) root.getFirstChild()).getUserObject() instanceof JarVersionBean);

        // NodeFinder is an inner class, hence browser.new; it is given the simple name and yields
        // the node of the fully named class.
        DefaultMutableTreeNode node = browser.new NodeFinder().find("JBUpdater");
        ClassVersionBean found = (ClassVersionBean) node.getUserObject();
        assertEquals(JBUpdater.class.getName(), found.getName());
        // Level 3 places the class below the root (0), the jar (1) and the package (2).
        assertEquals(3, found.getDate().length);
        assertEquals(3, node.getLevel());

        final File saved = tmp.newFile("zenvizo-version.xml");
        // The save target comes from support.versionFile; approving the chooser unchanged writes
        // to saved.
        prefs.setProperty("support.versionFile", saved.getPath());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                browser.doSave();
            }
        });
        // The chooser is looked up in whichever showing dialog contains one, and approveSelection
        // is then queued on the event thread.
        final JFileChooser fc = find(dialog(d -> find(d, JFileChooser.class) != null), JFileChooser.class);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fc.approveSelection();
            }
        });
        // Answers the option pane that follows the save with index 0 before waiting for the file.
        answer(dialog(d -> find(d, JOptionPane.class) != null), 0);
        // newFile created an empty file, so a positive length shows the save wrote to it.
        waitFor(() -> saved.length() > 0);

        // Reopening from the saved file with fresh prefs must give back the same XML and the same
        // number of leaves.
        JBVersionBrowser again = open(new JBVersionBrowser(prefs(), saved));
        assertEquals(browser.getXmlFromVersionBean(), again.getXmlFromVersionBean());
        assertEquals(root.getLeafCount(), again.getRootNode().getLeafCount());
    }

    @Test
    public void mailSendsVersionFileOnceCompanyIsFilled() throws Exception {
        GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mail.start();
        try {
            PrefsModel prefs = prefs();
            // The SMTP port comes from the started server; the name and mail properties prefill
            // the customer identity panel.
            prefs.setProperty("support.smtpPort", "" + mail.getSmtp().getPort());
            prefs.setProperty("support.name", "Before");
            prefs.setProperty("support.mail", "b@localhost");
            final JBVersionBrowser browser = open(new JBVersionBrowser(prefs, (ZenvizoVersionBean) null));
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    browser.doMail();
                }
            });
            JDialog d = dialog(w -> find(w, CustomerIdentityPanel.class) != null);
            final JButton ok = ((JBPrefs) d).getButton(JBPrefs.OK);
            // OK stays disabled until the company is filled, and the first text field found in the
            // dialog is taken as the company.
            assertFalse(ok.isEnabled());
            final JTextField company = find(d, JTextField.class);
            // invokeAndWait runs the text change and the click in that order on the event thread.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    company.setText("Acme");
                    ok.doClick();
                }
            });
            assertTrue(mail.waitForIncomingEmail(10000, 1));
            // doMail returns before the server stops: a stopped server would leave an error dialog open
            SwingUtilities.invokeAndWait(() -> { });
            MimeMessage m = mail.getReceivedMessages()[0];
            // The subject is the company typed above, then " - Zenvizo Version : ", then the
            // installed version.
            assertEquals("Acme - Zenvizo Version : " + browser.getZenvizoVersionBean().getZenvizoVersion(), m.getSubject());
            assertEquals("support@product.example", m.getAllRecipients()[0].toString());
            Multipart parts = (Multipart) m.getContent();
            // Body part 1 is the attached version file: its name ends with .xml and it holds the
            // bean's root element.
            assertTrue(parts.getBodyPart(1).getFileName().endsWith(".xml"));
            assertTrue(GreenMailUtil.getBody(parts.getBodyPart(1)).contains("<zenvizo-version-bean>"));
        } finally {
            mail.stop();
        }
    }

    /** Waits for a showing dialog the test accepts. */
    static JDialog dialog(Predicate<JDialog> test) throws Exception {
        // Polls every 100 ms for up to 20 s and returns the first showing dialog the predicate
        // accepts; it throws AssertionError when none appears in time.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && test.test((JDialog) w))
                    return (JDialog) w;
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog");
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // Fails through assertTrue once 20 s pass without done turning true.
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    /**
     * Pre-order depth-first search: each child is tested before its own descendants, and those
     * come before the next sibling. Returns null when nothing matches.
     */
    static <T> T find(Container c, Class<T> type) {
        for (Component comp : c.getComponents()) {
            if (type.isInstance(comp))
                return type.cast(comp);
            if (comp instanceof Container) {
                T t = find((Container) comp, type);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    /** The texts of the labels and messages of a container. */
    static String texts(Container c) {
        StringBuilder sb = new StringBuilder();
        for (Component comp : c.getComponents()) {
            if (comp instanceof JLabel)
                sb.append(((JLabel) comp).getText()).append('\n');
            if (comp instanceof JOptionPane) {
                Object m = ((JOptionPane) comp).getMessage();
                // A message may be a single object or an array. A label contributes its text,
                // anything else its string form, one entry per line.
                for (Object o : m instanceof Object[] ? (Object[]) m : new Object[] {m})
                    sb.append(o instanceof JLabel ? ((JLabel) o).getText() : String.valueOf(o)).append('\n');
            }
            // Labels and panes are containers too, so the walk also descends into them after
            // taking their text.
            if (comp instanceof Container)
                sb.append(texts((Container) comp));
        }
        return sb.toString();
    }

    /** Closes an option dialog with the answer of the given index. */
    static void answer(JDialog d, final int index) {
        final JOptionPane pane = find(d, JOptionPane.class);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // With custom options the index picks an option object; otherwise it is boxed as
                // the Integer answer, as with OK_OPTION. Setting the value closes the pane's
                // dialog.
                Object[] options = pane.getOptions();
                pane.setValue(options != null ? options[index] : Integer.valueOf(index));
            }
        });
    }
}
