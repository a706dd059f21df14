package zenvizo.ui.layout;

import java.awt.Component;
import java.awt.LayoutManager;

/**
 * This interface can be used to define a new layout 
 */
public interface LayoutManager3 extends LayoutManager, Cloneable {

    /**
     * Returns the constraints associated with the specified component.
     *
     * @return the Constraints object specified for the component argument;
     * if no constraints returns null.
     */
    Object getConstraints(Component comp);

    /**
     * Associates the specified constraints object with the specified component.
     *
     * @param comp the component to be modified
     * @param constraints the constraints to be applied
     */
    void setConstraints(Component comp, Object constraints);

    /**
     * Clones the current object instance.
     *
     * @return a clone of the object 
     */
    Object clone();    
}
