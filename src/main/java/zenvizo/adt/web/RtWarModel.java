/*
 * Wraps an RtWar bean for editing its name, context root and description, and the runtime EJB
 * references of its RtWeb part. Each setter reads the old value, writes the bean and fires a
 * property change named after the field.
 */
package zenvizo.adt.web;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.RtEjbRef;
import zenvizo.server.deploy.runtime.RtWar;

/**
 * Model of a runtime WAR (an RtWar of an enterprise application), child of its web module.
 */
public class RtWarModel extends ObjectModel {

	RtWar rtWar;

	public RtWarModel(WebAppModel parent, RtWar war) {
		super(parent);
		rtWar = war;
	}

	public String getAdtName() {
		return rtWar.getName();
	}

	public Object getObject() {
		return rtWar;
	}

	public int getType() {
		return 39;
	}

	public RtWar getRtWar() {
		return rtWar;
	}

	public void setName(String s) {
		String old = rtWar.getName();
		rtWar.setName(s);
		firePropertyChange("rtWarName", old, s);
	}

	public String getContextRoot() {
		return rtWar.getContextRoot();
	}

	public void setContextRoot(String s) {
		String old = rtWar.getContextRoot();
		rtWar.setContextRoot(s);
		firePropertyChange("rtWarContext", old, s);
	}

	public String getDescription() {
		return rtWar.getDescription();
	}

	public void setDescription(String s) {
		String old = rtWar.getDescription();
		rtWar.setDescription(s);
		firePropertyChange("rtWarDesc", old, s);
	}

	public RtEjbRef[] getRtEjbRef() {
		// Null when the WAR has no RtWeb part, as well as when that part has no references.
		return (rtWar.getRtWeb() == null) ? null : rtWar.getRtWeb().getRtEjbRef();
	}

	public void setRtEjbRef(RtEjbRef ref, int i) {
		RtEjbRef[] old = getRtEjbRef();
		// The array is cloned and only entry i is replaced, so the event's old value is the former
		// array, unchanged. RtWeb and its reference array must both exist and i must be a valid
		// index, or this line or the next throws.
		RtEjbRef[] refs = old.clone();
		refs[i] = ref;
		rtWar.getRtWeb().setRtEjbRef(refs);
		firePropertyChange("rtWarRtEjbRef", old, refs);
	}
}
