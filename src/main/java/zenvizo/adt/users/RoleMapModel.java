/*
 * Wraps a RoleMap bean so that changes to its role name, description, user list and group list go
 * through setters. Each setter reads the old value, writes the bean and then fires a property
 * change, so views such as RoleMapUIContainer can follow. removeUser and removeGroup build the
 * reduced list with PrincipalsModel.without and store it only when it differs.
 */
package zenvizo.adt.users;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.RoleMap;

/**
 * Model of a role map of a principal set: a role given to users and groups.
 */
public class RoleMapModel extends ObjectModel {

	/**
	 * The bean edited in place; getObject and getRoleMap both return this same reference.
	 */
	RoleMap roleMap;

	public RoleMapModel(RoleMap bean, PrincipalsModel parent) {
		super(parent);
		roleMap = bean;
	}

	public String getAdtName() {
		return roleMap.getRoleName();
	}

	public Object getObject() {
		return roleMap;
	}

	public int getType() {
		return 23;
	}

	public RoleMap getRoleMap() {
		return roleMap;
	}

	public void setRoleName(String s) {
		String old = roleMap.getRoleName();
		roleMap.setRoleName(s);
		firePropertyChange("rmName", old, s);
	}

	public void setDescription(String s) {
		String old = roleMap.getDescription();
		roleMap.setDescription(s);
		firePropertyChange("rmDesc", old, s);
	}

	public String[] getUser() {
		return roleMap.getUser();
	}

	public void setUser(String[] users) {
		String[] old = roleMap.getUser();
		roleMap.setUser(users);
		firePropertyChange("rmUser", old, users);
	}

	public String[] getGroup() {
		return roleMap.getGroup();
	}

	public void setGroup(String[] groups) {
		String[] old = roleMap.getGroup();
		roleMap.setGroup(groups);
		firePropertyChange("rmGroup", old, groups);
	}

	public void removeUser(String name) {
		String[] a = PrincipalsModel.without(roleMap.getUser(), name);
		// When without returns an array equal element by element to the current one, nothing is
		// stored and no rmUser event fires.
		if (!java.util.Arrays.equals(a, roleMap.getUser()))
			setUser(a);
	}

	public void removeGroup(String name) {
		String[] a = PrincipalsModel.without(roleMap.getGroup(), name);
		if (!java.util.Arrays.equals(a, roleMap.getGroup()))
			setGroup(a);
	}
}
