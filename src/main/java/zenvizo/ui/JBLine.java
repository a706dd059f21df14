/*
 * Makes a separator whose border draws the line. The size it reports is thickness across the line
 * and size along it, or the superclass's size along it when size is 0 or less, with the axes
 * chosen by direction. Constructors pick either an etched border from UIConstant or a LineBorder
 * of a given color. As a PropertyChangeListener it reacts to "orientation" events by turning
 * itself across the source's orientation.
 */
package zenvizo.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.border.LineBorder;

import zenvizo.ui.util.UIConstant;

public class JBLine extends JComponent implements PropertyChangeListener {

	public final static int HORIZONTAL = 0;
	public final static int VERTICAL   = 1;
	
	public final static int LOWERED = 0;
	public final static int RAISED  = 1;
	
	/**
	 * The length along the line. A value of 0 or less takes that dimension from the superclass
	 * instead.
	 */
	int size;
	/**
	 * The extent across the line.
	 */
	int thickness;
	int direction;
	
	/**
	 * this(HORIZONTAL) reaches JBLine(int size) with size 0, so the default is a lowered line of
	 * thickness 2 whose length comes from the superclass.
	 */
	public JBLine() {
		this(HORIZONTAL);
	}

	public JBLine(int size) {
		this(LOWERED,HORIZONTAL,2,size);
	}

	public JBLine(int thickness, int size) {
		this(LOWERED,HORIZONTAL,thickness,size);
	}
	
	public JBLine(int direction, int thickness, int size) {
		this(LOWERED,direction,thickness,size);
	}
	
	/**
	 * Any etched value other than LOWERED gives the raised border.
	 */
	public JBLine(int etched, int direction, int thickness, int size) {
		this.size = size;
		this.thickness = thickness;
		this.direction = direction;
		if(etched==LOWERED) setBorder(UIConstant.loweredBorder);
		else setBorder(UIConstant.raisedBorder);
	}

	/**
	 * Gives a 1-pixel horizontal line in the given color, with size 0 so its length comes from the
	 * superclass.
	 */
	public JBLine(Color color) {
		this(color,HORIZONTAL,1,0);
	}
	
	public JBLine(Color color, int size) {
		this(color,HORIZONTAL,1,size);
	}
	
	public JBLine(Color color, int direction, int thickness, int size) {
		this.size = size;
		this.thickness = thickness;
		this.direction = direction;
		setBorder(new LineBorder(color));
	}

	/**
	 * Package-level; used by propertyChange to switch the axis and repaint.
	 */
	void setOrientation(int orientation) {
		direction = orientation;
		repaint();
	}
	
	/**
	 * For example, a horizontal line with size 100 and thickness 2 reports 100x2, and a vertical
	 * one reports 2x100.
	 */
	public Dimension getPreferredSize() {
		if(direction==HORIZONTAL) {
			if(size<=0) return new Dimension(super.getPreferredSize().width,thickness);
			return new Dimension(size,thickness);
		} else {
			if(size<=0) return new Dimension(thickness,super.getPreferredSize().height);
			return new Dimension(thickness,size);
		}
	}
	
	/**
	 * Uses the same rules as the preferred size, so with a positive size the minimum, preferred
	 * and maximum sizes are equal and a layout cannot stretch the line.
	 */
	public Dimension getMinimumSize() {
		if(direction==HORIZONTAL) {
			if(size<=0) return new Dimension(super.getMinimumSize().width,thickness);
			return new Dimension(size,thickness);
		} else {
			if(size<=0) return new Dimension(thickness,super.getMinimumSize().height);
			return new Dimension(thickness,size);
		}
	}

	public Dimension getMaximumSize() {
		if(direction==HORIZONTAL) {
			if(size<=0) return new Dimension(super.getMaximumSize().width,thickness);
			return new Dimension(size,thickness);
		} else {
			if(size<=0) return new Dimension(thickness,super.getMaximumSize().height);
			return new Dimension(thickness,size);
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String propName = evt.getPropertyName();
		if("orientation".equals(propName)) {
			// the line runs across the orientation of the source
			if(((Integer)evt.getNewValue()).intValue() == 0) {
				setOrientation(VERTICAL);
			} else {
				setOrientation(HORIZONTAL);
			}
		}
	}

}
