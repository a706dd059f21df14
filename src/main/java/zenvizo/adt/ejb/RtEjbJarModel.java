/*
 * Wraps an RtEjbJar so that each edit goes through a setter that stores the new value and then
 * calls firePropertyChange with a property key, the old value and the new one. RtEjbModel children
 * are kept in step with the jar's two bean arrays. addChildModel and removeChildModel pass the
 * child's server object to setBean. setBean puts an RtMessageDriven in the message-driven array
 * and any other bean in the RtEjb array.
 */
package zenvizo.adt.ejb;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.RtEjb;
import zenvizo.server.deploy.runtime.RtEjbJar;
import zenvizo.server.deploy.runtime.RtMessageDriven;
import zenvizo.server.deploy.runtime.RtServerObject;

/**
 * Model of a runtime EJB jar (an entry of zenvizo-ejb-jar.xml), child of its EJB jar.
 */
public class RtEjbJarModel extends ObjectModel {

	RtEjbJar rtEjbJar;

	/**
	 * Starts from a new, empty RtEjbJar.
	 */
	public RtEjbJarModel(EjbJarModel parent) {
		this(parent, new RtEjbJar());
	}

	public RtEjbJarModel(EjbJarModel parent, RtEjbJar jar) {
		super(parent);
		rtEjbJar = jar;
	}

	public String getAdtName() {
		return getDisplayName();
	}

	public Object getObject() {
		return rtEjbJar;
	}

	public int getType() {
		return 20;
	}

	public RtEjbJar getRtEjbJar() {
		return rtEjbJar;
	}

	public String getName() {
		return rtEjbJar.getName();
	}

	public void setName(String s) {
		String old = rtEjbJar.getName();
		rtEjbJar.setName(s);
		firePropertyChange("rtEjbJarName", old, s);
	}

	public String getDisplayName() {
		return rtEjbJar.getDisplayName();
	}

	public void setDisplayName(String s) {
		String old = rtEjbJar.getDisplayName();
		rtEjbJar.setDisplayName(s);
		firePropertyChange("rtEjbJarDispName", old, s);
	}

	public String getDescription() {
		return rtEjbJar.getDescription();
	}

	public void setDescription(String s) {
		String old = rtEjbJar.getDescription();
		rtEjbJar.setDescription(s);
		firePropertyChange("rtEjbJarDesc", old, s);
	}

	public String getVersion() {
		return rtEjbJar.getVersion();
	}

	public void setVersion(String s) {
		String old = rtEjbJar.getVersion();
		rtEjbJar.setVersion(s);
		firePropertyChange("rtEjbJarVersion", old, s);
	}

	public boolean getAutoEnable() {
		return rtEjbJar.getAutoEnable();
	}

	public void setAutoEnable(boolean b) {
		boolean old = rtEjbJar.getAutoEnable();
		rtEjbJar.setAutoEnable(b);
		firePropertyChange("rtEjbJarAutoEnable", old, b);
	}

	public RtEjb[] getRtEjb() {
		return rtEjbJar.getRtEjb();
	}

	public RtMessageDriven[] getRtMessageDriven() {
		return rtEjbJar.getRtMessageDriven();
	}

	/**
	 * A runtime EJB added or removed is added to or taken out of the RtEjbJar too.
	 */
	public ObjectModel addChildModel(ObjectModel model) {
		// The child is registered first. A null or non-RtEjbModel result leaves the jar's arrays
		// untouched.
		ObjectModel m = super.addChildModel(model);
		if (m instanceof RtEjbModel)
			setBean(((RtEjbModel) m).getRtServerObject(), true);
		return m;
	}

	public boolean removeChildModel(ObjectModel model) {
		// Only a removal that the parent class reports as done takes the bean out of the jar.
		boolean b = super.removeChildModel(model);
		if (b && model instanceof RtEjbModel)
			setBean(((RtEjbModel) model).getRtServerObject(), false);
		return b;
	}

	/**
	 * Replaces the whole array. EjbJarModel.change gets the current array, the bean, the element
	 * class and the add flag, and its result is cast back and stored with the matching setter. No
	 * property change is fired for this.
	 */
	void setBean(RtServerObject o, boolean add) {
		if (o instanceof RtMessageDriven)
			rtEjbJar.setRtMessageDriven((RtMessageDriven[]) EjbJarModel.change(rtEjbJar.getRtMessageDriven(), o, RtMessageDriven.class, add));
		else
			rtEjbJar.setRtEjb((RtEjb[]) EjbJarModel.change(rtEjbJar.getRtEjb(), o, RtEjb.class, add));
	}
}
