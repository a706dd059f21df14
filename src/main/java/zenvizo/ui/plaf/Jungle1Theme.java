/*
 * Jungle1 palette: the constructor fills the inherited primary and secondary color fields with
 * three RGB shades each, and getName reports the theme as Jungle1.
 */
package zenvizo.ui.plaf;

import javax.swing.plaf.ColorUIResource;

class Jungle1Theme extends ZenvizoDefaultTheme {
	
	Jungle1Theme() {
		
		primColor1 = new ColorUIResource(155, 110, 64);
		primColor2 = new ColorUIResource(185, 140, 80);
		primColor3 = new ColorUIResource(220, 204, 180);
		
		secondColor1 = new ColorUIResource(86, 130, 112);
		secondColor2 = new ColorUIResource(102, 154, 133);
		secondColor3 = new ColorUIResource(153, 205, 184);		
		
	}
   
   public String getName() { return "Jungle1"; }
}
