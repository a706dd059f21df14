// Replacement written for this project for the maker's utility library.
package zenvizo.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** Progress bar state without Swing: fires "string", "indeterminate", "value" and "maximum". */
public class ProgressModel {

    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private String string;
    private boolean indeterminate;
    private int value;
    private int maximum;

    public void addPropertyChangeListener(PropertyChangeListener l) {
        pcs.addPropertyChangeListener(l);
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        String old = this.string;
        this.string = string;
        pcs.firePropertyChange("string", old, string);
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        boolean old = this.indeterminate;
        this.indeterminate = indeterminate;
        pcs.firePropertyChange("indeterminate", Boolean.valueOf(old), Boolean.valueOf(indeterminate));
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        int old = this.value;
        this.value = value;
        pcs.firePropertyChange("value", Integer.valueOf(old), Integer.valueOf(value));
    }

    public int getMaximum() {
        return maximum;
    }

    public void setMaximum(int maximum) {
        int old = this.maximum;
        this.maximum = maximum;
        pcs.firePropertyChange("maximum", Integer.valueOf(old), Integer.valueOf(maximum));
    }
}
