/*
 * One test runs three child processes in turn on the same temporary home, each started through run
 * with -Dzenvizo.home and -w workV3. main starts MailServerConfig or the Builder, runs the chosen
 * job on its own thread while sending UI steps to the event thread, prints key=value lines, then
 * triggers the exit action. The order matters: "add" creates S1 in adt-servers.xml, the test then
 * writes S1's conf with ServerFixture and turns on autoload, "edit" changes, saves and unloads S1,
 * and "mail" edits the same files again. waitFor is the polling loop behind every step that waits
 * on the UI.
 */
package zenvizo.adt.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zenvizo.adt.TestSupport.button;
import static zenvizo.adt.TestSupport.all;
import static zenvizo.adt.TestSupport.read;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ADTTools;
import zenvizo.adt.ADTTreeNode;
import zenvizo.adt.MailServerConfig;
import zenvizo.adt.TestSupport;
import zenvizo.adt.wizard.ADTServerWizardDialog;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.DeployedObject;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.UIContainer;
import zenvizo.ui.util.UIConstant;
import zenvizo.util.Cipher;
import zenvizo.util.FileUtility;

/**
 * The server jobs run in the Builder (and in MailServerConfig), each start in a process of its own:
 * add a server; load it at start, edit, save and unload it; edit its mail server.
 */
public class ServerJobsTest {

    /**
     * Set in main once the program has started; every helper reads it.
     */
    static ADT adt;

    /** Run in the child process: args[0] is the job, the rest goes to the program's main. */
    public static void main(String[] args) throws Exception {
        // Drops the job name; what remains, "-w workV3", is passed to the program's main.
        String[] rest = new String[args.length - 1];
        System.arraycopy(args, 1, rest, 0, rest.length);
        if (args[0].equals("mail"))
            MailServerConfig.main(rest);
        else
            ADT.main(rest);
        adt = ADT.GetInstance();
        // Any job other than "add" or "edit" runs editMailServer, which is how "mail" is handled.
        if (args[0].equals("add"))
            addServer();
        else if (args[0].equals("edit"))
            editServer();
        else
            editMailServer();
        System.out.flush();
        // The exit action is posted to the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                action("exit");
            }
        });
        // If exit has not ended the process within a minute, it stops with status 3; the test
        // expects "status=0".
        Thread.sleep(60000);
        System.exit(3);
    }

    static void addServer() throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Posted without waiting, so this thread can go on to find and drive the dialog
                // that the action opens.
                action("addserver");
            }
        });
        final ADTServerWizardDialog dlog = (ADTServerWizardDialog) waitFor(new Callable<Object>() {
            public Object call() {
                for (Window w : Window.getWindows())
                    if (w instanceof ADTServerWizardDialog && w.isVisible())
                        return w;
                return null;
            }
        });
        // The Finish label is read from the UI resources, so the button is found whatever text
        // they give it.
        final String finish = UIConstant.UIResLoader.getResourceString("UIFactory.labelFinish");
        click(dlog, finish);
        // After Finish with every field empty, the wizard must still be visible and unvalidated.
        System.out.println("emptyRefused=" + (dlog.isVisible() && !dlog.isValidated()));
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Container p = dlog.getADTServerUIContainer().getADTServerPanel();
                // Field 0 is the server name and field 7 the password, as the saved
                // adt-servers.xml shows.
                text(p, 0, "S1");
                text(p, 3, "127.0.0.1");
                text(p, 6, "admin");
                text(p, 7, "secret");
            }
        });
        click(dlog, finish);
        // Waits until the wizard has closed and the server list is no longer empty.
        waitFor(new Callable<Object>() {
            public Object call() {
                return dlog.isVisible() || adt.getADTServerList().isEmpty() ? null : dlog;
            }
        });
        System.out.println("servers=" + adt.getADTServerList());
    }

    static void editServer() throws Exception {
        final ADTServerModel asModel = (ADTServerModel) adt.getADTServerList().get(0);
        // Returns once autoload has finished loading S1 from its local files.
        final ADTTreeNode node = loaded(asModel);
        System.out.println("tree=" + dump(node));

        final ServerModel sModel = asModel.getLinkedServerModel();
        JComponent general = select(sModel, 0);
        // Field 1 of the general detail is the description; server.xml later holds "edited".
        text(general, 1, "edited");
        // Both values must be true after a single edit.
        System.out.println("modified=" + sModel.isModified() + " save=" + adt.getAction("save").isEnabled());
        onEdt("save");
        System.out.println("saved=" + !sModel.isModified());

        JComponent jeefs = select(sModel.getJeefsModel(), 0);
        // Field 4 of the JeeFS detail is the principals file; jeefs.xml is later checked for
        // users.xml.
        text(jeefs, 4, "users.xml");
        onEdt("save");

        // An edit left unsaved, so unloading asks whether to save.
        text(general, 1, "not saved");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                action("unloadserver");
            }
        });
        // Clicks No in the first visible window other than the main frame that has a No button, so
        // "not saved" never reaches server.xml, which keeps "edited".
        click((Container) waitFor(new Callable<Object>() {
            public Object call() {
                for (Window w : Window.getWindows())
                    if (w.isVisible() && w != adt.getJFrame() && button(w, "No") != null)
                        return w;
                return null;
            }
        }), "No");
        // Waits until the model is no longer loaded; the child count printed next is expected to
        // be 0.
        waitFor(new Callable<Object>() {
            public Object call() {
                return asModel.isLoaded() ? null : asModel;
            }
        });
        System.out.println("unloaded=" + node.getChildCount());
    }

    static void editMailServer() throws Exception {
        ADTServerModel asModel = (ADTServerModel) adt.getADTServerList().get(0);
        loaded(asModel);
        final ServerModel sModel = asModel.getLinkedServerModel();
        final JTable table = (JTable) all(select(sModel, 0), JTable.class).get(0);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Row 0, column 2 of the first table in the first detail is set to 2525, which the
                // test later finds in server.xml as a config property value.
                table.getModel().setValueAt("2525", 0, 2);
            }
        });
        System.out.println("modified=" + sModel.isModified());
        onEdt("save");
    }

    /** Waits for the server to be loaded at start (builder.autoload); returns its node. */
    static ADTTreeNode loaded(final ADTServerModel asModel) throws Exception {
        // A server counts as loaded only when it is LOCAL_LOADED and its node already has
        // children.
        return (ADTTreeNode) waitFor(new Callable<Object>() {
            public Object call() {
                ADTTreeNode node = ADTTools.getNode(ADT.GetADTTools().getRootNode(), asModel, false);
                return asModel.getLoaded() == ADTServerModel.LOCAL_LOADED && node.getChildCount() > 0 ? node : null;
            }
        });
    }

    /** Selects the model's node and returns the component of its index-th detail. */
    static JComponent select(final zenvizo.adt.ObjectModel model, int index) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Selecting the node makes the Builder show the UI container that is read below.
                ADTTreeNode node = ADTTools.getNode(ADT.GetADTTools().getRootNode(), model, true);
                adt.getAdtTree().setSelectionPath(ADTTools.getTreePath(node));
            }
        });
        UIContainer c = adt.getUIContainer(model);
        // index counts in the order of getNamedComponentsList.
        return ((NamedComponent) c.getNamedComponentsList().get(index)).getComponent();
    }

    /**
     * Writes the node's name, then its children in parentheses separated by spaces, recursively,
     * e.g. "S1(S1 JeeFS ...)".
     */
    static String dump(ADTTreeNode node) {
        StringBuffer b = new StringBuffer(node.toString());
        if (node.getChildCount() > 0) {
            b.append("(");
            for (int i = 0; i < node.getChildCount(); i++)
                b.append(i > 0 ? " " : "").append(dump((ADTTreeNode) node.getChildAt(i)));
            b.append(")");
        }
        return b.toString();
    }

    static void action(String key) {
        // Calls the action directly with an event whose command is the key; it runs on the calling
        // thread, so callers hand it to the event thread.
        adt.getAction(key).actionPerformed(new ActionEvent(adt, ActionEvent.ACTION_PERFORMED, key));
    }

    static void onEdt(final String key) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                action(key);
            }
        });
    }

    /**
     * Runs directly when already on the event thread, as inside addServer's invokeAndWait block,
     * because invokeAndWait throws an Error when called from that thread.
     */
    static void text(final Container c, final int index, final String s) {
        try {
            Runnable r = new Runnable() {
                public void run() {
                    ((JTextField) all(c, JTextField.class).get(index)).setText(s);
                }
            };
            if (SwingUtilities.isEventDispatchThread())
                r.run();
            else
                SwingUtilities.invokeAndWait(r);
        } catch (Exception ex) {
            // Checked exceptions from invokeAndWait are rethrown unchecked, so callers need no
            // throws clause.
            throw new RuntimeException(ex);
        }
    }

    static void click(final Container c, final String label) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                button(c, label).doClick();
            }
        });
    }

    static Object waitFor(Callable<Object> c) throws Exception {
        // Up to 200 tries, 100 ms apart (about 20 seconds); a timeout throws
        // IllegalStateException, which ends the job's code with an exception.
        for (int i = 0; i < 200; i++) {
            Object o = c.call();
            if (o != null)
                return o;
            Thread.sleep(100);
        }
        throw new IllegalStateException("timed out");
    }

    @Test
    public void addLoadEditSaveUnloadAndMailServer() throws Exception {
        File home = Files.createTempDirectory("zhome").toFile();
        // File > Add server; an empty name is refused
        String out = run(home, "add");
        assertTrue(out, out.endsWith("status=0"));
        assertTrue(out, out.contains("emptyRefused=true"));
        assertTrue(out, out.contains("servers=[S1]"));
        // The new server's entry is written with its password encrypted; decrypting with "ADT"
        // must give back the typed password.
        String xml = read(new File(home, "workV3/servers/adt-servers.xml"));
        assertTrue(xml, xml.contains("<name>S1</name>"));
        Matcher m = Pattern.compile("<enc-password>(.*)</enc-password>").matcher(xml);
        assertTrue(xml, m.find());
        assertEquals("secret", Cipher.decrypt("ADT", m.group(1)));

        // the server ticked for autoload is loaded from its local files at start
        File conf = new File(home, "workV3/servers/S1/repository/conf");
        ServerFixture.write(conf);
        // Opened in append mode, so the autoload line is added without losing the existing
        // properties.
        FileWriter w = new FileWriter(new File(home, ".zenvizo/builder.properties"), true);
        w.write("\nbuilder.autoload=S1\n");
        w.close();
        out = run(home, "edit");
        assertTrue(out, out.endsWith("status=0"));
        assertTrue(out, out.contains("tree=S1(S1 JeeFS Applications Connectors Resources("));
        // (?s) lets .* span line breaks, so the pattern checks the order of the resources and
        // principals nodes across the whole output.
        assertTrue(out, out.matches("(?s).*hsqldb.*queues.*Principals\\(principals\\(staff alice bob\\)\\)\\).*"));
        // edits mark the model modified, enable Save, and are written back
        assertTrue(out, out.contains("modified=true save=true"));
        assertTrue(out, out.contains("saved=true"));
        assertTrue(read(new File(conf, "jeefs.xml")).contains("<principals-file>users.xml</principals-file>"));
        // unload asks to save (answered No) and empties the node
        assertTrue(out, out.contains("unloaded=0"));
        String server = read(new File(conf, "server.xml"));
        assertTrue(server, server.contains("<description>edited</description>"));

        // MailServerConfig edits the mail server of the same server; the modules it does not load are kept
        DeployedObject app = new DeployedObject();
        app.setPath("file:apps/shop");
        // The first supported type of deployed object, for a module the mail run is expected to
        // leave in modules.xml.
        app.setType(DeployedObject.supportedTypes[0]);
        DeployedModules modules = new DeployedModules();
        modules.setDeployedObject(new DeployedObject[] { app });
        FileUtility.WriteToXml(new File(conf, "modules.xml"), modules, true);
        out = run(home, "mail");
        assertTrue(out, out.endsWith("status=0"));
        assertTrue(out, out.contains("modified=true"));
        server = read(new File(conf, "server.xml"));
        assertTrue(server, server.contains("<implementation>zenvizo.tools.mailserver.MailServer</implementation>"));
        assertTrue(server, server.contains("<config-property-value>2525</config-property-value>"));
        assertTrue(read(new File(conf, "modules.xml")).contains("<path>file:apps/shop</path>"));
        // No builder.lck file may remain once the last process has exited.
        assertFalse(new File(home, ".zenvizo/builder.lck").exists());
    }

    static String run(File home, String job) throws Exception {
        // Each job writes its output to "<job>.txt" under home; the job name is followed by the
        // program arguments "-w workV3".
        return TestSupport.run(home, job + ".txt", 120, new String[] { "-Dzenvizo.home=" + home }, ServerJobsTest.class, job, "-w", "workV3");
    }
}
