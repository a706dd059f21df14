package zenvizo.adt.users;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.RoleMap;

/**
 * Model of a role map of a principal set.
 */
public class RoleMapModel extends ObjectModel {

	RoleMap roleMap;

	public RoleMapModel(RoleMap bean, PrincipalsModel parent) {
		super(parent);
		roleMap = bean;
	}

	public String getAdtName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getObject() {
		return roleMap;
	}

	public int getType() {
		return 23;
	}

	public void setRoleName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDescription(String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
