/*
 * Extends a file chooser so that one dialog can pick either directories or files. A directory
 * filter is always added and selected first, in directory-only mode. Any extra file filters are
 * offered next to it. The chooser listens to its own property changes, so picking a filter
 * switches the selection mode.
 */
package zenvizo.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import zenvizo.ui.util.UIFactory;

  /** Custom file chooser class which can handle both files and directories.
    */
  public class FileOrDirectoryChooser
      extends JFileChooser
      implements PropertyChangeListener {

    DirectoryFileFilter dirFileFilter;

    public FileOrDirectoryChooser(DirectoryFileFilter dirFilter) {
      // Without file filters, the directory filter is the only choice offered.
      initialize(dirFilter, null);
    }

    public FileOrDirectoryChooser(DirectoryFileFilter dirFilter, FileFilter fileFilter) {
      if (fileFilter != null) {
        FileFilter[] fileFilters = new FileFilter[1];
        fileFilters[0] = fileFilter;
        initialize(dirFilter, fileFilters);
      }
      else
        initialize(dirFilter, null);
    }

    public FileOrDirectoryChooser(DirectoryFileFilter dirFilter, FileFilter[] fileFilters) {
      initialize(dirFilter, fileFilters);
    }

    void initialize(DirectoryFileFilter dirFilter, FileFilter[] fileFilters) {
      setFileSelectionMode (JFileChooser.FILES_ONLY);
      setDialogType (JFileChooser.OPEN_DIALOG);
      setDialogTitle (UIFactory.getResourceString("UIFactory.labelOpen"));

      if (dirFilter == null)
        dirFileFilter = new DirectoryFileFilter();
      else
        dirFileFilter = dirFilter;
      // If no directory filter is passed in, a default one is created and used instead.
      addChoosableFileFilter(dirFileFilter);

      if (fileFilters != null) {
        for (int i = 0; i < fileFilters.length; i++)
          addChoosableFileFilter(fileFilters[i]);
      }

      // Removing the accept-all filter leaves only the directory filter and the given filters to
      // choose from.
      setAcceptAllFileFilterUsed(false);
      setFileFilter(dirFileFilter);
      // The listener is only added on the next line, so the filter change above does not reach
      // propertyChange, and the mode must be set here directly.
      setFileSelectionMode (JFileChooser.DIRECTORIES_ONLY);

      addPropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent e) {
      String propName = e.getPropertyName();

      if (propName.equals("fileFilterChanged")) {
        FileFilter filter = (FileFilter)e.getNewValue();
        // Any other filter, or a null one, switches the dialog to files-only selection.
        if (filter != null && filter.equals(dirFileFilter)) {
          setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        else {
          setFileSelectionMode(JFileChooser.FILES_ONLY);
        }
      }
    }
  }
