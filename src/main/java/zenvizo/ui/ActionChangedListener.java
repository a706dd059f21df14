package zenvizo.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * Listen change on a action
 * update button state according to the action change
 */
public class ActionChangedListener implements PropertyChangeListener {
    AbstractButton ab;

    public ActionChangedListener(AbstractButton ab) {
        this.ab = ab;
    }

    /**
     * Only "enabled" is mirrored onto the button, and name changes are ignored. A null new value
     * throws NullPointerException when unboxed.
     */
    public void propertyChange(PropertyChangeEvent e) {
        String propertyName = e.getPropertyName();
        if (propertyName.equals(Action.NAME)) {
            // name changes are ignored
        } else if (propertyName.equals("enabled")) {
            Boolean enabledState = (Boolean) e.getNewValue();
            ab.setEnabled(enabledState.booleanValue());
        }
    }
}
