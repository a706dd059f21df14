/*
 * Writes all six shared color statics with identical primary and secondary ramps, so both Metal
 * color groups render the same three grey levels.
 */
package zenvizo.ui.plaf;

import javax.swing.plaf.ColorUIResource;

class GreyScaleTheme extends ZenvizoDefaultTheme {
    GreyScaleTheme() {
	primColor1 = new ColorUIResource(102,102,102);
	primColor2 = new ColorUIResource(153,153,153);
	primColor3 = new ColorUIResource(204,204,204);

	secondColor1 = new ColorUIResource(102,102,102);
	secondColor2 = new ColorUIResource(153,153,153);
	secondColor3 = new ColorUIResource(204,204,204);
    }
    
    public String getName() { return "GreyScale"; }
}
