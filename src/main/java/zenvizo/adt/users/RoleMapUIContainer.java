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
import zenvizo.server.deploy.runtime.RoleMap;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.NamedComponent;
import zenvizo.ui.UIContainer;
import zenvizo.ui.util.UIConstant;

public class RoleMapUIContainer implements UIContainer, TableModelListener, PropertyChangeListener
{
	public static final String generalRoleMap = "generalRoleMap";

	RoleMapModel roleMapModel;
	JBGridLayoutPanel roleMapPanel;
	JTextField nameFld;
	NameTableModel userTableModel;
	NameTableModel groupTableModel;

	HashMap namedComponents;
	ArrayList ncList;

	public RoleMapUIContainer(RoleMapModel model) {
		roleMapModel = model;
		initialize();
		roleMapModel.addPropertyChangeListener("rmUser", this);
		roleMapModel.addPropertyChangeListener("rmGroup", this);
	}

	void initialize() {
		HelpBroker hb = ((ADT.GetInstance() != null) ?
				ADT.GetInstance().getHelpBroker() : null);

		namedComponents = new HashMap();
		ncList = new ArrayList();
		roleMapPanel = createRoleMapPanel();
		if (hb != null) {
			hb.enableHelpKey(roleMapPanel, "topic."+generalRoleMap, null);
		}
		NamedComponent nObj = new NamedComponent(PrincipalsModel.getResourceString(generalRoleMap), roleMapPanel);
		namedComponents.put(generalRoleMap, nObj);
		ncList.add(nObj);
	}

	JBGridLayoutPanel createRoleMapPanel() {
		RoleMap rm = roleMapModel.getRoleMap();
		JBGridLayoutPanel pane = new JBGridLayoutPanel();
		pane.setBorder(UIConstant.emptyBorder5);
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
		if (!Arrays.equals(userTableModel.getNames(), roleMapModel.getUser()))
			roleMapModel.setUser(userTableModel.getNames());
		if (!Arrays.equals(groupTableModel.getNames(), roleMapModel.getGroup()))
			roleMapModel.setGroup(groupTableModel.getNames());
	}

	/**
	 * Users or groups deleted from the set are shown gone.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if (!Arrays.equals(userTableModel.getNames(), roleMapModel.getUser()))
			NameTableModel.SetNames(userTableModel, roleMapModel.getUser());
		if (!Arrays.equals(groupTableModel.getNames(), roleMapModel.getGroup()))
			NameTableModel.SetNames(groupTableModel, roleMapModel.getGroup());
	}

	public HashMap getNamedComponents() {
		return namedComponents;
	}

	public ArrayList getNamedComponentsList() {
		return ncList;
	}
}
