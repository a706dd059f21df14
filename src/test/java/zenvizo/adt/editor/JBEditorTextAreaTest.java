/*
 * Tests the editor text area through the components that host it: a single editor, the general
 * file viewer and the template editor. Every body that touches Swing runs through onEdt, which
 * waits for it on the event thread and then rethrows any checked exception on the test thread.
 * Results that a body collects, such as the dirty-state events or the text of showing windows, are
 * asserted only after onEdt has returned. Before each test, TestSupport.tempDirs is called with
 * the key workdir.
 */
package zenvizo.adt.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Before;
import org.junit.Test;

import zenvizo.adt.ADTGeneralViewer;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.TemplateEditor;
import zenvizo.adt.TestSupport;
import zenvizo.ui.PrefsModel;

/** The text editor as its users join it: dirty state, colours, the file viewer and the template editor. */
public class JBEditorTextAreaTest {

    @Before
    public void workdir() throws Exception {
        TestSupport.tempDirs("workdir");
    }

    /**
     * Lets a test body on the event thread throw checked exceptions, which Runnable cannot.
     */
    interface Body {
        void run() throws Exception;
    }

    /**
     * Runs b synchronously on the event thread with invokeAndWait. A checked exception is caught
     * there and rethrown here as it stands. An Error such as a failed assertion is not caught, so
     * invokeAndWait reports it as an InvocationTargetException and the test still fails.
     */
    static void onEdt(final Body b) throws Exception {
        // A one-slot array, because the anonymous Runnable can only capture final locals and still
        // needs to hand the exception back.
        final Exception[] ex = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    b.run();
                } catch (Exception e) {
                    ex[0] = e;
                }
            }
        });
        // This runs after invokeAndWait has returned, so ex[0] is either set or stays null.
        if (ex[0] != null)
            throw ex[0];
    }

    @Test
    public void dirtyStateEventsFollowEditsNotLoads() throws Exception {
        // A real file on disk, so that setFile has content to load.
        final File f = Files.createTempFile("area", ".java").toFile();
        Files.write(f.toPath(), "class A {}".getBytes("UTF-8"));
        final List<Object> events = new ArrayList<Object>();
        onEdt(new Body() {
            public void run() throws Exception {
                // The area comes from a single editor built with no parent and no prefs.
                JBEditorTextArea ta = new JBSingleEditor(null, null).getCurrentChild();
                ta.addPropertyChangeListener("editorDirty", new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e) {
                        events.add(e.getNewValue());
                    }
                });
                // Loading a file and then replacing its text with setText must not count as edits.
                // The assertion after setText checks that neither of them fired an event.
                ta.setFile(f);
                assertEquals("class A {}", ta.getText());
                ta.setText("class B {}");
                assertTrue(events.isEmpty());
                // The first document edit fires TRUE. The remove that follows leaves the area
                // dirty but adds no second event, which the three-item list at the end requires.
                ta.getTextPane().getDocument().insertString(0, "x", null);
                ta.getTextPane().getDocument().remove(0, 1);
                assertTrue(ta.isDirty());
                // clean fires FALSE and setDirty fires TRUE again, which gives the expected TRUE,
                // FALSE, TRUE.
                ta.clean();
                ta.setDirty();
                assertEquals(f, ta.getFile());
            }
        });
        assertEquals(java.util.Arrays.asList((Object) Boolean.TRUE, Boolean.FALSE, Boolean.TRUE), events);
    }

    @Test
    public void documentTypeTakesItsColoursFromThePrefs() throws Exception {
        // Only the xml. keys are set, so the Java checks below see the built-in colours and the
        // XML checks see these values.
        Properties p = new Properties();
        p.setProperty("xml.background", "#102030");
        p.setProperty("xml.keyword", "#00FF00");
        final PrefsModel prefs = new PrefsModel(null, p, ADTUtility.editorPropFileName);
        onEdt(new Body() {
            public void run() throws Exception {
                JBEditorTextArea ta = new JBSingleEditor(null, prefs).getCurrentChild();
                ta.setText("public class A { String s = \"x\"; } // done");
                StyledDocument doc = ta.getTextPane().getStyledDocument();
                // Offset 0 is the p of the keyword public.
                assertEquals(new Color(0x7F0055), StyleConstants.getForeground(doc.getCharacterElement(0).getAttributes()));
                // Offset 28 is the opening quote of "x". Counting through public(0-5),
                // class(7-11), A(13), {(15), String(17-22), s(24) and =(26) gives 28.
                assertEquals(new Color(0x2A00FF), StyleConstants.getForeground(doc.getCharacterElement(28).getAttributes()));
                // Offset 36 is the second slash of the trailing // comment, and 13 is the plain
                // identifier A, which stays black.
                assertEquals(new Color(0x3F7F5F), StyleConstants.getForeground(doc.getCharacterElement(36).getAttributes()));
                assertEquals(Color.black, StyleConstants.getForeground(doc.getCharacterElement(13).getAttributes()));

                // doc was fetched before the type change and is reused after it, so these checks
                // rely on the pane keeping the same document.
                ta.setDocumentType("xml.");
                ta.setText("<a href=\"public\">text</a>");
                assertEquals(new Color(0x102030), ta.getTextPane().getBackground());
                // Offset 1 is the tag name a, shown in the xml.keyword colour #00FF00, which
                // equals Color.green. Offset 10 is the u inside the quoted value "public", so it
                // takes the string colour and not the keyword colour.
                assertEquals(Color.green, StyleConstants.getForeground(doc.getCharacterElement(1).getAttributes()));
                assertEquals(new Color(0x2A00FF), StyleConstants.getForeground(doc.getCharacterElement(10).getAttributes()));
            }
        });
    }

    @Test
    public void viewerShowsSourcesReadOnlyAndArchiveEntries() throws Exception {
        File dir = Files.createTempDirectory("view").toFile();
        final File java = new File(dir, "A.java");
        Files.write(java.toPath(), "class A {}".getBytes("UTF-8"));
        final File xml = new File(dir, "a.xml");
        Files.write(xml.toPath(), "<a/>".getBytes("UTF-8"));
        final File zip = new File(dir, "a.zip");
        // A zip with a descriptor-like entry first and a class entry last. The list check below
        // expects this write order.
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        zos.putNextEntry(new ZipEntry("META-INF/ra.xml"));
        zos.write("<connector/>".getBytes("UTF-8"));
        zos.putNextEntry(new ZipEntry("com/A.class"));
        zos.write(1);
        zos.close();
        onEdt(new Body() {
            public void run() throws Exception {
                // One viewer shows all three files in turn. setComponentForFile returns true for
                // each file it accepts.
                ADTGeneralViewer v = new ADTGeneralViewer(new JFrame(), true);
                assertTrue(v.setComponentForFile(java));
                // The first text area inside the viewer dialog is reused below for the XML file.
                // The test expects it to be read-only and not dirty after a load.
                JBEditorTextArea ta = (JBEditorTextArea) TestSupport.all(v.getSimpleDialog().getContentPane(), JBEditorTextArea.class).get(0);
                assertEquals("class A {}", ta.getText());
                assertFalse(ta.getTextPane().isEditable());
                assertTrue(v.setComponentForFile(xml));
                assertEquals("<a/>", ta.getText());
                assertFalse(ta.isDirty());

                assertTrue(v.setComponentForFile(zip));
                JList list = (JList) TestSupport.all(v.getArchiveDisplay(), JList.class).get(0);
                // The archive list's last element must be the last entry written.
                assertEquals("com/A.class", list.getModel().getElementAt(list.getModel().getSize() - 1));
                // a double click on an entry with a short name opens it
                list.setSelectedValue("META-INF/ra.xml", false);
                // The double click is delivered straight to each listener, with a click count of
                // 2, instead of going through the event queue.
                for (MouseListener l : list.getMouseListeners())
                    l.mouseClicked(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
            }
        });
        // Collects the text of every text area in any showing window, so the check passes wherever
        // the opened entry is displayed. The assertion message shows what was found.
        String shown = "";
        for (Window w : Window.getWindows())
            if (w.isShowing())
                for (JBEditorTextArea t : TestSupport.all(w, JBEditorTextArea.class))
                    shown += t.getText();
        assertTrue(shown, shown.contains("<connector/>"));
    }

    @Test
    public void templateEditorOpensAndSavesATemplate() throws Exception {
        // The nanoTime suffix gives each run its own template file in the shared templates
        // directory.
        final File tpl = new File(ADTUtility.GetSpecialDirectory("templates"), "Mine" + System.nanoTime() + ".tpl");
        Files.write(tpl.toPath(), "class @class@ {}".getBytes("UTF-8"));
        onEdt(new Body() {
            public void run() throws Exception {
                TemplateEditor te = new TemplateEditor(null);
                JList list = (JList) TestSupport.all(te, JList.class).get(0);
                list.setSelectedValue(tpl, false);
                // The edit command loads the selected template into the editor's text area.
                te.actionPerformed(new ActionEvent(list, ActionEvent.ACTION_PERFORMED, "edit"));
                JBEditorTextArea ta = te.getTextArea();
                assertEquals("class @class@ {}", ta.getText());
                // The save button is found by its resource-string label. It must stay disabled
                // until the text changes and become disabled again after a save.
                JButton save = (JButton) TestSupport.button(te, JBEditor.getResourceString("label021"));
                assertFalse(save.isEnabled());
                ta.getTextPane().getDocument().insertString(0, "// mine\n", null);
                assertTrue(save.isEnabled());
                save.doClick();
                assertFalse(save.isEnabled());
            }
        });
        // The insertion at offset 0 puts the comment before the template's original text.
        assertEquals("// mine\nclass @class@ {}", TestSupport.read(tpl));
    }
}
