/*
 * Wraps a Group bean of a principal set; setters write the bean and fire "groupName", "groupDesc"
 * or "groupUser". Renaming a group that already belongs to its parent rewrites that name in every
 * role map of the set. Members are a String array of user names, changed through hasUser, addUser
 * and removeUser, which build new arrays with the PrincipalsModel helpers.
 */
package zenvizo.adt.users;

import java.util.ArrayList;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.Group;

/**
 * Model of a group of a principal set.
 */
public class GroupModel extends ObjectModel {

	Group group;

	public GroupModel(Group bean, PrincipalsModel parent) {
		super(parent);
		// The bean is stored as given; getAdtName and the other accessors read it directly.
		group = bean;
	}

	public String getAdtName() {
		return group.getName();
	}

	public Object getObject() {
		return group;
	}

	public int getType() {
		return 7;
	}

	public Group getGroup() {
		return group;
	}

	public void setName(String s) {
		String old = group.getName();
		group.setName(s);
		// The role maps of the set name their groups, so they follow the new name.
		if (old != null && getParentModel().getChildrenModel().contains(this)) {
			ArrayList list = ((PrincipalsModel) getParentModel()).getModelsList(23);
			for (int i = 0; i < list.size(); i++)
				((RoleMapModel) list.get(i)).setGroup(PrincipalsModel.renamed(((RoleMapModel) list.get(i)).getGroup(), old, s));
		}
		// Fired after the role maps were updated, so listeners see consistent names.
		firePropertyChange("groupName", old, s);
	}

	public void setDescription(String s) {
		String old = group.getDescription();
		group.setDescription(s);
		firePropertyChange("groupDesc", old, s);
	}

	public String[] getUser() {
		return group.getUser();
	}

	public void setUser(String[] users) {
		String[] old = group.getUser();
		group.setUser(users);
		firePropertyChange("groupUser", old, users);
	}

	public boolean hasUser(String name) {
		String[] users = group.getUser();
		// A null member array counts as no members.
		for (int i = 0; users != null && i < users.length; i++)
			if (users[i].equals(name))
				return true;
		return false;
	}

	public void addUser(String name) {
		// Adding an existing member does nothing, so duplicates never occur and no "groupUser"
		// event is fired.
		if (!hasUser(name))
			setUser(PrincipalsModel.with(group.getUser(), name));
	}

	public void removeUser(String name) {
		// Removing the last member leaves a null array, since without returns null when nothing is
		// left.
		if (hasUser(name))
			setUser(PrincipalsModel.without(group.getUser(), name));
	}
}
