package zenvizo.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model showing the rows of another model in sorted order. A click on a
 * column header sorts by that column, ascending, then descending, then unsorted;
 * a Shift-click adds the column as a further sort key instead of replacing the
 * others.
 */
public class TableSorter extends AbstractTableModel {

  protected TableModel tableModel;
  private JTableHeader tableHeader;
  /** Sort keys in order of priority: int[] {model column, 1 ascending or -1 descending}. */
  private ArrayList sortKeys = new ArrayList();
  /** View row to model row; null until needed after a change. */
  private int[] viewToModel;

  private MouseAdapter headerListener = new MouseAdapter() {
    public void mouseClicked(MouseEvent e) {
      int col = tableHeader.columnAtPoint(e.getPoint());
      if (col < 0)
        return;
      toggleSortKey(tableHeader.getColumnModel().getColumn(col).getModelIndex(), e.isShiftDown());
    }
  };

  private TableModelListener modelListener = new TableModelListener() {
    public void tableChanged(TableModelEvent e) {
      viewToModel = null;
      if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
        sortKeys.clear();
        fireTableStructureChanged();
      }
      else if (sortKeys.isEmpty())
        fireTableChanged(new TableModelEvent(TableSorter.this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
      else
        fireTableDataChanged();
    }
  };

  public TableSorter(TableModel tableModel) {
    setTableModel(tableModel);
  }

  public TableModel getTableModel() {
    return tableModel;
  }

  public void setTableModel(TableModel model) {
    if (tableModel != null)
      tableModel.removeTableModelListener(modelListener);
    tableModel = model;
    if (tableModel != null)
      tableModel.addTableModelListener(modelListener);
    sortKeys.clear();
    viewToModel = null;
    fireTableStructureChanged();
  }

  public void setTableHeader(JTableHeader header) {
    if (tableHeader != null)
      tableHeader.removeMouseListener(headerListener);
    tableHeader = header;
    if (tableHeader != null)
      tableHeader.addMouseListener(headerListener);
  }

  void toggleSortKey(int column, boolean keepOthers) {
    int dir = 0;
    for (int i = 0; i < sortKeys.size(); i++) {
      int[] key = (int[]) sortKeys.get(i);
      if (key[0] == column) {
        dir = key[1];
        sortKeys.remove(i);
        break;
      }
    }
    if (!keepOthers)
      sortKeys.clear();
    // none -> ascending -> descending -> none
    if (dir != -1)
      sortKeys.add(new int[] {column, (dir == 0) ? 1 : -1});
    viewToModel = null;
    fireTableDataChanged();
    if (tableHeader != null)
      tableHeader.repaint();
  }

  /**
   * The row of the wrapped model shown at the given view row.
   */
  public int modelIndex(int viewIndex) {
    if (viewToModel == null) {
      Integer[] rows = new Integer[tableModel.getRowCount()];
      for (int i = 0; i < rows.length; i++)
        rows[i] = new Integer(i);
      if (!sortKeys.isEmpty())
        Arrays.sort(rows, new Comparator() {
          public int compare(Object o1, Object o2) {
            return compareRows(((Integer) o1).intValue(), ((Integer) o2).intValue());
          }
        });
      viewToModel = new int[rows.length];
      for (int i = 0; i < rows.length; i++)
        viewToModel[i] = rows[i].intValue();
    }
    return viewToModel[viewIndex];
  }

  /** Nulls first; Strings ignore case; other values of one Comparable class use it; the rest compare as text. */
  int compareRows(int row1, int row2) {
    for (int i = 0; i < sortKeys.size(); i++) {
      int[] key = (int[]) sortKeys.get(i);
      Object o1 = tableModel.getValueAt(row1, key[0]);
      Object o2 = tableModel.getValueAt(row2, key[0]);
      int c;
      if (o1 == null || o2 == null)
        c = (o1 == null) ? ((o2 == null) ? 0 : -1) : 1;
      else if (o1 instanceof Comparable && !(o1 instanceof String) && o1.getClass() == o2.getClass())
        c = ((Comparable) o1).compareTo(o2);
      else
        c = o1.toString().compareToIgnoreCase(o2.toString());
      if (c != 0)
        return c * key[1];
    }
    return row1 - row2;
  }

  public int getRowCount() {
    return (tableModel == null) ? 0 : tableModel.getRowCount();
  }

  public int getColumnCount() {
    return (tableModel == null) ? 0 : tableModel.getColumnCount();
  }

  public String getColumnName(int column) {
    return tableModel.getColumnName(column);
  }

  public Class getColumnClass(int column) {
    return tableModel.getColumnClass(column);
  }

  public boolean isCellEditable(int row, int column) {
    return tableModel.isCellEditable(modelIndex(row), column);
  }

  public Object getValueAt(int row, int column) {
    return tableModel.getValueAt(modelIndex(row), column);
  }

  public void setValueAt(Object value, int row, int column) {
    tableModel.setValueAt(value, modelIndex(row), column);
  }
}
