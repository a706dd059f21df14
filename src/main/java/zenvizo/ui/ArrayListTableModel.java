package zenvizo.ui;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 TableModel based on an ArrayList.
 
 Subclasses provide the column names through initColname(); the rows are 
 the elements of the list.
 */
public abstract class ArrayListTableModel extends AbstractTableModel {
    
    // --- Attributes -------------------------------------------------------
    
    /** Column names. */
    protected String[] colName;
    
    /** Data collection. */
    protected ArrayList dataList;
    
    /** Class of the content of the list. */
    protected Class dataClass;
    
    // --- Constructors -----------------------------------------------------
    
    /** Base Constructor. */
    public ArrayListTableModel () {
        // The casts select the (Object[], Class) constructor; a bare null would be ambiguous.
        this((Object[])null,(Class)null);
    }
    
    /** Base Constructor. */
    public ArrayListTableModel (Object[] data) {
        this(data,(Class)null);
    }
    
    /** Base Constructor with a List. */
    public ArrayListTableModel (ArrayList lst) {
        // The list is copied into an array and then into a new list, so the model never holds the
        // caller's list.
        this((lst!=null)?lst.toArray(new Object[lst.size()]):null, (Class)null);
    }
    
    /** Base Constructor with a List. */
    public ArrayListTableModel (ArrayList lst, Class cl) {
        this((lst!=null)?lst.toArray(new Object[lst.size()]):null, cl);
    }
    
    /** Base Constructor. */
    public ArrayListTableModel (Object[] array, Class cl) {
        // With no class given, the class of the first non-null element is used; one mismatch falls
        // back to Object and stops the search. E.g. {"a","b"} gives String, {"a",1} gives Object,
        // and all nulls give Object.
        Class aClass = null;
        if(array!=null) {
            dataList = new ArrayList(array.length);
            boolean searchForClass = cl==null;
            for(int i=0; i<array.length; i++) {
                try {
                    if (searchForClass && array[i]!=null) {
                        if (aClass==null) {
                            aClass = array[i].getClass();
                        }
                        else {
                            if (!aClass.equals(array[i].getClass())) {
                                searchForClass = false;
                                aClass = Object.class;
                            }
                        }
                    }
                    dataList.add(array[i]);
                }
                catch(Exception ex) {
                }
            }
        }
        else
            dataList = new ArrayList();
        // An explicit class wins even when the elements are not instances of it.
        if (cl!=null) {
            dataClass = cl;
        }
        else if (aClass!=null) {
            dataClass = aClass;
        }
        else {
            dataClass = Object.class;
        }
        // Called from the superclass constructor, so subclass field initialisers have not run yet
        // when initColname executes.
        initColname();
    }
    
    // --- Abstract methods -------------------------------------------------

    /** Abstract method to FINISH by subclassing. */
    public abstract void initColname();
    
    // --- Getters/Setters --------------------------------------------------
    
    /** Accessor. */
    public String[] getColname() { 
        return colName; 
    }
    
    /** Accessor. */
    public ArrayList getDataList() { 
        return dataList; 
    }
    
    /** Accessor. */
    public void setDataList(ArrayList lst) {
        if (lst==null) return;
        // Keeps the caller's list by reference and leaves dataClass and the column names
        // unchanged.
        dataList= lst;
        fireTableDataChanged();
    }
    
    /** Accessor. */
    public void setDataList(ArrayList lst, Class cl) {
        // Rebuilds dataList and dataClass as the constructor does and reruns initColname, so the
        // table is told that its structure changed.
        if (lst==null) return;
        Class aClass = null;
        Object[] array = lst.toArray(new Object[lst.size()]);
        dataList = new ArrayList(array.length);
        boolean searchForClass = cl==null;
        for(int i=0; i<array.length; i++) {
            try {
                if (searchForClass && array[i]!=null) {
                    if (aClass==null) {
                        aClass = array[i].getClass();
                    }
                    else {
                        if (!aClass.equals(array[i].getClass())) {
                            searchForClass = false;
                            aClass = Object.class;
                        }
                    }
                }
                dataList.add(array[i]);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        if (cl!=null) {
            dataClass = cl;
        }
        else if (aClass!=null) {
            dataClass = aClass;
        }
        else {
            dataClass = Object.class;
        }
        initColname();
        fireTableStructureChanged();
    }
    
    /** Set the element at row with value. */
    public void setElement(int row, Object value) {
        Object o;
        // A null value or one not of dataClass is replaced by a new dataClass instance from its
        // no-arg constructor; if that fails, nothing changes.
        if(value!=null && dataClass.isAssignableFrom(value.getClass())) {
            o = value;
        }
        else {
            try {
                o = dataClass.newInstance();
            }
            catch (Exception ex) {
                return;
            }
        }
        dataList.set(row, o);
        fireTableRowsUpdated(row,row);
    }
    
    /** An synonym of setElement(int, Object). */
    public void set(int i, Object obj) {
        setElement(i, obj);
    }
    
    /** Add an element at the end of the list. */
    public void addElement(Object value) {
        Object o;
        if(value!=null && dataClass.isAssignableFrom(value.getClass())) {
            o = value;
        }
        else {
            try {
                o = dataClass.newInstance();
            }
            catch (Exception ex) {
                return;
            }
        }
        dataList.add(o);
        // The new row is the last one, e.g. 5 rows after adding means row 4 is reported.
        int last = getRowCount();
        fireTableRowsInserted(last-1,last-1);
    }
    
    /** Remove a specific object. */
    public Object removeElement(Object value) {
        if (value==null) return null;
        
        int idx = indexOf(value);
        if (idx>-1)
            return remove(idx);
        
        return null;
    }
    
    /** Remove all elements in elts. */
    public void removeElements(int[] elts) {
        int l;
        if ((l=elts.length)==0) return;
        // Runs from the last entry down, so with ascending indices the earlier ones stay valid,
        // e.g. {1,3} removes row 3 and then row 1.
        for (int i=l-1; i>=0; i--) {
            remove(elts[i]);
        }
    }
    
    /** Remove element at positon i. */
    public Object remove(int i) {
        if(dataList == null) return null;
        Object o = dataList.remove(i); 
        fireTableRowsDeleted(i, i);
        return o;
    }
    
    /** Clear all the list. */
    public void clearElements() {
        int size = size();
        if(size>0) {
            // A new list replaces the old one, so a list obtained earlier from getDataList keeps
            // its elements.
            dataList = new ArrayList();
            fireTableRowsDeleted(0, size-1);
        }
    }
    
    /** Clear all the list. */
    public void removeAll() {
        int s = dataList.size();
        if(s>0) {
            dataList.removeAll(dataList);
            fireTableRowsDeleted(0, s-1);
        }
    }
    
    /** Get list's size. */
    public int size() {
        return (dataList == null) ? 0 : dataList.size();
    }
    
    /** Obtain a reference of the element at i. */
    public Object get(int i) {
        return (dataList == null) ? null : dataList.get(i); 
    }
    
    /** Return the index of the reference to an element. */
    public int indexOf(Object elem) { 
        return dataList.indexOf(elem); 
    }
    
    /** See TableModel. */
    public int getColumnCount() { 
        // colName must be assigned by initColname, or this throws.
        return colName.length; 
    }
    
    /** See TableModel. */
    public int getRowCount() { 
        return dataList.size(); 
    }
    
    /** See TableModel. */
    public String getColumnName(int col) {
        // An invalid column index gives null instead of throwing.
        try {
            return colName[col];
        }
        catch(Exception ex) {
        }
        return null;
    }
}
