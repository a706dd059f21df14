/*
 * Supplies the about dialog's title and its logo and images for the process builder. Each image is
 * loaded by name through ProcessBuilderFramework.
 */
package zenvizo.adt.assembler;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import zenvizo.adt.AboutBuilderPanel;
import zenvizo.adt.ProcessBuilderFramework;

public class AboutProcessBuilderPanel extends AboutBuilderPanel {

    /**
     * The owner frame goes unchanged to AboutBuilderPanel.
     */
    public AboutProcessBuilderPanel(JFrame owner) {
        super(owner);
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
