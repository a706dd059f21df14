/*
 * Constructing this theme overwrites all six static colors declared in ZenvizoDefaultTheme, so the
 * change is seen by every theme instance, not only this one.
 */
package zenvizo.ui.plaf;

import javax.swing.plaf.ColorUIResource;

class Corporate2Theme extends ZenvizoDefaultTheme {
    Corporate2Theme() {
	primColor1   = new ColorUIResource(57,142,155);
	primColor2   = new ColorUIResource( 10,155,180);
	primColor3   = new ColorUIResource(90,190,200);

	secondColor1 = new ColorUIResource( 10,100,120);
	secondColor2 = new ColorUIResource(90,160,170);
	secondColor3 = new ColorUIResource(210,235,240);
    }

    public String getName() { return "Corporate2"; }
}
