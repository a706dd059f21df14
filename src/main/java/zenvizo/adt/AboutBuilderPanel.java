/*
 * Supplies the content for the builder's About box, filling in the hooks of `AbstractAboutPanel`.
 * The info panel lists four system properties, the window is a modal non-resizable dialog, and the
 * images come from `ProcessBuilderFramework` by key. `main` is a standalone launcher: it opens a
 * frame whose button calls `display()`.
 */
package zenvizo.adt;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zenvizo.ui.AbstractAboutPanel;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class AboutBuilderPanel extends AbstractAboutPanel {

    /**
     * The owner given to the modal dialog built in `createFrame`.
     */
    Frame owner;

    public AboutBuilderPanel(Frame owner) {
        this.owner = owner;
    }

    @Override
    public JComponent createInfoPanel() {

        JBGridLayoutPanel panel = new JBGridLayoutPanel();
        panel.setOpaque(false);
        panel.setBorder(UIConstant.emptyBorder5);
        panel.setFill(GridBagConstraints.NONE);
        panel.setAnchor(GridBagConstraints.NORTHWEST);

        // A leading space pads each value. An unset property is concatenated as the text " null"
        // rather than failing.
        JTextField fld = UIFactory.CreateTextZone(" " + System.getProperty("zenvizo.home"));
        fld.setOpaque(false);
        UIFactory.addLine(panel, "Zenvizo home : ", true, fld);

        fld = UIFactory.CreateTextZone(" " + System.getProperty("zenvizo.workingdir"));
        fld.setOpaque(false);
        UIFactory.addLine(panel, "Working directory : ", true, fld);

        fld = UIFactory.CreateTextZone(" " + System.getProperty("java.home"));
        fld.setOpaque(false);
        UIFactory.addLine(panel, "Java home : ", true, fld);

        fld = UIFactory.CreateTextZone(" " + System.getProperty("java.version"));
        fld.setOpaque(false);
        UIFactory.addLine(panel, "Java version : ", true, fld);

        // The strut and line break come before `terminate()`, which is called once after the last
        // row.
        panel.addVerticalStrut();
        panel.changeLine();

        panel.terminate();

        return panel;
    }

    @Override
    public Window createFrame() {
        // Modal to the owner. Closing only hides the dialog rather than disposing it.
        JDialog frame = new JDialog(owner, true);

        frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

        String title = getTitle();
        if (title == null) {
            title = "";
        }
        frame.setTitle(title);

        frame.setResizable(false);
        // Any failure setting the icon, such as a null logo, is swallowed, and the dialog keeps
        // its default icon.
        try {
            frame.setIconImage(getFrameLogo().getImage());
        } catch (Exception exc) {
        }

        return frame;
    }

    @Override
    public Dimension getFrameSize() {
        // No explicit frame size is supplied here.
        return null;
    }

    @Override
    public ImageIcon getLeftImage() {
        // No left image is shown, only the top and right images.
        return null;
    }

    @Override
    public ImageIcon getRightImage() {
        return ProcessBuilderFramework.getImageIcon("about-builder-right");
    }

    @Override
    public ImageIcon getFrameLogo() {
        return ProcessBuilderFramework.getImageIcon("builderIcon");
    }

    @Override
    public String getTitle() {
        return "Zenvizo Builder";
    }

    @Override
    public ImageIcon getTopImage() {
        return ProcessBuilderFramework.getImageIcon("about-builder-top");
    }

    public static void main(String[] arg) {
        // Sets the "tiny" look and feel before any component is created, so the demo frame and
        // dialog both use it.
        UIFactory.SetLookAndFeel("tiny", null, true);

        JFrame frame = new JFrame();
        final AboutBuilderPanel panel = new AboutBuilderPanel(frame);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JPanel pane = new JPanel(new FlowLayout());
        JButton btn = new JButton("About...");
        btn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                panel.display();
            }
        });
        pane.add(btn);

        frame.setContentPane(pane);
        frame.pack();
        frame.setSize(500, 330);
        UIFactory.CenterDialog(null, frame);
        frame.setVisible(true);
    }

}
