/*
 * Shows the message qualifiers of a server's data engine as a two-level tree, with key nodes over
 * record leaves, and creates, edits and removes them. The constructor builds the tree over a
 * shared root and registers the selection and font listeners. Nothing is listed until connect
 * succeeds. connect sets the connected flag, enables creation and calls loadObjects, which
 * rebuilds the root from the data manager. Edit and remove stay disabled until the tool is
 * connected and a record leaf is selected. runAction dispatches the tool's command names.
 * EntryDialog parses the form into a record, writes it back by removing the old entry and then
 * putting the new one, and reloads the tree.
 */
package zenvizo.adt.mq;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
import zenvizo.adt.mq.adapter.ZenvizoMessageRecord;
import zenvizo.connector.data.MessageQualifier;
import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.ui.JBApplication;
import zenvizo.ui.JBComponentDialog;
import zenvizo.ui.JBComponentPreferences;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIDefaultResourceTool;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.util.UIToolsBuilder;

/**
 * "Jeedi": edits the message qualifiers of a server's data engine, shown by key. Its settings
 * (autoconnect, tree font) are the given component preferences.
 */
public class MessageQualifierEditor extends ToolApplication implements TreeSelectionListener, PropertyChangeListener
{
	/** The message types offered, in the order of the type list. */
	static final int[] TYPES = {ZenvizoMessageRecord.FIXED_LENGTH, ZenvizoMessageRecord.SEPARATOR, ZenvizoMessageRecord.XML,
			ZenvizoMessageRecord.LABEL_VALUE, ZenvizoMessageRecord.OBJECT, ZenvizoMessageRecord.USER_DEFINED};

	/**
	 * Read for the autoconnect flag and the tree font, and listened to for font changes.
	 */
	JBComponentPreferences jeediPrefs;
	/**
	 * When no container is passed, the constructor builds one from asModel.
	 */
	ManagerContainer mgrContainer;
	ADTServerModel asModel;
	/**
	 * Set only by a successful connect and never cleared here; together with a selected record it
	 * gates editmq and removemq.
	 */
	boolean connected;
	JTree tree;
	/**
	 * Root shared by the tree and loadObjects, which replaces its children with one node per key.
	 */
	DefaultMutableTreeNode root = new DefaultMutableTreeNode();

	public MessageQualifierEditor(JBApplication parent, JBComponentPreferences prefs, ManagerContainer mgrContainer,
			ProcessResourceLoader rl, ADTServerModel asModel) {
		// A null parent is allowed; the superclass then receives no preferences model.
		super(parent, parent == null ? null : parent.getPrefsModel());
		this.jeediPrefs = prefs;
		this.asModel = asModel;
		this.mgrContainer = mgrContainer != null ? mgrContainer : new ManagerContainer(asModel, false);
		tree = CreateServerTree(root, asModel);
		tree.setFont(prefs.getFont("tree"));
		tree.addTreeSelectionListener(this);
		// Listens only to the "tree" property, so propertyChange only needs to re-read the font.
		prefs.addPropertyChangeListener("tree", this);
		initAppli();
		initLayout();
	}

	public static String getResourceString(String key) {
		// Every key is looked up under "MqProperties.", so "error001" reads
		// "MqProperties.error001".
		return UIConstant.MQResLoader.getResourceString("MqProperties." + key);
	}

	/**
	 * Connects to the server's data engine when the "autoconnect" setting is on.
	 */
	public void tryAutoconnectMode() {
		if (jeediPrefs.getBool("autoconnect"))
			connect();
	}

	/**
	 * Lists the message qualifiers of the server's data engine; false when it cannot be reached.
	 */
	public boolean connect() {
		// A null data manager means the engine can't be reached; the tool stays disconnected and
		// the tree is left as it was.
		if (mgrContainer.getSystemDataManager() == null) {
			showError(this, UIFactory.ParamString(getResourceString("error001"), asModel.getAdtName()));
			return false;
		}
		connected = true;
		// newmq is enabled only here; editmq and removemq also need a record selection, which
		// enableObjectActions checks.
		getAction("newmq").setEnabled(true);
		loadObjects();
		return true;
	}

	public DomDataEngineManager getDataManager() {
		return mgrContainer.getSystemDataManager();
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * One node per key, holding the records of its message qualifiers.
	 */
	public void loadObjects() {
		// Cleared before listing, so on a failure the tree is shown empty.
		root.removeAllChildren();
		try {
			// Records are grouped only while equal keys arrive consecutively: keys A, A, B, A give
			// the nodes A (2 records), B (1) and a second A (1).
			ArrayList lst = getDataManager().listMessageQualifiers(null);
			DefaultMutableTreeNode kn = null;
			for (int i = 0; i < lst.size(); i++) {
				ZenvizoMessageRecord rec = (ZenvizoMessageRecord) ((MessageQualifier) lst.get(i)).getRecord();
				if (kn == null || !kn.getUserObject().equals(rec.getRecordKey())) {
					kn = new DefaultMutableTreeNode(rec.getRecordKey());
					root.add(kn);
				}
				// Record leaves are created with allowsChildren false.
				kn.add(new DefaultMutableTreeNode(rec, false));
			}
		} catch (Exception ex) {
			showError(this, getResourceString("error002"), ex);
		}
		// Reloaded even after an error, so the cleared tree is shown; the selection is gone, so
		// the action states are recomputed.
		ReloadTree(tree);
		enableObjectActions();
	}

	/**
	 * Null when nothing is selected or when a key node is selected.
	 */
	ZenvizoMessageRecord getSelectedRecord() {
		Object obj = GetSelectedObject(tree);
		return obj instanceof ZenvizoMessageRecord ? (ZenvizoMessageRecord) obj : null;
	}

	void enableObjectActions() {
		boolean b = connected && getSelectedRecord() != null;
		getAction("editmq").setEnabled(b);
		getAction("removemq").setEnabled(b);
	}

	// TreeSelectionListener interface
	public void valueChanged(TreeSelectionEvent e) {
		enableObjectActions();
	}

	// PropertyChangeListener interface: the tree font setting changed.
	public void propertyChange(PropertyChangeEvent e) {
		tree.setFont(jeediPrefs.getFont("tree"));
	}

	/**
	 * Opens the entry dialog on the record rec, or on a new message qualifier when rec is null.
	 */
	public EntryDialog doEdit(ZenvizoMessageRecord rec) {
		EntryDialog dlog = new EntryDialog(rec);
		dlog.setVisible(true);
		return dlog;
	}

	/**
	 * Called from runAction for removemq, which is enabled only when a record is selected, so rec
	 * is expected to be non-null.
	 */
	void doRemove() {
		ZenvizoMessageRecord rec = getSelectedRecord();
		String name = rec.getRecordKey() + "." + rec.getRecordName();
		// NO is the default answer, and any answer but YES cancels the removal.
		if (UIFactory.YesNoDialog(this, UIFactory.ParamString(getResourceString("label005"), name), JOptionPane.NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		try {
			getDataManager().removeMessageQualifier(rec.getRecordKey(), rec.getRecordName());
		} catch (Exception ex) {
			// The error is shown, but the tree is still reloaded so it matches the engine.
			showError(this, name, ex);
		}
		loadObjects();
	}

	/**
	 * The settings dialog: connection and tree font. Applied settings go to the preferences.
	 */
	public void showJeediPrefs() {
		// The dialog edits jeediPrefs; the checkbox writes to the dialog's preferences object, and
		// the dialog decides when those changes are applied.
		final JBComponentDialog dlog = new JBComponentDialog(null, jeediPrefs, this, null);
		final JCheckBox box = new JCheckBox(getResourceString("label006"), jeediPrefs.getBool("autoconnect"));
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlog.getJBComponentPreferences().setBoolean("autoconnect", box.isSelected());
			}
		});
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(box, BorderLayout.NORTH);
		dlog.addPanel(getResourceString("title003"), null, pane);
		// Uses the same "tree" key the constructor listens on for font changes.
		dlog.createFontPanel(getResourceString("title004"), null, "tree", "tree.font", "tree.background", "tree.selection");
		dlog.show();
	}

	public String getPrefix() {
		return "jeedi";
	}

	public String getApplicationName() {
		return getResourceString("title001");
	}

	public ImageIcon getSmallIcon() {
		return UIConstant.IconResLoader.getImageIcon("jeediIcon");
	}

	public ImageIcon getLargeIcon() {
		return UIConstant.IconResLoader.getImageIcon("jeedi24Icon");
	}

	/*=================*
	 * Menus and actions
	 *=================*/

	protected String getToolActionsDesc() {
		// Each name is a command that runAction handles; mqprefs and any unmatched name open the
		// settings dialog.
		return "connect - newmq editmq removemq - mqprefs";
	}

	protected String getFileMenuDesc() {
		return "connect - newmq editmq removemq";
	}

	protected String getOptionMenuDesc() {
		return "mqprefs";
	}

	protected String getStartupActions() {
		return "connect mqprefs";
	}

	public JComponent createMainPanel(UIDefaultResourceTool rsTool, UIToolsBuilder uiTool) {
		// Wraps the same tree instance that loadObjects refreshes.
		return new JScrollPane(tree);
	}

	protected void runAction(String cmd) {
		// The final else catches mqprefs and any other command.
		if ("connect".equals(cmd))
			connect();
		else if ("newmq".equals(cmd))
			doEdit(null);
		else if ("editmq".equals(cmd))
			doEdit(getSelectedRecord());
		else if ("removemq".equals(cmd))
			doRemove();
		else
			showJeediPrefs();
	}

	protected String getActionString(String key) {
		// Action labels and tooltips resolve under the "MqProperties." prefix.
		return getResourceString(key);
	}

	/**
	 * Key, name, type and fields of a message qualifier, one field a line: "name=length" (the
	 * length is needed by fixed-length messages only).
	 */
	public class EntryDialog extends JBPrefs {
		/**
		 * Null for a new qualifier; otherwise it keeps the original key and name, so a rename can
		 * remove the old entry.
		 */
		ZenvizoMessageRecord edited;
		JTextField keyFld = UIFactory.CreateTextField(30);
		JTextField nameFld = UIFactory.CreateTextField(30);
		JComboBox typeCombo = new JComboBox();
		JTextArea textArea = new JTextArea(10, 40);

		EntryDialog(ZenvizoMessageRecord edited) {
			// Modal dialog with OK and Cancel buttons.
			super(UIFactory.GetJFrame(MessageQualifierEditor.this), getResourceString("title002"), true, OK | CANCEL);
			this.edited = edited;
			// Combo indexes match TYPES, so TYPES[selectedIndex] gives the type back; labels come
			// from "type" plus the code, e.g. "type5" for OBJECT.
			for (int i = 0; i < TYPES.length; i++)
				typeCombo.addItem(getResourceString("type" + TYPES[i]));
			// A 4x2 grid whose last row has only the fields label; the field text area sits below
			// it, in the center.
			JPanel top = new JPanel(new GridLayout(4, 2, 5, 5));
			top.add(UIFactory.CreateLabel(getResourceString("label001")));
			top.add(keyFld);
			top.add(UIFactory.CreateLabel(getResourceString("label002")));
			top.add(nameFld);
			top.add(UIFactory.CreateLabel(getResourceString("label003")));
			top.add(typeCombo);
			top.add(UIFactory.CreateLabel(getResourceString("label004")));
			JPanel pane = new JPanel(new BorderLayout(5, 5));
			pane.add(top, BorderLayout.NORTH);
			pane.add(new JScrollPane(textArea), BorderLayout.CENTER);
			if (edited != null) {
				keyFld.setText(edited.getRecordKey());
				nameFld.setText(edited.getRecordName());
				// If the record's type is not in TYPES, the combo keeps its first entry, the first
				// item added.
				for (int i = 0; i < TYPES.length; i++)
					if (TYPES[i] == edited.getMessageType())
						typeCombo.setSelectedIndex(i);
				StringBuffer buff = new StringBuffer();
				ArrayList fields = edited.getFields();
				for (int i = 0; i < fields.size(); i++) {
					String[] f = (String[]) fields.get(i);
					// One line per field: {"id","4"} gives "id=4", and {"name",""} gives just
					// "name".
					buff.append(f[0]).append(f[1].length() > 0 ? "=" + f[1] : "").append('\n');
				}
				textArea.setText(buff.toString());
			}
			setMainPanel(pane);
			UIFactory.CenterDialog(UIFactory.GetJFrame(MessageQualifierEditor.this), this);
		}

		public JTextField getKeyField() {
			return keyFld;
		}

		public JTextField getNameField() {
			return nameFld;
		}

		public JComboBox getTypeCombo() {
			return typeCombo;
		}

		public JTextArea getTextArea() {
			return textArea;
		}

		/**
		 * Stores the message qualifier under its key and name; an empty key or name, a field
		 * without a name or, in a fixed-length message, without a length, or a key and name
		 * already taken keep the dialog open.
		 */
		public boolean applyChange() {
			// Both values are trimmed, so a key of only spaces counts as empty.
			String key = keyFld.getText().trim(), name = nameFld.getText().trim();
			if (key.length() == 0 || name.length() == 0) {
				showError(this, getResourceString("error003"));
				return false;
			}
			int type = TYPES[typeCombo.getSelectedIndex()];
			ZenvizoMessageRecord rec = new ZenvizoMessageRecord(key, name, type);
			// An empty area gives no fields; otherwise the text is split on newlines, and a blank
			// line in the middle yields an empty field name, which is rejected below.
			String[] lines = textArea.getText().trim().length() == 0 ? new String[0] : textArea.getText().trim().split("\n");
			for (int i = 0; i < lines.length; i++) {
				int eq = lines[i].indexOf('=');
				String fname = (eq < 0 ? lines[i] : lines[i].substring(0, eq)).trim();
				String len = eq < 0 ? "" : lines[i].substring(eq + 1).trim();
				int l = 0;
				try {
					// A failed parse leaves l at 0, which only fixed-length rejects; other types
					// keep the length text as typed, e.g. "a=x" is stored as {"a","x"}.
					l = Integer.parseInt(len);
				} catch (NumberFormatException ex) {}
				// "amount=12" gives name "amount" and length "12"; a bare "amount" passes, except
				// for a fixed-length message.
				if (fname.length() == 0 || (type == ZenvizoMessageRecord.FIXED_LENGTH && l <= 0)) {
					showError(this, UIFactory.ParamString(getResourceString("error004"), lines[i]));
					return false;
				}
				rec.getFields().add(new String[] {fname, len});
			}
			try {
				DomDataEngineManager ddem = getDataManager();
				// True for a new record or a changed key or name; an unchanged key and name
				// overwrite the entry itself without a clash check.
				boolean moved = edited == null || !edited.getRecordKey().equals(key) || !edited.getRecordName().equals(name);
				if (moved && ddem.getMessageQualifier(key, name) != null) {
					showError(this, UIFactory.ParamString(getResourceString("error005"), key + "." + name));
					return false;
				}
				// The old entry is removed before the put, so a rename leaves no copy under the
				// old key and name.
				if (edited != null)
					ddem.removeMessageQualifier(edited.getRecordKey(), edited.getRecordName());
				ddem.putMessageQualifier(key, name, new MessageQualifier(name, rec));
			} catch (Exception ex) {
				showError(this, key + "." + name, ex);
				return false;
			}
			// The tree is reloaded only after a successful write.
			loadObjects();
			return true;
		}
	}
}
