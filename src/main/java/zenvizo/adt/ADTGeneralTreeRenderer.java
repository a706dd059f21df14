/*
 * Renders JTree nodes by unwrapping DefaultMutableTreeNode user objects and asking
 * getRenderingObject for text, tooltip and icon, passing the expanded state along. The results are
 * applied after the superclass call so that they override its defaults. Missing text falls back to
 * toString or "(null)". The same icon is installed as the leaf, open or closed icon that matches
 * the node's state, and the tree's font and background are copied on each call.
 */
package zenvizo.adt;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * DefaultTreeCellRenderer that use UserObject in some wya
 */ 
public class ADTGeneralTreeRenderer extends DefaultTreeCellRenderer {

   public Component getTreeCellRendererComponent(JTree tree,Object object,boolean isSelected,boolean expanded,boolean leaf, int row,boolean hasFocus) {
      String text = null;
      String tooltip = null;
      ImageIcon icon = null;
      Object value = object;
      try {
         DefaultMutableTreeNode node = null;
         if (object instanceof DefaultMutableTreeNode) {
            node = (DefaultMutableTreeNode)object;
            value = node.getUserObject();
         }
         // node stays null when the object is not a DefaultMutableTreeNode, so overrides must
         // accept a null node. Any exception is printed and the fallbacks below apply.
         Object[] objs = getRenderingObject(node, value, expanded);
         text = (String)objs[0];
         tooltip = (String)objs[1];
         icon = (ImageIcon)objs[2];

      } catch (Throwable ex) {ex.printStackTrace();}
      super.getTreeCellRendererComponent(tree,object,isSelected,expanded,leaf,row,hasFocus);
      if (text != null)
         setText(text);
      else if (value != null)
         setText(value.toString());
      else
         setText("(null)");
      if (tooltip != null)
         setToolTipText("<html><CODE>  "+tooltip+"  </CODE></html>");
      else
         setToolTipText(null);
      setIcon(icon);
      setDisabledIcon(icon);
      if (leaf)
         setLeafIcon(icon);
      else if (expanded)
         setOpenIcon(icon);
      else
         setClosedIcon(icon);
      setFont(tree.getFont());
      setBackgroundNonSelectionColor(tree.getBackground());
      return this;
   }
   public Object[] getRenderingObject(DefaultMutableTreeNode node, Object value, boolean expanded) {
      return RendererHelper.getRenderingObject(value, expanded);
   }

}
