/*
 * A tool window that browses a server's JDBC data sources as a lazily loaded tree, with a column
 * table for the selected table. buildTree puts one node per data source under the root, and
 * treeWillExpand loads a node's children from DatabaseMetaData on first expansion. The first
 * expansion below a data source opens a Connection that is stored on that data-source node, and
 * every deeper node reuses it. Connections are closed when the tree is rebuilt, which happens each
 * time the tool is shown, and when the tool closes.
 */
package zenvizo.adt.resources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.DataSource;
import javax.sql.XAConnection;
import javax.sql.XADataSource;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;

import zenvizo.adt.ADT;
import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.runtime.JdbcSource;
import zenvizo.ui.JBApplication;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIToolsBuilder;
import zenvizo.util.Cipher;

/**
 * Browses the databases of the JDBC data sources of a server: each data source connects when it
 * is opened and shows its catalogs, schemas, tables by type, procedures and functions; a selected
 * table shows its columns.
 */
public class JdbcDSTool extends JBApplication
	implements TreeWillExpandListener, TreeSelectionListener
{
	/**
	 * Node kinds; they also index DBRenderer.icons, so the two must stay in the same order.
	 */
	static final int DS = 0, CATALOG = 1, SCHEMA = 2, TABLETYPE = 3, TABLE = 4,
		PROCS = 5, PROC = 6, FUNCS = 7, FUNC = 8;

	ServerModel serverModel;
	JTree tree;
	DefaultTreeModel treeModel;
	DefaultTableModel columnModel;

	public JdbcDSTool(ServerModel model) {
		super(null, false);
		serverModel = model;
		initAppli();
		initLayout();
		// The data sources are read again each time the tool is shown.
		addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				// Acts only when the showing state changed and the tool is now showing, not when
				// it was hidden.
				if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing())
					buildTree();
			}
		});
	}

	public JComponent createLeftComponent(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(serverModel.getAdtName()));
		tree = new JTree(treeModel);
		tree.setCellRenderer(new DBRenderer());
		tree.addTreeWillExpandListener(this);
		tree.addTreeSelectionListener(this);
		buildTree();
		JScrollPane scroll = new JScrollPane(tree);
		scroll.setPreferredSize(new Dimension(280, 400));
		return scroll;
	}

	public JComponent createMainPanel(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		columnModel = new DefaultTableModel(new String[] {
			JdbcResourceModel.getResourceString("colname001"),
			JdbcResourceModel.getResourceString("colname002"),
			JdbcResourceModel.getResourceString("colname003"),
			JdbcResourceModel.getResourceString("colname004") }, 0) {
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};
		return new JScrollPane(new JTable(columnModel));
	}

	/**
	 * One node per data source of the server's JDBC and JDBC XA resources.
	 */
	void buildTree() {
		closeConnections();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		root.removeAllChildren();
		ResourcesModel rModel = serverModel.getResourcesModel();
		ArrayList list = (rModel == null) ? new ArrayList() : rModel.getChildrenModel();
		for (int i = 0; i < list.size(); i++) {
			ObjectModel om = (ObjectModel) list.get(i);
			// Other resource types are skipped.
			if (om.getType() != 25 && om.getType() != 26)
				continue;
			for (int j = 0; j < om.getChildrenModel().size(); j++)
				root.add(new DBNode(DS, om.getChildrenModel().get(j), null, null));
		}
		treeModel.reload();
	}

	void closeConnections() {
		// Guards the case where no tree model exists yet.
		if (treeModel == null)
			return;
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			DBNode node = (DBNode) root.getChildAt(i);
			try {
				if (node.connection != null)
					node.connection.close();
			} catch (SQLException ex) {}
			// Cleared even when close fails, so the next expansion opens a new connection.
			node.connection = null;
		}
	}

	public boolean close() {
		closeConnections();
		return super.close();
	}

	/**
	 * Connects through the data-source class of the resource, set up from the config properties
	 * of the data source (a property "url" calls setUrl or setURL; the password is decrypted).
	 */
	public static Connection Connect(JdbcSource src, String className) throws Exception {
		Object ds = Class.forName(className).newInstance();
		ConfigProperty[] cps = src.getConfigProperty();
		Method[] methods = ds.getClass().getMethods();
		for (int i = 0; cps != null && i < cps.length; i++) {
			Object value = cps[i].getConfigPropertyValue();
			String name = cps[i].getConfigPropertyName();
			if (value == null || name == null)
				continue;
			if ("password".equalsIgnoreCase(name) && value instanceof String) {
				try {
					// The stored value is decrypted and a two-character prefix is stripped if
					// present; when decryption throws, the stored value is used as it is.
					String pwd = Cipher.decrypt("WL", (String) value);
					value = pwd.startsWith("WL") ? pwd.substring(2) : pwd;
				} catch (Exception ex) {}
			}
			for (int j = 0; j < methods.length; j++) {
				// The first public one-argument method named "set" plus the property name, in any
				// case, is used; String parameters get toString, and other values are passed as
				// they are.
				if (methods[j].getName().equalsIgnoreCase("set" + name)
						&& methods[j].getParameterTypes().length == 1) {
					if (methods[j].getParameterTypes()[0] == String.class)
						value = value.toString();
					methods[j].invoke(ds, new Object[] {value});
					break;
				}
			}
		}
		if (ds instanceof DataSource)
			return ((DataSource) ds).getConnection();
		final XAConnection xa = ((XADataSource) ds).getXAConnection();
		// Closing the logical handle also closes the physical XA connection.
		xa.addConnectionEventListener(new ConnectionEventListener() {
			public void connectionClosed(ConnectionEvent ev) {
				try {
					xa.close();
				} catch (SQLException ex) {}
			}

			public void connectionErrorOccurred(ConnectionEvent ev) {
			}
		});
		return xa.getConnection();
	}

	public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
		Object o = e.getPath().getLastPathComponent();
		// Nodes already loaded expand without querying the database again.
		if (!(o instanceof DBNode) || ((DBNode) o).loaded)
			return;
		DBNode node = (DBNode) o;
		try {
			loadChildren(node);
		} catch (Exception ex) {
			// The database's own message, for example a refused password.
			Throwable th = (ex.getCause() != null) ? ex.getCause() : ex;
			UIFactory.showError(this, th.getMessage());
			// The veto keeps the node collapsed, and loaded stays false, so the next expansion
			// tries again.
			throw new ExpandVetoException(e);
		}
		node.loaded = true;
		// Tells the tree that the node's children were added outside the model.
		treeModel.nodeStructureChanged(node);
	}

	public void treeWillCollapse(TreeExpansionEvent e) {
	}

	void loadChildren(DBNode node) throws Exception {
		// The data-source node is always at depth 1 under the root, so every deeper node finds the
		// shared connection there.
		DBNode dsNode = (DBNode) node.getPath()[1];
		if (dsNode.connection == null) {
			JdbcDataSourceModel m = (JdbcDataSourceModel) dsNode.getUserObject();
			dsNode.connection = Connect((JdbcSource) m.getObject(),
				((JdbcResourceModel) m.getParentModel()).getDriver());
		}
		DatabaseMetaData meta = dsNode.connection.getMetaData();
		String cat = node.catalog, schema = node.schema;
		ResultSet rs;
		// The first three cases fall through when they find nothing; for example, a database with
		// no catalogs but two schemas gives the data-source node two SCHEMA children whose catalog
		// is null.
		switch (node.kind) {
		case DS:
			rs = meta.getCatalogs();
			while (rs.next())
				node.add(new DBNode(CATALOG, rs.getString(1), rs.getString(1), null));
			rs.close();
			if (node.getChildCount() > 0)
				break;
		case CATALOG:
			rs = meta.getSchemas(cat, null);
			while (rs.next())
				node.add(new DBNode(SCHEMA, rs.getString(1), cat, rs.getString(1)));
			rs.close();
			if (node.getChildCount() > 0)
				break;
		case SCHEMA:
			rs = meta.getTableTypes();
			while (rs.next())
				node.add(new DBNode(TABLETYPE, rs.getString(1).trim(), cat, schema));
			rs.close();
			// The procedure and function folders are added after the table types, whether or not
			// any exist.
			node.add(new DBNode(PROCS, JdbcResourceModel.getResourceString("label009"), cat, schema));
			node.add(new DBNode(FUNCS, JdbcResourceModel.getResourceString("label010"), cat, schema));
			break;
		case TABLETYPE:
			// The node's user object, the table-type name, restricts the query to that type.
			rs = meta.getTables(cat, schema, "%", new String[] {(String) node.getUserObject()});
			while (rs.next())
				node.add(new DBNode(TABLE, rs.getString("TABLE_NAME"), cat, schema));
			rs.close();
			break;
		case PROCS:
			rs = meta.getProcedures(cat, schema, "%");
			while (rs.next())
				node.add(new DBNode(PROC, rs.getString("PROCEDURE_NAME"), cat, schema));
			rs.close();
			break;
		case FUNCS:
			rs = meta.getFunctions(cat, schema, "%");
			while (rs.next())
				node.add(new DBNode(FUNC, rs.getString("FUNCTION_NAME"), cat, schema));
			rs.close();
			break;
		}
	}

	/**
	 * A selected table shows its columns.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		// Cleared first, so selecting anything other than a table leaves the column table empty.
		columnModel.setRowCount(0);
		Object o = e.getPath().getLastPathComponent();
		if (!(o instanceof DBNode) || ((DBNode) o).kind != TABLE)
			return;
		DBNode node = (DBNode) o;
		try {
			// A TABLE node exists only after its data source was expanded, so that node holds the
			// connection.
			ResultSet rs = ((DBNode) node.getPath()[1]).connection.getMetaData().getColumns(
				node.catalog, node.schema, (String) node.getUserObject(), "%");
			while (rs.next())
				columnModel.addRow(new Object[] {rs.getString("COLUMN_NAME"),
					rs.getString("TYPE_NAME"), rs.getString("COLUMN_SIZE"), rs.getString("IS_NULLABLE")});
			rs.close();
		} catch (Exception ex) {
			UIFactory.showError(this, ex.getMessage());
		}
	}

	/**
	 * One tree node of the browser; catalog and schema are copied down from its parent to scope
	 * the metadata queries.
	 */
	static class DBNode extends DefaultMutableTreeNode {
		int kind;
		String catalog, schema;
		boolean loaded;
		Connection connection;

		DBNode(int kind, Object o, String catalog, String schema) {
			super(o);
			this.kind = kind;
			this.catalog = catalog;
			this.schema = schema;
		}

		/**
		 * All other kinds count as folders even before loading, so the tree shows an expand handle
		 * that triggers treeWillExpand.
		 */
		public boolean isLeaf() {
			return kind == TABLE || kind == PROC || kind == FUNC;
		}
	}

	static class DBRenderer extends DefaultTreeCellRenderer {
		static final ImageIcon[] icons = {ADTUtility.dataSourceIcon, ADTUtility.catalogIcon,
			ADTUtility.schemaIcon, ADTUtility.tableTypeIcon, ADTUtility.tableIcon,
			ADTUtility.procedureListIcon, ADTUtility.procedureIcon,
			ADTUtility.functionListIcon, ADTUtility.functionIcon};

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
				boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			if (value instanceof DBNode) {
				int kind = ((DBNode) value).kind;
				// Expanded catalogs and schemas get their open icons; every other node takes the
				// icon at its kind's index.
				if (expanded && kind == CATALOG)
					setIcon(ADTUtility.catalogExpIcon);
				else if (expanded && kind == SCHEMA)
					setIcon(ADTUtility.schemaExpIcon);
				else
					setIcon(icons[kind]);
			}
			return this;
		}
	}

	protected String getMenubarDesc() {
		return "helpm";
	}

	protected String getToolbarDesc() {
		return "help";
	}

	protected boolean hasPrintMenu() {
		return false;
	}

	protected boolean hasUndoMenu() {
		return false;
	}

	protected boolean hasStandardEditMenu() {
		return false;
	}

	protected boolean hasSelectAllMenu() {
		return false;
	}

	protected boolean hasFontMenu() {
		return false;
	}

	protected boolean hasPrefsMenu() {
		return false;
	}

	protected boolean hasExitMenu() {
		return false;
	}

	public String getPrefix() {
		return "jdstool.";
	}

	public String getApplicationName() {
		return ADT.getResourceString("jdstoolName");
	}

	public ImageIcon getSmallIcon() {
		return ADT.getImageIcon("jdbcIcon");
	}

	public ImageIcon getLargeIcon() {
		return null;
	}
}
