package zenvizo.adt;

import java.awt.datatransfer.DataFlavor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeListenerProxy;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import zenvizo.adt.rar.ConnectorModel;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.Utility;

/**
 * Base model of the objects shown in the ADT tree.
 */
public abstract class ObjectModel implements PropertyChangeListener {
    //Default icon for modified object in ADT
    public static final ImageIcon modifiedFlagIcon = UIFactory.getImageIcon("modifiedFlagIcon");
    /**
     * Property names fired through the change support. Every model listens to its own events, so
     * any of these except "modified" marks the model modified.
     */
    public static final String PARENT = "parentModel";
    public static final String OBJECT_MODIFIED = "modified";
    public static final String CHILDMODEL_ADDED = "addChildModel";
    public static final String CHILDMODEL_REMOVED = "removeChildModel";
    /**
     * Helper object supporting the property-change protocol
     */
    protected PropertyChangeSupport change = new PropertyChangeSupport(this);
    /**
     * Debug the model in some case
     */
    protected boolean debug;
    /** Flag indicating the model has been modified */
    protected boolean modified; 
    /** the parent model of this operation */
    protected ObjectModel parentModel;
    /** the child models */
    protected ArrayList childrenModel = new ArrayList();
    /**
     * Indicate that this object is built by a 3rd party
     */
    protected boolean is3rdParty;

    /**
     * Default constructor creates an empty model.
     */
    public ObjectModel() {
        // call the specialized constructor
        this(null);
    }

    /**
     * Constructor for the specialized J2EE SDK Object model.
     * @param parentModel the parent model of this operation
     */
    public ObjectModel(ObjectModel parentModel) {
        // The parent is stored directly here, so no PARENT event is fired during construction. The
        // model then registers itself as a listener for all its own properties.
        this.parentModel = parentModel;
        addPropertyChangeListener(this);
    }

    /**
     * Returns the name property for SDK J2EE Model object.
     */
    public abstract String getAdtName();

    /**
     * Returns the class instance comprise in the SDK J2EE object model.
     */
    public abstract Object getObject();

    /**
     * Gets the type (number) of this object
     */
    public abstract int getType();
        
    /**
     * Gets the tree name property of this object
     */
    public String getAdtTreeName() {
      // By default the tree label is the ADT name.
      return getAdtName();  
    }

    /**
     * Return tooltip for mouse hoover
     */
    public String getToolTip() {
        // getType() must be a valid index into adtObjectLabel; otherwise this throws.
        return ADTUtility.adtObjectLabel[getType()] + " : " + getPathName();
    }

    /**
     * Return status string for selection path in the toolbar
     */
    public String getStatusString() {
        return ADTUtility.adtObjectLabel[getType()] + " : " + getPathName();
    }

    /**
     * Return the icon of the object: the icon of its description when it has
     * one, otherwise the icon of its type.
     */
    public ImageIcon getAdtIcon() {
        // A description icon, when present, takes priority over the icon for the type.
        ImageIcon icon = null;
        if (this instanceof DescriptionOwner)
            // got a describable object
            // return his private description
            icon = ADTUtility.GetIcon((DescriptionOwner) this);
        // if no icon exist for this object
        if (icon == null)
            // non describable object
            icon = ADTUtility.GetIcon(getType());
        return icon;
    }

    public ImageIcon getAdtExpandedIcon() {
        // Only the type fallback differs from getAdtIcon. A description icon is the same whether
        // the node is expanded or collapsed.
        ImageIcon icon = null;
        if (this instanceof DescriptionOwner)
            // got a describable object
            // return his private description
            icon = ADTUtility.GetIcon((DescriptionOwner) this);
        // if no icon exist for this object
        if (icon == null)
            // non describable object
            icon = ADTUtility.GetExpandedIcon(getType());
        return icon;
    }

    /**
     * Return the complete name of this object (path from the root).
     */
    public String getPathName() {
        // Names are collected from this model up to the root, then joined in reverse with "/". For
        // example, a root "srv", a child "app" and this model "ejb" give "srv/app/ejb", with no
        // leading or trailing slash.
        ObjectModel model;
        ArrayList<String> list = new ArrayList<String>();
        StringBuffer buff;
        // set the working variable
        model = this;
        // collect path
        do {
            // A connector is shown by its display name rather than its ADT name.
            if (model instanceof zenvizo.adt.rar.ConnectorModel) {
                ConnectorModel cm = (ConnectorModel) model;
                list.add(cm.getDisplayName());
            }
            else
                list.add(model.getAdtName());
            model = model.getParentModel();
        } while (model != null);
        // revert path and collect it as a path name with separator
        buff = new StringBuffer();
        for (int i = list.size() - 1; i >= 0; i--) {
            buff.append(list.get(i));
            if (i > 0)
                buff.append("/");
        }
        return new String(buff);
    }

    // method to assist the implementation of the object in the tree
    /**
     * Add a model to the list of models (return the created model otherwise
     * null). This method must be used for every new model to the children.
     */
    public ObjectModel addChildModel(ObjectModel model) {
        // Null and duplicates, by equals, are rejected and null is returned. The child's parent is
        // not set here.
        if ((model != null) && !childrenModel.contains(model)) {
            childrenModel.add(model);
            // fire a property change for the model model
            firePropertyChange(CHILDMODEL_ADDED, null, model);
            return model;
        }
        return null;
    }

    /**
     * remove a model from the list of models (return true if remove success
     * otherwise false). This method must be used for every model to be removed
     * from the children. (null is not allowed)
     */
    public boolean removeChildModel(ObjectModel model) {
        // asking to remove a non null model
        if ((model != null) && childrenModel.remove(model)) {
            // fire a property change for the model model
            firePropertyChange(CHILDMODEL_REMOVED, null, model);
            return true;
        }
        return false;
    }

    /**
     * Get the array of children model
     */
    public ArrayList getChildrenModel() {
        // This returns the live list. Changes made to it directly bypass the add and remove events
        // and the modified flag.
        return childrenModel;
    }

    /**
     * Clear and remove ALL children other ObjectModel
     */
    public void removeAllChildren() {
        // The loop walks backwards so that each removal does not shift elements not yet visited.
        // Children are emptied depth-first. An element that fails, for example one that is not an
        // ObjectModel, is skipped.
        ArrayList list = getChildrenModel();
        for (int i = list.size() - 1; i >= 0; i--)
            try {
                // cast first the element in the list
                ObjectModel model = (ObjectModel) list.get(i);
                // clear  the model
                model.removeAllChildren();
                // remove it
                removeChildModel(model);
            }
            catch (Exception e) {
            // intercept the problem issue and simply continue
            }
    }

    /*
     * Debug a model in some cases
     */
    public void setDebug(boolean value) {
        debug = value;    
    }

    public boolean getDebug() {
        return debug;
    }

    /**
     * 3rd party setter and getter use
     */
    public void setIs3rdParty(boolean value) {
        is3rdParty = value;
    }

    public boolean is3rdParty() {
        return is3rdParty;
    }

    /**
     * The modification indicator
     */
    public void setModified(boolean value) {
        // keep the old value
        boolean old = modified;
        // when value is bound the update value
        modified = value;
        // fire property change notification
        firePropertyChange(OBJECT_MODIFIED, old, modified);
    }

    /**
     * @return Returns the modified.
     */
    public boolean isModified() {
        // verify the host to see if modified
        if (modified)
            return true;
        // check the childs
        ArrayList lst = getChildrenModel();
        if (lst != null)
            for (int i = 0; i < lst.size(); i++) {
                // get the childs
                ObjectModel obj = (ObjectModel) lst.get(i);
                // check the childs
                if (obj.isModified())
                    // first modify message
                    return true;
            }
        // not modify at the moment
        return false;
    }

    public void setParentModel(ObjectModel model) {
        // keep the old value
        ObjectModel old = parentModel;
        // when value is bound the update value
        parentModel = model;
        // fire property change notification
        firePropertyChange(PARENT, old, parentModel);
    }

    public ObjectModel getParentModel() {
        return parentModel;
    }

    /**
     * Method to know if the object is copyable default value is false
     */
    public boolean isCopyable() {
        return false;
    }

    /**
     * Tells whether the given flavor is supported; none is by default.
     */
    public boolean supportDataFlavor(DataFlavor flavor) {
        return false;
    }

    /**
     * Create a DataFlavor to identified this model by default.
     */
    public DataFlavor getDataFlavor() {
        // A new flavor is created on every call. Its representation class is the runtime class,
        // and its label comes from the type.
        DataFlavor flavor = new DataFlavor(getClass(), ADTUtility.adtObjectLabel[getType()]);
        return flavor;
    }

    /**
     * Standard toString Overload. Return the simple name of the model
     */
    public String toString() {
        String name = getAdtName();
        // A null name falls back to Object.toString() rather than returning null.
        if (name == null)
            return super.toString();
        return new String(name);
    }

    /**
     * Returns an array of all the registered listeners.
     */
    public PropertyChangeListener[] getPropertyChangeListeners() {
        return change.getPropertyChangeListeners();
    }

    /**
     * Returns an array of all the listeners which have been associated with the
     * named property.
     */
    public PropertyChangeListener[] getPropertyChangeListeners(String prop) {
        return change.getPropertyChangeListeners(prop);
    }

    /**
     * Add a PropertyChangeListener to the listener list. The listener is
     * registered for all properties.
     * 
     * @param x
     *            The PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(PropertyChangeListener x) {
        change.addPropertyChangeListener(x);
    }

    /**
     * Add a PropertyChangeListener for a specific property. The listener will
     * be invoked only when a call on firePropertyChange names that specific
     * property.
     * 
     * @param prop
     *            The name of the property to listen on
     * @param x
     *            The PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(String prop, PropertyChangeListener x) {
        change.addPropertyChangeListener(prop, x);
    }

    /**
     * Remove a PropertyChangeListener from the listener list. This removes a
     * PropertyChangeListener that was registered for all properties.
     * 
     * @param x
     *            The PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener x) {
        change.removePropertyChangeListener(x);
    }

    /**
     * Remove a PropertyChangeListener for a specific property.
     * 
     * @param prop
     *            The name of the property that was listened on
     * @param x
     *            The PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(String prop, PropertyChangeListener x) {
        change.removePropertyChangeListener(prop, x);
    }

    /**
     * Report a bound property update to any registered listeners. No event is
     * fired if old and new are equal and non-null.
     * 
     * @param key
     *            The programmatic name of the property that has changed.
     * @param old
     *            The old value of the property.
     * @param value
     *            The new value for the property
     */
    protected void firePropertyChange(String key, Object old, Object value) {
        change.firePropertyChange(key, old, value);
    }

    /**
     * Reports an old and a new boolean property value.
     */
    protected void firePropertyChange(String key, boolean old, boolean value) {
        change.firePropertyChange(key, new Boolean(old), new Boolean(value));
    }

    /**
     * Fires an old and a new int property value.
     */
    protected void firePropertyChange(String key, int old, int value) {
        change.firePropertyChange(key, new Integer(old), new Integer(value));
    }

    /**
     * Remove all attached proxies PropertyChangeListener
     */
    public void removeAllPropertyChangeListener() {
        // Listeners registered for a named property are returned wrapped in
        // PropertyChangeListenerProxy, and they can only be removed through the named overload.
        // This also removes the self-listener, so the model stops flagging itself as modified.
        PropertyChangeListener prp[] = getPropertyChangeListeners();
        if (prp != null)
            for (int i = 0; i < prp.length; i++)
                if (prp[i] instanceof PropertyChangeListenerProxy) {
                    PropertyChangeListenerProxy proxy = (PropertyChangeListenerProxy) prp[i];
                    removePropertyChangeListener(proxy.getPropertyName(), proxy.getListener());
                }
                else
                    // single listener so simply remove it
                    removePropertyChangeListener(prp[i]);
    }

    /**
     * Debug proposal fonction showing the propertyListener attach to self
     */
    public void showPropChangeListeners(String prop) {
        showPropChangeListeners(prop, false);
    }

    public void showPropChangeListeners(String prop, boolean withChildren) {
        try {
            // get the propertyChange attached for this property
            PropertyChangeListener prp[];
            // get the set of listener for this property
            if (prop != null)
                prp = change.getPropertyChangeListeners(prop);
            else
                prp = change.getPropertyChangeListeners();
            // test some bind property change
            if (prp != null) {
                // This is debug output to the error stream. "(myself)" marks the self-listener and
                // "(daddy)" marks the parent model. Any exception ends the dump silently.
                Utility.PrintErrln("PropertyChangeListener for " + ADTUtility.typeNames[getType()] + ":<" + this + "> (property:" + (prop == null ? "All properties" : prop) + ") (" + hashCode() + ")");
                for (int i = 0; i < prp.length; i++)
                    if (prp[i] instanceof PropertyChangeListenerProxy) {
                        PropertyChangeListenerProxy proxy = (PropertyChangeListenerProxy) prp[i];
                        // write the error log
                        Utility.PrintErr("\t:<" + proxy.getListener().getClass().getName() + "> (" + proxy.getListener().hashCode() + ") [" + proxy.getPropertyName() + "]");
                        if (proxy.getListener() == (this))
                            Utility.PrintErrln(" (myself)");
                        else if (proxy.getListener() == (getParentModel()))
                            Utility.PrintErrln(" (daddy)");
                        else
                            Utility.PrintErrln();
                    }
                    else {
                        Utility.PrintErr("\t:<" + prp[i].getClass().getName() + "> (" + prp[i].hashCode() + ")");
                        if (prp[i] == this)
                            Utility.PrintErrln(" (myself)");
                        else if (prp[i] == getParentModel())
                            Utility.PrintErrln(" (daddy)");
                        else
                            Utility.PrintErrln();
                    }
            }
            // if children property are included
            if (withChildren) {
                // test some bind property change
                for (int i = 0; i < getChildrenModel().size(); i++)
                    // get the model to test this property
                    ((ObjectModel) getChildrenModel().get(i)).showPropChangeListeners(prop, true);
            }
        }
        catch (Exception e) {}
    }

    public void showChildren(boolean recurs) {
        showChildren(recurs, 0);
    }

    public void showChildren(boolean recurs, int deep) {
        ArrayList list = getChildrenModel();
        Utility.PrintErrln();
        for (int j = 0; j < deep; j++) 
            Utility.PrintErr("\t");
        if (!UIFactory.isEmptyList(list)) {
            Utility.PrintErrln("Show children of:<" + this + "> (" + ADTUtility.typeNames[getType()] + ") (" + hashCode() + ")");
            for (int i = 0; i < list.size(); i++) {
                ObjectModel model = (ObjectModel) list.get(i);
                for (int j = 0; j < deep; j++) 
                    Utility.PrintErr("\t");
                Utility.PrintErrln("\t" + i + ":<" + model.getAdtName() + "> (" + ADTUtility.typeNames[model.getType()] + ") (" + model.hashCode() + ")");
                if (recurs) 
                    model.showChildren(recurs, deep + 1);
            }
        }
        else 
            Utility.PrintErrln("Show children of:<" + this + "> (" + ADTUtility.typeNames[getType()] + ") (" + hashCode() + "):NO CHILDREN");
    }

    /**
     * Propertychange listener for different model which are listener to some
     * event Note as soon as a modification if receives the flag of the object
     * modifed is triggered.
     */
    public void propertyChange(PropertyChangeEvent e) {
        // Only events whose source equals this model are handled, which means its own fired
        // properties. The "modified" property is skipped, and the flag is set only once, so that
        // setModified does not trigger itself again.
        String propName = e.getPropertyName();
        // the event is generated from the same model
        if (e.getSource().equals(this))
            if (propName.equals(OBJECT_MODIFIED));
            else {
                // this model count as a modified object
                if (!modified)
                    setModified(true);
            }
    }
}
