package zenvizo.adt.users;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.User;

/**
 * Model of a user of a principal set.
 */
public class UserModel extends ObjectModel {

	User user;

	public UserModel(User bean, PrincipalsModel parent) {
		super(parent);
		user = bean;
	}

	public String getAdtName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getObject() {
		return user;
	}

	public int getType() {
		return 6;
	}

	public void setName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDescription(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLocale(String s) {
		throw new UnsupportedOperationException("not written yet");
	}
}
