package zenvizo.ui;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import zenvizo.ui.util.ListClassUtility;
import zenvizo.ui.util.UIFactory;

/**
 * Tree of package and class names from a ListClassUtility. The root's children are listed up
 * front; deeper levels are loaded when a node is expanded.
 */
public class ClassTree extends JTree
{
	private ClassTreeFilter filter;

    public ClassTree()
    {
        this(null, new ListClassUtility(), null);
    }

    public ClassTree(ListClassUtility lcu)
    {
        this(null, lcu, null);
    }

    public ClassTree(ListClassUtility lcu, ClassTreeFilter f)
    {
        this(null, lcu, f);
    }

    public ClassTree(String nm, ListClassUtility lcu, ClassTreeFilter f)
    {
        super();

        // Without registering, JTree shows no per-cell tool tips, so the text the renderer sets
        // with setToolTipText would never appear.
        ToolTipManager.sharedInstance().registerComponent(this);

        filter = f;

        // A null name becomes the empty root name. getFullPath stops at a "" ancestor, so the
        // children's paths start at the top-level names.
        if (nm == null)
            nm = "";

        ClassTreeNode ctn = new ClassTreeNode(nm, null, lcu, filter);
        // The first level is listed on this thread so it is in place before the model is
        // installed. Later levels load in ClassTreeExpansionListener.
        ctn.expand();

        // The root is shown only when it has a name.
        setRootVisible(!UIFactory.isEmptyString(nm));
        // Needed because the root may be hidden; otherwise the top-level nodes would have no
        // expand handle.
        setShowsRootHandles(true);
        DefaultTreeModel model = new DefaultTreeModel(ctn);
        setModel(model);

        addTreeExpansionListener(new ClassTreeExpansionListener());

        setCellRenderer(getRenderer());

		setRowHeight(22);
    }

    public TreeCellRenderer getRenderer()
    {
        return new ClassTreeCellRenderer();
    }

    public void setFilter(ClassTreeFilter f)
    {
        filter = f;
    }

    public ClassTreeFilter getFilter()
    {
        return filter;
    }
/*
    ////////////////////
    //
    //	classTreeSelectionListener (when a class name is selected in the class tree)
    //
    ////////////////////
*/

    class ClassTreeSelectionListener implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent event)
        {
            JTree tree = (JTree) event.getSource();
            TreePath path = tree.getSelectionPath();

            // The path is null when the selection is cleared.
            if (path == null)
                return;

            ClassTreeNode nd = (ClassTreeNode) path.getLastPathComponent();

            nd.showClass();
        }
    }

    /*
    ////////////////////
    //
    //	classTreeExpansionListener (when a node in the class tree is expanded)
    //
    ////////////////////
    */

    class ClassTreeExpansionListener implements TreeExpansionListener
    {
        public void treeExpanded(TreeExpansionEvent event)
        {
            // Both casts assume every node in the model is a ClassTreeNode and the source is the
            // JTree.
            final ClassTreeNode node = (ClassTreeNode) event.getPath().getLastPathComponent();
            final DefaultTreeModel treeModel = (DefaultTreeModel) ((JTree) event.getSource()).getModel();

            // expand removes and adds the node's children, which the tree reads while it paints,
            // so it runs on the event dispatch thread, one expansion after the other.
            Runnable runner = new Runnable()
            {
                public void run()
                {
                    // False when the node was already loaded or the listing returned no map;
                    // nothing is reloaded then.
                    if (node.expand())
                    {
                        // Reload the node on the event dispatch thread
                        Runnable runnable = new Runnable()
                        {
                            public void run()
                            {
                                // reload fires model events to the JTree, so it is posted
                                // after the expansion event.
                                treeModel.reload(node);
                            }
                        };
                        SwingUtilities.invokeLater(runnable);
                    }
                }
            };
            SwingUtilities.invokeLater(runner);
        }

        /**
         * Collapsing keeps the loaded children; expandDone stays true, so reopening does not list
         * again.
         */
        public void treeCollapsed(TreeExpansionEvent event)
        {
        }
    }
}
