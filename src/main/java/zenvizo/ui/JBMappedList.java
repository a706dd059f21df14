package zenvizo.ui;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This class is an association (String Key, Object Value) used for creating a mapped JComboBox.
 */
public class JBMappedList extends ArrayList {

	/**
	 * This constructor initializes an empty list
	 */
	public JBMappedList() {
		super();
	}
	
	/**
	 * Instanciates a copy of an existing JBMappedList.
	 */
	public JBMappedList(JBMappedList list) {
		super(list);
	}
	
	/**
	 * Instanciates an existing list with a JBMappedList or a single JBMappedEntry.
	 */
	public JBMappedList(Object entry) {
		// Only a JBMappedList, which is copied, or a single entry is accepted. Anything else, null
		// included, throws IllegalArgumentException.
		super();
		if(entry instanceof JBMappedList) {
			super.addAll((Collection)entry);
		} else if(entry instanceof JBMappedEntry) {
			super.add((JBMappedEntry)entry);
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Explicitly adds an entry at the end of the list.
	 */
	public void addEntry(String name, Object value) {
		super.add(getEntry(name,value));
	}

	/**
	 * Explicitly adds an entry at the given rank in the list.
	 */
	public void addEntry(int index, String name, Object value) {
		super.add(index,getEntry(name,value));
	}

	public Object getEntry(int index) {
		return super.get(index);
	}

	/**
	 * Only entries may replace entries. The inherited ArrayList methods are unchecked, and the
	 * getters below cast each element to JBMappedEntry.
	 */
	public void setEntry(int index, Object value) {
		if(value instanceof JBMappedEntry) {
			super.set(index,value);
		} else {
			throw new IllegalArgumentException();
		}
	}

	public void setEntry(int index, String name, Object value) {
		// Edits the entry in place, so a combo box built from this list holds the same changed
		// object.
		JBMappedEntry entry = (JBMappedEntry)super.get(index);
		entry.setName(name);
		entry.setValue(value);
	}

	public String getEntryName(int index) {
		return ((JBMappedEntry)super.get(index)).getName();
	}

	public void setEntryName(int index, String name) {
		((JBMappedEntry)super.get(index)).setName(name);
	}

	/**
	 * Returns the value of the entry at the given index.
	 */
	public Object getEntryValue(int index) {
		return ((JBMappedEntry)super.get(index)).getValue();
	}

	/**
	 * Replaces the value of the entry.
	 * Do not use this method to replace the entry with another one.
	 */
	public void setEntryValue(int index, Object value) {
		((JBMappedEntry)super.get(index)).setValue(value);
	}

	/**
	 * Null or non-entry objects give null instead of throwing.
	 */
	static public String getEntryName(Object entry) {
		if(entry!=null && entry instanceof JBMappedEntry) return ((JBMappedEntry)entry).getName();
		return null;
	}
	
	static public Object getEntryValue(Object entry) {
		if(entry!=null && entry instanceof JBMappedEntry) return ((JBMappedEntry)entry).getValue();
		return null;
	}

	/**
	 * Returns a JBMappedEntry entry.
	 */
	static public Object getEntry(String name, Object value) {
		// A new entry is made on every call. Duplicate names are not merged.
		return new JBMappedEntry(name,value);
	}
}
