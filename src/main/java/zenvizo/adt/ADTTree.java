package zenvizo.adt;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import zenvizo.ui.JBAbstractAction;
import zenvizo.util.Utility;

/**
 * The <code>ADTTree</code> class extends the Swing JTree class in order to support
 * ADTTree specific features such as Popup menus. 
 */

public abstract class ADTTree extends JTree implements TreeExpansionListener
{
	private JBAbstractAction expandAllAction;
	private JBAbstractAction collapseAllAction;

	public ADTTree()
	{
		this(null);
	}

	public ADTTree(TreeModel treeModel)
	{
		super(treeModel);
		// A DefaultTreeModel is installed when none is given, because addNode, removeAllChildren
		// and removeNode cast getModel() to DefaultTreeModel. A supplied model must therefore be
		// one too.
		if(treeModel == null)
		{
			createTree();
		}
			
		setRootVisible(false);
		// With the root hidden, root handles let top-level nodes still show expand controls.
		setShowsRootHandles(true);
		setExpandsSelectedPaths(true);
		setScrollsOnExpand(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		//Enable ToolTips
		ToolTipManager.sharedInstance().registerComponent(this);

		//Set Tree Custom Renderer
		TreeCellRenderer renderer = getRenderer();
		// getRenderer and getMouseListener are called from this constructor, so a subclass
		// override runs before the subclass's own field initialisers. Returning null keeps the
		// JTree default.
		if(renderer != null)
		{
			setCellRenderer(renderer);
		}

		//Add MouseListener
		MouseListener mouseListener = getMouseListener();
		if(mouseListener != null)
		{
			addMouseListener(mouseListener);
		}

		this.setRowHeight(20);
		
		// The tree listens to its own expansion events so a manual expand or collapse re-enables
		// both actions.
		addTreeExpansionListener(this);
	}

	public void setRowHeight(int h)
	{
		super.setRowHeight(h);
	}

	void setExpanded(TreePath path, boolean expanded)
	{
		super.setExpandedState(path, expanded);
	}

//TREE FUNCTIONS	
	/**
	 * Expands all rows of the ADTTree
	 */

	public void expandAll()
	{
		// Expand all Trees 
		for(int row = 0; row < getRowCount(); row++)
		{
			// getRowCount() is re-read on every pass, so rows revealed by expanding row n are
			// visited later. The tree ends fully expanded.
			expandRow(row);			
		}
		
		// Adjust Collapse Button
		if(expandAllAction!=null)
		{
			expandAllAction.setEnabled(false);
		}
		if(collapseAllAction!=null)
		{
			collapseAllAction.setEnabled(true);
		}
		
		firePropertyChange("collapsed", Boolean.TRUE, Boolean.FALSE);
	}	
	/**
	 * Collapses all rows of the ADTTree
	 */

	public void collapseAll()
	{
		// Collapse all Trees 
		for(int row = getRowCount()-1; row >= 0; row--)
		{
			// Rows are collapsed bottom-up. Collapsing a row only removes rows below it, so the
			// indices still to be visited do not shift.
			collapseRow(row);			
		}

		// Adjust Collapse Button
		if(expandAllAction != null)
		{
			expandAllAction.setEnabled(true);
		}
		if(collapseAllAction != null)
		{
			collapseAllAction.setEnabled(false);
		}
		
		firePropertyChange("collapsed", Boolean.FALSE, Boolean.TRUE );
	}	
	
	/**
	 * Expands the ADTTree when <code>collapsed</code> is true, collapses it otherwise
	 * 
	 * @param collapsed
	 */
	public void setCollapsed(boolean collapsed)
	{
		if(collapsed)
		{
			expandAll();
		}
		else
		{
			collapseAll();
		}		
	}

//	JBAbstractAction methods
	public JBAbstractAction getExpandAllAction()
	{
		// Actions are created lazily. Until then, the enable and disable calls elsewhere are
		// skipped.
		if(expandAllAction==null)
		{
			expandAllAction = createExpandAction("expandall");
		}
		return expandAllAction;
	}
	
	public JBAbstractAction getCollapseAllAction()
	{
		if(collapseAllAction == null)
		{
			collapseAllAction = createExpandAction("collapseall");
		}
		return collapseAllAction;
	}
	
	
	public JBAbstractAction createExpandAction(String cmd)
	{
		// Only "expandall" and "collapseall" do anything in ExpandAction. Any other command gives
		// an action that does nothing.
		return new ExpandAction(cmd );
	}

	/**
	 * This method may be overloaded in order to return a customized cell renderer
	 * @return default renderer ADTGeneralTreeRenderer()
	 */
	
	public TreeCellRenderer getRenderer()
	{
		return new ADTGeneralTreeRenderer();
	}

	public MouseListener getMouseListener()
	{
		return new TreeMouseListener(this);
	}

	/**
	 * Builds the path from the root down to the given node
	 * 
	 * @param node
	 * 
	 * @return path of the node
	 */
	public static TreePath getTreePath(DefaultMutableTreeNode node)
	{
		ArrayList<DefaultMutableTreeNode> 	nodes = new ArrayList<DefaultMutableTreeNode>();

		// Ancestors are inserted at the front, so the array runs from root to node. A parentless
		// node gives a one-element path. Every ancestor must be a DefaultMutableTreeNode or the
		// cast throws.
		nodes.add(0, node);
		while((node = (DefaultMutableTreeNode) node.getParent()) != null)
		{
			nodes.add(0, node);
		}
		
		DefaultMutableTreeNode[] 	pathNodes = new DefaultMutableTreeNode[nodes.size()]; 
		
		pathNodes = nodes.toArray(pathNodes);
		
		return new TreePath(pathNodes);
	}

	/**
	 * Searches the subtree of <code>currentNode</code> for the node whose user object equals <code>object</code>
	 * 
	 * @param currentNode
	 * @param object
	 * 
	 * @return the matching node, or null
	 */
	public static DefaultMutableTreeNode getNodeForObject(DefaultMutableTreeNode currentNode, Object object)
	{
		// This is a depth-first, preorder search that returns the first match. The argument's
		// equals decides, and a null node or object gives null.
		if((currentNode==null) || (object==null))
		{
			return null;
		}
		
		Object obj = currentNode.getUserObject();

		if(object.equals(obj))
		{
			return currentNode;
		}
		
		int 					n = currentNode.getChildCount();

		for(int i = 0;i < n;i++)
		{
			DefaultMutableTreeNode node = getNodeForObject((DefaultMutableTreeNode) currentNode.getChildAt(i), object);
			
			if ( node != null )
			{		
				return node;
			}
		}

		return null;
	}

//	Tree Child methods
	/**
	 * Method called when simple click for tree event concerning <code>ADTTree</code>
	 * 
	 * @param node source represents the current tree node event
	 * @param x X screen location of the event
	 * @param y Y screen location of the event
	 * @return true if the event has been handled otherwise false 
	 */
	public abstract boolean doTreeSimpleClick(DefaultMutableTreeNode node, int x, int y);

	/**
	 * Method called when double click for tree event concerning <code>ADTTree</code>
	 * 
	 * @param node source represents the current tree node event
	 * @param x X screen location of the event
	 * @param y Y screen location of the event
	 * @return true if the event has been handled otherwise false
	 */
	public abstract boolean doTreeDoubleClick(DefaultMutableTreeNode node, int x, int y);

	/**
	 * Method called when right click for tree event concerning <code>ADTTree</code>
	 * 
	 * @param node Tree node source event
	 * @param x X screen coordinate of the tree event
	 * @param y Y screen coordinate of the tree event 
	 */
	public abstract void doTreeRightMouseClicked(DefaultMutableTreeNode node, int x, int y);

	public DefaultMutableTreeNode getRootNode()
	{
		try
		{
			// A null model or a root that is not a DefaultMutableTreeNode yields null instead of
			// an exception.
			return (DefaultMutableTreeNode) getModel().getRoot();
		}
		catch(Exception ex)
		{
			return null;
		}
	}

//	Private methods
	private ADTTreeNode createTree()
	{
		// The default root has type 0, for which ADTTreeImpl.hasPopup returns false.
		ADTTreeObject 	rootObject = new ADTTreeObject("Zenvizo Root", 0);
		ADTTreeNode 	top = new ADTTreeNode(rootObject);

		setModel(new DefaultTreeModel(top));

		return top;
	}

//	Adding and removing nodes
	/**
	 * Adds a node
	 * @param newNode node to add
	 * @param node parent node
	 * @return node added
	 */
	public synchronized DefaultMutableTreeNode addNode(DefaultMutableTreeNode newNode, DefaultMutableTreeNode node)
	{
		// Appends as the last child. The parent must be non-null.
		return addNode(newNode, node, node.getChildCount());
	}

	/**
	 * Adds a node at a specified position
	 * 
	 * @param newNode node to add
	 * @param node parent node
	 * @param pos index of node
	 * @return node added
	 */
	public synchronized DefaultMutableTreeNode addNode(DefaultMutableTreeNode newNode, DefaultMutableTreeNode node, int pos)
	{
		// A null newNode is ignored and returned as is. The extra structure-changed event makes
		// views reload the parent's whole subtree.
		if(newNode != null)
		{
			((DefaultTreeModel) getModel()).insertNodeInto(newNode, node, pos);
			((DefaultTreeModel) getModel()).nodeStructureChanged(node);
		}

		return newNode;
	}

	/**
	 * Removes all children of a node
	 * @param node parent node
	 */
	public synchronized void removeAllChildren(DefaultMutableTreeNode node)
	{
		// A null or childless node is a no-op and fires no event.
		if((node == null) || (node.getChildCount() <= 0))
		{
			return;
		}

		// The children are detached directly, then a single structure-changed event replaces
		// per-child removal events.
		node.removeAllChildren();
		((DefaultTreeModel) getModel()).nodeStructureChanged(node);
	}

	/**
	 * Removes a node
	 * 
	 * @param node node to remove
	 */
	public synchronized void removeNode(DefaultMutableTreeNode node)
	{
		if(node == null)
		{
			return;
		}

		removeAllChildren(node);

		// removeNodeFromParent throws IllegalArgumentException for a node without a parent. That
		// exception and any other are printed and swallowed.
		try
		{
			((DefaultTreeModel) getModel()).removeNodeFromParent(node);
		}
		catch(Exception ex)
		{
			Utility.PrintException(ex);
		}
	}

	public void treeExpanded(TreeExpansionEvent event)
	{
		if(expandAllAction!=null)
		{
			expandAllAction.setEnabled(true);
		}
		
		if(collapseAllAction!=null)
		{
			collapseAllAction.setEnabled(true);
		}
	}

	public void treeCollapsed(TreeExpansionEvent event)
	{
		if(expandAllAction!=null)
		{
			expandAllAction.setEnabled(true);
		}
		
		if(collapseAllAction!=null)
		{
			collapseAllAction.setEnabled(true);
		}
	}

//	Inner classes
	/**
	 * Specific mouse events for an <code>ADTTree</code> object
	 * 
	 */
	class TreeMouseListener extends MouseAdapter
	{
		ADTTree		source;

		public TreeMouseListener(ADTTree caller)
		{
			source = caller;
		}		

		public void mouseClicked(MouseEvent e)
		{
			// bool stays true when nothing was hit or the click count is above 2. In that case
			// focus is not requested.
			ADTTree			tree = (ADTTree) e.getSource();
			boolean			bool = true;

			if(!(SwingUtilities.isRightMouseButton(e)) && !(SwingUtilities.isMiddleMouseButton(e)))
			{
				if(e.getClickCount() == 1)
				{
					TreePath path = tree.getPathForLocation(e.getX(), e.getY());

					if(path != null)
					{
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
						bool = ADTTree.this.doTreeSimpleClick(node, e.getX(), e.getY());
						if ( bool )
							{
							e.consume();
							}
					}
				}
				else if(e.getClickCount() == 2)
				{
					TreePath path = tree.getPathForLocation(e.getX(), e.getY());
					
					if(path != null)
					{
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

						// The node is selected before the double-click handler runs, so the
						// handler sees it as the selection.
						ADTTree.this.setSelectionPath(path);

						bool = tree.doTreeDoubleClick(node, e.getX(), e.getY());
					}
				}
			}

			//Tree must have focus if bool is false
			if(!bool)
			{
				ADTTree.this.requestFocus();
			}			
		}

		public void mousePressed(MouseEvent e)
		{
			ADTTree	tree = (ADTTree) e.getSource();

			// Events from any component other than the tree this listener was built for are
			// ignored.
			if(tree != source)
			{
				return;
			}

			ADTTree.this.requestFocus();

			// Popups react to the press, not the click. A press on empty space targets the hidden
			// root and selects it, so the handler always receives a node.
			if(SwingUtilities.isRightMouseButton(e) || SwingUtilities.isMiddleMouseButton(e))
			{
				TreePath				path = tree.getPathForLocation(e.getX(), e.getY());
				DefaultMutableTreeNode	node;
				
				if(path != null)
				{
					node = (DefaultMutableTreeNode) path.getLastPathComponent();
					ADTTree.this.setSelectionPath(path);
				}
				else
				{
					node = ( DefaultMutableTreeNode) ADTTree.this.getModel().getRoot();
					ADTTree.this.setSelectionPath(new TreePath(node));
				}

				tree.doTreeRightMouseClicked(node, e.getX(), e.getY());				
			}
		}
	}

	/**
	 * Expand action associated with the ADTTree
	 *
	 */
	public class ExpandAction extends JBAbstractAction
	{
		/**
		 * @param name action command ("expandall" or "collapseall")
		 */
		public ExpandAction(String name)
		{
			super(name, null);
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// Dispatch uses the event's action command. A null command throws
			// NullPointerException.
			String cmd = e.getActionCommand();
			if (cmd.equals("expandall"))
			{			
				ADTTree.this.expandAll();
			}
			else if (cmd.equals("collapseall"))
			{
				ADTTree.this.collapseAll();
			}
			
		}
	}
}
