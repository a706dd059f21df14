/*
 * Extends the Swing list-data event so a listener also gets the element removed and the element
 * added, besides the usual type and index range.
 */
package zenvizo.ui.event;

import javax.swing.event.ListDataEvent;

public class ArrayListDataEvent extends javax.swing.event.ListDataEvent{

    Object removedObject;
    Object addedObject;
    public ArrayListDataEvent(Object source, int type, int index0, int index1, Object removed, Object added){
        super(source, type, index0, index1);
        removedObject = removed;
        addedObject = added;
    }
    
    public Object getRemovedObject(){
        return removedObject;
    }
    
    public Object getAddedObject(){
        return addedObject;
    }
    
}
