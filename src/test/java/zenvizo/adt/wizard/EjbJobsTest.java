/*
 * Each test gets a fresh CommonUtilities and CreateUtilities, plus a server S1 holding an
 * application shop in its own temporary folder; the home and working directories are set once for
 * the class. Wizards the creator opens modally are answered by answer, which starts a watcher
 * thread before the blocking call. Wizards built directly are filled through their fields and
 * validated with OKPressed. Template tests drive the new-object wizard with its template box
 * ticked. They hand its template to generateNewEjb or generateNewApplication, then check the
 * generated sources, compiled classes and descriptors on disk.
 */
package zenvizo.adt.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zenvizo.adt.ADTServer;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.TestSupport;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.common.CreateUtilities;
import zenvizo.adt.common.ServerListContainer;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.RtEjbJarModel;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.wizard.newobject.EjbTemplate;
import zenvizo.adt.wizard.newobject.NewObjectWizardDialog;
import zenvizo.adt.wizard.newobject.TemplateMethod;
import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.tools.Javac5;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBTextField;

/** EJB jars, EJBs and their runtime descriptors made through the wizards or generated from templates. */
public class EjbJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One frame owns every dialog across the tests.
     */
    static JFrame frame = new JFrame();

    CommonUtilities util;
    CreateUtilities create;
    ServerModel sModel;
    ApplicationModel app;

    @BeforeClass
    public static void home() throws Exception {
        TestSupport.tempDirs("zenvizo.home", "workdir");
    }

    @Before
    public void setUp() throws Exception {
        // The server list is empty and ignores additions, so no deployment server is known unless
        // a test builds its own list.
        util = new CommonUtilities(null, frame, new ServerListContainer() {
            public ArrayList<ADTServerModel> getADTServerList() { return new ArrayList<ADTServerModel>(); }
            public void addADTServer(ADTServerModel asModel) { }
            public ADTServerModel removeADTServer(ADTServerModel asModel) { return null; }
        });
        create = new CreateUtilities(util);
        sModel = new ServerModel();
        sModel.setAdtName("S1");
        app = new ApplicationModel();
        app.setDisplayName("shop");
        // shop's folder lies under the per-test temporary root, so each test starts without
        // descriptors.
        File dir = new File(tmp.getRoot(), "apps/shop");
        dir.mkdirs();
        app.setWorkingDirectory(dir);
        app.setParentModel(sModel);
        sModel.addChildModel(app);
    }

    /** Answers the next modal wizard: fills it on the event thread, then presses OK. */
    static void answer(final Consumer<JBPrefs> fill) {
        // The watcher must be running before the blocking call, so it has its own thread and polls
        // every 25 ms up to 200 times, about 5 s.
        Thread t = new Thread() {
            public void run() {
                try {
                    for (int i = 0; i < 200; i++) {
                        Thread.sleep(25);
                        for (final Window w : Window.getWindows())
                            if (w instanceof JBPrefs && w.isShowing()) {
                                SwingUtilities.invokeAndWait(new Runnable() {
                                    public void run() {
                                        fill.accept((JBPrefs) w);
                                        ((JBPrefs) w).getButton(JBPrefs.OK).doClick();
                                    }
                                });
                                return;
                            }
                    }
                } catch (Exception ex) {
                    // Failures are only printed; if no wizard shows in time the thread ends
                    // without a trace.
                    ex.printStackTrace();
                }
            }
        };
        // Daemon, so a watcher that never found a wizard does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * First child that is an instance of cls, or null when there is none.
     */
    static ObjectModel child(ObjectModel parent, Class<?> cls) {
        for (Object o : parent.getChildrenModel())
            if (cls.isInstance(o))
                return (ObjectModel) o;
        return null;
    }

    /**
     * Answers the jar wizard with its defaults while createEjbJar waits on it.
     */
    EjbJarModel newJar(String name) {
        answer(d -> { });
        return create.createEjbJar(app, name);
    }

    /**
     * type is the index in the kind box: 0 gives a Stateless session bean in ejb-jar.xml, and 2
     * gives a message-driven bean, which needs no home or remote.
     */
    static void fill(EjbWizardDialog d, String name, int type, String cls, String home, String remote) {
        d.nameFld.setText(name);
        d.typeBox.setSelectedIndex(type);
        d.classFld.setText(cls);
        d.homeFld.setText(home);
        d.remoteFld.setText(remote);
    }

    @Test
    public void newEjbJarAndStatelessSessionAreSavedInEjbJarXml() throws Exception {
        EjbJarModel jar = newJar("hello");
        assertNotNull(jar);
        assertTrue(app.getChildrenModel().contains(jar));
        // The jar's folder is the application folder plus the jar name.
        assertEquals(new File(app.getWorkingDirectory(), "hello"), jar.getWorkingDirectory());

        answer(d -> fill((EjbWizardDialog) d, "Hello", 0, "demo.HelloEjb", "demo.HelloHome", "demo.Hello"));
        // createEjb blocks on the EJB wizard that the watcher fills with the values above.
        EjbModel ejb = create.createEjb(jar, null);
        assertNotNull(ejb);
        assertTrue(jar.getChildrenModel().contains(ejb));

        assertTrue(util.getSaver().saveEjbJar(jar));
        String xml = read(new File(jar.getWorkingDirectory(), "META-INF/ejb-jar.xml"));
        assertTrue(xml, xml.contains("<ejb-name>Hello</ejb-name>"));
        assertTrue(xml, xml.contains("<ejb-class>demo.HelloEjb</ejb-class>"));
        assertTrue(xml, xml.contains("<session-type>Stateless</session-type>"));
    }

    @Test
    public void runtimeDescriptorsOfAJarAndItsChosenEjbsAreSavedOnce() throws Exception {
        EjbJarModel jar = newJar("hello");
        answer(d -> fill((EjbWizardDialog) d, "Hello", 0, "HelloEjb", "HelloHome", "Hello"));
        create.createEjb(jar, null);

        // As the Builder joins them: the jar's wizard, then one wizard per chosen EJB, each added twice.
        RtEjbJarWizardDialog jd = new RtEjbJarWizardDialog(frame, jar);
        jd.OKPressed();
        assertTrue(jd.isValidated());
        RtEjbJarModel rtJar = jd.getRtEjbJarModel();
        // The runtime jar is named by the path apps/shop/hello, built from the application and jar
        // names.
        assertEquals("apps/shop/hello", rtJar.getName());
        jar.addChildModel(rtJar);
        assertTrue(jd.getAddEjbJar());
        Object[] ejbs = jd.getSelectedEjbModel();
        assertEquals(1, ejbs.length);
        RtEjbWizardDialog ed = new RtEjbWizardDialog(frame, rtJar, (EjbModel) ejbs[0]);
        ed.OKPressed();
        assertTrue(ed.isValidated());
        rtJar.addChildModel(ed.getRtEjbModel());
        rtJar.addChildModel(ed.getRtEjbModel());
        assertNotNull(ed.getRtEjbUIContainer().getNamedComponents().get("generalRtEjb"));

        assertTrue(util.getSaver().saveEjbJar(jar));
        String xml = read(new File(jar.getWorkingDirectory(), "META-INF/zenvizo-ejb-jar.xml"));
        assertTrue(xml, xml.contains("<name>apps/shop/hello</name>"));
        // Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one is
        // exactly the number of occurrences; one match gives 2 parts.
        assertEquals(xml, 1, xml.split("<jndi-name>Hello</jndi-name>", -1).length - 1);
    }

    @Test
    public void ejbFromTemplateIsGeneratedCompiledAndDeployed() throws Exception {
        EjbJarModel jar = util.getLoader().createNewEjbJarModel(app, "gen");
        // The runtime jar is attached before generating, so the generated bean also gets a runtime
        // entry with a JNDI name.
        RtEjbJarModel rtJar = new RtEjbJarModel(jar);
        rtJar.setName("apps/shop/gen");
        jar.addChildModel(rtJar);
        // Kind 0 with the last flag false; everyKindOfTemplateCompiles shows kind 0 with true
        // giving a Stateful session bean.
        EjbTemplate tpl = new EjbTemplate("Greeter", "demo.greet", 0, false);
        // One method greet(String who, int times) returning String; it appears in the remote
        // interface with throws RemoteException.
        tpl.setMethods(new TemplateMethod[] { new TemplateMethod("String", "greet", new String[] { "String", "int" },
                new String[] { "who", "times" }, null) });

        EjbModel ejb = create.generateNewEjb(jar, tpl, null, null);
        assertNotNull(ejb);
        assertTrue(jar.getChildrenModel().contains(ejb));
        assertEquals("demo.greet.GreeterEjb", ejb.getEjb().getEjbClass());
        File pkg = new File(jar.getWorkingDirectory(), "demo/greet");
        // Four sources are written in demo/greet, each compiled beside it and listed in the jar's
        // content.
        for (String n : new String[] { "GreeterEjb", "GreeterHome", "Greeter", "GreeterClient" }) {
            assertTrue(n, new File(pkg, n + ".java").exists());
            assertTrue(n, new File(pkg, n + ".class").exists());
            assertTrue(n, jar.getEjbJarContent().contains(new File(pkg, n + ".class")));
        }
        assertTrue(read(new File(pkg, "Greeter.java")).contains("public String greet(String who, int times) throws RemoteException;"));
        RtEjbModel rte = (RtEjbModel) child(rtJar, RtEjbModel.class);
        assertEquals("Greeter", rte.getJndiName());
        String xml = read(new File(jar.getWorkingDirectory(), "META-INF/ejb-jar.xml"));
        assertTrue(xml, xml.contains("unchecked"));
        // Generation also writes application.xml in shop's folder.
        assertTrue(new File(app.getWorkingDirectory(), "META-INF/application.xml").exists());
    }

    /** The new-object wizard with its template ticked: name, package, EJB kind (index) and EJB name. */
    NewObjectWizardDialog newFromTemplate(int type, ObjectModel parent, String name, String pkg, int ejbKind, String ejbName) {
        NewObjectWizardDialog nd = new NewObjectWizardDialog(frame, sModel, type, parent);
        ((JCheckBox) TestSupport.find(nd, JCheckBox.class)).doClick();
        ((JBTextField) TestSupport.find(nd, JBTextField.class, 0)).setText(name);
        ((JBTextField) TestSupport.find(nd, JBTextField.class, 1)).setText(pkg);
        ((JComboBox) TestSupport.find(nd, JComboBox.class, 2)).setSelectedIndex(ejbKind);
        ((JBTextField) TestSupport.find(nd, JBTextField.class, 2)).setText(ejbName);
        nd.OKPressed();
        return nd;
    }

    @Test
    public void newObjectEjbAndApplicationFromTemplateAreGeneratedCompiledAndSaved() throws Exception {
        EjbJarModel jar = util.getLoader().createNewEjbJarModel(app, "bankjar");
        RtEjbJarModel rtJar = new RtEjbJarModel(jar);
        rtJar.setName("apps/shop/bankjar");
        jar.addChildModel(rtJar);
        // Kind index 1 gives a Stateful session bean, and with an empty EJB name the bean's JNDI
        // name is Teller.
        NewObjectWizardDialog nd = newFromTemplate(8, jar, "Teller", "bank", 1, "");
        assertTrue(nd.isValidated());
        EjbModel ejb = create.generateNewEjb((EjbJarModel) nd.getParentModel(), nd.getObjectTemplate(), null, null);
        assertEquals("Stateful", ((zenvizo.server.deploy.Session) ejb.getEjb()).getSessionType());
        assertTrue(new File(jar.getWorkingDirectory(), "bank/TellerEjb.class").exists());
        assertEquals("Teller", ((RtEjbModel) child(rtJar, RtEjbModel.class)).getJndiName());
        assertTrue(new File(app.getWorkingDirectory(), "META-INF/application.xml").exists());

        // Creates S1's application folder for the generated application to go into.
        ADTUtility.GetApplicationDirectory("S1").mkdirs();
        // For an application template, kind index 3 with EJB name Safe yields a jar and a runtime
        // jar named Safe, holding a bean of type 2.
        nd = newFromTemplate(2, null, "vault", "", 3, "Safe");
        assertTrue(nd.isValidated());
        ApplicationModel vault = create.generateNewApplication(nd.getParentModel(), nd.getObjectTemplate());
        EjbJarModel vjar = (EjbJarModel) child(vault, EjbJarModel.class);
        assertEquals("Safe", vjar.getAdtName());
        assertEquals("Safe", child(vjar, RtEjbJarModel.class).getAdtName());
        assertEquals(2, ((EjbModel) child(vjar, EjbModel.class)).getEjbType());
        assertTrue(new File(vjar.getWorkingDirectory(), "SafeEjb.class").exists());
        assertTrue(new File(vault.getWorkingDirectory(), "META-INF/application.xml").exists());
    }

    @Test
    public void newObjectMessageDrivenEjbOnTheDataEngineHoldsTheRecognitionOfItsKeyAndCompiles() throws Exception {
        System.setProperty("zenvizo.standin.dir", tmp.newFolder("standin", "127.0.0.1_1099").getParent());
        DomDataEngineManager ddem = TestSupport.engine(1099);
        ddem.setMessageIterator("ORDERS", "LineIterator");
        ddem.remove();
        ADTServer srv = new ADTServer("S1");
        srv.setAddress("127.0.0.1");
        srv.setPort(1099);
        final ADTServerModel asModel = new ADTServerModel(srv, sModel);
        create = new CreateUtilities(new CommonUtilities(null, frame, new ServerListContainer() {
            public ArrayList<ADTServerModel> getADTServerList() { return new ArrayList<ADTServerModel>(Arrays.asList(asModel)); }
            public void addADTServer(ADTServerModel asModel) { }
            public ADTServerModel removeADTServer(ADTServerModel asModel) { return null; }
        }));
        EjbJarModel jar = newJar("orders");
        // ORDERS has a message iterator, ITEMS is recognized as a single record.
        String[][] beans = { { "Orders", "ORDERS", "getOSMessageIterator(msgText,\"ORDERS\")" },
                             { "Items", "ITEMS", "dataEngine.identify(msgText,\"ITEMS\")" } };
        for (String[] b : beans) {
            NewObjectWizardDialog nd = new NewObjectWizardDialog(frame, sModel, 8, jar);
            ((JCheckBox) TestSupport.find(nd, JCheckBox.class)).doClick();
            ((JBTextField) TestSupport.find(nd, JBTextField.class, 0)).setText(b[0]);
            ((JComboBox) TestSupport.find(nd, JComboBox.class, 2)).setSelectedIndex(3);
            ((JCheckBox) TestSupport.find(nd, JCheckBox.class, 1)).doClick();
            ((JBTextField) TestSupport.find(nd, JBTextField.class, 3)).setText(b[1]);
            nd.OKPressed();
            assertNotNull(create.generateNewEjb(jar, nd.getObjectTemplate(), null, null));
            String src = read(new File(jar.getWorkingDirectory(), b[0] + "Ejb.java"));
            // b[2] is the call expected for that key; both sources must also pass each message's
            // JMS id and text to recognize.
            assertTrue(src, src.contains(b[2]) && src.contains("recognize(message.getJMSMessageID(), ((TextMessage) message).getText())"));
            assertTrue(src, new File(jar.getWorkingDirectory(), b[0] + "Ejb.class").exists());
        }
    }

    @Test
    public void newObjectTemplateRefusesBadEjbNamesAndPackages() {
        EjbJarModel jar = newJar("hello");
        answer(d -> fill((EjbWizardDialog) d, "Hello", 0, "HelloEjb", "HelloHome", "Hello"));
        create.createEjb(jar, null);
        // Refused: hello, which clashes with names already in the jar, and a package ending in a
        // dot. A jar template is refused with an empty or reserved EJB name and accepted with a
        // dotted package and EJB name Teller.
        assertFalse(newFromTemplate(8, jar, "hello", "", 0, "").isValidated());
        assertFalse(newFromTemplate(8, jar, "Teller", "bank.", 0, "").isValidated());
        assertFalse(newFromTemplate(4, app, "jar", "", 0, "").isValidated());
        assertFalse(newFromTemplate(4, app, "jar", "", 0, "class").isValidated());
        assertTrue(newFromTemplate(4, app, "jar", "bank.teller", 0, "Teller").isValidated());
    }

    @Test
    public void everyKindOfTemplateCompiles() throws Exception {
        EjbJarModel jar = util.getLoader().createNewEjbJarModel(app, "kinds");
        EjbTemplate stateful = new EjbTemplate("Cart", "", 0, true);
        // With the connection factory on, the generated Cart source calls getConnectionFactory.
        stateful.setUseConnectionFactory(true);
        EjbTemplate entity = new EjbTemplate("Account", "bank", 1, false);
        EjbTemplate mdb = new EjbTemplate("Listener", "bank", 2, false);
        // One template per kind index 0, 1 and 2; Cart has an empty package, so its files sit at
        // the jar root.
        EjbTemplate[] tpls = { stateful, entity, mdb };
        for (EjbTemplate tpl : tpls)
            assertNotNull(tpl.getName(), create.generateNewEjb(jar, tpl, null, null));
        assertTrue(new File(jar.getWorkingDirectory(), "CartEjb.class").exists());
        assertTrue(read(new File(jar.getWorkingDirectory(), "CartEjb.java")).contains("getConnectionFactory"));
        assertTrue(new File(jar.getWorkingDirectory(), "bank/AccountEjb.class").exists());
        assertTrue(new File(jar.getWorkingDirectory(), "bank/AccountHome.class").exists());
        assertTrue(new File(jar.getWorkingDirectory(), "bank/ListenerEjb.class").exists());
        // child returns the first EjbModel, which is Cart, the stateful one.
        assertEquals("Stateful", ((zenvizo.server.deploy.Session) ((EjbModel) child(jar, EjbModel.class)).getEjb()).getSessionType());
    }

    @Test
    public void aSourceThatDoesNotCompileIsReportedAndTheBeanStillAdded() throws Exception {
        EjbJarModel jar = util.getLoader().createNewEjbJarModel(app, "broken");
        EjbTemplate tpl = new EjbTemplate("Broken", "", 0, false);
        // The return type does not resolve, so compiling fails, yet generateNewEjb still returns
        // the bean and keeps the source.
        tpl.setMethods(new TemplateMethod[] { new TemplateMethod("NoSuchType", "get", null, null, null) });
        assertNotNull(create.generateNewEjb(jar, tpl, null, null));
        File src = new File(jar.getWorkingDirectory(), "BrokenEjb.java");
        assertTrue(src.exists());
        assertFalse(new File(jar.getWorkingDirectory(), "BrokenEjb.class").exists());

        // Compiling the kept source again against the jar's class path shows the errors: compile
        // returns false, an error names NoSuchType and no files are written.
        Javac5 javac = new Javac5(false, false);
        javac.setDestinationPath(jar.getWorkingDirectory().getPath());
        javac.setClassPath(EjbJarModel.buildClassPath(jar));
        assertFalse(javac.compile(src.getPath()));
        assertTrue(Arrays.toString(javac.getErrors()).contains("NoSuchType"));
        assertTrue(javac.getWroteFiles().isEmpty());
    }

    @Test
    public void ejbWizardRefusesEmptyOrTakenNamesAndBadClassNames() {
        EjbJarModel jar = newJar("hello");
        EjbWizardDialog d = new EjbWizardDialog(frame, jar, null);
        // An empty EJB name is refused.
        fill(d, "", 0, "demo.HelloEjb", "demo.HelloHome", "demo.Hello");
        d.OKPressed();
        assertFalse(d.isValidated());
        // Refused class names: a part starting with a digit, an empty part, a reserved word, a
        // hyphen and a trailing dot.
        String[] bad = { "demo.1Hello", "demo..Hello", "demo.class", "Hello-Ejb", "demo." };
        for (String cls : bad) {
            fill(d, "Hello", 0, cls, "demo.HelloHome", "demo.Hello");
            d.OKPressed();
            assertFalse(cls, d.isValidated());
        }
        // A session bean without a remote interface is refused.
        fill(d, "Hello", 0, "demo.HelloEjb", "demo.HelloHome", "");
        d.OKPressed();
        assertFalse(d.isValidated());
        // A message-driven bean has no home nor remote.
        fill(d, "Hello", 2, "demo.HelloEjb", "", "");
        d.OKPressed();
        assertTrue(d.isValidated());
        jar.addChildModel(d.getEjbModel());
        assertEquals(2, d.getEjbModel().getEjbType());

        EjbWizardDialog again = new EjbWizardDialog(frame, jar, null);
        // hello differs from the accepted Hello only in case; it is refused and leaves no model.
        fill(again, "hello", 0, "demo.HelloEjb", "demo.HelloHome", "demo.Hello");
        again.OKPressed();
        assertFalse(again.isValidated());
        assertNull(again.getEjbModel());
    }

    @Test
    public void jarWizardsRefuseEmptyOrTakenNames() {
        EjbJarModel jar = newJar("hello");
        // HELLO differs from the existing jar hello only in case. The wizard refuses it, and then
        // refuses an empty display name, without setting a working directory.
        EjbJarModel other = util.getLoader().getNewEjbJarModel(app, "HELLO");
        EjbJarWizardDialog d = new EjbJarWizardDialog(frame, other, null);
        d.OKPressed();
        assertFalse(d.isValidated());
        other.setDisplayName("");
        d.OKPressed();
        assertFalse(d.isValidated());
        assertNull(other.getWorkingDirectory());

        RtEjbJarWizardDialog rd = new RtEjbJarWizardDialog(frame, jar);
        assertFalse(rd.getAddEjbJar());
        // The first runtime jar is accepted and added; a second one for the same jar is refused.
        rd.OKPressed();
        jar.addChildModel(rd.getRtEjbJarModel());
        RtEjbJarWizardDialog rd2 = new RtEjbJarWizardDialog(frame, jar);
        rd2.OKPressed();
        assertFalse(rd2.isValidated());

        EjbModel ejb = new EjbModel(0, jar);
        ejb.setEjbName("Hello");
        RtEjbWizardDialog ed = new RtEjbWizardDialog(frame, rd.getRtEjbJarModel(), ejb);
        // An empty JNDI name is refused and x/Hello is accepted; once that model is added, a
        // second runtime EJB for the same bean is refused.
        ed.getRtEjbModel().setJndiName("");
        ed.OKPressed();
        assertFalse(ed.isValidated());
        ed.getRtEjbModel().setJndiName("x/Hello");
        ed.OKPressed();
        assertTrue(ed.isValidated());
        rd.getRtEjbJarModel().addChildModel(ed.getRtEjbModel());
        RtEjbWizardDialog ed2 = new RtEjbWizardDialog(frame, rd.getRtEjbJarModel(), ejb);
        ed2.OKPressed();
        assertFalse(ed2.isValidated());
    }
}
