/*
 * Shows a JTable in a scroll pane next to a panel of command buttons chosen by the what bit flags
 * and placed east or south according to where. Every button's action goes to one shared
 * TableModelAdapter. It maps the command to the abstract add, edit, remove and duplicate methods
 * or to move, passing the table and the ArrayListTableModel unwrapped from any TableSorter.
 * Buttons other than add start disabled and are switched by selection adapters that also check the
 * modifiable flag, which setModifiable applies to every built button at once.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableModel;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Manage a JTable, can add/edit/delete/duplicate an item
 * JTable have an Arraylist as Model (ArrayListTableModel)
 */
public abstract class AbstractTablePanel
        extends JPanel {
    /**
     * Bit flags for what; ALL is 1|2|4|8|16 = 31, while the two-argument constructor's default of
     * 15 leaves out MOVE.
     */
    public static final int ADD = 1;
    public static final int DUPLICATE = 2;
    public static final int EDIT = 4;
    public static final int DELETE = 8;
    public static final int MOVE = 16;
    public static final int ALL = ADD | DUPLICATE | EDIT | DELETE | MOVE;

    public JTable table;
    /**
     * Each button field stays null unless its flag was in what, which setModifiable checks before
     * touching it.
     */
    public JButton addBtn;
    public JButton deleteBtn;
    public JButton editBtn;
    public JButton duplicateBtn;
    public JButton moveUpBtn;
    public JButton moveDownBtn;

    /**
     * Created lazily by the first button factory call and shared as the action listener of every
     * built button.
     */
    public AbstractTablePanel.TableModelAdapter modelAdapter;
    /**
     * Read by SelectionAdapter at each selection change, so a panel that is not modifiable keeps
     * its selection buttons disabled.
     */
    boolean modifiable;
    private JComponent buttonComponent;
    private JComponent mainComponent;
    private int what;
    private int where;

    public AbstractTablePanel(JTable table, ArrayListTableModel tbModel) {
        this(table, tbModel, ADD | DUPLICATE | EDIT | DELETE);
    }

    public AbstractTablePanel(JTable table, ArrayListTableModel tbModel, int what) {
        // RIGHT places the buttons to the east; any other where value puts them to the south.
        this(table, tbModel, what, SwingConstants.RIGHT);
    }

    public AbstractTablePanel(JTable table, ArrayListTableModel tbModel, int what, int where) {
        // table must be set before createButtonComponent runs, because the button factories
        // register listeners on its selection model. These overridable factories run inside this
        // constructor, so a subclass override sees its own fields not yet initialised.
        this.table = table;
        this.what = what;
        this.where = where;
        this.modifiable = true;

        setBorder(UIConstant.emptyBorder5);

        setLayout(new BorderLayout());
        mainComponent = createMainComponent(table);
        add(mainComponent, BorderLayout.CENTER);
        buttonComponent = createButtonComponent(what, where);
        if (where == SwingConstants.RIGHT) {
            add(buttonComponent, BorderLayout.EAST);
        } else {
            add(buttonComponent, BorderLayout.SOUTH);
        }
    }

    public JComponent getButtonComponent() {
        return buttonComponent;
    }

    public JComponent getMainComponent() {
        return mainComponent;
    }

    public int getWhat() {
        return what;
    }

    public int getWhere() {
        return where;
    }

    /**
     * Overridable. The default just wraps the table in a scroll pane, and the result is kept as
     * mainComponent.
     */
    public JComponent createMainComponent(JTable table) {
        return new JScrollPane(table);
    }

    /**
     * Builds one JBGridLayoutPanel with a leading strut and the add, duplicate, edit and delete
     * buttons, placed in the CENTER of p. When MOVE is set, a second JBGridLayoutPanel holds the
     * up and down buttons, placed SOUTH for RIGHT or EAST otherwise. A what of 0 returns a bare
     * panel with no border.
     */
    public JComponent createButtonComponent(int what, int where) {
        JPanel p = new JPanel(new BorderLayout());
        if (what == 0) {
            return p; // empty
        }

        p.setBorder(UIConstant.emptyBorder5); // leave some space around the buttons

        JBGridLayoutPanel pane = new JBGridLayoutPanel();
        // The leading strut is 20 pixels tall for RIGHT and 30 pixels wide otherwise, and it comes
        // before the first button.
        if (where == SwingConstants.RIGHT) {
            pane.setAnchor(GridBagConstraints.NORTH);
            Component strut = Box.createVerticalStrut(20);
            pane.add(strut, true);
            pane.changeLine();
        } else {
            pane.setAnchor(GridBagConstraints.WEST);
            Component strut = Box.createHorizontalStrut(30);
            pane.add(strut, false);
        }

        if ((what & ADD) == ADD) {
            addBtn = createAddButton();
            if (where == SwingConstants.RIGHT) {
                pane.add(addBtn, true);
                pane.changeLine();
            } else {
                pane.add(addBtn, false);
            }
        }
        if ((what & DUPLICATE) == DUPLICATE) {
            duplicateBtn = createDuplicateButton();
            if (where == SwingConstants.RIGHT) {
                pane.add(duplicateBtn, true);
                pane.changeLine();
            } else {
                pane.add(duplicateBtn, false);
            }
        }
        if ((what & EDIT) == EDIT) {
            editBtn = createEditButton();
            if (where == SwingConstants.RIGHT) {
                pane.add(editBtn, true);
                pane.changeLine();
            } else {
                pane.add(editBtn, false);
            }
        }
        if ((what & DELETE) == DELETE) {
            deleteBtn = createDeleteButton();
            if (where == SwingConstants.RIGHT) {
                pane.add(deleteBtn, true);
                pane.changeLine();
            } else {
                pane.add(deleteBtn, false);
            }
        }
        // Glue is added only for exactly BOTTOM, so other values that are not RIGHT, such as LEFT,
        // still land south but get no trailing glue.
        if (where == SwingConstants.BOTTOM) {
            pane.setFill(GridBagConstraints.HORIZONTAL);
            pane.add(Box.createHorizontalGlue());
        }
        // terminate() is called on each grid pane after its last component and before the pane is
        // added to p.
        pane.terminate();
        p.add(pane, BorderLayout.CENTER);
        if ((what & MOVE) == MOVE) {
            pane = new JBGridLayoutPanel();
            if (where == SwingConstants.RIGHT) {
                pane.setAnchor(GridBagConstraints.SOUTH);
            } else {
                pane.setAnchor(GridBagConstraints.EAST);
            }
            moveUpBtn = createMoveUpButton();
            if (where == SwingConstants.RIGHT) {
                pane.add(moveUpBtn, true);
                pane.changeLine();
            } else {
                pane.add(moveUpBtn, false);
            }
            moveDownBtn = createMoveDownButton();
            if (where == SwingConstants.RIGHT) {
                pane.add(moveDownBtn, true);
                pane.changeLine();
            } else {
                pane.add(moveDownBtn, false);
            }
            pane.terminate();
            if (where == SwingConstants.RIGHT) {
                p.add(pane, BorderLayout.SOUTH);
            } else {
                p.add(pane, BorderLayout.EAST);
            }
        }
        return p;
    }

    // (Template) Action Handlers

    public abstract void add(JTable table, ArrayListTableModel model);

    public abstract void edit(JTable table, ArrayListTableModel model);

    public abstract void remove(JTable table, ArrayListTableModel model);

    public abstract void duplicate(JTable table, ArrayListTableModel model);

    /**
     * sens is -1 to move up and +1 to move down. Swaps the selected row with its neighbour and
     * keeps the moved item selected. Does nothing with no selection or when the target falls
     * outside 0 to rowCount-1. Under a TableSorter the rows are those shown, and the moved item
     * is selected where the sort puts it.
     */
    public void move(JTable table, ArrayListTableModel model, int sens) {
        // src and dst are view rows. With 5 rows and row 4 selected, sens +1 gives dst 5, which
        // fails dst < getRowCount(), so the rows stay as they are.
        int src = table.getSelectedRow();
        if (src < 0) {
            return;
        }
        int dst = src + sens;
        if (src != -1) {
            if (dst >= 0 && dst < table.getRowCount()) {
                // Under a TableSorter, view rows differ from list positions, so both ends are
                // translated with modelIndex before the data list is touched.
                TableSorter sorter = (table.getModel() instanceof TableSorter) ? (TableSorter) table.getModel() : null;
                int from = (sorter == null) ? src : sorter.modelIndex(src);
                int to = (sorter == null) ? dst : sorter.modelIndex(dst);
                Object data_source = model.getDataList().get(from);
                Object data_dest = model.getDataList().get(to);
                // The two set calls swap the items, leaving the moved item at model index to.
                model.set(from, data_dest);
                model.set(to, data_source);
                // After the swap the sorter may show the item at a different row. The loop scans
                // view rows from dst, wrapping to 0 past the last row, until it finds the row that
                // maps to model index to. Without a sorter the loop is skipped and dst is used as
                // is.
                while (sorter != null && sorter.modelIndex(dst) != to) {
                    dst = (dst + 1) % table.getRowCount();
                }
                // Selects the moved item at its new view row.
                table.getSelectionModel().setSelectionInterval(dst, dst);
            }
        }
    }

    /**
     * Overridable; returning false makes the factories build text-only buttons.
     */
    public boolean showIcon() {
        return true;
    }

    public boolean isModifiable() {
        return modifiable;
    }

    public void setModifiable(boolean b) {
        // Recomputes every built button from b and the current selection: add follows b alone, and
        // the others need b plus a non-empty selection. The move buttons get only this check here,
        // not the first-row and last-row tests in MoveButtonSelectionAdapter.
        modifiable = b;
        boolean selection = !table.getSelectionModel().isSelectionEmpty();
        if (addBtn != null) {
            addBtn.setEnabled(b);
        }
        if (deleteBtn != null) {
            deleteBtn.setEnabled(b && selection);
        }
        if (editBtn != null) {
            editBtn.setEnabled(b && selection);
        }
        if (duplicateBtn != null) {
            duplicateBtn.setEnabled(b && selection);
        }
        if (moveUpBtn != null) {
            moveUpBtn.setEnabled(b && selection);
        }
        if (moveDownBtn != null) {
            moveDownBtn.setEnabled(b && selection);
        }
    }

    // Factories

    public JButton createNewButton(String label) {
        // Overridable hook through which every button factory creates its JButton.
        return UIFactory.CreateButton(label);
    }

    public JButton createButton(String label, String command) {
        return createButton(label, command, null);
    }

    public JButton createButton(String label, String command, ImageIcon icon) {
        // Lazily creates the shared adapter, so whichever factory runs first sets it up for all
        // buttons.
        if (modelAdapter == null) {
            modelAdapter = new TableModelAdapter();
        }
        // The label is looked up under UIFactory.label plus label, so Dup reads
        // UIFactory.labelDup.
        JButton btn = createNewButton(getResourceString("UIFactory.label" + label));
        if (showIcon() && icon != null) {
            btn.setIcon(icon);
            btn.setHorizontalAlignment(SwingConstants.LEFT);
        }
        // The button starts disabled until its selection adapter enables it. The cast below needs
        // the table's selection model to be a DefaultListSelectionModel, which JTable uses by
        // default.
        btn.setEnabled(false);
        btn.addActionListener(modelAdapter);
        btn.setActionCommand(command);
        ((DefaultListSelectionModel) table.getSelectionModel()).addListSelectionListener(createSelectionAdapter(btn, false));
        return btn;
    }

    public JButton createMoveButton(String label, String command, ImageIcon icon) {
        // Works like createButton but always attaches a MoveButtonSelectionAdapter with
        // singleSelect true, instead of going through the createSelectionAdapter hook.
        if (modelAdapter == null) {
            modelAdapter = new TableModelAdapter();
        }
        JButton btn = createNewButton(getResourceString("UIFactory.label" + label));
        if (showIcon() && icon != null) {
            btn.setIcon(icon);
            btn.setHorizontalAlignment(SwingConstants.LEFT);
        }
        btn.setEnabled(false);
        btn.addActionListener(modelAdapter);
        btn.setActionCommand(command);
        ((DefaultListSelectionModel) table.getSelectionModel()).addListSelectionListener(new MoveButtonSelectionAdapter(btn, true));
        return btn;
    }

    public JButton createAddButton() {
        if (modelAdapter == null) {
            modelAdapter = new TableModelAdapter();
        }
        // Unlike the other buttons, add starts enabled and gets no selection listener, so only
        // setModifiable turns it off.
        JButton btn = createNewButton(getResourceString("UIFactory.labelAdd"));
        if (showIcon()) {
            btn.setIcon(UIConstant.addRowIcon);
            btn.setHorizontalAlignment(SwingConstants.LEFT);
        }
        btn.addActionListener(modelAdapter);
        btn.setActionCommand("add");
        return btn;
    }

    public JButton createDuplicateButton() {
        return createButton("Dup", "duplicate", UIConstant.dupRowIcon);
    }

    public JButton createEditButton() {
        return createButton("Edit", "edit", UIConstant.editRowIcon);
    }

    public JButton createDeleteButton() {
        // The delete button's command is remove, which TableModelAdapter maps to remove(table,
        // model).
        return createButton("Del", "remove", UIConstant.delRowIcon);
    }

    public JButton createMoveUpButton() {
        return createMoveButton("MoveUp", "moveup", UIConstant.upArrowIcon);
    }

    public JButton createMoveDownButton() {
        return createMoveButton("MoveDown", "movedown", UIConstant.downArrowIcon);
    }

    /**
     * AbstractTablePanel can manage both a TableSorter and ArrayListTableModel as JTable model.
     */
    public void setModel(TableModel tbModel) {
        // Null is ignored. A plain ArrayListTableModel is slipped under an existing TableSorter so
        // sorting stays in place, or is installed directly if there is none. A TableSorter is
        // installed only if it wraps an ArrayListTableModel, and any other model is ignored.
        if (tbModel == null) {
            return;
        }
        // see if a sorter already exist
        TableModel currentModel = table.getModel();
        if (tbModel instanceof ArrayListTableModel) {
            if (currentModel != null && currentModel instanceof TableSorter) {
                ((TableSorter) currentModel).setTableModel(tbModel);
            } else {
                table.setModel(tbModel);
            }
            table.validate();
            table.repaint();
        } else if (tbModel instanceof TableSorter
                && ((TableSorter) tbModel).getTableModel() instanceof ArrayListTableModel) {
            table.setModel(tbModel);
            table.validate();
            table.repaint();
        }
    }

    /**
     * Get TableModel for the JTable
     * extract the underlying TableModel from the sorter
     * transparent for using TableSorter or not in the TablePanel
     */
    public ArrayListTableModel getModel() {
        // Assumes the table model is an ArrayListTableModel or a TableSorter around one, as
        // setModel allows; any other model fails the cast.
        if (getTable().getModel() instanceof TableSorter) {
            return (ArrayListTableModel) ((TableSorter) getTable().getModel()).getTableModel();
        } else {
            return (ArrayListTableModel) getTable().getModel();
        }
    }

    /**
     * get JTable rendered at creation time
     *
     * @return a JTable
     */
    public JTable getTable() {
        return table;
    }

    /**
     * @return a new listener for the buttons
     */
    public AbstractTablePanel.TableModelAdapter getNewTableModelAdapter() {
        // Returns a fresh adapter on each call, separate from the shared modelAdapter the built
        // buttons use.
        return new TableModelAdapter();
    }

    public boolean confirmDelete() {
        int result =
                JOptionPane.showConfirmDialog(this,
                        getResourceString("UIFactory.labelConfirm"),
                        getResourceString("UIFactory.titleWarning"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        UIManager.getIcon("OptionPane.warningIcon"));
        // True only for Yes; No or closing the dialog gives false.
        return (result == JOptionPane.YES_OPTION);
    }

    // general (static)

    protected static String getResourceString(String nm) {
        return UIConstant.UIResLoader.getResourceString(nm);
    }

    // inner Classes

    public ListSelectionAdapter createSelectionAdapter(JButton btn, boolean singleSelect) {
        // Overridable hook used by createButton, which passes singleSelect false; the move buttons
        // do not go through it.
        return new SelectionAdapter(btn, singleSelect);
    }

    /*
     * The selection adapter enables the button only when there is a selection and the panel is modifiable
     */
    protected class SelectionAdapter
            extends ListSelectionAdapter {
        public SelectionAdapter(AbstractButton btn) {
            this(btn, false);
        }

        public SelectionAdapter(AbstractButton btn, boolean singleSelect) {
            super(btn, singleSelect);
        }

        protected boolean getEnable(ListSelectionEvent e) {
            // modifiable is read at each selection event and combined with the inherited check, so
            // the result reflects the panel's state at that moment.
            return modifiable && super.getEnable(e);
        }
    }

    protected class MoveButtonSelectionAdapter
            extends SelectionAdapter {
        public MoveButtonSelectionAdapter(AbstractButton btn, boolean singleSelect) {
            super(btn, singleSelect);
        }

        /**
         * Adds row limits to the base rule. moveup is refused when the lead selection is row 0,
         * and movedown when it is the last row, counted by the size of the unwrapped model. With 4
         * rows, lead 3 disables movedown and lead 0 disables moveup.
         */
        protected boolean getEnable(ListSelectionEvent e) {
            boolean b = super.getEnable(e);
            if (!b) {
                return b;
            } else {
                DefaultListSelectionModel selModel = (DefaultListSelectionModel) e.getSource();
                if (btn.getActionCommand().equals("moveup")
                        && selModel.getLeadSelectionIndex() == 0) {
                    return false;
                }
                if (btn.getActionCommand().equals("movedown")) {
                    ArrayListTableModel m = AbstractTablePanel.this.getModel();
                    if (selModel.getLeadSelectionIndex() == m.size() - 1) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    class TableModelAdapter
            extends AbstractAction
            implements ActionListener {
        public TableModelAdapter() {
        }

        /**
         * getTable() and getModel() are read at each action, so a model installed later with
         * setModel is the one passed on. moveup and movedown become move with sens -1 and +1.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().equals("add")) {
                add(getTable(), getModel());
            } else if (e.getActionCommand().equals("edit")) {
                edit(getTable(), getModel());
            } else if (e.getActionCommand().equals("duplicate")) {
                duplicate(getTable(), getModel());
            } else if (e.getActionCommand().equals("remove")) {
                remove(getTable(), getModel());
            } else if (e.getActionCommand().equals("moveup")) {
                move(getTable(), getModel(), -1);
            } else if (e.getActionCommand().equals("movedown")) {
                move(getTable(), getModel(), 1);
            }
        }
    }
}
