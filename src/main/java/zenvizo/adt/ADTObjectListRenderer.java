/*
 * Renders ObjectModel entries in a JList by their getAdtName text, with an icon picked from
 * ADTUtility.adtObjectIcons by the model's type.
 */
package zenvizo.adt;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

public class ADTObjectListRenderer extends DefaultListCellRenderer {

   public ADTObjectListRenderer() {
   }

   public Component getListCellRendererComponent(JList list, Object value,	int index, boolean isSelected,boolean cellHasFocus) {
      try {
         JLabel lab = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
         ImageIcon icn = null;
         try {
            // An out-of-range type or a non-ObjectModel value leaves no icon, and the text line
            // below then decides.
            icn = ADTUtility.adtObjectIcons[((ObjectModel)value).getType()];
         } catch (Exception exx) {}
         lab.setText(((ObjectModel)value).getAdtName());
         if (icn != null)
            lab.setIcon(icn);
         return lab;
      } catch (Exception ex) {
         // Values that are not ObjectModel fall back to the plain default rendering.
         return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      }
   }
}
