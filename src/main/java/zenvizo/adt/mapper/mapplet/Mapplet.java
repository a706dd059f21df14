package zenvizo.adt.mapper.mapplet;

import zenvizo.transform.MappletDefinition;

public class Mapplet
{
	public Mapplet(MappletDefinition definition, String serverName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getToolTip(Mapplet mapplet) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getKey() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setKey(String key) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getFullName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getMappletType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void compile() {
		throw new UnsupportedOperationException("not written yet");
	}
}
