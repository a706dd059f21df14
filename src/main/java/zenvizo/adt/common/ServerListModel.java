/*
 * Keeps the ADT servers in an ArrayListModel and also serves them to a JTable with two read-only
 * columns: the server itself and whether it is loaded. Each list event the base class fires is
 * overridden to also send a matching TableModelEvent over the same rows, so list views and the
 * table see the same change. The typed accessors cast the base list's elements to ADTServerModel.
 */
package zenvizo.adt.common;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import zenvizo.adt.ADTServerModel;
import zenvizo.ui.ArrayListModel;

/**
 * The list of ADT servers, as a list model (with ArrayListDataListener events) and as a table
 * model of two columns "Server" and "Loaded".
 */
public class ServerListModel extends ArrayListModel implements TableModel {

	/**
	 * Column titles; their count is the column count.
	 */
	String[] colName = { "Server", "Loaded" };

	public ServerListModel() {
		super();
	}

	public ArrayList<ADTServerModel> getList() {
		return super.getList();
	}

	public ADTServerModel get(int i) {
		return (ADTServerModel) getElementAt(i);
	}

	public void set(int i, ADTServerModel asModel) {
		super.set(i, asModel);
	}

	public void add(ADTServerModel asModel) {
		super.add(asModel);
	}

	public boolean contains(ADTServerModel asModel) {
		return super.contains(asModel);
	}

	public ADTServerModel remove(ADTServerModel asModel) {
		return (ADTServerModel) super.remove(asModel);
	}

	/**
	 * rows must be in ascending order; they are removed from the highest down.
	 */
	public ADTServerModel remove(int[] rows) {
		// Going from the end keeps the lower indices valid: for rows {1,3}, row 3 is removed and
		// then row 1. The result is the last one removed, the row at rows[0], or null for an empty
		// array.
		ADTServerModel asModel = null;
		for (int i = rows.length - 1; i >= 0; i--)
			asModel = (ADTServerModel) remove(rows[i]);
		return asModel;
	}

	// TableModel
	public int getRowCount() {
		return getSize();
	}

	public int getColumnCount() {
		return colName.length;
	}

	public String getColumnName(int col) {
		return colName[col];
	}

	public Class<?> getColumnClass(int col) {
		// Column 0 holds the server object itself for the renderer, and column 1 a Boolean.
		return col == 0 ? ADTServerModel.class : Boolean.class;
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Any column other than 0 gives the loaded state, as a Boolean from isLoaded.
	 */
	public Object getValueAt(int row, int col) {
		ADTServerModel asModel = get(row);
		return col == 0 ? (Object) asModel : Boolean.valueOf(asModel.isLoaded());
	}

	/**
	 * Only a server value is stored, and it replaces the whole row whatever col is. Other values
	 * are ignored.
	 */
	public void setValueAt(Object value, int row, int col) {
		if (value instanceof ADTServerModel)
			set(row, (ADTServerModel) value);
	}

	/**
	 * Table listeners share the base listenerList and are kept apart by their class key.
	 */
	public void addTableModelListener(TableModelListener l) {
		listenerList.add(TableModelListener.class, l);
	}

	public void removeTableModelListener(TableModelListener l) {
		listenerList.remove(TableModelListener.class, l);
	}

	protected void fireTableChanged(int first, int last, int type) {
		TableModelEvent e = new TableModelEvent(this, first, last, TableModelEvent.ALL_COLUMNS, type);
		TableModelListener[] l = listenerList.getListeners(TableModelListener.class);
		// Listeners are notified from the last added to the first.
		for (int i = l.length - 1; i >= 0; i--)
			l[i].tableChanged(e);
	}

	/**
	 * Each change reaches the list listeners first and then the table listeners, with the same
	 * index range.
	 */
	protected void fireContentsChanged(Object source, int index0, int index1) {
		super.fireContentsChanged(source, index0, index1);
		fireTableChanged(index0, index1, TableModelEvent.UPDATE);
	}

	protected void fireIntervalAdded(Object source, int index0, int index1) {
		super.fireIntervalAdded(source, index0, index1);
		fireTableChanged(index0, index1, TableModelEvent.INSERT);
	}

	protected void fireIntervalRemoved(Object source, int index0, int index1) {
		super.fireIntervalRemoved(source, index0, index1);
		fireTableChanged(index0, index1, TableModelEvent.DELETE);
	}
}
