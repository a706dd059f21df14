/*
 * Builds the editing panels for a resource-adapter model and picks which of them are listed. A
 * type 3 model is handled as a connector and gets a general panel and a config-properties panel;
 * any other model is handled as a connection factory and gets four panels. Each panel is stored in
 * namedComponents under a key, and buildList copies the ones to show into ncList. Text-field edits
 * go through Setter, which writes the trimmed text to the model at every keystroke. A change of
 * the connector's factory class re-runs buildList, so the terminal panels appear or disappear with
 * it.
 */
package zenvizo.adt.rar;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.adt.ConfigPropertiesTablePanel;
import zenvizo.adt.ConfigPropertiesUtility;
import zenvizo.adt.DescriptionPanel;
import zenvizo.adt.ExtendedConfigPropertiesTablePanel;
import zenvizo.server.deploy.Resourceadapter;
import zenvizo.ui.CharSetCombo;
import zenvizo.ui.JBApplication;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIFactory;

/**
 * Panels of a connector (description, adapter classes, config properties) or of a connection
 * factory (names, persistence, property values, and for a terminal connector its character set
 * and screen-qualifier lists). The connector's list follows its factory class.
 */
public class RarUIContainer extends AbstractUIContainer implements PropertyChangeListener
{
	/**
	 * Each key names a panel in namedComponents and is also the resource key of that panel's title
	 * (see put).
	 */
	public static final String generalRar = "generalRar";
	public static final String propsRar = "propsRar";
	public static final String terminalRar = "terminalRar";
	public static final String sqRar = "sqRar";

	/**
	 * Shared with Setter, which casts it to the connector or factory model according to the field
	 * key.
	 */
	AbstractRarModel model;

	public RarUIContainer(JBApplication owner, AbstractRarModel model, PrefsModel prefs) {
		this.model = model;
		// registered before the application's own listener, so the list is rebuilt before it is read
		model.getConnectorModel().addPropertyChangeListener(ConnectorModel.RAR_MCF_IMPL, this);
		// Only the kind of model chosen here gets its panels built; the other kind's panels never
		// exist in namedComponents.
		if (model.getType() == 3)
			initConnector((ConnectorModel) model);
		else
			initConnectionFactory((ConnectionFactoryModel) model);
		// Must run after the init method, because it reads the panels from namedComponents.
		buildList();
	}

	void initConnector(ConnectorModel cModel) {
		JPanel pane = new JPanel(new BorderLayout(5, 5));
		pane.add(new DescriptionPanel(cModel), BorderLayout.CENTER);
		JPanel grid = new JPanel(new GridLayout(0, 2, 5, 5));
		// The class-name fields sit in a titled two-column grid below the description.
		grid.setBorder(BorderFactory.createTitledBorder(RarUtility.getResourceString("title003")));
		Resourceadapter ra = cModel.getResourceadapter();
		// The last argument is the Setter key and must match one of the strings tested in
		// Setter.changedUpdate.
		field(grid, "label005", cModel.getManagedconnectionfactoryClass(), "mcf");
		field(grid, "label006", ra.getConnectionfactoryInterface(), "cfIntf");
		field(grid, "label007", ra.getConnectionfactoryImplClass(), "cfImpl");
		field(grid, "label008", ra.getConnectionInterface(), "cIntf");
		field(grid, "label009", ra.getConnectionImplClass(), "cImpl");
		pane.add(grid, BorderLayout.SOUTH);
		put(generalRar, pane);
		ExtendedConfigPropertiesTablePanel props = new ExtendedConfigPropertiesTablePanel(cModel);
		// The table model listens for RAR_CONF_PROP, so the table follows changes to the
		// connector's config properties.
		cModel.addPropertyChangeListener(ConnectorModel.RAR_CONF_PROP, props.getTableModel());
		put(propsRar, props);
	}

	void initConnectionFactory(final ConnectionFactoryModel cfModel) {
		JPanel grid = new JPanel(new GridLayout(0, 2, 5, 5));
		field(grid, "label001", cfModel.getDisplayName(), "cfName");
		field(grid, "label010", cfModel.getJndiName(), "cfJndi");
		// A number field of 8 columns, allowed 0 to Integer.MAX_VALUE; Setter turns empty text
		// into 0.
		JTextField fld = UIFactory.CreateNumberField(cfModel.getPersistence(), 8, 0, Integer.MAX_VALUE);
		fld.getDocument().addDocumentListener(new Setter(fld, "cfPersistence"));
		grid.add(UIFactory.CreateLabel(RarUtility.getResourceString("label011")));
		grid.add(fld);
		put(generalRar, north(grid));
		ConfigPropertiesTablePanel props = new ConfigPropertiesTablePanel(cfModel);
		cfModel.addPropertyChangeListener(ConnectionFactoryModel.JBRAR_CONF_PROP, props.getTableModel());
		put(propsRar, props);

		// The current characterSet property, or null when the factory has none, is the combo's
		// starting choice.
		Object cs = cfModel.getConfigProperty("characterSet");
		final CharSetCombo combo = new CharSetCombo(cs == null ? null : cs.toString());
		combo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The selected item is a String[] and its element [1] is stored as a
				// java.lang.String property, then the factory is marked modified.
				new ConfigPropertiesUtility(cfModel).setConfigProperty("characterSet", ((String[]) combo.getSelectedItem())[1], "java.lang.String");
				cfModel.setModified(true);
			}
		});
		JPanel cp = new JPanel(new GridLayout(0, 2, 5, 5));
		cp.add(UIFactory.CreateLabel(RarUtility.getResourceString("label012")));
		cp.add(combo);
		put(terminalRar, north(cp));

		// initDataLists may set the modified flag, so it is saved and restored to leave opening
		// the panel from counting as an edit.
		boolean wasModified = cfModel.isModified();
		cfModel.initDataLists();
		cfModel.setModified(wasModified);
		JPanel lists = new JPanel(new GridLayout(2, 2, 5, 5));
		// The four lists go into a two-by-two grid, and the names array gives each list its border
		// title at the same index.
		ArrayList[] l = { cfModel.getRarCreateList(), cfModel.getRarExecuteList(), cfModel.getRarCleanupList(), cfModel.getRarDestroyList() };
		String[] names = { "create", "execute", "cleanup", "destroy" };
		for (int i = 0; i < l.length; i++) {
			String[] files = new String[l[i].size()];
			for (int j = 0; j < files.length; j++)
				files[j] = ((File) l[i].get(j)).getName();
			JScrollPane sp = new JScrollPane(new JList(files));
			sp.setBorder(BorderFactory.createTitledBorder(names[i]));
			lists.add(sp);
		}
		put(sqRar, lists);
	}

	/**
	 * Pins the component to the top of a BorderLayout panel so the grid rows keep their preferred
	 * height instead of stretching.
	 */
	JComponent north(JComponent c) {
		JPanel p = new JPanel(new BorderLayout());
		p.add(c, BorderLayout.NORTH);
		return p;
	}

	void put(String key, JComponent comp) {
		namedComponents.put(key, new NamedComponent(RarUtility.getResourceString(key), comp));
	}

	void field(JPanel grid, String label, String text, String key) {
		JTextField fld = UIFactory.CreateTextField(text, 30);
		fld.getDocument().addDocumentListener(new Setter(fld, key));
		grid.add(UIFactory.CreateLabel(RarUtility.getResourceString(label)));
		grid.add(fld);
	}

	// The terminal panels are listed only while the connector is a terminal one.
	void buildList() {
		// Cleared first so that repeated calls, one per property change, never list a panel twice.
		ncList.clear();
		ncList.add(namedComponents.get(generalRar));
		ncList.add(namedComponents.get(propsRar));
		// A model of a type other than 15 never lists the terminal panels, even when a
		// connection-factory model has built them.
		if (model.getType() == 15 && RarUtility.IsTerminalConnector(model)) {
			ncList.add(namedComponents.get(terminalRar));
			ncList.add(namedComponents.get(sqRar));
		}
	}

	/**
	 * Registered only for RAR_MCF_IMPL, so this runs when the connector's factory class changes.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		buildList();
	}

	/** The screen-qualifier editor is not part of this tool: none is ever open. */
	public JBApplication getSQTool() {
		return null;
	}

	/**
	 * No listener is given for that panel either.
	 */
	public ContainerListener getSQToolPanel() {
		return null;
	}

	/** Writes one field to the model at each edit. */
	class Setter implements DocumentListener {
		JTextField fld;
		String key;

		Setter(JTextField fld, String key) {
			this.fld = fld;
			this.key = key;
		}

		/**
		 * Reads the whole trimmed text rather than the event, so inserts, removals and attribute
		 * changes all lead to the same write.
		 */
		public void changedUpdate(DocumentEvent e) {
			String s = fld.getText().trim();
			if (key.equals("cfName"))
				((ConnectionFactoryModel) model).setDisplayName(s);
			else if (key.equals("cfJndi"))
				((ConnectionFactoryModel) model).setJndiName(s);
			else if (key.equals("cfPersistence"))
				((ConnectionFactoryModel) model).setPersistence(s.length() == 0 ? 0 : Integer.parseInt(s));
			else if (key.equals("mcf"))
				((ConnectorModel) model).setManagedconnectionfactoryClass(s);
			else {
				// Any key not matched above reaches the resource adapter; the final else takes
				// "cImpl" and any other key.
				Resourceadapter ra = ((ConnectorModel) model).getResourceadapter();
				if (key.equals("cfIntf"))
					ra.setConnectionfactoryInterface(s);
				else if (key.equals("cfImpl"))
					ra.setConnectionfactoryImplClass(s);
				else if (key.equals("cIntf"))
					ra.setConnectionInterface(s);
				else
					ra.setConnectionImplClass(s);
				// Set after any of the four adapter fields is written.
				model.setModified(true);
			}
		}

		/**
		 * Typing in a plain text field fires insertUpdate and removeUpdate, not changedUpdate, so
		 * both forward here.
		 */
		public void insertUpdate(DocumentEvent e) {
			changedUpdate(e);
		}

		public void removeUpdate(DocumentEvent e) {
			changedUpdate(e);
		}
	}
}
