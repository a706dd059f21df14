package zenvizo.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;

/**
 * This class is an <code>PropertyChangeListener</code> 
 * that changes the background of a button: 
 * it listen changes of a color from {@link zenvizo.ui.PrefsModel}
 * and updates a button colors.
 * <p>
 * For example you have a <code>JButton</code> named btnAdvancedColor,
 * a <code>PrefsModel model</code> and you want to update
 * the button color when color for "advancedColor" change:
 * 
 * <pre>
 * BtnColorAdapter listener = new BtnColorAdapter(btnAdvancedColor, "advancedColor", model); 
 * model.addPropertyChangeListener(listener);   
 * </pre>
 *
 * @see zenvizo.ui.PrefsModel
 */
public class BtnColorAdapter implements PropertyChangeListener {
    String key;
    PrefsModel model;
    AbstractButton btn;
    
    /**
     * Create a new adapter
     * 
     * @param btn is the <code>AbstractButton</code> to update when occurs changes.
     * @param key a key value for color
     * @param model a <code>PrefsModel</code> containing colors
     */
    public BtnColorAdapter(AbstractButton btn, String key, PrefsModel model) {
        this.key = key;
        this.model = model;
        this.btn = btn;
    }

    /**
     * Only events named exactly as key update the button. Any exception, such as a null property
     * name, is swallowed and the color stays as it was.
     */
    public void propertyChange(PropertyChangeEvent e) {
        try {
            if (e.getPropertyName().equals(key)) {
                // The color is read back from the model, not taken from the event's new value.
                btn.setBackground(GeneralPreferences.getColorFromPrefs(model, key));
            }
        } catch (Exception ex) {
        }
    }
} // End class
