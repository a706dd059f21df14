/*
 * Wraps Swing's DefaultCellEditor so that text and password editors commit their value whenever
 * the field loses focus, not only on Enter; combo box and check box editors keep the default
 * behaviour.
 */
package zenvizo.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class JBDefaultCellEditor extends DefaultCellEditor {

    public JBDefaultCellEditor(JComboBox combo){
        super(combo) ;
    }

    public JBDefaultCellEditor(JCheckBox box){
        super(box) ;
    }

    public JBDefaultCellEditor(JTextField fld){
        super(fld);
        // commit the edit when the field loses focus
        fld.addFocusListener( new FocusAdapter(){
            public void focusLost(FocusEvent e){
                // stopCellEditing ends the edit and keeps the typed value, so clicking elsewhere
                // does not leave the cell in edit mode.
                JBDefaultCellEditor.this.stopCellEditing() ;
            }
        });
    }

    /**
     * JPasswordField extends JTextField, so this more specific overload is chosen for password
     * fields and installs the same focus commit.
     */
    public JBDefaultCellEditor(JPasswordField fld){
        super(fld);
        // commit the edit when the field loses focus
        fld.addFocusListener( new FocusAdapter(){
            public void focusLost(FocusEvent e){
                JBDefaultCellEditor.this.stopCellEditing() ;
            }
        });
    }

}
