/*
 * Base of the new-object templates: a name whose changes through setName reach listeners
 * registered for the "templateName" property.
 */
package zenvizo.adt.wizard.newobject;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class ObjectTemplate
{
	protected String name;
	protected PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	public String getName() {
		return name;
	}

	public void setName(String name) {
		String old = this.name;
		this.name = name;
		// PropertyChangeSupport fires nothing when old and new are equal and non-null.
		pcs.firePropertyChange("templateName", old, name);
	}

	public void addPropertyChangeListener(String propName, PropertyChangeListener l) {
		pcs.addPropertyChangeListener(propName, l);
	}
}
