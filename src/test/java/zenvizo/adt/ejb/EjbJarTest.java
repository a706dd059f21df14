/*
 * Tests load EJB jars that are written into a temporary folder into an ApplicationModel named
 * shop. They then check the model tree the loader builds, the editing panels, saving, reloading
 * from the working directory and export to an ear. The helper jar packs name/content pairs into a
 * zip, load sends it through the shared CommonUtilities loader, and child finds a child model by
 * its type number and name. EJB_JAR declares a session bean Hello and an entity Account, with an
 * env entry, an ejb-ref and a clerk method permission. ZENVIZO_EJB_JAR gives both beans runtime
 * JNDI names. Each test gets a fresh working directory from the TemporaryFolder rule.
 */
package zenvizo.adt.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.TestSupport;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.server.ServerModel;
import zenvizo.server.deploy.EjbJar;
import zenvizo.server.deploy.EjbMethod;
import zenvizo.server.deploy.EnvEntry;
import zenvizo.server.deploy.MethodPermission;
import zenvizo.server.deploy.SecurityRole;
import zenvizo.server.deploy.runtime.RtEjb;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.UIContainer;
import zenvizo.util.FileUtility;

/** EJB jars loaded into an application, shown in their panels, edited, saved and read back. */
public class EjbJarTest {

    /**
     * The standard descriptor that every hello or derived jar uses. Its display-name, hello, is
     * the only occurrence of >hello<, so the tests replace that text to rename a jar.
     */
    static final String EJB_JAR = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN\" \"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">\n"
            + "<ejb-jar><display-name>hello</display-name><enterprise-beans>"
            + "<session><ejb-name>Hello</ejb-name><home>demo.HelloHome</home><remote>demo.Hello</remote>"
            + "<ejb-class>demo.HelloBean</ejb-class><session-type>Stateless</session-type><transaction-type>Container</transaction-type></session>"
            + "<entity><ejb-name>Account</ejb-name><home>demo.AccountHome</home><remote>demo.Account</remote>"
            + "<ejb-class>demo.AccountBean</ejb-class><persistence-type>Bean</persistence-type><prim-key-class>java.lang.String</prim-key-class>"
            + "<reentrant>False</reentrant><env-entry><env-entry-name>maxBalance</env-entry-name><env-entry-type>java.lang.Integer</env-entry-type>"
            + "<env-entry-value>500</env-entry-value></env-entry><ejb-ref><ejb-ref-name>ejb/Hello</ejb-ref-name><ejb-ref-type>Session</ejb-ref-type>"
            + "<home>demo.HelloHome</home><remote>demo.Hello</remote><ejb-link>Hello</ejb-link></ejb-ref></entity>"
            + "</enterprise-beans><assembly-descriptor><security-role><role-name>clerk</role-name></security-role>"
            + "<method-permission><role-name>clerk</role-name><method><ejb-name>Account</ejb-name><method-name>*</method-name></method>"
            + "</method-permission></assembly-descriptor></ejb-jar>\n";

    /**
     * The runtime descriptor for the hello jar. It names each bean by ejb-name and gives Account's
     * ejb-ref its own JNDI name.
     */
    static final String ZENVIZO_EJB_JAR = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<zenvizo-ejb-jar><rt-ejb-jar><name>apps/shop/hello</name><display-name>hello</display-name>"
            + "<rt-ejb><ejb-name>Hello</ejb-name><jndi-name>demo/Hello</jndi-name><protocol>jrmp</protocol></rt-ejb>"
            + "<rt-ejb><ejb-name>Account</ejb-name><jndi-name>demo/Account</jndi-name>"
            + "<rt-ejb-ref><ejb-ref-name>ejb/Hello</ejb-ref-name><jndi-name>demo/Hello</jndi-name></rt-ejb-ref></rt-ejb>"
            + "</rt-ejb-jar></zenvizo-ejb-jar>\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The existing utilities instance is reused when there is one, so the loader and saver are
     * shared between tests.
     */
    CommonUtilities util;
    ApplicationModel app;

    @BeforeClass
    public static void home() throws Exception {
        TestSupport.tempDirs("zenvizo.home");
    }

    @Before
    public void setUp() throws Exception {
        util = CommonUtilities.GetUtilitiesInstance() != null ? CommonUtilities.GetUtilitiesInstance()
                : new CommonUtilities(null, null, null);
        app = new ApplicationModel();
        app.setDisplayName("shop");
        // The working directory ends in repository/apps/shop. The runtime name apps/shop/legacy
        // checked in the jonas test is produced although that descriptor carries no name.
        File dir = new File(tmp.getRoot(), "repository/apps/shop");
        dir.mkdirs();
        app.setWorkingDirectory(dir);
    }

    /** A jar holding the given entries, name then content. */
    File jar(String name, String... entries) throws Exception {
        // Writes the zip into the temporary root. An odd number of entries would index past the
        // array on the last name.
        File f = new File(tmp.getRoot(), name);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
        for (int i = 0; i < entries.length; i += 2) {
            out.putNextEntry(new ZipEntry(entries[i]));
            out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        out.close();
        return f;
    }

    /**
     * Every jar in these tests is loaded with these same argument values.
     */
    EjbJarModel load(File jar) throws Exception {
        return util.getLoader().loadEjbJarModelFromFile(app, jar, true, null, false);
    }

    EjbJarModel loadHello() throws Exception {
        return load(jar("hello.jar", "META-INF/ejb-jar.xml", EJB_JAR, "META-INF/zenvizo-ejb-jar.xml", ZENVIZO_EJB_JAR,
                "demo/readme.txt", "classes go here"));
    }

    /**
     * Scans the children in order and returns the first model with both the given type number and
     * name, or null if none matches.
     */
    static ObjectModel child(ObjectModel parent, int type, String name) {
        for (Object o : parent.getChildrenModel())
            if (((ObjectModel) o).getType() == type && name.equals(((ObjectModel) o).getAdtName()))
                return (ObjectModel) o;
        return null;
    }

    /**
     * Looks up the container's named component under key and returns the Swing component it wraps.
     */
    static Component panel(UIContainer c, String key) {
        return ((NamedComponent) c.getNamedComponents().get(key)).getComponent();
    }

    @Test
    public void loadJarShowsEjbsAndRuntimeEjbs() throws Exception {
        EjbJarModel jar = loadHello();
        // The jar is added under the application, named by its display-name, and extracted into
        // the working directory.
        assertSame(jar, child(app, 4, "hello"));
        assertTrue(new File(app.getWorkingDirectory(), "hello/META-INF/ejb-jar.xml").isFile());
        EjbModel hello = (EjbModel) child(jar, 8, "Hello");
        EjbModel account = (EjbModel) child(jar, 8, "Account");
        // The descriptor's session bean Hello reports type 0 and its entity Account reports type
        // 1.
        assertEquals(0, hello.getEjbType());
        assertEquals(1, account.getEjbType());
        assertEquals("ejb/Hello", account.getEjbRef()[0].getEjbRefName());
        // The env entry value comes back as an Integer because its env-entry-type is
        // java.lang.Integer.
        assertEquals(Integer.valueOf(500), account.getEnvEntry()[0].getEnvEntryValue());
        RtEjbJarModel rtJar = (RtEjbJarModel) child(jar, 20, "hello");
        assertEquals("apps/shop/hello", rtJar.getName());
        RtEjbModel rtAccount = (RtEjbModel) child(rtJar, 21, "Account");
        // The runtime entry for Account is linked to the very same EJB model, matched by ejb-name.
        assertSame(account, rtAccount.getEjbModel());
        assertEquals("demo/Account", rtAccount.getJndiName());
        assertEquals("demo/Hello", ((RtEjbModel) child(rtJar, 21, "Hello")).getJndiName());
        // Loading alone must not mark the jar as modified.
        assertFalse(jar.isModified());
        assertFalse(jar.getEjbJarContent().isEmpty());

        // without the runtime descriptor there is no runtime jar
        EjbJarModel bare = load(jar("plain.jar", "META-INF/ejb-jar.xml", EJB_JAR.replace(">hello<", ">plain<")));
        // Without the runtime descriptor the jar has only two child models, and none of them has
        // the runtime-jar type.
        assertEquals(2, bare.getChildrenModel().size());
        assertNull(child(bare, 20, "plain"));
    }

    @Test
    public void jonasDescriptorGivesTheRuntimeJar() throws Exception {
        EjbJarModel jar = load(jar("legacy.jar", "META-INF/ejb-jar.xml", EJB_JAR.replace(">hello<", ">legacy<"),
                "META-INF/jonas-ejb-jar.xml", "<jonas-ejb-jar><jonas-session><ejb-name>Hello</ejb-name>"
                + "<jndi-name>HelloHome</jndi-name><jonas-resource><res-ref-name>java:/jdbc/shop</res-ref-name>"
                + "<jndi-name>jdbc_1</jndi-name></jonas-resource></jonas-session></jonas-ejb-jar>"));
        // A jar whose runtime data comes from a jonas descriptor is flagged as third party.
        assertTrue(jar.is3rdParty());
        RtEjbJarModel rtJar = (RtEjbJarModel) child(jar, 20, "legacy");
        assertEquals("apps/shop/legacy", rtJar.getName());
        RtEjbModel rtHello = (RtEjbModel) child(rtJar, 21, "Hello");
        assertEquals("HelloHome", rtHello.getJndiName());
        // The java:/ prefix of the res-ref-name is dropped, so java:/jdbc/shop reads back as
        // jdbc/shop.
        assertEquals("jdbc/shop", ((RtEjb) rtHello.getRtServerObject()).getRtResourceRef()[0].getResRefName());
        // Account is not in the jonas file, so it gets no runtime entry.
        assertNull(child(rtJar, 21, "Account"));
    }

    @Test
    public void jarWithoutEjbJarXmlIsRefused() throws Exception {
        try {
            load(jar("other.jar", "demo/readme.txt", "no descriptor"));
            fail("loaded");
        } catch (Exception ex) {
            // A jar without META-INF/ejb-jar.xml fails with the error057 message and leaves
            // neither a child model nor an extracted directory behind.
            assertEquals(CommonUtilities.getResourceString("error057"), ex.getMessage());
        }
        assertNull(child(app, 4, "other"));
        assertFalse(new File(app.getWorkingDirectory(), "other").exists());
    }

    @Test
    public void editsInThePanelsAreSavedAndReadBack() throws Exception {
        EjbJarModel jar = loadHello();
        EjbModel account = (EjbModel) child(jar, 8, "Account");
        RtEjbModel rtAccount = (RtEjbModel) child(child(jar, 20, "hello"), 21, "Account");

        EjbJarUIContainer jc = new EjbJarUIContainer(jar);
        assertEquals(3, jc.getNamedComponentsList().size());
        EjbUIContainer ec = new EjbUIContainer(account);
        // Turning modification off makes every text field in the type panel read-only.
        ec.getTypePanel().setModifiablePanel(false);
        assertEquals(4, ec.getNamedComponentsList().size());
        for (JTextField f : TestSupport.all(ec.getTypePanel(), JTextField.class))
            assertFalse(f.isEditable());
        RtEjbUIContainer rc = new RtEjbUIContainer(rtAccount);
        assertEquals(3, rc.getNamedComponentsList().size());

        // The first field of the general EJB panel is the display name, which reads back as
        // Accounts after the reload below.
        TestSupport.all(panel(ec, EjbUIContainer.generalEjb), JTextField.class).get(0).setText("Accounts");
        assertTrue(account.isModified());
        // EJB name, then JNDI name
        TestSupport.all(panel(rc, RtEjbUIContainer.generalRtEjb), JTextField.class).get(1).setText("bank/Account");
        assertTrue(rtAccount.isModified());
        // Edits to the EJB and to its runtime entry both mark the owning jar as modified.
        assertTrue(jar.isModified());

        // Saving clears the modified flag and keeps the method permission's clerk role in the
        // rewritten ejb-jar.xml.
        assertTrue(util.getSaver().saveEjbJar(jar));
        assertFalse(jar.isModified());
        File meta = new File(jar.getWorkingDirectory(), "META-INF");
        EjbJar saved = (EjbJar) FileUtility.ReadFromXml(new File(meta, "ejb-jar.xml"));
        assertEquals("clerk", saved.getAssemblyDescriptor().getMethodPermission()[0].getRoleName()[0]);

        // The jar is taken out of the application before it is reloaded from its working
        // directory, so only the reloaded model sits under app.
        app.removeChildModel(jar);
        EjbJarModel again = util.getLoader().loadEjbJarModelFromDir(app, jar.getWorkingDirectory(), null, false);
        assertEquals("Accounts", ((EjbModel) child(again, 8, "Account")).getDisplayName());
        assertEquals("bank/Account", ((RtEjbModel) child(child(again, 20, "hello"), 21, "Account")).getJndiName());
        // The runtime ejb-ref's JNDI name, which was not edited, survives the round trip.
        assertEquals("demo/Hello", ((RtEjbModel) child(child(again, 20, "hello"), 21, "Account")).getRtEjbRef()[0].getJndiName());
    }

    @Test
    public void helperListsTheEjbsToChooseFrom() throws Exception {
        EjbJarModel jar = loadHello();
        // The list holds the two EJBs of the loaded jar.
        ArrayList ejbs = ADTUtility.getObjectModelList(app, 8, true);
        assertEquals(2, ejbs.size());
        RtEjbHelperDialog dlog = new RtEjbHelperDialog(new JDialog(), "EJB", new EjbListModel(ejbs));
        // Pressing OK with nothing selected does not validate the dialog.
        dlog.OKPressed();
        assertFalse(dlog.isValidated());
        dlog.setSelectedObject(child(jar, 8, "Account"));
        // After selection, Account is shown in row 1, column 0 of the dialog's table.
        assertEquals("Account", ((EjbListModel) ((JTable) TestSupport.all(dlog, JTable.class).get(0)).getModel()).getValueAt(1, 0));
        dlog.OKPressed();
        assertTrue(dlog.isValidated());
        assertSame(child(jar, 8, "Account"), dlog.getSelectedObject());
    }

    @Test
    public void applicationWithTheJarExportsToAnEar() throws Exception {
        // A parent server model is set before the application is saved and exported, and the
        // export is done only after the save.
        app.setParentModel(new ServerModel());
        loadHello();
        assertTrue(util.getSaver().saveApplication(app));
        File ear = new File(tmp.getRoot(), "shop.ear");
        assertTrue(util.getJarUtilities().makeEar(app, ear, new ArrayList(), false, false));
        ZipFile zf = new ZipFile(ear);
        File inner = tmp.newFile("inner.jar");
        // The inner jar is copied out of the ear into a file so that ZipFile can open it.
        Files.copy(zf.getInputStream(zf.getEntry("hello.jar")), inner.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        zf.close();
        zf = new ZipFile(inner);
        assertTrue(zf.getEntry("META-INF/ejb-jar.xml") != null);
        assertTrue(zf.getEntry("META-INF/zenvizo-ejb-jar.xml") != null);
        zf.close();
    }

    @Test
    public void childEjbsAreKeptInStepWithTheEjbJarBean() throws Exception {
        EjbJarModel jar = loadHello();
        // Type 2 makes this model a message-driven bean, as the getMessageDriven check shows.
        EjbModel mdb = new EjbModel(2, jar);
        mdb.setEjbName("Listener");
        jar.addChildModel(mdb);
        // The second add of the same model leaves exactly one message-driven entry and leaves the
        // session beans as they were.
        jar.addChildModel(mdb);
        assertSame(mdb.getEjb(), jar.getMessageDriven()[0]);
        assertEquals(1, jar.getMessageDriven().length);
        assertEquals(1, jar.getSession().length);

        EjbModel account = (EjbModel) child(jar, 8, "Account");
        jar.removeChildModel(account);
        // Removing the only entity leaves getEntity as null, not an empty array.
        assertNull(jar.getEntity());
        assertEquals(1, jar.getSession().length);
        // the permission only named the removed EJB
        assertTrue(jar.getMethodPermissionNeedUpdate());
        assertNull(jar.buildMethodPermission());

        RtEjbJarModel rtJar = (RtEjbJarModel) child(jar, 20, "hello");
        RtEjbModel rtMdb = new RtEjbModel(rtJar, mdb);
        rtJar.addChildModel(rtMdb);
        // The runtime model for the message-driven bean goes into the runtime message-driven
        // array.
        assertSame(rtMdb.getRtServerObject(), rtJar.getRtMessageDriven()[0]);
        RtEjbModel rtHello = (RtEjbModel) child(rtJar, 21, "Hello");
        rtJar.removeChildModel(rtHello);
        // After Hello is removed, getRtEjb holds only Account. The runtime message-driven entry is
        // kept in its own array, not in this one.
        RtEjb[] left = rtJar.getRtEjb();
        assertEquals(1, left.length);
        assertEquals("Account", left[0].getEjbName());
    }

    @Test
    public void methodPermissionsFollowTheRolesAndEnvEntriesAreTyped() throws Exception {
        EjbJarModel jar = loadHello();
        MethodPermission unchecked = new MethodPermission();
        unchecked.setUnchecked("unchecked");
        EjbMethod m = new EjbMethod();
        m.setEjbName("Hello");
        m.setMethodName("*");
        unchecked.setMethod(new EjbMethod[] {m});
        // The unchecked permission is added next to the loaded clerk permission, which makes two.
        jar.addMethodPermission(unchecked);
        assertEquals(2, jar.getMethodPermission().length);

        jar.setSecurityRole(new SecurityRole[0]);
        // With no security roles left, the rebuild keeps only the unchecked permission, and keeps
        // that same instance.
        MethodPermission[] mp = jar.buildMethodPermission();
        // the clerk permission has lost its role, the unchecked one stays
        assertEquals(1, mp.length);
        assertSame(unchecked, mp[0]);

        EjbModel account = (EjbModel) child(jar, 8, "Account");
        EnvEntry e = new EnvEntry();
        e.setEnvEntryName("open");
        e.setEnvEntryType("java.lang.Boolean");
        // The value is set as text. On reload it is typed by its env-entry-type, so true becomes
        // Boolean.TRUE and 500 becomes Integer 500.
        e.setEnvEntryValue("true");
        account.setEnvEntry(new EnvEntry[] {account.getEnvEntry()[0], e});
        jar.setMethodPermission(mp);
        assertTrue(util.getSaver().saveEjbJar(jar));
        app.removeChildModel(jar);
        EjbJarModel again = util.getLoader().loadEjbJarModelFromDir(app, jar.getWorkingDirectory(), null, false);
        EnvEntry[] read = ((EjbModel) child(again, 8, "Account")).getEnvEntry();
        assertEquals(Integer.valueOf(500), read[0].getEnvEntryValue());
        assertEquals(Boolean.TRUE, read[1].getEnvEntryValue());
        // The unchecked marker comes back as an empty string, not as the text it was set with.
        assertEquals("", again.getMethodPermission()[0].getUnchecked());
    }
}
