package zenvizo.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * <pre>
 * Overwrite DefaultTreeCellRenderer to give a custom ImageIcon for any Object.
 * 
 * In your code, implement 
 * 1) either getIcon method 
 * or
 * 2) override setIcon method.
 * </pre>
 */
@SuppressWarnings("serial")
public class IconTreeRenderer extends DefaultTreeCellRenderer {

  /**
   * Icon returned by the default getIcon; it may be null, which keeps the icon chosen by the base
   * renderer.
   */
  public ImageIcon icon;

  public IconTreeRenderer() {

  }

  public IconTreeRenderer(ImageIcon icon) {
    this.icon = icon;
  }

  /**
   * This overload only stores the field read by getIcon; it does not change the icon the label is
   * showing.
   */
  public void setIcon(ImageIcon icon) {
    this.icon = icon;
  }

  public ImageIcon getIcon(Object value, boolean expanded, boolean isSelected,
      boolean hasFocus) {
    // One can override this method to get icon base on value
    return icon;
  }

  public String getStringValue(Object value, boolean expanded, boolean isSelected,
      boolean hasFocus) {
    if (value == null) return null;
    return value.toString();
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,
      boolean expanded, boolean leaf, int row, boolean hasFocus) {

    // Runs on every call, so unselected rows follow the tree's current background.
    setBackgroundNonSelectionColor(tree.getBackground());

    JLabel lab = (JLabel) super.getTreeCellRendererComponent(tree, value, isSelected, expanded,
        leaf, row, hasFocus);

    lab.setOpaque(false);
    // make sure nodeObject.toString() do not throw any error
    try {
      // If either call throws, the row keeps the text and icon set by super.
      lab.setText(getStringValue(value, expanded, isSelected, hasFocus));
      ImageIcon icn = getIcon(value, expanded, isSelected, hasFocus);
      // lab is typed JLabel, so this is JLabel.setIcon(Icon), not the field-setting overload
      // above.
      if (icn != null) lab.setIcon(icn);
    } catch (Exception ex) {
    }

    return lab;
  }
}
