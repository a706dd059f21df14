/*
 * Renders each list cell for a File, with text that is the file name, the path with a configured
 * prefix cut off, or the absolute path, and optionally without its extension. The icon depends on
 * whether the file exists and whether it is a Java source, another regular file or a directory.
 * Every constructor chains to the three-argument one, which stores the display options and then
 * loads the shared icons through setIcons. If anything throws while rendering, the cell falls back
 * to the default renderer's output.
 */
package zenvizo.ui;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

import zenvizo.ui.util.UIConstant;

  /** Renders a list of <code>File</code> objects, showing the file name
    * or path and an icon for the kind of file.
    */
  public class FileListRenderer extends DefaultListCellRenderer {

    boolean nameOnly;
    protected ImageIcon fileIcon;
    protected ImageIcon badfileIcon;
    protected ImageIcon dirIcon;
    protected ImageIcon fileSrcIcon;
    String path;
    boolean showExtension;

    public FileListRenderer () {
      this(false, null);
    }

    public FileListRenderer (boolean nameOnly) {
      this(nameOnly, null);
    }

    public FileListRenderer (boolean nameOnly, boolean showExt) {
      this(nameOnly, null, showExt);
    }

    public FileListRenderer (String path) {
      this(false, path);
    }

    public FileListRenderer (boolean nameOnly, String path) {
      // Extensions are shown by default, so only the (nameOnly, showExt) constructor can hide
      // them.
      this(nameOnly, path, true);
    }

    public FileListRenderer (boolean nameOnly, String path, boolean showExt) {
      this.nameOnly = nameOnly;
      this.path = path;
      this.showExtension = showExt;
      // setIcons is protected and runs during construction, so a subclass override runs before
      // that subclass's own field initializers.
      setIcons();
    }

    protected void setIcons () {
      fileSrcIcon = UIConstant.fileSrcIcon;
      fileIcon = UIConstant.fileIcon;
      badfileIcon = UIConstant.badfileIcon;
      dirIcon = UIConstant.dirIcon;
    }

    /** Overrided to change the text and icon.
      */
    public Component getListCellRendererComponent (JList list, Object value, int index
                                                                           , boolean isSelected, boolean cellHasFocus) {
      try {
        File file = (File)value;
        JLabel lab = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        String val;

        if (nameOnly)
          val = file.getName();
        else if (path != null) {
          val = file.getAbsolutePath();  
          // Example: path "/home/u/proj" and file "/home/u/proj/src/A.java" give "/src/A.java",
          // and the leading separator is then stripped to show "src/A.java". A path that does not
          // start with the prefix is shown in full.
          if (val.startsWith(path)) {
            val = val.substring(path.length());
            if (val.startsWith(File.separator))
              val = val.substring(File.separator.length());
          }
        }
        else
          val = file.getAbsolutePath();

        // When extensions are hidden, drops the last '.' and everything after it, so "src/A.java"
        // shows "src/A". A dot at the start of the file name is kept, so ".profile" shows whole.
        int idx = val.lastIndexOf('.');
        int sep = val.lastIndexOf(File.separatorChar);
        // The separator check keeps dots in directory names: for "a.b/c" idx is 1 and sep is 3, so
        // nothing is cut.
        if (!showExtension && idx > sep + 1)
          val = val.substring(0,idx);

        lab.setText(val);

        // Missing files get badfileIcon, and so do existing entries that are neither a regular
        // file nor a directory.
        if (file.exists()) {
          if (file.isFile()) {
            // The match ignores case, so "B.JAVA" also gets the source icon.
            if (file.getName().toUpperCase().endsWith(".JAVA"))
              lab.setIcon(fileSrcIcon);
            else
              lab.setIcon(fileIcon);
          }
          else if (file.isDirectory())
            lab.setIcon(dirIcon);
          else
            lab.setIcon(badfileIcon);
        }
        else
          lab.setIcon(badfileIcon);

        // The tooltip always shows the full absolute path, even when the label text is shortened.
        setToolTipText(file.getAbsolutePath());

        return lab;
      }
      catch (Exception ex) {
        // A value that is not a File fails the cast and lands here, so the default text is shown
        // with no custom icon.
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      }
    }
  }
