package zenvizo.adt.ejb;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.RtEjb;
import zenvizo.server.deploy.runtime.RtEjbJar;
import zenvizo.server.deploy.runtime.RtMessageDriven;

/**
 * Model of a runtime EJB jar (an entry of zenvizo-ejb-jar.xml), child of its EJB jar.
 */
public class RtEjbJarModel extends ObjectModel {

	RtEjbJar rtEjbJar;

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
		throw new UnsupportedOperationException("not written yet");
	}

	public void setName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDisplayName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDisplayName(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDescription(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setVersion(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setAutoEnable(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RtEjb[] getRtEjb() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RtMessageDriven[] getRtMessageDriven() {
		throw new UnsupportedOperationException("not written yet");
	}
}
