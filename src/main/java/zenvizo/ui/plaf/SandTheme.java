/*
 * Sand palette: three primary RGB shades plus secondaries that reuse exactly the values Jungle1
 * uses as its primaries, all set in inherited fields by the constructor.
 */
package zenvizo.ui.plaf;

import javax.swing.plaf.ColorUIResource;

class SandTheme extends ZenvizoDefaultTheme {
	
	SandTheme() {
		
		primColor1 = new ColorUIResource(130, 119, 0);
		primColor2 = new ColorUIResource(192, 167, 0);
		primColor3 = new ColorUIResource(240, 216, 102);
		
		secondColor1 = new ColorUIResource(155, 110, 64);
		secondColor2 = new ColorUIResource(185, 140, 80);
		secondColor3 = new ColorUIResource(220, 204, 180);
		
	}
   
    public String getName() { return "Sand"; }
}
