package zenvizo.adt.users;

import java.util.ArrayList;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.Group;
import zenvizo.server.deploy.runtime.Principals;
import zenvizo.server.deploy.runtime.RoleMap;
import zenvizo.server.deploy.runtime.User;
import zenvizo.ui.util.UIConstant;

/**
 * Model of a principal set (conf/principals.xml or conf/&lt;name&gt;.xml), parent of its role
 * maps, groups and users.
 */
public class PrincipalsModel extends ObjectModel {

	Principals principals;
	boolean autoEnable;

	public PrincipalsModel(Principals bean) {
		super(null);
		principals = bean;
		buildChildren();
	}

	/**
	 * The name of the built-in principal set.
	 */
	public static String getDefaultName() {
		return "principals";
	}

	public static String getResourceString(String nm) {
		return UIConstant.ADTResLoader.getResourceString("UserProperties." + nm);
	}

	public String getAdtName() {
		return getName() == null ? getDefaultName() : getName();
	}

	public Object getObject() {
		return principals;
	}

	public int getType() {
		return 10;
	}

	public Principals getPrincipals() {
		return principals;
	}

	public void setPrincipals(Principals bean) {
		Principals old = principals;
		principals = bean;
		childrenModel.clear();
		buildChildren();
		firePropertyChange("principals", old, bean);
	}

	// Children in the order the tree shows them: role maps, groups, users.
	void buildChildren() {
		RoleMap[] rms = principals.getRoleMap();
		for (int i = 0; rms != null && i < rms.length; i++)
			childrenModel.add(new RoleMapModel(rms[i], this));
		Group[] grps = principals.getGroup();
		for (int i = 0; grps != null && i < grps.length; i++)
			childrenModel.add(new GroupModel(grps[i], this));
		User[] usrs = principals.getUser();
		for (int i = 0; usrs != null && i < usrs.length; i++)
			childrenModel.add(new UserModel(usrs[i], this));
	}

	public String getName() {
		return principals.getName();
	}

	public boolean getReadOnly() {
		return false;
	}

	public void setAutoEnable(boolean b) {
		autoEnable = b;
	}

	/**
	 * Tells whether a user (type 6), group (7) or role map (23) of that name is in the set.
	 */
	public boolean contains(int type, String name) {
		ArrayList list = getModelsList(type);
		for (int i = 0; i < list.size(); i++)
			if (name.equals(((ObjectModel) list.get(i)).getAdtName()))
				return true;
		return false;
	}

	public ArrayList getModelsList(int type) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < childrenModel.size(); i++)
			if (((ObjectModel) childrenModel.get(i)).getType() == type)
				list.add(childrenModel.get(i));
		return list;
	}

	/**
	 * A child added or removed is added to or removed from the bean arrays that savePrincipals
	 * writes. A user or group removed also leaves the groups and role maps that named it.
	 */
	public ObjectModel addChildModel(ObjectModel model) {
		ObjectModel m = super.addChildModel(model);
		if (m != null)
			updateBeans();
		return m;
	}

	public boolean removeChildModel(ObjectModel model) {
		boolean b = super.removeChildModel(model);
		if (b) {
			if (model instanceof UserModel) {
				ArrayList list = getModelsList(7);
				for (int i = 0; i < list.size(); i++)
					((GroupModel) list.get(i)).removeUser(model.getAdtName());
				list = getModelsList(23);
				for (int i = 0; i < list.size(); i++)
					((RoleMapModel) list.get(i)).removeUser(model.getAdtName());
			}
			else if (model instanceof GroupModel) {
				ArrayList list = getModelsList(23);
				for (int i = 0; i < list.size(); i++)
					((RoleMapModel) list.get(i)).removeGroup(model.getAdtName());
			}
			updateBeans();
		}
		return b;
	}

	// The array without s (null when nothing is left), or with s added once.
	static String[] without(String[] a, String s) {
		ArrayList list = new ArrayList();
		for (int i = 0; a != null && i < a.length; i++)
			if (!a[i].equals(s))
				list.add(a[i]);
		return list.isEmpty() ? null : (String[]) list.toArray(new String[list.size()]);
	}

	// The array with its first s replaced by t; a itself when s is not in it.
	static String[] renamed(String[] a, String s, String t) {
		for (int i = 0; a != null && i < a.length; i++)
			if (a[i].equals(s)) {
				String[] b = (String[]) a.clone();
				b[i] = t;
				return b;
			}
		return a;
	}

	static String[] with(String[] a, String s) {
		String[] b = without(a, s);
		int n = b == null ? 0 : b.length;
		String[] c = new String[n + 1];
		if (n > 0)
			System.arraycopy(b, 0, c, 0, n);
		c[n] = s;
		return c;
	}

	void updateBeans() {
		ArrayList list = getModelsList(6);
		User[] usrs = new User[list.size()];
		for (int i = 0; i < usrs.length; i++)
			usrs[i] = (User) ((ObjectModel) list.get(i)).getObject();
		principals.setUser(usrs);
		list = getModelsList(7);
		Group[] grps = new Group[list.size()];
		for (int i = 0; i < grps.length; i++)
			grps[i] = (Group) ((ObjectModel) list.get(i)).getObject();
		principals.setGroup(grps);
		list = getModelsList(23);
		RoleMap[] rms = new RoleMap[list.size()];
		for (int i = 0; i < rms.length; i++)
			rms[i] = (RoleMap) ((ObjectModel) list.get(i)).getObject();
		principals.setRoleMap(rms);
	}
}
