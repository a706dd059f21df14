// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

public class RtService extends NamedDescription {
    String serviceName;
    String jndiName;

    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
    public String getJndiName() { return jndiName; }
    public void setJndiName(String jndiName) { this.jndiName = jndiName; }
}
