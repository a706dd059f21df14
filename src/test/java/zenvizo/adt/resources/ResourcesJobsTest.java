/*
 * Runs the Builder twice in child processes launched from runBuilder and checks the lines they
 * print and the files they leave. The fixture writes a work directory with servers S1 and S2,
 * whose resources hold one JMS resource "queues", plus a WSDL file. The "jobs" run shows the
 * Resources panels, creates JMS, SMTP and web service resources through their wizards and saves.
 * The "reload" run then starts on the same home and prints the nodes under S1's Resources folders.
 * The output of both runs is kept in static fields, so the tests only read it, and the reload must
 * come after the jobs run.
 */
package zenvizo.adt.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zenvizo.adt.TestSupport.*;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.junit.BeforeClass;
import org.junit.Test;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTTools;
import zenvizo.adt.ADTTreeNode;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.wizard.JmsWizardDialog;
import zenvizo.adt.wizard.SmtpWizardDialog;
import zenvizo.adt.wizard.WSRWizardDialog;
import zenvizo.server.deploy.runtime.Jms;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.NamedComponent;
import zenvizo.util.FileUtility;

/**
 * The resources jobs run in a Builder of their own that loads two servers S1 and S2: the
 * resources panels, new JMS, SMTP and web service resources, save, and a second start that
 * reloads them. The child prints what it sees, one "key=value" a line.
 */
public class ResourcesJobsTest {

    /** A WSDL made by hand: one port type "Calc" with add(int, int), served by "CalcService". */
    public static final String CALC_WSDL = "<?xml version=\"1.0\"?>\n"
        + "<definitions name=\"Calc\" targetNamespace=\"http://example.com/calc\" xmlns=\"http://schemas.xmlsoap.org/wsdl/\"\n"
        + "  xmlns:tns=\"http://example.com/calc\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n"
        + "  <message name=\"addRequest\"><part name=\"a\" type=\"xsd:int\"/><part name=\"b\" type=\"xsd:int\"/></message>\n"
        + "  <message name=\"addResponse\"><part name=\"sum\" type=\"xsd:int\"/></message>\n"
        + "  <portType name=\"Calc\"><operation name=\"add\"><input message=\"tns:addRequest\"/>"
        + "<output message=\"tns:addResponse\"/></operation></portType>\n"
        + "  <binding name=\"CalcBinding\" type=\"tns:Calc\"/>\n"
        + "  <service name=\"CalcService\"><port name=\"CalcPort\" binding=\"tns:CalcBinding\"/></service>\n"
        + "</definitions>\n";

    /**
     * The printed output of the two child runs, captured once in runBuilder and shared by all the
     * tests.
     */
    static String first, second;
    /**
     * The temporary home that holds workV3, the WSDL and the output files named in runBuilder.
     */
    static File home;

    public static void main(String[] args) throws Exception {
        // Starts the Builder on workV3, the work directory runBuilder writes under this home.
        ADT.main(new String[] { "-w", "workV3" });
        final ADT adt = ADT.GetInstance();
        // Polls every 100 ms, up to 300 times (about 30 seconds), until both servers are loaded,
        // then waits a further half second.
        for (int i = 0; i < 300 && !(loaded(adt, "S1") && loaded(adt, "S2")); i++)
            Thread.sleep(100);
        Thread.sleep(500);
        final ADTTreeNode r1 = resourcesNode(adt, "S1");
        final ADTTreeNode r2 = resourcesNode(adt, "S2");
        // args[0] chooses the job; args[1], the WSDL path, is used only by the jobs run.
        if ("reload".equals(args[0])) {
            onEdt(new Callable() {
                public Object call() {
                    // Prints "node<folder type>=<child>" for each child of each folder under S1's
                    // Resources; the tests look for the node30, node81 and node40 lines.
                    for (int i = 0; i < r1.getChildCount(); i++) {
                        ADTTreeNode folder = (ADTTreeNode) r1.getChildAt(i);
                        for (int j = 0; j < folder.getChildCount(); j++)
                            System.out.println("node" + folder.getType() + "=" + folder.getChildAt(j));
                    }
                    return null;
                }
            });
        }
        else {
            // the panel of each server's Resources node, also once the first one is gone
            System.out.println("shown1=" + shown(adt, r1));
            onEdt(new Callable() {
                public Object call() {
                    // Removing S1's container before S2 is shown checks that S2's panel still
                    // appears once the first one is gone.
                    adt.removeUIContainer(r1.getObjectModel());
                    return null;
                }
            });
            System.out.println("shown2=" + shown(adt, r2));
            // The status text after S2 is shown; the test expects it to name S2's Resources.
            System.out.println("label2=" + adt.getStatus());

            // JMS and SMTP resources; an empty JNDI name is refused first
            select(adt, r1);
            later(adt, "newjms");
            JmsWizardDialog jd = (JmsWizardDialog) waitDialog(JmsWizardDialog.class);
            // OK with an empty JNDI name must bring up an error box; closeError dismisses it, and
            // the printed pair records that a box appeared and that the wizard stayed open.
            press(jd, JBPrefs.OK);
            System.out.println("refused=" + closeError() + "," + jd.isVisible());
            fill(jd, 0, "jms/orders");
            // Choosing the second radio button is what puts javax.jms.Topic into the saved XML.
            onEdt(click(find(jd, JRadioButton.class, 1)));
            press(jd, JBPrefs.OK);
            later(adt, "newsmtp");
            SmtpWizardDialog sd = (SmtpWizardDialog) waitDialog(SmtpWizardDialog.class);
            fill(sd, 0, "mail/shop");
            // Field 3 is the default sender, which the saved XML is expected to contain.
            fill(sd, 3, "shop@127.0.0.1");
            press(sd, JBPrefs.OK);
            // Waiting until the wizard is gone makes the save run after the SMTP resource has been
            // added.
            waitGone(sd);
            // This first save writes the JMS and SMTP resources before the web service wizard
            // opens.
            later(adt, "save");

            // web service resource with its client generated
            select(adt, r1);
            later(adt, "newwsrsrc");
            WSRWizardDialog wd = (WSRWizardDialog) waitDialog(WSRWizardDialog.class);
            fill(wd, 0, "calc");
            fill(wd, 1, "ws/calc");
            fill(wd, 3, args[1]);
            // The first check box asks for the client to be generated from the WSDL; the tests
            // then expect the generated jar and class names.
            onEdt(click(find(wd, javax.swing.JCheckBox.class, 0)));
            press(wd, JBPrefs.OK);
            waitGone(wd);
            // S1's Resources node holds a ResourcesModel, which makes the cast valid.
            final ResourcesModel rm = (ResourcesModel) r1.getObjectModel();
            onEdt(new Callable() {
                public Object call() {
                    ArrayList lst = rm.getChildrenModel();
                    for (int i = 0; i < lst.size(); i++) {
                        ObjectModel m = (ObjectModel) lst.get(i);
                        // Only web service children print; their class names are read from the
                        // general panel fields filled by generation.
                        if (m instanceof WSRModel) {
                            WSRUIContainer c = (WSRUIContainer) adt.getUIContainer(m);
                            System.out.println("sei=" + c.getWSRGeneralPanel().seiFld.getText());
                            System.out.println("si=" + c.getWSRGeneralPanel().siFld.getText());
                            System.out.println("jar=" + ((WSRModel) m).getJarPath());
                        }
                    }
                    return null;
                }
            });
            later(adt, "save");
        }
        // Flushing before the exit action makes every printed line reach the captured output.
        System.out.flush();
        later(adt, "exit");
        // If the exit action has not ended the process within a minute, it stops with status 3,
        // which the tests reject since they expect the output to end with "status=0".
        Thread.sleep(60000);
        System.exit(3);
    }

    static ADTTreeNode resourcesNode(ADT adt, String server) {
        // Finds the server node by name under node type 14, then its child of type 24; returns
        // null when there is no such child.
        ADTTreeNode sNode = ADTTools.getNode(ADT.GetADTTools().getRootNode(), 14, server, false);
        for (int i = 0; i < sNode.getChildCount(); i++)
            if (((ADTTreeNode) sNode.getChildAt(i)).getType() == 24)
                return (ADTTreeNode) sNode.getChildAt(i);
        return null;
    }

    /** Selects the node; true when the resources panel is then on the screen. */
    static boolean shown(final ADT adt, final ADTTreeNode node) throws Exception {
        return ((Boolean) onEdt(new Callable() {
            public Object call() {
                adt.getAdtTree().setSelectionPath(ADTTools.getTreePath(node));
                ResourcesUIContainer c = (ResourcesUIContainer) adt.getUIContainer(node.getObjectModel());
                // True only when the general resources component is actually showing, not merely
                // created.
                return Boolean.valueOf(((NamedComponent) c.getNamedComponents().get(ResourcesUIContainer.generalResources)).getComponent().isShowing());
            }
        })).booleanValue();
    }

    /** Closes the error message shown over a dialog; true when there was one. */
    static boolean closeError() throws Exception {
        // Checks up to 100 times, 50 ms apart (about 5 seconds), for a showing JDialog that
        // contains a JOptionPane, hides it on the event thread and pauses 200 ms before returning.
        for (int i = 0; i < 100; i++) {
            Window[] w = Window.getWindows();
            for (int j = 0; j < w.length; j++)
                if (w[j] instanceof JDialog && w[j].isShowing() && find((Container) w[j], JOptionPane.class, 0) != null) {
                    final JDialog d = (JDialog) w[j];
                    onEdt(new Callable() {
                        public Object call() {
                            d.setVisible(false);
                            return null;
                        }
                    });
                    Thread.sleep(200);
                    return true;
                }
            Thread.sleep(50);
        }
        return false;
    }

    @BeforeClass
    public static void runBuilder() throws Exception {
        home = Files.createTempDirectory("zrsrc").toFile();
        Jms jms = new Jms();
        jms.setName("queues");
        Resources r = new Resources();
        r.setJms(new Jms[] { jms });
        // workV3 gets servers S1 and S2, both written from the Resources bean that holds one JMS
        // resource "queues".
        writeWork(new File(home, "workV3"), r, "S1", "S2");
        File wsdl = new File(home, "calc.wsdl");
        FileUtility.WriteFile(wsdl, CALC_WSDL);
        // The jobs run gets the WSDL path as its second argument and the reload run gets an empty
        // one.
        first = run(home, "jobs.txt", 120, builder(home, "S1,S2"), ResourcesJobsTest.class, "jobs", wsdl.getAbsolutePath());
        // Starts on the same home after the first run ends, so it loads what the jobs run saved.
        second = run(home, "reload.txt", 120, builder(home, "S1,S2"), ResourcesJobsTest.class, "reload", "");
    }

    String resourcesXml() throws Exception {
        // S1's saved resources file; only S1 received new resources.
        return read(new File(home, "workV3/servers/S1/repository/conf/resources.xml"));
    }

    @Test
    public void eachServerShowsItsResourcesPanel() {
        assertTrue(first, first.contains("shown1=true"));
        assertTrue(first, first.contains("shown2=true"));
        assertTrue(first, first.contains("label2=Resources : S2/Resources"));
    }

    @Test
    public void newJmsAndSmtpResourcesAreSavedAndReloaded() throws Exception {
        assertTrue(first, first.contains("refused=true,true"));
        // The output ends with the process status, and 0 means the exit action ended the run
        // before the fallback exit.
        assertTrue(first, first.endsWith("status=0"));
        String xml = resourcesXml();
        assertTrue(xml, xml.contains("<name>jms/orders</name>"));
        assertTrue(xml, xml.contains("javax.jms.Topic"));
        assertTrue(xml, xml.contains("<jndi-name>mail/shop</jndi-name>"));
        assertTrue(xml, xml.contains("<default-sender>shop@127.0.0.1</default-sender>"));
        // After the reload, the fixture's "queues" and the new "jms/orders" are listed under the
        // same folder.
        assertTrue(second, second.contains("node30=queues"));
        assertTrue(second, second.contains("node30=jms/orders"));
        assertTrue(second, second.contains("node81=mail/shop"));
        assertTrue(second, second.endsWith("status=0"));
    }

    @Test
    public void newWebServiceResourceGeneratesItsClient() throws Exception {
        assertTrue(first, first.contains("sei=com.example.calc.Calc\n"));
        assertTrue(first, first.contains("si=com.example.calc.CalcService\n"));
        File jar = new File(home, "workV3/servers/S1/repository/websvcs-res/calc.jar");
        assertTrue(first, first.contains("jar=" + jar.getAbsolutePath()));
        assertTrue(jar.isFile());
        // Only the jar is left; no "calc" directory remains beside it.
        assertFalse(new File(jar.getParentFile(), "calc").exists());
        assertTrue(resourcesXml().contains("<port-component-ref>com.example.calc.Calc</port-component-ref>"));
        assertTrue(second, second.contains("node40=calc"));
        // The first run's output must not contain the word Exception anywhere.
        assertEquals(-1, first.indexOf("Exception"));
    }
}
