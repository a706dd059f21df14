/*
 * Each test starts from a three-row model holding a, b and c, and records every TableModelEvent it
 * fires. This lets the tests count notifications and read their row ranges. The second test views
 * the model through a TableSorter, so view rows and list positions differ.
 */
package zenvizo.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Before;
import org.junit.Test;

/** The list-backed table model and its panel, as a table sees them. */
public class ArrayListTableModelTest {

  SingleStringTableModel model;
  /**
   * JUnit creates a new instance for each test method, so this list starts empty in every test.
   */
  ArrayList<TableModelEvent> events = new ArrayList<TableModelEvent>();

  @Before
  public void setUp() {
    model = new SingleStringTableModel(new String[] {"a", "b", "c"});
    model.addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        events.add(e);
      }
    });
  }

  @Test
  public void changesOfTheWholeListAreReported() {
    model.removeAll();
    assertEquals(1, events.size());
    // Removing all three rows is reported as one event whose last row index is 2.
    assertEquals(2, events.get(0).getLastRow());

    model.setDataList(new ArrayList(Arrays.asList("x", "y")));
    assertEquals(2, events.size());
    JTable table = new JTable(model);
    model.setDataList(new ArrayList(Arrays.asList("z")), String.class);
    assertEquals(3, events.size());
    // A JTable built on the model before the replacement picks up the new single row through the
    // fired event.
    assertEquals(1, table.getRowCount());
  }

  @Test
  public void moveInASortedTableSwapsTheRowsShown() {
    TableSorter sorter = new TableSorter(model);
    JTable table = new JTable(sorter);
    SingleStringTablePanel panel = new SingleStringTablePanel(table, model);
    // The expected list a, c, b only follows if view row 0 shows c and the next shown row is b,
    // that is, if these two toggles leave the column in descending order. Moving down by one then
    // swaps c and b in the underlying list, and the selection must stay on c.
    sorter.toggleSortKey(0, false);
    sorter.toggleSortKey(0, false);
    table.getSelectionModel().setSelectionInterval(0, 0);
    panel.move(table, model, 1);
    assertEquals(Arrays.asList("a", "c", "b"), model.getDataList());
    assertEquals("c", table.getValueAt(table.getSelectedRow(), 0));
  }
}
