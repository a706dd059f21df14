/*
 * Shows a dialog that lists the entries of a root directory, or only its sub-directories, in a
 * single-selection list, with a text field below the list. Selecting an entry passes it to
 * setDirectory, which stores it and shows its name in the text field; the OK button is enabled
 * when the optional filter accepts the selection. Construction must build the components first,
 * because createMainComponent creates selList, selListModel and pathFld, and the listeners and
 * setDirectory depend on them.
 */
package zenvizo.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * A chooser dialog to pick one of the entries (or only the directories) of a given root directory
 *
 */
public class ListDirectoryChooser extends JBPrefs implements ListSelectionListener
{

  /**
   * dir holds the chosen directory and is only ever null or a directory; rootDir is the directory
   * whose entries fill the list.
   */
  File        dir,
              rootDir;
  /**
   * Created by createFieldComponent; after construction only setDirectory writes to it.
   */
  JTextField  pathFld;
  /**
   * Optional test applied to the selected entry to decide whether OK is enabled; while it is null,
   * any selection enables OK.
   */
  FileFilter  filter;
  
  protected ArrayListModel selListModel;
  protected JList          selList;
  
  /**
   * When true, plain files under rootDir are left out of the list.
   */
  boolean     dirOnly;

  /** Construct a ListDirectoryChooser
   *
   * @param f The parent frame for this dialog
   * @param rootDir The directory whose entries are listed
   * @param dirOnly If true, only the sub-directories are listed
   */
  
  public ListDirectoryChooser (JFrame f, File rootDir, boolean dirOnly)
  {
    super (f, "", false);
    this.rootDir = rootDir;
    this.dirOnly = dirOnly;
    
    setTitle (UIFactory.getResourceString ("UIFactory.title007"));

    container = new JPanel (new BorderLayout ());
    container.setBorder (UIConstant.emptyBorder5);

    // createMainComponent must run before the listeners below are added, since it creates selList.
    container.add (createMainComponent (),   "Center");
    container.add (createButtonPanel (), "South");
    container.setPreferredSize (new Dimension (580, 380));

    // Both listeners set the OK button's enabled state on each selection change, so whichever is
    // notified last decides it.
    selList.getSelectionModel ().addListSelectionListener (this);
    selList.getSelectionModel ().addListSelectionListener (new ListSelectionAdapter (ok));

    // dir has not been set yet at this point, so OK starts disabled.
    ok.setEnabled (getDirectory () != null);
    
    getContentPane ().add (container);
    
    pack ();
    centerDialog ();
  }
  
  /**
   * A non-directory file is ignored and the previous value is kept. Null clears dir but leaves the
   * text field as it was. The field gets only the last name component, e.g. /data/tmp shows tmp.
   */
  public void setDirectory (File f)
  {
    if (f == null || f.isDirectory ())
    {
      dir = f;
      
      if (dir != null)
        pathFld.setText (dir.getName ());
    }
  }
  
  public File getDirectory ()
  {
    return dir;
  }
  
  public void setDirectoryFilter (FileFilter filter)
  {
    this.filter = filter;
    // Re-evaluates OK under the new filter for the directory already chosen.
    ok.setEnabled (getDirectory () != null && filter.accept (getDirectory()));
  }
  
  public FileFilter getDirectoryFilter ()
  {
    return filter;
  }
  
  JComponent createMainComponent ()
  {
    JPanel pane = new JPanel ();

    pane.setLayout (new BorderLayout ());
    pane.setBorder (new CompoundBorder (UIConstant.raisedEtchedBorder, UIConstant.emptyBorder5));
    
    pane.add (createListComponent (),  "Center");
    pane.add (createFieldComponent (), "South");
    
    return pane;
  }
  
  JComponent createListComponent ()
  {
    // The model is rebuilt on each call, and entries keep the order in which listFiles returns
    // them, with no sorting here.
    selListModel = new ArrayListModel (new ArrayList ());

    if (rootDir != null && rootDir.isDirectory () && rootDir.exists ())
    {
      File[] files = rootDir.listFiles ();
      for (int i=0; i<files.length; i++)
      {
        // With dirOnly set, plain files are skipped; otherwise every entry is added.
        if (dirOnly)
        {
          if (files[i].isDirectory ())
           selListModel.add (files [i]);
        }
        else
          selListModel.add (files [i]);
      }
    }
    
    selList = UIFactory.CreateJList (selListModel);
    selList.setCellRenderer (new FileListRenderer (true));
    selList.getSelectionModel ().setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
    
    return new JScrollPane (new JScrollPane (selList));
  }
  
  JComponent createFieldComponent ()
  {
    JPanel   p = new JPanel ();
    // During construction dir is still null, so the field starts empty.
    String   str = "";
    
    if (getDirectory () != null)
      str = getDirectory ().getAbsolutePath ();

    pathFld = UIFactory.CreateTextZone (p, str);
    
    p.setLayout (new BoxLayout (p, BoxLayout.X_AXIS));
    p.setBorder (UIConstant.emptyBorder5);
 
    p.add (UIFactory.CreateLabel (UIFactory.getResourceString ("UIFactory.label024")));
    p.add (Box.createHorizontalStrut (5));
    p.add (pathFld);

    return p;
  }
  
  /**
   * Takes the selected entry from the model, hands it to setDirectory and asks the filter about
   * it. A plain file leaves dir unchanged but is still what the filter judges. When the index is
   * -1, b stays true.
   */
  public void valueChanged (ListSelectionEvent event)
  {
    boolean b=true;
    int i = selList.getSelectedIndex ();
    
    if (i != -1)
    {
      File f = (File) selListModel.get (i);
      
      setDirectory (f);

      if (filter != null)
        b = filter.accept (f);
    }

    ok.setEnabled (b);
  }
  
  /**
   * Small demo: opens a frame, shows a chooser that lists only directories under a fixed root,
   * prints the chosen directory if isValidated returns true, then exits.
   */
  public static void main (String[] args)
  {
    try
    {
      String vers = System.getProperty ("java.version");
  
      // This is a plain string comparison of the version property, and it only prints a warning.
      if (vers.compareTo ("1.3") < 0)
        System.err.println ("!!!WARNING: This program needs to be run with a 1.3 or higher version Virtual Machine !!!");
  
      UIFactory.PrintJavaEnv ();

      JFrame frame = new JFrame ();
  
      frame.setTitle ("ListDirectoryChooser");
      // The window listener below exits the program when the frame is closed.
      frame.setDefaultCloseOperation (JFrame.DO_NOTHING_ON_CLOSE);
      frame.addWindowListener (new WindowAdapter()
      { 
        public void windowClosing(WindowEvent e) 
        {
          System.exit(0);
        }
      }); 
    
      frame.setSize (150, 100);
      frame.setLocation (30, 30);
      frame.setVisible (true);
      
      ListDirectoryChooser directoryChooser = new ListDirectoryChooser (frame, new File ("D:\\tmp"), true);
      directoryChooser.setVisible (true);
      
      if (directoryChooser.isValidated ())
        System.out.println (directoryChooser.getDirectory ());
      
      System.exit (0);
      
    }
    catch (Throwable t)
    { 
      t.printStackTrace ();
    }
  }

}
