/*
 * Lists everything a load from the server can fetch, one table row per item, and turns the chosen
 * option and ticked rows into flags and entries of a DownloadConfig. The constructor builds that
 * config from the server's modules, login entries, libraries and classes, fills the table in a
 * fixed order of kinds, and wires the three radio buttons so the table is enabled only under the
 * choose option. DownloadCard lays out the buttons and the table, and its validateCard commits an
 * open cell edit before calling fillConfig. Afterwards getDownloadConfig returns the marked
 * config. addRow grows rows and the table model together, so a table row index is also the index
 * of its kind and object in rows.
 */
package zenvizo.adt;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import zenvizo.adt.wizard.OneCardWizardDialog;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.DeployedObject;
import zenvizo.server.deploy.runtime.LoginConfigEntry;
import zenvizo.ui.util.UIFactory;
import zenvizo.ui.wizard.WizardCard;
import zenvizo.ui.wizard.WizardPanel;

/**
 * Modal dialog choosing what "load from server" takes: the whole configuration in place of the
 * local one, everything merged into the local one, or only the ticked objects. Without a local
 * configuration only the first is offered. Results are read after the dialog hides.
 */
public class DownloadServerWizardDialog extends OneCardWizardDialog
{
	/**
	 * Built in the constructor from the server data; its maps supply the table rows, and
	 * fillConfig marks the user's choices into it.
	 */
	DownloadConfig config;
	JRadioButton fullUpdateRb, fullDownloadRb, chooseRb;
	DefaultTableModel tableModel;
	JTable table;
	// Per table row: {Integer kind, object}; kinds 0 server config, 1 resources, 2 JEEFS,
	// 3 login entry, 4 application, 5 connector, 6 library, 7 shared library, 8 classes, 9 shared classes.
	ArrayList rows = new ArrayList();

	/**
	 * localEmpty tells whether there is no local configuration; when true, only the first option
	 * stays usable.
	 */
	public DownloadServerWizardDialog(JFrame frame, String adtName, DeployedModules modules, LoginConfigEntry[] lces,
			ArrayList libs, ArrayList classes, boolean localEmpty) {
		super(frame, UIFactory.ParamString(ADT.getResourceString("download.title000"), adtName));
		config = new DownloadConfig(modules, lces, libs, classes);

		// The model and the rows list must stay the same length, since fillConfig reads row i of
		// both.
		tableModel = new DefaultTableModel(new Object[] {"", ADT.getResourceString("download.label004"),
				ADT.getResourceString("download.label005")}, 0) {
			// A Boolean column class makes column 0 show and edit as a check box.
			public Class getColumnClass(int col) {
				return col == 0 ? Boolean.class : String.class;
			}
			// Ticks can change only while the choose option is selected, so the full options leave
			// every row as it was.
			public boolean isCellEditable(int row, int col) {
				return col == 0 && chooseRb.isSelected();
			}
		};
		// The first three rows carry no object and no name; each stands for a whole part of the
		// configuration, kinds 0 to 2.
		addRow(0, null, "download.title001", "");
		addRow(1, null, "download.title002", "");
		addRow(2, null, "download.title003", "");
		// Login entries are the keys of the config's map, and fillConfig marks one by putting TRUE
		// under it (kind 3).
		for (Iterator iter = config.getLoginConfigEntryMap().keySet().iterator(); iter.hasNext();) {
			LoginConfigEntry lce = (LoginConfigEntry) iter.next();
			addRow(3, lce, "download.title004", lce.getName());
		}
		addRows(4, config.getApplicationsMap().keySet().iterator(), "download.title005");
		addRows(5, config.getConnectorsMap().keySet().iterator(), "download.title006");
		addRows(6, config.getLibrariesMap().keySet().iterator(), "download.title008");
		addRows(7, config.getSharedLibrariesMap().keySet().iterator(), "download.title007");
		addRows(8, config.getClassesMap().keySet().iterator(), "download.title009");
		addRows(9, config.getSharedClassesMap().keySet().iterator(), "download.title010");
		table = new JTable(tableModel);
		// Keeps the check box column narrow, at most 30 pixels.
		table.getColumnModel().getColumn(0).setMaxWidth(30);

		ButtonGroup grp = new ButtonGroup();
		fullUpdateRb = UIFactory.CreateRadioButton(ADT.getResourceString("download.label001"), true);
		fullDownloadRb = UIFactory.CreateRadioButton(ADT.getResourceString("download.label002"));
		chooseRb = UIFactory.CreateRadioButton(ADT.getResourceString("download.label003"));
		JRadioButton[] rbs = {fullUpdateRb, fullDownloadRb, chooseRb};
		// One listener serves all three buttons, so any selection sets the table's enabled state
		// from the choose option.
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				table.setEnabled(chooseRb.isSelected());
			}
		};
		for (int i = 0; i < rbs.length; i++) {
			grp.add(rbs[i]);
			rbs[i].addActionListener(al);
		}
		// With no local configuration, only the full update option can be picked.
		fullDownloadRb.setEnabled(!localEmpty);
		chooseRb.setEnabled(!localEmpty);
		// Starts disabled, as the listener leaves it whenever either full option is selected.
		table.setEnabled(false);

		// Runs after the buttons and the table exist, because DownloadCard places them in its
		// layout.
		initWizard(frame, 640, 520);
	}

	/**
	 * The dialog's only card.
	 */
	protected WizardCard createCard(WizardPanel wizard) {
		return new DownloadCard(wizard);
	}

	/**
	 * Appends to rows and to the table model in one step, which keeps their indexes aligned; every
	 * tick starts as false.
	 */
	void addRow(int kind, Object obj, String typeKey, String name) {
		rows.add(new Object[] {Integer.valueOf(kind), obj});
		tableModel.addRow(new Object[] {Boolean.FALSE, ADT.getResourceString(typeKey), name});
	}

	/**
	 * Each key of the map is cast to DeployedObject, and its getName fills the name column.
	 */
	void addRows(int kind, Iterator iter, String typeKey) {
		while (iter.hasNext()) {
			DeployedObject dobj = (DeployedObject) iter.next();
			addRow(kind, dobj, typeKey, dobj.getName());
		}
	}

	public DownloadConfig getDownloadConfig() {
		return config;
	}

	/**
	 * Marks the choices in the DownloadConfig.
	 */
	void fillConfig() {
		// The buttons share a ButtonGroup, so at most one of these two flags is true.
		config.setFullUpdate(fullUpdateRb.isSelected());
		config.setFullDownload(fullDownloadRb.isSelected());
		// Checking chooseRb in the loop condition means ticked rows count only under the choose
		// option; under a full option no row is visited.
		for (int i = 0; chooseRb.isSelected() && i < rows.size(); i++) {
			// Column 0 always holds a Boolean, because addRow puts Boolean.FALSE there and the
			// column class is Boolean.
			if (!((Boolean) tableModel.getValueAt(i, 0)).booleanValue())
				continue;
			Object obj = ((Object[]) rows.get(i))[1];
			// Example: a ticked row whose rows entry is {4, app} passes app to putApplication.
			switch (((Integer) ((Object[]) rows.get(i))[0]).intValue()) {
			case 0: config.setDownloadServerConfig(true); break;
			case 1: config.setDownloadResources(true); break;
			case 2: config.setDownloadJeefsConfig(true); break;
			// The login entry itself is the key, and TRUE marks it chosen.
			case 3: config.getLoginConfigEntryMap().put(obj, Boolean.TRUE); break;
			case 4: config.putApplication((DeployedObject) obj); break;
			case 5: config.putConnector((DeployedObject) obj); break;
			case 6: config.putLibrary((DeployedObject) obj); break;
			case 7: config.putSharedLibrary((DeployedObject) obj); break;
			case 8: config.putClass((DeployedObject) obj); break;
			case 9: config.putSharedClass((DeployedObject) obj); break;
			}
		}
	}

	/**
	 * The single card of the dialog; finishing it fills the config.
	 */
	class DownloadCard extends LastCard
	{
		DownloadCard(WizardPanel wizard) {
			super(wizard);
			// Reuses the dialog title, which already holds the model name.
			setSummaryTitle(DownloadServerWizardDialog.this.getTitle());
			setSummaryText(ADT.getResourceString("download.summary001"));
			setStatus("");

			JPanel choice = new JPanel(new GridLayout(3, 1));
			choice.add(fullUpdateRb);
			choice.add(fullDownloadRb);
			choice.add(chooseRb);
			JPanel center = new JPanel(new BorderLayout(5, 5));
			center.add(choice, BorderLayout.NORTH);
			center.add(new JScrollPane(table), BorderLayout.CENTER);
			setCenter(center);
		}

		public boolean validateCard() {
			// Commits a check box still being edited, so the last tick reaches the model before
			// fillConfig reads it.
			if (table.isEditing())
				table.getCellEditor().stopCellEditing();
			fillConfig();
			// Always true: this card never blocks finishing.
			return true;
		}
	}
}
