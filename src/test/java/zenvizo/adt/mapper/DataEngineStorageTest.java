package zenvizo.adt.mapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.rmi.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.resource.ResourceException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zenvizo.adt.ADTServer;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.DEGenerator;
import zenvizo.adt.MapperGenerator;
import zenvizo.adt.common.ManagerContainer;
import zenvizo.adt.mapper.mapplet.Mapplet;
import zenvizo.adt.mapper.mapplet.MappletManager;
import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.tools.DataEngineAdmin;
import zenvizo.transform.ListContainer;
import zenvizo.transform.MappletDefinition;
import zenvizo.transform.TransformerDefinition;
import zenvizo.transform.TransformerGenerator;

/**
 * The data engine stand-in, the managers over it (as the process builder joins them, on its local
 * HSQLDB repository), the transformers.jar export and import, and the two generators' mains.
 */
public class DataEngineStorageTest {

    static File tmp;
    /**
     * Value of zenvizo.standin.dir before this class ran, null when it was unset, kept so tearDown
     * can restore it.
     */
    static String standin;

    @BeforeClass
    public static void setUp() throws Exception {
        tmp = Files.createTempDirectory("zmapper").toFile();
        standin = System.getProperty("zenvizo.standin.dir");
        // workdir is set only when the caller supplied none, so an outside setting wins.
        if (System.getProperty("workdir") == null)
            System.setProperty("workdir", new File(tmp, "work").getAbsolutePath());
        System.setProperty("zenvizo.standin.dir", new File(tmp, "standin").getAbsolutePath());
    }

    @AfterClass
    public static void tearDown() {
        // System.setProperty rejects a null value, so an originally absent property is cleared
        // instead.
        if (standin == null)
            System.clearProperty("zenvizo.standin.dir");
        else
            System.setProperty("zenvizo.standin.dir", standin);
    }

    /** A data engine in the stand-in folder of localhost:1099, as the generators' mains reach it. */
    static DomDataEngineManager standinEngine() throws Exception {
        // The folder is named after host and port, localhost:1099 giving localhost_1099; without
        // such a folder the engine cannot be reached, as
        // withNoServerFolderTheGeneratorsCannotConnect shows.
        new File(tmp, "standin/localhost_1099").mkdirs();
        DataEngineAdmin adm = new DataEngineAdmin();
        adm.setUrl("jbrmi://localhost:1099");
        return adm.create();
    }

    static TransformerDefinition recordTransformer(String key) {
        TransformerDefinition td = new TransformerDefinition();
        td.setSource(new String[] {"record@" + key + "/Order"});
        td.destination = new String[] {"record@" + key + ".CORRELATION/Line"};
        td.destinationType = new String[] {"record@" + key + ".CORRELATION/Line"};
        td.setMapping(new String[][] {{"id", "in.get(\"id\")"}});
        td.setTransformerClassName(key + ".Order2Line");
        return td;
    }

    static ManagerContainer localContainer(String server) {
        return new ManagerContainer(new ADTServerModel(new ADTServer(server), null), true);
    }

    @Test
    public void mapperGeneratorPrintsTheFragmentOfAStoredTransformer() throws Exception {
        DomDataEngineManager ddem = standinEngine();
        ddem.putTransformer("ORDERS", "Order2Line", recordTransformer("ORDERS"));
        ddem.remove();
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes printed text reach the buffer; the finally block restores System.out so
        // a failing main leaves later tests unaffected.
        System.setOut(new PrintStream(out, true));
        try {
            // With "-" as the second argument the generated fragment ends up in the captured
            // output read below.
            MapperGenerator.main(new String[] {"ORDERS/Order2Line", "-"});
        } finally {
            System.setOut(old);
        }
        String src = out.toString();
        assertTrue(src, src.contains("dataEngine.getTransformer(\"ORDERS/Order2Line\")"));
        assertTrue(src, src.contains("getMappedRecord(\"Line\",\"ORDERS.CORRELATION\")"));
    }

    @Test
    public void withNoServerFolderTheGeneratorsCannotConnect() throws Exception {
        DataEngineAdmin adm = new DataEngineAdmin();
        adm.setUrl("rmi://127.0.0.1:2099");
        try {
            adm.create();
            fail("connected to a server that is down");
        } catch (ConnectException ex) {
        }
        System.setProperty("zenvizo.standin.dir", new File(tmp, "none").getAbsolutePath());
        try {
            MapperGenerator.main(new String[] {"ORDERS/Order2Line", "-"});
            fail("generated without a data engine");
        } catch (ConnectException ex) {
        } finally {
            System.setProperty("zenvizo.standin.dir", new File(tmp, "standin").getAbsolutePath());
        }
    }

    @Test
    public void deGeneratorPrintsTheRecognitionOfAKeyWithItsIterator() throws Exception {
        DomDataEngineManager ddem = standinEngine();
        ddem.setMessageIterator("ORDERS", "LineIterator");
        assertEquals("LineIterator", ddem.getMessageIterator("ORDERS"));
        // Message iterators are stored per key; a key never set returns null.
        assertNull(ddem.getMessageIterator("OTHER"));
        ddem.remove();
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            DEGenerator.main(new String[] {"ORDERS"});
        } finally {
            System.setOut(old);
        }
        String src = out.toString();
        assertTrue(src, src.contains("getOSMessageIterator(msgText,\"ORDERS\")"));
        assertTrue(src, src.contains("// Add your code here"));
    }

    @Test
    public void definitionsAreKeptByKindKeyAndName() throws Exception {
        DomDataEngineManager ddem = standinEngine();
        ddem.putTransformer("K", "T", recordTransformer("K"));
        // Storing the same key and name twice keeps one definition, so listTransformers below
        // still returns only K/T.
        ddem.putTransformer("K", "T", recordTransformer("K"));
        // Kept under its own key K.CORRELATION, so it does not show in the listings for K.
        ddem.putTransformer("K.CORRELATION", "T", new TransformerDefinition());
        ddem.putList("K.days", new String[] {"mon", "tue"});
        ddem.putMapping("K.codes", new String[] {"a", "b"}, new String[] {"1", "2"});
        assertArrayEquals(new String[] {"K/T"}, ddem.listTransformers("K"));
        // Entries read kind:name; lists and maps appear with their full name K.days and K.codes
        // because their name starts with the key, transformers with the bare name T.
        assertArrayEquals(new String[] {"list:K.days", "map:K.codes", "transformer:T"}, (String[]) ddem.list("K"));
        ArrayList lm = ddem.listListsAndMaps("K");
        assertEquals(2, lm.size());
        assertArrayEquals(new String[] {"mon", "tue"}, ((ListContainer) lm.get(0)).getValues());
        // Map values are held as pairs; index 1 is the second pair, key b with value 2.
        assertArrayEquals(new String[] {"b", "2"}, (String[]) ((ListContainer) lm.get(1)).getValues()[1]);
        ddem.removeTransformer("K", "T");
        try {
            // A missing transformer is reported with ResourceException rather than a null result.
            ddem.getTransformer("K/T");
            fail("a removed transformer was found");
        } catch (ResourceException ex) {
        }
        ddem.remove();
        try {
            // Once remove() has run, any exception is accepted as the sign the engine no longer
            // answers.
            ddem.list("K");
            fail("a released engine answered");
        } catch (Exception ex) {
        }
    }

    /** The chooser of OpenTransDefDlog names only a transformer leaf as its selected value. */
    @Test
    public void chooserSelectsTransformersOnly() throws Exception {
        DomDataEngineManager ddem = standinEngine();
        ddem.putTransformer("CH", "T", recordTransformer("CH"));
        TransformerDefinitionChooser tdc = new TransformerDefinitionChooser(ddem);
        final ArrayList<Object> fired = new ArrayList<Object>();
        tdc.addPropertyChangeListener("selectedValue", new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent e) {
                fired.add(e.getNewValue());
            }
        });
        // Row 0 is key CH and, after expanding, row 1 is transformer T. Only two events arrive:
        // selecting the key first records nothing, T gives CH/T, and going back to the key sets an
        // empty string, so a key never becomes the selected value.
        tdc.getTree().setSelectionRow(0);
        tdc.getTree().expandRow(0);
        tdc.getTree().setSelectionRow(1);
        tdc.getTree().setSelectionRow(0);
        assertEquals("[CH/T, ]", fired.toString());
        tdc.getTree().setSelectionRow(1);
        // The selected leaf yields its stored definition, with the class name recordTransformer
        // gave it.
        assertEquals("CH.Order2Line", tdc.getSelectedTransformer().getTransformerClassName());
        ddem.remove();
    }

    @Test
    public void managersLoadByKeyPrefixOnTheLocalRepository() throws Exception {
        ManagerContainer mc = localContainer("MT1");
        TransformerManager tm = mc.getTransformerManager();
        tm.addNewTransformerContainer(new TransformerContainer("P", "A", recordTransformer("P")));
        tm.addNewTransformerContainer(new TransformerContainer("P.CORRELATION", "B", new TransformerDefinition()));
        // PX begins with the letter P but is a different key; loading by prefix P below must leave
        // it out.
        tm.addNewTransformerContainer(new TransformerContainer("PX", "C", recordTransformer("PX")));
        MappletManager mm = mc.getMappletManager();
        Mapplet m = new Mapplet(new MappletDefinition("P", "Upper", 0, "return in.toString().toUpperCase();"), "MT1");
        mm.addNewUserMapplet(m);
        // Saving writes P/Upper.class under the local mapplet directory, checked after the reload.
        mm.saveMapplet(m);
        assertEquals(3, tm.countTransformers());
        assertEquals(1, mm.countMapplets());

        tm.unloadTransformersRepository();
        mm.unloadMappletRepository();
        // Loads only keys P and P.CORRELATION, as listKeys shows; PX has no containers afterwards.
        tm.loadTransformersRepository(null, "P");
        mm.loadMappletRepository(null, "P");
        assertEquals("[P, P.CORRELATION]", tm.listKeys().toString());
        assertEquals(TransformerContainer.CLASS, tm.listTransformerContainers("P.CORRELATION").get(0).getTransformerType());
        assertEquals(0, tm.listTransformerContainers("PX").size());
        assertTrue(new File(mm.getLocalMappletDir(), "P/Upper.class").isFile());

        tm.removeTransformerContainer("P", "A");
        mm.removeUserMapplet(m);
        // After loading only P, removing A still leaves a count of 2 (B and the unloaded C), so
        // countTransformers counts the repository rather than the loaded keys.
        assertEquals(2, tm.countTransformers());
        assertEquals(0, mm.countMapplets());
        assertEquals(0, tm.listTransformerContainers("P").size());
        ADTUtility.cleanupDataEngineAdmin(mc.getDataEngineAdmin());
    }

    @Test
    public void prefixesAreReplacedOnImport() throws Exception {
        TransformerContainer plain = new TransformerContainer("P", "A", recordTransformer("P"));
        TransformerContainer correl = new TransformerContainer("P.CORRELATION", "B", recordTransformer("P"));
        // Import steps: strip the old key, add the new key, with Q.CORRELATION for the correlation
        // container, then move the class package: P.Order2Line becomes Q.Order2Line.
        MapperTool.removePrefix(plain, "P");
        MapperTool.addPrefix(plain, "Q", "Q");
        MapperTool.updatePackage(plain, "P", "Q");
        MapperTool.removePrefix(correl, "P");
        MapperTool.addPrefix(correl, "Q", "Q.CORRELATION");
        assertEquals("Q", plain.getKey());
        assertEquals("Q.CORRELATION", correl.getKey());
        TransformerDefinition td = plain.getTransformerDefinition();
        assertEquals("record@Q/Order", td.getSource()[0]);
        // The destination key P.CORRELATION becomes Q.CORRELATION, as only the P part is replaced.
        assertEquals("record@Q.CORRELATION/Line", td.destination[0]);
        assertEquals("Q.Order2Line", td.getTransformerClassName());

        // Key P but records built for PX: only record keys equal to P are rewritten, so
        // record@PX/Order keeps its key.
        TransformerContainer other = new TransformerContainer("P", "C", recordTransformer("PX"));
        MapperTool.removePrefix(other, "P");
        MapperTool.addPrefix(other, "Q", "Q");
        assertEquals("record@PX/Order", other.getTransformerDefinition().getSource()[0]);
    }

    @Test
    public void exportedJarReadsBackObjectByObject() throws Exception {
        ArrayList<TransformerContainer> trs = new ArrayList<TransformerContainer>();
        trs.add(new TransformerContainer("P", "A", recordTransformer("P")));
        trs.add(new TransformerContainer("P.CORRELATION", "B", new TransformerDefinition()));
        ArrayList<MappletDefinition> mps = new ArrayList<MappletDefinition>();
        mps.add(new MappletDefinition("P", "Tax", 2, "new Double(0.2)"));
        ArrayList<ListContainer> lms = new ArrayList<ListContainer>();
        lms.add(new ListContainer("P.days", false, new String[] {"mon"}));
        File jar = new File(tmp, "transformers.jar");
        MapperTool.doExport(null, trs, mps, lms, jar.getAbsolutePath(), true);
        try {
            // With the last argument false an existing jar is not overwritten and IOException is
            // thrown; the call above passed true.
            MapperTool.doExport(null, trs, mps, lms, jar.getAbsolutePath(), false);
            fail("an existing jar was overwritten");
        } catch (java.io.IOException ex) {
        }

        File dir = new File(tmp, "trimport");
        ADTUtility.ExplodeJar(jar, dir);
        // After unpacking, buildFileList reads back one kind: 0 transformer containers, 1 mapplet
        // definitions, 2 lists and maps.
        ArrayList<Object> back = MapperTool.buildFileList(0, dir);
        assertEquals(2, back.size());
        // A container prints as key/name, in the order the export list had them.
        assertEquals("P.CORRELATION/B", back.get(1).toString());
        assertEquals("record@P/Order", ((TransformerContainer) back.get(0)).getTransformerDefinition().getSource()[0]);
        assertEquals("Tax", ((MappletDefinition) MapperTool.buildFileList(1, dir).get(0)).getName());
        assertEquals("P.days", ((ListContainer) MapperTool.buildFileList(2, dir).get(0)).getName());
        MapperTool.doExport(null, trs, null, null, jar.getAbsolutePath(), true);
        File dir2 = new File(tmp, "trimport2");
        ADTUtility.ExplodeJar(jar, dir2);
        // With null mapplets and lists the new jar holds no lists, and kind 2 reads back as null,
        // not an empty list.
        assertNull(MapperTool.buildFileList(2, dir2));
    }

    /** A transformer calling a mapplet compiles against the mapplet directory and runs. */
    @Test
    public void generatedTransformerCallsACompiledMapplet() throws Exception {
        Mapplet m = new Mapplet(new MappletDefinition("P", "Upper", 0, "return in.toString().toUpperCase();"), "MT2");
        // Compiles for server MT2; its classes land in GetMappletsDirectory("MT2"), used below.
        m.compile();
        Mapplet bad = new Mapplet(new MappletDefinition("P", "Bad", 0, "return nothing;"), "MT2");
        try {
            bad.compile();
            fail("a wrong mapplet compiled");
        } catch (Exception ex) {
            // The compile error names the unknown symbol nothing.
            assertTrue(ex.getMessage(), ex.getMessage().contains("nothing"));
        }
        File mdir = ADTUtility.GetMappletsDirectory("MT2");
        // The generator needs this loader to resolve P.Upper while compiling the transformer.
        URLClassLoader loader = new URLClassLoader(new URL[] {mdir.toURI().toURL()});
        TransformerDefinition td = new TransformerDefinition();
        td.setTransformerClassName("P.ToUpper");
        td.setMapping(new String[][] {{"name", "P.Upper.apply(in.get(\"name\"))"}});
        File out = new File(tmp, "gen");
        // null means the generated class compiled; the unresolved P.Missing below gives a
        // non-empty array instead.
        assertNull(new TransformerGenerator().generate(td, out.getAbsolutePath(), loader));
        // Running needs both the generated class and the mapplet directory, since the transformer
        // calls P.Upper.
        URLClassLoader run = new URLClassLoader(new URL[] {out.toURI().toURL(), mdir.toURI().toURL()});
        Class cl = run.loadClass("P.ToUpper");
        HashMap in = new HashMap(), res = new HashMap();
        in.put("name", "ada");
        // transform reads the in map and fills res: name ada passes through P.Upper and comes out
        // ADA.
        cl.getMethod("transform", java.util.Map.class, java.util.Map.class).invoke(cl.newInstance(), in, res);
        assertEquals("ADA", res.get("name"));

        td.setMapping(new String[][] {{"name", "P.Missing.apply(in)"}});
        assertTrue(new TransformerGenerator().generate(td, out.getAbsolutePath(), loader).length > 0);
    }
}
