/*
 * Tests for the server configuration models. A loader reads a server written by ServerFixture into
 * an ADTServerModel and its linked ServerModel, the saver writes it back, and a second load must
 * yield equal beans. Other tests drive the models without files, through property-change events,
 * TextFieldAdapter keys, the external-config table panel, and the server wizard and panel. They
 * check that each edit lands in the right bean and marks the model modified. A CommonUtilities set
 * up once before all tests supplies the loader and saver.
 */
package zenvizo.adt.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static zenvizo.adt.TestSupport.find;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import zenvizo.adt.ADTServer;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTServerPanel;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.TestSupport;
import zenvizo.adt.TextFieldAdapter;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.common.LoadUtilities;
import zenvizo.adt.jeefs.JeefsModel;
import zenvizo.adt.users.PrincipalsModel;
import zenvizo.adt.wizard.ADTServerWizardDialog;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.runtime.ExternalConfig;
import zenvizo.server.deploy.runtime.LoginConfigEntry;
import zenvizo.server.deploy.runtime.Principals;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.wizard.WizardCard;

/** The server configuration models, their local load and save, and the rules of their panels and wizard. */
public class ServerModelTest {

    /**
     * Shared by every test; set once in workDir before any test runs.
     */
    static CommonUtilities util;

    @BeforeClass
    public static void workDir() throws Exception {
        // Called before util is set and before any test resolves a conf directory in prepared.
        TestSupport.tempDirs("workdir");
        // Reuses the instance GetUtilitiesInstance returns when one exists and only otherwise
        // builds one with null arguments, so tests in the same JVM share one loader and saver.
        util = CommonUtilities.GetUtilitiesInstance() != null ? CommonUtilities.GetUtilitiesInstance()
                : new CommonUtilities(null, null, null);
    }

    /**
     * Writes a fresh server configuration and returns a model for it that has not been loaded;
     * withModules false removes modules.xml, the case serverWithoutModulesIsNotLoaded expects to
     * fail.
     */
    static ADTServerModel prepared(boolean withModules) throws Exception {
        // nanoTime makes the name unique per call, so each test gets its own conf directory and
        // never reads another test's files.
        String name = "srv" + System.nanoTime();
        File conf = ADTUtility.GetConfDirectory(name);
        ServerFixture.write(conf);
        if (!withModules)
            new File(conf, "modules.xml").delete();
        // The model only names the server; nothing is read until loadServerLocal is called.
        return new ADTServerModel(new ADTServer(name), null);
    }

    /**
     * Loads the fixture, edits beans, saves, then loads the same name into a new model and
     * compares beans, so anything the saver drops or the loader misreads shows as an inequality.
     */
    @Test
    public void localLoadBuildsChildrenAndSaveReloadsTheSameBeans() throws Exception {
        ADTServerModel asModel = prepared(true);
        LoadUtilities loader = util.getLoader();
        assertTrue(loader.loadServerLocal(asModel));
        ServerModel sModel = asModel.getLinkedServerModel();
        assertEquals(2, asModel.getLoaded());
        assertFalse(sModel.isModified());
        assertEquals(8090, sModel.getJeefsModel().getJmsServer().getHttpPort());
        // Children are linked back to the server model they were loaded into.
        assertSame(sModel, sModel.getJeefsModel().getParentModel());
        assertEquals(2, sModel.getResourcesModel().getChildrenModel().size());
        assertEquals(3, sModel.getPrincipalsModel(PrincipalsModel.getDefaultName()).getChildrenModel().size());
        assertEquals(1, sModel.getPrincipalsModelsList().size());

        sModel.setDescription("changed");
        // Both a server field and a child field are changed, so both the server bean and the child
        // bean must reach the saved files.
        sModel.getJeefsModel().setPrincipalsFile("jeefs-users.xml");
        assertTrue(sModel.isModified());
        assertTrue(util.getSaver().saveServer(sModel));
        // A successful save clears the modified flag.
        assertFalse(sModel.isModified());

        // A new ADTServerModel with the same name reads the files just written rather than the
        // first model's memory.
        ADTServerModel again = new ADTServerModel(new ADTServer(asModel.getAdtName()), null);
        assertTrue(loader.loadServerLocal(again));
        ServerModel back = again.getLinkedServerModel();
        assertEquals(sModel.getZenvizoServer(), back.getZenvizoServer());
        assertEquals("changed", back.getZenvizoServer().getDescription());
        assertEquals(sModel.getJeefsModel().getJmsServer(), back.getJeefsModel().getJmsServer());

        // loading a loaded server again replaces its children instead of doubling them
        assertTrue(loader.loadServerLocal(again));
        // The resources count stays at 2 as after the first load; a doubled load would give 4.
        assertEquals(3, back.getChildrenModel().size());
        assertEquals(2, back.getResourcesModel().getChildrenModel().size());
    }

    /**
     * Without modules.xml the load returns false and leaves the model unloaded, with no linked
     * server model.
     */
    @Test
    public void serverWithoutModulesIsNotLoaded() throws Exception {
        ADTServerModel asModel = prepared(false);
        assertFalse(util.getLoader().loadServerLocal(asModel));
        assertFalse(asModel.isLoaded());
        assertNull(asModel.getLinkedServerModel());
    }

    @Test
    public void childrenAndSettersFireTheirEventsAndMarkModified() {
        // Built with null and no files, so only in-memory child bookkeeping and events are
        // exercised.
        ServerModel sModel = new ServerModel(null);
        final ArrayList<String> events = new ArrayList<String>();
        sModel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // The "modified" event fires along with the others; filtering it keeps the
                // recorded list to child and property events in firing order.
                if (!"modified".equals(e.getPropertyName()))
                    events.add(e.getPropertyName() + ":" + e.getNewValue());
            }
        });
        Principals p = new Principals();
        p.setName("admins");
        PrincipalsModel pModel = new PrincipalsModel(p);
        sModel.addChildModel(pModel);
        JeefsModel jModel = new JeefsModel(null);
        sModel.addChildModel(jModel);
        assertSame(pModel, sModel.getPrincipalsModel("admins"));
        assertSame(jModel, sModel.getJeefsModel());
        assertNull(sModel.getResourcesModel());
        assertTrue(sModel.removeChildModel(pModel));
        assertTrue(sModel.getPrincipalsModels().isEmpty());
        // Adding a PrincipalsModel fires addChildModel then serverPrincipalAdded, and removing it
        // fires removeChildModel then serverPrincipalRemoved; a JeefsModel fires only
        // addChildModel.
        assertEquals(Arrays.asList("addChildModel:" + pModel, "serverPrincipalAdded:" + pModel, "addChildModel:" + jModel,
                "removeChildModel:" + pModel, "serverPrincipalRemoved:" + pModel), events);

        sModel.setModified(false);
        jModel.setModified(false);
        // Both flags are cleared first, so the assertions show that one port change in the child
        // sets its own flag and the server's.
        jModel.setHttpPort(9000);
        assertTrue(sModel.isModified());
        assertTrue(jModel.isModified());

        events.clear();
        LoginConfigEntry[] lce = new LoginConfigEntry[] { new LoginConfigEntry() };
        sModel.setLoginConfigEntry(lce);
        sModel.setDescription("d");
        // The login entries arrive as the same array, as asserted next, and the description is
        // reported under the key jbServerDesc.
        assertEquals(Arrays.asList("loginConfigEntry:" + lce, "jbServerDesc:d"), events);
        assertSame(lce, sModel.getZenvizoServer().getLoginConfigEntry());
    }

    @Test
    public void fieldKeysReachTheModels() {
        // Each TextFieldAdapter is bound to a model and a key; typing in the field writes the bean
        // property the key names.
        JeefsModel jModel = new JeefsModel(null);
        JTextField fld = new JTextField();
        fld.getDocument().addDocumentListener(new TextFieldAdapter(jModel, "jeefsPrincipals"));
        fld.setText("users.xml");
        assertEquals("users.xml", jModel.getJmsServer().getPrincipalsFile());

        // The port is set and the field starts with "8080", so clearing it is a real change; empty
        // text is stored as port 0.
        jModel.setHttpPort(8080);
        fld = new JTextField("8080");
        fld.getDocument().addDocumentListener(new TextFieldAdapter(jModel, "jeefsHttpPort"));
        fld.setText("");
        assertEquals(0, jModel.getJmsServer().getHttpPort());

        ServerModel sModel = new ServerModel(null);
        fld = new JTextField();
        fld.getDocument().addDocumentListener(new TextFieldAdapter(sModel, "iiopServerConfigDesc"));
        fld.setText("iiop");
        assertEquals("iiop", sModel.getZenvizoServer().getIiopServerConfigDesc());
    }

    @Test
    public void externalConfigRowsKeepTheServerArrayInStep() {
        ServerModel sModel = new ServerModel(null);
        ExternalConfigListPanel panel = new ExternalConfigListPanel(sModel);
        // Each addObject appends one ExternalConfig row and grows the server's array, so two calls
        // give length 2.
        panel.addObject(panel.getTable(), (zenvizo.ui.ArrayListTableModel) panel.getTable().getModel());
        panel.addObject(panel.getTable(), (zenvizo.ui.ArrayListTableModel) panel.getTable().getModel());
        assertEquals(2, sModel.getExternalConfig().length);

        sModel.setModified(false);
        // The detail panel shows the row just added, index 1, and edits that same bean.
        ExternalConfigPanel detail = (ExternalConfigPanel) panel.getCurrentComponent();
        assertSame(sModel.getExternalConfig()[1], detail.getExternalConfig());
        ((AbstractButton) find(detail, AbstractButton.class, 1)).doClick();
        assertTrue(sModel.getExternalConfig()[1].getAfterStart());
        assertTrue(sModel.isModified());

        // Removing row 0 shifts the edited entry to index 0 with afterStart still true, so the
        // array follows the remaining rows in order.
        panel.getTable().setRowSelectionInterval(0, 0);
        panel.removeObject(panel.getTable(), (zenvizo.ui.ArrayListTableModel) panel.getTable().getModel());
        assertEquals(1, sModel.getExternalConfig().length);
        assertTrue(sModel.getExternalConfig()[0].getAfterStart());
    }

    @Test
    public void knownImplementationGetsOnlyItsMissingProperties() {
        ExternalConfig ec = new ExternalConfig();
        ec.setImplementation("zenvizo.tools.mailserver.MailServer");
        ConfigProperty cp = new ConfigProperty();
        cp.setConfigPropertyName("smtpPort");
        cp.setConfigPropertyType("java.lang.Integer");
        cp.setConfigPropertyValue("2525");
        ec.setConfigProperty(new ConfigProperty[] { cp });
        // For the mail server implementation, the one given property stays first and three more
        // are appended, giving 4; its string "2525" comes back as Integer 2525 under its declared
        // type, and the next property holds 110.
        ExternalConfigListPanel.initConfigProperties(ec);
        assertEquals(4, ec.getConfigProperty().length);
        assertEquals(2525, ec.getConfigProperty()[0].getConfigPropertyValue());
        assertEquals(110, ec.getConfigProperty()[1].getConfigPropertyValue());

        ExternalConfig other = new ExternalConfig();
        other.setImplementation("demo.Service");
        // An implementation without known defaults gets nothing added, so its property array stays
        // null.
        ExternalConfigListPanel.initConfigProperties(other);
        assertNull(other.getConfigProperty());
    }

    /**
     * The template is named S1 and S1 is already in the names list, so Finish fails with the
     * template name and with an empty name; only the fresh name S2 passes.
     */
    @Test
    public void wizardRefusesAnEmptyOrUsedName() {
        ADTServer tpl = new ADTServer("S1");
        tpl.setAddress("127.0.0.1");
        ADTServerModel template = new ADTServerModel(tpl, null);
        ArrayList<String> names = new ArrayList<String>(Arrays.asList("S1"));
        ADTServerWizardDialog dlog = new ADTServerWizardDialog(null, template, names);
        AbstractButton finish = finishButton(dlog);
        finish.doClick();
        assertFalse(dlog.isValidated());

        JTextField name = (JTextField) find(dlog.getADTServerUIContainer().getADTServerPanel(), JTextField.class, 0);
        name.setText("");
        finish.doClick();
        assertFalse(dlog.isValidated());

        name.setText("S2");
        finish.doClick();
        assertTrue(dlog.isValidated());
        // The dialog's model takes the new name and keeps the template's address, while the
        // template keeps S1, so the wizard edits a copy.
        assertEquals("S2", dlog.getADTServerModel().getAdtName());
        assertEquals("127.0.0.1", dlog.getADTServerModel().getAddress());
        assertEquals("S1", template.getAdtName());
        // doLoadServer returns false for this new server, which has no files behind it.
        assertFalse(dlog.doLoadServer());
        dlog.dispose();
    }

    @Test
    public void wizardCardTakesBackItsCenterAfterItWasCleared() {
        ADTServerWizardDialog dlog = new ADTServerWizardDialog(null, new ADTServerModel(new ADTServer("S1"), null), new ArrayList<String>());
        WizardCard card = (WizardCard) find(dlog, WizardCard.class, 0);
        Component center = card.getCenter();
        card.setCenter(null);
        assertNull(card.getCenter());
        card.setCenter(center);
        assertSame(center, card.getCenter());
        assertTrue(center.getParent() != null);
        dlog.dispose();
    }

    @Test
    public void serverPanelEditsTheModelItWasLastGiven() {
        ADTServer first = new ADTServer("S1");
        first.setAddress("127.0.0.1");
        ADTServerModel a = new ADTServerModel(first, null);
        ADTServer second = new ADTServer("S2");
        second.setAddress("localhost");
        ADTServerModel b = new ADTServerModel(second, null);
        ADTServerPanel panel = new ADTServerPanel(a);
        // After setADTServerModel the fields show b, and a is left as it was.
        panel.setADTServerModel(b);
        assertEquals("127.0.0.1", a.getAddress());
        // The field holding b's address is found by its text "localhost"; editing it changes b and
        // leaves a untouched.
        for (JTextField f : TestSupport.all(panel, JTextField.class))
            if ("localhost".equals(f.getText()))
                f.setText("otherhost");
        assertEquals("otherhost", b.getAddress());
        assertEquals("127.0.0.1", a.getAddress());
    }

    /**
     * Returns the first button, in find order, whose text equals the localized Finish label; the
     * loop has no bound and ends only by returning or when a call inside it throws.
     */
    static AbstractButton finishButton(Container c) {
        String label = UIConstant.UIResLoader.getResourceString("UIFactory.labelFinish");
        for (int i = 0; ; i++) {
            AbstractButton b = (AbstractButton) find(c, AbstractButton.class, i);
            if (label.equals(b.getText()))
                return b;
        }
    }
}
