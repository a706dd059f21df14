package zenvizo.ui.plaf;

import javax.swing.plaf.ColorUIResource;

// Another blue theme
class ArticTheme extends ZenvizoDefaultTheme {
    /**
     * This writes the shared static color fields, so the colors apply to every ZenvizoDefaultTheme
     * instance afterwards.
     */
    ArticTheme() {
	primColor1 = new ColorUIResource(65,141,140);
	primColor2 = new ColorUIResource(81,169,168);
	primColor3 = new ColorUIResource(188,236,235);

	secondColor1 = new ColorUIResource(128,160,160);
	secondColor2 = new ColorUIResource(180,204,204);
	secondColor3 = new ColorUIResource(228,238,238);
    }

    public String getName() { return "Artic"; }
}
