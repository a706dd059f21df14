/*
 * Exercises the JDBC browsing tool against a real HSQLDB file database with two tables. A server
 * model gets one JDBC resource with two data sources on that database, one with the right password
 * and one with a wrong one. The test then expands tree nodes and selects a table on the Swing
 * event thread, as a user's clicks would, and reads the tree and the columns table the tool shows.
 * The failing source must stay collapsed and empty and report one authorization error.
 */
package zenvizo.adt.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zenvizo.adt.TestSupport;
import zenvizo.adt.server.ServerModel;

/** Tool > JDBC tool on a server whose data sources point at an HSQLDB file database. */
public class JdbcDSToolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void listsTheTablesAndRefusesAWrongPassword() throws Exception {
        // Connecting to a file URL creates the database under the temp folder; "SA" with "pw" are
        // its credentials.
        String url = "jdbc:hsqldb:file:" + tmp.getRoot() + "/db/shop";
        Connection con = DriverManager.getConnection(url, "SA", "pw");
        Statement st = con.createStatement();
        st.execute("CREATE TABLE ORDERS (ID INTEGER PRIMARY KEY, CUSTOMER VARCHAR(40))");
        st.execute("CREATE TABLE ITEMS (ID INTEGER PRIMARY KEY, ORDER_ID INTEGER, LABEL VARCHAR(40))");
        st.close();

        ServerModel sModel = new ServerModel();
        sModel.setAdtName("S1");
        ResourcesModel rModel = new ResourcesModel(null);
        sModel.addChildModel(rModel);
        rModel.setParentModel(sModel);
        JdbcResourceModel jdbc = JdbcResourceTest.newResource(rModel, 0, "hsql");
        JdbcResourceTest.newDataSource(jdbc, "jdbc/shop", "", url, "SA", "pw");
        // Same URL and user as jdbc/shop but with a wrong password, so only this source fails to
        // open.
        JdbcResourceTest.newDataSource(jdbc, "jdbc/bad", "", url, "SA", "wrong");

        JdbcDSTool tool = new JdbcDSTool(sModel);
        final JTree tree = TestSupport.all(tool, JTree.class).get(0);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // One root child for each data source.
        assertEquals(2, root.getChildCount());

        // The path runs from the data source through the two PUBLIC levels to the TABLE node;
        // ITEMS comes before ORDERS.
        TreeNode tables = expand(tree, root, "jdbc/shop", "PUBLIC", "PUBLIC", "TABLE");
        assertEquals(2, tables.getChildCount());
        assertEquals("ITEMS", tables.getChildAt(0).toString());
        assertEquals("ORDERS", tables.getChildAt(1).toString());
        TreeNode schema = expand(tree, root, "jdbc/shop", "PUBLIC", "PUBLIC");
        // "Functions" is expected as the last child of the schema node.
        assertEquals("Functions", schema.getChildAt(schema.getChildCount() - 1).toString());

        // Selecting ORDERS fills the columns table: ID in row 0, CUSTOMER in row 1.
        select(tree, tables.getChildAt(1));
        JTable columns = TestSupport.all(tool, JTable.class).get(0);
        assertEquals(2, columns.getRowCount());
        assertEquals("CUSTOMER", columns.getValueAt(1, 0));

        // Collects the error messages the tool reports, up to the one expected here.
        List<String> errors = JdbcResourceTest.closeErrors(1);
        TreeNode bad = expand(tree, root, "jdbc/bad");
        assertFalse(tree.isExpanded(new TreePath(((DefaultMutableTreeNode) bad).getPath())));
        assertEquals(0, bad.getChildCount());
        assertEquals(1, errors.size());
        assertTrue(errors.get(0), errors.get(0).contains("invalid authorization"));

        tool.close();
        // SHUTDOWN closes the file database so that the temp folder can be removed.
        con.createStatement().execute("SHUTDOWN");
    }

    /** Opens the nodes of the given names in turn, as a click on each would; returns the last. */
    static TreeNode expand(final JTree tree, TreeNode node, String... names) throws Exception {
        for (String name : names) {
            TreeNode next = null;
            for (int i = 0; i < node.getChildCount() && next == null; i++)
                if (name.equals(node.getChildAt(i).toString()))
                    next = node.getChildAt(i);
            // A missing name fails the test with that name as the message.
            assertTrue(name, next != null);
            final TreePath path = new TreePath(((DefaultMutableTreeNode) next).getPath());
            // invokeAndWait returns only after the expansion has run on the event thread, so the
            // children of next are there when the following name is looked up.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    tree.expandPath(path);
                }
            });
            node = next;
        }
        return node;
    }

    static void select(final JTree tree, TreeNode node) throws Exception {
        // The selection is set on the event thread and finished before the caller reads the
        // columns table.
        final TreePath path = new TreePath(((DefaultMutableTreeNode) node).getPath());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                tree.setSelectionPath(path);
            }
        });
    }
}
