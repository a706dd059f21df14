package zenvizo.adt.ejb;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.RtService;
import zenvizo.server.deploy.runtime.RtServiceJar;

/**
 * Model of a runtime service jar, child of its service jar.
 */
public class RtServiceJarModel extends ObjectModel {

	RtServiceJar rtServiceJar;

	public RtServiceJarModel(ServiceJarModel parent, RtServiceJar jar) {
		super(parent);
		rtServiceJar = jar;
	}

	public String getAdtName() {
		return getDisplayName();
	}

	public Object getObject() {
		return rtServiceJar;
	}

	public int getType() {
		return 34;
	}

	public RtServiceJar getRtServiceJar() {
		return rtServiceJar;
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

	public RtService[] getRtService() {
		throw new UnsupportedOperationException("not written yet");
	}
}
