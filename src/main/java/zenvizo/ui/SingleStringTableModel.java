/*
 * Table model for a single column of strings, backed by the list held by ArrayListTableModel.
 * Reads and writes go straight to that list at the row index; bad rows, other columns and
 * non-String values give null or are ignored. Every cell is editable exactly when the modifiable
 * flag is set.
 */
package zenvizo.ui;

import java.util.ArrayList;

public class SingleStringTableModel extends ArrayListTableModel {
    private boolean modifiable = true;
    /**
    * Constructor.
    */
    public SingleStringTableModel(ArrayList list) {
        super(list, String.class);
    }
    public SingleStringTableModel(String[] tmps) {
        super(tmps, String.class);
    }
    public void setModifiable(boolean b) {
        modifiable = b;
    }
    public boolean isModifiable() {
        return modifiable;
    }
    /* Accessors to column names */
    public void initColname() {
        // The single column gets a blank header.
        colName = new String[1];
        colName[0] = getColumnName();
    }
    public String getColumnName() {
        return " ";
    }
    /* Accessor to associated data */
    public Object getValueAt(int row, int col) {
        try {
            if (col != 0) {
                return null;
            }
            // Any failure, such as a row past the end or a non-String element, returns null
            // instead of throwing.
            return (String)getDataList().get(row);
        } catch (Exception ex) {
        }
        return null;
    }
    public void setValueAt(Object aValue, int row, int col) {
        if (col != 0 || row < 0 || row >= getDataList().size())
            return;
        try {
            // A non-String value is ignored and no update event fires.
            getDataList().set(row, (String)aValue);
            fireTableCellUpdated(row, col);
        } catch (IndexOutOfBoundsException ex) {
        } catch (java.lang.ClassCastException ex) {
        }
    }
    /* Utilities for the table display */
    public Class getColumnClass(int c) {
        return String.class;
    }
    public boolean isCellEditable(int row, int col) {
        // The same answer for every cell.
        return isModifiable();
    }

}
