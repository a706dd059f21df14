/*
 * Jungle2 palette: the constructor sets three primary and three secondary RGB shades in inherited
 * fields; its secondaries equal Jungle1's, and only the primaries differ.
 */
package zenvizo.ui.plaf;

import javax.swing.plaf.ColorUIResource;

class Jungle2Theme extends ZenvizoDefaultTheme {
	
	Jungle2Theme() {
		
		primColor1 = new ColorUIResource(79, 117, 101);
		primColor2 = new ColorUIResource(112, 186, 156);
		primColor3 = new ColorUIResource(154, 255, 210);
		
		secondColor1 = new ColorUIResource(86, 130, 112);
		secondColor2 = new ColorUIResource(102, 154, 133);
		secondColor3 = new ColorUIResource(153, 205, 184);		
	
	}
   
   public String getName() { return "Jungle2"; }
}
