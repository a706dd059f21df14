/*
 * Sets only the three shared primary colors; secondaries keep earlier stored values, or Metal
 * defaults while null.
 */
package zenvizo.ui.plaf;

import javax.swing.plaf.ColorUIResource;

class CorporateTheme extends ZenvizoDefaultTheme {
    CorporateTheme() {
	primColor1 = new ColorUIResource(218,240,244);
	primColor2 = new ColorUIResource(13,155,179);
	primColor3 = new ColorUIResource(75,181,179);

    }

    public String getName() { return "Corporate"; }
}
