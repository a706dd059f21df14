package zenvizo.adt;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * The Class <code>ADTTreeImpl</code> ADT tree handles the tree mouse events (double click, right click).
 */
public class ADTTreeImpl extends ADTTree
{
	protected ADT		adtInstance;

	/**
	 * Creates a new instance of ADTTreeImpl
	 */
	public ADTTreeImpl()
	{
		this(null);
	}

	public ADTTreeImpl(TreeModel treeModel)
	{
		super(treeModel);
		// Anything the ADTTree constructor calls back runs before this assignment and sees
		// adtInstance as null.
		adtInstance = ADT.GetInstance();
	}

	/**
	 * Called when a node is left clicked : nothing is done but terminate the process
	 * 
	 * @param node ADT tree node on which the event is thrown
	 * @param x x coordinate on the node which receives the event
	 * @param y y coordinate on the node which receives the event
	 * @return true since the event is terminated
	 */
	public boolean doTreeSimpleClick(DefaultMutableTreeNode node, int x, int y)
	{
		// Returning true makes the mouse listener consume the click and skip requesting focus.
		return true;
	}

	/**
	 * If the node is a server's node then server's configuration is loaded
	 * 
	 * @param node ADT tree node on which the event is thrown
	 * @param x x coordinate on the node which receives the event
	 * @param y y coordinate on the node which receives the event
	 * @return true if a treatment or event handling took place, false otherwise
	 */
	public boolean doTreeDoubleClick(DefaultMutableTreeNode node, int x, int y)
	{
		try
		{
			ADTTreeObject		data = ( ADTTreeObject) node.getUserObject();
			
			// Type 14 is the code setType assigns to an ADTServerModel. An already loaded server
			// returns false, so the tree takes focus; a failed load is shown to the user and also
			// returns false.
			switch(data.getType())
			{
				case 14:
				{
					ADTServerModel	asModel = ( ADTServerModel) data.getObjectModel();

					if(asModel.isLoaded())
					{
						break;
					}

					// load server configuration
					ADT.GetObjectLoader().loadServerConfiguration(asModel);

					return true;
				}
			}
		}
		catch(Exception ex)
		{
			ADT.showError(ADT.getResourceString("error020", node.toString()), ex);
		}

		return false;
	}

	/**
	 * Treatment done when a right click event is thrown.
	 * One popup per node type is built once, kept in the ADT instance and then shown.
	 *
	 * @see javax.swing.JPopupMenu JPopupMenu 
	 *
	 * @param node ADT tree node on which the event is thrown
	 * @param x x coordinate on the node which receives the event
	 * @param y y coordinate on the node which receives the event
	 */
	public void doTreeRightMouseClicked(DefaultMutableTreeNode node, int x, int y)
	{
		try
		{
			ADTTreeObject		data = ( ADTTreeObject) node.getUserObject();
			final int			c = data.getType();

			if(hasPopup(c))
			{
				// One popup is cached per type in the ADT instance. It is built with the node of
				// the first right click of that type and reused for later nodes of the same type.
				ADTTreePopup		pop = adtInstance.getPopup(new Integer(c));

				// test "not existent"
				if(pop == null)
				{
					pop = new ADTTreePopup(c, ( ADTTreeNode) node);
					adtInstance.putPopup(new Integer(c),  pop);
				}

				// The popup is shown 20 px left of and 5 px below the press point.
				pop.show(this, x - 20, y + 5);
			}
		}
		catch(NullPointerException ex)
		{
			// null is forbidden for key and data
		}
	}

	public boolean hasPopup(int c)
	{
		if ( c==0)
		{
			return false;
		}

		return true;
	}
	
}
