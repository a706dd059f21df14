// Replacement written for this project for the maker's deployment descriptor library: the inbound-resourceadapter element.
package zenvizo.server.deploy;

public class InboundResourceadapter extends DeployDescriptor {
	Messageadapter messageadapter;

	public Messageadapter getMessageadapter() { return messageadapter; }
	public void setMessageadapter(Messageadapter v) { messageadapter = v; }
}
