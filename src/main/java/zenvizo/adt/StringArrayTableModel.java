/*
 * A one-column table model over a list of strings, where column 0 is the string itself. Cells are
 * editable, and edits replace a row's string in place. Values of any other type are ignored, and
 * reads that fail return null.
 */
package zenvizo.adt;

import zenvizo.ui.ArrayListTableModel;

/**
 * UI Helper table for managing a list of string.
 */
public abstract class StringArrayTableModel extends ArrayListTableModel {

    public StringArrayTableModel(String[] strs) {
        super(strs, String.class);
    }

    /**
     * A row out of range throws inside the try and returns null, as does any column other than 0.
     */
    @Override
    public Object getValueAt(int row, int col) {
        try {
            String str = (String) dataList.get(row);
            switch (col) {
                case 0:
                    return str;
                default:
                    return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public void setValueAt(Object aValue, int row, int col) {
        if (col < 0 || col > getColumnCount()) {
            return;
        }
        if (!(aValue instanceof String)) {
            return;
        }

        try {
            if (row <= dataList.size()) {
                dataList.set(row, (String) aValue);
            }
            fireTableCellUpdated(row, col);
        } catch (java.lang.IndexOutOfBoundsException ex) {
        } catch (ClassCastException ex) {}
    }

    @Override
    public Class getColumnClass(int c) {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return true;
    }
}
