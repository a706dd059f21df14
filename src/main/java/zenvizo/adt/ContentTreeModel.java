/*
 * Holds a tree of ContentTreeNodes that mirrors the path structure of files under one root
 * directory. Adding a file first inserts any missing ancestor directories between it and the root.
 * Files outside the root or rejected by the filter are refused. Lookups match nodes by
 * File.equals, removals detach nodes from the tree, and the listing methods flatten subtrees into
 * lists of files.
 */
package zenvizo.adt;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import zenvizo.ui.JBFile;

public class ContentTreeModel extends DefaultTreeModel
{
    /**
     * Taken from the root node, and used as the stopping point when addFile walks up a file's
     * parents.
     */
    private File           rootDir;

    private boolean        physicalRemove;
    private FileFilter     filter;
    
    public ContentTreeModel()
    {
        this (new File (System.getProperty ("user.home")), null);
    }

    public ContentTreeModel (File f, FileFilter filter)
    {
    // load rootDir to check only files included under this directory
        super (new ContentTreeNode (f));
        this.filter = filter;
        rootDir = ((ContentTreeNode) getRoot()).getFile();
        physicalRemove = true;
    }
    
    public void setPhysicalRemove (boolean physical)
    {
        physicalRemove = physical;
    }


    /**
     * Worked case with root /r and file /r/a/b/c.txt: the walk collects /r/a/b and /r/a and stops
     * at /r. Those directories are inserted from the outermost inward, then c.txt goes under the
     * node for /r/a/b at the index returned by getIndexForFile. The method returns null when the
     * file is null, filtered out, not under the root, or its parent node cannot be found.
     */
    public ContentTreeNode addFile (File file)
    {
    File parent;
    ArrayList dirs;

        if (file == null)
            return null;

        if (filter != null && ! filter.accept (file))
            return null;
            
        // check if node already exists
        ContentTreeNode node = getNode (file);
        if (node != null)
            return node;

        // check to see if the father is involved
        // create each missing directory (from the path)
        {
        // check path
        parent = file;
        boolean found = false;
        dirs = new ArrayList();
            // Ends either at rootDir, or when getParentFile returns null after passing the
            // filesystem root, which means the file lies outside this tree.
            do
            {
                parent = parent.getParentFile();
                if (parent != null)
                {
                    if (  parent.equals (rootDir))
                        found = true;
                    else
                        dirs.add (parent);
                }
            } 
            while (! found && parent != null);

            // file must be under this rootDir
            if (! found)
                    return null;
            }
            
            // create nodes
            ContentTreeNode lastInsertedNode = null;
            // dirs runs from nearest parent to outermost, so iterating backwards inserts the
            // directory next to the root first.
            for (int i = dirs.size() - 1; i >= 0; i--)
            {
                // The previous node becomes the search start for the next directory; the first
                // pass uses null, which getNode treats as the root. A directory rejected by the
                // filter stops the chain, and then the file's parent lookup below fails.
                lastInsertedNode = addFile (lastInsertedNode, (File)dirs.get (i));
                if (lastInsertedNode == null)
                    break;
            }            
            
        parent = file.getParentFile();
        node = getNode (parent);
        if (node != null)
        {
            try
            {
                ContentTreeNode newNode = new ContentTreeNode (file);
                insertNodeInto (newNode, node, node.getIndexForFile (file));
                return newNode;
            }
            catch (Exception ex)
            {
                return null;
            }
        }

        return null;
    }
    
    /**
     * Searches and inserts only within parentNode's subtree (the root when parentNode is null),
     * and returns an existing node instead of a duplicate.
     */
    public ContentTreeNode addFile (ContentTreeNode parentNode, File file)
    {
        if (file == null)
            return null;
        
        if (filter != null && ! filter.accept (file))
            return null;

        // check if node already exists
        ContentTreeNode  node = getNode (parentNode, file);
        if (node != null)
            return node;

        File directory = file.getParentFile();
        node = getNode (parentNode, directory);
        if (node != null)
        {
            try
            {
                ContentTreeNode newNode = new ContentTreeNode (file);
                insertNodeInto (newNode, node, node.getIndexForFile (file));
                return newNode;
            }
            catch (Exception ex)
            {
                return null;
            }
        }

        return null;
    }

    public void removeFile (File file)
    {
        if (file == null)
            return;
            
        ContentTreeNode node = getNode (file);
        if (node != null)
            removeNodeFromParent (node);
    }
    
    public ContentTreeNode getNode (File file)
    {
        ContentTreeNode node = (ContentTreeNode) getRoot();
        return getNode (node, file);
    }

    /**
     * Checks the node itself, then all its direct children, then recurses into children that have
     * children. A match at a shallower level is therefore found before a deeper one. file must be
     * non-null.
     */
    public ContentTreeNode getNode (ContentTreeNode node, File file)
    {
        ContentTreeNode nd;
        if (node == null)
            node = (ContentTreeNode) getRoot();

        if (file.equals (node.getFile()))
            return node;

        // priority is given at current level
        for (int i = 0; i < node.getChildCount(); i++)
        {
            nd = (ContentTreeNode) node.getChildAt (i);
            if (file.equals (nd.getFile()))
                return nd;
        }

        ContentTreeNode nd2;
        for (int i = 0; i < node.getChildCount(); i++)
        {
            nd = (ContentTreeNode) node.getChildAt (i);
            if (nd.getChildCount() > 0)
            {
                if ((nd2 = getNode (nd, file)) != null)
                    return nd2;
            }
        }

        return null;
    }
    
    /**
     * Removing from the last index downward keeps the remaining indices valid while children are
     * detached one by one.
     */
    public void removeAll()
    {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
        for (int i = root.getChildCount()-1; i >= 0; i--)
            removeNodeFromParent ((MutableTreeNode) root.getChildAt (i));
    }

    public void removeNodes (TreePath[] currentSelection)
    {
        if (currentSelection != null)
        {
            for (int i = currentSelection.length-1; i >= 0; i--)
                removeNode (currentSelection [i]);
        }
    }
    
    /**
     * A node without a parent, such as the root, is left in place.
     */
    public void removeNode (TreePath currentSelection)
    {
        if (currentSelection != null)
        {
            DefaultMutableTreeNode currentNode = (ContentTreeNode) currentSelection.getLastPathComponent();
            MutableTreeNode parent = (MutableTreeNode)(currentNode.getParent());
            if (parent != null)
                removeNodeFromParent (currentNode);
        }
    }
    
    /**
     * Lists descendants before their node (post-order) and walks the selections from last to
     * first. A file appears twice if both it and one of its ancestors are selected.
     */
    public ArrayList getSelectedFiles (TreePath[] currentSelection)
    {
        ArrayList list = new ArrayList();
        
        if (currentSelection != null)
        {
            for (int i = currentSelection.length-1; i >= 0; i--)
            {
                ContentTreeNode currentNode = (ContentTreeNode) currentSelection[i].getLastPathComponent();
                for (int j = 0; j < currentNode.getChildCount(); j++)
                    getSelectedFiles (list, (ContentTreeNode)currentNode.getChildAt (j));
                list.add (currentNode.getFile());
            }    
        }
        
        return list;
    }

    public ArrayList getSelectedFiles (ArrayList list, ContentTreeNode node)
    {
        if (node != null)
        {
            for (int j = 0; j < node.getChildCount(); j++)
                getSelectedFiles (list, (ContentTreeNode)node.getChildAt (j));
            list.add (node.getFile());
        }
        
        return list;
    }
    
    /**
     * Lists everything below the root, excluding the root itself.
     */
    public ArrayList buildFileList()
    {
        return buildFileListFromNode ((DefaultMutableTreeNode) getRoot(), false, true);
    }

    // build a list of file(s) included in this object and all children
    // eliminate duplicate
    public static ArrayList buildFileListFromNode (DefaultMutableTreeNode node, boolean includeRoot, boolean recursif)
    {
        // node must be a ContentTreeNode. Each child is wrapped as a JBFile and added only if the
        // list does not already contain it, while lists from recursion are appended without that
        // check. With includeRoot the node's own file comes first.
        ContentTreeNode fsNode = (ContentTreeNode) node;
        ArrayList fileList = new ArrayList();
        if (includeRoot)
        {
            JBFile jbf = new JBFile (fsNode.getFile().getAbsolutePath());
            fileList.add (jbf);
        }
        ArrayList lst;
        
        if (! fsNode.isLeaf())
        {
            for (int i = 0; i < fsNode.getChildCount(); i++)
            {
                ContentTreeNode nd = (ContentTreeNode) node.getChildAt (i);
                JBFile jbf = new JBFile (nd.getFile().getAbsolutePath());
                if (! fileList.contains (jbf))
                    fileList.add (jbf);
                if (recursif)
                {
                    lst = buildFileListFromNode (nd, false, recursif);
                    fileList.addAll (lst);
                    lst = null;
                }    
            }
        }

        return fileList;
    }
}
