package zenvizo.adt.assembler;

import java.awt.GridBagConstraints;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;

import zenvizo.adt.AboutBuilderPanel;
import zenvizo.adt.ProcessBuilderFramework;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

public class AboutProcessBuilderPanel extends AboutBuilderPanel {

    public AboutProcessBuilderPanel(JFrame owner) {
        super(owner);
    }

    /**
     * As the Builder's, but the working directory is the one given to the Process Builder.
     */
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
