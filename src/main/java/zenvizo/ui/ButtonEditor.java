package zenvizo.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * A table cell editor that shows a button in the edited cell.
 * Subclasses handle the click in {@link #actionPerformed(int, int)},
 * which receives the row and column of the pushed cell.
 */
public abstract class ButtonEditor extends DefaultCellEditor {
	
	protected AbstractButton button;
    private String  label;
    private boolean isPushed;

    int cRow = -1;
    int cCol = -1;
	 
    
	/**
	 * The check box only satisfies DefaultCellEditor's constructor. The button is what the table
	 * shows.
	 */
	public ButtonEditor(JCheckBox checkBox) {
		super(checkBox);
    	
		button = createButton();
		// A click stops editing, which leads the table to call getCellEditorValue and so
		// actionPerformed.
		button.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	        fireEditingStopped();
	      }
	    });
	}

	public AbstractButton createButton() {
		JButton btn = new JButton("");
		btn.setOpaque(true);
		return btn;
	}
	
	public void setButtonText(final String label) {
		button.setText(label);
	}
	
	protected void fireEditingStopped() {
		super.fireEditingStopped();
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value,
		boolean isSelected, int row, int column) {
	  label = (value == null) ? "" : value.toString();
	  setButtonText(label);
	  // The flag is set at the start of each edit and consumed by getCellEditorValue.
	  isPushed = true;
	  cRow = row;
	  cCol = column;
	  return button;
	}
	
	/**
	 * Runs the action at most once per edit, then resets row and column to -1.
	 */
	public Object getCellEditorValue() {
	  if (isPushed)  
	    actionPerformed(cRow,cCol);
	  isPushed = false;
	  cRow = -1;
	  cCol = -1;
	  // Returns the label unchanged, so editing never alters the cell value.
	  return new String(label);
	}
	
	public boolean stopCellEditing() {
	  // Stops that do not come from the button, such as the table ending the edit, clear the flag
	  // so the action does not run.
	  isPushed = false;
	  return super.stopCellEditing();
	}
	
	public abstract void actionPerformed(int row, int col);

	/**
	 * Get if button was pushed.
	 * @return a <code>boolean</code>.
	 */
	public boolean isPushed() {
		return isPushed;
	}

	/**
	 * Set if the button was pushed.
	 */
	public void setPushed(boolean push) {
		isPushed = push;
	}

	/**
	 * Get the row.
	 * @return an <code>int</code>.
	 */
	public int getRow() {
		return cRow;
	}

	/**
	 * Set the row.
	 */
	public void setRow(int row) {
		cRow = row;
	}

	/**
	 * Get column.
	 * @return a <code>int</code>.
	 */
	public int getColumn() {
		return cCol;
	}

	/**
	 * Set the column.
	 */
	public void setColumn(int col) {
		cCol = col;
	}

} // End class
