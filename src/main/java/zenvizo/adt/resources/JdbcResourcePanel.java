/*
 * Shows a JDBC resource's name field and a combo of data-source classes. The classes come from the
 * JDBC list when what is 0 and from the XA list otherwise. The combo is bound to the model's
 * driver through a TextFieldAdapter. The name is read back with getResourceName, and setModifiable
 * turns both widgets on or off.
 */
package zenvizo.adt.resources;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.TextFieldAdapter;
import zenvizo.server.deploy.runtime.JdbcResource;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Name and data-source class of a JDBC (what 0) or JDBC XA (what 1) resource. Both are locked
 * once the resource exists.
 */
public class JdbcResourcePanel extends JPanel
{
	JdbcResourceModel model;
	JTextField nameFld;
	JComboBox driverCombo;

	public JdbcResourcePanel(JdbcResourceModel model, int what) {
		super(new BorderLayout());
		this.model = model;
		JdbcResource rsrc = (JdbcResource) model.getObject();

		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setBorder(UIConstant.emptyBorder5);
		pane.setFill(GridBagConstraints.HORIZONTAL);
		JLabel lab = UIFactory.CreateLabel(JdbcResourceModel.getResourceString("label001"));
		pane.addLabel(lab);
		nameFld = UIFactory.CreateTextField(rsrc.getName() == null ? "" : rsrc.getName(), 25);
		pane.setFill(GridBagConstraints.NONE);
		pane.add(nameFld, 2, 1, true);
		pane.changeLine();

		// The classes of the data-sources list, grouped by database name.
		HashMap map = (what == 0) ? ADTUtility.getJdbcDataSourceMap() : ADTUtility.getJdbcXADataSourceMap();
		ArrayList list = new ArrayList();
		// The TreeMap orders the groups by key, and each group's list is appended whole in its own
		// order.
		Iterator iter = new TreeMap(map).values().iterator();
		while (iter.hasNext())
			list.addAll((ArrayList) iter.next());
		// A driver that is not in the list is appended so the combo can still select it, and one
		// already listed is not added twice.
		if (rsrc.getDriver() != null && !list.contains(rsrc.getDriver()))
			list.add(rsrc.getDriver());
		lab = UIFactory.CreateLabel(JdbcResourceModel.getResourceString("label002"));
		pane.addLabel(lab);
		driverCombo = UIFactory.CreateComboBox(list);
		if (rsrc.getDriver() != null)
			driverCombo.setSelectedItem(rsrc.getDriver());
		else if (list.size() > 0)
			rsrc.setDriver((String) list.get(0));
		driverCombo.setActionCommand(JdbcResourceModel.DRIVER);
		driverCombo.addActionListener(new TextFieldAdapter(model, JdbcResourceModel.DRIVER));
		pane.add(driverCombo, 2, 1, true);
		pane.changeLine();
		add(pane, BorderLayout.NORTH);
	}

	public String getResourceName() {
		// Surrounding spaces are dropped, so "  ds1 " gives "ds1".
		return nameFld.getText().trim();
	}

	public void setModifiable(boolean b) {
		nameFld.setEditable(b);
		driverCombo.setEnabled(b);
	}
}
