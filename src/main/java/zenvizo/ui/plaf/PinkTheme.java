/*
 * Pink palette: the constructor assigns the secondary shades first and the primaries after, which
 * changes nothing because each field is set independently.
 */
package zenvizo.ui.plaf;

import javax.swing.plaf.ColorUIResource;

class PinkTheme extends ZenvizoDefaultTheme {
   
	PinkTheme() {
		
		secondColor1 = new ColorUIResource(215, 170, 215);
		secondColor2 = new ColorUIResource(255, 180, 255);
		secondColor3 = new ColorUIResource(255, 235, 255);
		
		primColor1 = new ColorUIResource(102, 102, 153);
		primColor2 = new ColorUIResource(153, 153, 204);
		primColor3 = new ColorUIResource(204, 204, 255);
		
	}
   
   public String getName() { return "Pink"; }
}
