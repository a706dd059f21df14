// Replacement written for this project for the maker's deployment descriptor library: the message-driven element.
package zenvizo.server.deploy;

// EJB 2.0, plus the messaging type, destination and activation config of EJB 2.1.
public class MessageDriven extends ServerObject {
	public String getMessagingType() { return messagingType; }
	public void setMessagingType(String v) { messagingType = v; }
	public String getMessageSelector() { return messageSelector; }
	public void setMessageSelector(String v) { messageSelector = v; }
	public String getAcknowledgeMode() { return acknowledgeMode; }
	public void setAcknowledgeMode(String v) { acknowledgeMode = v; }
	public MessageDrivenDestination getMessageDrivenDestination() { return messageDrivenDestination; }
	public void setMessageDrivenDestination(MessageDrivenDestination v) { messageDrivenDestination = v; }
	public String getMessageDestinationType() { return messageDestinationType; }
	public void setMessageDestinationType(String v) { messageDestinationType = v; }
	public String getMessageDestinationLink() { return messageDestinationLink; }
	public void setMessageDestinationLink(String v) { messageDestinationLink = v; }
	public ActivationConfig getActivationConfig() { return activationConfig; }
	public void setActivationConfig(ActivationConfig v) { activationConfig = v; }
}
