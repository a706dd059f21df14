package zenvizo.ui;

/**
 * This interfaces is used to filter the class tree
 *
 * @see			zenvizo.ui.ClassTree
 * @see			zenvizo.ui.ClassTreeNode
 */
public interface ClassTreeFilter
{
    /**
     * Return false to leave the class out of the tree. Only map entries whose value is a Class are
     * tested.
     */
    boolean accept(Class c);
}
