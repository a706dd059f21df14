/*
 * Add, remove and duplicate actions for a table whose rows are plain strings. Add appends an empty
 * string and duplicate appends a copy of the selected string; both then select the new last row,
 * which relies on the model appending at the end. Remove asks for confirmation and deletes every
 * selected row, and edit does nothing.
 */
package zenvizo.adt;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import zenvizo.ui.AbstractTablePanel;
import zenvizo.ui.ArrayListTableModel;
import zenvizo.ui.util.UIConstant;

/**
 * UI helper
 */
public class StringArrayTablePanel extends AbstractTablePanel {

    /**
     * Places the controls at SwingConstants.RIGHT by default.
     */
    public StringArrayTablePanel(JTable table, ArrayListTableModel tableModel) {
        this(table, tableModel, SwingConstants.RIGHT);
    }

    public StringArrayTablePanel(
            JTable table,
            ArrayListTableModel tableModel,
            int pos) {
        super(table,
                tableModel,
                11,
                pos);
        setBorder(UIConstant.emptyBorder5);
    }

    @Override
    public void add(JTable table, ArrayListTableModel model) {
        String str = "";
        model.addElement(str);
        // The new empty string is the last row, so selecting it lets the user start typing there.
        int n = table.getRowCount() - 1;
        table.setRowSelectionInterval(n, n);
    }

    @Override
    public void edit(JTable table, ArrayListTableModel model) {
    // not used
    }

    @Override
    public void remove(JTable table, ArrayListTableModel model) {
        boolean b = true;
        b = confirmDelete();
        if (b) {
            // Selection is cleared before the removal so that it does not point at rows that are
            // about to disappear.
            int[] rows = table.getSelectedRows();
            table.getSelectionModel().clearSelection();
            model.removeElements(rows);
        }
    }

    /**
     * Only the first selected row is copied; with no selection nothing happens.
     */
    @Override
    public void duplicate(JTable table, ArrayListTableModel model) {
        int row = table.getSelectedRow();
        if (row != -1) {
            String s = (String) model.getDataList().get(row);
            model.addElement(new String(s));
            int n = table.getRowCount() - 1;
            table.setRowSelectionInterval(n, n);
        }
    }
}
