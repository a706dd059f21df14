package zenvizo.adt.mq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTContext;
import zenvizo.adt.ADTServer;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTTools;
import zenvizo.adt.RendererHelper;
import zenvizo.adt.mq.adapter.ZenvizoMessageRecord;
import zenvizo.connector.data.MessageQualifier;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.server.deploy.runtime.ZenvizoServer;
import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.tools.DataEngineAdmin;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBComponentPreferences;
import zenvizo.ui.JBPrefs;
import zenvizo.util.FileUtility;

/**
 * Tool > Jeedi in a Builder of its own, twice, on a loaded server S1 whose stand-in data engine
 * holds the message qualifier ORDERS.Order. The first run turns autoconnect on, connects and adds
 * SHOP.Line; the second one opens connected and removes it. The child prints what it sees.
 */
public class JeediJobsTest {

    static File home;
    static String first, second, prefsFile;
    static MessageQualifier added, afterRemove;

    public static void main(String[] args) throws Exception {
        ADT.main(new String[] { "-w", "workV3" });
        final ADT adt = ADT.GetInstance();
        for (int i = 0; i < 300 && !((ADTServerModel) adt.getADTServerList().get(0)).isLoaded(); i++)
            Thread.sleep(100);
        onEdt(new Callable() {
            public Object call() {
                adt.getAdtTree().setSelectionPath(ADTTools.getTreePath(ADTTools.getNode(ADT.GetADTTools().getRootNode(), 14, "S1", false)));
                return null;
            }
        });
        action(adt, "jeedi");
        final MessageQualifierEditor ed = (MessageQualifierEditor) waitTool();
        print("open", ed);
        if ("first".equals(args[0])) {
            later(ed, "mqprefs");
            final JBPrefs prefs = (JBPrefs) waitWindow(JBPrefs.class);
            onEdt(new Callable() {
                public Object call() {
                    ((JCheckBox) find(prefs, JCheckBox.class)).doClick();
                    prefs.getButton(JBPrefs.OK).doClick();
                    return null;
                }
            });
            action(ed, "connect");
            print("connect", ed);
            later(ed, "newmq");
            final MessageQualifierEditor.EntryDialog d = (MessageQualifierEditor.EntryDialog) waitWindow(MessageQualifierEditor.EntryDialog.class);
            onEdt(new Callable() {
                public Object call() {
                    d.getKeyField().setText("SHOP");
                    d.getNameField().setText("Line");
                    d.getTypeCombo().setSelectedIndex(0);
                    d.getTextArea().setText("id=4\nlabel");
                    return null;
                }
            });
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    d.getButton(JBPrefs.OK).doClick();
                }
            });
            alert();
            System.out.println("entry=" + onEdt(new Callable() {
                public Object call() {
                    d.getTextArea().setText("id=4\nlabel=20");
                    boolean showing = d.isShowing();
                    d.getButton(JBPrefs.OK).doClick();
                    return showing + "," + d.isShowing();
                }
            }));
            print("added", ed);
        } else {
            onEdt(new Callable() {
                public Object call() {
                    ed.getTree().setSelectionRow(3);
                    return null;
                }
            });
            later(ed, "removemq");
            alert();
            print("removed", ed);
        }
        System.out.flush();
        action(adt, "exit");
        Thread.sleep(60000);
        System.exit(3);
    }

    static void action(final JBApplication app, final String name) throws Exception {
        onEdt(new Callable() {
            public Object call() {
                app.getAction(name).actionPerformed(new ActionEvent(app, ActionEvent.ACTION_PERFORMED, name));
                return null;
            }
        });
    }

    /** Runs the action later, for one that opens a modal dialog. */
    static void later(final JBApplication app, final String name) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                app.getAction(name).actionPerformed(new ActionEvent(app, ActionEvent.ACTION_PERFORMED, name));
            }
        });
    }

    static JBApplication waitTool() throws Exception {
        for (int i = 0; i < 200; i++) {
            Frame[] f = Frame.getFrames();
            for (int j = 0; j < f.length; j++)
                if (f[j].isShowing() && f[j] instanceof JFrame && ((JFrame) f[j]).getContentPane() instanceof MessageQualifierEditor)
                    return (JBApplication) ((JFrame) f[j]).getContentPane();
            Thread.sleep(50);
        }
        throw new IllegalStateException("no editor");
    }

    static Window waitWindow(Class cl) throws Exception {
        for (int i = 0; i < 200; i++) {
            Window[] ws = Window.getWindows();
            for (int j = 0; j < ws.length; j++)
                if (cl.isInstance(ws[j]) && ws[j].isShowing())
                    return ws[j];
            Thread.sleep(50);
        }
        throw new IllegalStateException("no " + cl.getName());
    }

    static Component find(Container c, Class cl) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component comp = c.getComponent(i);
            if (cl.isInstance(comp))
                return comp;
            Component found = comp instanceof Container ? find((Container) comp, cl) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** Prints the text of the message box that shows up and answers it with its first button. */
    static void alert() throws Exception {
        for (int i = 0; i < 200; i++) {
            Window[] ws = Window.getWindows();
            for (int j = 0; j < ws.length; j++) {
                final JOptionPane pane = ws[j].isShowing() && ws[j] instanceof Container ? (JOptionPane) find((Container) ws[j], JOptionPane.class) : null;
                if (pane != null) {
                    onEdt(new Callable() {
                        public Object call() {
                            Object[] msg = (Object[]) pane.getMessage();
                            for (int k = 0; k < msg.length; k++)
                                if (msg[k] instanceof String)
                                    System.out.println("alert=" + msg[k]);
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
    static void print(final String what, final MessageQualifierEditor ed) throws Exception {
        onEdt(new Callable() {
            public Object call() {
                JTree tree = ed.getTree();
                System.out.println(what + "=" + (ed.connected ? "connected" : "not connected"));
                for (int i = 0; i < tree.getRowCount(); i++) {
                    DefaultMutableTreeNode nd = (DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent();
                    Object[] r = RendererHelper.getRenderingObject(nd.getUserObject(), false);
                    System.out.println(what + "=" + (nd.getLevel() > 1 ? "  " : "") + ((String) r[0]).trim());
                }
                return null;
            }
        });
    }

    static Object onEdt(final Callable c) throws Exception {
        final AtomicReference r = new AtomicReference();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    r.set(c.call());
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
        return r.get();
    }

    static DomDataEngineManager engine(int port) throws Exception {
        DataEngineAdmin adm = new DataEngineAdmin();
        adm.setUrl("rmi://127.0.0.1:" + port);
        return adm.create();
    }

    @BeforeClass
    public static void runBuilder() throws Exception {
        home = Files.createTempDirectory("zjeedi").toFile();
        File work = new File(home, "workV3");
        ADTServer srv = new ADTServer("S1");
        srv.setAddress("127.0.0.1");
        srv.setPort(1099);
        File conf = new File(work, "servers/S1/repository/conf");
        conf.mkdirs();
        ZenvizoServer zs = new ZenvizoServer();
        zs.setName("zenvizo");
        FileUtility.WriteToXml(new File(conf, "server.xml"), zs, true);
        FileUtility.WriteToXml(new File(conf, "modules.xml"), new DeployedModules(), true);
        FileUtility.WriteToXml(new File(conf, "resources.xml"), new Resources(), true);
        ADTContext ctx = new ADTContext();
        ctx.setADTServers(new ADTServer[] { srv });
        FileUtility.WriteToXml(new File(work, "servers/adt-servers.xml"), ctx, true);

        // the server's data engine, in the stand-in folder of 127.0.0.1:1099
        System.setProperty("zenvizo.standin.dir", home + "/standin");
        new File(home, "standin/127.0.0.1_1099").mkdirs();
        DomDataEngineManager ddem = engine(1099);
        ZenvizoMessageRecord rec = new ZenvizoMessageRecord("ORDERS", "Order", ZenvizoMessageRecord.XML);
        rec.getFields().add(new String[] {"order", ""});
        ddem.putMessageQualifier("ORDERS", "Order", new MessageQualifier("Order", rec));
        ddem.remove();

        first = run("first");
        prefsFile = new String(Files.readAllBytes(new File(home, ".zenvizo/builder.properties").toPath()), "UTF-8");
        ddem = engine(1099);
        added = ddem.getMessageQualifier("SHOP", "Line");
        ddem.remove();
        second = run("second");
        ddem = engine(1099);
        afterRemove = ddem.getMessageQualifier("SHOP", "Line");
        ddem.remove();
    }

    static String run(String what) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dzenvizo.home=" + home, "-Dzenvizo.standin.dir=" + home + "/standin", "-Dbuilder.autoload=S1",
                "-cp", System.getProperty("java.class.path"), JeediJobsTest.class.getName(), what);
        pb.directory(home);
        File log = new File(home, what + ".txt");
        pb.redirectErrorStream(true);
        pb.redirectOutput(log);
        Process p = pb.start();
        if (!p.waitFor(120, TimeUnit.SECONDS))
            p.destroyForcibly().waitFor();
        return new String(Files.readAllBytes(log.toPath()), "UTF-8") + "status=" + p.exitValue();
    }

    @Test
    public void autoconnectedEditorShowsTheQualifiersByKey() {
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
        assertTrue(second, second.contains("alert=Remove SHOP.Line?\nremoved=connected\nremoved=ORDERS\nremoved=  ORDERS.Order\n"));
        assertNull(afterRemove);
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
                ok.set(ed.connect());
            }
        });
        alert();
        for (int i = 0; i < 100 && ok.get() == null; i++)
            Thread.sleep(50);
        assertEquals(Boolean.FALSE, ok.get());
        assertFalse(ed.connected);
        assertFalse(ed.getAction("newmq").isEnabled());
    }

    @Test
    public void importedQualifierIsPutUnderTheProcessKey() {
        MessageQualifier plain = new MessageQualifier("In", new ZenvizoMessageRecord("OLD", "In", 0));
        MessageQualifier correl = new MessageQualifier("Id", new ZenvizoMessageRecord("OLD.CORRELATION", "Id", 0));
        MessageQualifierTool.addPrefix(plain, "ORDERS");
        MessageQualifierTool.addPrefix(correl, "ORDERS");
        assertEquals("ORDERS", ((ZenvizoMessageRecord) plain.getRecord()).getRecordKey());
        assertEquals("ORDERS.CORRELATION", ((ZenvizoMessageRecord) correl.getRecord()).getRecordKey());
        MessageQualifierTool.addPrefix(plain, "");
        assertEquals("ORDERS", ((ZenvizoMessageRecord) plain.getRecord()).getRecordKey());
    }
}
