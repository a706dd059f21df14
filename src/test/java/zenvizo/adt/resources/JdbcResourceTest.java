/*
 * Exercises the JDBC resource and data-source wizards without user input. newResource and
 * newDataSource fill a dialog's text fields, press OK and attach the validated model to its
 * parent, as the Builder does. The first test builds two resources under one ResourcesModel, saves
 * them with SaveUtilities and reads the XML back into a fresh model. The refusal test starts
 * closeErrors, a daemon thread that dismisses each modal error box and records its text, before
 * the calls that raise those boxes. The last test writes its own data-sources file and checks how
 * its lines are grouped.
 */
package zenvizo.adt.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.TestSupport;
import zenvizo.adt.common.SaveUtilities;
import zenvizo.adt.wizard.JdbcDataSourceWizardDialog;
import zenvizo.adt.wizard.JdbcResourceWizardDialog;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.runtime.JdbcSource;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.ui.NamedComponent;
import zenvizo.util.FileUtility;

/** New JDBC resources and data sources, as the Builder's New menu makes them, saved and read back. */
public class JdbcResourceTest {

    /**
     * TemporaryFolder gives each test a fresh directory for resources.xml and deletes it after the
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One shared frame owns every wizard dialog the helpers create.
     */
    static JFrame frame = new JFrame();

    static {
        // A working directory of the test's own, before the data-source list is read.
        try {
            TestSupport.tempDirs("workdir");
        } catch (java.io.IOException ex) {
            // A static initializer cannot throw the checked IOException, so it is rethrown
            // unchecked and the class then fails to load.
            throw new RuntimeException(ex);
        }
    }

    /** The resource wizard, filled in and validated; null when refused. */
    static JdbcResourceModel newResource(ResourcesModel rModel, int what, String name) {
        // The tests pass 0 and 1 for what: the first test shows that 0 yields type 25 and 1 yields
        // type 26, each with its own default driver.
        JdbcResourceWizardDialog dlog = new JdbcResourceWizardDialog(frame, rModel, what);
        // Only the first text field, the name, is set; the other fields keep the wizard's
        // defaults.
        TestSupport.all(dlog, JTextField.class).get(0).setText(name);
        // On refusal the dialog stays unvalidated and nothing is added to rModel, so the caller
        // gets null and the parent's child count is unchanged.
        dlog.OKPressed();
        if (!dlog.isValidated())
            return null;
        // As ADT.createNewJdbcResource does
        ((JdbcResourcePanel) ((NamedComponent) dlog.getJdbcResourceUIContainer()
                .getNamedComponentsList().get(0)).getComponent()).setModifiable(false);
        // Once the model is added, later wizards see its name as taken; the refusal of a second
        // "hsql" depends on this step.
        rModel.addChildModel(dlog.getJdbcResourceModel());
        return dlog.getJdbcResourceModel();
    }

    /** The data-source wizard: JNDI name, description, url, user, password. */
    static JdbcDataSourceModel newDataSource(JdbcResourceModel model, String... values) {
        JdbcDataSourceWizardDialog dlog = new JdbcDataSourceWizardDialog(frame, model);
        // values[i] goes to the i-th text component in dialog order, and fields past values.length
        // stay untouched; newDataSource(xa, "jdbc/shopxa") sets only the JNDI name.
        List<JTextComponent> flds = TestSupport.all(dlog, JTextComponent.class);
        for (int i = 0; i < values.length; i++)
            flds.get(i).setText(values[i]);
        dlog.OKPressed();
        if (!dlog.isValidated())
            return null;
        // As in newResource, only a validated model becomes a child, so the JNDI name is taken
        // only once the data source has been accepted.
        model.addChildModel(dlog.getJdbcDataSourceModel());
        return dlog.getJdbcDataSourceModel();
    }

    @Test
    public void resourcesAndDataSourcesAreSavedAndReadBack() throws Exception {
        // A null bean gives a model over a new, empty Resources object.
        ResourcesModel rModel = new ResourcesModel(null);
        JdbcResourceModel jdbc = newResource(rModel, 0, "hsql");
        JdbcResourceModel xa = newResource(rModel, 1, "hsqlxa");
        assertEquals(25, jdbc.getType());
        assertEquals(26, xa.getType());
        assertEquals("org.hsqldb.jdbc.JDBCDataSource", jdbc.getDriver());
        assertEquals("org.hsqldb.jdbc.pool.JDBCXADataSource", xa.getDriver());
        // The five values fill, in order, the JNDI name, an empty description, the url, the user
        // and the password.
        JdbcDataSourceModel ds = newDataSource(jdbc, "jdbc/shop", "", "jdbc:hsqldb:mem:shop", "SA", "secret");
        assertEquals(37, newDataSource(xa, "jdbc/shopxa").getType());
        assertEquals(36, ds.getType());

        // an edit in the data source's own panel
        ds.setModified(false);
        // The panel is built over the existing data-source model, so typing in it writes into ds;
        // rModel becoming modified shows the edit reaches the root.
        JdbcDSUIContainer c = new JdbcDSUIContainer(ds);
        Container general = (Container) ((NamedComponent) c.getNamedComponents().get("generalJdbcDS")).getComponent();
        // Text field 1 of the general panel is the description; the read-back below expects "Shop
        // database" there.
        TestSupport.all(general, JTextField.class).get(1).setText("Shop database");
        assertTrue(rModel.isModified());

        File xml = new File(tmp.getRoot(), "resources.xml");
        // saveResources returns true on success, and a successful save clears the root's modified
        // flag.
        assertTrue(new SaveUtilities(null).saveResources(rModel, xml, true, false));
        assertFalse(rModel.isModified());

        // Reading the file back through a new ResourcesModel rebuilds the children in saved order:
        // the JDBC resource first, then the XA one.
        ResourcesModel back = new ResourcesModel((Resources) FileUtility.ReadFromXml(xml));
        assertEquals(2, back.getChildrenModel().size());
        JdbcResourceModel r0 = (JdbcResourceModel) back.getChildrenModel().get(0);
        JdbcResourceModel r1 = (JdbcResourceModel) back.getChildrenModel().get(1);
        assertEquals("hsql", r0.getAdtName());
        assertEquals(26, r1.getType());
        assertEquals("org.hsqldb.jdbc.pool.JDBCXADataSource", r1.getDriver());
        assertEquals(37, ((JdbcDataSourceModel) r1.getChildrenModel().get(0)).getType());
        JdbcSource src = (JdbcSource) ((JdbcDataSourceModel) r0.getChildrenModel().get(0)).getObject();
        assertEquals("jdbc/shop", src.getJndiName());
        assertEquals("Shop database", src.getDescription());
        // The url is config property 0 and the password property 2, as the asserts show.
        ConfigProperty[] cps = src.getConfigProperty();
        assertEquals("url", cps[0].getConfigPropertyName());
        assertEquals("jdbc:hsqldb:mem:shop", cps[0].getConfigPropertyValue());
        // the password is not written in clear
        assertFalse("secret".equals(cps[2].getConfigPropertyValue()));
    }

    @Test
    public void missingAndUsedNamesAreRefused() throws Exception {
        ResourcesModel rModel = new ResourcesModel(null);
        JdbcResourceModel jdbc = newResource(rModel, 0, "hsql");
        newDataSource(jdbc, "jdbc/shop");

        // The closer starts before the four refusals so each error box they show is closed;
        // without it the modal boxes would block this thread. Its count of 4 matches the four null
        // results below.
        List<String> errors = closeErrors(4);
        // A name made only of a space is refused like an empty one.
        assertEquals(null, newResource(rModel, 0, " "));
        // an XA resource may not take the name of a JDBC one either
        assertEquals(null, newResource(rModel, 1, "hsql"));
        JdbcResourceModel xa = newResource(rModel, 1, "hsqlxa");
        // JNDI names are unique on the whole server
        assertEquals(null, newDataSource(xa, "jdbc/shop"));
        // An empty JNDI name is refused as well.
        assertEquals(null, newDataSource(jdbc, ""));
        // Refused wizards add nothing: rModel keeps its two resources and xa stays without data
        // sources.
        assertEquals(2, rModel.getChildrenModel().size());
        assertEquals(0, xa.getChildrenModel().size());
        assertEquals(4, errors.size());
        // Errors are recorded in call order, so entry 1 comes from the XA resource named "hsql"
        // and entry 2 from the reused JNDI name.
        assertTrue(errors.toString(), errors.get(1).contains("hsql"));
        assertTrue(errors.toString(), errors.get(2).contains("jdbc/shop"));
    }

    @Test
    public void removingADataSourceTakesItOutOfTheResource() {
        ResourcesModel rModel = new ResourcesModel(null);
        JdbcResourceModel jdbc = newResource(rModel, 0, "hsql");
        JdbcDataSourceModel a = newDataSource(jdbc, "jdbc/a");
        newDataSource(jdbc, "jdbc/b");
        // Removing the child model also removes its JdbcSource from the resource bean's array,
        // leaving only jdbc/b.
        assertTrue(jdbc.removeChildModel(a));
        JdbcSource[] src = ((zenvizo.server.deploy.runtime.JdbcResource) jdbc.getObject()).getJdbcSource();
        assertEquals(1, src.length);
        assertEquals("jdbc/b", src[0].getJndiName());
    }

    @Test
    public void dataSourceClassWithoutAGroupIsListedUnderUnknown() throws Exception {
        // Each line "jdbcDataSource.N=" holds either a bare class name or a group name followed by
        // a class name.
        File file = new File(ADTUtility.GetServersDirectory(), ADTUtility.dataSourcesFileName);
        FileUtility.WriteFile(file, "jdbcDataSource.0=org.foo.DS\njdbcDataSource.1=Foo org.foo.DS2\n");
        try {
            // Clearing the cached map makes getJdbcDataSourceMap read the file just written.
            ADTUtility.setJdbcDataSourceMap(null);
            HashMap map = ADTUtility.getJdbcDataSourceMap();
            // The bare class is listed under "Unknown", and "Foo org.foo.DS2" puts DS2 under the
            // group "Foo".
            assertTrue(map.toString(), ((List) map.get("Unknown")).contains("org.foo.DS"));
            assertTrue(map.toString(), ((List) map.get("Foo")).contains("org.foo.DS2"));
        } finally {
            // The file and the cache are both cleared, even on failure, so later tests read the
            // normal list again.
            file.delete();
            ADTUtility.setJdbcDataSourceMap(null);
        }
    }

    /** Closes the next n error boxes in the background; the list gets the text each one showed. */
    static List<String> closeErrors(final int n) {
        // The list is shared with the background thread, which adds to it under its lock.
        final List<String> texts = new ArrayList<String>();
        Thread t = new Thread() {
            public void run() {
                try {
                    for (int k = 0; k < n; k++) {
                        JDialog dlg = null;
                        // Polls every 25 ms, up to 200 times (about 5 seconds), for a showing
                        // modal JDialog.
                        for (int i = 0; i < 200 && dlg == null; i++) {
                            Thread.sleep(25);
                            for (Window w : Window.getWindows())
                                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
                                    dlg = (JDialog) w;
                        }
                        StringBuilder sb = new StringBuilder();
                        // Labels and then text components are read, so the message lands in the
                        // entry whichever kind shows it.
                        for (JLabel l : TestSupport.all(dlg, JLabel.class))
                            sb.append(l.getText()).append(' ');
                        for (JTextComponent tc : TestSupport.all(dlg, JTextComponent.class))
                            sb.append(tc.getText()).append(' ');
                        synchronized (texts) {
                            texts.add(sb.toString());
                        }
                        dlg.dispose();
                        // Waits up to about a second for the disposed box to stop showing, so the
                        // next search does not pick up the same box again.
                        for (int i = 0; i < 100 && dlg.isShowing(); i++)
                            Thread.sleep(10);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        // As a daemon, a thread still waiting for boxes never keeps the JVM alive.
        t.setDaemon(true);
        t.start();
        return texts;
    }
}
