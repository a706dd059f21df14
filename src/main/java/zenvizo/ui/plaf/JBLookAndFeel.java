/*
 * Extends the Metal look and feel so buttons use JBButtonUI and menus and menu items use a bold
 * 12-point Monospaced font.
 */
package zenvizo.ui.plaf;

import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class JBLookAndFeel extends MetalLookAndFeel {

    /**
     * see superclass
     */
    protected void initClassDefaults(final UIDefaults table){
        // Metal's entries are installed first so the putDefaults call below replaces its ButtonUI
        // mapping; UIDefaults later calls JBButtonUI.createUI by reflection on this class name.
        super.initClassDefaults(table);
        String jbPackageName = "zenvizo.ui.plaf.";
        final Object[] uiDefaults = {
            "ButtonUI", jbPackageName + "JBButtonUI",

        };
        table.putDefaults(uiDefaults);
    }

    protected void initComponentDefaults(final UIDefaults table) {
        super.initComponentDefaults(table);
        final Object[] uiDefaults = {

            "Menu.font", new javax.swing.plaf.FontUIResource("Monospaced", Font.BOLD, 12),
            "MenuItem.font", new javax.swing.plaf.FontUIResource("Monospaced", Font.BOLD, 12),

        };
        table.putDefaults(uiDefaults);
    }
}
