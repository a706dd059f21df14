/*
 * Wraps an RtServiceJar under its parent ServiceJarModel. Its two setters store the value in the
 * jar, then call firePropertyChange with rtServiceJarName or rtServiceJarDispName. Runtime
 * services are read straight from the jar's array; this model has no add or remove.
 */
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
		// The node is labelled with the display name, not the name.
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
		return rtServiceJar.getName();
	}

	public void setName(String s) {
		String old = rtServiceJar.getName();
		rtServiceJar.setName(s);
		firePropertyChange("rtServiceJarName", old, s);
	}

	public String getDisplayName() {
		return rtServiceJar.getDisplayName();
	}

	public void setDisplayName(String s) {
		String old = rtServiceJar.getDisplayName();
		rtServiceJar.setDisplayName(s);
		firePropertyChange("rtServiceJarDispName", old, s);
	}

	public RtService[] getRtService() {
		return rtServiceJar.getRtService();
	}
}
