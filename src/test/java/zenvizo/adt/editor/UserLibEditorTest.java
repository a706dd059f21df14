/*
 * Tests drive a user-library editor for a freshly named server, shown in a visible frame, through
 * its named actions, its content tree and its tabbed main panel. Each helper runs one step on the
 * event thread with invokeAndWait and hands any result back through a one-slot array. Dialog
 * answers are queued with TestSupport.answer before the action that raises those dialogs, in the
 * order the dialogs appear. Every file the tests create lies under the library base directory,
 * which is read from the left panel once the editor is built.
 */
package zenvizo.adt.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.ContentTree;
import zenvizo.adt.ContentTreeNode;
import zenvizo.adt.ObjectContentPanel;
import zenvizo.adt.TestSupport;
import zenvizo.adt.server.ServerModel;
import zenvizo.ui.PrefsModel;

/** The user-library editor of a server, driven through its own actions and dialogs. */
public class UserLibEditorTest {

    /**
     * Built on the event thread in openEditor and read by every helper.
     */
    JBEditor editor;
    /**
     * The library base directory; the first test checks that its path ends in userlib.
     */
    File userlib;

    @Before
    public void openEditor() throws Exception {
        TestSupport.tempDirs("workdir");
        final ServerModel sModel = new ServerModel();
        // The nanoTime suffix gives each test its own server name.
        sModel.setAdtName("S" + System.nanoTime());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                editor = new JBEditor(null, new PrefsModel(), new UserLibModel(sModel));
                JFrame frame = new JFrame();
                frame.setContentPane(editor);
                frame.setSize(900, 600);
                frame.setVisible(true);
            }
        });
        // This is read after invokeAndWait has returned, so the editor is fully built by now.
        userlib = ((UserLibContentPanel) editor.getLeftComponent()).getBaseDirectory();
    }

    /**
     * Fires the action as the editor would, using the action's own command key as the event
     * command.
     */
    void perform(final Action act) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                act.actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, (String) act.getValue(Action.ACTION_COMMAND_KEY)));
            }
        });
    }

    /**
     * Selects the tree node for f. The newpackage and newfile actions work on the current
     * selection, so the tests call this first.
     */
    void select(final File f) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ContentTreeNode nd = ((UserLibContentPanel) editor.getLeftComponent()).getContentTree().getNode(f);
                ((UserLibContentPanel) editor.getLeftComponent()).getContentTree().setSelectionPath(new TreePath(nd.getPath()));
            }
        });
    }

    /**
     * Opening a file that is already open returns the same area, as closeAsksAboutUnsavedFiles
     * checks.
     */
    JBEditorTextArea open(final File f) throws Exception {
        final JBEditorTextArea[] ta = new JBEditorTextArea[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ta[0] = editor.openFile(f);
            }
        });
        return ta[0];
    }

    /**
     * Inserts at offset 0, so typed text goes before the existing content. For example, "three "
     * typed into "one" is saved as "three one".
     */
    void type(final JBEditorTextArea ta, final String s) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    ta.getTextPane().getDocument().insertString(0, s, null);
                } catch (Exception ex) {
                    // BadLocationException is checked, and Runnable cannot throw it, so it is
                    // wrapped.
                    throw new RuntimeException(ex);
                }
            }
        });
    }

    /**
     * Returns what editor.close returns. False means the close was cancelled at the unsaved-files
     * prompt.
     */
    boolean close() throws Exception {
        final boolean[] ret = new boolean[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ret[0] = editor.close();
            }
        });
        return ret[0];
    }

    @Test
    public void projectPackageFileEditAndSave() throws Exception {
        ObjectContentPanel cp = ((UserLibContentPanel) editor.getLeftComponent());
        assertTrue(userlib.getPath(), userlib.getPath().endsWith("userlib"));
        assertTrue(editor.getAction("newproject").isEnabled());

        // The queued name answers the project-name dialog raised by newproject.
        TestSupport.answer("demo", null);
        perform(editor.getAction("newproject"));
        File proj = new File(userlib, "demo");
        assertTrue(proj.isDirectory());

        select(proj);
        assertTrue(editor.getAction("newpackage").isEnabled());
        TestSupport.answer("com.acme", null);
        perform(editor.getAction("newpackage"));
        File pkg = new File(proj, "com/acme");
        assertTrue(pkg.isDirectory());

        select(pkg);
        TestSupport.answer("Hello", null);
        perform(editor.getAction("newfile"));
        File java = new File(pkg, "Hello.java");
        // The generated package line puts the project name before the package path: demo and
        // com/acme give demo.com.acme.
        assertTrue(TestSupport.read(java), TestSupport.read(java).contains("package demo.com.acme;"));
        assertTrue(TestSupport.read(java).contains("public class Hello"));
        assertTrue(cp.getContent().contains(java));

        JBEditorTextArea ta = open(java);
        assertEquals(TestSupport.read(java), ta.getText());
        // Save stays disabled until the opened text is edited. The edit also puts a * at the start
        // of the tab title.
        assertFalse(editor.getAction("save").isEnabled());
        type(ta, "// edited\n");
        assertTrue(ta.isDirty());
        assertTrue(((JTabbedPane) editor.getMainPanel()).getTitleAt(0).startsWith("*"));
        assertTrue(editor.getAction("save").isEnabled());
        perform(editor.getAction("save"));
        assertFalse(ta.isDirty());
        assertTrue(TestSupport.read(java).startsWith("// edited\n"));
        // Nothing is left unsaved here, so close succeeds without a prompt.
        assertTrue(close());
    }

    @Test
    public void closeAsksAboutUnsavedFiles() throws Exception {
        final File f = new File(userlib, "notes.txt");
        java.nio.file.Files.write(f.toPath(), "one".getBytes("UTF-8"));
        JBEditorTextArea ta = open(f);
        assertEquals(ta, open(f));
        type(ta, "two ");

        // Cancel leaves the editor open and the text still dirty.
        TestSupport.answer(null, "Cancel");
        assertFalse(close());
        assertTrue(ta.isDirty());

        // No closes without saving: the file keeps "one" and every tab is gone.
        TestSupport.answer(null, "No");
        assertTrue(close());
        assertEquals("one", TestSupport.read(f));
        assertEquals(0, ((JTabbedPane) editor.getMainPanel()).getTabCount());

        ta = open(f);
        type(ta, "three ");
        // Yes saves before closing, so the typed text reaches the file.
        TestSupport.answer(null, "Yes");
        assertTrue(close());
        assertEquals("three one", TestSupport.read(f));
    }

    @Test
    public void addedJarShowsWithItsEntriesAlsoAfterReloadAndRemoveTakesItAway() throws Exception {
        final File jar = new File(java.nio.file.Files.createTempDirectory("zjar").toFile(), "util.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        out.putNextEntry(new JarEntry("com/acme/A.class"));
        out.write(1);
        out.close();
        final UserLibContentPanel cp = (UserLibContentPanel) editor.getLeftComponent();
        TestSupport.onEdt(new Callable() {
            public Object call() {
                // Adds the jar to the base directory through the panel on the event thread.
                return cp.addFilesToDirectory(userlib, jar);
            }
        });
        // The added jar is expected to be expanded under the tmp jar directory as
        // util.jar/util.jar. Its node hangs straight off the tree root, with the class entry
        // beneath it.
        File exploded = new File(ADTUtility.GetTmpJarDir(), "util.jar/util.jar");
        ContentTreeNode nd = cp.getContentTree().getNode(new File(exploded, "com/acme/A.class"));
        assertTrue(nd != null && cp.getContentTree().getNode(exploded).getParent() == cp.getContentTree().getModel().getRoot());

        // A second panel built from the same model must show the jar again, with its entries.
        final UserLibContentPanel reloaded = (UserLibContentPanel) TestSupport.onEdt(new Callable() {
            public Object call() {
                return new UserLibContentPanel(editor, (UserLibModel) cp.getObjectModel());
            }
        });
        final ContentTree tree = reloaded.getContentTree();
        final ContentTreeNode jarNode = tree.getNode(exploded);
        assertTrue(tree.getNode(new File(exploded, "com/acme/A.class")) != null);
        // With the removal's single dialog answered No, removing the selected jar node still takes
        // it out of the reloaded tree.
        TestSupport.answer(null, "No");
        TestSupport.onEdt(new Callable() {
            public Object call() {
                tree.setSelectionPath(new TreePath(jarNode.getPath()));
                reloaded.removeFromTree();
                return null;
            }
        });
        assertEquals(null, tree.getNode(exploded));
    }

    @Test
    public void existingProjectNameIsRefusedAndAskedAgain() throws Exception {
        new File(userlib, "taken").mkdir();
        // the name, the error box, then the name asked again
        TestSupport.answer("taken", null, null, "OK", "fresh", null);
        // The project is created under the second name, fresh.
        perform(editor.getAction("newproject"));
        assertTrue(new File(userlib, "fresh").isDirectory());
    }
}
