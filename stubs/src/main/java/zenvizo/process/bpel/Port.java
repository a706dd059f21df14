// Replacement written for this project for the maker's library.
package zenvizo.process.bpel;

/**
 * A port of a process: its kind (typeIndex 2 is an EJB port), whether it receives, its partner
 * URI ("ejb:OrderBean") and its operations and notifications.
 */
public class Port {
    String name, uri;
    int typeIndex;
    boolean receive;
    Operation[] operation;
    Notification[] notification;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public int getTypeIndex() { return typeIndex; }
    public void setTypeIndex(int typeIndex) { this.typeIndex = typeIndex; }
    public boolean getReceive() { return receive; }
    public void setReceive(boolean receive) { this.receive = receive; }
    public Operation[] getOperation() { return operation; }
    public void setOperation(Operation[] operation) { this.operation = operation; }
    public Notification[] getNotification() { return notification; }
    public void setNotification(Notification[] notification) { this.notification = notification; }
}
