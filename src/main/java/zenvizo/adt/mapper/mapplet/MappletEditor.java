/*
 * A tool window that shows a tree of keys holding the server's lists, maps and mapplets, and edits
 * them through EntryDialog. The constructor reloads the mapplet manager's cache from the engine,
 * then builds the tree. loadObjects rebuilds the tree after each change, taking mapplets from that
 * cache and lists and maps from the engine. editobject and removeobject are enabled only while a
 * list, map or mapplet is selected, which the casts in runAction and doRemove rely on.
 */
package zenvizo.adt.mapper.mapplet;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.common.ManagerContainer;
import zenvizo.adt.common.ProcessResourceLoader;
import zenvizo.adt.common.ToolApplication;
import zenvizo.transform.ListContainer;
import zenvizo.transform.MappletDefinition;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIToolsBuilder;

/**
 * Edits the lists, maps and mapplets of a server's data engine, by key, through its mapplet
 * manager. Names are "KEY.name".
 */
public class MappletEditor extends ToolApplication implements TreeSelectionListener
{
	ADTServerModel asModel;
	ProcessResourceLoader resourceLoader;
	JTree tree;
	DefaultMutableTreeNode root = new DefaultMutableTreeNode();

	public MappletEditor(JBApplication parent, PrefsModel prefs, ADTServerModel asModel, ManagerContainer mgrContainer,
			ProcessResourceLoader rl, int mode) {
		super(parent, prefs);
		this.asModel = asModel;
		if (rl == null)
			rl = new ProcessResourceLoader(this, asModel, mgrContainer != null ? mgrContainer : new ManagerContainer(asModel, false));
		resourceLoader = rl;
		tree = CreateServerTree(root, asModel);
		tree.addTreeSelectionListener(this);
		initAppli();
		initLayout();
		try {
			// Unloading first drops mapplets left from an earlier load; a load failure is shown,
			// and the tree still shows what did load.
			getManager().unloadMappletRepository();
			getManager().loadMappletRepository(null, null);
		} catch (Exception ex) {
			showError(this, getResourceString("error001"), ex);
		}
		loadObjects();
	}

	public static String getResourceString(String key) {
		return UIConstant.ADTResLoader.getResourceString("MappletProperties." + key);
	}

	public ProcessResourceLoader getResourceLoader() {
		return resourceLoader;
	}

	public MappletManager getManager() {
		return resourceLoader.getManagerContainer().getMappletManager();
	}

	public JTree getTree() {
		return tree;
	}

	public void initDividerLocation() {
		if (getLeftSplitPane() != null)
			getLeftSplitPane().setDividerLocation(0.3);
	}

	/**
	 * Shows the loaded mapplets and the stored lists and maps under their keys.
	 */
	public void loadObjects() {
		ArrayList<Mapplet> mapplets = getManager().listMapplets(null);
		ArrayList<ListContainer> lists = getManager().listListsAndMaps(null, true);
		// The sorted set gives each key once, in order, whether it comes from mapplets, lists or
		// both.
		TreeSet<String> keys = new TreeSet<String>();
		for (int i = 0; i < mapplets.size(); i++)
			keys.add(mapplets.get(i).getKey());
		for (int i = 0; i < lists.size(); i++)
			keys.add(keyOf(lists.get(i).getName()));
		root.removeAllChildren();
		for (String key : keys) {
			DefaultMutableTreeNode kn = new DefaultMutableTreeNode(new MappletKeyObject(key, 0));
			root.add(kn);
			// Under each key the lists and maps come first, then the mapplets; all are leaves with
			// allowsChildren false.
			for (int i = 0; i < lists.size(); i++)
				if (keyOf(lists.get(i).getName()).equals(key))
					kn.add(new DefaultMutableTreeNode(lists.get(i), false));
			for (int i = 0; i < mapplets.size(); i++)
				if (mapplets.get(i).getKey().equals(key))
					kn.add(new DefaultMutableTreeNode(mapplets.get(i), false));
		}
		ReloadTree(tree);
		// Reloading the tree can change the selection, so the actions are set again from it.
		enableObjectActions();
	}

	/** The key of a list or map "KEY.name". */
	public static String keyOf(String name) {
		// The key is everything before the last dot: "crm.codes" gives "crm", "a.b.c" gives "a.b",
		// and a name without a dot gives "".
		int idx = name.lastIndexOf('.');
		return idx < 0 ? "" : name.substring(0, idx);
	}

	Object getSelectedObject() {
		return GetSelectedObject(tree);
	}

	void enableObjectActions() {
		Object obj = getSelectedObject();
		// A key folder or no selection disables edit and remove.
		boolean b = obj instanceof Mapplet || obj instanceof ListContainer;
		getAction("editobject").setEnabled(b);
		getAction("removeobject").setEnabled(b);
	}

	// TreeSelectionListener interface
	public void valueChanged(TreeSelectionEvent e) {
		enableObjectActions();
	}

	/**
	 * Opens the entry dialog: kind 0 a list, 1 a map, 2 a mapplet; obj is the edited object or null.
	 */
	public EntryDialog doEdit(int kind, Object obj) {
		EntryDialog dlog = new EntryDialog(kind, obj);
		dlog.setVisible(true);
		return dlog;
	}

	void doRemove() {
		Object obj = getSelectedObject();
		// Only reached with removeobject enabled, so obj is a Mapplet or a ListContainer.
		String name = obj instanceof Mapplet ? ((Mapplet) obj).getFullName() : ((ListContainer) obj).getName();
		// The dialog defaults to No, and anything but Yes cancels.
		if (UIFactory.YesNoDialog(this, UIFactory.ParamString(getResourceString("label053"), name), JOptionPane.NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		try {
			removeObject(obj);
		} catch (Exception ex) {
			showError(this, name, ex);
		}
		// The tree is reloaded even after a failure, to show the current state.
		loadObjects();
	}

	void removeObject(Object obj) throws Exception {
		// Lists and maps are told apart by isMap and removed by full name; a mapplet is removed by
		// key and name.
		if (obj instanceof Mapplet)
			getManager().removeUserMapplet((Mapplet) obj);
		else if (((ListContainer) obj).isMap())
			getManager().removeMappletMapping(((ListContainer) obj).getName());
		else
			getManager().removeList(((ListContainer) obj).getName());
	}

	public String getPrefix() {
		return "mappleteditor";
	}

	public String getApplicationName() {
		return getResourceString("title001");
	}

	public ImageIcon getSmallIcon() {
		return UIConstant.IconResLoader.getImageIcon("mappletIcon");
	}

	public ImageIcon getLargeIcon() {
		return UIConstant.IconResLoader.getImageIcon("mapper24Icon");
	}

	/*=================*
	 * Menus and actions
	 *=================*/

	protected String getToolActionsDesc() {
		return "newlist newmap newmapplet - editobject removeobject";
	}

	protected String getStartupActions() {
		return "newlist newmap newmapplet";
	}

	public JComponent createMainPanel(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		return new JScrollPane(tree);
	}

	protected void runAction(String cmd) {
		if ("newlist".equals(cmd))
			doEdit(0, null);
		else if ("newmap".equals(cmd))
			doEdit(1, null);
		else if ("newmapplet".equals(cmd))
			doEdit(2, null);
		else if ("removeobject".equals(cmd))
			doRemove();
		else {
			Object obj = getSelectedObject();
			// Only editobject is left: the selected object's class and isMap choose kind 2, 1 or
			// 0.
			doEdit(obj instanceof Mapplet ? 2 : (((ListContainer) obj).isMap() ? 1 : 0), obj);
		}
	}

	protected String getActionString(String key) {
		return getResourceString(key);
	}

	/**
	 * The name "KEY.name" and the content, one line each: the values of a list, the
	 * "input=output" pairs of a map, the source of a mapplet (a constant's value expression).
	 */
	public class EntryDialog extends JBPrefs {
		int kind;
		Object edited;
		JTextField nameFld = UIFactory.CreateTextField(30);
		JTextArea textArea = new JTextArea(10, 40);
		JCheckBox constantBox = new JCheckBox(getResourceString("label052"));

		EntryDialog(int kind, Object edited) {
			// The title key follows the kind: kind 0 uses title002, 1 title003 and 2 title004; the
			// content label below is label049, label050 or label051 by the same index.
			super(UIFactory.GetJFrame(MappletEditor.this), getResourceString("title00" + (kind + 2)), true, OK | CANCEL);
			this.kind = kind;
			this.edited = edited;
			JPanel pane = new JPanel(new BorderLayout(5, 5));
			JPanel top = new JPanel(new BorderLayout(5, 5));
			top.add(UIFactory.CreateLabel(getResourceString("label048")), BorderLayout.WEST);
			top.add(nameFld, BorderLayout.CENTER);
			// The constant switch is offered only for mapplets.
			if (kind == 2)
				top.add(constantBox, BorderLayout.EAST);
			top.add(UIFactory.CreateLabel(getResourceString(new String[] {"label049", "label050", "label051"}[kind])), BorderLayout.SOUTH);
			pane.add(top, BorderLayout.NORTH);
			pane.add(new JScrollPane(textArea), BorderLayout.CENTER);
			if (edited instanceof Mapplet) {
				Mapplet m = (Mapplet) edited;
				nameFld.setText(m.getFullName());
				constantBox.setSelected(m.getMappletType() == MappletDefinition.CONSTANT);
				textArea.setText(m.getDefinition().getSource());
			} else if (edited != null) {
				ListContainer lc = (ListContainer) edited;
				nameFld.setText(lc.getName());
				StringBuffer buff = new StringBuffer();
				Object[] values = lc.getValues();
				for (int i = 0; values != null && i < values.length; i++) {
					// Map values are String pairs, shown as "input=output" lines, the form
					// applyChange parses back.
					if (lc.isMap())
						buff.append(((String[]) values[i])[0]).append('=').append(((String[]) values[i])[1]);
					else
						buff.append(values[i]);
					buff.append('\n');
				}
				textArea.setText(buff.toString());
			}
			setMainPanel(pane);
			UIFactory.CenterDialog(UIFactory.GetJFrame(MappletEditor.this), this);
		}

		public JTextField getNameField() {
			return nameFld;
		}

		public JTextArea getTextArea() {
			return textArea;
		}

		/**
		 * Stores the entry; a name without a key, a pair without '=' or a mapplet that does not
		 * compile keeps the dialog open.
		 */
		public boolean applyChange() {
			String name = nameFld.getText().trim();
			int idx = name.lastIndexOf('.');
			// The last dot must have text on both sides: "crm.codes" passes, while "codes",
			// ".codes" and "crm." are refused.
			if (idx <= 0 || idx == name.length() - 1) {
				showError(this, getResourceString("error002"));
				return false;
			}
			// Only the whole text is trimmed, so inner lines keep their spaces; blank text gives
			// no lines rather than one empty line.
			String[] lines = textArea.getText().trim().length() == 0 ? new String[0] : textArea.getText().trim().split("\n");
			try {
				if (kind == 0) {
					// The old entry is removed before the new one is stored, so a rename leaves no
					// copy under the old name.
					if (edited != null)
						removeObject(edited);
					getManager().putList(name, lines);
				} else if (kind == 1) {
					String[] in = new String[lines.length], out = new String[lines.length];
					for (int i = 0; i < lines.length; i++) {
						// A line splits at its first '=': "a=b=c" maps "a" to "b=c". All lines are
						// checked before anything is removed, so a bad line leaves the stored map
						// as it was.
						int eq = lines[i].indexOf('=');
						if (eq < 0) {
							showError(this, UIFactory.ParamString(getResourceString("error003"), lines[i]));
							return false;
						}
						in[i] = lines[i].substring(0, eq);
						out[i] = lines[i].substring(eq + 1);
					}
					if (edited != null)
						removeObject(edited);
					getManager().putMappletMapping(name, in, out);
				} else {
					// The mapplet takes the untrimmed text as its source, and its key and name
					// from either side of the last dot.
					Mapplet m = new Mapplet(new MappletDefinition(name.substring(0, idx), name.substring(idx + 1),
						constantBox.isSelected() ? MappletDefinition.CONSTANT : MappletDefinition.FUNCTION, textArea.getText()), asModel.getAdtName());
					// Compiling before any removal means a source that does not compile changes
					// nothing stored.
					m.compile();
					if (edited != null)
						removeObject(edited);
					// Removing by the new name clears a mapplet already stored under it, from the
					// engine and the cache, before the new one is added and saved.
					getManager().removeUserMapplet(m);
					getManager().addNewUserMapplet(m);
					getManager().saveMapplet(m);
				}
			} catch (Exception ex) {
				// A failure keeps the dialog open; steps already done, such as removing the old
				// entry, stay done.
				showError(this, name, ex);
				return false;
			}
			loadObjects();
			return true;
		}
	}
}
