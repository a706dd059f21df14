/*
 * Builds the general panel of a user: name, description and locale fields, a button that opens a
 * password dialog, and a multi-select list of the set's groups with the user's own groups
 * selected. Selecting groups calls UserModel.setGroups, and a new password is stored through
 * UserModel.setPassword once the dialog validates it. initGroups rebuilds the group list when the
 * panel is built and each time the panel becomes showing. The adjusting flag is set during the
 * rebuild so that the rebuild is not taken as the user's selection.
 */
package zenvizo.adt.users;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import zenvizo.adt.AbstractUIContainer;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.PanelUtility;
import zenvizo.server.deploy.runtime.User;
import zenvizo.ui.JBGridLayoutPanel;
import zenvizo.ui.PasswordDlog;
import zenvizo.ui.util.UIFactory;

public class UserUIContainer extends AbstractUIContainer implements ActionListener, ListSelectionListener
{
	public static final String generalUser = "generalUser";

	UserModel userModel;
	JBGridLayoutPanel userPanel;
	JTextField nameFld;
	JButton pwdBtn;
	JList groupList;
	/**
	 * True only while initGroups fills and selects the list; valueChanged ignores events raised
	 * during that time.
	 */
	boolean adjusting;

	public UserUIContainer(UserModel model) {
		userModel = model;
		initialize();
	}

	void initialize() {
		userPanel = createUserPanel();
		addComponent(generalUser, PrincipalsModel.getResourceString(generalUser), userPanel);
	}

	JBGridLayoutPanel createUserPanel() {
		User user = userModel.getUser();
		JBGridLayoutPanel pane = PanelUtility.CreateGrid();
		nameFld = AddField(pane, userModel, "label001", user.getName(), "userName");
		AddField(pane, userModel, "label002", user.getDescription(), "userDesc");
		AddField(pane, userModel, "label003", user.getLocale(), "userLocale");

		AddLabel(pane, "label004");
		pwdBtn = UIFactory.CreateButton(PrincipalsModel.getResourceString("label011"));
		pwdBtn.addActionListener(this);
		pane.setFill(GridBagConstraints.NONE);
		pane.add(pwdBtn, true);
		pane.changeLine();

		AddLabel(pane, "label006");
		groupList = new JList();
		groupList.setVisibleRowCount(8);
		groupList.addListSelectionListener(this);
		pane.setFill(GridBagConstraints.BOTH);
		pane.add(new JScrollPane(groupList), 2, 1, true);
		pane.changeLine();
		pane.terminate();
		initGroups();
		// The groups of the set may have changed since the panel was last shown.
		pane.addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && userPanel.isShowing())
					initGroups();
			}
		});
		return pane;
	}

	static void AddLabel(JBGridLayoutPanel pane, String key) {
		PanelUtility.AddLabel(pane, PrincipalsModel.getResourceString(key));
	}

	/**
	 * A labelled text field on a line of its own, whose edits go to the model through the key.
	 */
	static JTextField AddField(JBGridLayoutPanel pane, ObjectModel model, String label, String text, String key) {
		return PanelUtility.AddField(pane, PrincipalsModel.getResourceString(label), UIFactory.CreateTextField(text, 25), model, key);
	}

	void initGroups() {
		// Without this flag, each addSelectionInterval would fire valueChanged and call setGroups
		// with the selection so far, taking the user out of groups not yet selected again.
		adjusting = true;
		ArrayList grps = ((PrincipalsModel) userModel.getParentModel()).getModelsList(7);
		String[] names = new String[grps.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((GroupModel) grps.get(i)).getAdtName();
		groupList.setListData(names);
		List sel = Arrays.asList(userModel.getGroups());
		// Example: with groups a, b and c, and the user listed only in b, only index 1 is
		// selected; setListData has already cleared any earlier selection.
		for (int i = 0; i < names.length; i++)
			if (sel.contains(names[i]))
				groupList.addSelectionInterval(i, i);
		adjusting = false;
	}

	public JPanel getUserPanel() {
		return userPanel;
	}

	public String[] getSelectedGroups() {
		// The list holds only the String names added by initGroups, so the values convert to a
		// String array; an empty selection gives an empty array.
		List sel = groupList.getSelectedValuesList();
		return (String[]) sel.toArray(new String[sel.size()]);
	}

	public void valueChanged(ListSelectionEvent e) {
		// A user not yet in its set (the wizard's) takes its groups when it is created.
		if (!adjusting && !e.getValueIsAdjusting()
				&& userModel.getParentModel().getChildrenModel().contains(userModel))
			userModel.setGroups(getSelectedGroups());
	}

	public void actionPerformed(ActionEvent e) {
		String name = userModel.getAdtName();
		String title = UIFactory.ParamString(PrincipalsModel.getResourceString("title004"), name);
		// The password dialog is owned by the window that holds the panel, and is built with the
		// Dialog or Frame constructor to match that window's type.
		Window parent = UIFactory.getParentWindow(userPanel);
		PasswordDlog dlog = (parent instanceof Dialog) ?
				new PasswordDlog((Dialog) parent, title, name, false, true) :
				new PasswordDlog((Frame) parent, title, name, false, true);
		dlog.setVisible(true);
		// Only a validated dialog changes the password; otherwise the stored password stays as it
		// was and no userPassword event fires.
		if (dlog.isValidated())
			userModel.setPassword(dlog.getNewPassword());
	}
}
