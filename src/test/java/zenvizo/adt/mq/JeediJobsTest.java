package zenvizo.adt.mq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zenvizo.adt.TestSupport.*;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTServer;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTTools;
import zenvizo.adt.mq.adapter.ZenvizoMessageRecord;
import zenvizo.connector.data.MessageQualifier;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.ui.JBComponentPreferences;
import zenvizo.ui.JBPrefs;

/**
 * Tool > Jeedi in a Builder of its own, twice, on a loaded server S1 whose stand-in data engine
 * holds the message qualifier ORDERS.Order. The first run turns autoconnect on, connects and adds
 * SHOP.Line; the second one opens connected and removes it. The child prints what it sees.
 */
public class JeediJobsTest {

    static File home;
    static String first, second, prefsFile;
    /**
     * SHOP.Line as stored after the first run, and after the second run, when it should be gone.
     */
    static MessageQualifier added, afterRemove;

    public static void main(String[] args) throws Exception {
        ADT.main(new String[] { "-w", "workV3" });
        final ADT adt = ADT.GetInstance();
        // Waits at most 300 x 100 ms for S1 to load.
        for (int i = 0; i < 300 && !loaded(adt, "S1"); i++)
            Thread.sleep(100);
        select(adt, ADTTools.getNode(ADT.GetADTTools().getRootNode(), 14, "S1", false));
        action(adt, "jeedi");
        final MessageQualifierEditor ed = (MessageQualifierEditor) waitTool(MessageQualifierEditor.class);
        show("open", ed);
        if ("first".equals(args[0])) {
            later(ed, "mqprefs");
            final JBPrefs prefs = (JBPrefs) waitDialog(JBPrefs.class);
            onEdt(new Callable() {
                public Object call() {
                    ((JCheckBox) find(prefs, JCheckBox.class)).doClick();
                    prefs.getButton(JBPrefs.OK).doClick();
                    return null;
                }
            });
            // The first run opens unconnected, so it connects explicitly.
            action(ed, "connect");
            show("connect", ed);
            later(ed, "newmq");
            final MessageQualifierEditor.EntryDialog d = (MessageQualifierEditor.EntryDialog) waitDialog(MessageQualifierEditor.EntryDialog.class);
            onEdt(new Callable() {
                public Object call() {
                    // Printed as key,name for entryKeyAndNameCanBeTyped.
                    System.out.println("editable=" + d.getKeyField().isEditable() + "," + d.getNameField().isEditable());
                    d.getKeyField().setText("SHOP");
                    d.getNameField().setText("Line");
                    // Index 0 is the type the test later finds stored as FIXED_LENGTH.
                    d.getTypeCombo().setSelectedIndex(0);
                    // The field label has no length, so this first OK is refused with a message
                    // box and the entry stays open.
                    d.getTextArea().setText("id=4\nlabel");
                    return null;
                }
            });
            // Clicked through invokeLater so this thread is free to answer the message box in
            // alert while the click is still under way.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    d.getButton(JBPrefs.OK).doClick();
                }
            });
            alert();
            System.out.println("entry=" + onEdt(new Callable() {
                public Object call() {
                    // Now label has length 20, so OK closes the dialog: showing before the click
                    // is true and after it false, printed as entry=true,false.
                    d.getTextArea().setText("id=4\nlabel=20");
                    boolean showing = d.isShowing();
                    d.getButton(JBPrefs.OK).doClick();
                    return showing + "," + d.isShowing();
                }
            }));
            show("added", ed);
        } else {
            onEdt(new Callable() {
                public Object call() {
                    // The rows are ORDERS, ORDERS.Order, SHOP and SHOP.Line, so row 3 selects
                    // SHOP.Line.
                    ed.getTree().setSelectionRow(3);
                    return null;
                }
            });
            later(ed, "removemq");
            // Answers the confirmation Remove SHOP.Line? with its first button.
            alert();
            show("removed", ed);
        }
        System.out.flush();
        action(adt, "exit");
        // As in the mapper test, exit code 3 marks a child still running after 60 seconds.
        Thread.sleep(60000);
        System.exit(3);
    }

    /** Prints the text of the message box that shows up and answers it with its first button. */
    static void alert() throws Exception {
        // Polls every showing window, at most 200 times every 50 ms, about 10 seconds, and throws
        // if no JOptionPane appears.
        for (int i = 0; i < 200; i++) {
            Window[] ws = Window.getWindows();
            for (int j = 0; j < ws.length; j++) {
                final JOptionPane pane = ws[j].isShowing() && ws[j] instanceof Container ? (JOptionPane) find((Container) ws[j], JOptionPane.class) : null;
                if (pane != null) {
                    onEdt(new Callable() {
                        public Object call() {
                            // The pane's message is read as an array, and only its String parts
                            // are printed.
                            Object[] msg = (Object[]) pane.getMessage();
                            for (int k = 0; k < msg.length; k++)
                                if (msg[k] instanceof String)
                                    System.out.println("alert=" + msg[k]);
                            // Setting the value closes the box: OK when the pane has no custom
                            // options, otherwise its first option.
                            pane.setValue(pane.getOptions() == null ? Integer.valueOf(JOptionPane.OK_OPTION) : pane.getOptions()[0]);
                            return null;
                        }
                    });
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("no message box");
    }

    /** "<what>=connected" or not, then one line per row: "<what>=<indent><text>". */
    static void show(final String what, final MessageQualifierEditor ed) throws Exception {
        onEdt(new Callable() {
            public Object call() {
                // connected is read on the event thread, where the editor changes it.
                System.out.println(what + "=" + (ed.connected ? "connected" : "not connected"));
                return null;
            }
        });
        print(what, ed.getTree());
    }

    @BeforeClass
    public static void runBuilder() throws Exception {
        home = Files.createTempDirectory("zjeedi").toFile();
        writeWork(new File(home, "workV3"), new Resources(), "S1");

        // the server's data engine, in the stand-in folder of 127.0.0.1:1099
        System.setProperty("zenvizo.standin.dir", home + "/standin");
        new File(home, "standin/127.0.0.1_1099").mkdirs();
        DomDataEngineManager ddem = engine(1099);
        ZenvizoMessageRecord rec = new ZenvizoMessageRecord("ORDERS", "Order", ZenvizoMessageRecord.XML);
        // One field named order with an empty second entry, in an XML record.
        rec.getFields().add(new String[] {"order", ""});
        ddem.putMessageQualifier("ORDERS", "Order", new MessageQualifier("Order", rec));
        ddem.remove();

        first = run(home, "first.txt", 120, builder(home, "S1"), JeediJobsTest.class, "first");
        // Read before the second run, to show the first run saved the setting.
        prefsFile = read(new File(home, ".zenvizo/builder.properties"));
        ddem = engine(1099);
        added = ddem.getMessageQualifier("SHOP", "Line");
        ddem.remove();
        second = run(home, "second.txt", 120, builder(home, "S1"), JeediJobsTest.class, "second");
        ddem = engine(1099);
        afterRemove = ddem.getMessageQualifier("SHOP", "Line");
        ddem.remove();
    }

    @Test
    public void autoconnectedEditorShowsTheQualifiersByKey() {
        // The second run opens already connected because the first one saved autoconnect.
        assertTrue(first, first.contains("open=not connected\nconnect=connected\nconnect=ORDERS\nconnect=  ORDERS.Order\n"));
        assertTrue(second, second.contains("open=connected\nopen=ORDERS\nopen=  ORDERS.Order\nopen=SHOP\nopen=  SHOP.Line\n"));
        assertTrue(second, second.endsWith("status=0"));
    }

    @Test
    public void fixedLengthQualifierIsStoredShownAgainAndRemoved() {
        assertTrue(first, first.contains("added=connected\nadded=ORDERS\nadded=  ORDERS.Order\nadded=SHOP\nadded=  SHOP.Line\n"));
        ZenvizoMessageRecord rec = (ZenvizoMessageRecord) added.getRecord();
        assertEquals(ZenvizoMessageRecord.FIXED_LENGTH, rec.getMessageType());
        assertEquals(2, rec.getFields().size());
        assertArrayEquals(new String[] {"label", "20"}, (String[]) rec.getFields().get(1));
        // The remove is confirmed before the tree is printed, and ORDERS.Order is all that is
        // left.
        assertTrue(second, second.contains("alert=Remove SHOP.Line?\nremoved=connected\nremoved=ORDERS\nremoved=  ORDERS.Order\n"));
        assertNull(afterRemove);
    }

    @Test
    public void entryKeyAndNameCanBeTyped() {
        assertTrue(first, first.contains("editable=true,true\n"));
    }

    @Test
    public void fixedLengthFieldWithoutLengthKeepsTheEntryOpen() {
        assertTrue(first, first.contains("alert=This field needs a name, and a length in a fixed-length message: label\nentry=true,false\n"));
    }

    @Test
    public void autoconnectSettingIsKeptInTheBuilderPreferences() {
        assertTrue(prefsFile, prefsFile.contains("autoconnect.boolean=true"));
        assertTrue(first, first.endsWith("status=0"));
    }

    @Test
    public void unreachableDataEngineLeavesTheEditorUnconnected() throws Exception {
        ADTServer srv = new ADTServer("S2");
        srv.setAddress("127.0.0.1");
        srv.setPort(1098);
        final MessageQualifierEditor ed = new MessageQualifierEditor(null, new JBComponentPreferences(), null, null, new ADTServerModel(srv, null));
        final AtomicReference ok = new AtomicReference();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // connect runs on the event thread and shows a message box on failure; alert
                // answers it from this thread, then this thread waits at most 5 seconds for the
                // result.
                ok.set(ed.connect());
            }
        });
        alert();
        for (int i = 0; i < 100 && ok.get() == null; i++)
            Thread.sleep(50);
        assertEquals(Boolean.FALSE, ok.get());
        assertFalse(ed.connected);
        // The new-qualifier action stays disabled while unconnected.
        assertFalse(ed.getAction("newmq").isEnabled());
    }

    @Test
    public void importedQualifierIsPutUnderTheProcessKey() {
        MessageQualifier plain = new MessageQualifier("In", new ZenvizoMessageRecord("OLD", "In", 0));
        MessageQualifier correl = new MessageQualifier("Id", new ZenvizoMessageRecord("OLD.CORRELATION", "Id", 0));
        MessageQualifierTool.addPrefix(plain, "ORDERS");
        // The key is replaced and the .CORRELATION suffix kept: OLD.CORRELATION becomes
        // ORDERS.CORRELATION.
        MessageQualifierTool.addPrefix(correl, "ORDERS");
        assertEquals("ORDERS", ((ZenvizoMessageRecord) plain.getRecord()).getRecordKey());
        assertEquals("ORDERS.CORRELATION", ((ZenvizoMessageRecord) correl.getRecord()).getRecordKey());
        // An empty prefix leaves the record key as it was.
        MessageQualifierTool.addPrefix(plain, "");
        assertEquals("ORDERS", ((ZenvizoMessageRecord) plain.getRecord()).getRecordKey());
    }
}
