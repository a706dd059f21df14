package zenvizo.adt.users;

import java.awt.GridBagConstraints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.help.HelpBroker;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import zenvizo.adt.ADT;
import zenvizo.server.deploy.runtime.Group;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.UIContainer;
import zenvizo.ui.util.UIConstant;

public class GroupUIContainer implements UIContainer, TableModelListener, PropertyChangeListener
{
	public static final String generalGroup = "generalGroup";

	GroupModel groupModel;
	JBGridLayoutPanel groupPanel;
	JTextField nameFld;
	NameTableModel userTableModel;

	HashMap namedComponents;
	ArrayList ncList;

	public GroupUIContainer(GroupModel model) {
		groupModel = model;
		initialize();
		groupModel.addPropertyChangeListener("groupUser", this);
	}

	void initialize() {
		HelpBroker hb = ((ADT.GetInstance() != null) ?
				ADT.GetInstance().getHelpBroker() : null);

		namedComponents = new HashMap();
		ncList = new ArrayList();
		groupPanel = createGroupPanel();
		if (hb != null) {
			hb.enableHelpKey(groupPanel, "topic."+generalGroup, null);
		}
		NamedComponent nObj = new NamedComponent(PrincipalsModel.getResourceString(generalGroup), groupPanel);
		namedComponents.put(generalGroup, nObj);
		ncList.add(nObj);
	}

	JBGridLayoutPanel createGroupPanel() {
		Group group = groupModel.getGroup();
		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setBorder(UIConstant.emptyBorder5);
		nameFld = UserUIContainer.AddField(pane, groupModel, "label001", group.getName(), "groupName");
		UserUIContainer.AddField(pane, groupModel, "label002", group.getDescription(), "groupDesc");

		UserUIContainer.AddLabel(pane, "label007");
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
		if (!Arrays.equals(userTableModel.getNames(), groupModel.getUser()))
			groupModel.setUser(userTableModel.getNames());
	}

	/**
	 * Members changed elsewhere (a user deleted or given other groups) are shown again.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if (!Arrays.equals(userTableModel.getNames(), groupModel.getUser()))
			NameTableModel.SetNames(userTableModel, groupModel.getUser());
	}

	public HashMap getNamedComponents() {
		return namedComponents;
	}

	public ArrayList getNamedComponentsList() {
		return ncList;
	}
}
