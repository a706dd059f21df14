package zenvizo.adt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.server.deploy.runtime.ZenvizoServer;
import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.tools.DataEngineAdmin;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBPrefs;
import zenvizo.util.FileUtility;

/** What the tests share: a program run in a process of its own, a working directory, the event thread, windows and components. */
public class TestSupport {

    /**
     * Runs main with args in a process of its own, in dir, for that many seconds at most; the options
     * (-D...) go before the class path. Returns its output, kept in dir/log, followed by its exit status.
     */
    public static String run(File dir, String log, int seconds, String[] options, Class main, String... args) throws Exception {
        ArrayList cmd = new ArrayList();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        for (int i = 0; i < options.length; i++)
            cmd.add(options[i]);
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(main.getName());
        for (int i = 0; i < args.length; i++)
            cmd.add(args[i]);
        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.directory(dir);
        File out = new File(dir, log);
        pb.redirectErrorStream(true);
        pb.redirectOutput(out);
        Process p = pb.start();
        if (!p.waitFor(seconds, TimeUnit.SECONDS))
            p.destroyForcibly().waitFor();
        return read(out) + "status=" + p.exitValue();
    }

    /** The options of a Builder in home: its stand-in servers under home/standin, the servers named loaded at start. */
    public static String[] builder(File home, String autoload) {
        return new String[] { "-Dzenvizo.home=" + home, "-Dzenvizo.standin.dir=" + home + "/standin", "-Dbuilder.autoload=" + autoload };
    }

    /** Each of these system properties that is not set yet names a new temporary folder. */
    public static void tempDirs(String... props) throws IOException {
        for (int i = 0; i < props.length; i++)
            if (System.getProperty(props[i]) == null)
                System.setProperty(props[i], Files.createTempDirectory("z" + props[i].replace("zenvizo.", "")).toFile().getAbsolutePath());
    }

    public static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /**
     * A working directory with the servers named, each on 127.0.0.1:1099, and in their repository
     * the server "zenvizo", no modules and these resources.
     */
    public static void writeWork(File work, Resources res, String... names) throws Exception {
        ADTServer[] srv = new ADTServer[names.length];
        for (int i = 0; i < names.length; i++) {
            srv[i] = new ADTServer(names[i]);
            srv[i].setAddress("127.0.0.1");
            srv[i].setPort(1099);
            File conf = new File(work, "servers/" + names[i] + "/repository/conf");
            conf.mkdirs();
            ZenvizoServer zs = new ZenvizoServer();
            zs.setName("zenvizo");
            FileUtility.WriteToXml(new File(conf, "server.xml"), zs, true);
            FileUtility.WriteToXml(new File(conf, "modules.xml"), new DeployedModules(), true);
            FileUtility.WriteToXml(new File(conf, "resources.xml"), res, true);
        }
        ADTContext ctx = new ADTContext();
        ctx.setADTServers(srv);
        FileUtility.WriteToXml(new File(work, "servers/adt-servers.xml"), ctx, true);
    }

    /** The data engine of the server on 127.0.0.1:port, kept by its stand-in. */
    public static DomDataEngineManager engine(int port) throws Exception {
        DataEngineAdmin adm = new DataEngineAdmin();
        adm.setUrl("rmi://127.0.0.1:" + port);
        return adm.create();
    }

    public static boolean loaded(ADT adt, String name) {
        ArrayList list = adt.getADTServerList();
        for (int i = 0; i < list.size(); i++)
            if (((ADTServerModel) list.get(i)).getAdtName().equals(name) && ((ADTServerModel) list.get(i)).isLoaded())
                return true;
        return false;
    }

    public static void select(final ADT adt, final ADTTreeNode node) throws Exception {
        onEdt(new Callable() {
            public Object call() {
                adt.getAdtTree().setSelectionPath(ADTTools.getTreePath(node));
                return null;
            }
        });
    }

    /** The tool of that class in a frame of its own, once it shows. */
    public static JBApplication waitTool(Class cl) throws Exception {
        for (int i = 0; i < 200; i++) {
            Frame[] f = Frame.getFrames();
            for (int j = 0; j < f.length; j++)
                if (f[j].isShowing() && f[j] instanceof JFrame && cl.isInstance(((JFrame) f[j]).getContentPane()))
                    return (JBApplication) ((JFrame) f[j]).getContentPane();
            Thread.sleep(50);
        }
        throw new IllegalStateException("no " + cl.getName());
    }

    /** One line per row: "<what>=<indent><text>". */
    public static void print(final String what, final JTree tree) throws Exception {
        onEdt(new Callable() {
            public Object call() {
                for (int i = 0; i < tree.getRowCount(); i++) {
                    DefaultMutableTreeNode nd = (DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent();
                    Object[] r = RendererHelper.getRenderingObject(nd.getUserObject(), false);
                    System.out.println(what + "=" + (nd.getLevel() > 1 ? "  " : "") + ((String) r[0]).trim());
                }
                return null;
            }
        });
    }

    public static Object onEdt(final Callable c) throws Exception {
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

    /** Runs the action and waits for it. */
    public static void action(final JBApplication app, final String name) throws Exception {
        onEdt(new Callable() {
            public Object call() {
                app.getAction(name).actionPerformed(new ActionEvent(app, ActionEvent.ACTION_PERFORMED, name));
                return null;
            }
        });
    }

    /** Runs the action later, for one that opens a modal dialog. */
    public static void later(final JBApplication app, final String name) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                app.getAction(name).actionPerformed(new ActionEvent(app, ActionEvent.ACTION_PERFORMED, name));
            }
        });
    }

    /**
     * Answers the next modal dialogs in turn: for each pair, the text goes in the first text field
     * (when not null), then the button of that label is pressed (the OK button of a JBPrefs when null).
     */
    public static void answer(final String... steps) {
        Thread t = new Thread() {
            public void run() {
                try {
                    for (int s = 0; s < steps.length; s += 2) {
                        final String text = steps[s];
                        final String button = steps[s + 1];
                        JDialog dlg = null;
                        for (int i = 0; i < 200 && dlg == null; i++) {
                            Thread.sleep(25);
                            dlg = modalDialog(button);
                        }
                        // a JOptionPane resets its value once shown, so the click waits for that
                        Thread.sleep(200);
                        final JDialog d = dlg;
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                if (text != null)
                                    all(d, JTextComponent.class).get(0).setText(text);
                                if (button == null)
                                    ((JBPrefs) d).getButton(JBPrefs.OK).doClick();
                                else
                                    button(d, button).doClick();
                            }
                        });
                        for (int i = 0; i < 100 && d.isShowing(); i++)
                            Thread.sleep(50);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    /** The showing modal dialog, one with a button of that label when not null. */
    public static JDialog modalDialog(String button) {
        Window[] w = Window.getWindows();
        for (int i = 0; i < w.length; i++)
            if (w[i] instanceof JDialog && w[i].isShowing() && ((JDialog) w[i]).isModal() && (button == null || button(w[i], button) != null))
                return (JDialog) w[i];
        return null;
    }

    /** The showing window of that class, or the showing dialog holding a component of that class. */
    public static Window waitDialog(Class cl) throws Exception {
        for (int i = 0; i < 200; i++) {
            Window[] w = Window.getWindows();
            for (int j = 0; j < w.length; j++)
                if (w[j].isShowing() && (cl.isInstance(w[j]) || w[j] instanceof JDialog && find(w[j], cl) != null))
                    return w[j];
            Thread.sleep(50);
        }
        throw new IllegalStateException("no " + cl.getName());
    }

    public static void waitGone(Window w) throws Exception {
        for (int i = 0; i < 200 && w.isShowing(); i++)
            Thread.sleep(50);
        Thread.sleep(300);
    }

    public static void press(final JBPrefs d, final int which) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                d.getButton(which).doClick();
            }
        });
    }

    public static void fill(final Container c, final int n, final String text) throws Exception {
        onEdt(new Callable() {
            public Object call() {
                ((JTextField) find(c, JTextField.class, n)).setText(text);
                return null;
            }
        });
    }

    public static Callable click(final Component b) {
        return new Callable() {
            public Object call() {
                ((AbstractButton) b).doClick();
                return null;
            }
        };
    }

    /** The button of that text under the container. */
    public static AbstractButton button(Container c, String text) {
        ArrayList found = new ArrayList();
        collect(c, AbstractButton.class, found);
        for (int i = 0; i < found.size(); i++)
            if (text.equals(((AbstractButton) found.get(i)).getText()))
                return (AbstractButton) found.get(i);
        return null;
    }

    /** The component and those under it of that class, depth first. */
    public static <T> List<T> all(Component c, Class<T> cls) {
        List<T> lst = new ArrayList<T>();
        if (cls.isInstance(c))
            lst.add(cls.cast(c));
        if (c instanceof Container)
            for (Component comp : ((Container) c).getComponents())
                lst.addAll(all(comp, cls));
        return lst;
    }

    public static Component find(Container c, Class cl) {
        return find(c, cl, 0);
    }

    /** The n-th component of that class, depth first. */
    public static Component find(Container c, Class cl, int n) {
        ArrayList found = new ArrayList();
        collect(c, cl, found);
        return found.size() > n ? (Component) found.get(n) : null;
    }

    public static void collect(Container c, Class cl, ArrayList found) {
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (cl.isInstance(comps[i]))
                found.add(comps[i]);
            if (comps[i] instanceof Container)
                collect((Container) comps[i], cl, found);
        }
    }
}
