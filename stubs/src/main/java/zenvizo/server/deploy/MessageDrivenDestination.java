// Replacement written for this project for the maker's deployment descriptor library: the message-driven-destination element.
package zenvizo.server.deploy;

public class MessageDrivenDestination extends DeployDescriptor {
	String destinationType, subscriptionDurability;

	public String getDestinationType() { return destinationType; }
	public void setDestinationType(String v) { destinationType = v; }
	public String getSubscriptionDurability() { return subscriptionDurability; }
	public void setSubscriptionDurability(String v) { subscriptionDurability = v; }
}
