/*
 * Tree node whose user object is an ADTTreeObject; that object's integer type decides both whether
 * the node may take children and whether the tree draws it as a leaf. The name, model and type
 * getters read through the user object and fall back to "", null or -1 when it cannot be read, and
 * toString returns the name so the tree shows it.
 */
package zenvizo.adt;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The <code>ADTTreeNode</code> class extends <code>DefaultMutableTreeNode</code> and provides
 * extra functionnality required by ADT context. 
 */

public class ADTTreeNode extends DefaultMutableTreeNode 
{
	public ADTTreeNode( ADTTreeObject data )
	{
		// The data argument must not be null, since its type is read right after the super call.
		super(data);

		// leaf node types do not allow children
		switch(data.getType())
		{
			// Nodes of these types refuse children, so inserting a child under one makes the Swing
			// node throw.
			case 1:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 15:
			case 16:
			case 21:
			case 23:
			case 27:
			case 35:
			case 36:
			case 37:
			case 39:
			case 41:
			case 42:
			case 82:
			{
				setAllowsChildren(false);
				break;
			}
		}
	}

	/**
	 * Uses the same type list as the constructor, so the two lists must be changed together.
	 */
	public boolean isLeaf()
	{
		ADTTreeObject		data = ( ADTTreeObject) getUserObject();

		switch(data.getType())
		{
			case 1:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 15:
			case 16:
			case 21:
			case 23:
			case 27:
			case 35:
			case 36:
			case 37:
			case 39:
			case 41:
			case 42:
			case 82:
			{
				return true;
			}
			default:
			{
				return false;
			}
		}
	}

	public String getName()
	{
		try
		{
			return (( ADTTreeObject) getUserObject()).getAdtName();
		}
		catch(Exception ex)
		{
			return "";
		}
	}

	public ObjectModel getObjectModel()
	{
		try
		{
			return (( ADTTreeObject) getUserObject()).getObjectModel();
		}
		catch(Exception ex)
		{
			return null;
		}
	}

	public int getType()
	{
		try
		{
			return (( ADTTreeObject) getUserObject()).getType();
		}
		catch(Exception ex)
		{
			return -1;
		}
	}

	public String toString()
	{
		return getName();
	}
	
}
