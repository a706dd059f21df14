package zenvizo.adt.mapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zenvizo.adt.TestSupport.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;


import org.junit.BeforeClass;
import org.junit.Test;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTTools;
import zenvizo.adt.mapper.mapplet.MappletEditor;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.transform.ListContainer;
import zenvizo.transform.TransformerDefinition;
import zenvizo.ui.JBPrefs;

/**
 * Tool > Mapper and the mapplet editor in a Builder of their own, on a loaded server S1 whose
 * stand-in data engine holds two transformers and a list. The child prints the trees it sees.
 */
public class MapperJobsTest {

    static File home;
    /**
     * Output of the jobs and reload runs; the tests expect each to end with status=0.
     */
    static String first, second;

    public static void main(String[] args) throws Exception {
        ADT.main(new String[] { "-w", "workV3" });
        final ADT adt = ADT.GetInstance();
        // Waits at most 300 x 100 ms, about 30 seconds, for S1 to load.
        for (int i = 0; i < 300 && !loaded(adt, "S1"); i++)
            Thread.sleep(100);
        select(adt, ADTTools.getNode(ADT.GetADTTools().getRootNode(), 14, "S1", false));
        action(adt, "mapper");
        final MapperTool mapper = (MapperTool) waitTool(MapperTool.class);
        action(mapper, "loadobjects");
        print("mapper", mapper.getTree());
        // args[0] is jobs or reload; only the jobs run edits and reloads.
        if ("jobs".equals(args[0])) {
            action(mapper, "mapplets");
            final MappletEditor editor = (MappletEditor) waitTool(MappletEditor.class);
            // A list takes one value per line; a map takes key=value lines, so S=small and L=large
            // become the pairs checked in the test.
            entry(editor, "newlist", "SHOP.colours", "red\ngreen\nblue");
            entry(editor, "newmap", "SHOP.sizes", "S=small\nL=large");
            // Closing is done on the event thread, as for every Swing call here.
            onEdt(new Callable() {
                public Object call() {
                    editor.close();
                    return null;
                }
            });
            action(mapper, "mapplets");
            waitTool(MappletEditor.class);
            print("editor", editor.getTree());
            // Reloading the mapper shows the new SHOP list and map alongside the seeded ORDERS
            // objects.
            action(mapper, "loadobjects");
            print("mapper", mapper.getTree());
            // unloading the server closes its mapplet editor; after a reload a fresh one opens
            action(adt, "unloadserver");
            System.out.println("unloaded editor showing=" + editor.isShowing());
            answer(null, null);
            later(adt, "loadserver");
            for (int i = 0; i < 300 && !loaded(adt, "S1"); i++)
                Thread.sleep(100);
            select(adt, ADTTools.getNode(ADT.GetADTTools().getRootNode(), 14, "S1", false));
            action(adt, "mapper");
            action((MapperTool) waitTool(MapperTool.class), "mapplets");
            MappletEditor fresh = (MappletEditor) waitTool(MappletEditor.class);
            System.out.println("fresh=" + (fresh != editor));
            print("fresh", fresh.getTree());
        }
        System.out.flush();
        // The exit action should end the process; if it is still alive after 60 seconds, exit code
        // 3 breaks the expected trailing status=0.
        action(adt, "exit");
        Thread.sleep(60000);
        System.exit(3);
    }

    /** Fills the editor's entry dialog opened by the action and presses OK. */
    static void entry(final MappletEditor editor, final String act, final String name, final String text) throws Exception {
        // Started with later rather than action, so this thread can go on to wait for the entry
        // dialog.
        later(editor, act);
        final MappletEditor.EntryDialog d = (MappletEditor.EntryDialog) waitDialog(MappletEditor.EntryDialog.class);
        onEdt(new Callable() {
            public Object call() {
                // Printed for entryNameCanBeTyped.
                System.out.println("editable=" + d.getNameField().isEditable());
                d.getNameField().setText(name);
                d.getTextArea().setText(text);
                d.getButton(JBPrefs.OK).doClick();
                return null;
            }
        });
        // Waits at most 200 x 50 ms, 10 seconds, for the dialog to close after OK.
        for (int i = 0; i < 200 && d.isShowing(); i++)
            Thread.sleep(50);
    }

    @BeforeClass
    public static void runBuilder() throws Exception {
        home = Files.createTempDirectory("zmapjobs").toFile();
        writeWork(new File(home, "workV3"), new Resources(), "S1");

        // the server's data engine, in the stand-in folder of 127.0.0.1:1099
        System.setProperty("zenvizo.standin.dir", home + "/standin");
        new File(home, "standin/127.0.0.1_1099").mkdirs();
        DomDataEngineManager ddem = engine(1099);
        TransformerDefinition td = new TransformerDefinition();
        td.setMapping(new String[][] {{"id", "in.get(\"id\")"}});
        ddem.putTransformer("ORDERS", "Order2Line", td);
        ddem.putTransformer("ORDERS", "Order2Bean", new TransformerDefinition());
        // The list name starts with ORDERS, so the mapper shows it under that key next to the
        // transformers.
        ddem.putList("ORDERS.countries", new String[] {"FR", "DE", "IT"});
        ddem.remove();

        // The reload run starts only after the jobs run, so it sees what that run stored.
        first = run(home, "jobs.txt", 120, builder(home, "S1"), MapperJobsTest.class, "jobs");
        second = run(home, "reload.txt", 120, builder(home, "S1"), MapperJobsTest.class, "reload");
    }

    @Test
    public void mapperListsTheEngineObjectsByKey() {
        // Keys are top-level rows and their objects are indented by two spaces.
        assertTrue(first, first.contains("mapper=ORDERS\nmapper=  Order2Bean\nmapper=  Order2Line\nmapper=  ORDERS.countries\n"));
        assertTrue(first, first.endsWith("status=0"));
    }

    @Test
    public void entryNameCanBeTyped() {
        assertTrue(first, first.contains("editable=true\n"));
    }

    @Test
    public void listAndMapAddedInTheMappletEditorAreStoredAndListedAgain() throws Exception {
        assertTrue(first, first.contains("editor=ORDERS\neditor=  ORDERS.countries\neditor=SHOP\neditor=  SHOP.colours\neditor=  SHOP.sizes\n"));
        assertTrue(first, first.contains("mapper=SHOP\nmapper=  SHOP.colours\nmapper=  SHOP.sizes\n"));
        assertTrue(first, first.contains("unloaded editor showing=false\n"));
        assertTrue(first, first.contains("fresh=true\nfresh=ORDERS\nfresh=  ORDERS.countries\nfresh=SHOP\n"));
        assertTrue(second, second.contains("mapper=SHOP\nmapper=  SHOP.colours\nmapper=  SHOP.sizes\n"));
        // Read directly after both runs, showing the editor's entries reached the engine.
        DomDataEngineManager ddem = engine(1099);
        ArrayList lm = ddem.listListsAndMaps("SHOP");
        ddem.remove();
        assertEquals(2, lm.size());
        assertArrayEquals(new String[] {"red", "green", "blue"}, ((ListContainer) lm.get(0)).getValues());
        assertTrue(((ListContainer) lm.get(1)).isMap());
        assertArrayEquals(new String[] {"L", "large"}, (String[]) ((ListContainer) lm.get(1)).getValues()[1]);
    }
}
