/*
 * Builds a two-level tree from the engine's transformer names "KEY/NAME", with a folder per key
 * and a leaf per name, and shows the selected leaf's definition as text in a read-only preview.
 * Selection changes go through valueChanged, which rebuilds selectedValue from the leaf and its
 * parent folder, refreshes the preview and fires the change. The preview fetches the definition
 * from the manager again on each refresh. The tree is built once, in the constructor.
 */
package zenvizo.adt.mapper;

import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import zenvizo.adt.ADTGeneralTreeRenderer;
import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.transform.TransformerDefinition;
import zenvizo.util.Utility;

/**
 * Picks a transformer of a data engine: a tree of keys and transformer names, and a preview of
 * the selected definition. Fires "selectedValue" with "KEY/NAME", or "" when no transformer is
 * selected.
 */
public class TransformerDefinitionChooser extends JPanel implements TreeSelectionListener
{
	DomDataEngineManager manager;
	JTree tree;
	JScrollPane treePanel;
	JTextArea preview = new JTextArea(20, 30);
	JScrollPane previewPanel = new JScrollPane(preview);
	boolean showPreview = true;
	String selectedValue = "";

	public TransformerDefinitionChooser(DomDataEngineManager manager) {
		this.manager = manager;
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("");
		try {
			String[] names = manager.listTransformers(null);
			DefaultMutableTreeNode kn = null;
			for (int i = 0; i < names.length; i++) {
				// For "ORDERS/toXml" the key is "ORDERS" and the leaf is "toXml"; a name without
				// '/' throws here, and the catch keeps the nodes built so far.
				String key = names[i].substring(0, names[i].indexOf('/'));
				// A new folder starts only when the key differs from the previous name's, so names
				// of one key share a folder only while they come in a row.
				if (kn == null || !key.equals(kn.getUserObject().toString()))
					root.add(kn = new DefaultMutableTreeNode(new TransformerTreeObject(key, 1)));
				// Leaves are made with allowsChildren false, the flag valueChanged uses to tell a
				// transformer from a key folder.
				kn.add(new DefaultMutableTreeNode(new TransformerTreeObject(names[i].substring(key.length() + 1), 0), false));
			}
		} catch (Exception ex) {
			Utility.PrintException(ex);
		}
		tree = new JTree(root);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new ADTGeneralTreeRenderer());
		tree.addTreeSelectionListener(this);
		treePanel = new JScrollPane(tree);
		preview.setEditable(false);
	}

	public JComponent getTreePanel() {
		return treePanel;
	}

	public JComponent getPreviewPanel() {
		return previewPanel;
	}

	public JTree getTree() {
		return tree;
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	public TransformerDefinition getSelectedTransformer() {
		try {
			// An empty selection (a folder or nothing) gives null without asking the engine; an
			// engine failure is printed and also gives null.
			return selectedValue.length() == 0 ? null : manager.getTransformer(selectedValue);
		} catch (Exception ex) {
			Utility.PrintException(ex);
			return null;
		}
	}

	public void setShowPreview(boolean b) {
		showPreview = b;
		updatePreview();
	}

	void updatePreview() {
		// With the preview off no definition is fetched and the text is cleared.
		TransformerDefinition td = showPreview ? getSelectedTransformer() : null;
		if (td == null) {
			preview.setText("");
			return;
		}
		StringBuffer buff = new StringBuffer();
		buff.append("source: ").append(td.getSource() == null ? "" : Arrays.asList(td.getSource())).append('\n');
		buff.append("destination: ").append(td.destination == null ? "" : Arrays.asList(td.destination)).append('\n');
		buff.append("class: ").append(td.getTransformerClassName() == null ? "" : td.getTransformerClassName()).append('\n');
		String[][] mapping = (String[][]) td.getMapping();
		// Each mapping row shows its first two cells as "input = output".
		for (int i = 0; mapping != null && i < mapping.length; i++)
			buff.append(mapping[i][0]).append(" = ").append(mapping[i][1]).append('\n');
		preview.setText(buff.toString());
		// Puts the caret back at the start so the preview shows its first line.
		preview.setCaretPosition(0);
	}

	// TreeSelectionListener interface: only a transformer leaf is a selected value.
	public void valueChanged(TreeSelectionEvent e) {
		String old = selectedValue;
		// Reset first so that a cleared selection or a folder fires "" as the new value.
		selectedValue = "";
		if (tree.getSelectionPath() != null) {
			DefaultMutableTreeNode nd = (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
			if (!nd.getAllowsChildren())
				selectedValue = ((DefaultMutableTreeNode) nd.getParent()).getUserObject() + "/" + nd.getUserObject();
		}
		updatePreview();
		firePropertyChange("selectedValue", old, selectedValue);
	}
}
