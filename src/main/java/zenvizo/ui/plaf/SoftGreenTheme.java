/*
 * SoftGreen palette: the constructor sets the inherited primary and secondary fields, and in every
 * shade the green component is higher than red and blue.
 */
package zenvizo.ui.plaf;

import javax.swing.plaf.ColorUIResource;

class SoftGreenTheme extends ZenvizoDefaultTheme {
	
	SoftGreenTheme() {
		
		primColor1 = new ColorUIResource(135, 145, 135);
		primColor2 = new ColorUIResource(200, 215, 200);
		primColor3 = new ColorUIResource(200, 215, 200);
		
		secondColor1 = new ColorUIResource(160, 170, 160);
		secondColor2 = new ColorUIResource(160, 170, 160);
		secondColor3 = new ColorUIResource(230, 240, 230);
		
	}
   
   public String getName() { return "SoftGreen"; }
}
