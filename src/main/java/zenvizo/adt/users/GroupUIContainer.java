/*
 * Shows a group's name, description and member table, and keeps the table and the GroupModel in
 * step both ways. Table edits reach the model through tableChanged. Changes to "groupUser" made
 * elsewhere reach the table through propertyChange. Both sides compare with Arrays.equals before
 * writing, so an update does not echo back.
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
import zenvizo.server.deploy.runtime.Group;
import zenvizo.ui.JBGridLayoutPanel;

public class GroupUIContainer extends AbstractUIContainer implements TableModelListener, PropertyChangeListener
{
	public static final String generalGroup = "generalGroup";

	GroupModel groupModel;
	JBGridLayoutPanel groupPanel;
	JTextField nameFld;
	NameTableModel userTableModel;

	public GroupUIContainer(GroupModel model) {
		groupModel = model;
		initialize();
		// Registered after initialize because propertyChange reads userTableModel, which only
		// exists once the panel is built.
		groupModel.addPropertyChangeListener("groupUser", this);
	}

	void initialize() {
		groupPanel = createGroupPanel();
		addComponent(generalGroup, PrincipalsModel.getResourceString(generalGroup), groupPanel);
	}

	JBGridLayoutPanel createGroupPanel() {
		Group group = groupModel.getGroup();
		JBGridLayoutPanel pane = PanelUtility.CreateGrid();
		nameFld = UserUIContainer.AddField(pane, groupModel, "label001", group.getName(), "groupName");
		UserUIContainer.AddField(pane, groupModel, "label002", group.getDescription(), "groupDesc");

		UserUIContainer.AddLabel(pane, "label007");
		// The table starts from the bean's current members.
		userTableModel = new NameTableModel(group.getUser(), PrincipalsModel.getResourceString("label009"));
		userTableModel.addTableModelListener(this);
		pane.setFill(GridBagConstraints.BOTH);
		pane.add(NameTableModel.CreatePanel(userTableModel), 2, 1, true);
		pane.changeLine();
		pane.terminate();
		return pane;
	}

	public JPanel getGroupPanel() {
		return groupPanel;
	}

	public void tableChanged(TableModelEvent e) {
		// getNames drops blank and repeated names and gives null when none is left, so an empty
		// table matches a null member array and writes nothing. Example: rows "ann", " ", "ann"
		// give {"ann"}.
		if (!Arrays.equals(userTableModel.getNames(), groupModel.getUser()))
			groupModel.setUser(userTableModel.getNames());
	}

	/**
	 * Members changed elsewhere (a user deleted or given other groups) are shown again.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		// If reloading the table raises tableChanged, the names then match the model, so nothing
		// is written back.
		if (!Arrays.equals(userTableModel.getNames(), groupModel.getUser()))
			NameTableModel.SetNames(userTableModel, groupModel.getUser());
	}
}
