/*
 * Metouia palette: the constructor assigns the inherited color fields, repeating one shade for
 * primaries two and three and another for secondaries one and two.
 */
package zenvizo.ui.plaf;

import javax.swing.plaf.ColorUIResource;

class MetouiaTheme extends ZenvizoDefaultTheme {
	
	MetouiaTheme() {
		
		primColor1 = new ColorUIResource(145, 145, 135);
		primColor2 = new ColorUIResource(213, 213, 200);
		primColor3 = new ColorUIResource(213, 213, 200);
		
		secondColor1 = new ColorUIResource(171, 171, 159);
		secondColor2 = new ColorUIResource(171, 171, 159);
		secondColor3 = new ColorUIResource(238, 238, 230);			
		
	}
   
   public String getName() { return "Metouia"; }
}
