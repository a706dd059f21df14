/*
 * Forwards each table action (add, edit, remove, duplicate) to the properties panel given at
 * construction, which makes the actual change. Remove first asks for confirmation through the
 * inherited confirmDelete and does nothing when it returns false.
 */
package zenvizo.adt;

import javax.swing.JTable;

import zenvizo.ui.AbstractTablePanel;
import zenvizo.ui.ArrayListTableModel;

public class TablePanelImpl extends AbstractTablePanel {

/**
 * Receives every forwarded action; set once in the constructor.
 */
AbstractPropertiesPanel propPanel;
   public TablePanelImpl(JTable table, ArrayListTableModel tableModel, int what, int where, AbstractPropertiesPanel propPanel){
      super(table, tableModel, what, where);
      this.propPanel = propPanel;
   }

   public void add(JTable table, ArrayListTableModel lstModel){
      propPanel.addObject(table, null);
   }

   public void edit(JTable table, ArrayListTableModel lstModel){
      propPanel.editObject(table, false);
   }

   public void remove(JTable table, ArrayListTableModel lstModel){
      boolean b = true;
      b = confirmDelete();
      if (b)
         propPanel.removeObject(table, lstModel);
   }

   public void duplicate(JTable table, ArrayListTableModel lstModel){
      propPanel.duplicateObject(table);
   }

   public AbstractPropertiesPanel getPropPanel(){
      return propPanel;
   }

}//class TablePanelImpl
