/*
 * SoftBlue palette set in inherited fields by the constructor; primaries two and three differ by
 * one unit of blue, and secondaries one and two match exactly.
 */
package zenvizo.ui.plaf;

import javax.swing.plaf.ColorUIResource;

class SoftBlueTheme extends ZenvizoDefaultTheme {
	
	SoftBlueTheme() {
		
		primColor1 = new ColorUIResource(135, 135, 145);
		primColor2 = new ColorUIResource(200, 200, 215);
		primColor3 = new ColorUIResource(200, 200, 214);
		
		secondColor1 = new ColorUIResource(160, 160, 170);
		secondColor2 = new ColorUIResource(160, 160, 170);
		secondColor3 = new ColorUIResource(230, 230, 240);
		
	}
   
   public String getName() { return "SoftBlue"; }
}
