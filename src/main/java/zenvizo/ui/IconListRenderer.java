package zenvizo.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * List and combo box renderer showing, for each value, the text of getStringValue
 * and the icon of getIcon; override them to choose per value. The list
 * counterpart of IconTreeRenderer.
 */
public class IconListRenderer extends DefaultListCellRenderer {

  /**
   * Icon returned by the default getIcon; null shows no icon.
   */
  public ImageIcon icon;

  public IconListRenderer(ImageIcon icon) {
    this.icon = icon;
  }

  public ImageIcon getIcon(Object value, int index, boolean isSelected, boolean cellHasFocus) {
    return icon;
  }

  public String getStringValue(Object value, int index, boolean isSelected, boolean cellHasFocus) {
    if (value == null) return null;
    return value.toString();
  }

  public Component getListCellRendererComponent(JList list, Object value, int index,
      boolean isSelected, boolean cellHasFocus) {
    JLabel lab = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    // If either hook throws, the cell keeps what the default renderer set.
    try {
      lab.setText(getStringValue(value, index, isSelected, cellHasFocus));
      lab.setIcon(getIcon(value, index, isSelected, cellHasFocus));
    } catch (Exception ex) {
    }
    return lab;
  }
}
