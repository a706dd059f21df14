/*
 * Shows configuration properties in a table whose cells can all be edited in place, with a column
 * of Add, Edit, Duplicate and Remove buttons on the east side. The inherited initialize builds the
 * table, and this class then appends the button panel. Each button's action command comes back to
 * actionPerformed, which calls the matching add, remove, duplicate or edit method on the table
 * model. createButtonPanel checks the hasXXXBtn methods, which all return true here, so a subclass
 * can drop a button by overriding one of them.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.table.TableCellEditor;

import zenvizo.server.deploy.ConfigProperty;
import zenvizo.ui.ListSelectionAdapter;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.ClassVersion;

/**
* <p> Variant of <a>ConfigPropertiesTablePanel</a> :
* <br> Properties values can be edit directly in the table.
*/
@ClassVersion(date = "14/05/2008", reason = "Modification : Adding hasXXXBtn methods" )
public class ExtendedConfigPropertiesTablePanel
extends ConfigPropertiesTablePanel
implements ActionListener  {
  public ExtendedConfigPropertiesTablePanel(ConfigPropertiesOwner cpOwner){
    super(cpOwner);
  }

  public ExtendedConfigPropertiesTablePanel(ConfigPropertiesOwner cpOwner, ArrayList cfl){
    super(cpOwner, cfl);
  }

  /**
   * The button panel must be built after super.initialize, because the Edit, Duplicate and Remove
   * buttons hook listeners onto getTable()'s selection model.
   */
  protected void initialize(ArrayList cfl){
    super.initialize(cfl);
    add(createButtonPanel(), BorderLayout.EAST);
  }

  public boolean hasAddBtn() {
    return true;
  }

  public boolean hasEditBtn() {
    return true;
  }

  public boolean hasDuplicateBtn() {
    return true;
  }

  public boolean hasRemoveBtn() {
    return true;
  }


  public TableCellEditor getCellEditor (int row, int col)  {
    // Column 1 holds the property type and is edited with a new combo box over cpTypes on every
    // call; all other columns use the inherited editor.
    if(col == 1)   //type combox column
      return new DefaultCellEditor(new JComboBox(cpTypes));
    return super.getCellEditor(row, col);
  }

  /**
   * Stacks components in one column, raising gridy for each; with all four buttons the top strut
   * is row 0, Add 1, Edit 2, Duplicate 3, Remove 4 and the bottom strut 5.
   */
  JComponent createButtonPanel() {
    int y=0;
    JPanel pane = new JPanel();
    pane.setBorder(UIConstant.emptyBorder5);
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints cons = new GridBagConstraints();
    pane.setLayout(gridbag);
    cons.insets = new Insets(2,2,2,2);
    cons.anchor = GridBagConstraints.NORTH;
    cons.fill = GridBagConstraints.HORIZONTAL;
    cons.weightx = 0.0D;
    cons.weighty = 0.0D;
    cons.gridx = 0;

    Component box = Box.createVerticalStrut(15);
    cons.gridy = y++;
    gridbag.setConstraints(box, cons);
    pane.add(box);

    if(hasAddBtn()) {
      JButton btn = UIFactory.CreateButton(UIConstant.UIResLoader.getResourceString("UIFactory.labelAdd"));
      btn.setActionCommand("add");
      btn.setIcon(UIConstant.addRowIcon);
      btn.setHorizontalAlignment(JButton.LEFT);
      btn.addActionListener(this);
      cons.gridy = y++;
      gridbag.setConstraints(btn, cons);
      pane.add(btn);
    }

    if(hasEditBtn()) {
      JButton btn = UIFactory.CreateButton(UIConstant.UIResLoader.getResourceString("UIFactory.labelEdit"));
      btn.setActionCommand("edit");
      btn.setIcon(UIConstant.editRowIcon);
      btn.setHorizontalAlignment(JButton.LEFT);
      btn.addActionListener(this);
      ((DefaultListSelectionModel) getTable().getSelectionModel())
        .addListSelectionListener(new ListSelectionAdapter(btn));
      // Buttons that act on selected rows start disabled and are handed to a ListSelectionAdapter
      // on the table's selection model; Add needs no selection and stays enabled.
      btn.setEnabled(false);
      cons.gridy = y++;
      gridbag.setConstraints(btn, cons);
      pane.add(btn);
    }

    if(hasDuplicateBtn()) {
      JButton btn = UIFactory.CreateButton(UIConstant.UIResLoader.getResourceString("UIFactory.labelDup"));
      btn.setActionCommand("duplicate");
      btn.setIcon(UIConstant.dupRowIcon);
      btn.setHorizontalAlignment(JButton.LEFT);
      btn.addActionListener(this);
      ((DefaultListSelectionModel) getTable().getSelectionModel())
        .addListSelectionListener(new ListSelectionAdapter(btn));
      btn.setEnabled(false);
      cons.gridy = y++;
      gridbag.setConstraints(btn, cons);
      pane.add(btn);
    }

    if(hasRemoveBtn()) {
      JButton btn = UIFactory.CreateButton(UIConstant.UIResLoader.getResourceString("UIFactory.labelDel"));
      btn.setActionCommand("remove");
      btn.setIcon(UIConstant.delRowIcon);
      btn.setHorizontalAlignment(JButton.LEFT);
      btn.addActionListener(this);
      ((DefaultListSelectionModel) getTable().getSelectionModel())
        .addListSelectionListener(new ListSelectionAdapter(btn));
      btn.setEnabled(false);
      cons.gridy = y++;
      gridbag.setConstraints(btn, cons);
      pane.add(btn);
    }

    box = Box.createHorizontalStrut(15);
    cons.gridy = y++;
    // Only this last strut gets vertical weight, so it takes up spare height and keeps the buttons
    // packed at the top.
    cons.weighty = 1.0D;
    gridbag.setConstraints(box, cons);
    pane.add(box);
    return pane;
  }


  public ConfigPropertyTableModel createConfigPropertyTableModel(ConfigPropertiesOwner cpOwner, ArrayList cfl){
    return new ConfigPropertyTableModel(cpOwner, cfl){
      // Every cell, in every row and column, is reported as editable.
      public boolean isCellEditable(int row, int col){
        return true;
      }
    };
  }

  public void removeConfigProp(){
    int[] rows = getTable().getSelectedRows();

    // The rows are read first because clearing the selection would leave getSelectedRows empty.
    getTable().getSelectionModel().clearSelection();
    getTableModel().removeElements(rows);
  }


  public void duplicateConfigProp(){
    int row = getTable().getSelectedRow();
    // Only the first selected row is copied; with nothing selected getSelectedRow returns -1 and
    // nothing happens. The clone is appended through addConfigProp.
    if(row != -1) {
      ConfigProperty cp = (ConfigProperty)getTableModel().getCPList().get(row);
      if(cp != null)
        addConfigProp((ConfigProperty) cp.clone());
    }
  }

  public void addConfigProp(ConfigProperty cp)  {
    getTableModel().addElement(cp);
  }

  public void actionPerformed(ActionEvent e) {
    // The commands are the strings set in createButtonPanel; any other command is ignored, and Add
    // inserts a fresh ConfigProperty.
    if(e.getActionCommand().equals("add"))
      addConfigProp(new ConfigProperty());
    else if(e.getActionCommand().equals("remove"))
      removeConfigProp();
    else if(e.getActionCommand().equals("duplicate"))
      duplicateConfigProp();
    else if(e.getActionCommand().equals("edit"))
      editCP();
  }


}//end class
