package zenvizo.adt.assembler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import zenvizo.adt.ProcessBuilderFramework;
import zenvizo.ui.AbstractAboutPanel;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class AboutProcessBuilderPanel extends AbstractAboutPanel {

    JFrame owner;

    public AboutProcessBuilderPanel(JFrame owner) {
        this.owner = owner;
    }

    @Override
    public JComponent createInfoPanel() {

        JBGridLayoutPanel panel = new JBGridLayoutPanel();
        panel.setOpaque(false);
        panel.setBorder(UIConstant.emptyBorder5);
        panel.setFill(GridBagConstraints.NONE);
        panel.setAnchor(GridBagConstraints.NORTHWEST);

        JTextField fld = UIFactory.CreateTextZone(" " + System.getProperty("zenvizo.home"));
        fld.setOpaque(false);
        UIFactory.addLine(panel, "Zenvizo home : ", true, fld);

        fld = UIFactory.CreateTextZone(" " + System.getProperty("workdir"));
        fld.setOpaque(false);
        UIFactory.addLine(panel, "Working directory : ", true, fld);

        fld = UIFactory.CreateTextZone(" " + System.getProperty("java.home"));
        fld.setOpaque(false);
        UIFactory.addLine(panel, "Java home : ", true, fld);

        fld = UIFactory.CreateTextZone(" " + System.getProperty("java.version"));
        fld.setOpaque(false);
        UIFactory.addLine(panel, "Java version : ", true, fld);

        panel.addVerticalStrut();
        panel.changeLine();

        panel.terminate();

        return panel;
    }

    @Override
    public Window createFrame() {
        JDialog frame = new JDialog(owner, true);
        frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        frame.setTitle(getTitle());
        frame.setResizable(false);
        try {
            frame.setIconImage(getFrameLogo().getImage());
        } catch (Exception exc) {
        }
        return frame;
    }

    @Override
    public Dimension getFrameSize() {
        return null;
    }

    @Override
    public ImageIcon getLeftImage() {
        return null;
    }

    @Override
    public ImageIcon getRightImage() {
        return ProcessBuilderFramework.getImageIcon("about-processbuilder-right");
    }

    @Override
    public ImageIcon getFrameLogo() {
        return ProcessBuilderFramework.getImageIcon("processBuilderIcon");
    }

    @Override
    public String getTitle() {
        return "Zenvizo Process Builder";
    }

    @Override
    public ImageIcon getTopImage() {
        return ProcessBuilderFramework.getImageIcon("about-processbuilder-top");
    }
}
