/*
 * Palette named Test: the constructor sets inherited color fields, repeating one value for
 * primaries two and three and another for secondaries one and two.
 */
package zenvizo.ui.plaf;

import javax.swing.plaf.ColorUIResource;

class TestTheme extends ZenvizoDefaultTheme {
	
	TestTheme() {
		
		primColor1 = new ColorUIResource(180, 180, 100);
		primColor2 = new ColorUIResource(223, 223, 185);
		primColor3 = new ColorUIResource(223, 223, 185);
		
		secondColor1 = new ColorUIResource(193, 194, 142);
		secondColor2 = new ColorUIResource(193, 194, 142);
		secondColor3 = new ColorUIResource(239, 239, 213);
		
	}
   
   public String getName() { return "Test"; }
}
