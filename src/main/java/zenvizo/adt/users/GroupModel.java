package zenvizo.adt.users;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.Group;

/**
 * Model of a group of a principal set.
 */
public class GroupModel extends ObjectModel {

	Group group;

	public GroupModel(Group bean, PrincipalsModel parent) {
		super(parent);
		group = bean;
	}

	public String getAdtName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getObject() {
		return group;
	}

	public int getType() {
		return 7;
	}

	public void setName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDescription(String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
