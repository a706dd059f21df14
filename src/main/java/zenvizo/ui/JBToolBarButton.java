/*
 * A toolbar JButton that keeps the hideActionText client property true whenever it has an icon and
 * false otherwise, and updates it on every setIcon call. When configured from a JBAbstractAction,
 * it sets that property from the action's LargeIcon before the superclass copies the action's
 * values. Afterwards it applies the LargeIcon, PressedIcon and SelectedIcon values, replacing what
 * the superclass set.
 */
package zenvizo.ui;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public class JBToolBarButton extends JButton {

	public JBToolBarButton() {
		super();
	}
	
	public JBToolBarButton(Icon icon) {
		super(icon);
	}
	
	public JBToolBarButton(String text) {
		super(text);
	}
	
	public JBToolBarButton(Action a) {
		super(a);
	}
	
	public JBToolBarButton(String text, Icon icon) {
		super(text, icon);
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
  
  if (action != null && action instanceof JBAbstractAction) {
    Icon icn = (Icon) action.getValue("LargeIcon");
    // A null LargeIcon clears the icon and resets hideActionText to false.
    setIcon(icn);
    icn = (Icon) action.getValue("PressedIcon");
    setPressedIcon(icn);
    icn = (Icon) action.getValue("SelectedIcon");
    setSelectedIcon(icn);
  } 
}

}
