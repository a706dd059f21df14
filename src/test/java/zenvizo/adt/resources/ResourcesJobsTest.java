package zenvizo.adt.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTContext;
import zenvizo.adt.ADTServer;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTTools;
import zenvizo.adt.ADTTreeNode;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.wizard.JmsWizardDialog;
import zenvizo.adt.wizard.SmtpWizardDialog;
import zenvizo.adt.wizard.WSRWizardDialog;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.Jms;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.server.deploy.runtime.ZenvizoServer;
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

    static String first, second;
    static File home;

    public static void main(String[] args) throws Exception {
        ADT.main(new String[] { "-w", "workV3" });
        final ADT adt = ADT.GetInstance();
        for (int i = 0; i < 300 && !(loaded(adt, "S1") && loaded(adt, "S2")); i++)
            Thread.sleep(100);
        Thread.sleep(500);
        final ADTTreeNode r1 = resourcesNode(adt, "S1");
        final ADTTreeNode r2 = resourcesNode(adt, "S2");
        if ("reload".equals(args[0])) {
            onEdt(new Callable() {
                public Object call() {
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
            // job 1: the panel of each server's Resources node, also once the first one is gone
            System.out.println("shown1=" + select(adt, r1));
            onEdt(new Callable() {
                public Object call() {
                    adt.removeUIContainer(r1.getObjectModel());
                    return null;
                }
            });
            System.out.println("shown2=" + select(adt, r2));
            System.out.println("label2=" + adt.getStatus());

            // job 2: JMS and SMTP resources; an empty JNDI name is refused first
            select(adt, r1);
            action(adt, "newjms");
            JmsWizardDialog jd = (JmsWizardDialog) waitDialog(JmsWizardDialog.class);
            press(jd, JBPrefs.OK);
            System.out.println("refused=" + closeError() + "," + jd.isVisible());
            fill(jd, 0, "jms/orders");
            onEdt(click(find(jd, JRadioButton.class, 1)));
            press(jd, JBPrefs.OK);
            action(adt, "newsmtp");
            SmtpWizardDialog sd = (SmtpWizardDialog) waitDialog(SmtpWizardDialog.class);
            fill(sd, 0, "mail/shop");
            fill(sd, 3, "shop@127.0.0.1");
            press(sd, JBPrefs.OK);
            waitGone(sd);
            action(adt, "save");

            // job 3: web service resource with its client generated
            select(adt, r1);
            action(adt, "newwsrsrc");
            WSRWizardDialog wd = (WSRWizardDialog) waitDialog(WSRWizardDialog.class);
            fill(wd, 0, "calc");
            fill(wd, 1, "ws/calc");
            fill(wd, 3, args[1]);
            onEdt(click(find(wd, javax.swing.JCheckBox.class, 0)));
            press(wd, JBPrefs.OK);
            waitGone(wd);
            final ResourcesModel rm = (ResourcesModel) r1.getObjectModel();
            onEdt(new Callable() {
                public Object call() {
                    ArrayList lst = rm.getChildrenModel();
                    for (int i = 0; i < lst.size(); i++) {
                        ObjectModel m = (ObjectModel) lst.get(i);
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
            action(adt, "save");
        }
        System.out.flush();
        action(adt, "exit");
        Thread.sleep(60000);
        System.exit(3);
    }

    static boolean loaded(ADT adt, String name) {
        ArrayList list = adt.getADTServerList();
        for (int i = 0; i < list.size(); i++)
            if (((ADTServerModel) list.get(i)).getAdtName().equals(name) && ((ADTServerModel) list.get(i)).isLoaded())
                return true;
        return false;
    }

    static ADTTreeNode resourcesNode(ADT adt, String server) {
        ADTTreeNode sNode = ADTTools.getNode(ADT.GetADTTools().getRootNode(), 14, server, false);
        for (int i = 0; i < sNode.getChildCount(); i++)
            if (((ADTTreeNode) sNode.getChildAt(i)).getType() == 24)
                return (ADTTreeNode) sNode.getChildAt(i);
        return null;
    }

    /** Selects the node; true when the resources panel is then on the screen. */
    static boolean select(final ADT adt, final ADTTreeNode node) throws Exception {
        return ((Boolean) onEdt(new Callable() {
            public Object call() {
                adt.getAdtTree().setSelectionPath(ADTTools.getTreePath(node));
                ResourcesUIContainer c = (ResourcesUIContainer) adt.getUIContainer(node.getObjectModel());
                return Boolean.valueOf(((NamedComponent) c.getNamedComponents().get(ResourcesUIContainer.generalResources)).getComponent().isShowing());
            }
        })).booleanValue();
    }

    static void action(final ADT adt, final String name) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                adt.getAction(name).actionPerformed(new ActionEvent(adt, ActionEvent.ACTION_PERFORMED, name));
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

    static Window waitDialog(Class cl) throws Exception {
        for (int i = 0; i < 200; i++) {
            Window[] w = Window.getWindows();
            for (int j = 0; j < w.length; j++)
                if (cl.isInstance(w[j]) && w[j].isShowing())
                    return w[j];
            Thread.sleep(50);
        }
        throw new IllegalStateException("no " + cl.getName());
    }

    static void waitGone(Window w) throws Exception {
        for (int i = 0; i < 200 && w.isShowing(); i++)
            Thread.sleep(50);
        Thread.sleep(300);
    }

    /** Closes the error message shown over a dialog; true when there was one. */
    static boolean closeError() throws Exception {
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

    static void press(final JBPrefs d, final int which) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                d.getButton(which).doClick();
            }
        });
    }

    static void fill(final Container c, final int n, final String text) throws Exception {
        onEdt(new Callable() {
            public Object call() {
                ((JTextField) find(c, JTextField.class, n)).setText(text);
                return null;
            }
        });
    }

    static Callable click(final Component b) {
        return new Callable() {
            public Object call() {
                ((AbstractButton) b).doClick();
                return null;
            }
        };
    }

    /** The n-th component of that class, depth first. */
    static Component find(Container c, Class cl, int n) {
        ArrayList found = new ArrayList();
        collect(c, cl, found);
        return found.size() > n ? (Component) found.get(n) : null;
    }

    static void collect(Container c, Class cl, ArrayList found) {
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (cl.isInstance(comps[i]))
                found.add(comps[i]);
            if (comps[i] instanceof Container)
                collect((Container) comps[i], cl, found);
        }
    }

    @BeforeClass
    public static void runBuilder() throws Exception {
        home = Files.createTempDirectory("zrsrc").toFile();
        File work = new File(home, "workV3");
        ADTServer[] srv = new ADTServer[2];
        for (int i = 0; i < 2; i++) {
            srv[i] = new ADTServer("S" + (i + 1));
            srv[i].setAddress("127.0.0.1");
            srv[i].setPort(1099);
            File conf = new File(work, "servers/S" + (i + 1) + "/repository/conf");
            conf.mkdirs();
            ZenvizoServer zs = new ZenvizoServer();
            zs.setName("zenvizo");
            FileUtility.WriteToXml(new File(conf, "server.xml"), zs, true);
            FileUtility.WriteToXml(new File(conf, "modules.xml"), new DeployedModules(), true);
            Jms jms = new Jms();
            jms.setName("queues");
            Resources r = new Resources();
            r.setJms(new Jms[] { jms });
            FileUtility.WriteToXml(new File(conf, "resources.xml"), r, true);
        }
        ADTContext ctx = new ADTContext();
        ctx.setADTServers(srv);
        FileUtility.WriteToXml(new File(work, "servers/adt-servers.xml"), ctx, true);
        File wsdl = new File(home, "calc.wsdl");
        FileUtility.WriteFile(wsdl, CALC_WSDL);
        first = run("jobs", wsdl.getAbsolutePath());
        second = run("reload", "");
    }

    static String run(String what, String arg) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dzenvizo.home=" + home, "-Dzenvizo.standin.dir=" + home + "/standin", "-Dbuilder.autoload=S1,S2",
                "-cp", System.getProperty("java.class.path"), ResourcesJobsTest.class.getName(), what, arg);
        pb.directory(home);
        File log = new File(home, what + ".txt");
        pb.redirectErrorStream(true);
        pb.redirectOutput(log);
        Process p = pb.start();
        if (!p.waitFor(120, TimeUnit.SECONDS))
            p.destroyForcibly().waitFor();
        return new String(Files.readAllBytes(log.toPath()), "UTF-8") + "status=" + p.exitValue();
    }

    String resourcesXml() throws Exception {
        return new String(Files.readAllBytes(new File(home, "workV3/servers/S1/repository/conf/resources.xml").toPath()), "UTF-8");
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
        assertTrue(first, first.endsWith("status=0"));
        String xml = resourcesXml();
        assertTrue(xml, xml.contains("<name>jms/orders</name>"));
        assertTrue(xml, xml.contains("javax.jms.Topic"));
        assertTrue(xml, xml.contains("<jndi-name>mail/shop</jndi-name>"));
        assertTrue(xml, xml.contains("<default-sender>shop@127.0.0.1</default-sender>"));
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
        assertFalse(new File(jar.getParentFile(), "calc").exists());
        assertTrue(resourcesXml().contains("<port-component-ref>com.example.calc.Calc</port-component-ref>"));
        assertTrue(second, second.contains("node40=calc"));
        assertEquals(-1, first.indexOf("Exception"));
    }
}
