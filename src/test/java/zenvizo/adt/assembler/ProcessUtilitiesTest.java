/*
 * Checks how ProcessUtilities derives the data-engine keys of a process's messages from its
 * display name, and how those keys change when an application is imported or renamed. Setup builds
 * one ManagerContainer over a server entry P1, with a data engine admin and a temporary workdir.
 * Its MessageQualifierManager is shared, so qualifiers added in one test stay for the others. mq
 * builds a qualifier whose record carries a key, a name and a list of fields. application builds a
 * process application whose working directory sits under workdir and whose process comes from
 * ProcessFixture.process. In the import test, messages are exported into the application's
 * META-INF/messages.jar, and ProcessResourceLoader.updateAndLoad reads them back under the new
 * name.
 */
package zenvizo.adt.assembler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

import zenvizo.adt.ADTServer;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.common.ManagerContainer;
import zenvizo.adt.common.ProcessResourceLoader;
import zenvizo.adt.mq.adapter.ZenvizoMessageRecord;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.connector.data.MessageQualifier;
import zenvizo.process.bpel.Process;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.util.FileUtility;

/**
 * The keys of a process's messages in the data engine, and their re-keying when a process
 * application is imported under another name.
 */
public class ProcessUtilitiesTest {

    /**
     * Shared by all tests; mqm is taken from mc once, so both see the same qualifiers.
     */
    static ManagerContainer mc;
    static MessageQualifierManager mqm;

    @BeforeClass
    public static void setUp() throws Exception {
        File tmp = Files.createTempDirectory("zproc").toFile();
        // application() reads this property to place each working directory inside the temporary
        // directory.
        System.setProperty("workdir", tmp.getAbsolutePath());
        ADTServer srv = new ADTServer();
        srv.setName("P1");
        ADTServerModel asModel = new ADTServerModel(srv, null);
        mc = new ManagerContainer(asModel, true);
        // The data engine admin is attached before the manager is fetched, and the manager stores
        // qualifiers through it.
        mc.setDataEngineAdmin(ADTUtility.initDataEngineAdmin(asModel));
        mqm = mc.getMessageQualifierManager();
    }

    static MessageQualifier mq(String key, String name, String... fields) {
        // The record holds the same key and name that the qualifier is later added under in mqm.
        ZenvizoMessageRecord rec = new ZenvizoMessageRecord(key, name, ZenvizoMessageRecord.SEPARATOR);
        // Each field is a pair: the field name, then an empty string.
        for (String f : fields)
            rec.getFields().add(new String[] {f, ""});
        return new MessageQualifier(name, rec);
    }

    /** A process application in its own directory, its process holding the fixture's process. */
    static ApplicationModel application(String name) {
        ApplicationModel app = new ApplicationModel();
        app.setDisplayName(name);
        app.setWorkingDirectory(new File(System.getProperty("workdir"), name));
        ProcessModel pm = new ProcessModel(ProcessFixture.process(name));
        pm.setApplication(app);
        app.setProcessModel(pm);
        return app;
    }

    @Test
    public void keysOfAProcessFollowItsName() {
        ProcessModel pm = new ProcessModel(ProcessFixture.process("order"));
        // A key is the process name plus a suffix, so "order" gives order.BIREPORTER and
        // order.CORRELATION.
        assertEquals("order.BIREPORTER", ProcessUtilities.getBiReporterKey(pm));
        assertEquals("order.CORRELATION", ProcessUtilities.getCorrelationKey(pm));
        // Once a display name is set, keys follow it rather than the process name inside the
        // fixture.
        pm.setDisplayName("order_002");
        assertEquals("order_002.CORRELATION", ProcessUtilities.getCorrelationKey(pm));
    }

    /**
     * The messages of "order" exported into the application "order_002" come back under
     * order_002, its correlation and reporter keys; the reporter takes the fields of its message
     * and the environment parameters make the ENVIRONMENT message.
     */
    @Test
    public void importedMessagesAreReKeyedWithTheNewProcessName() throws Exception {
        mqm.addMessageQualifier("order", "request", mq("order", "request", "id"));
        mqm.addMessageQualifier("order.CORRELATION", "byId", mq("order.CORRELATION", "byId", "id"));
        mqm.addMessageQualifier("order.BIREPORTER", "audit", mq("order.BIREPORTER", "audit", "id", "amount"));
        // A qualifier under an unrelated key, which the used list must leave out.
        mqm.addMessageQualifier("other", "request", mq("other", "request"));
        ProcessModel order = new ProcessModel(ProcessFixture.process("order"));
        ArrayList<MessageQualifier> used = ProcessUtilities.buildUsedMessageQualifierList(mqm, order);
        // Three: request under order, byId under the correlation key and audit under the reporter
        // key; "other" is excluded.
        assertEquals(3, used.size());

        ApplicationModel app = application("order_002");
        ConfigProperty cp = new ConfigProperty();
        cp.setConfigPropertyName("shopUrl");
        // One config parameter, shopUrl, which the import turns into the ENVIRONMENT message.
        app.getProcessModel().getProcess().setConfigParameter(new ConfigProperty[] {cp});
        File jar = new File(app.getWorkingDirectory(), "META-INF/messages.jar");
        jar.getParentFile().mkdirs();
        // The jar is written into the META-INF of order_002's working directory, the place
        // updateAndLoad reads it from.
        MessageQualifierManager.exportMessageQualifier(null, jar.getAbsolutePath(), true, mqm, used);
        new ProcessResourceLoader(null, mc.getADTServerModel(), mc).updateAndLoad("order_002", app);

        // The import deletes the jar once its messages are loaded.
        assertFalse(jar.exists());
        assertNotNull(mqm.getMessageQualifier("order_002", "request"));
        assertNotNull(mqm.getMessageQualifier("order_002.CORRELATION", "byId"));
        assertNotNull(mqm.getMessageQualifier("order_002.BIREPORTER", "audit"));
        // byId comes back under the correlation key only, never under the plain process key.
        assertNull(mqm.getMessageQualifier("order_002", "byId"));
        // The exported originals under order stay in place.
        assertNotNull(mqm.getMessageQualifier("order", "request"));
        // The reporter's fields are copied from its message audit, in order: id, then amount.
        assertArrayEquals(new String[] {"id", "amount"}, app.getProcessModel().getProcess().getBiReporter()[0].getField());
        MessageQualifier env = mqm.getMessageQualifier("order_002", "ENVIRONMENT");
        assertEquals("shopUrl", ((String[]) ((ZenvizoMessageRecord) env.getRecord()).getFields().get(0))[0]);
        // Four: the three re-keyed messages plus ENVIRONMENT.
        assertEquals(4, ProcessUtilities.buildUsedMessageQualifierList(mqm, app.getProcessModel()).size());
    }

    @Test
    public void renamingAnImportedApplicationRenamesItsProcessAndWritesIt() throws Exception {
        ApplicationModel app = application("order");
        // The enterprise application starts with the old name, so the rename can be seen reaching
        // it.
        EAModel ea = new EAModel(app);
        ea.setApplicationName("order");
        app.addChildModel(ea);
        File file = new File(app.getWorkingDirectory(), "META-INF/process.xml");
        FileUtility.WriteToXml(file, app.getProcessModel().getProcess(), true);
        // Setting the process file lets the rename rewrite it on disk.
        app.getProcessModel().setProcessFile(file);

        ProcessUtilities.renameApplicationProcess(null, app, "shop");

        assertEquals("shop", app.getAdtName());
        assertEquals("shop", app.getProcessModel().getAdtName());
        assertEquals("shop", ea.getApplicationName());
        // The file on disk now carries the new name, not just the model.
        assertEquals("shop", ((Process) FileUtility.ReadFromXml(file)).getName());
        // The rename leaves the process model marked modified.
        assertTrue(app.getProcessModel().isModified());
    }
}
