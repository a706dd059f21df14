/*
 * Supplies the button delegate that JBLookAndFeel registers. createUI hands every button the same
 * single instance. A pressed button gets a filled oval in the select color. Text is drawn in small
 * Helvetica, after an image that is loaded once when the class initializes.
 */
package zenvizo.ui.plaf;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

import zenvizo.ui.util.UIConstant;

public class JBButtonUI extends MetalButtonUI {

    /**
     * button ui
     */
    private final static JBButtonUI jbButtonUI = new JBButtonUI(); 

    /**
     * small font
     */
    private final static Font smallHelvetica = new Font("Helvetica",Font.PLAIN,11);
    private final static Font smallSansSerif = new Font("SansSerif",Font.PLAIN,10);

    private static final Image img = UIConstant.UIResLoader.getImageIcon("toto").getImage();

    public static ComponentUI createUI(JComponent c) {
        return jbButtonUI;
    }
         
    protected void paintButtonPressed(Graphics g, AbstractButton b){
        if (b.isContentAreaFilled()){
            Dimension size = b.getSize();
            g.setColor(getSelectColor());
            // The oval starts at (2,2) and is 2 pixels smaller than the button, e.g. a 60x20
            // button gets a 58x18 oval that reaches its right and bottom edges.
            g.fillOval(2,2,size.width-2,size.height-2);
        }
    }


    protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {        
        g.setFont(smallHelvetica);
        if (img != null) {
            g.drawImage(img,2,2,null);
        }
        super.paintText(g,c,textRect, text);        
    }

}
