/*
 * Renders JTable cells with the same scheme as the list renderer in this package: selection
 * colours and a bold font for selected cells, row-parity striping otherwise, check icons for
 * Boolean values, and text, tooltip and icon from RendererHelper for everything else. The Boolean
 * icon can be limited to a set of column indexes. The default renderer hands back one shared label
 * for every cell, so each branch resets alignment and icon to keep settings from the previous cell
 * from leaking.
 */
package zenvizo.adt;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import zenvizo.ui.util.UIConstant;

public class ADTGeneralTableRenderer extends DefaultTableCellRenderer {
   boolean paintBoolean;
   boolean useListingBackground;
   /**
    * Column indexes, as passed to the renderer, in which Boolean icons are drawn; null means all
    * columns.
    */
   int[] paintBooleanCols;
   public ADTGeneralTableRenderer() {
      this(false, true, null);
   }
   public ADTGeneralTableRenderer(boolean p_paintBoolean) {
      this(p_paintBoolean, true, null);
   }
   public ADTGeneralTableRenderer(boolean p_paintBoolean, boolean usebackground) {
      this(p_paintBoolean, usebackground, null);
   }
   public ADTGeneralTableRenderer(boolean p_paintBoolean, int[] cols) {
      this(p_paintBoolean, true, cols);
   }
   public ADTGeneralTableRenderer(boolean p_paintBoolean, boolean usebackground, int[] cols) {
      useListingBackground = usebackground;
      paintBoolean = p_paintBoolean;
      paintBooleanCols = cols;
   }
   public void setPaintBoolean(boolean b) {
      paintBoolean = b;
   }
   public void setUseListingBackground(boolean b) {
      useListingBackground = b;
   }
   public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row, int col) {
      JLabel lab = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
      try {
         if (value != null) {
            if (isSelected) {
               lab.setBackground(UIManager.getColor("List.selectionBackground"));
               lab.setForeground(UIManager.getColor("List.selectionForeground"));
               lab.setFont(new java.awt.Font(getFont().getName(),java.awt.Font.BOLD,getFont().getSize()));
            } else {
               lab.setForeground(UIManager.getColor("List.foreground"));
               if (useListingBackground) {
                  // Striping follows the row index, so rows 0 and 2 use veryLightGray and row 1
                  // uses the other UIConstant gray.
                  if ((row % 2) == 0)
                     lab.setBackground(UIConstant.veryLightGray);
                  else
                     lab.setBackground(UIConstant.zenvizoLightGray);
               } else {
                  lab.setBackground(UIManager.getColor("List.background"));
               }
            }
            if (value instanceof Boolean && paintBoolean) {
               lab.setAlignmentX(0.5f);
               lab.setHorizontalAlignment(SwingConstants.CENTER);
               boolean dopaint = false;
               if (paintBooleanCols != null) {
                  // This is a linear search that stops at the first match: with cols {2, 4},
                  // column 4 ends the loop with true and column 3 leaves it false.
                  for (int i=0; i<paintBooleanCols.length && !dopaint; i++) {
                      dopaint = (col == paintBooleanCols[i]);
                  }
               } else {
                  dopaint = true;
               }
               // The icon is cleared first, so a Boolean in an unlisted column shows only the
               // superclass text and no stale icon.
               lab.setIcon(null);
               if (dopaint) {
                  ImageIcon icon = null;
                  boolean b = ((Boolean)value).booleanValue();
                  if (b)
                     icon = UIConstant.checkValidIcon;
                  else
                     icon = UIConstant.checkUnvalidIcon;
                  lab.setIcon(icon);
                  lab.setText("");
               }
            } else {
               // Left alignment is restored because a previous Boolean cell may have centred the
               // shared label.
               lab.setAlignmentX(0.0f);
               lab.setHorizontalAlignment(SwingConstants.LEFT);
               String text = null;
               String tooltip = null;
               ImageIcon icon = null;
               try {
                  // Unlike the list renderer, this calls RendererHelper directly, so subclasses
                  // have no hook to change the triple.
                  Object[] objs = RendererHelper.getRenderingObject(value, false);
                  text = (String)objs[0];
                  tooltip = (String)objs[1];
                  icon = (ImageIcon)objs[2];
               } catch (Throwable ex) { }
               if (text != null)
                  lab.setText(text);
               if (tooltip != null)
                  lab.setToolTipText("<html><CODE>  "+tooltip+"  </CODE></html>");
               else
                  lab.setToolTipText(null);
               lab.setIcon(icon);
            }
         } else {
            lab.setText("(NULL)");
            // The icon is cleared here too, since the shared label may still carry one from the
            // previous cell.
            lab.setIcon(null);
            if (!isSelected) {
               lab.setForeground(Color.gray);
               lab.setBackground(Color.lightGray);
            }
         }
      }catch(Exception ex){}
      return lab;
   }
}
