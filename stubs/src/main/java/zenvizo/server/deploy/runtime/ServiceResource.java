// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

// A web service client resource: its WSDL and the service-ref data of the generated client.
public class ServiceResource implements java.io.Serializable {
    String name;
    String jndiName;
    String description;
    String wsdlUrl;
    String serviceInterface;
    String portComponentRef;
    String[] handler;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getJndiName() { return jndiName; }
    public void setJndiName(String jndiName) { this.jndiName = jndiName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getWsdlUrl() { return wsdlUrl; }
    public void setWsdlUrl(String wsdlUrl) { this.wsdlUrl = wsdlUrl; }
    public String getServiceInterface() { return serviceInterface; }
    public void setServiceInterface(String serviceInterface) { this.serviceInterface = serviceInterface; }
    public String getPortComponentRef() { return portComponentRef; }
    public void setPortComponentRef(String portComponentRef) { this.portComponentRef = portComponentRef; }
    public String[] getHandler() { return handler; }
    public void setHandler(String[] handler) { this.handler = handler; }
}
