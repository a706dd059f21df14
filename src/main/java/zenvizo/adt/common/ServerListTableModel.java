/*
 * Swing table model over a list of server models with two columns: the model itself and its loaded
 * flag. The list passed in is wrapped without copying, so changes made to it elsewhere are not
 * announced to the table. Changes made through set, add, remove and clear fire the matching table
 * events.
 */
package zenvizo.adt.common;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import zenvizo.adt.ADTServerModel;

public class ServerListTableModel extends AbstractTableModel {
	
	ArrayList<ADTServerModel> srvList;
	String[] colName;
	
	public ServerListTableModel(ArrayList<ADTServerModel> list){
		if (list == null) {
			srvList = new ArrayList<ADTServerModel>();
		} else {
			srvList = list;
		}
		colName = new String[2];
		colName[0] = "Server";
		colName[1] = "Loaded";
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		ADTServerModel asModel = get(rowIndex);
    	// Column 0 returns the model. Any other index returns the loaded flag, which matches
    	// getColumnClass.
    	if(columnIndex==0){
    		return asModel;
    	}else return (new Boolean(asModel.isLoaded()));
	}

	public void setValueAt(Object aValue, int row, int col) {
        // Only ADTServerModel values are accepted, and the whole row is replaced whatever the
        // column. A row equal to size passes the check, but set then throws
        // IndexOutOfBoundsException, which is caught, so the call does nothing.
        if(col>=0 && col<= this.getColumnCount()){
        	if(!(aValue instanceof ADTServerModel))return;
        	if(row > size())return;
			try{
				set(row, (ADTServerModel)aValue);
				fireTableCellUpdated(row, col);
			}catch(IndexOutOfBoundsException ex){
			}catch(ClassCastException ex){
			}
		
		}
	}

	public int getRowCount() {
		return size();
	}

	public int getColumnCount() {
		return colName.length;
	}

	public String getColumnName(int col){
		try{
			// An out-of-range column gives null instead of an exception.
			return colName[col];
		}catch(Exception ex){
			return(null);
		}
	}

	public Class<?> getColumnClass(int col){
		if(col==0){
			return(ADTServerModel.class);
		}else return(Boolean.class);
	}

	public int size() {
		return srvList.size();
	}

	public ADTServerModel get(int i) {
		return srvList.get(i);
	}

	public void set(int row, ADTServerModel asModel) {
		srvList.set(row, asModel);
		fireTableRowsUpdated(row, row);
	}

	public void add(ADTServerModel asModel) {
		int last = size();
		srvList.add(asModel);
		fireTableRowsInserted(last, last);
	}

	public ADTServerModel remove(ADTServerModel asModel) {
		if (asModel == null) {
			return null;
		}
		int idx;
		// indexOf uses equals, so the first equal model in the list is removed.
		if((idx = srvList.indexOf(asModel)) > -1) {
			return remove(idx);
		} else {
			return null;
		}
	}

	public ADTServerModel remove(int i) {
		if (srvList == null) {
			return null;
		}
		ADTServerModel asModel = srvList.remove(i);
		fireTableRowsDeleted(i,i);
		return asModel;
	}

	/**
	 * Returns null for an empty array. Otherwise it removes from the last array entry to the
	 * first, so ascending indices such as {1, 3} remove 3 and then 1 without shifting. The
	 * returned array is in reverse order of the input.
	 */
	public ADTServerModel[] remove(int[] elts){
		int l;
		if ((l = elts.length) == 0) { 
			return null;
		}
		ArrayList<ADTServerModel> lst = new ArrayList<ADTServerModel>();
		for (int i = l-1; i >= 0; i--) {
			lst.add(remove(elts[i]));
		}
		return lst.toArray(new ADTServerModel[lst.size()]);
	}
	
	public void clear() {
		int size = size();
		srvList.clear();
		fireTableRowsDeleted(0, size -1);
	}
}
