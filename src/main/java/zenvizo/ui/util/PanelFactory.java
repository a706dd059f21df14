package zenvizo.ui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import zenvizo.ui.HandMouseAdapter;
import zenvizo.ui.JBDetachablePanel;
import zenvizo.ui.JBTitledPanel;

/**
* Provide static methods for creating Panel components, titeld or not
*/

public class PanelFactory extends UIFactory {

	/**
	 * Shared by every panel passed to customizeTitlePanel. All three are filled together on the
	 * first call, and only while tpTitleColor is null. Setting tpTitleColor beforehand leaves the
	 * other two as they are.
	 */
	static public Color tpTitleColor;
	static public Color tpLabelColor;
	static public Border tpBorder;
/**
 * default creator
 *
 * @param	label	the label for the title bar
 *
 */
static public JBTitledPanel CreateTitledPanel(Object label) {
	// Defaults are the standard title color, sens 0 and no strut.
	return CreateTitledPanel(label, UIConstant.titlePanelColor, 0, false);
}
/**
 * default creator
 *
 * @param	label		the label for the title bar
 * @param	shrinkable	 specify if can be shrinked
 *
 */
static public JBTitledPanel CreateTitledPanel(Object label, boolean shrinkable) {
	return CreateTitledPanel(label, UIConstant.titlePanelColor, 0, shrinkable);
}
/**
 * default creator
 *
 * @param	label
 * @param	sens	label position setting, same as JBTItledPanel
 *
 */
static public JBTitledPanel CreateTitledPanel(Object label, int sens) {
	return CreateTitledPanel(label, UIConstant.titlePanelColor, sens, false);
}
/**
 * default creator
 *
 * @param	label
 * @param	sens		label position setting, same as JBTItledPanel
 * @param	useStrut	specify if can be shrinked
 *
 */
static public JBTitledPanel CreateTitledPanel(Object label, int sens, boolean useStrut) {
	return CreateTitledPanel(label, UIConstant.titlePanelColor, sens, useStrut);
}
/**
 * default creator
 *
 * @param	label
 * @param	bgColor
 * @param	sens
 * @param	useStrut
 *
 */
static public JBTitledPanel CreateTitledPanel(Object label, Color bgColor, int sens, boolean useStrut) {
	// The constructor takes useStrut before sens, the reverse of this method's parameter order.
	JBTitledPanel pane = new JBTitledPanel(label, bgColor, useStrut, sens);
	pane.setLabelColor(UIConstant.titleTextColor);
	pane.setLabelPosition(SwingConstants.LEFT);
	Font font = UIFactory.getLabelUIFont();
	pane.setLabelFont(font);
	return pane;
}
/**
 * Builds a borderless panel that starts shrinked, with arrow icons and an unpainted title
 * background. CreateSimpleTitledPaneNS passes null for bgColor.
 */
static public JBTitledPanel CreateClosablePanel(Object label, Color bgColor) {
	JBTitledPanel pane = new JBTitledPanel(label, bgColor, true, 0);
	pane.setLabelColor(UIConstant.titleTextColor);
	pane.setLabelPosition(SwingConstants.LEFT);
	pane.setBorder(null);
	pane.setStrutDimension(0);
	pane.setTitleBorder(null);
	pane.getShrinkButton().setBorder(null);
	Color color = pane.getTitlePanel().getBackground();
	// Copies only the RGB values into a new opaque Color, so any alpha is dropped and the button
	// does not share the title panel's Color object.
	pane.getShrinkButton().setBackground(new Color(color.getRed(), color.getGreen(), color.getBlue()));
	pane.setUnshrinkIcon(UIConstant.rightArrowIcon);
	pane.setShrinkIcon(UIConstant.downArrowIcon);
	pane.setTitleBackgroundPainted(false);
	pane.setShrinked(true);
	pane.setSimpleClickEnabled(true);
	pane.setUseGradientPaint(false);
	return pane;
}
/**
 * default creator
 *
 * @param	label
 *
 */
static public JBDetachablePanel CreateDetachablePanel(Object label) {
	return CreateDetachablePanel(label, 0, false);
}
/**
 * default creator
 *
 * @param	label
 * @param	useStrut
 *
 */
static public JBDetachablePanel CreateDetachablePanel(Object label, boolean useStrut) {
	return CreateDetachablePanel(label, 0, useStrut);
}
/**
 * default creator
 *
 * @param	label
 * @param	sens
 *
 */
static public JBDetachablePanel CreateDetachablePanel(Object label, int sens) {
	return CreateDetachablePanel(label, sens, false);
}
/**
 * default creator
 *
 * @param	label
 * @param	sens
 * @param	useStrut
 *
 */
static public JBDetachablePanel CreateDetachablePanel(Object label, int sens, boolean useStrut) {
	JBDetachablePanel pane = new JBDetachablePanel(label, UIConstant.titlePanelColor, null, useStrut, sens, true);
	pane.setLabelColor(UIConstant.titleTextColor);
	pane.setLabelPosition(SwingConstants.LEFT);
	Font font = UIFactory.getLabelUIFont();
	pane.setLabelFont(font);
	return pane;
}
/**
 * create a titledpanel from a component. Fit shrinkable system when using jbtitledpanel.
 *
 * @param	comp			the component.
 * @param	title			the title to put in the titlepanel
 * @param	toolTip			the titlepanel tool tip
 * @param	titleColor		the panel background color
 * @param	labelColor      the text icon color (default:  ZenviZoUIConstant.titleTextColor)
 * @param	border			the panel border
 * @return					a JBTitledPanel containing the component.
 */

static public JBTitledPanel CreateTitledPanelNS(
	Component comp,
	String title,
	String toolTip,
	Color titleColor,
	Color labelColor,
	Border border) {
	// A null labelColor keeps the UIConstant.titleTextColor set by CreateTitledPanel. A null
	// toolTip sets no tooltip.
	JBTitledPanel tp = CreateTitledPanel(title, titleColor, 0, false);
	if (labelColor != null) {
		tp.setLabelColor(labelColor);
	}
	tp.setLabelPosition(SwingConstants.LEFT);
	tp.setLabelFont(UIFactory.getLabelUIFont());
	tp.setTitleBackgroundPainted(false);
	tp.setTitleBorder(null);
	tp.setBorder(border);
	if (toolTip != null) {
		tp.setLabelTooltip(toolTip);
	}
	tp.setMainComponent(comp);
	return tp;
}
/**
 * create a titledpanel from a component. Fit shrinkable system when using jbtitledpanel
 * The panel starts shrinked, click the label or the little plus sign on the left to toggle
 *
 * @param	comp			the component.
 * @param	title			the title to put in the titlepanel
 * @param	labColor		the label color
 *
 * @return					a JBTitledPanel containing the component.
 */
static public JBTitledPanel CreateSimpleTitledPaneNS(Component comp, String title, Color labColor) {
	JBTitledPanel tp = CreateClosablePanel(title, null);
	tp.setClickEnabled(false);
	// Each click on the label flips the shrinked state, so this one listener both opens and closes
	// the panel. tp must stay effectively final for the anonymous class to capture it.
	tp.getLabelComponent().addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			if (!tp.isShrinked())
				tp.setShrinked(true);
			else
				tp.setShrinked(false);
		}
	});
	tp.getLabelComponent().addMouseListener(new HandMouseAdapter());

	tp.setLabelPosition(SwingConstants.LEFT);
	tp.setShrinkButtonPosition(SwingConstants.LEFT);
	tp.setUnshrinkIcon(UIConstant.togglePlusIcon);
	tp.setShrinkIcon(UIConstant.toggleMinusIcon);
	tp.setLabelColor(labColor);
	tp.getShrinkButton().setBorder(null);
	// With opaque off and no content-area fill, only the icon is drawn over the title area.
	tp.getShrinkButton().setOpaque(false);
	tp.getShrinkButton().setContentAreaFilled(false);
	tp.getShrinkButton().setBackground(tp.getTitleColor());
	tp.setMainComponent(comp);
	return tp;
}
/**
 * A null panel is ignored. The shared colors come from the background of the first panel
 * customized, and later panels reuse them even if their own backgrounds differ. darker() scales
 * each channel by 0.7, so (200,200,200) becomes (140,140,140).
 */
static public void customizeTitlePanel(JBTitledPanel tp) {
	if(tp == null) return;
	if(tpTitleColor == null){
		tpTitleColor = tp.getBackground().darker();
		tpLabelColor = UIFactory.invert(tpTitleColor);
		tpBorder = new LineBorder(tpTitleColor);
	}
	tp.setTitleColor(tpTitleColor);
	tp.setLabelColor(tpLabelColor);
	tp.setLabelPosition(SwingConstants.LEFT);
	tp.setLabelFont(UIFactory.getLabelUIFont());
	tp.setTitleBackgroundPainted(false);
	tp.setTitleBorder(null);
	tp.setBorder(tpBorder);
	tp.setUnshrinkIcon(UIConstant.rightArrowIcon);
	tp.setShrinkIcon(UIConstant.downArrowIcon);
	tp.setSimpleClickEnabled(true);
	if(tp.getShrinkButton() != null) tp.getShrinkButton().setBorder(null);
}
}
