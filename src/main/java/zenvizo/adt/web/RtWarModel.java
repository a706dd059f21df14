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
		throw new UnsupportedOperationException("not written yet");
	}

	public void setContextRoot(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDescription(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RtEjbRef[] getRtEjbRef() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRtEjbRef(RtEjbRef ref, int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
