/*
 * Connector template: the adapter type, one of RarTemplatePanel.types, a first connection
 * factory's name, and whether an existing connector is used.
 */
package zenvizo.adt.wizard.newobject;

public class RarTemplate extends ObjectTemplate
{
	String raType;
	String cfName;
	boolean useExistingConnector;

	public String getRaType() {
		return raType;
	}

	public void setRaType(String raType) {
		this.raType = raType;
	}

	public String getCFName() {
		return cfName;
	}

	public void setCFName(String cfName) {
		this.cfName = cfName;
	}

	public boolean getUseExistingConnector() {
		return useExistingConnector;
	}
}
