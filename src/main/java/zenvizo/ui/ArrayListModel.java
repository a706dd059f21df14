package zenvizo.ui;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

import zenvizo.ui.event.ArrayListDataEvent;
import zenvizo.ui.event.ArrayListDataListener;

/**
 List Model which encapsulate a ArrayList. 
 */
public class ArrayListModel extends AbstractListModel {
	
	// --- Attribute ---------------------------------------------------------
        
        /** Collection of containing elements. */
        ArrayList aList;

        /**
         * Set by every fire method and cleared only through setChanged(false).
         */
        boolean changed = false;
        
        /** Name of this model. */
        String name;
        
        /** Listeners on this model. */
        ArrayList dataListeners;
	
	// --- Construction ------------------------------------------------------
	
        /** Create an empty ArrayListModel. */
	public ArrayListModel() {
            // The casts pick the (ArrayList, String) constructor; a bare null would match both it
            // and (Object[], String).
            this((ArrayList)null,(String)null);
	}
        
        /** Create an empty ArrayListModel. */
	public ArrayListModel(String nm) {
            this((ArrayList)null,nm);
	}
	
	/** Create an ArrayListModel with initial list. */
	public ArrayListModel(ArrayList x) {
            this(x, null);
	}
	
	/** Create an ArrayListModel with initial list. */
	public ArrayListModel(ArrayList x, String nm) {
            // A non-null list is kept by reference, so changes made through the caller's list send
            // no events.
            if(x==null)
                aList = new ArrayList();
            else 
                aList = x;
            setName(nm);
	}
	
	/** Create a list with a pre-sized initial list. */
	public ArrayListModel (int size) {
            // This constructor skips setName, so the name stays null.
            aList = new ArrayList(size);
	}
	
	/** Create an ArrayListModel from an Object array. */
	public ArrayListModel (Object[] obj) {
            this(obj, (String)null);
	}
	
	/** Create an ArrayListModel from an Object array. */
	public ArrayListModel (Object[] obj, String nm) {
            aList = new ArrayList();
            if (obj != null) {
                for(int i=0; i<obj.length; i++) {
                    aList.add(obj[i]);
                }
            }
            setName(nm);
	}
	
	// --- Getter/Setter -----------------------------------------------------
        
        /** Set the name of this model. */
        public void setName(String name) {
            // A null name is ignored and keeps any name already set.
            if(name!=null)
                this.name = new String(name);
        }
        
        /** Get the name of this model. */
        public String getName() {
            return name;
        }
	
	/** Set the encapsulated list. */
	public void setList(ArrayList x) {
            // A null list is replaced by an empty one, so aList is never null after this call.
            if (x != null)
                aList = x;
            else
                aList = new ArrayList();
            // TODO : enhance granularity of the fire...() below.
            fireContentsChanged(this, 0, Math.max(0, aList.size()-1), null, null);
	}
	
	/** Get the encapsulated list. */
	public ArrayList getList() { 
            return aList; 
	}
	
	/** Get the size of the encapsulated list. */
	public int getSize () {
            return (aList == null) ? 0 : aList.size() ;
	}
	public int size() {
            return getSize();
	}
	
	/** Get the element at the index i. Return null if index error,
	 otherwise return Object. */
	public Object getElementAt (int index) {
            // An index outside 0..size-1 returns null instead of throwing.
            try {
                return aList.get(index);
            }
            catch (Exception ex) {
                return null;
            }
	}
	
	/** Add obj at the end of the list. */
	public void add (Object obj) {
            aList.add(obj);
            // The new element is last, e.g. adding to a 3-element list reports the interval [3,3].
            int i = aList.size()-1;
            fireIntervalAdded(this, i, i, obj);
	}

	/** Add obj to the list at index i. */
	public void add (int i, Object obj) {
            try {
                aList.add(i,obj);
                fireIntervalAdded(this, i, i, obj);
            }
            catch (IndexOutOfBoundsException ioobe) {
                // On a bad index the list is unchanged and no event is sent.
                ioobe.printStackTrace();
            }
	}
	
	/** set obj at index i. */
	public void set (int i, Object obj) {
            try {
                // The old value is read first so the event carries both old and new; a bad index
                // is swallowed with no event.
                Object old = aList.get(i);
                aList.set(i,obj);
                fireContentsChanged(this, i, i, old, obj);
            }
            catch (Exception ex) {
            }
	}
	
	/** Remove first occurrence (if any) of obj from the list. Return
	 the removed element, otherwise null. */
	public Object remove(Object obj) { 
            // An absent obj gives index -1, which remove(int) turns into a null result with no
            // event.
            return remove(aList.indexOf(obj)); 
	}
	
	/** Remove all elements from the list. */
	public void removeAll() {
            int s = aList.size();
            if(s>0) {
                aList.removeAll(aList);
                fireIntervalRemoved(this, 0, s-1);
            }
	}
	
	/** Remove element at index idx. */
	public Object remove(int idx) { 
            Object obj = null;
            try {
                obj = aList.remove(idx); 
                fireIntervalRemoved(this, idx, idx, obj);
            }
            catch (Exception ex) {
            }
            return obj;
	}
	
	/** Return element index in list. */
	public int indexOf(Object obj) { 
            return aList.indexOf(obj); 
	}
	
	/** Get element at index. */
	public Object get(int idx) { 
            return getElementAt(idx) ; 
	}

        /** Get element obj as refernce. */
        public Object get(Object obj) {
            int idx = aList.indexOf(obj);
            // Returns the stored element equal to obj, which may be a different instance from the
            // argument.
            return (idx != -1)?aList.get(idx):null;
        }
        
	/** Determine if the list contain the given object. */
	public boolean contains (Object elem) {
            return aList.contains(elem);
	}

        /** Set changed. */
        public void setChanged(boolean b) {
            this.changed = b;
        }
        
        /** isChanged. */
        public boolean isChanged() {
            return changed;
        }
        
        /**
         * These three-argument overloads mark the model changed before notifying the standard
         * ListDataListeners.
         */
        protected void fireContentsChanged(Object source, int index0, int 
                index1) {
            changed = true;
            super.fireContentsChanged(source, index0, index1);
        }
        
        protected void fireIntervalAdded(Object source, int index0, int 
                index1) {
            changed = true;
            super.fireIntervalAdded(source, index0, index1);
        }
        
        protected void fireIntervalRemoved(Object source, int index0, int 
                index1) {
            changed = true; 
            super.fireIntervalRemoved(source, index0, index1);
        }
        
        /**
         * ArrayListDataListeners are told first and receive the removed element; the standard
         * listeners follow through the three-argument overload.
         */
        protected void fireIntervalRemoved(Object source, int index0, int 
                index1, Object removed) {
            changed = true; 
            if (dataListeners!=null) {
                // event type 2: interval removed
                ArrayListDataEvent evt = new ArrayListDataEvent(source, 
                        2, index0, index1, removed, 
                        null);
                for(int i=0; i<dataListeners.size(); i++) {
                    ((ArrayListDataListener)dataListeners.get(i))
                    .intervalRemoved(evt);
                }
            }
            fireIntervalRemoved(source, index0, index1);
        }
        
        /**
         * Type 1 events carry the added element and reach ArrayListDataListeners before the
         * standard listeners.
         */
        protected void fireIntervalAdded(Object source, int index0, int 
                index1, Object added) {
            changed = true; 
            if (dataListeners!=null) {
                // event type 1: interval added
                ArrayListDataEvent evt = new ArrayListDataEvent(source, 
                        1, index0, index1, null, 
                        added);
                for(int i=0; i<dataListeners.size(); i++) {
                    ((ArrayListDataListener)dataListeners.get(i))
                    .intervalAdded(evt);
                }
            }
            fireIntervalAdded(source, index0, index1);
        }
        
        /**
         * Type 0 events carry both the old and new element.
         */
        protected void fireContentsChanged(Object source, int index0, int 
                index1, Object removed, Object added) {
            changed = true; 
            if (dataListeners!=null) {
                // event type 0: contents changed
                ArrayListDataEvent evt = new ArrayListDataEvent(source, 
                        0, index0, index1, removed, 
                        added);
                for(int i=0; i<dataListeners.size(); i++) {
                    ((ArrayListDataListener)dataListeners.get(i))
                    .intervalAdded(evt);
                }
            }
            fireContentsChanged(source, index0, index1);
        }

        public void addArrayListDataListener(ArrayListDataListener listener) {
            // Null is ignored. The same listener added twice is notified twice, and until the
            // first listener is added the fire methods skip this notification.
            if(listener==null) return;
            if (dataListeners==null) {
                dataListeners = new ArrayList();
            }
            dataListeners.add(listener);
        }
        
        public void removeArrayListDataListener(ArrayListDataListener 
                listener) {
            if (listener==null) return;
            if(dataListeners!=null) {
                dataListeners.remove(listener);
            }
        }
        
        /** Clone method. */
        public Object clone() {
            // ArrayList.clone is shallow, so elements are shared; the name, listeners and changed
            // flag are not carried over.
            ArrayList lst;
            if(getList()!=null)
                lst = (ArrayList)getList().clone();
            else
                lst = new ArrayList();
            return new ArrayListModel(lst);
        }
}
