/*
 * SoftRed palette, shaped like SoftGreen, but red is the raised component in each shade assigned
 * to the inherited primary and secondary fields.
 */
package zenvizo.ui.plaf;

import javax.swing.plaf.ColorUIResource;

class SoftRedTheme extends ZenvizoDefaultTheme {
	
	SoftRedTheme() {
		
		primColor1 = new ColorUIResource(145, 135, 135);
		primColor2 = new ColorUIResource(215, 200, 200);
		primColor3 = new ColorUIResource(215, 200, 200);
		
		secondColor1 = new ColorUIResource(170, 160, 160);
		secondColor2 = new ColorUIResource(170, 160, 160);
		secondColor3 = new ColorUIResource(240, 230, 230);
		
	}
   
   public String getName() { return "SoftRed"; }
}
