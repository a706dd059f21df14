/*
 * A panel for picking files: a file-system tree on top and the list of picked files below, in a
 * vertical split pane. Selecting in the tree drives the Add button, and one ListAction handles
 * Add, Remove and Remove all by action command, copying selected tree files into the list model
 * without duplicates or removing entries from it. Selecting in the list drives the Remove button.
 * An expansion listener scrolls a newly expanded directory row to the top of the tree's viewport.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import zenvizo.ui.ArrayListModel;
import zenvizo.ui.FSTree;
import zenvizo.ui.FSTreeNodeObject;
import zenvizo.ui.FSTreeSelectionAdapter;
import zenvizo.ui.FileCellRenderer;
import zenvizo.ui.JBFile;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.ListSelectionAdapter;
import zenvizo.ui.VirtualFSTree;
import zenvizo.ui.VirtualFSTreeNodeObject;
import zenvizo.ui.util.PanelFactory;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.FileUtility;

public class ContentTreeChooser extends JPanel
{
    protected FSTree           fsTree;
    protected JList            selList;
    /**
     * Reassigned while the panel is built, so after construction it refers to the lower, file-list
     * panel.
     */
    JBTitledPanel              titledPane;
    
    public ContentTreeChooser (String title) 
    {
        this (null, title);
    }
    
    public ContentTreeChooser (FileFilter filter, String title) 
    {
        // The true argument asks JPanel for double buffering.
        super (true);
        // Create an instance of JTree.

        try
        {
            setLayout (new BorderLayout());
            JPanel p1 = new JPanel (new BorderLayout());

            setPreferredSize (new Dimension (500, 480));
            setBorder (UIConstant.emptyBorder5);
            
            // fsTree contains the directories tree
            fsTree = new FSTree (null, filter);
            // Multiple Selection (Contiguous - Discontiguous)
            // This takes the place of SINGLE_* and MULTIPLE_* properties.

            fsTree.getSelectionModel().setSelectionMode (TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
            // Starts disabled; it is handed to the FSTreeSelectionAdapter registered on the tree's
            // selection events.
            JButton addBtn = UIFactory.CreateButton (ADT.getResourceString ("label101"));
            File rootDir = new File (System.getProperty ("user.dir"));
            
            ArrayListModel aListModel = new ArrayListModel (new ArrayList());
            selList = new JList (aListModel);
            selList.setCellRenderer (new FileCellRenderer());
            
            JButton rmBtn = UIFactory.CreateButton (ADT.getResourceString ("label102"));
            fsTree.addTreeSelectionListener (new FSTreeSelectionAdapter (addBtn, true));
            addBtn.setEnabled (false);
            addBtn.setActionCommand ("add");
            // A single listener serves all three buttons and dispatches on the action command, so
            // the strings "add", "remove" and "rmall" must match those in
            // ListAction.actionPerformed.
            ActionListener   al = new ListAction (fsTree, selList);
            addBtn.addActionListener (al);
            
            rmBtn.setActionCommand ("remove");
            rmBtn.addActionListener (al);
            rmBtn.setEnabled (false);
            JScrollPane scroll = new JScrollPane();
            // Bound to this first scroll pane's vertical bar; the later reassignment of scroll
            // does not affect the listener, which keeps its own reference.
            fsTree.addTreeExpansionListener (new ExpansionListener (scroll.getVerticalScrollBar()));
            
            scroll.getViewport().add (fsTree);
            titledPane = PanelFactory.CreateTitledPanel (ADT.getResourceString ("title027"));
            titledPane.setMainComponent (scroll);
            p1.add (titledPane, BorderLayout.CENTER);

            JPanel centerPanel = new JPanel (new BorderLayout());
            
            JPanel btnPanel = new JPanel (new FlowLayout());
            
            JPanel pane = new JPanel (new GridLayout (1, 0, 5, 5));
            pane.add (addBtn);
            pane.add (rmBtn);

            JButton  btn = UIFactory.CreateButton (ADT.getResourceString ("label103"));
            btn.setActionCommand ("rmall");
            btn.addActionListener (al);
            pane.add (btn);
            btnPanel.add (pane);
            centerPanel.add (btnPanel, BorderLayout.CENTER);
            p1.add (centerPanel, BorderLayout.SOUTH);

            // bottom panel contains the list of selected files
            JPanel p2 = new JPanel (new BorderLayout());

            scroll = new JScrollPane (selList);
            selList.getSelectionModel().addListSelectionListener (new ListSelectionAdapter (rmBtn));
            
            // Overwrites the tree's titled panel reference, which is why setPanelTitle retitles
            // the list panel.
            titledPane = PanelFactory.CreateTitledPanel (title);
            titledPane.setMainComponent (scroll);
            p2.add (titledPane);

            JSplitPane spane = new JSplitPane (JSplitPane.VERTICAL_SPLIT, false, p1, p2);
            spane.setOneTouchExpandable (false);
            // The top pane gets 60% of any extra height when the split pane is resized.
            spane.setResizeWeight (0.6);
            add (spane);
        }
        catch (NullPointerException ex) {}
    }

    /**
     * Changes the title of the lower, picked-files panel only.
     */
    public void setPanelTitle (String title)
    {
        titledPane.setLabel (title);
    }
    
    // copy a class file into tmp directory
    // create package directory
    File copyFileToTmpDir (JBFile jbf, HashMap pkgTable)
    {
    // Class files are copied into tmp/<package path> under java.io.tmpdir, for example package a.b
    // into tmp/a/b, and other files into tmp itself. pkgTable caches package-to-directory entries,
    // but only when mkdirs created the directory, so an already existing package directory is
    // looked up again next time. IO and argument errors return null.
    File tmpDir = new File (System.getProperty ("java.io.tmpdir"), "tmp");
    File destFile = null;

        tmpDir.mkdirs();

        try
        {
            // create package in tmpdir
            File dest;
            if (jbf.isClass())
            {
            String pkg = jbf.getPackage();
                dest = (File) pkgTable.get (pkg);
                if (dest == null)
                {
                    String packagePath = pkg.replace ('.', File.separatorChar);
                    dest = new File (tmpDir, packagePath);
                    if (dest.mkdirs())
                        pkgTable.put (pkg, dest);
                }
            }
            else
                dest = tmpDir;

            destFile = FileUtility.CopyFile (jbf, dest);
        }
        catch (IOException ex) {} 
        catch (IllegalArgumentException ex) {}
        
        return destFile;
    }

    /**
     * Keys are looked up with a "UIFactory." prefix, so "x" resolves to "UIFactory.x".
     */
    String getResourceString (String key)
    {
        return UIConstant.UIResLoader.getResourceString ("UIFactory." + key);
    }
    
    public JList getSelectionList()
    {
        return selList;
    }
    
    public FSTree getFSTree()
    {
    return fsTree;
    }
 
    /**
     * Handles FSTree and VirtualFSTree only; expansion events from any other JTree are ignored.
     */
    class ExpansionListener implements TreeExpansionListener
    {   
        JScrollBar scrollBar;
    
        ExpansionListener (JScrollBar scrollBar)
        {
            this.scrollBar = scrollBar;
        }
    
        public void treeExpanded (TreeExpansionEvent event)
        {
        JTree  tree = (JTree) event.getSource();
            
            if (tree instanceof FSTree)
            {
            FSTree               fstree = (FSTree) tree;
            TreePath             path = event.getPath ();
            DefaultMutableTreeNode node = FSTree.getTreeNode (path);
            FSTreeNodeObject       fnode = FSTree.getFSTreeNodeObject (node);

                if (fnode != null && fnode.getFile().isDirectory())
                {
                    // Assumes a fixed row height; for example, row 5 at height 20 sets the bar to
                    // 100, putting the expanded directory at the top.
                    scrollBar.setValue (fstree.getRowForPath (path) * fstree.getRowHeight());
                }
            }
            else if (tree instanceof VirtualFSTree)
            {
            VirtualFSTree               vfstree = (VirtualFSTree) tree;
            TreePath             path = event.getPath ();
            DefaultMutableTreeNode node = VirtualFSTree.getTreeNode (path);
            VirtualFSTreeNodeObject  fnode = VirtualFSTree.getVirtualFSTreeNodeObject (node);

                if (fnode != null && fnode.getFile().isDirectory())
                {
                    scrollBar.setValue (vfstree.getRowForPath (path) * vfstree.getRowHeight());
                }
            }
        }
    
        /**
         * Collapsing leaves the scroll position unchanged.
         */
        public void treeCollapsed (TreeExpansionEvent event)
        {
        }
    }

   /**
    * Moves files between the tree and the list model. Actions are chosen by command string, and
    * unknown commands do nothing.
    */
   class ListAction implements ActionListener
   {
      private FSTree src;
      private JList targetList;

        ListAction (FSTree src, JList targetList)
        {
            this.src = src;
            this.targetList = targetList;
        }

        public void actionPerformed (ActionEvent evt)
        {
        String         cmd = evt.getActionCommand();

            if (cmd.equals ("add"))
                 addToList();

            else if (cmd.equals ("remove"))
                removeSelection();

            else if (cmd.equals ("rmall"))
                removeAll();
        }

        /**
         * With no selection, getSelectionPaths returns null and the loop throws, which is
         * swallowed, so nothing is added. Only nodes holding an FSTreeNodeObject contribute, and a
         * file already in the list is skipped.
         */
        void addToList()
        {
            try
            {
            TreePath[] paths = src.getSelectionPaths();

                for (int j = 0; j < paths.length; j++)
                {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[j].getLastPathComponent();
                Object obj = node.getUserObject();
                    if (obj instanceof FSTreeNodeObject)
                    {
                    File f = ((FSTreeNodeObject)obj).getFile();
                        if (! ((ArrayListModel) targetList.getModel()).contains (f))
                            ((ArrayListModel) targetList.getModel()).add (f);
                    }
                }
            }
            catch (Exception ex) {}
        }

        void removeAll()
        {
            ((ArrayListModel) targetList.getModel()).removeAll();
        }

        /**
         * Removes each selected entry by value from the list model.
         */
        void removeSelection()
        {
        Object[] obj = targetList.getSelectedValues();

            if (obj == null)
                return;

            for (int i = 0; i < obj.length; i++)
                ((ArrayListModel) targetList.getModel()).remove (obj[i]);
        }
   }
    
   /**
    * Standalone demo that shows the chooser in a frame and exits the JVM when the window closes.
    */
   public static void main (String[] argv)
   {
   JFrame frame = new JFrame ("Directories Tree");
    ContentTreeChooser pane = new ContentTreeChooser ("tester was here");
      frame.getContentPane().add (pane, BorderLayout.CENTER);

   File   rootDir = new File (System.getProperty ("user.dir"));
   FileUtility.SortedListFiles (rootDir);

      WindowListener wndCloser = new WindowAdapter()
      {
         public void windowClosing (WindowEvent e)
         {
            System.exit(0);
         }
      };

      frame.addWindowListener (wndCloser);
      frame.pack();
      frame.setVisible (true);
   }
}
