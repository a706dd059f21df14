package zenvizo.adt.users;

import java.util.ArrayList;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.User;

/**
 * Model of a user of a principal set. The groups of a user are the groups of the set that list
 * its name.
 */
public class UserModel extends ObjectModel {

	User user;

	public UserModel(User bean, PrincipalsModel parent) {
		super(parent);
		user = bean;
	}

	public String getAdtName() {
		return user.getName();
	}

	public Object getObject() {
		return user;
	}

	public int getType() {
		return 6;
	}

	public User getUser() {
		return user;
	}

	public void setName(String s) {
		String old = user.getName();
		user.setName(s);
		// The groups and role maps of the set name their users, so they follow the new name. A
		// user not yet in its set (the wizard's) is named nowhere.
		if (old != null && getParentModel().getChildrenModel().contains(this)) {
			ArrayList list = ((PrincipalsModel) getParentModel()).getModelsList(7);
			for (int i = 0; i < list.size(); i++)
				((GroupModel) list.get(i)).setUser(PrincipalsModel.renamed(((GroupModel) list.get(i)).getUser(), old, s));
			list = ((PrincipalsModel) getParentModel()).getModelsList(23);
			for (int i = 0; i < list.size(); i++)
				((RoleMapModel) list.get(i)).setUser(PrincipalsModel.renamed(((RoleMapModel) list.get(i)).getUser(), old, s));
		}
		firePropertyChange("userName", old, s);
	}

	public void setDescription(String s) {
		String old = user.getDescription();
		user.setDescription(s);
		firePropertyChange("userDesc", old, s);
	}

	public void setLocale(String s) {
		String old = user.getLocale();
		user.setLocale(s);
		firePropertyChange("userLocale", old, s);
	}

	public void setPassword(String s) {
		String old = user.getPassword();
		user.setPassword(s);
		firePropertyChange("userPassword", old, s);
	}

	/**
	 * Names of the groups of the set that list this user.
	 */
	public String[] getGroups() {
		ArrayList list = new ArrayList();
		ArrayList grps = ((PrincipalsModel) getParentModel()).getModelsList(7);
		for (int i = 0; i < grps.size(); i++)
			if (((GroupModel) grps.get(i)).hasUser(getAdtName()))
				list.add(((GroupModel) grps.get(i)).getAdtName());
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * Makes this user a member of the named groups of the set, and of no other.
	 */
	public void setGroups(String[] names) {
		String[] old = getGroups();
		ArrayList sel = new ArrayList();
		for (int i = 0; names != null && i < names.length; i++)
			sel.add(names[i]);
		ArrayList grps = ((PrincipalsModel) getParentModel()).getModelsList(7);
		for (int i = 0; i < grps.size(); i++) {
			GroupModel g = (GroupModel) grps.get(i);
			if (sel.contains(g.getAdtName()))
				g.addUser(getAdtName());
			else
				g.removeUser(getAdtName());
		}
		firePropertyChange("userGroups", old, names);
	}
}
