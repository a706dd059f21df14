/*
 * Writes all six shared ZenvizoDefaultTheme color statics when constructed, so every theme
 * instance reports these values until another constructor or setter replaces them.
 */
package zenvizo.ui.plaf;

import javax.swing.plaf.ColorUIResource;

class CopperTheme extends ZenvizoDefaultTheme {
    CopperTheme() {
	primColor1 = new ColorUIResource(230,180,40);
	primColor2 = new ColorUIResource(230,180,80);
	primColor3 = new ColorUIResource(230,180,120);

	secondColor1 = new ColorUIResource(230,180,120);
	secondColor2 = new ColorUIResource(210,160,100);
	secondColor3 = new ColorUIResource(230,220,190);
    }
    
    public String getName() { return "Copper"; }
}
