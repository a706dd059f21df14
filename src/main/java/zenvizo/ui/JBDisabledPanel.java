package zenvizo.ui;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Panel whose setEnabled also reaches its direct child components. Nested containers only get
 * their own setEnabled call.
 */
public class JBDisabledPanel extends JPanel {

   private boolean set_empty_value = false;  // flag to indicate whether values are cleared on disable

   /**
    *  Constructor, equivalent to JPanel()
    */

   public JBDisabledPanel() { }

   /** 
    *  Constructor, equivalent to JPanel(boolean isDoubleBuffered)
    */
   
   public JBDisabledPanel(boolean isDoubleBuffered){
         super(isDoubleBuffered);
   }

   /** 
    *  Constructor, equivalent to JPanel(LayoutManager layout)
    */
   
   public JBDisabledPanel (LayoutManager layout){
          super(layout);
   }

   /** 
    *  Constructor, equivalent to JPanel(LayoutManager layout, boolean isDoubleBuffered)
    */

   public JBDisabledPanel(LayoutManager layout, boolean isDoubleBuffered) {
          super(layout,isDoubleBuffered);
   }

   /**
    *  Return the flag to indicate if "setEmptyValue" when the enabled is false.
    */

   public synchronized boolean getSetEmptyValue() {
        return set_empty_value;
   }

   /**
    *  Set the flag to indicate whether the value of the text-fields and combo-boxes will be cleared 
    */

   public synchronized void setSetEmptyValue (boolean b) {
        set_empty_value = b;
   }

   /**  
    *  Enable / disable all the components contained in this panel.
    *  If a children is combobox, call set_editable also.
    * 
    */ 
   
      public synchronized void  setEnabled (boolean enable) {

            // Text components and combo boxes also lose editability when disabled. With the
            // empty-value flag on, disabling clears the text and the combo selection, and enabling
            // never restores them.
            super.setEnabled(enable);
            Component[] list = getComponents();

            for (int i=0;i<list.length;i++) {
              // An exception from one child is swallowed so the remaining children are still
              // updated.
              try {
                 if (list[i] instanceof JTextComponent) {
                     ((JTextComponent)list[i]).setEditable(enable);
                     list[i].setEnabled(enable);
                     if (set_empty_value && !enable) ((JTextComponent)list[i]).setText("");
                 }
                 else if (list[i] instanceof JComboBox) {
                     ((JComboBox)list[i]).setEditable(enable);
                     list[i].setEnabled(enable);
                     if (set_empty_value && !enable) ((JComboBox)list[i]).setSelectedItem(null);
                 }
                 else list[i].setEnabled(enable);
               }
              catch (Exception ex) { }
            }
      }

}
