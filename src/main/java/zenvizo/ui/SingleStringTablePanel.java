/*
 * Table panel for a one-column string list: it appends blank rows, removes the selected rows after
 * confirmation and duplicates the selected row, leaving the new row selected. edit does nothing,
 * so changes are made in the table cells, whose editability follows setModifiable.
 */
package zenvizo.ui;

import javax.swing.JTable;

public class SingleStringTablePanel extends AbstractTablePanel {
    
    public SingleStringTablePanel(JTable table, ArrayListTableModel tableModel) {
        this(table, tableModel, 31);
    }
    public SingleStringTablePanel(JTable table, ArrayListTableModel tableModel, int what) {
        super(table, tableModel, what);
    }
    /** Allow further customization after component built */
    public void setModifiable(boolean b) {
        // Also sets the model's flag, so getModel must return a SingleStringTableModel.
        super.setModifiable(b);
        ((SingleStringTableModel)getModel()).setModifiable(b);
    }
    //
    // Actions handler implementation
    //
    public void add(JTable table, ArrayListTableModel model) {
        model.addElement("");
        int n = table.getRowCount() - 1;
        // Selects the appended row, which is taken to be the table's last row.
        table.setRowSelectionInterval(n, n);
    }
    public void edit(JTable table, ArrayListTableModel model) {
    }
    public void remove(JTable table, ArrayListTableModel model) {
        boolean b = true;
        b = confirmDelete();
        if (b) {
            int[] rows = table.getSelectedRows();
            // The selection is cleared before the rows are removed, so no selection remains on
            // removed rows.
            table.getSelectionModel().clearSelection();
            model.removeElements(rows);
        }
    }
    public void duplicate(JTable table, ArrayListTableModel model) {
        int row = table.getSelectedRow();
        // getSelectedRow gives the first selected row, or -1 when nothing is selected, in which
        // case nothing is copied. A null entry is duplicated as an empty string.
        if (row != -1) {
            String tmp = (String)model.getDataList().get(row);
            String tmpNew;
            if (tmp != null) {
                tmpNew = new String(tmp);
            } else {
                tmpNew = "";
            }
            model.addElement(tmpNew);
            int n = table.getRowCount() - 1;
            table.setRowSelectionInterval(n, n);
        }
    }

}
