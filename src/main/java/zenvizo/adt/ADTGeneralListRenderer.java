/*
 * Renders JList cells as labels styled by selection state: selected rows get the look-and-feel
 * selection colours and a bold font, and other rows get either alternating striped backgrounds or
 * the plain list background. Boolean values can be drawn as a centred check icon instead of text.
 * Every other non-null value is turned into text, tooltip and icon through getRenderingObject,
 * which subclasses may override. Null values show getNullText on grey. Exceptions during styling
 * are swallowed, so the label prepared by DefaultListCellRenderer is still returned.
 */
package zenvizo.adt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import zenvizo.ui.util.UIConstant;

/**
 * General ListCellRenderer that displays the rendering using String and icon.
 * It sets there colors to UIManager Colors definition.
 *
 */
public class ADTGeneralListRenderer extends DefaultListCellRenderer {
   /**
    * When true, Boolean values are drawn as a valid or invalid check icon rather than as text.
    */
   boolean paintBoolean;
   /**
    * When true, unselected rows alternate between two background colours according to index
    * parity.
    */
   boolean useListingBackground;
   public ADTGeneralListRenderer() {
      // Defaults are booleans shown as text and striped backgrounds on.
      this(false, true);
   }
   public ADTGeneralListRenderer(boolean p_paintBoolean) {
      this(p_paintBoolean, true);
   }
   public ADTGeneralListRenderer(boolean p_paintBoolean, boolean useListingBK) {
      paintBoolean = p_paintBoolean;
      useListingBackground = useListingBK;
   }
   public void setPaintBoolean(boolean b) {
      paintBoolean = b;
   }
   public void setUseListingBackground(boolean b) {
      useListingBackground = b;
   }
   public Component getListCellRendererComponent(JList listbox, Object value, int index,boolean isSelected, boolean cellHasFocus) {
      JLabel lab = (JLabel)super.getListCellRendererComponent(listbox,value,index,isSelected,cellHasFocus);
      try {
         if (value != null) {
            if (isSelected) {
               lab.setBackground(UIManager.getColor("List.selectionBackground"));
               lab.setForeground(UIManager.getColor("List.selectionForeground"));
               // The bold font is built from the renderer's current font name and size, so only
               // the style changes.
               lab.setFont(new java.awt.Font(getFont().getName(),Font.BOLD,getFont().getSize()));
            } else {
               lab.setForeground(UIManager.getColor("List.foreground"));
               if (useListingBackground) {
                  // Even indexes (0, 2, ...) take veryLightGray and odd ones take the other
                  // UIConstant gray.
                  if ((index % 2) == 0)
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
               ImageIcon icon = null;
               boolean b = ((Boolean)value).booleanValue();
               if (b)
                  icon = UIConstant.checkValidIcon;
               else
                  icon = UIConstant.checkUnvalidIcon;
               // If the icon constant is null, the label keeps the text set by the superclass
               // call, such as "true".
               if (icon != null) {
                  lab.setIcon(icon);
                  lab.setText("");
               }
            } else {
               String text = null;
               String tooltip = null;
               ImageIcon icon = null;
               // The array is read as text, tooltip and icon at indexes 0 to 2; if it is short or
               // holds other types, the catch leaves the remaining values null and the superclass
               // text stays.
               try {
                  Object[] objs = getRenderingObject(value);
                  text = (String)objs[0];
                  tooltip = (String)objs[1];
                  icon = (ImageIcon)objs[2];
               } catch (Throwable ex) { }
               if (text != null)
                  lab.setText(text);
               // A null tooltip clears any tooltip left on the label by a previously rendered
               // cell.
               if (tooltip != null)
                  lab.setToolTipText("<html><CODE>  "+tooltip+"  </CODE></html>");
               else
                  lab.setToolTipText(null);
               // The icon is set even when null, so an icon from the previous cell is not carried
               // over on the reused label.
               lab.setIcon(icon);
            }
         } else {
            lab.setText(getNullText());
            // Selected null cells keep the selection colours applied by the superclass call.
            if (!isSelected) {
               lab.setForeground(Color.gray);
               lab.setBackground(Color.lightGray);
            }
         }
      }catch(Exception ex){}
      return lab;
   }
   /**
    * Subclasses may override this to change the placeholder shown for null values.
    */
   public String getNullText() {
      return "(NULL)";
   }
   /**
    * This is the override point for the text, tooltip and icon triple; the default passes false as
    * the expanded flag.
    */
   public Object[] getRenderingObject(Object value) {
      return RendererHelper.getRenderingObject(value, false);
   }

}
