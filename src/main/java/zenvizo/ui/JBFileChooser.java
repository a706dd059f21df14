/*
 * Configures a JFileChooser as an open dialog whose title comes from the UI resources, with an
 * optional directory filter. The chooser listens to its own property changes. When the directory
 * filter becomes the current filter, it switches to directory-only selection, and any other filter
 * switches it back to files-only.
 */
package zenvizo.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import zenvizo.ui.util.UIConstant;

/**
 * Extends the JFileChooser Object
 */
public class JBFileChooser extends JFileChooser implements PropertyChangeListener {
  DirectoryFileFilter dirFileFilter;

  public JBFileChooser() {
    this(false);
  }

  public JBFileChooser(boolean useDirFilter) {
    initialize(useDirFilter);
  }

  void initialize(boolean useDirFilter) {
    // Overridden below in both branches.
    setFileSelectionMode(JFileChooser.FILES_ONLY);
    setDialogType(JFileChooser.OPEN_DIALOG);
    setDialogTitle(UIConstant.UIResLoader.getResourceString(getClass().getName() + ".title1"));

    dirFileFilter = new DirectoryFileFilter();
    if (useDirFilter) {
      addChoosableFileFilter(dirFileFilter);
      setFileFilter(dirFileFilter);
      setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    }
    else {
      setFileSelectionMode(JFileChooser.FILES_ONLY);
    }

    // Without the accept-all filter, the user can pick only the listed filters.
    setAcceptAllFileFilterUsed(false);

    addPropertyChangeListener(this);
  }

  /**
   * Choose whether this FileChooser uses the Directory Filter
   *
   * @param use
   */
  public void setUseDirectoryFilter(boolean use) {
    // Only adds the filter to or removes it from the list. The selection mode follows later,
    // through propertyChange, when the current filter changes.
    if (use) {
      addChoosableFileFilter(dirFileFilter);
    }
    else {
      removeChoosableFileFilter(dirFileFilter);
    }
  }

  public FileFilter getDirectoryFileFilter() {
    return dirFileFilter;
  }

  public void propertyChange(PropertyChangeEvent e) {
    String propName = e.getPropertyName();
    // This is the value of JFileChooser.FILE_FILTER_CHANGED_PROPERTY.
    if (propName.equals("fileFilterChanged")) { //$NON-NLS-1$
      FileFilter filter = (FileFilter) e.getNewValue();
      if (filter != null && filter.equals(dirFileFilter)) {
        setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      }
      else {
        setFileSelectionMode(JFileChooser.FILES_ONLY);
      }
    }
  }
}
