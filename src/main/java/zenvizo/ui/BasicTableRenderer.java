package zenvizo.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import zenvizo.ui.util.UIConstant;

/**
 * Zenvizo basic table cell renderer.
 * <p>
 * With Zenvizo look&feel we have a zebra mode for table
 * and an option that allows to paint boolean as arbitrary icons.
 * 
 * <p>
 * The following demostrate how to change color for null<br>. 
 * 
 * <pre>
 *	BasicTableRenderer pr = new BasicTableRenderer(true, new int[] { 3, 4 }) {
 * 		public Component getTableCellRendererComponent(JTable table, Object value,
 *      	boolean isSelected, boolean hasFocus, int row, int col) {
 * 			super.getTableCellRendererComponent(table, value, isSelected,
 * 																	hasFocus, row, col);
 * 			if (value == null) {
 * 				setBackground(new Color(255,200,200));
 * 			}
 * 			return this;
 * 		}
 * 	};
 * 	table.setDefaultRenderer(String.class, pr);
 * 	table.setDefaultRenderer(BigInteger.class, pr);
 * </pre>
 *
 * @see UIConstant
 * @see javax.swing.table.DefaultTableCellRenderer
 */
public class BasicTableRenderer extends DefaultTableCellRenderer {
	
	boolean paintBoolean;
	int[] paintBooleanCols;

	/**
	 * Create a new <code>zenvizo</code> table cell renderer.
	 * @see #BasicTableRenderer(boolean,int[])
	 */
	public BasicTableRenderer() {
		this(false, null);
	}

	/**
	 * Create a new <code>zenvizo</code> table cell renderer.
	 * @param pb <code>true</code> to paint imageicons for boolean.
	 * @param boolCols an array of integer for rendering boolean. Given the array
	 * {3, 4}, the <code>BasicTableRenderer</code> will paint all boolean cells of
	 * column 3 and column 4. Pass <b>null</b> to paint all boolean cells.
	 */
	public BasicTableRenderer(boolean pb, int[] boolCols) {
		this.paintBoolean = pb;
		this.paintBooleanCols = boolCols;
	}
	
	/**
	 * Return the imageicon associated to the valid value of a boolean
	 * value.
	 */
	public ImageIcon getValidIcon() {
		return UIConstant.checkValidIcon;
	}
	
	/**
	 * Return the imageicon associated to the invalid value of a boolean
	 * value.
	 */
	public ImageIcon getInvalidIcon() {
		return UIConstant.checkUnvalidIcon;
	}
	
	/**
	 * Styling on top of the default renderer: selected cells get a bold font, unselected cells get
	 * zebra rows, and null values show a gray "(NULL)".
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int col) {
        JLabel lab = (JLabel) super.getTableCellRendererComponent(table, value,
                              isSelected, hasFocus, row, col);
        lab.setIcon(null);
        lab.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        // Any exception is swallowed, and the label is returned as far as it was configured.
        try {
			if (value != null) {
	            if (isSelected) {
	                // The bold font is derived from the current font's name and size.
	                lab.setFont(new Font(getFont().getName(),Font.BOLD,getFont().getSize()));
				} else {
					lab.setForeground(UIManager.getColor("Table.foreground"));
					// row is the view index, so the stripes follow the displayed order. Even rows
					// use veryLightGray and odd rows use zenvizoLightGray.
					if (row%2 == 0)
						lab.setBackground(UIConstant.veryLightGray);
					else
						lab.setBackground(UIConstant.zenvizoLightGray);
				}
				
				if (value instanceof Boolean && paintBoolean) {
					boolean dopaint = false;
					// col is the view column index, so moving columns changes which cells match. A
					// null list matches every column, and the loop stops at the first match.
					if (paintBooleanCols != null) {
						int i = 0;
						while (i < paintBooleanCols.length && !dopaint) {
							dopaint = (col == paintBooleanCols[i]);
							i++;
						}
					} else
						dopaint = true;
					
					if (dopaint) {
						lab.setAlignmentX(0.5f);
						lab.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
						ImageIcon icon = null;
						boolean b = ((Boolean) value).booleanValue();
						if (b)
							icon = getValidIcon();
						else
							icon = getInvalidIcon();
							
						// With no icon, the cell keeps the text set by super.
						if (icon != null) {
							lab.setIcon(icon);
							lab.setText("");
						}
					}
				}
			} else {
				lab.setText("(NULL)");
				if (!isSelected) {
	                lab.setForeground(Color.gray);
					if (row%2 == 0)
						lab.setBackground(UIConstant.veryLightGray);
					else
						lab.setBackground(UIConstant.zenvizoLightGray);
				}
			}
		} catch(Exception ex){
		}
      return lab;
   }

} // End class
