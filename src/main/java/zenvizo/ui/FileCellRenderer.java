/*
 * Draws a File in a list as its absolute path on top of what FileListRenderer sets up; other
 * values keep the parent's rendering.
 */
package zenvizo.ui;

import java.awt.Component;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JList;

/**
 * A FileListRenderer that shows each file's full path, extension included.
 */
public class FileCellRenderer extends FileListRenderer {

  public FileCellRenderer() {
    super(false, null, true);
  }

  public Component getListCellRendererComponent(JList list, Object value, int index,
      boolean isSelected, boolean cellHasFocus) {
    JLabel lab = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    // Only the text is replaced, so the icon set by the parent stays.
    if (value instanceof File)
      lab.setText(((File) value).getAbsolutePath());
    return lab;
  }
}
