/*
 * Starts the Process Builder, or JBFramework, in this process on work directory workV3, then
 * drives its tools through their actions and prints each result as a name=value line on standard
 * output. Every Swing step runs through run or call, which use invokeAndWait to execute on the
 * event dispatch thread. waitFor polls a condition there until asynchronous loading or deployment
 * finishes. The first argument picks the path: usermanager runs the user manager framework alone,
 * versions runs the versions job, jbframework stops after the tool checks, and any other value
 * edits, saves and generates the process, adds a user and a JDBC resource, then deploys. Each path
 * ends in System.exit(0).
 */
package zenvizo.adt.assembler;

import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.ProcessBuilderFramework;
import zenvizo.adt.ServerListHome;
import zenvizo.adt.TestSupport;
import zenvizo.adt.assembler.resources.ResourcesManager;
import zenvizo.adt.assembler.users.UserManager;
import zenvizo.adt.assembler.users.UserManagerFramework;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.adt.resources.JdbcResourceModel;
import zenvizo.adt.resources.JdbcResourceUIContainer;
import zenvizo.adt.resources.ResourcesModel;
import zenvizo.adt.users.PrincipalsModel;
import zenvizo.adt.users.UserModel;
import zenvizo.adt.users.UserUIContainer;
import zenvizo.server.deploy.runtime.JdbcResource;
import zenvizo.server.deploy.runtime.User;
import zenvizo.ui.JBApplication;

/**
 * Run in a process of its own, in the working directory of ProcessFixture: starts the Process
 * Builder through its main (or through JBFramework with the first argument "jbframework"), then
 * runs the jobs on its tools as the menus do and prints what it sees, one "name=value" a line.
 * With "versions" it runs the versions job instead, on the server of order_001 and order_002.
 */
public class ProcessBuilderHarness {

    /**
     * Set in main before any job and shared with the anonymous callables and versions().
     */
    static ProcessBuilderFramework fw;
    static ADTServerModel s1;

    public static void main(String[] args) throws Exception {
        if (args[0].equals("usermanager")) {
            userManager();
            return;
        }
        if (args[0].equals("jbframework"))
            zenvizo.adt.common.JBFramework.main(new String[] {"processBuilder", "-w", "workV3"});
        else
            ProcessBuilderFramework.main(new String[] {"-w", "workV3"});
        fw = ProcessBuilderFramework.GetProcessBuilderInstance();
        // All jobs below act on the first server of the list.
        s1 = fw.getADTServerList().get(0);
        print("title", call(new Callable<Object>() {
            public Object call() {
                return fw.getJFrame().getTitle();
            }
        }));
        // Prints the row count and first cell of the server table, joined by a colon.
        JTable table = ((ServerListHome) fw.getHomeTool()).getServerListPanel().getServerTable();
        print("servers", table.getRowCount() + ":" + table.getValueAt(0, 0));
        run(new Runnable() {
            public void run() {
                // Loading continues after this returns, hence the waitFor that follows.
                fw.loadServerConfig(s1, false);
            }
        });
        waitFor(new Callable<Object>() {
            public Object call() {
                // Loading counts as done only when the server is loaded, its resource loader idle
                // and the S1L progress context gone.
                return s1.isLoaded() && !fw.getResourceLoader(s1).isLoading()
                        && fw.getProgressContextManager().getProgressContext("S1L") == null;
            }
        });
        print("loaded", s1.getLoaded());
        // For each key the server and tool are selected, then the simple class name of the current
        // tool is printed.
        for (final String key : new String[] {"processBuilder", "userManager", "resourcesManager"}) {
            print("tool." + key, call(new Callable<Object>() {
                public Object call() {
                    fw.setCurrentServer(s1);
                    fw.setCurrentToolKey(key);
                    return fw.getCurrentTool().getClass().getSimpleName();
                }
            }));
        }
        if (args[0].equals("versions"))
            versions();
        // The jbframework path ends here; the versions path never gets this far, since versions()
        // exits.
        if (args[0].equals("jbframework"))
            System.exit(0);

        // open, save and generate the process "order"
        final ProcessBuilder pb = (ProcessBuilder) fw.getTool(s1, "processBuilder");
        // Process files are read back from the application directory under the workdir system
        // property.
        final File appDir = new File(System.getProperty("workdir"), "servers/S1/repository/apps/order");
        print("generated", call(new Callable<Object>() {
            public Object call() throws Exception {
                fw.setCurrentToolKey("processBuilder");
                // openprocess opens whatever tree row 1 holds; the checks below read the order
                // directory.
                pb.getTree().setSelectionRow(1);
                pb.getAction("openprocess").actionPerformed(new java.awt.event.ActionEvent(pb, 0, "openprocess"));
                ProcessEditor editor = pb.getCurrentEditor();
                print("tab", pb.getTabbedPane().getTitleAt(0) + ":" + editor.tree.getRowCount());
                // needSaving is printed before and after the description edit, showing that the
                // edit marks the process.
                print("modifiedWhenOpened", pb.needSaving());
                editor.getDescriptionField().setText("orders of the shop");
                print("modified", pb.needSaving());
                pb.getAction("saveprocess").actionPerformed(new java.awt.event.ActionEvent(pb, 0, "saveprocess"));
                // Prints whether the flag was cleared and whether process.xml now holds the new
                // description.
                print("saved", !pb.needSaving() + ":" + new String(java.nio.file.Files.readAllBytes(
                        new File(appDir, "META-INF/process.xml").toPath())).contains("orders of the shop"));
                // Prints "none" when no archive comes back, else its name and whether it is a
                // file.
                File ear = pb.doGenerateArchive((ProcessModel) pb.getSelectedModel());
                return ear == null ? "none" : ear.getName() + ":" + ear.isFile();
            }
        }));
        print("ejb", new File(appDir, "order-ejb/META-INF/ejb-jar.xml").isFile());

        // a new user and a new JDBC resource, saved
        print("userSaved", call(new Callable<Object>() {
            public Object call() {
                fw.setCurrentToolKey("userManager");
                UserManager um = (UserManager) fw.getCurrentTool();
                // Row 0 is selected so getSelectedTopModel returns the principals model the user
                // joins.
                um.getTree().setSelectionRow(0);
                PrincipalsModel pModel = (PrincipalsModel) um.getSelectedTopModel();
                User user = new User();
                user.setName("carol");
                user.setPassword("secret");
                UserModel userModel = new UserModel(user, pModel);
                um.addNewModel(pModel, userModel, new UserUIContainer(userModel));
                um.getAction("saveall").actionPerformed(new java.awt.event.ActionEvent(um, 0, "saveall"));
                return um.needSaving();
            }
        }));
        print("jdbcSaved", call(new Callable<Object>() {
            public Object call() {
                fw.setCurrentToolKey("resourcesManager");
                ResourcesManager rm = (ResourcesManager) fw.getCurrentTool();
                rm.getTree().setSelectionRow(0);
                ResourcesModel rModel = (ResourcesModel) rm.getSelectedTopModel();
                JdbcResource jdbc = new JdbcResource();
                jdbc.setName("orderdb");
                jdbc.setDriver("org.hsqldb.jdbcDriver");
                JdbcResourceModel jModel = new JdbcResourceModel(jdbc, rModel);
                rm.addNewModel(rModel, jModel, new JdbcResourceUIContainer(jModel, 0));
                // Saved through doSaveAll directly, not through a menu action.
                rm.doSaveAll();
                return rm.needSaving();
            }
        }));

        // deploy the process to the stand-in server
        run(new Runnable() {
            public void run() {
                // Turns off the deploy confirmation, which would otherwise show a dialog inside
                // invokeAndWait.
                ProcessBuilderFramework.setMustConfirm("deployProcess", false);
                fw.setCurrentToolKey("processBuilder");
                pb.getAction("deployprocess").actionPerformed(new java.awt.event.ActionEvent(pb, 0, "deployprocess"));
            }
        });
        // Gives deployment time to register DEPLOYMENT:S1; polling at once could see no context
        // and return before deployment starts.
        Thread.sleep(500);
        waitFor(new Callable<Object>() {
            public Object call() {
                return fw.getProgressContextManager().getProgressContext("DEPLOYMENT:S1") == null;
            }
        });
        print("deployed", "done");
        System.exit(0);
    }

    /**
     * On the server holding order_001 and order_002: the versions listed, a new version of order,
     * a new process refused an empty then a used name and named billing, then the server reloaded.
     */
    static void versions() throws Exception {
        final ProcessBuilder pb = (ProcessBuilder) fw.getTool(s1, "processBuilder");
        print("tree", call(() -> rows(pb.getTree())));
        print("newversion", call(() -> {
            fw.setCurrentToolKey("processBuilder");
            pb.getTree().setSelectionRow(0);
            pb.getAction("newversion").actionPerformed(new java.awt.event.ActionEvent(pb, 0, "newversion"));
            return rows(pb.getTree()) + ":" + pb.getTabbedPane().getTitleAt(0);
        }));
        // Answers in order for newprocess: an empty name, then order, then billing.
        TestSupport.answer("", null, null, "OK", "order", null, null, "OK", "billing", null);
        // Fired without waiting, so this thread can watch for the refusal dialogs.
        TestSupport.later(pb, "newprocess");
        String refused = "";
        for (int i = 0; i < 2; i++) {
            JOptionPane op = null;
            // Polls up to 300 times 20 ms apart for a modal dialog with OK that holds a
            // JOptionPane.
            for (int j = 0; j < 300 && op == null; j++) {
                Thread.sleep(20);
                JDialog d = TestSupport.modalDialog("OK");
                op = d == null ? null : (JOptionPane) TestSupport.find(d, JOptionPane.class);
            }
            if (op == null)
                break;
            // The message is an array whose second element is the refusal text; refusals are
            // joined with "|".
            refused += (i > 0 ? "|" : "") + ((Object[]) op.getMessage())[1];
            // Waits for the dialog to close so the next round does not find it again.
            for (int j = 0; j < 300 && op.isShowing(); j++)
                Thread.sleep(20);
        }
        print("refused", refused);
        // A second tab appears once the new process opens.
        waitFor(() -> pb.getTabbedPane().getTabCount() == 2);
        print("newprocess", call(() -> pb.getTabbedPane().getTitleAt(1) + ":" + pb.needSaving()
                + ":" + s1.getLinkedServerModel().isModified()));
        run(() -> {
            // Unloads and reloads the same server so the final tree shows what survived the
            // reload.
            fw.unloadServer(s1, false);
            fw.loadServerConfig(s1, false);
        });
        waitFor(() -> s1.isLoaded() && fw.getProgressContextManager().getProgressContext("S1L") == null);
        print("reloaded", call(() -> rows(((ProcessBuilder) fw.getTool(s1, "processBuilder")).getTree())));
        System.exit(0);
    }

    /** The rows of the tree, a version as process/version. */
    static String rows(JTree tree) {
        // Skips each path's root; names within a row join with "/", rows with ",", so rows root,P
        // and root,P,V give "P,P/V".
        String s = "";
        for (int i = 0; i < tree.getRowCount(); i++) {
            Object[] path = tree.getPathForRow(i).getPath();
            for (int j = 1; j < path.length; j++)
                s += (j > 1 ? "/" : i > 0 ? "," : "") + ((ObjectModel) ((DefaultMutableTreeNode) path[j]).getUserObject()).getAdtName();
        }
        return s;
    }

    /** JBFramework userManager: the user manager framework with its one tool. */
    static void userManager() throws Exception {
        zenvizo.adt.common.JBFramework.main(new String[] {"userManager", "-w", "workV3"});
        // A one-element array lets the Runnable hand the framework back to this thread.
        final UserManagerFramework[] umf = new UserManagerFramework[1];
        run(new Runnable() {
            public void run() {
                java.awt.Frame[] frames = java.awt.Frame.getFrames();
                // Every visible frame is searched and its title printed; the last one found wins.
                for (int i = 0; i < frames.length; i++)
                    if (frames[i] instanceof javax.swing.JFrame && frames[i].isVisible()) {
                        print("title", frames[i].getTitle());
                        umf[0] = find(((javax.swing.JFrame) frames[i]).getContentPane());
                    }
                print("tools", umf[0].getToolKeysList());
            }
        });
        final ADTServerModel asModel = umf[0].getADTServerList().get(0);
        run(new Runnable() {
            public void run() {
                umf[0].loadServerConfig(asModel, false);
            }
        });
        waitFor(new Callable<Object>() {
            public Object call() {
                return asModel.isLoaded() && umf[0].getProgressContextManager().getProgressContext("S1L") == null;
            }
        });
        print("tool.userManager", call(new Callable<Object>() {
            public Object call() {
                umf[0].setCurrentServer(asModel);
                umf[0].setCurrentToolKey("userManager");
                UserManager um = (UserManager) umf[0].getCurrentTool();
                return um.getClass().getSimpleName() + ":" + um.getTree().getRowCount();
            }
        }));
        System.exit(0);
    }

    /**
     * Depth-first: the container itself first, then each child in order; returns null if none
     * matches.
     */
    static UserManagerFramework find(java.awt.Container c) {
        if (c instanceof UserManagerFramework)
            return (UserManagerFramework) c;
        for (int i = 0; i < c.getComponentCount(); i++)
            if (c.getComponent(i) instanceof java.awt.Container && find((java.awt.Container) c.getComponent(i)) != null)
                return find((java.awt.Container) c.getComponent(i));
        return null;
    }

    static void print(String name, Object value) {
        System.out.println(name + "=" + value);
        // Flushed so the reading process gets each line at once.
        System.out.flush();
    }

    static void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * An exception from the callable is printed and returned as the value, so it shows in the
     * output rather than stopping the run.
     */
    static Object call(final Callable<Object> c) throws Exception {
        final Object[] res = new Object[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    res[0] = c.call();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    res[0] = ex;
                }
            }
        });
        return res[0];
    }

    static void waitFor(Callable<Object> c) throws Exception {
        // Up to 300 tries 100 ms apart, about 30 seconds; on timeout it returns quietly and later
        // output shows the state.
        for (int i = 0; i < 300 && !Boolean.TRUE.equals(call(c)); i++)
            Thread.sleep(100);
    }
}
