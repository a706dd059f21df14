package zenvizo.adt;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Content Tree Node implementation
 */
public class ContentTreeNode extends DefaultMutableTreeNode {
    /**
     * File linked to the current node
     */
    protected File file ;

    /**
     * Constructor
     *
     * @param f a File object
     */
    public ContentTreeNode (File f) {
        // Check if we've a non null f
        if (f == null)
            throw new IllegalArgumentException("File must not be null") ;

        // Set file
        file = f ;
    }

    /**
     * Get file
     *
     * @return a File object
     */
    public File getFile() {
        // Never null, because the constructor rejects a null file.
        return file ;
    }

    public String toString() {
        // Return file name
        return getFile().getName() ;
    }

    public boolean getAllowsChildren() {
        // Set Allows Children (directory == true, file == false)
        return !isLeaf() ;
    }

    /**
     * Queries the file system on every call. A path that no longer exists counts as a leaf, so a
     * deleted directory reports no children and does not allow any.
     */
    public boolean isLeaf() {
        // If node doesn't exist or it is a file
        return (!file.exists() || file.isFile()) ;
    }
    
    /**
     * Assumes directory children come before file children. Returns the index of the first file
     * child, getChildCount() if there is none, and -1 for a leaf. For example, children [dirA,
     * dirB, x.txt] give 2.
     */
    public int getFirstFileIndex() {
        // If node is leaf no children
        if (isLeaf())
            return -1 ;
        
        // Search first index for a file
        int i = 0 ;
        for (; i < getChildCount(); i++) {
            // Get child node
            ContentTreeNode node = (ContentTreeNode) getChildAt(i) ;
            
            // If node is a file
            if (node.getFile().isFile()) {
                // return node index
                break ;
            }
        }
        
        // Return index
        return i ;
    }
    
    /**
     * Gives the insertion index that keeps directories in [0, firstFile) and files in [firstFile,
     * count), each group sorted by name.
     */
    public int getIndexForFile(File f) {
        // Check directory or file
        if (f.isDirectory()) {
            // Search in directory children
            return getIndexForFile(f, 0, getFirstFileIndex()) ;
        } else {
            // Search in files children for file
            return getIndexForFile(f, getFirstFileIndex()) ;
        }
    }
    
    public int getIndexForFile(File f, int beginIndex) {
        // Search file index between children
        return getIndexForFile(f, beginIndex, getChildCount()) ;
    }
    
    /**
     * Returns the index of the first child in [beginIndex, endIndex) whose name sorts after f's
     * name, or endIndex if there is none. Returns nbChild when beginIndex is past the last child,
     * and -1 for a leaf or when beginIndex > endIndex. For example, names [a, c] with f named b
     * give 1.
     */
    public int getIndexForFile(File f, int beginIndex, int endIndex) {
        // If node is leaf no children
        if (isLeaf())
            return -1 ;
        
        // Let's read number of children
        int nbChild = getChildCount() ;
        
        // If beginIndex is not between [0..nbChild - 1],
        // No children from beginIndex
        if (beginIndex >= nbChild)
            return nbChild ;
        
        // If beginIndex > endIndex,
        // Something wrong
        if (beginIndex > endIndex)
            return -1 ;
        
        // If endIndex > nbChild,
        // End at last child
        if (endIndex > nbChild)
            endIndex = nbChild ;

        // Search index for File f
        int i = beginIndex ;
        // String.compareTo is case-sensitive. A child with an equal name does not stop the scan,
        // so f lands after it.
        for (; i < endIndex; i++) {
            // Get file
            ContentTreeNode node = (ContentTreeNode) getChildAt(i) ;
            
            // compare child file name with file name
            if (node.getFile().getName().compareTo(f.getName()) > 0) {
                // File is just higher
                // Index doesn't change
                break ;
            }
        }
        
        // return index
        return i ;
    }
}
