// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

public class JmsConnectionFactory implements java.io.Serializable {
    String name;
    String type;
    boolean autoEnable;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean getAutoEnable() { return autoEnable; }
    public void setAutoEnable(boolean autoEnable) { this.autoEnable = autoEnable; }
}
