/*
 * Shows a JBTreeList hierarchy as a JTree inside a scroll pane, with one DefaultMutableTreeNode
 * per list and that list as the node's user object. Three hashtables keep node-to-list,
 * list-to-node and child-to-parent links in step with the Swing model as lists are inserted,
 * deleted or rebuilt. createTreePath walks the child links to turn a list back into a TreePath.
 * Swing selection changes become JBTreeSelectionEvents holding the selected lists and go to
 * registered listeners. Font and colours are read from a JBComponentPreferences under property
 * names given to setPreferencesNames, and each cell is drawn by MyTreeRenderer from a
 * JBTreeRenderer's text, tip and icon.
 */
package zenvizo.ui.tree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import zenvizo.ui.JBComponent;
import zenvizo.ui.JBComponentPreferences;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * <p>
 * It is to simplify JTree of java.
 * 
 */
public class JBTreeView extends JScrollPane implements PropertyChangeListener,
		TreeSelectionListener, JBComponent {
	protected JTree tree;

	/**
	 * node2data and data2node map each node to its JBTreeList and back. child2parent maps a child
	 * node to its parent node and never holds the root, which is how createTreePathEx finds the
	 * top.
	 */
	protected DefaultMutableTreeNode top;
	private Hashtable node2data;
	private Hashtable data2node;
	private Hashtable child2parent;
	private ArrayList listeners; // list of JBTreeSelectionListener
	private JBComponentPreferences preferences;
	/**
	 * These four hold property names used as keys into preferences, not the values themselves;
	 * they stay null until setPreferencesNames is called.
	 */
	private String font;
	private String color;
	private String background;
	private String selection;

	public JBTreeView(JBTreeRenderer renderer, JBTreeList datas) {
		this(renderer, datas, null);
	}

	public JBTreeView(JBTreeRenderer renderer, JBTreeList datas,
			JBComponentPreferences preferences) {
		if (preferences == null) {
			this.preferences = new JBComponentPreferences();
		} else {
			this.preferences = preferences;
		}
		this.preferences.addPropertyChangeListener(this);

		// The maps must exist before createNodesFromList runs, because it fills all three while
		// walking datas.
		node2data = new Hashtable();
		data2node = new Hashtable();
		child2parent = new Hashtable();

		top = createNodesFromList(datas);
		tree = new JTree(top);
		tree.setCellRenderer(new MyTreeRenderer(renderer));
		tree.setRowHeight(22);
		listeners = new ArrayList();
		tree.addTreeSelectionListener(this);
		// A JTree shows the tooltips set by its cell renderer only once it is registered with the
		// shared ToolTipManager.
		ToolTipManager.sharedInstance().registerComponent(tree);
		setViewportView(tree);
	}

	public void addJBTreeSelectionListener(JBTreeSelectionListener l) {
		listeners.add(l);
	}

	public void removeJBTreeSelectionListener(JBTreeSelectionListener l) {
		// Removes only the first occurrence, so a listener added twice must be removed twice.
		int i = listeners.indexOf(l);

		if (i >= 0) {
			listeners.remove(i);
		}
	}

	public JBTreeSelectionListener[] getJBTreeSelectionListeners() {
		return (JBTreeSelectionListener[]) listeners
				.toArray(new JBTreeSelectionListener[0]);
	}

	/**
	 * Maps the JTree selection to the JBTreeList user objects. With one row selected, the last
	 * selected path component is used directly. With none, size is 0, the loop never touches the
	 * null paths array and the event carries no selection.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		int size = tree.getSelectionCount();
		JBTreeSelectionEvent event;

		if (size == 1) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) (tree
					.getLastSelectedPathComponent());
			event = new JBTreeSelectionEvent(this, (JBTreeList) (node
					.getUserObject()));
		} else {
			TreePath paths[] = tree.getSelectionPaths();
			event = new JBTreeSelectionEvent(this);

			for (int i = 0; i < size; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i]
						.getLastPathComponent();
				event.addSelection((JBTreeList) (node.getUserObject()));
			}
		}

		// Listeners are called in reverse order of registration; an exception from one is printed
		// and the rest are still notified.
		int i = listeners.size();

		while ((i--) > 0) {
			try {
				((JBTreeSelectionListener) listeners.get(i)).selectionChange(event);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Recursive and depth first. A list with two sublists that each hold one sublist yields 5
	 * nodes and 5 entries in each of node2data and data2node, but only 4 in child2parent, because
	 * the node returned here gets its parent entry from the caller.
	 */
	private DefaultMutableTreeNode createNodesFromList(JBTreeList list) {
		DefaultMutableTreeNode top = new DefaultMutableTreeNode(list);
		node2data.put(top, list);
		data2node.put(list, top);
		insertListToNodes(top, list);

		return top;
	}

	/**
	 * Each child comes from list.getList(i) and gets its own subtree before it is attached under
	 * top.
	 */
	private void insertListToNodes(DefaultMutableTreeNode top, JBTreeList list) {
		DefaultMutableTreeNode node;
		int i;

		for (i = 0; i < list.size(); i++) {
			node = createNodesFromList(list.getList(i));
			top.add(node);
			child2parent.put(node, top);
		}
	}

	/**
	 * Drops the mappings of user_object's node and its whole subtree. Children are not removed
	 * here.
	 */
	private void deleteObjectNodedEx(JBTreeList user_object) {
		Object ptr;
		DefaultMutableTreeNode node;

		node = (DefaultMutableTreeNode) (data2node.get(user_object));

		if (node == null) {
			throw new NullPointerException(UIFactory.ExceptionString(
					"HashNotFound", "user_object"));
		}

		// Each pass hands the first child to deleteObjectNoded, which removes that child from the
		// model and from this node's list. The child count therefore shrinks by one per pass and
		// the loop ends.
		while (node.getChildCount() > 0) {
			ptr = node2data.get(node.getChildAt(0));
			deleteObjectNoded((JBTreeList) ptr);
		}

		data2node.remove(user_object);
		node2data.remove(node);
	}

	/**
	 * Removes a list, its node and its subtree from the model, from the maps and from the parent's
	 * JBTreeList. Deleting the root list instead empties the whole tree and keeps the root node.
	 */
	public void deleteObjectNoded(JBTreeList user_object) {
		DefaultMutableTreeNode node;
		JBTreeList list;
		Object ptr;

		if (user_object == null) {
			throw new IllegalArgumentException(UIFactory.ExceptionString(
					"NullPointer", "user_object"));
		}

		node = (DefaultMutableTreeNode) (data2node.get(user_object));

		// The root has no parent list to update, so its children are dropped and all three maps
		// are replaced in one step.
		if (node == top) {
			top.setUserObject(null);
			top.removeAllChildren();
			data2node = new Hashtable();
			node2data = new Hashtable();
			child2parent = new Hashtable();
			reload();
		} else {
			// The parent's entry is read before deleteObjectNodedEx drops this node from
			// node2data. The object is then removed from the parent's JBTreeList by index, and
			// child2parent is cleared last because the parent lookup above needs it.
			ptr = node2data.get(node);
			deleteObjectNodedEx(user_object);
			((DefaultTreeModel) tree.getModel()).removeNodeFromParent(node);
			// removeNodeFromParent has already cut the node's Swing parent link, so the parent
			// list is found through child2parent instead.
			list = (JBTreeList) node2data.get(child2parent.get(node));
			// ptr is the deleted node's own list, read before its mapping went away, so it is
			// removed from the parent list by its own position.
			list.remove(list.indexOf(ptr));
			child2parent.remove(node);
		}
	}

	public void insertObjectInto(Object inserted_objects, JBTreeList user_object) {
		insertObjectInto(inserted_objects, user_object, -1);
	}

	/**
	 * Adds inserted_objects to user_object's list at index and builds nodes for the JBTreeList
	 * that the list then returns at that position. insertNodeInto fires the model event, so the
	 * JTree updates at once.
	 */
	public void insertObjectInto(Object inserted_objects,
			JBTreeList user_object, int index) {
		// This local shadows the field; here it is the parent node that receives the new child.
		DefaultMutableTreeNode top;
		JBTreeList list;

		JBTreeList newList;
		DefaultMutableTreeNode child;

		if ((user_object == null) || (inserted_objects == null)) {
			throw new IllegalArgumentException(UIFactory.ExceptionString(
					"NullPointers", "user_object", "inserted_objects"));
		}

		top = (DefaultMutableTreeNode) data2node.get(user_object);

		if (top == null) {
			throw new NullPointerException(UIFactory.ExceptionString(
					"HashNotFound", "user_object"));
		}

		list = (JBTreeList) node2data.get(top);

		// Out-of-range indexes append. With 3 items, index -1 and index 7 both become 3.
		if ((index < 0) || (index > list.size())) {
			index = list.size();
		}

		list.add(index, inserted_objects);

		newList = list.getList(index);

		child = createNodesFromList(newList);

		((DefaultTreeModel) tree.getModel()).insertNodeInto(child, top, index);

		// Only the new child needs a parent entry here; createNodesFromList already linked its
		// descendants.
		child2parent.put(child, top);
	}

	public void reload() {
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

		if (model == null) {
			return;
		}
	}

	/**
	 * DefaultTreeModel.reload resets expansion below the node, so JBTreeStates records the view's
	 * state first and restores it afterwards.
	 */
	public void reload(JBTreeList user_object) {
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

		if (model == null) {
			return;
		}

		JBTreeStates states = new JBTreeStates(this);
		model.reload((TreeNode) data2node.get(user_object));
		states.setStates(this, model);
	}

	/**
	 * Rebuilds every node under the existing root from the root's list, which is kept while the
	 * three maps are replaced. Children are removed from top directly rather than through the
	 * model, so the model fires no events for this rebuild.
	 */
	public void rebuild() {
		MutableTreeNode node, parent;
		JBTreeList list;

		list = (JBTreeList) node2data.get(top);

		node2data = new Hashtable();
		data2node = new Hashtable();
		child2parent = new Hashtable();

		// Every child of top has top as parent, so each pass removes index 0 until none are left;
		// a failure inside one pass is ignored.
		while (top.getChildCount() > 0) {
			try {
				node = (MutableTreeNode) (top.getChildAt(0));
				parent = (MutableTreeNode) (node.getParent());

				if (parent != null) {
					int[] childIndex = new int[1];
					Object[] removedArray = new Object[1];
					childIndex[0] = parent.getIndex(node);
					parent.remove(childIndex[0]);
					removedArray[0] = node;
				} else {
					throw new IllegalArgumentException(
							"node does not have a parent.");
				}
			} catch (Exception e) {
			}
		}

		// The root mapping is restored before its children are recreated, because they look up
		// nothing but need top as their parent entry.
		node2data.put(top, list);
		data2node.put(list, top);
		insertListToNodes(top, list);
	}

	/**
	 * Failures are ignored, including a list that has no node, since Hashtable.get rejects a null
	 * key and the model call needs a node.
	 */
	public void structureChanged(JBTreeList user_object) {
		try {
			((DefaultTreeModel) tree.getModel())
					.nodeStructureChanged((TreeNode) data2node.get(user_object));
		} catch (Exception e) {
		}
	}

	/**
	 * Walks child2parent up to the first node with no parent entry and builds the path from there
	 * down. For root R, child A and grandchild B the path is [R, A, B].
	 */
	private TreePath createTreePathEx(TreeNode tree_node) {
		if (child2parent.get(tree_node) == null) {
			return new TreePath(tree_node);
		} else {
			return createTreePathEx((TreeNode) child2parent.get(tree_node))
					.pathByAddingChild(tree_node);
		}
	}

	/**
	 * Throws a NullPointerException with a "HashNotFound" message when user_object has no node.
	 */
	public TreePath createTreePath(JBTreeList user_object) {
		Object obj = data2node.get(user_object);

		if (obj == null) {
			throw new NullPointerException(UIFactory.ExceptionString(
					"HashNotFound", "user_object"));
		}

		return createTreePathEx((TreeNode) obj);
	}

	public void setSelectionPath(TreePath path) {
		tree.setSelectionPath(path);
	}

	public void setSelectionPaths(TreePath paths[]) {
		tree.setSelectionPaths(paths);
	}

	/**
	 * An unknown list leaves the selection unchanged without any report.
	 */
	public void setSelectionPath(JBTreeList object) {
		try {
			tree.setSelectionPath(createTreePath(object));
		} catch (Exception e) {
		}
	}

	/**
	 * One unknown list aborts the whole call: the stack trace is printed and the selection stays
	 * as it was.
	 */
	public void setSelectionPaths(JBTreeList objects[]) {
		try {
			TreePath paths[] = new TreePath[objects.length];

			for (int i = 0; i < objects.length; i++) {
				paths[i] = createTreePath(objects[i]);
			}

			tree.setSelectionPaths(paths);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * x and y are in the tree's own coordinates; a point outside every row changes nothing.
	 */
	public void setSelectionByLocation(int x, int y) {
		TreePath path = tree.getPathForLocation(x, y);

		if (path != null) {
			setSelectionPath(path);
		}
	}

	/**
	 * @see javax.swing.JComponent#getBackground()
	 */
	public Color getBackground() {
		try {
			return preferences.getColor(background);
		} catch (Exception ex) {
		}

		return null;
	}

	/**
	 * Null is ignored, and any failure while storing is swallowed.
	 */
	public void setBackground(Color c) {
		try {
			if (c == null) {
				return;
			}

			preferences.setColor(background, c);
		} catch (Exception ex) {
		}
	}

	public Color getSelection() {
		try {
			return preferences.getColor(selection);
		} catch (Exception ex) {
		}

		return null;
	}

	public void setSelection(Color c) {
		try {
			if (c == null) {
				return;
			}

			preferences.setColor(selection, c);
		} catch (Exception ex) {
		}
	}

	/**
	 * @see javax.swing.JComponent#getFont()
	 */
	public Font getFont() {
		try {
			return preferences.getFont(font);
		} catch (Exception ex) {
		}

		return null;
	}

	public void setFont(Font f) {
		try {
			if (f == null) {
				return;
			}

			preferences.setFont(font, f);
		} catch (Exception ex) {
		}
	}

	public Color getColor() {
		try {
			return preferences.getColor(color);
		} catch (Exception ex) {
		}

		return null;
	}

	/**
	 * Unlike the other setters, exceptions from the preferences propagate to the caller.
	 */
	public void setColor(Color c) {
		if (c == null) {
			return;
		}

		preferences.setColor(color, c);
	}

	public JTree getTree() {
		return tree;
	}

	public DefaultMutableTreeNode getRoot() {
		return top;
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// Only a change to the background property is copied onto the JTree. Every change is also
		// offered to the cell renderer when it is a JBUsedRenderer, and is otherwise ignored.
		String propName = e.getPropertyName();

		if (propName.equals(background)) {
			tree.setBackground(preferences.getColor(background));
		}

		try {
			((JBUsedRenderer) (tree.getCellRenderer())).propertyChange(e);
		} catch (Exception ex) {
		}

		reload();
	}

	/**
	 * @see zenvizo.ui.JBComponent#getJBComponentPreferences()
	 */
	public JBComponentPreferences getJBComponentPreferences() {
		return preferences;
	}

	/**
	 * @see zenvizo.ui.JBComponent#setJBComponentPreferences(JBComponentPreferences)
	 */
	public void setJBComponentPreferences(JBComponentPreferences preferences) {
		// Ignoring the current object keeps this view from registering twice as its listener.
		if (preferences == null) {
			return;
		} else if (preferences == this.preferences) {
			return;
		}

		// The listener is removed from the old preferences before the swap, so the old object
		// stops notifying this view.
		this.preferences.removePropertyChangeListener(this);
		this.preferences = preferences;
		this.preferences.addPropertyChangeListener(this);

		try {
			((JBUsedRenderer) (tree.getCellRenderer()))
					.setJBComponentPreferences(preferences);
		} catch (Exception e) {
		}

		tree.setBackground(preferences.getColor(background));
		// A null old value makes each event fire, because it can never equal the new value.
		firePropertyChange(font, null, getFont());
		firePropertyChange(color, null, getColor());
		firePropertyChange(background, null, getBackground());
		firePropertyChange(selection, null, getSelection());
	}

	/**
	 * <p>
	 * To set names of the properties got from the component preferences.
	 * </p>
	 * 
	 * @param font
	 *            the name of the property for the font.
	 * @param color
	 *            the name of the property for the color.
	 * @param background
	 *            the name of the property for the background.
	 * @param selection
	 *            the name of the property for the selection.
	 */
	public void setPreferencesNames(String font, String color,
			String background, String selection) {
		this.font = font;
		this.color = color;
		this.background = background;
		this.selection = selection;

		try {
			((JBUsedRenderer) (tree.getCellRenderer()))
					.setPreferencesNames(font, color, background, selection);
		} catch (Exception e) {
		}

		// Repeats the refresh done by setJBComponentPreferences so that the new names take effect
		// at once.
		tree.setBackground(preferences.getColor(background));
		firePropertyChange(font, null, getFont());
		firePropertyChange(color, null, getColor());
		firePropertyChange(background, null, getBackground());
		firePropertyChange(selection, null, getSelection());
	}

	/**
	 * Keeps DefaultTreeCellRenderer's look and selection handling but replaces text, tooltip and
	 * icon with values from the JBTreeRenderer.
	 */
	class MyTreeRenderer extends DefaultTreeCellRenderer {
		JBTreeRenderer renderer;

		MyTreeRenderer(JBTreeRenderer r) {
			renderer = r;
		}

		public Component getTreeCellRendererComponent(JTree tree,
				Object object, boolean isSelected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			String text = null;
			String tooltip = null;
			ImageIcon icon = null;
			Object value = object;

			// Any failure while asking the renderer is printed and leaves text, tooltip and icon
			// null, so the fallbacks below apply.
			try {
				value = ((DefaultMutableTreeNode) object).getUserObject();

				Object objs[] = getRenderingObject(value, expanded);
				text = (String) objs[0];
				tooltip = (String) objs[1];
				icon = (ImageIcon) objs[2];
			} catch (Throwable ex) {
				ex.printStackTrace();
			}

			// The super call runs first because it sets text and icon from the node; the lines
			// after it then overwrite them.
			super.getTreeCellRendererComponent(tree, object, isSelected,
					expanded, leaf, row, hasFocus);

			// Text falls back first to the user object's toString and then to "(null)", for
			// instance after the root list has been deleted.
			if (text != null) {
				setText(text);
			} else if (value != null) {
				setText(value.toString());
			} else {
				setText("(null)");
			}

			if (tooltip != null) {
				setToolTipText("<html><CODE>  " + tooltip + "  </CODE></html>");
			} else {
				setToolTipText(null);
			}

			// The same icon is used when the tree is disabled; a null icon shows no icon at all.
			setIcon(icon);
			setDisabledIcon(icon);
			setFont(tree.getFont());
			// The unselected cell background follows the JTree's background, which propertyChange
			// keeps in step with the preferences.
			setBackgroundNonSelectionColor(tree.getBackground());

			return this;
		}

		/**
		 * Returns {text, tooltip, icon} in that order. A user object that is not a JBTreeList
		 * throws ClassCastException here, and the caller catches it.
		 */
		public Object[] getRenderingObject(Object value, boolean expanded) {
			JBTreeList o = (JBTreeList) value;
			Object obj[] = new Object[3];

			obj[0] = renderer.getText(o);
			obj[1] = renderer.getTip(o);
			obj[2] = renderer.getIcon(o, expanded);
			return obj;
		}
	}

	/**
	 * An HTML-based tree cell renderer that draws the renderer's text centred, using fonts and
	 * colours from its own preferences and property names, and paints the icon and selection frame
	 * itself.
	 */
	private class JBUsedRenderer extends JEditorPane implements
			TreeCellRenderer, PropertyChangeListener {
		JBTreeRenderer renderer;
		protected ImageIcon icon;
		protected JBComponentPreferences preferences;
		protected String font;
		protected String color;
		protected String background;
		protected String selection;
		protected boolean selected;
		protected boolean focus;
		protected String textText;

		public JBUsedRenderer(JBTreeRenderer r) {
			super("text/html", "");

			if (r == null) {
				throw new NullPointerException(UIFactory.ExceptionString(
						"NullPointer", "renderer"));
			}

			setBorder(UIConstant.emptyBorder);
			renderer = r;
		}

		/**
		 * Only stores the icon; paint draws it and getPreferredSize reserves room for it.
		 */
		public void setIcon(ImageIcon i) {
			icon = i;
		}

		public void propertyChange(PropertyChangeEvent e) {
			if (preferences != null) {
				setBackground(preferences.getColor(background));
			}
		}

		/**
		 * preferences must not be null, since it is dereferenced right after being stored.
		 */
		public void setJBComponentPreferences(JBComponentPreferences preferences) {
			if (this.preferences != null) {
				this.preferences.removePropertyChangeListener(this);
			}

			this.preferences = preferences;
			this.preferences.addPropertyChangeListener(this);
			setBackground(preferences.getColor(background));
		}

		public void setPreferencesNames(String font, String color,
				String background, String selection) {
			this.font = font;
			this.color = color;
			this.background = background;
			this.selection = selection;
		}

		/**
		 * Two lowercase hex digits per channel, high nibble first. Color(255, 128, 0) gives
		 * "ff8000", and null gives "000000".
		 */
		private String toHexColor(Color c) {
			String[] hexa = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
					"a", "b", "c", "d", "e", "f" };

			if (c == null) {
				return "000000";
			}

			return hexa[((c.getRed() >> 4) & 0xF)]
					+ hexa[((c.getRed() >> 0) & 0xF)]
					+ hexa[((c.getGreen() >> 4) & 0xF)]
					+ hexa[((c.getGreen() >> 0) & 0xF)]
					+ hexa[((c.getBlue() >> 4) & 0xF)]
					+ hexa[((c.getBlue() >> 0) & 0xF)];
		}

		/**
		 * Does nothing until preferences are set, so the pane keeps its empty HTML content.
		 */
		public void setText(String text) {
			if (preferences == null) {
				return;
			}

			setText(preferences.getColor(background),
					preferences.getColor(color), text);
		}

		public void setText(Color bc, Color tc, String text) {
			if (preferences == null) {
				return;
			}

			Font textFont = preferences.getFont(font);
			int style = textFont.getStyle();
			String realTxt = "";

			realTxt += "<HTML>";
			realTxt += "<BODY bgcolor=#" + toHexColor(bc) + "><CENTER>";
			realTxt += "<FONT face=\"" + textFont.getName() + "\""
					+ " style=\"font-size: " + textFont.getSize() + "pt\""
					+ " color=#" + toHexColor(tc) + ">";

			if ((style & Font.BOLD) != 0) {
				realTxt += "<B>";
			}

			if ((style & Font.ITALIC) != 0) {
				realTxt += "<I>";
			}

			realTxt += text;

			if ((style & Font.ITALIC) != 0) {
				realTxt += "</I>";
			}

			if ((style & Font.BOLD) != 0) {
				realTxt += "</B>";
			}

			realTxt += "</FONT>";

			realTxt += "</CENTER></BODY>";
			realTxt += "</HTML>";

			super.setText(realTxt);
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean isSelected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			try {
				JBTreeList o = (JBTreeList) (((DefaultMutableTreeNode) value)
						.getUserObject());
				ImageIcon icon = renderer.getIcon(o, expanded);
				textText = renderer.getText(o);
				String tip = renderer.getTip(o);

				// Empty or null text leaves the previous content, icon and tooltip in place;
				// textText becomes null.
				if ((textText == null) || (textText.length() <= 0)) {
					textText = null;
				} else {
					setText(textText);
					this.setIcon(icon);

					if ((tip != null) && (tip.length() > 0)) {
						setToolTipText(tip);
					} else {
						setToolTipText(null);
					}
				}

				selected = isSelected;
				focus = hasFocus;
			} catch (Exception e) {
			}

			return this;
		}

		/**
		 * With an icon, the width adds the icon width and 10 and the height grows to the icon's
		 * height. Text 80x18 with a 16x20 icon gives 106x20. Without an icon, text 80x18 gives
		 * 90x16.
		 */
		public Dimension getPreferredSize() {
			Dimension p = super.getPreferredSize();
			int w, h;

			if (icon != null) {
				w = p.width + icon.getImage().getWidth(this) + 10;
				h = p.height;

				if (h < icon.getImage().getHeight(this)) {
					h = icon.getImage().getHeight(this);
				}
			} else {
				w = p.width + 10;
				h = p.height - 2;
			}

			return new Dimension(w, h);
		}

		/**
		 * Minimum and maximum equal the preferred size, so layouts cannot stretch or shrink the
		 * cell.
		 */
		public Dimension getMinimumSize() {
			return getPreferredSize();
		}

		public Dimension getMaximumSize() {
			return getPreferredSize();
		}

		/**
		 * When selected, the HTML is regenerated with the selection colour as body background
		 * before painting. The strip left of offset is then filled with the background colour to
		 * cover the HTML there, and the icon is drawn over that strip.
		 */
		public void paint(Graphics g) {
			if (preferences == null) {
				return;
			}

			int offset = 0;
			int width = getWidth();

			if (icon != null) {
				// Reserves the icon width plus a 3-pixel gap; the selection frame starts after it.
				offset = icon.getIconWidth() + 3;
			}

			if (selected) {
				setText(preferences.getColor(selection),
						preferences.getColor(color), textText);
			}

			super.paint(g);

			g.setColor(preferences.getColor(background));
			g.fillRect(0, 0, offset + 1, getHeight());

			if (selected) {
				g.draw3DRect(offset, 0, getWidth() - offset - 1,
						getHeight() - 1, false);
			}

			if (icon != null) {
				// Centres the icon vertically: a cell 22 high with an icon 16 high gives y = 3.
				int y = ((getHeight() - icon.getImage().getHeight(this)) / 2);
				g.drawImage(icon.getImage(), 0, y, this);
			}
		}
	}
}
