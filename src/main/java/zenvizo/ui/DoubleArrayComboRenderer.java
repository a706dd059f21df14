package zenvizo.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the items of a DoubleArrayCombo, pairs {rendering, value}, by their
 * rendering.
 */
public class DoubleArrayComboRenderer extends DefaultListCellRenderer {

  public Component getListCellRendererComponent(JList list, Object value, int index,
      boolean isSelected, boolean cellHasFocus) {
    if (value instanceof Object[])
      value = ((Object[]) value)[0];
    return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  }
}
