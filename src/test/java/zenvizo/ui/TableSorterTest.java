/*
 * Drives a TableSorter over a four-row DefaultTableModel by dispatching synthetic clicks to the
 * JTable header. It reads the sorted view back through the sorter's getValueAt.
 */
package zenvizo.ui;

import static org.junit.Assert.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Before;
import org.junit.Test;

public class TableSorterTest {

  DefaultTableModel model;
  TableSorter sorter;
  JTableHeader header;

  @Before
  public void setUp() {
    // The duplicate name a and the duplicate number 1 make the order of tied rows visible in the
    // assertions.
    model = new DefaultTableModel(new Object[][] {
        {"b", new Integer(2)}, {"a", new Integer(3)}, {"c", new Integer(1)}, {"a", new Integer(1)}},
        new Object[] {"name", "number"});
    sorter = new TableSorter(model);
    JTable table = new JTable(sorter);
    header = table.getTableHeader();
    // The sorter listens for clicks only on a header it has been given.
    sorter.setTableHeader(header);
  }

  /** Clicks the header of the given column (default width 75 pixels each). */
  void click(int column, boolean shift) {
    // The x position column*75+10 lands inside the column and y 5 inside the header. The shift
    // mask makes the click add a key instead of replacing the sort.
    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0,
        shift ? InputEvent.SHIFT_DOWN_MASK : 0, column * 75 + 10, 5, 1, false));
  }

  String column(int col) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < sorter.getRowCount(); i++)
      sb.append(sorter.getValueAt(i, col));
    return sb.toString();
  }

  @Test
  public void clicksSortAscendingThenDescendingThenRestoreModelOrder() {
    click(1, false);
    assertEquals("1123", column(1));
    click(1, false);
    assertEquals("3211", column(1));
    click(1, false);
    // A third click on the same column restores the model order: numbers 2, 3, 1, 1.
    assertEquals("2311", column(1));
  }

  @Test
  public void shiftClickAddsSecondaryKey() {
    click(0, false);
    click(1, true);
    // Names are sorted ascending, and the two a rows are ordered by number, 1 before 3, giving
    // numbers 1, 3, 2, 1.
    assertEquals("aabc", column(0));
    assertEquals("1321", column(1));
  }
}
