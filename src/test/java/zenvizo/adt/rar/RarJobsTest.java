/*
 * Drives the Builder in a child process through every connector job and checks the results from
 * the JUnit side. runBuilder writes a working directory with server S1 and application "shop",
 * plus a hand-made demo.rar, then starts jobs in a separate JVM and keeps everything it printed in
 * out. jobs runs the steps in a fixed order, because later steps use earlier results: t1 gets cf1,
 * cf1 is printed and turns into an application, and demo.rar is loaded once before it is loaded
 * again under a name already in use. The @Test methods only read out and the files the child
 * saved, so they rely on runBuilder having finished first.
 */
package zenvizo.adt.rar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zenvizo.adt.TestSupport.*;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.print.StreamPrintServiceFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTTools;
import zenvizo.adt.ADTTreeNode;
import zenvizo.adt.NewResourceAdapterDialog;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.TestSupport;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.wizard.newobject.NewObjectWizardDialog;
import zenvizo.server.deploy.Application;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.DeployedObject;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.ui.JBPrefs;
import zenvizo.util.FileUtility;

/**
 * The connector jobs run in a Builder of their own on a server S1 with an application "shop": new
 * connectors and a connection factory, load and export of a RAR, application generation and
 * printing. The child prints what it sees, one "key=value" a line.
 */
public class RarJobsTest {

    /**
     * Filled once by runBuilder and shared, read-only, by every test method.
     */
    static String out;
    static File home, srv;

    public static void main(String[] args) throws Exception {
        // Any failure prints its stack trace and exits with status 2, so a broken step can never
        // end with the "status=0" the tests require.
        try {
            jobs(args);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(2);
        }
    }

    /**
     * args[0] is "jobs" and args[1] is the home directory, where the print file, the generated EAR
     * and demo.rar all live.
     */
    static void jobs(final String[] args) throws Exception {
        ADT.main(new String[] { "-w", "workV3" });
        final ADT adt = ADT.GetInstance();
        // Polls every 100 ms, for up to 30 s, until server S1 has loaded in the tree.
        for (int i = 0; i < 300 && !loaded(adt, "S1"); i++)
            Thread.sleep(100);
        Thread.sleep(500);
        final ADTTools tools = ADT.GetADTTools();
        final CommonUtilities cu = adt.getCommonUtilities();
        // Every model step below works on this server model, the one linked to S1's tree node.
        final ServerModel sModel = ((ADTServerModel) ADTTools.getNode(tools.getRootNode(), 14, "S1", false).getObjectModel()).getLinkedServerModel();

        // a terminal connector, then an "other" one through its wizard, then a name in use
        ConnectorModel t1 = newConnector(cu, tools, sModel, "t1", 0);
        // newRunsOnConnector with kind 0 must give a terminal connector, so the test expects
        // "t1=t1,true".
        System.out.println("t1=" + t1.getAdtName() + "," + RarUtility.IsTerminalConnector(t1));
        // New > Connector in the Builder: blank, through the connector wizard
        final ADTTreeNode srvNode = ADTTools.getNode(tools.getRootNode(), 14, "S1", false);
        // Selects each child of S1 whose type is 13, so that the "newrar" action below works on
        // that selection.
        for (int i = 0; i < srvNode.getChildCount(); i++)
            if (((ADTTreeNode) srvNode.getChildAt(i)).getType() == 13)
                select(adt, (ADTTreeNode) srvNode.getChildAt(i));
        later(adt, "newrar");
        NewObjectWizardDialog ow = (NewObjectWizardDialog) waitDialog(NewObjectWizardDialog.class);
        fill(ow, 0, "o1");
        press(ow, JBPrefs.OK);
        RarWizardDialog cw = (RarWizardDialog) waitDialog(RarWizardDialog.class);
        // Field 2 of the connector wizard is filled with this class, and the test then finds it in
        // connectors/o1/META-INF/ra.xml.
        fill(cw, 2, "com.example.DemoManagedConnectionFactory");
        press(cw, JBPrefs.OK);
        waitGone(cw);
        ConnectorModel o1 = (ConnectorModel) sModel.getConnectorModels().get("o1");
        System.out.println("o1=" + o1.getAdtName() + "," + tools.getNode(tools.getRootNode(), o1, true));
        // The create call opens a modal dialog, so it is queued on the event thread and this
        // thread stays free to fill in and cancel that dialog.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                cu.getCreator().createConnector(sModel, null, null);
            }
        });
        NewResourceAdapterDialog nd = (NewResourceAdapterDialog) waitDialog(NewResourceAdapterDialog.class);
        fill(nd, 0, "T1");
        // "T1" differs from the existing t1 only in case, and the test expects OK to be disabled
        // for it ("clashOk=false").
        System.out.println("clashOk=" + nd.getButton(JBPrefs.OK).isEnabled());
        press(nd, JBPrefs.CANCEL);
        // shop is the first and only application, taken from the modules.xml that runBuilder
        // wrote.
        final ApplicationModel shop = (ApplicationModel) sModel.getApplicationModelsList().get(0);
        // in the application, from the socket template
        select(adt, tools.getNode(tools.getRootNode(), shop, true));
        later(adt, "newrar");
        ow = (NewObjectWizardDialog) waitDialog(NewObjectWizardDialog.class);
        fill(ow, 0, "a1");
        onEdt(click(find(ow, JCheckBox.class, 0)));
        // Choosing index 1 in the fourth combo box gives the socket template, as the test shows by
        // finding SocketManagedConnectionFactory in a1's ra.xml.
        final JComboBox raType = (JComboBox) find(ow, JComboBox.class, 3);
        onEdt(new Callable() {
            public Object call() {
                raType.setSelectedIndex(1);
                return null;
            }
        });
        press(ow, JBPrefs.OK);
        waitGone(ow);
        ConnectorModel a1 = null;
        // Keeps the last ConnectorModel among shop's children; if there is none, a1 stays null and
        // the next line throws.
        for (int i = 0; i < shop.getChildrenModel().size(); i++)
            if (shop.getChildrenModel().get(i) instanceof ConnectorModel)
                a1 = (ConnectorModel) shop.getChildrenModel().get(i);
        // The parent directory of a1's working directory is expected to be "shop", which puts the
        // connector inside the application rather than on the server.
        System.out.println("a1=" + a1.getConnectorWrkDirectory().getParentFile().getName() + "," + tools.getNode(tools.getRootNode(), a1, true));

        // a connection factory in t1, a property edited in its table, then save
        select(adt, tools.getNode(tools.getRootNode(), t1, true));
        later(adt, "newcf");
        RarWizardDialog wd = (RarWizardDialog) waitDialog(RarWizardDialog.class);
        fill(wd, 0, "cf1");
        press(wd, JBPrefs.OK);
        waitGone(wd);
        // cf1 is taken as t1's first child model, since the wizard has just added it to a
        // connector that had no factories.
        final ConnectionFactoryModel cf1 = (ConnectionFactoryModel) t1.getChildrenModel().get(0);
        // Runs on the event thread because it selects the tree node and edits a Swing table model.
        onEdt(new Callable() {
            public Object call() {
                ADTTreeNode node = tools.getNode(tools.getRootNode(), cf1, true);
                adt.getAdtTree().setSelectionPath(ADTTools.getTreePath(node));
                RarUIContainer c = (RarUIContainer) adt.getUIContainer(cf1);
                zenvizo.adt.ConfigPropertiesTablePanel p = (zenvizo.adt.ConfigPropertiesTablePanel) ((zenvizo.ui.NamedComponent) c.getNamedComponents().get(RarUIContainer.propsRar)).getComponent();
                System.out.println("panels=" + c.getNamedComponentsList().size());
                // Column 0 holds the property name and column 2 its value; after the save,
                // zenvizo-ra.xml must contain 45000.
                for (int i = 0; i < p.getTableModel().getRowCount(); i++)
                    if ("timeout".equals(p.getTableModel().getValueAt(i, 0)))
                        p.getTableModel().setValueAt("45000", i, 2);
                return null;
            }
        });
        later(adt, "save");
        // Gives the save time to finish before the print step reselects cf1.
        Thread.sleep(500);

        // the factory's report printed to a PostScript file
        final File ps = new File(args[1], "cf1.ps");
        onEdt(new Callable() {
            public Object call() throws Exception {
                // Sends print output to a PostScript stream service that writes cf1.ps; index [0]
                // throws if no such service exists.
                java.awt.print.PrinterJob job = java.awt.print.PrinterJob.getPrinterJob();
                job.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(null, "application/postscript")[0]
                    .getPrintService(new FileOutputStream(ps)));
                adt.getPrintSupport().setPrinterJob(job);
                // With asking off, no printer dialog opens to block the print action.
                adt.getPrintSupport().setAskPrinter(false);
                return null;
            }
        });
        select(adt, tools.getNode(tools.getRootNode(), cf1, true));
        later(adt, "doprint");
        Thread.sleep(1000);
        // The test only checks that this length is not 0.
        System.out.println("printed=" + ps.length());

        // an application generated from the terminal factory
        later(adt, "generApp");
        // "generApp" opens a file chooser, and choosing cf1App.ear in home both names the EAR and
        // starts the generation.
        final JDialog fc = (JDialog) waitDialog(JFileChooser.class);
        onEdt(new Callable() {
            public Object call() {
                JFileChooser ch = (JFileChooser) find(fc, JFileChooser.class, 0);
                ch.setSelectedFile(new File(args[1], "cf1App.ear"));
                ch.approveSelection();
                return null;
            }
        });
        // Polls for up to 20 s until the server has two applications, shop and the one just
        // generated.
        for (int i = 0; i < 200 && sModel.getApplicationModels().size() < 2; i++)
            Thread.sleep(100);
        Thread.sleep(500);
        System.out.println("apps=" + sModel.getApplicationModels().keySet());

        // a RAR made by hand loaded, exported, loaded again under a new name
        final File demo = new File(args[1], "demo.rar");
        // Loads on the event thread and hands the model back to this thread; the load reads both
        // descriptors, so the single child is demoCF.
        ConnectorModel d = (ConnectorModel) onEdt(new Callable() {
            public Object call() throws Exception {
                ConnectorModel m = cu.getLoader().loadConnectorModelFromFile(sModel, new zenvizo.ui.JBFile(demo), true, null, false);
                tools.getNewConnectorNode(m);
                return m;
            }
        });
        System.out.println("demo=" + d.getAdtName() + "," + d.getChildrenModel());
        File exp = new File(args[1], "demoOut.rar");
        // Exports demo with all its factories to demoOut.rar; the result printed here is expected
        // to be true.
        System.out.println("exported=" + cu.getJarUtilities().makeRar(d, exp.getAbsolutePath(), d.getChildrenModel(), true, false));
        // Reloading the export gives the name demoOut, taken from the file name, and port 9100,
        // which is the factory value in zenvizo-ra.xml rather than ra.xml's 9000.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    ConnectorModel m = cu.getLoader().loadConnectorModelFromFile(sModel, new zenvizo.ui.JBFile(exp), true, null, false);
                    tools.getNewConnectorNode(m);
                    System.out.println("back=" + m.getAdtName() + "," + m.getDisplayName() + "," + m.getChildrenModel() + ","
                        + ((ConnectionFactoryModel) m.getChildrenModel().get(0)).getConfigProperty("port"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        Thread.sleep(1500);
        // the same RAR again: its name is in use, so it is renamed
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    ConnectorModel m = cu.getLoader().loadConnectorModelFromFile(sModel, new zenvizo.ui.JBFile(demo), true, null, false);
                    tools.getNewConnectorNode(m);
                    System.out.println("again=" + m.getAdtName() + "," + m.getConnectorWrkDirectory().getName());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        JDialog q = (JDialog) waitDialog(JOptionPane.class);
        // Clicks the first button of the name-in-use question, which leads to a dialog asking for
        // a new name.
        onEdt(click(find(q, JButton.class, 0)));
        JDialog nn = (JDialog) waitDialog(JTextField.class);
        fill(nn, 0, "demo3");
        // The default button confirms "demo3", which becomes both the model name and its working
        // directory name ("again=demo3,demo3").
        onEdt(click(nn.getRootPane().getDefaultButton()));
        Thread.sleep(1500);
        System.out.flush();
        later(adt, "saveall");
        later(adt, "exit");
        // the server was changed by the new connectors: save it
        for (int i = 0; i < 100; i++) {
            Window[] w = Window.getWindows();
            for (int j = 0; j < w.length; j++)
                if (w[j] instanceof JDialog && w[j].isShowing() && find((Container) w[j], JOptionPane.class, 0) != null)
                    onEdt(click(find((Container) w[j], JButton.class, 0)));
            Thread.sleep(100);
        }
        // Reached only if exit has not ended the process within 60 s; status 3 fails the
        // "status=0" check.
        Thread.sleep(60000);
        System.exit(3);
    }

    /** New > connector through the kind dialog (as the connector tool does): kind 0 terminal, 1 socket. */
    static ConnectorModel newConnector(final CommonUtilities cu, final ADTTools tools, final ServerModel sModel, String name, int kind) throws Exception {
        // Carries the created model from the event thread back to the test thread.
        final AtomicReference r = new AtomicReference();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ConnectorModel m = cu.getCreator().createConnector(sModel, null, null);
                // A null model gets no tree node but is still stored, so this method can return
                // null.
                if (m != null)
                    tools.getNewConnectorNode(m);
                r.set(m);
            }
        });
        NewResourceAdapterDialog nd = (NewResourceAdapterDialog) waitDialog(NewResourceAdapterDialog.class);
        fill(nd, 0, name);
        // kind is the index of the radio button in the dialog, so its order decides the connector
        // type.
        onEdt(click(find(nd, JRadioButton.class, kind)));
        press(nd, JBPrefs.OK);
        // Polls every 50 ms, for up to 5 s, for the model; returns null if it never arrives.
        for (int i = 0; i < 100 && r.get() == null; i++)
            Thread.sleep(50);
        return (ConnectorModel) r.get();
    }

    /** A connector 1.0 with one config property, and one factory in zenvizo-ra.xml. */
    static void writeDemoRar(File rar) throws Exception {
        // The connector declares port as an Integer whose default is 9000.
        String ra = "<?xml version=\"1.0\"?>\n<connector><display-name>demo</display-name><vendor-name>Example</vendor-name>"
            + "<spec-version>1.0</spec-version><eis-type>Demo</eis-type><version>1.0</version><resourceadapter>"
            + "<managedconnectionfactory-class>com.example.DemoManagedConnectionFactory</managedconnectionfactory-class>"
            + "<connectionfactory-interface>javax.resource.cci.ConnectionFactory</connectionfactory-interface>"
            + "<connectionfactory-impl-class>com.example.DemoConnectionFactory</connectionfactory-impl-class>"
            + "<connection-interface>javax.resource.cci.Connection</connection-interface>"
            + "<connection-impl-class>com.example.DemoConnection</connection-impl-class>"
            + "<transaction-support>NoTransaction</transaction-support>"
            + "<config-property><config-property-name>port</config-property-name>"
            + "<config-property-type>java.lang.Integer</config-property-type><config-property-value>9000</config-property-value></config-property>"
            + "</resourceadapter></connector>\n";
        // The one factory, demoCF, overrides port with 9100; the reload check in
        // loadedRarExportsAndLoadsBack relies on that value.
        String zra = "<?xml version=\"1.0\"?>\n<zenvizo-ra><rt-connector><name>demoCF</name><jndi-name>eis/demo</jndi-name>"
            + "<config-property><config-property-name>port</config-property-name><config-property-value>9100</config-property-value></config-property>"
            + "</rt-connector></zenvizo-ra>\n";
        // Three entries: the two descriptors under META-INF and a demo.jar library.
        ZipOutputStream zo = new ZipOutputStream(new FileOutputStream(rar));
        zo.putNextEntry(new ZipEntry("META-INF/ra.xml"));
        zo.write(ra.getBytes("UTF-8"));
        zo.putNextEntry(new ZipEntry("META-INF/zenvizo-ra.xml"));
        zo.write(zra.getBytes("UTF-8"));
        zo.putNextEntry(new ZipEntry("demo.jar"));
        zo.write(new byte[] { 'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
        zo.close();
    }

    @BeforeClass
    public static void runBuilder() throws Exception {
        // Each class run gets a fresh temp home, so no state is left from an earlier run.
        home = Files.createTempDirectory("zrar").toFile();
        File work = new File(home, "workV3");
        srv = new File(work, "servers/S1/repository");
        // writeWork lays out workV3 with server S1 and an empty Resources; srv points at S1's
        // repository.
        writeWork(work, new Resources(), "S1");
        DeployedObject app = new DeployedObject();
        app.setPath("apps/shop");
        app.setType("application");
        // modules.xml lists apps/shop as an application, which is how the Builder finds the shop
        // application on loading S1.
        DeployedModules dm = new DeployedModules();
        dm.setDeployedObject(new DeployedObject[] { app });
        FileUtility.WriteToXml(new File(srv, "conf/modules.xml"), dm, true);
        File meta = new File(srv, "apps/shop/META-INF");
        meta.mkdirs();
        Application a = new Application();
        a.setDisplayName("shop");
        FileUtility.WriteToStdXml(new File(meta, "application.xml"), a, true);
        writeDemoRar(new File(home, "demo.rar"));
        // Runs jobs in a child JVM with up to 120 s, passing home as args[1], and keeps the
        // child's printed output.
        out = run(home, "jobs.txt", 120, builder(home, "S1"), RarJobsTest.class, "jobs", home.getAbsolutePath());
    }

    /**
     * Reads a file given by its path relative to S1's repository.
     */
    static String read(String path) throws Exception {
        return TestSupport.read(new File(srv, path));
    }

    @Test
    public void newConnectorsOnServerAndInApplication() throws Exception {
        assertTrue(out, out.contains("t1=t1,true"));
        assertTrue(out, out.contains("o1=o1,o1"));
        assertTrue(out, out.contains("clashOk=false"));
        assertTrue(out, out.contains("a1=shop,a1"));
        assertTrue(read("connectors/t1/META-INF/ra.xml").contains("TerminalManagedConnectionFactory"));
        assertTrue(read("connectors/o1/META-INF/ra.xml").contains("com.example.DemoManagedConnectionFactory"));
        assertTrue(read("apps/shop/a1/META-INF/ra.xml").contains("SocketManagedConnectionFactory"));
    }

    @Test
    public void newConnectionFactoryIsSavedWithItsProperty() throws Exception {
        assertTrue(out, out.contains("panels=4"));
        String xml = read("connectors/t1/META-INF/zenvizo-ra.xml");
        assertTrue(xml, xml.contains("<name>cf1</name>"));
        assertTrue(xml, xml.contains("45000"));
        // Saving cf1 must also write its entries into the oc4j-ra.xml and weblogic-ra.xml
        // descriptors.
        assertTrue(read("connectors/t1/META-INF/oc4j-ra.xml").contains("location=\"cf1\""));
        assertTrue(read("connectors/t1/META-INF/weblogic-ra.xml").contains("<jndi-name>cf1</jndi-name>"));
        // cf1 gets a data directory of its own inside the terminal connector.
        assertTrue(new File(srv, "connectors/t1/cf1").isDirectory());
    }

    @Test
    public void loadedRarExportsAndLoadsBack() throws Exception {
        assertTrue(out, out.contains("demo=demo,[demoCF]"));
        assertTrue(out, out.contains("exported=true"));
        assertTrue(out, out.contains("back=demoOut,demoOut,[demoCF],9100"));
        assertTrue(out, out.contains("again=demo3,demo3"));
        // The first load of demo.rar is copied into the repository under the name demo.
        assertTrue(new File(srv, "connectors/demo/META-INF/ra.xml").isFile());
    }

    @Test
    public void applicationIsGeneratedFromTerminalFactory() throws Exception {
        File ear = new File(home, "cf1App.ear");
        assertTrue(out, ear.isFile());
        ZipFile z = new ZipFile(ear);
        assertTrue(z.getEntry("META-INF/application.xml") != null);
        assertTrue(z.getEntry("cf1.rar") != null);
        z.close();
        assertTrue(out, out.contains("apps=") && out.contains("cf1App"));
    }

    @Test
    public void connectionFactoryReportIsPrinted() {
        // A length of 0 means the print produced nothing.
        assertTrue(out, out.contains("printed=") && !out.contains("printed=0\n"));
        assertTrue(out, out.endsWith("status=0"));
    }
}
