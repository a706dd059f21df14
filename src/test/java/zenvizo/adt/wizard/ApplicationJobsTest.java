/*
 * Shared static state is set up once for the class: a frame, the CommonUtilities singleton and a
 * server model N1 with an apps folder under the working directory. Every test therefore adds its
 * applications to the same server model and working tree. Creations that open modal wizards run on
 * the single background thread bg. The test waits for each wizard, answers it on the event thread,
 * then takes the result from the Future within 10 s. Wizards built directly are validated by
 * calling OKPressed on the test thread, and children renders a model's children as type:name pairs
 * for comparison.
 */
package zenvizo.adt.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zenvizo.adt.TestSupport.*;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.Test;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.web.RtWarModel;
import zenvizo.adt.web.WebAppModel;
import zenvizo.adt.wizard.newobject.NewObjectWizardDialog;
import zenvizo.ui.JBStatusBar;
import zenvizo.ui.JBTextField;

/**
 * New applications, web modules and their runtime descriptors on a server "N1": the new-object
 * wizard's result goes to CreateUtilities as ADTTools passes it, the wizards it opens are answered
 * here, then SaveUtilities.saveApplication writes the files and LoadUtilities reads them back.
 */
public class ApplicationJobsTest {

    static CommonUtilities util;
    static JFrame frame;
    static ServerModel sModel;
    static ExecutorService bg = Executors.newSingleThreadExecutor();

    @BeforeClass
    public static void server() throws Exception {
        // The temporary working directory must exist before N1's apps folder is created under it.
        tempDirs("workdir");
        new File(ADTUtility.GetWorkingDirectory(), "servers/N1/repository/apps").mkdirs();
        frame = new JFrame();
        // The constructor registers the instance that GetUtilitiesInstance returns; the new object
        // itself is not kept.
        new CommonUtilities(null, frame, null);
        util = CommonUtilities.GetUtilitiesInstance();
        sModel = new ServerModel();
        sModel.setAdtName("N1");
    }

    @Test
    public void newApplicationWithWebModuleIsSavedAndReloaded() throws Exception {
        // Type 2 is the application kind: the kind-list test reads 2 from getObjectType after
        // selecting Application.
        NewObjectWizardDialog nd = newObject(2, null, "bank");
        assertTrue(nd.isValidated());
        // No template box was ticked, so the creator's own application wizard runs next.
        assertNull(nd.getObjectTemplate());
        assertTrue(nd.getParentModel() == sModel);
        // createApplication blocks on modal wizards, so it runs on bg while this thread answers
        // them.
        Future f = bg.submit(() -> util.getCreator().createApplication((ServerModel) nd.getParentModel(), nd.getObjectName()));
        ApplicationWizardDialog ad = (ApplicationWizardDialog) waitDialog(ApplicationWizardDialog.class);
        // Ticking the web module box makes the application wizard open the web module wizard next.
        onEdt(() -> { ad.webAppCb.setSelected(true); ad.OKPressed(); return null; });
        WebAppWizardDialog wd = (WebAppWizardDialog) waitDialog(WebAppWizardDialog.class);
        onEdt(() -> { ((JBTextField) find(wd, JBTextField.class)).setText("teller"); wd.OKPressed(); return null; });
        ApplicationModel app = (ApplicationModel) f.get(10, TimeUnit.SECONDS);
        // As built, the web module (32) comes before the enterprise application entry (16); after
        // the reload the order is 16 then 32.
        assertEquals("32:teller 16:bank", children(app));
        assertTrue(sModel.getApplicationModels().get("bank") == app);

        ApplicationModel again = saveAndReload(app);
        // The web module's web.xml is written in a folder named after the module inside the
        // application directory.
        assertTrue(new File(app.getWorkingDirectory(), "teller/WEB-INF/web.xml").isFile());
        assertEquals("bank", again.getAdtName());
        assertEquals("16:bank 32:teller", children(again));
        // The context root is the module name with a leading slash.
        assertEquals("/teller", ((WebAppModel) again.getChildrenModel().get(1)).getContextRoot());
    }

    @Test
    public void newWebApplicationInAnApplicationIsSavedWithItsWebXml() throws Exception {
        // existing gives an application already saved with its enterprise entry, so the new web
        // module joins a saved tree.
        ApplicationModel shop = existing("shop");
        NewObjectWizardDialog nd = newObject(32, shop, "store");
        assertTrue(nd.isValidated());
        Future f = bg.submit(() -> util.getCreator().createWebApplication((ApplicationModel) nd.getParentModel(), nd.getObjectName()));
        WebAppWizardDialog wd = (WebAppWizardDialog) waitDialog(WebAppWizardDialog.class);
        // OK without edits keeps the defaults, here uri store.war and context root /store.
        onEdt(() -> { wd.OKPressed(); return null; });
        WebAppModel web = (WebAppModel) f.get(10, TimeUnit.SECONDS);
        assertEquals("store.war", web.getWebUri());

        ApplicationModel again = saveAndReload(shop);
        assertTrue(new File(shop.getWorkingDirectory(), "store/WEB-INF/web.xml").isFile());
        assertEquals("16:shop 32:store", children(again));
        assertEquals("/store", ((WebAppModel) again.getChildrenModel().get(1)).getContextRoot());
    }

    @Test
    public void runtimeDescriptorsOfApplicationAndWebModuleAreSavedAndReloaded() throws Exception {
        // Models are built directly and their wizards validated on the test thread, so no modal
        // wait is needed.
        ApplicationModel depot = util.getLoader().createNewApplicationModel(sModel, "depot");
        WebAppModel web = util.getCreator().getNewWebApplicationModel(depot, "counter");
        WebAppWizardDialog wd = new WebAppWizardDialog(frame, web);
        wd.OKPressed();
        depot.addChildModel(web);

        // the web descriptor needs an enterprise application entry to live in
        RtWarWizardDialog rd = new RtWarWizardDialog(frame, web);
        rd.OKPressed();
        assertFalse(rd.isValidated());
        // The status bar shows the application model's error003 text.
        assertEquals(ApplicationModel.getResourceString("error003"), rd.status.getStatus());

        EAWizardDialog ed = new EAWizardDialog(frame, depot);
        ed.OKPressed();
        assertTrue(ed.isValidated());
        depot.addChildModel(ed.getEAModel());
        assertEquals(1, ed.getEAUIContainer().getNamedComponentsList().size());
        // A second enterprise entry for the same application is refused.
        EAWizardDialog twice = new EAWizardDialog(frame, depot);
        twice.OKPressed();
        assertFalse(twice.isValidated());

        rd = new RtWarWizardDialog(frame, web);
        rd.OKPressed();
        assertTrue(rd.isValidated());
        web.addChildModel(rd.getRtWarModel());
        // The runtime web module is named by the path apps/<application>/<module>.
        assertEquals("apps/depot/counter", rd.getRtWarModel().getAdtName());
        assertEquals("/counter", rd.getRtWarModel().getContextRoot());
        assertEquals(2, rd.getRtWarUIContainer().getNamedComponentsList().size());

        ApplicationModel again = saveAndReload(depot);
        // The enterprise descriptor written by the save lists the runtime web module by that path.
        String ea = new String(Files.readAllBytes(new File(depot.getWorkingDirectory(), "META-INF/zenvizo-ea.xml").toPath()), "UTF-8");
        assertTrue(ea, ea.contains("apps/depot/counter"));
        assertEquals("16:depot 32:counter", children(again));
        // After the reload the web module is child 1, and its runtime descriptor is its first
        // child.
        RtWarModel rtWar = (RtWarModel) ((ObjectModel) again.getChildrenModel().get(1)).getChildrenModel().get(0);
        assertEquals("/counter", rtWar.getContextRoot());
    }

    @Test
    public void newObjectOffersTheKindsAndApplicationWithoutTemplateRunsTheApplicationWizard() throws Exception {
        ApplicationModel mall = existing("mall");
        // Type -1 leaves the kind to the combo box, which lists five kinds with Application first.
        NewObjectWizardDialog nd = new NewObjectWizardDialog(frame, sModel, -1, null);
        JComboBox kinds = (JComboBox) find(nd, JComboBox.class);
        JComboBox parents = (JComboBox) find(nd.getContentPane(), JComboBox.class, 1);
        assertEquals(5, kinds.getItemCount());
        assertEquals("Application", kinds.getItemAt(0));
        kinds.setSelectedItem("Web application");
        ArrayList apps = new ArrayList();
        for (int i = 0; i < parents.getItemCount(); i++)
            apps.add(parents.getItemAt(i));
        // For a web application only applications are offered as parents, not the server; for a
        // connector the server is offered first.
        assertTrue(apps.contains(mall));
        assertFalse(apps.contains(sModel));
        kinds.setSelectedItem("Connector");
        assertTrue(parents.getItemAt(0) == sModel);
        kinds.setSelectedItem("Application");
        ((JBTextField) find(nd, JBTextField.class)).setText("atm");
        nd.OKPressed();
        assertEquals(2, nd.getObjectType());
        assertNull(nd.getObjectTemplate());

        Future f = bg.submit(() -> util.getCreator().createApplication((ServerModel) nd.getParentModel(), nd.getObjectName()));
        ApplicationWizardDialog ad = (ApplicationWizardDialog) waitDialog(ApplicationWizardDialog.class);
        onEdt(() -> { ad.OKPressed(); return null; });
        ApplicationModel atm = (ApplicationModel) f.get(10, TimeUnit.SECONDS);
        assertEquals("16:atm", children(atm));
        // The new application lives in N1's application directory, in a folder named after it.
        assertEquals(new File(ADTUtility.GetApplicationDirectory("N1"), "atm"), atm.getWorkingDirectory());
    }

    @Test
    public void emptyReservedAndUsedNamesAreRefused() throws Exception {
        existing("vault");
        // An empty name, a reserved word and the type 8 case below each leave the wizard
        // unvalidated, with their own status text.
        NewObjectWizardDialog nd = newObject(2, null, "");
        assertFalse(nd.isValidated());
        assertEquals(ADT.getResourceString("newObjectError1"), status(nd));
        nd = newObject(2, null, "abstract");
        assertFalse(nd.isValidated());
        assertEquals(ADT.getResourceString("newObjectError2", "abstract"), status(nd));
        nd = newObject(8, null, "Teller");
        assertFalse(nd.isValidated());
        assertEquals(ADT.getResourceString("newObjectError3"), status(nd));

        // a name in use asks to replace, rename or cancel: cancel keeps the wizard open
        NewObjectWizardDialog used = new NewObjectWizardDialog(frame, sModel, 2, null);
        ((JBTextField) find(used, JBTextField.class)).setText("vault");
        // OKPressed runs on bg because a name in use brings up a modal question that would block
        // this thread.
        Future f = bg.submit(() -> { used.OKPressed(); return null; });
        Window w = waitDialog(JOptionPane.class);
        // Presses the button whose text is resource label015; afterwards exactly one application
        // named vault is left on N1.
        onEdt(() -> { button(w, ADT.getResourceString("label015")).doClick(); return null; });
        f.get(10, TimeUnit.SECONDS);
        assertFalse(used.isValidated());
        assertEquals(1, ADTUtility.getObjectModelList(sModel, 2, false).stream().filter(m -> "vault".equals(((ObjectModel) m).getAdtName())).count());

        // a web module named with a reserved word
        WebAppWizardDialog wd = new WebAppWizardDialog(frame, util.getCreator().getNewWebApplicationModel(existing("safe"), "default"));
        wd.OKPressed();
        assertFalse(wd.isValidated());
    }

    /**
     * Builds a wizard for the kind and parent, types the name into the first text field and
     * validates on the test thread; callers read isValidated and the status.
     */
    static NewObjectWizardDialog newObject(int type, ObjectModel parent, String name) {
        NewObjectWizardDialog nd = new NewObjectWizardDialog(frame, sModel, type, parent);
        ((JBTextField) find(nd, JBTextField.class)).setText(name);
        nd.OKPressed();
        return nd;
    }

    /** An application as the load leaves it: saved, with its enterprise application entry. */
    static ApplicationModel existing(String name) {
        ApplicationModel app = util.getLoader().createNewApplicationModel(sModel, name);
        util.getCreator().createNewEnterpriseApplicationModel(app, name);
        assertTrue(util.getSaver().saveApplication(app));
        return app;
    }

    /**
     * Saves, checks that application.xml was written, then loads the directory into a new model.
     */
    static ApplicationModel saveAndReload(ApplicationModel app) throws Exception {
        assertTrue(util.getSaver().saveApplication(app));
        assertTrue(new File(app.getWorkingDirectory(), "META-INF/application.xml").isFile());
        return util.getLoader().loadApplicationModelFromDir(app.getWorkingDirectory(), null, false);
    }

    /**
     * Lists each child as type:name separated by spaces; for bank with module teller it gives
     * "32:teller 16:bank".
     */
    static String children(ObjectModel model) {
        StringBuffer b = new StringBuffer();
        ArrayList list = model.getChildrenModel();
        for (int i = 0; i < list.size(); i++)
            b.append(((ObjectModel) list.get(i)).getType()).append(':').append(((ObjectModel) list.get(i)).getAdtName()).append(' ');
        return b.toString().trim();
    }

    /**
     * Status text of the first status bar in the container.
     */
    static String status(Container c) {
        return ((JBStatusBar) find(c, JBStatusBar.class)).getStatus();
    }
}
