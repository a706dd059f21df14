// Replacement written for this project for the maker's deployment descriptor library: the enterprise-beans element.
package zenvizo.server.deploy;

public class EnterpriseBeans extends DeployDescriptor {
	Session[] session;
	Entity[] entity;
	MessageDriven[] messageDriven;

	public Session[] getSession() { return session; }
	public void setSession(Session[] v) { session = v; }
	public Entity[] getEntity() { return entity; }
	public void setEntity(Entity[] v) { entity = v; }
	public MessageDriven[] getMessageDriven() { return messageDriven; }
	public void setMessageDriven(MessageDriven[] v) { messageDriven = v; }
}
