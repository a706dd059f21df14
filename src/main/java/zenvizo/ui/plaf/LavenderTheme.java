/*
 * Lavender palette set in inherited color fields by the constructor; the second and third
 * primaries share one RGB value, as do the first two secondaries.
 */
package zenvizo.ui.plaf;

import javax.swing.plaf.ColorUIResource;

class LavenderTheme extends ZenvizoDefaultTheme {
	
	LavenderTheme() {
		
		primColor1 = new ColorUIResource(143, 99, 181);
		primColor2 = new ColorUIResource(204, 185, 223);
		primColor3 = new ColorUIResource(204, 185, 223);
		
		secondColor1 = new ColorUIResource(170, 141, 195);
		secondColor2 = new ColorUIResource(170, 141, 195);
		secondColor3 = new ColorUIResource(226, 213, 239);		
	
	}
   
   public String getName() { return "Lavender"; }
}
