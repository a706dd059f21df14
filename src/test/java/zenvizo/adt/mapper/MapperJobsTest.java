package zenvizo.adt.mapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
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
import zenvizo.adt.mapper.mapplet.MappletEditor;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.server.deploy.runtime.ZenvizoServer;
import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.tools.DataEngineAdmin;
import zenvizo.transform.ListContainer;
import zenvizo.transform.TransformerDefinition;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBPrefs;
import zenvizo.util.FileUtility;

/**
 * Tool > Mapper and the mapplet editor in a Builder of their own, on a loaded server S1 whose
 * stand-in data engine holds two transformers and a list. The child prints the trees it sees.
 */
public class MapperJobsTest {

    static File home;
    static String first, second;

    public static void main(String[] args) throws Exception {
        ADT.main(new String[] { "-w", "workV3" });
        final ADT adt = ADT.GetInstance();
        for (int i = 0; i < 300 && !loaded(adt); i++)
            Thread.sleep(100);
        onEdt(new Callable() {
            public Object call() {
                adt.getAdtTree().setSelectionPath(ADTTools.getTreePath(ADTTools.getNode(ADT.GetADTTools().getRootNode(), 14, "S1", false)));
                return null;
            }
        });
        action(adt, "mapper");
        final MapperTool mapper = (MapperTool) waitTool(MapperTool.class);
        action(mapper, "loadobjects");
        print("mapper", mapper.getTree());
        if ("jobs".equals(args[0])) {
            action(mapper, "mapplets");
            final MappletEditor editor = (MappletEditor) waitTool(MappletEditor.class);
            entry(editor, "newlist", "SHOP.colours", "red\ngreen\nblue");
            entry(editor, "newmap", "SHOP.sizes", "S=small\nL=large");
            onEdt(new Callable() {
                public Object call() {
                    editor.close();
                    return null;
                }
            });
            action(mapper, "mapplets");
            waitTool(MappletEditor.class);
            print("editor", editor.getTree());
            action(mapper, "loadobjects");
            print("mapper", mapper.getTree());
        }
        System.out.flush();
        action(adt, "exit");
        Thread.sleep(60000);
        System.exit(3);
    }

    static boolean loaded(ADT adt) {
        ArrayList list = adt.getADTServerList();
        for (int i = 0; i < list.size(); i++)
            if (((ADTServerModel) list.get(i)).isLoaded())
                return true;
        return false;
    }

    static void action(final JBApplication app, final String name) throws Exception {
        onEdt(new Callable() {
            public Object call() {
                app.getAction(name).actionPerformed(new ActionEvent(app, ActionEvent.ACTION_PERFORMED, name));
                return null;
            }
        });
    }

    /** Fills the editor's entry dialog opened by the action and presses OK. */
    static void entry(final MappletEditor editor, final String act, final String name, final String text) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                editor.getAction(act).actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, act));
            }
        });
        Window w = null;
        for (int i = 0; i < 200 && w == null; i++) {
            Window[] ws = Window.getWindows();
            for (int j = 0; j < ws.length; j++)
                if (ws[j] instanceof MappletEditor.EntryDialog && ws[j].isShowing())
                    w = ws[j];
            Thread.sleep(50);
        }
        final MappletEditor.EntryDialog d = (MappletEditor.EntryDialog) w;
        onEdt(new Callable() {
            public Object call() {
                d.getNameField().setText(name);
                d.getTextArea().setText(text);
                d.getButton(JBPrefs.OK).doClick();
                return null;
            }
        });
        for (int i = 0; i < 200 && d.isShowing(); i++)
            Thread.sleep(50);
    }

    static JBApplication waitTool(Class cl) throws Exception {
        for (int i = 0; i < 200; i++) {
            Frame[] f = Frame.getFrames();
            for (int j = 0; j < f.length; j++)
                if (f[j].isShowing() && f[j] instanceof JFrame && cl.isInstance(((JFrame) f[j]).getContentPane()))
                    return (JBApplication) ((JFrame) f[j]).getContentPane();
            Thread.sleep(50);
        }
        throw new IllegalStateException("no " + cl.getName());
    }

    /** One line per row: "<what>=<indent><text>". */
    static void print(final String what, final JTree tree) throws Exception {
        onEdt(new Callable() {
            public Object call() {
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

    static DomDataEngineManager engine() throws Exception {
        DataEngineAdmin adm = new DataEngineAdmin();
        adm.setUrl("rmi://127.0.0.1:1099");
        return adm.create();
    }

    @BeforeClass
    public static void runBuilder() throws Exception {
        home = Files.createTempDirectory("zmapjobs").toFile();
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
        DomDataEngineManager ddem = engine();
        TransformerDefinition td = new TransformerDefinition();
        td.setMapping(new String[][] {{"id", "in.get(\"id\")"}});
        ddem.putTransformer("ORDERS", "Order2Line", td);
        ddem.putTransformer("ORDERS", "Order2Bean", new TransformerDefinition());
        ddem.putList("ORDERS.countries", new String[] {"FR", "DE", "IT"});
        ddem.remove();

        first = run("jobs");
        second = run("reload");
    }

    static String run(String what) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dzenvizo.home=" + home, "-Dzenvizo.standin.dir=" + home + "/standin", "-Dbuilder.autoload=S1",
                "-cp", System.getProperty("java.class.path"), MapperJobsTest.class.getName(), what);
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
    public void mapperListsTheEngineObjectsByKey() {
        assertTrue(first, first.contains("mapper=ORDERS\nmapper=  Order2Bean\nmapper=  Order2Line\nmapper=  ORDERS.countries\n"));
        assertTrue(first, first.endsWith("status=0"));
    }

    @Test
    public void listAndMapAddedInTheMappletEditorAreStoredAndListedAgain() throws Exception {
        assertTrue(first, first.contains("editor=ORDERS\neditor=  ORDERS.countries\neditor=SHOP\neditor=  SHOP.colours\neditor=  SHOP.sizes\n"));
        assertTrue(first, first.contains("mapper=SHOP\nmapper=  SHOP.colours\nmapper=  SHOP.sizes\n"));
        assertTrue(second, second.contains("mapper=SHOP\nmapper=  SHOP.colours\nmapper=  SHOP.sizes\n"));
        DomDataEngineManager ddem = engine();
        ArrayList lm = ddem.listListsAndMaps("SHOP");
        ddem.remove();
        assertEquals(2, lm.size());
        assertArrayEquals(new String[] {"red", "green", "blue"}, ((ListContainer) lm.get(0)).getValues());
        assertTrue(((ListContainer) lm.get(1)).isMap());
        assertArrayEquals(new String[] {"L", "large"}, (String[]) ((ListContainer) lm.get(1)).getValues()[1]);
    }
}
