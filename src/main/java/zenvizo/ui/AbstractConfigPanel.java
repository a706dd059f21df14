/*
 * Base for an editor that lists configuration objects in a table and shows a detail component for
 * the single selected row. The constructor taking mode, position and title flag calls initialize,
 * which builds the table panel and the detail panel. It puts them in a vertical split pane, or
 * stacks them in a box layout when createSplitPane returns null; the no-argument constructor skips
 * initialize. Every finished selection change runs showConfig, which asks the subclass for a
 * detail component. Add and duplicate append through the ArrayListTableModel and select the new
 * last row.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;

public abstract class AbstractConfigPanel extends JPanel implements TableModelListener, ListSelectionListener {
    public boolean useTitlePanel = true;
    /**
     * btnMode and btnPos are passed unchanged to createTablePanel when the table is built, so they
     * must be set before initialize runs.
     */
    public int btnMode = 11;
    public int btnPos = 4;

    private JPanel configTablePanel;
    private AbstractTablePanel tablePanel;
    private JTable configTable;
    private JPanel viewPanel; // panel secondaire qui affiche d'autres parametres
    private JComponent curComp;
    private JSplitPane splitPane;

    public AbstractConfigPanel() {
    }

    public AbstractConfigPanel(int mode, int pos, boolean useTitlePanel) {
        btnMode = mode;
        btnPos = pos;
        this.useTitlePanel = useTitlePanel;
        initialize();
    }

    abstract public String getPanelTitle();

    abstract public ArrayListTableModel createTableModel();

    abstract public Object newObject(Object obj);

    abstract public Object newObject();

    abstract public JComponent createDetailComponent(Object obj);

    /**
     * Call once, after the fields above are set; the no-argument constructor leaves this call to
     * the caller.
     */
    public void initialize() {
        configTablePanel = createConfigTablePanel(getPanelTitle());
        viewPanel = createDetailPanel();
        splitPane = createSplitPane();
        if (splitPane != null) {
            setLayout(new BorderLayout());
            splitPane.setLeftComponent(configTablePanel);
            splitPane.setRightComponent(viewPanel);
            add(splitPane, BorderLayout.CENTER);
        } else {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            add(configTablePanel);
            add(viewPanel);
        }
    }

    public JPanel getConfigTablePanel() {
        return configTablePanel;
    }

    public AbstractTablePanel getTablePanel() {
        return tablePanel;
    }

    public JTable getTable() {
        return configTable;
    }

    public JPanel getViewPanel() {
        return viewPanel;
    }

    public JSplitPane getSplitPanel() {
        return splitPane;
    }

    public JComponent getCurrentComponent() {
        return curComp;
    }

    public JSplitPane createSplitPane() {
        JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        sp.setDividerSize(8);
        sp.setOneTouchExpandable(true);
        return sp;
    }

    public Border createConfigTableBorder() {
        return UIConstant.emptyBorder5;
    }

    public JPanel createConfigTablePanel(String title) {
        JPanel pane = new JPanel() {
            public Dimension getPreferredSize() {
                // Preferred height is fixed at 80 pixels while the width follows the content.
                return new Dimension(super.getPreferredSize().width, 80);
            }
        };

        pane.setLayout(new BorderLayout(5, 5));
        Border border = createConfigTableBorder();
        if (border != null)
            pane.setBorder(border);

        JBTitledPanel tPane = null;
        if (useTitlePanel) {
            tPane = PanelFactory.CreateTitledPanel(title);
            tPane.setLabelPosition(2);
        }

        ArrayListTableModel lstModel = createTableModel();
        // The panel registers itself on both the model and the table's selection, so it receives
        // model changes as well as valueChanged.
        lstModel.addTableModelListener(this);
        configTable = new JTable(lstModel);
        configTable.setDefaultRenderer(Object.class, getTableRenderer());
        configTable.getSelectionModel().addListSelectionListener(this);

        tablePanel = createTablePanel(configTable, lstModel, this.btnMode, this.btnPos);

        if (useTitlePanel) {
            tPane.setMainComponent(tablePanel);
            pane.add(tPane, BorderLayout.CENTER);
        } else
            pane.add(tablePanel, BorderLayout.CENTER);

        return pane;
    }

    public AbstractTablePanel createTablePanel(JTable table, ArrayListTableModel tableModel, int what, int where) {
        return new ConfigTablePanel(this, table, tableModel, what, where);
    }

    /** Returns the renderer to use */
    public TableCellRenderer getTableRenderer() {
        return new BasicTableRenderer();
    }

    public JPanel createDetailPanel() {
        JPanel pane = new JPanel(new BorderLayout());
        Border border = createConfigTableBorder();
        if (border != null)
            pane.setBorder(border);

        return pane;
    }

    /***********************************************************************/
    // action on objects
    /***********************************************************************/
    public void removeObject(JTable table, ArrayListTableModel lstModel) {
        // Rows are captured before the selection is cleared, because clearing fires valueChanged,
        // which empties the detail view before the model shrinks.
        final int[] rows = table.getSelectedRows();
        table.getSelectionModel().clearSelection();
        lstModel.removeElements(rows);
    }

    public void duplicateObject(JTable table, ArrayListTableModel lstModel) {
        // getSelectedRow gives the first selected row; with no selection it is -1 and nothing is
        // copied.
        int row = table.getSelectedRow();
        if (row == -1) {
            return;
        }

        Object obj = lstModel.get(row);
        if (obj == null) {
            return;
        }

        // The copy is appended at the end and selected, and through valueChanged its detail is
        // shown.
        Object newObj = newObject(obj);
        lstModel.addElement(newObj);
        // With 3 rows before the add, the new element is row 3 and getRowCount() - 1 = 3 selects
        // it.
        int n = table.getRowCount() - 1;
        table.setRowSelectionInterval(n, n);
    }

    public void addObject(JTable table, ArrayListTableModel lstModel) {
        lstModel.addElement(newObject());
        int n = table.getRowCount() - 1;
        table.setRowSelectionInterval(n, n);
    }

    /***********************************************************************/
    // listener
    /***********************************************************************/
    public void showConfig(JTable table) {
        int row = table.getSelectedRow();
        // The detail is cleared when no row or more than one row is selected.
        if (row == -1 || table.getSelectedRowCount() != 1) {
            viewPanel.removeAll();
            curComp = null;
        } else {
            ArrayListTableModel model = (ArrayListTableModel) table.getModel();
            // The selected row index is used directly as the index into the model's data list.
            JComponent comp = createDetailComponent(model.getDataList().get(
                    row));
            // A component equal to the current one is left in place rather than re-added.
            if (comp != null && !comp.equals(curComp)) {
                viewPanel.removeAll();
                curComp = comp;
                viewPanel.add(curComp, BorderLayout.CENTER);
            }
        }

        // validate and repaint run on every path, so clearing the detail also updates the screen.
        validate();
        repaint();
    }

    public void valueChanged(ListSelectionEvent e) {
        // Skips the intermediate events sent while a selection is still being dragged; only the
        // final one updates the detail.
        if (e.getValueIsAdjusting())
            return;

        // Always refreshes from the panel's own table, whichever selection model sent the event.
        showConfig(configTable);
    }

}
