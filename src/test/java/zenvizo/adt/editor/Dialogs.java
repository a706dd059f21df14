package zenvizo.adt.editor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import zenvizo.ui.JBPrefs;

/** Answers the modal dialogs the program opens, as a user would. */
class Dialogs {

    /** Sets up a working directory of its own, once, before the program resolves it. */
    static void initWorkdir() throws Exception {
        if (System.getProperty("workdir") == null)
            System.setProperty("workdir", Files.createTempDirectory("zwork").toFile().getAbsolutePath());
    }

    /**
     * Answers the next modal dialogs in turn: for each pair, the text goes in the first text field
     * (when not null), then the button of that label is pressed (the OK button of a JBPrefs when null).
     */
    static void answer(final String... steps) {
        Thread t = new Thread() {
            public void run() {
                try {
                    for (int s = 0; s < steps.length; s += 2) {
                        final String text = steps[s];
                        final String button = steps[s + 1];
                        JDialog dlg = null;
                        for (int i = 0; i < 100 && dlg == null; i++) {
                            Thread.sleep(50);
                            dlg = openDialog();
                        }
                        final JDialog d = dlg;
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                if (text != null)
                                    ((JTextComponent) find(d, JTextComponent.class, null).get(0)).setText(text);
                                if (button == null)
                                    ((JBPrefs) d).getButton(JBPrefs.OK).doClick();
                                else
                                    ((AbstractButton) find(d, AbstractButton.class, button).get(0)).doClick();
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

    static JDialog openDialog() {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal())
                return (JDialog) w;
        return null;
    }

    /** The components of the given class under the container, those with the given text when not null. */
    static List<Component> find(Container c, Class<?> cls, String text) {
        List<Component> lst = new ArrayList<Component>();
        for (Component comp : c.getComponents()) {
            if (cls.isInstance(comp) && (text == null || text.equals(((AbstractButton) comp).getText())))
                lst.add(comp);
            if (comp instanceof Container)
                lst.addAll(find((Container) comp, cls, text));
        }
        return lst;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }
}
