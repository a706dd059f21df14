/*
 * Shows a chosen set of files as a Swing tree rooted at one base directory, backed by a
 * ContentTreeModel. A constructor records the owning model and server name, then initialize picks
 * the base directory (the given dir, or the working directory of the owning model), installs the
 * model and renderer, and loads the initial file list. Later calls add, remove, look up and list
 * files by passing them to the model, and the selection-based methods read the tree's current
 * selection paths. Every method that casts getModel() relies on the ContentTreeModel installed in
 * initialize.
 */
package zenvizo.adt;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.editor.UserLibModel;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.web.WebAppModel;

public class ContentTree extends JTree
{
    /**
     * Null when the String constructor is used, so that constructor needs a non-null dir;
     * otherwise initialize has no model to fall back on.
     */
    ObjectModel objModel;
    String      serverName;
    
    public ContentTree (ObjectModel objModel, File dir, ArrayList fileList, FileFilter filter)
    {
        super();
        this.objModel = objModel;
        if (objModel != null)
        {
            // The parent model found by ADTUtility is cast to ServerModel; serverName stays null
            // when no parent is returned.
            ServerModel sModel = (ServerModel) ADTUtility.getTypedParentModel (objModel, 1);
            if (sModel != null)
                this.serverName = sModel.getAdtName();
        }    

        initialize (dir, fileList, filter);
    }
    
    public ContentTree (String serverName, File dir, ArrayList fileList, FileFilter filter)
    {
        super();
        this.serverName = serverName;

        initialize (dir, fileList, filter);
    }
    
    protected void initialize (File dir, ArrayList fileList, FileFilter filter)
    {
        File         baseDirectory = dir;

        // Without an explicit dir, the base directory comes from the owning model's concrete type,
        // and any other type is rejected with an IllegalArgumentException naming it.
        if (baseDirectory == null)
        {
            if (objModel instanceof ConnectorModel)
                baseDirectory = ((ConnectorModel) objModel).getConnectorWrkDirectory();
            else if (objModel instanceof EjbJarModel)
                baseDirectory = ((EjbJarModel) objModel).getWorkingDirectory();
            else if (objModel instanceof WebAppModel)
                baseDirectory = ((WebAppModel) objModel).getWorkingDirectory();
            else if (objModel instanceof UserLibModel)
                baseDirectory = ((UserLibModel) objModel).getWorkingDirectory();
            else if (objModel instanceof ApplicationModel)
                baseDirectory = ((ApplicationModel) objModel).getWorkingDirectory();
            else
                throw new IllegalArgumentException (ADTUtility.typeNames[objModel.getType()] + " : type not supported");
        }

        setExpandsSelectedPaths (true);
        ToolTipManager.sharedInstance().registerComponent(this);
        // The model must be installed before initSelectedFiles runs, because that call and every
        // later one cast getModel() to ContentTreeModel.
        setModel (new ContentTreeModel (baseDirectory, filter));
        setShowsRootHandles(true);
        
        setRootVisible(true);
        setScrollsOnExpand (true);
        putClientProperty("JTree.lineStyle", "Angled");
        // This hook is called while the constructor is still running, so an override in a subclass
        // runs before that subclass's own field initializers.
        setCellRenderer (getTreeCellRenderer (objModel));
        setEditable (false);
        initSelectedFiles (fileList);
        setRowHeight (22);
    }
        
   // Expands the given path
    public void expand (TreePath tp, boolean expanded)
    {
        expandPath (tp);
    }
    
   protected ObjectModel getObjectModel()
   {
      return objModel;
   }
   
   protected TreeCellRenderer getTreeCellRenderer (ObjectModel objModel)
   {
      return new ContentTreeCellRenderer (objModel);
   }

    /**
     * Creates folderName on disk inside dir, or inside dir's parent when dir is a regular file,
     * then adds it to the tree. It returns null for an empty name, a dir not in the tree, or a
     * directory that does not exist afterwards. If the folder already exists, mkdir fails but the
     * exists check passes, so the existing folder is returned and addFile returns its node.
     */
    protected File addNewFolder (File dir, String folderName)
    {
        if (folderName == null || folderName.equals (""))
            return null;

        ContentTreeNode node = getNode (dir);
        if (node == null)
            return null;

        ContentTreeNode targetNode;
        if (node.getFile().isFile())
        {
            // files only - add to parent
            targetNode = (ContentTreeNode) node.getParent();
        }
        else
        {
            // add to this directory
            targetNode = node;
        }

        File f = new File (targetNode.getFile(), folderName);
        f.mkdir();
        if (f.exists() && f.isDirectory())
        {
            ((ContentTreeModel) getModel()).addFile (targetNode, f);
            return f;
        }

        return null;
    }
    
    /**
     * Same as the File variant, but the target comes from the current selection; returns null when
     * nothing is selected.
     */
    protected File addNewFolder (String folderName)
    {
        if (folderName == null || folderName.equals (""))
            return null;

        TreePath currentSelection = getSelectionPath();
        if (currentSelection != null)
        {
            ContentTreeNode node = (ContentTreeNode) currentSelection.getLastPathComponent();

            ContentTreeNode targetNode;
            if (node.getFile().isFile())
            {
                // files only - add to parent
                targetNode = (ContentTreeNode) node.getParent();
            }
            else
            {
                // add to this directory
                targetNode = node;
            }

            File f = new File (targetNode.getFile(), folderName);
            f.mkdir();
            if (f.exists() && f.isDirectory())
            {
                ((ContentTreeModel) getModel()).addFile (targetNode, f);
                return f;
            }
        }

        return null;
    }

    public ContentTreeNode
    getNode (File f)
    {
        ContentTreeNode rootNode = (ContentTreeNode) ((ContentTreeModel) getModel()).getRoot();

        return getNode (rootNode, f);
    }

    /**
     * Depth-first search in pre-order that compares with File.equals and returns the first
     * matching node in rootNode's subtree, or null.
     */
    public ContentTreeNode getNode (ContentTreeNode rootNode, File f)
    {
        if (rootNode == null)
            return null;
        if (f == null)
            return null;
        if (f.equals (rootNode.getFile()))
            return rootNode;
        if (rootNode.getChildCount() > 0)
        {
            ContentTreeNode nd;

            for (int i = 0; i < rootNode.getChildCount(); i++)
            {
                if ((nd = getNode ((ContentTreeNode) rootNode.getChildAt (i), f)) != null)
                    return nd;
            }
        }

        return null;
    }

    /**
     * A null or empty list becomes a null array, which only clears the tree.
     */
    public void initSelectedFiles (ArrayList fileList)
    {
        File[] files = null;

        if (fileList != null && fileList.size() > 0)
            files = (File[]) fileList.toArray (new File[fileList.size()]);

        initSelectedFiles (files);
    }
    
    /**
     * Replaces the tree's contents: all children of the root are removed first, then the given
     * files are added.
     */
    public void initSelectedFiles (File[] files)
    {
        ((ContentTreeModel) getModel()).removeAll();

        if (files == null)
            return;

        // load files in the tree
        Arrays.sort (files);

        // insert existing directories first so they are
        // displayed before the files
        ArrayList fileList = new ArrayList();
        // After sorting by pathname, paths that exist and are not regular files are added before
        // the rest, so directories are inserted before files. Paths that do not exist count as
        // files. For example, {b.txt, a/} adds a/ and then b.txt.
        ArrayList dirList = new ArrayList();
        for (int i = 0; i < files.length; i++)
        {
            if (files[i].exists() && ! files[i].isFile())
                dirList.add (files[i]);
            else
                fileList.add (files[i]);
        }

        for (int i = 0; i < dirList.size(); i++)
            ((ContentTreeModel) getModel()).addFile ((File) dirList.get (i));

        for (int i = 0; i < fileList.size(); i++)
            ((ContentTreeModel) getModel()).addFile ((File) fileList.get (i));
    }
    
    /**
     * Returns the directory for the selected node, or null when there is no selection or any
     * exception occurs.
     */
    public File getSelectedDirectory()
    {
        TreePath         currentSelection = getSelectionPath();
        
        if (currentSelection != null)
        {
            try
            {
                ContentTreeNode  node = (ContentTreeNode) currentSelection.getLastPathComponent();
                return getSelectedDirectory (node);
            }
            catch (Exception ex)
            {
                return null;
            }
        }
        
        return null;    
    }
    
    /**
     * Climbs parents until it reaches a node whose file is not a regular file. If it climbs past
     * the root, the null parent throws, and that is turned into null.
     */
    protected File getSelectedDirectory (ContentTreeNode node)
    {
        try
        {
            if (node.getFile().isFile())
            {
                ContentTreeNode  parentNode = (ContentTreeNode) node.getParent();
                return getSelectedDirectory (parentNode);
            }
            else
                return node.getFile();
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    
    public void addFiles (ArrayList fileList)
    {
        if (fileList == null)
            return;
        
        for (int i = 0; i < fileList.size(); i++)
            ((ContentTreeModel) getModel()).addFile ((File)fileList.get (i));
    }

    public void removeFiles (ArrayList fileList)
    {
        if (fileList == null)
            return;

        for (int i = 0; i < fileList.size(); i++)
            ((ContentTreeModel) getModel()).removeFile ((File)fileList.get (i));
    }
    
    public void removeNodes()
    {
        ((ContentTreeModel) getModel()).removeNodes (getSelectionPaths());
    }

    /**
     * For each selected path, returns the node's files with descendants listed before their
     * parent.
     */
    public ArrayList getSelectedFiles()
    {
        ArrayList list = ((ContentTreeModel) getModel()).getSelectedFiles (getSelectionPaths());

        return list;
    }

    public ArrayList buildFileList()
    {
        return buildFileList (true);
    }

    /**
     * With allfiles, lists every file below the root, excluding the root itself. Otherwise it
     * lists the descendants of the selected node, again excluding that node, and returns null when
     * there is no selection or an exception occurs.
     */
    public ArrayList buildFileList (boolean allfiles)
    {
        if (allfiles)
            return ((ContentTreeModel) getModel()).buildFileList();
        else
        {
            TreePath currentSelection = getSelectionPath();
            if (currentSelection != null)
            {
                try
                {
                    ContentTreeNode  node = (ContentTreeNode) currentSelection.getLastPathComponent();
                    // build a list of file(s) included in this node
                    // eliminate duplicate
                    ContentTreeModel model = (ContentTreeModel) getModel();
                    return ContentTreeModel.buildFileListFromNode (node, false, true);

                }
                catch (Exception ex)
                {
                    return null;
                }
            }
        }
        
        return null;    
    }
}
