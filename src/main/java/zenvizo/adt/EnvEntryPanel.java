/*
 * Shows and edits a table of env-entries (name, type, value, description) for an EjbModel, an
 * RtEjbModel or a WebAppModel. The table model wraps the model's EnvEntry array, and each table
 * change is written back to the model as a new array through tableChanged. Adding or editing goes
 * through EnvEntryDlog, which builds a fresh EnvEntry from its fields. For an RtEjbModel the panel
 * listens to the runtime model and its EjbModel, and enables Add only while getFreeEnvEntry finds
 * EJB entries whose names are not yet in the table. The dialog then offers only those entries in a
 * combo and locks the type.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;

import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.web.WebAppModel;
import zenvizo.server.deploy.EnvEntry;
import zenvizo.ui.ArrayListTableModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/********************************/
/*	EnvEntryPanel		*/
/********************************/


public
class EnvEntryPanel extends AbstractPropertiesPanel {

	public EnvEntryPanel(EjbModel model) { 
		super(model, true, true); 
	}

	/**
	*	PANEL TO DISPLAY LIST OF ENV-ENTRY TO RT-EJB
	*	TO ADD OR REMOVE ENV-ENTRY, ADD BUTTON WILL BE DISABLED IF LIST OF EJB ENV-ENTRY EQUAL TO 
	*	RT-EJB ENV-ENTRY LIST
	*/
	public EnvEntryPanel(RtEjbModel rtModel) { 
		// Runtime variant: it listens both to its own list and to the underlying EJB's list,
		// because either one changing can change which entries are still free.
		super(rtModel, true, true, false); 
		((RtEjbModel) getObjectModel()).addPropertyChangeListener("rtEjbEnvEntry", this);
		((RtEjbModel) getObjectModel()).getEjbModel().addPropertyChangeListener("envEntries", this);

		// Computed once from the table's initial rows; propertyChange recomputes it whenever
		// either watched property changes.
		tablePanel.addBtn.setEnabled(getFreeEnvEntry() != null);

	}

	public EnvEntryPanel(WebAppModel model) { super(model, true, true); }

    public String getPanelTitle() {
	// Title comes from the "title15" resource template, filled in with the "label068" text as its
	// parameter.
	String txt = UIFactory.ParamString(EjbModel.getResourceString("title15"), EjbModel.getResourceString("label068"));
	return txt;
    }

    public ArrayListTableModel createTableModel() {
	EnvEntry[] ent;

	// Any model that is neither an EjbModel nor an RtEjbModel is cast to WebAppModel, so only
	// these three model kinds are supported.
	if (getObjectModel() instanceof EjbModel)
		ent = ((EjbModel)getObjectModel()).getEnvEntry();
	else if (getObjectModel() instanceof RtEjbModel)
		ent = ((RtEjbModel)getObjectModel()).getEnvEntry();
	else 
		ent = ((WebAppModel)getObjectModel()).getEnvEntry();

	EnvEntryTableModel m = new EnvEntryTableModel(ent);
	// Registering the panel itself routes every row change to tableChanged, which keeps the
	// model's array in step with the table.
	m.addTableModelListener(this);
	return m;
    }

    /**
    *	TO CREATE COPY OF ENV-ENTRY FOR REPLACE OR NEW ENV-ENTRY
    */
    public Object createNewObject(Object obj) {

	// Returns null when obj is null or is not an EnvEntry, because the ClassCastException is
	// swallowed. Otherwise it returns a new EnvEntry with the same four properties, so edits to
	// the result leave the table row untouched.
	EnvEntry envEntry=null;

	try {
		if (obj != null) {
			EnvEntry envEnt = (EnvEntry) obj;
			envEntry = new EnvEntry();
			envEntry.setDescription(envEnt.getDescription());
			envEntry.setEnvEntryName(envEnt.getEnvEntryName());
			envEntry.setEnvEntryType(envEnt.getEnvEntryType());
			envEntry.setEnvEntryValue(envEnt.getEnvEntryValue());
		}
	}
	catch (ClassCastException ex) { }
	return envEntry;
    }

    public Object getNewObject() { return new EnvEntry(); }

    /**
     * Builds the replace-confirmation text from "label066" and the entry name. It returns null if
     * obj is not an EnvEntry or anything else throws.
     */
    public String getWarningReplaceMessage(Object obj) {
	try {
		String name = ((EnvEntry) obj).getEnvEntryName();
		return UIFactory.ParamString(EjbModel.getResourceString("label066"), name);
	} catch (Exception ex) { return null; }
    }

    /**
     * A null obj becomes a blank EnvEntry, so the dialog always edits a real entry. The last
     * constructor argument tells the dialog whether to use runtime mode.
     */
    public AbstractEditDialog getEditDialog(Object obj) {
		if (obj == null)
				obj = new EnvEntry();
		String txt = UIFactory.ParamString(EjbModel.getResourceString("title16"), EjbModel.getResourceString("label067"));
		Window parent = UIFactory.getParentWindow(this);

		if (parent instanceof Dialog) {
			return new EnvEntryDlog((Dialog) parent, (EnvEntry) obj, txt, getObjectModel() instanceof RtEjbModel);
		} else {
			return new EnvEntryDlog((Frame) parent, (EnvEntry) obj, txt, getObjectModel() instanceof RtEjbModel);
		}
    }

    /**
     * Two entries match on name alone; type, value and description are ignored. Any exception,
     * such as a null argument or a null name on obj1, yields false instead of propagating.
     */
    public boolean compare(Object obj1, Object obj2) {
	try {
		EnvEntry envEnt1 = (EnvEntry) obj1;
		EnvEntry envEnt2 = (EnvEntry) obj2;
		return envEnt1.getEnvEntryName().equals(envEnt2.getEnvEntryName());
	} catch (Exception ex) { return false; }
    }

    /**
     * Copies the rows into a fresh array in table order, for example 3 rows give an array of
     * length 3. An empty table is stored as null, not as a zero-length array.
     */
    public void tableChanged(TableModelEvent e) {

	ArrayListTableModel m = (ArrayListTableModel) e.getSource();
	int s = m.getDataList().size();
	EnvEntry[] envEntry = null;

	if (s != 0) {
		envEntry = new EnvEntry[s];
		for (int i = 0; i < s; i++)
			envEntry[i] = (EnvEntry) m.getDataList().get(i);
	}

	if (getObjectModel() instanceof EjbModel)
		((EjbModel)getObjectModel()).setEnvEntry(envEntry);
	else if (getObjectModel() instanceof RtEjbModel)
		((RtEjbModel)getObjectModel()).setEnvEntry(envEntry);
	else 
		((WebAppModel)getObjectModel()).setEnvEntry(envEntry);
    }

    /**
    *	UPDATE LIST OF ENV-ENTRY FOR RT-EJB BY ADDING OR REMOVING ELEMENT,
    *	OR ENABLE ADD BUTTON IF THERE LS A CHANGE TO ADD A NEW ELEMENT
    */
    public void propertyChange(PropertyChangeEvent e) {
	String pName = e.getPropertyName();

	// Only runtime panels react. "rtEjbEnvEntry" rebuilds the UI from the model before recomputing
	// Add, while "envEntries" (the EJB side changed) only recomputes Add.
	if (getObjectModel() != null && getObjectModel() instanceof RtEjbModel) {

		if (pName.equals("rtEjbEnvEntry")) {
			initUI();
			tablePanel.addBtn.setEnabled(getFreeEnvEntry() != null);
		}
		else if (pName.equals("envEntries"))
			tablePanel.addBtn.setEnabled(getFreeEnvEntry() != null);
	}
    }

	/**
	*	GET FREE ENV-ENTRY ELEMENT TO RT-EJB LIST
	*	i.e if list of ejb content element not in rt-ejb retain it in the list
	*	DON'T TAKE CONCERN ABOUT DUPLICATION OF ELEMENT NOR CHECKING VALUE OF
	*	THEIR PROPERTIES
	**/
	EnvEntry[] getFreeEnvEntry() {
		// Returns the EJB entries whose names are absent from the current table rows. For example,
		// EJB entries A, B, C and table rows B give [A, C]. It returns null when there are none or
		// when the model is not an RtEjbModel, and callers test only for null.
		if (! (getObjectModel() instanceof RtEjbModel))
				return null;

		RtEjbModel rtejb = (RtEjbModel) getObjectModel();
		EjbModel ejb = rtejb.getEjbModel();
		EnvEntry[] ejbEntries = ejb.getEnvEntry();
		ArrayListTableModel m = tablePanel.getModel();
		// Reads the table's rows rather than the runtime model, so rows added but not yet seen by
		// the model still count as taken.
		EnvEntry[] rtEjbEntries = (EnvEntry[]) m.getDataList().toArray(new EnvEntry[m.getDataList().size()]);
		ArrayList list = new ArrayList();
		boolean found = false;

		if (ejbEntries != null) {
			for (int i = 0; i < ejbEntries.length; i++) {
				String nm = ejbEntries[i].getEnvEntryName();
				found = false;
				for (int j = 0; j < rtEjbEntries.length && (!found); j++) {
					if (nm.equals(rtEjbEntries[j].getEnvEntryName()))
							found = true;
				}
				if (!found)
						list.add(ejbEntries[i]);
			}
		}
		if (list.size() > 0)
				return (EnvEntry[]) list.toArray(new EnvEntry[list.size()]);
		return null;
	}

	/**
	 * Table view of an EnvEntry array: each row is one EnvEntry object, and each of the four
	 * columns reads one of its properties.
	 */
	protected
	class EnvEntryTableModel extends ArrayListTableModel {
		
		public EnvEntryTableModel(EnvEntry[] envEntry) {
			super(envEntry, EnvEntry.class);
		}
	
		public void initColname() {
			colName = new String[4];

			colName[0] = EjbModel.getResourceString("label31");
			colName[1] = EjbModel.getResourceString("label32");
			colName[2] = EjbModel.getResourceString("label33");
			colName[3] = EjbModel.getResourceString("label34");
		}
	
		/**
		 * Returns null for a null row, an unknown column, or any exception such as a row index
		 * past the end.
		 */
		public Object getValueAt(int row, int col) {
			try {
				EnvEntry envEnt = (EnvEntry) dataList.get(row);
				if (envEnt == null)
						return null;
				switch (col) {
				    case 0: 
					return envEnt.getEnvEntryName();
				    case 1: 
					return envEnt.getEnvEntryType();
				    case 2: 
					return envEnt.getEnvEntryValue();
				    case 3: 
					return envEnt.getDescription();
				    default:
					return null;
				}
			}
			catch (Exception ex) { return null; }
		}

		/**
		 * The column only gates the call; the whole EnvEntry at row is replaced. A row past the
		 * end pads with blank entries, e.g. size 2 and row 4 add blanks at 2 and 3, then aValue at
		 * 4. Non-EnvEntry values are ignored.
		 */
		public void setValueAt(Object aValue, int row, int col) {
			if (col < 0 || col > getColumnCount())
					return;
			if (!(aValue instanceof EnvEntry))
					return;
			try { 
				if (row >= dataList.size()) {
					for (int i = dataList.size(); i < row; i++)
						dataList.add(new EnvEntry());
					dataList.add((EnvEntry)aValue);
				} else dataList.set(row, (EnvEntry)aValue);
				fireTableCellUpdated(row, col);
			}
			catch (IndexOutOfBoundsException ex) { } 
			catch (ClassCastException ex) { }
		}

		/**
		 * The value column is Object because values are Boolean, Integer, String and so on. The
		 * other three columns hold strings.
		 */
		public Class getColumnClass(int c) { if (c == 2) return Object.class; else return String.class; }
		/**
		 * Cells are never edited in place; every change goes through EnvEntryDlog.
		 */
		public boolean isCellEditable(int row, int col) { return false; }
	}


/**
 * Non-static inner class, so it can pass and use EnvEntryPanel.this. Exactly one of
 * envEntryNameFld and envEntryNameCombo is created in createPanel, and valueComp points to
 * whichever value editor is currently in the panel.
 */
class EnvEntryDlog extends AbstractEditDialog implements ActionListener {

	JTextField envEntryNameFld;

	JTextField envEntryValueFld;

	JComboBox envEntryNameCombo; // USED WITH RT-EJB LIST

	JComboBox typeCombo;
	JComboBox booleanCombo;
	JTextArea descriptionFld;
	Component valueComp;
	JPanel mainPanel;
	EnvEntry[] freeEntries;

	EnvEntryDlog(Frame parent, EnvEntry envEntry, String title, boolean isRtEjb) {
		super(EnvEntryPanel.this, parent, envEntry, title, !isRtEjb);
		doInit(envEntry, isRtEjb);
	}

	EnvEntryDlog(Dialog parent, EnvEntry envEntry, String title, boolean isRtEjb) {
		super(EnvEntryPanel.this, parent, envEntry, title, !isRtEjb);
		doInit(envEntry, isRtEjb);
	}

	/**
	 * freeEntries is assigned only in createPanel. In runtime mode, with no free entries and an
	 * unnamed entry, there is nothing to choose, so OK is disabled.
	 */
	private void doInit(EnvEntry envEntry, boolean isRtEjb) {
		UIFactory.SetMinimumSize(this, 540, 300);
		UIFactory.CenterDialog(parent, this);

		// NO FREE ENTRIES AND NAME IS NOT INITIALIZED
		if (isRtEjb && freeEntries == null && envEntry.getEnvEntryName() == null) // INHIBITS OK BUTTON
				ok.setEnabled(false);
	}

	/**
	 * Returns null when the name is empty, whichever name widget is active. Otherwise it builds a
	 * new EnvEntry whose value is converted to the selected type.
	 */
	public Object getObjectDialog() {
		String name = null;
		
		if (envEntryNameFld != null)
				name = envEntryNameFld.getText();
		else if (envEntryNameCombo != null) { // USED ONLY FOR RT-EJB
			try { name = ((EnvEntry) envEntryNameCombo.getSelectedItem()).getEnvEntryName(); } catch (Exception ex) { }
		}
		if (! UIFactory.isEmptyString(name)) {

			EnvEntry envEntry = new EnvEntry();
			String type;

			envEntry.setEnvEntryName(name);
			type = (String) typeCombo.getSelectedItem();
			envEntry.setEnvEntryType(type);

			Object obj=null;

			// Text that fails to parse falls back to zero of that type, e.g. "12x" with
			// java.lang.Integer gives 0. For java.lang.Object no branch matches, and the value
			// stays null.
			if (type.equals("java.lang.Boolean")) {
			    try { obj = new Boolean(((Boolean) booleanCombo.getSelectedItem()).booleanValue()); } 
			     catch (Exception ex) { obj = Boolean.FALSE; }
			}
			else if (type.equals("java.lang.String")) {
			    try { obj = envEntryValueFld.getText(); } 
			     catch (Exception ex) { obj = ""; }
			}
			else if (type.equals("java.lang.Integer")) {
			    try { obj = new Integer(envEntryValueFld.getText()); } 
			     catch (Exception ex) { obj = new Integer(0); }
			}
			else if (type.equals("java.lang.Long")) {
			    try { obj = new Long(envEntryValueFld.getText()); } 
			     catch (Exception ex) { obj = new Long(0); }
			}
			else if (type.equals("java.lang.Float")) {
			    try { obj = new Float(envEntryValueFld.getText()); } 
			     catch (Exception ex) { obj = new Float(0); }
			}
			else if (type.equals("java.lang.Double")) {
			    try { obj = new Double(envEntryValueFld.getText()); } 
			     catch (Exception ex) { obj = new Double(0); }
			}
			else if (type.equals("java.lang.Byte")) {
			    try { obj = new Byte(envEntryValueFld.getText()); } 
			    catch (Exception ex) { obj = new Byte((byte)0); }
			}
			else if (type.equals("java.lang.Short")) {
			    try { obj = new Short(envEntryValueFld.getText()); } 
			     catch (Exception ex) { obj = new Short((short)0); }
			}

			envEntry.setEnvEntryValue(obj);
			envEntry.setDescription(descriptionFld.getText());
			return envEntry;
		}
		return null;
	}

	public JPanel createPanel(AbstractPropertiesPanel caller) {

		EnvEntry envEntry = (EnvEntry) object;
		// Lays out four label and editor rows in a 2-column GridBag: name, type, value,
		// description.
		boolean isRtEjb = ((EnvEntryPanel) caller).getObjectModel() instanceof RtEjbModel;

		JPanel kPane = new JPanel();
		kPane.setLayout(new BorderLayout());		 		
		kPane.setBorder(new TitledBorder(UIConstant.compBorder, title));

		mainPanel = new JPanel();
		mainPanel.setBorder(UIConstant.emptyBorder5);
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();
		mainPanel.setLayout(gridbag);

//// LABEL AND TEXTFIELD FOR NAME
		int y = 0;

		JLabel lab = UIFactory.CreateLabel(EjbModel.getResourceString("label31") + " : ");
		cons.anchor = GridBagConstraints.NORTHEAST;
		cons.insets = new Insets(2, 2, 2, 2);
		cons.weightx = 0.0;
		cons.weighty = 0.0;
		cons.gridx = 0;
		cons.gridy = 0;
		cons.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(lab, cons);
		mainPanel.add(lab);

		String tmp = (envEntry.getEnvEntryName() == null) ? "" : envEntry.getEnvEntryName();
		if (isRtEjb) {

			// Only a new runtime entry, one without a name, gets the free-entry combo. A named
			// runtime entry keeps a text zone, and non-runtime dialogs always get a plain text
			// field.
			if (envEntry.getEnvEntryName() == null) {
				freeEntries = ((EnvEntryPanel) caller).getFreeEnvEntry();
				if (freeEntries != null) {
					// tmp is "" here, so idx stays -1 unless a free entry has an empty name. Index
					// -1 leaves the combo with nothing selected, so the user must pick one.
					int idx = -1;
					for (int i = 0; i < freeEntries.length && idx == -1; i++) {
						if (tmp.equals(freeEntries[i].getEnvEntryName()))
								idx = i;
					}

					envEntryNameCombo = UIFactory.CreateComboBox(freeEntries);
					// Shows just the entry name instead of the EnvEntry's default text.
					envEntryNameCombo.setRenderer(new DefaultListCellRenderer() {
						public Component getListCellRendererComponent(JList list, Object value, int index, 
							boolean isSelected, boolean cellHasFocus) { 
							super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
							if (value != null)
									setText(((EnvEntry) value).getEnvEntryName());
							return this;
						}
					});
					envEntryNameCombo.setActionCommand("envEntryNameCombo");
					envEntryNameCombo.setSelectedIndex(idx);
					// The listener is attached after the initial selection, so building the dialog
					// does not trigger the copy-from-entry logic in actionPerformed.
					envEntryNameCombo.addActionListener(this);
				}
			}
			if (envEntryNameCombo == null) 
					envEntryNameFld = UIFactory.CreateTextZone(mainPanel, tmp, 25);
		}
		else
			envEntryNameFld = UIFactory.CreateTextField(tmp, 25);
	
		if (envEntryNameCombo != null) { // MUST BE RT-EJB
			cons.anchor = GridBagConstraints.NORTHWEST;
			cons.weightx = 1.0;
			cons.weighty = 0.0;
			cons.gridx = 1;
			cons.gridy = 0;
			cons.fill = GridBagConstraints.NONE;
			gridbag.setConstraints(envEntryNameCombo, cons);
			mainPanel.add(envEntryNameCombo);
		}
		else if (envEntryNameFld != null) {
			cons.anchor = GridBagConstraints.NORTHWEST;
			cons.weightx = 1.0;
			cons.weighty = 0.0;
			cons.gridx = 1;
			cons.gridy = 0;
			cons.fill = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(envEntryNameFld, cons);
			mainPanel.add(envEntryNameFld);
		}

//// LABEL AND COMBO FOR TYPE
		lab = UIFactory.CreateLabel(EjbModel.getResourceString("label32") + " : ");
		cons.anchor = GridBagConstraints.NORTHEAST;
		cons.weightx = 0.0;
		cons.weighty = 0.0;
		cons.gridx = 0;
		cons.gridy = 1;
		cons.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(lab, cons);
		mainPanel.add(lab);

		String[] types = { "java.lang.Boolean", "java.lang.String", "java.lang.Integer", 
			"java.lang.Long", "java.lang.Float", "java.lang.Double", "java.lang.Byte", "java.lang.Short", "java.lang.Object" };
		// A null type defaults to java.lang.String. A type not in the list leaves the combo's
		// selection as it was.
		String type = (envEntry.getEnvEntryType() == null) ? "java.lang.String" : envEntry.getEnvEntryType();
		typeCombo = UIFactory.CreateComboBox(types);
		if (! type.equals("")) {
		    for (int i = 0; i < types.length; i++) {
			if (type.equals(types[i])) {
				typeCombo.setSelectedIndex(i);
				break; 
			}
		    }
		}
		// The listener is added after the initial selection for the same reason as above. In
		// runtime mode the type cannot be chosen; it comes from the selected EJB entry.
		typeCombo.setActionCommand("envEntryType");
		typeCombo.addActionListener(this);
		typeCombo.setEnabled(!isRtEjb);
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.weightx = 1.0;
		cons.weighty = 0.0;
		cons.gridx = 1;
		cons.gridy = 1;
		cons.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(typeCombo, cons);
		mainPanel.add(typeCombo);

//// LABEL AND TEXTFIELD FOR VALUE
		lab = UIFactory.CreateLabel(EjbModel.getResourceString("label33") + " : ");
		cons.anchor = GridBagConstraints.NORTHEAST;
		cons.weightx = 0.0;
		cons.weighty = 0.0;
		cons.gridx = 0;
		cons.gridy = 2;
		cons.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(lab, cons);
		mainPanel.add(lab);


		// Both value editors are built up front so actionPerformed can swap them. Only the one
		// matching the current type is added now.
		tmp = (envEntry.getEnvEntryValue() == null) ? "" : envEntry.getEnvEntryValue().toString();
		envEntryValueFld = UIFactory.CreateTextField(tmp, 25);

		Boolean[] booleans = { Boolean.TRUE, Boolean.FALSE };
		booleanCombo = UIFactory.CreateComboBox(booleans);

		if (type.equals("java.lang.Boolean")) {
			// A Boolean type is expected to carry a Boolean value; a null value leaves the combo's
			// default selection.
			Boolean b = (Boolean) envEntry.getEnvEntryValue();
			if (b != null)
					booleanCombo.setSelectedItem(b);
			valueComp = booleanCombo;
			cons.fill = GridBagConstraints.NONE;
		}
		else {
			valueComp = envEntryValueFld;
			cons.fill = GridBagConstraints.HORIZONTAL;
		}
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.weightx = 1.0;
		cons.weighty = 0.0;
		cons.gridx = 1;
		cons.gridy = 2;

		gridbag.setConstraints(valueComp, cons);
		mainPanel.add(valueComp);

//// LABEL AND TEXTFIELD FOR DESCRIPTION
		lab = UIFactory.CreateLabel(EjbModel.getResourceString("label34") + " : ");
		cons.anchor = GridBagConstraints.NORTHEAST;
		cons.weightx = 0.0;
		// The description row's label takes all extra vertical space, which keeps the rows packed
		// at the top when the dialog grows.
		cons.weighty = 1.0;
		cons.gridx = 0;
		cons.gridy = 3;
		cons.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(lab, cons);
		mainPanel.add(lab);

		tmp = (envEntry.getDescription() == null) ? "" : envEntry.getDescription();
		descriptionFld = new JTextArea(tmp, 4, 20);
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.weightx = 1.0;
		cons.weighty = 0.0;
		cons.gridx = 1;
		cons.gridy = 3;
		cons.fill = GridBagConstraints.HORIZONTAL;
		JScrollPane scroll = new JScrollPane(descriptionFld);
		gridbag.setConstraints(scroll, cons);
		mainPanel.add(scroll);

		kPane.add(mainPanel, BorderLayout.CENTER);
		return kPane;
	 }

	public void actionPerformed(ActionEvent e) {

		if (e.getActionCommand().equals("envEntryType")) {			
			JComboBox combo = (JComboBox) e.getSource();
			boolean doUpdate = false;

			// Index 0 is java.lang.Boolean in the types array, so this test depends on that
			// array's order. The old editor is removed and the new one is put into the same cell
			// (1,2).
			if (combo.getSelectedIndex() == 0) {
			    if (valueComp != booleanCombo) {
				mainPanel.remove(valueComp);
				valueComp = booleanCombo;
				doUpdate = true;
			    }
			}
			else {
			    if (valueComp != envEntryValueFld) {
				mainPanel.remove(valueComp);
				valueComp = envEntryValueFld;
				doUpdate = true;
			    }
			}
			if (doUpdate) {
				GridBagLayout gridbag = (GridBagLayout) mainPanel.getLayout();
				GridBagConstraints cons = new GridBagConstraints();
				cons.anchor = GridBagConstraints.NORTHWEST;
				cons.weightx = 1.0;
				cons.weighty = 0.0;
				cons.gridx = 1;
				cons.gridy = 2;
				if (combo.getSelectedIndex() == 0)
						cons.fill = GridBagConstraints.NONE;
				else 
						cons.fill = GridBagConstraints.HORIZONTAL;

				gridbag.setConstraints(valueComp, cons);
				mainPanel.add(valueComp);
				// validate re-lays out the panel after the component swap, and repaint shows the
				// result.
				mainPanel.validate();
				mainPanel.repaint();
			}
		} 
		else if (e.getActionCommand().equals("envEntryNameCombo")) {
			// Copies type, value and description from the chosen EJB entry. Setting typeCombo
			// fires its action, which swaps the value editor to match the new type.
			EnvEntry envEntry = (EnvEntry) ((JComboBox) e.getSource()).getSelectedItem();
			typeCombo.setSelectedItem(envEntry.getEnvEntryType());

			if (envEntryValueFld != null) // SHOULD BE THE CASE
				envEntryValueFld.setText((envEntry.getEnvEntryValue() != null) ? envEntry.getEnvEntryValue().toString() : "");

			if (booleanCombo != null && "java.lang.Boolean".equals(envEntry.getEnvEntryType())) {
				Boolean b = (Boolean) envEntry.getEnvEntryValue();
				if (b != null)
						booleanCombo.setSelectedItem(b);
			}
			descriptionFld.setText((envEntry.getDescription() != null) ? envEntry.getDescription() : "");
		}
	}


	/**
	 * An empty name passes without checks. Otherwise ADTUtility.checkValue decides, using the
	 * "label31" text as the field's label.
	 */
	public boolean applyChange() { 
		String name = null;

		if (envEntryNameFld != null)
				name = envEntryNameFld.getText();
		else if (envEntryNameCombo != null) {
			try { name = ((EnvEntry) envEntryNameCombo.getSelectedItem()).getEnvEntryName(); } 
			catch (Exception ex) { }
		}

		if (UIFactory.isEmptyString(name))
				return true;

		return ADTUtility.checkValue(getContentPane(), 
			name, EjbModel.getResourceString("label31")); 
	}

}


}
