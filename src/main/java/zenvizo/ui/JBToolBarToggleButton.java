/*
 * A toolbar JToggleButton that keeps the hideActionText client property true whenever it has an
 * icon, and sets it again on every setIcon call. With a JBAbstractAction, the property is set from
 * the action's LargeIcon before the superclass copies the action's values, and that LargeIcon is
 * applied afterwards.
 */
package zenvizo.ui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

public class JBToolBarToggleButton extends JToggleButton {
	public JBToolBarToggleButton() {
		super();
	}

	public JBToolBarToggleButton(Icon icon) {
		super(icon);
	}
	
	public JBToolBarToggleButton(Icon icon, boolean selected) {
		super(icon, selected);
	}
	
	public JBToolBarToggleButton(String text) {
		super(text);
	}

	public JBToolBarToggleButton(String text, boolean selected) {
		super(text, selected);
	}
	
	public JBToolBarToggleButton(Action a) {
		super(a);
	}

	public JBToolBarToggleButton(String text, Icon icon) {
		super(text, icon);
	}
	
	public JBToolBarToggleButton(String text, Icon icon, boolean selected) {
		super(text, icon, selected);
	}

  public void setHideActionText(Icon icon) {
    if (icon != null) {
      putClientProperty("hideActionText", Boolean.TRUE);
    } else {
      putClientProperty("hideActionText", Boolean.FALSE);
    }
  }
  
  /**
   * @see javax.swing.AbstractButton#setIcon(javax.swing.Icon)
   */
   public void setIcon(Icon icon) {
    setHideActionText(icon);
    super.setIcon(icon);
  }
  	
protected void configurePropertiesFromAction(javax.swing.Action action) {
  if (action != null && action instanceof JBAbstractAction) {
    setHideActionText((Icon) action.getValue("LargeIcon"));
  }
	super.configurePropertiesFromAction(action);
  
  // Only LargeIcon is copied after the superclass runs; the pressed and selected icons stay as the
  // superclass or callers set them.
  if (action != null && action instanceof JBAbstractAction) {
    Icon icn = (Icon) action.getValue("LargeIcon");
    setIcon(icn);
  } 
}

}
