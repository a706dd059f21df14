package zenvizo.adt.users;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.Principals;

/**
 * Model of a principal set (conf/principals.xml or conf/&lt;name&gt;.xml), parent of its role
 * maps, groups and users.
 */
public class PrincipalsModel extends ObjectModel {

	Principals principals;

	public PrincipalsModel(Principals bean) {
		super(null);
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The name of the built-in principal set.
	 */
	public static String getDefaultName() {
		return "principals";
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
		throw new UnsupportedOperationException("not written yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean getReadOnly() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setAutoEnable(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}
}
