/*
 * Makes a text field that refuses any insertion that would push its length past max.
 * createDefaultModel installs LimitedDocument, which checks the length and beeps instead of
 * inserting. This applies only when the field creates its own document, which does not happen when
 * a non-null Document is passed to the constructor. max comes from the constructors, setMax, or
 * the property and vetoable change events this field listens to: "length", "position" and "move".
 */
package zenvizo.ui;

import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import zenvizo.ui.grid.AbstractGridComponent;

public class JBLimitedField extends JTextField implements PropertyChangeListener, VetoableChangeListener {

	/**
	 * Integer.MAX_VALUE is effectively unlimited; LimitedDocument also treats 0 as unlimited.
	 */
	private int max = Integer.MAX_VALUE;
	private Toolkit toolkit;

	public JBLimitedField(int max) {
		initValue(max);
	}

	public JBLimitedField(Document doc, String text, int columns, int max) {
		super(doc,text,columns);
		initValue(text,max);
	}

	public JBLimitedField(int columns, int max) {
		super(columns);
		initValue(max);
	}

	public JBLimitedField(String text, int max) {
		super(text);
		initValue(text,max);
	}

	public JBLimitedField(String text, int columns, int max) {
		super(text,columns);
		initValue(text,max);
	}

	protected void initValue(String text, int max) {
		// A null text counts as length -1, so with a null text a positive max is kept as given.
		int length = -1;
		if(text!=null) length = text.length();
		// A positive limit is raised to at least the initial text length, so the starting text fits.
		// For example, "hello" with max 3 gives max 5; zero or less leaves the field unlimited.
		initValue(max>0 ? Math.max(length,max) : max);
	}

	/**
	 * Zero or negative values are ignored, leaving the default limit in place.
	 */
	protected void initValue(int max) {
		if(max>0) this.max = max;
	}

	public int getMax() {
		return max;
	}

	/**
	 * Unlike initValue, any value is accepted. 0 removes the limit, a negative value makes every
	 * insert beep, and text that is already longer than the new limit is not trimmed.
	 */
	public void setMax(int max) {
		this.max = max;
	}

	protected Document createDefaultModel() {
		return new LimitedDocument();
	}
	
	//******* VetoableChangeListener implementation *******

	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
		String propName = e.getPropertyName();
		if(propName.equals("length")) {
			int newLength = ((Integer)e.getNewValue()).intValue();
			// A new length is vetoed when it is zero or less, or shorter than the current text, so
			// the existing text always fits. The veto event reports getMax() as the old value.
			if(newLength<=0||newLength<getText().length()) {
				throw new PropertyVetoException("length", new PropertyChangeEvent(this,"length",new Integer(getMax()),new Integer(newLength)));
			}
		}
	}
	
	//******* End of VetoableChangeListener implementation *******

	//******* PropertyChangeListener implementation *******

	public void propertyChange(PropertyChangeEvent e) {
		String propName = e.getPropertyName();
		if(propName.equals("length")) {
			// Takes the new length as the limit.
			setMax(((Integer)e.getNewValue()).intValue());
		} else if(propName.equals("position")||propName.equals("move")) {
			try {
				// The limit is taken from the grid component that sent the event. If the source is
				// not an AbstractGridComponent, the failure is swallowed and max stays unchanged.
				setMax(((AbstractGridComponent)e.getSource()).getLen());
			} catch (Exception ignore) { }
		}
	}

	//******* End of PropertyChangeListener implementation *******
	
	protected class LimitedDocument extends PlainDocument {

		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			// The whole inserted string is checked, not truncated. For example, with max 5 and 3
			// characters present, pasting "abc" gives 6 > 5, so the entire paste is rejected.
			if (max == 0 || (getLength() + str.length()) <= max) {
				super.insertString(offs, str, a);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
	
}
