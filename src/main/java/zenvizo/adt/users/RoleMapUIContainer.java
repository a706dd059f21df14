/*
 * Shows a role map as one panel with name and description fields and two editable name tables, one
 * for users and one for groups. It keeps those tables and the RoleMapModel in step in both
 * directions. Table edits reach the model through tableChanged, and model changes to either list
 * reach the tables through propertyChange. Each direction writes only when the arrays differ, so a
 * write does not echo back.
 */
package zenvizo.adt.users;

import java.awt.GridBagConstraints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.adt.PanelUtility;
import zenvizo.server.deploy.runtime.RoleMap;
import zenvizo.ui.JBGridLayoutPanel;

public class RoleMapUIContainer extends AbstractUIContainer implements TableModelListener, PropertyChangeListener
{
	public static final String generalRoleMap = "generalRoleMap";

	RoleMapModel roleMapModel;
	JBGridLayoutPanel roleMapPanel;
	JTextField nameFld;
	NameTableModel userTableModel;
	NameTableModel groupTableModel;

	public RoleMapUIContainer(RoleMapModel model) {
		roleMapModel = model;
		initialize();
		// Registered after initialize because propertyChange reads both table models, which
		// createRoleMapPanel creates; only the user and group lists are listened to, not the name
		// or description.
		roleMapModel.addPropertyChangeListener("rmUser", this);
		roleMapModel.addPropertyChangeListener("rmGroup", this);
	}

	void initialize() {
		roleMapPanel = createRoleMapPanel();
		addComponent(generalRoleMap, PrincipalsModel.getResourceString(generalRoleMap), roleMapPanel);
	}

	JBGridLayoutPanel createRoleMapPanel() {
		RoleMap rm = roleMapModel.getRoleMap();
		JBGridLayoutPanel pane = PanelUtility.CreateGrid();
		nameFld = UserUIContainer.AddField(pane, roleMapModel, "label008", rm.getRoleName(), "rmName");
		UserUIContainer.AddField(pane, roleMapModel, "label002", rm.getDescription(), "rmDesc");

		UserUIContainer.AddLabel(pane, "label012");
		userTableModel = new NameTableModel(rm.getUser(), PrincipalsModel.getResourceString("label009"));
		userTableModel.addTableModelListener(this);
		pane.setFill(GridBagConstraints.BOTH);
		pane.add(NameTableModel.CreatePanel(userTableModel), 2, 1, true);
		pane.changeLine();

		UserUIContainer.AddLabel(pane, "label006");
		groupTableModel = new NameTableModel(rm.getGroup(), PrincipalsModel.getResourceString("label010"));
		groupTableModel.addTableModelListener(this);
		pane.setFill(GridBagConstraints.BOTH);
		pane.add(NameTableModel.CreatePanel(groupTableModel), 2, 1, true);
		pane.changeLine();
		pane.terminate();
		return pane;
	}

	public JPanel getRoleMapPanel() {
		return roleMapPanel;
	}

	public void tableChanged(TableModelEvent e) {
		// Both lists are compared, whichever table changed. Example: adding a user row makes the
		// user arrays differ, so setUser fires rmUser, and propertyChange then finds equal arrays
		// and leaves the table alone.
		if (!Arrays.equals(userTableModel.getNames(), roleMapModel.getUser()))
			roleMapModel.setUser(userTableModel.getNames());
		if (!Arrays.equals(groupTableModel.getNames(), roleMapModel.getGroup()))
			roleMapModel.setGroup(groupTableModel.getNames());
	}

	/**
	 * Users or groups deleted from the set are shown gone.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// SetNames is called only on a real difference, so a change that tableChanged has just
		// pushed is not written back into the table it came from.
		if (!Arrays.equals(userTableModel.getNames(), roleMapModel.getUser()))
			NameTableModel.SetNames(userTableModel, roleMapModel.getUser());
		if (!Arrays.equals(groupTableModel.getNames(), roleMapModel.getGroup()))
			NameTableModel.SetNames(groupTableModel, roleMapModel.getGroup());
	}
}
