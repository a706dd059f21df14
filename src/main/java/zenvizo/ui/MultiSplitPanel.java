/*
 * Stacks components vertically by wrapping each one in a JBTitledPanel and nesting JSplitPanes.
 * Each panel sits on the top side of its own split pane, and each later split pane becomes the
 * bottom side of the one before it. componentMap links every titled panel to the split pane it
 * heads. The appearance setters store a value and push it to every mapped panel, and
 * createTitledPanel reads the same fields for new panels, so a setting covers both existing and
 * later panels. The inherited add overloads all route to addComponent, and a shrink toggle on any
 * panel makes every split pane reset its divider.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.Border;

import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;

/**
 * MultiSplitPanel is a special panel designed to 
 * use JSplitPanes to arrange components but without the
 * complexity of JSplitPane construction. Panel is designed to
 * stack components on top of each others, each component
 * is assigned into its own JSplitPane. Split panels are
 * expandable and provides shrink functionality for each
 * component added to the sequence. Note: panel doesn't use 
 * user defined LayoutManager.
 *
 */

public class MultiSplitPanel extends JPanel implements PropertyChangeListener {

	/** Map is used to keep all split panes in a sequence */
	private HashMap componentMap;
	/** Icon is used to display shrinked state */
	private ImageIcon shrinkIcon;
	/** Icon is used to display unshrinked state */
	private ImageIcon unshrinkIcon;
	/** Determines if shrink button should be drawn */
	private boolean drawShrinkButton;
	/** Determines if titled panel should build a border */
	private boolean useBorder;
	/** Determines if shrinked state should be initially set */
	private boolean initiallyShrinked;
	/* The color of the title label */
	private Color labelColor;
	/* The color of the title background */
	private Color titleColor;
	/* Font for title */
	private Font labelFont;

	/* Split panes management */
	private JPanel glue;
	/**
	 * mainSplitPane is the fixed root of the chain; currentSplitPane is the deepest split pane,
	 * where the next panel gets attached.
	 */
	private JSplitPane mainSplitPane;
	private JSplitPane currentSplitPane;

	/**
	 * Shared by all instances and applied to every titled panel while useBorder is true.
	 */
	static Border topBorder = new JBEtchedBorder(JBEtchedBorder.LOWERED, JBEtchedBorder.TOP);

	public MultiSplitPanel() {
		super();	
		componentMap = new HashMap();
		setLayout(new BorderLayout());

		mainSplitPane = createSplitPane();
		// super.add is required here because this class's own add overloads would wrap the split
		// pane in a titled panel instead of placing it.
		super.add(mainSplitPane, BorderLayout.CENTER);
		currentSplitPane = mainSplitPane;
		shrinkIcon = UIConstant.downArrowIcon;
		unshrinkIcon = UIConstant.rightArrowIcon;		

		drawShrinkButton = true;
		useBorder = false;		
		// The title color defaults to the panel background, the same fallback setTitleColor uses
		// for null.
		titleColor = getBackground();

	}

	/**
	 * Builds a transparent BorderLayout panel whose center holds vertical glue.
	 */
	private JPanel createGlue() {
		JPanel glue = new JPanel(new BorderLayout());
		glue.add(Box.createVerticalGlue(), BorderLayout.CENTER);
		glue.setOpaque(false);
		return glue;
	}

	public Component addComponent(Component comp, String title) {
		return addComponent(comp, title, null);
	}

	public Component addComponent(Component comp, String title, String toolTip) {		

		JBTitledPanel tp = createTitledPanel(comp, title, toolTip);
		// Only the first panel fills the root's empty top. For example, adding A, B and C puts A
		// on top of main; B on top of a new sp1 that becomes main's bottom; and C on top of sp2,
		// which becomes sp1's bottom.
		if(currentSplitPane.getLeftComponent() == null) {
			currentSplitPane.setLeftComponent(tp);
			componentMap.put(tp, currentSplitPane);
		} else {	
			// nest a new split pane into the right side of the last one
			JSplitPane sp = createSplitPane();
			sp.setLeftComponent(tp);
			componentMap.put(tp, sp);

			currentSplitPane.setRightComponent(sp);
			currentSplitPane = sp;
		}
		// initiallyShrinked is read only when a panel is added, so changing it later leaves
		// existing panels as they are.
		if(getInitiallyShrinked() == true) {
			tp.setShrinked(true);
		}

		// Validating lays out the newly nested split pane at once, without waiting for another
		// layout pass.
		validate();
		repaint();
		// Returns the caller's component, not the titled panel that wraps it.
		return comp;
	}

	private JSplitPane createSplitPane() {
		// With a vertical split, the left component is drawn on top and the right one below it;
		// continuous layout resizes both sides while the 3-pixel divider is dragged.
		JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		sp.setDividerSize(3);
		sp.setContinuousLayout(true);
		return sp;
	}

	public Component addComponent(Component comp, String title, int index) {
		return null;
	}

	public boolean removeComponent(Component comp) {
		return false;
	}

	/**
	 * The add overloads without a title use a single space as the title.
	 */
	public Component add(Component comp) {
		return addComponent(comp, " ");
	}

	/**
	 * The string argument becomes the panel title.
	 */
	public Component add(String str, Component comp) {
		return addComponent(comp, str);
	}

	public Component add(Component comp, int index) {
		return addComponent(comp, " ");
	}

	public void add(Component comp, Object mgrObject, int index) {
		addComponent(comp, " ");
	}

	public void add(Component comp, Object mgrObject) {
		addComponent(comp, " ");
	}

	public void remove(Component comp) {
		removeComponent(comp);
	}

	/**
	 * Uses a flat, transparent shrink button and no painted title background. A label color is
	 * applied only if one has been set. Without a label font, the panel's own font is used in
	 * plain style, so bold 12pt becomes plain 12pt. Components that are not JComponents are
	 * wrapped in a BorderLayout JPanel, because setMainComponent takes a JComponent. Registering
	 * this panel as a listener lets shrink toggles reach propertyChange.
	 */
	private JBTitledPanel createTitledPanel(Component comp, String title, String toolTip) {
		JBTitledPanel tp = PanelFactory.CreateTitledPanel(title, true);
		tp.getShrinkButton().setBorder(null);
		tp.getShrinkButton().setOpaque(false);
		tp.getShrinkButton().setContentAreaFilled(false);
		tp.getShrinkButton().setBackground(getTitleColor());
		tp.setSimpleClickEnabled(true);
		tp.setTitleBackgroundPainted(false);
		tp.setTitleBorder(null);	

		if (getLabelColor() != null) {
			tp.setLabelColor(getLabelColor());
		}
		tp.setDrawShrinkButton(getDrawShrinkButton());
		tp.setUnshrinkIcon(getUnshrinkIcon());
		tp.setShrinkIcon(getShrinkIcon());
		if(getUseBorder() == true) {
			tp.setBorder(topBorder);
		} else {
			tp.setBorder(null);
		}
		tp.setTitleColor(getTitleColor());
		Font font = getLabelFont();
		if(font == null) {
			font = tp.getLabelFont();
			font = new Font(font.getName(), Font.PLAIN, font.getSize());
		}
		tp.setLabelFont(font);

		if (toolTip != null) tp.setLabelTooltip(toolTip);
		if(comp instanceof JComponent) {
			tp.setMainComponent((JComponent)comp);
		} else {
			JPanel p = new JPanel(new BorderLayout());
			p.add(comp, BorderLayout.CENTER);
			tp.setMainComponent(p);
		}
		tp.addPropertyChangeListener(this);
		return tp;
	}

	/**
	 * Stores the icon, then pushes it to every titled panel already in componentMap; the setters
	 * below follow the same pattern.
	 */
	public void setShrinkIcon(ImageIcon icon) {
		shrinkIcon = icon;

		Component comp = null;
		for(Iterator it = componentMap.keySet().iterator(); it.hasNext(); ) {
			comp = (Component)it.next();
			if(comp instanceof JBTitledPanel) {
				((JBTitledPanel)comp).setShrinkIcon(icon);
			}
		}
		repaint();
	}

	public ImageIcon getShrinkIcon() {
		return shrinkIcon;
	}

	public void setUnshrinkIcon(ImageIcon icon) {
		unshrinkIcon = icon;

		Component comp = null;
		for(Iterator it = componentMap.keySet().iterator(); it.hasNext(); ) {
			comp = (Component)it.next();
			if(comp instanceof JBTitledPanel) {
				((JBTitledPanel)comp).setUnshrinkIcon(icon);
			}
		}
		repaint();
	}

	public ImageIcon getUnshrinkIcon() {
		return unshrinkIcon;
	}

	/**
	 * Affects only panels added after this call.
	 */
	public void setInitiallyShrinked(boolean shrinked) {
		initiallyShrinked = shrinked;
	}

	public boolean getInitiallyShrinked() {
		return initiallyShrinked;
	}

	public void setDrawShrinkButton(boolean draw) {
		drawShrinkButton = draw;
		Component comp = null;
		for(Iterator it = componentMap.keySet().iterator(); it.hasNext(); ) {
			comp = (Component)it.next();
			if(comp instanceof JBTitledPanel) {
				((JBTitledPanel)comp).setDrawShrinkButton(draw);
			}
		}
		repaint();
	}

	public boolean getDrawShrinkButton() {
		return drawShrinkButton;
	}	

	public void setUseBorder(boolean use) {
		useBorder = use;
		Component comp = null;
		for(Iterator it = componentMap.keySet().iterator(); it.hasNext(); ) {
			comp = (Component)it.next();
			if(comp instanceof JBTitledPanel) {
				if(useBorder == true) {
					((JBTitledPanel)comp).setBorder(topBorder);
				} else {
					((JBTitledPanel)comp).setBorder(null);
				}
			}
		}
		repaint();
	}

	public boolean getUseBorder() {
		return useBorder;
	}

	public void setTitleColor(Color color) {
		Component comp = null;
		// Null resets the title color to the panel's current background rather than clearing it.
		if(color == null) {
			titleColor = getBackground();
		} else {
			titleColor = color;
		}
		for(Iterator it = componentMap.keySet().iterator(); it.hasNext(); ) {
			comp = (Component)it.next();
			if(comp instanceof JBTitledPanel) {
				((JBTitledPanel)comp).setTitleColor(titleColor);
			}
		}
		repaint();

	}

	public Color getTitleColor() {
		return titleColor;
	}

	public void setLabelColor(Color color) {
		// Null is ignored and the previous color is kept.
		if(color == null) return;
		labelColor = color;
		Component comp = null;
		for(Iterator it = componentMap.keySet().iterator(); it.hasNext(); ) {
			comp = (Component)it.next();
			if(comp instanceof JBTitledPanel) {
				((JBTitledPanel)comp).setLabelColor(labelColor);
			}
		}
		repaint();
	}

	public Color getLabelColor() {
		return labelColor;
	}

	public void setLabelFont(Font font) {
		// Null is ignored; while labelFont stays null, new panels use the plain form of their own
		// default font.
		if(font == null) return;
		labelFont = font;
		Component comp = null;
		for(Iterator it = componentMap.keySet().iterator(); it.hasNext(); ) {
			comp = (Component)it.next();
			if(comp instanceof JBTitledPanel) {
				((JBTitledPanel)comp).setLabelFont(labelFont);
			}
		}
		repaint();
	}

	public Font getLabelFont() {
		return labelFont;
	}

	/**
	 * Every other property name is ignored. On "shrinkProp" from any titled panel, every split
	 * pane resets to preferred sizes, so the dividers move to fit the panel that shrank or grew.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		String propName = e.getPropertyName();
		// process only titled panel property changes
		if(propName.equals("shrinkProp") == true) {
			Iterator iter = componentMap.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				entry.getKey();
				JSplitPane sp = (JSplitPane)entry.getValue();				
				sp.resetToPreferredSizes();
			}
		}
	}
}
