/*
 * Keeps a JBMappedList as the source of a combo box's items and lets callers select by entry name
 * or by entry value. A name or value with no matching entry becomes the selected item as it is.
 * The getters return the raw selected item when it is not a JBMappedEntry.
 */
package zenvizo.ui;

import javax.swing.JComboBox;

/**
 * A JComboBox whose items come from a JBMappedList.
 * 
 * @see JBMappedList
 * @see JBMappedEntry
 */
public class JBMappedComboBox extends JComboBox {

	private JBMappedList list;

	public JBMappedComboBox() {
		super();
		setMappedList(new JBMappedList());
	}

	public JBMappedComboBox(JBMappedList list) {
		super();
		setMappedList(list);
	}
	
	public JBMappedList getMappedList() {
		return list;
	}
	
	public void setMappedList(JBMappedList list) {
		// All existing items are removed, then each entry is added in list order. Later changes to
		// the list do not appear in the box until setMappedList is called again.
		while(getItemCount()>0) {
			removeItemAt(0);
		}
		// A null list is replaced by a new empty one, so list is never null afterwards.
		if(list==null) {
			this.list = new JBMappedList();
		} else {
			this.list = list;
		}
		list = this.list;
		for(int i=0;i<list.size();i++) {
			addItem(list.get(i));
		}
	}
	
	public String getSelectedName() {
		Object item = getSelectedItem();
		// A selected item that is not an entry, such as typed text in an editable box, is cast to
		// String.
		if(item instanceof JBMappedEntry) return JBMappedList.getEntryName(item);
		else return (String)item;
	}

	public Object getSelectedValue() {
		Object item = getSelectedItem();
		if(item instanceof JBMappedEntry) return JBMappedList.getEntryValue(item);
		else return item;
	}

	public void setSelectedName(String name) {
		if(name==null) setSelectedItem(null);
		else {
			// When entry names repeat, the first matching entry is selected.
			for(int i=0;i<list.size();i++) {
				if(name.equals(list.getEntryName(i))) {
					setSelectedItem(list.get(i));
					return;
				}
			}
			setSelectedItem(name);
		}
	}

	public void setSelectedValue(Object value) {
		if(value==null) setSelectedItem(null);
		else {
			for(int i=0;i<list.size();i++) {
				if(value.equals(list.getEntryValue(i))) {
					setSelectedItem(list.get(i));
					return;
				}
			}
			setSelectedItem(value);
		}
	}
	
}
