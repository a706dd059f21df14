/*
 * Same three callbacks as Swing's list-data listener, but typed to the event carrying removed and
 * added objects.
 */
package zenvizo.ui.event;

import java.util.EventListener;

public interface  ArrayListDataListener extends EventListener {    
    void intervalAdded(ArrayListDataEvent e);
    void intervalRemoved(ArrayListDataEvent e);
    void contentsChanged(ArrayListDataEvent e);
}
