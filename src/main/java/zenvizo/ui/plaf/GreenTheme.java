/*
 * Sets only the shared primary colors; secondaries stay as last stored, or Metal defaults if never
 * set.
 */
package zenvizo.ui.plaf;

import javax.swing.plaf.ColorUIResource;

class GreenTheme extends ZenvizoDefaultTheme {
    public String getName() { return "Green"; }
    GreenTheme() {
	primColor1 = new ColorUIResource(51,102,51);
	primColor2 = new ColorUIResource(102,153,102);
	primColor3 = new ColorUIResource(153,204,153);
    }
}
