// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

public class RtEjbRef implements java.io.Serializable {
    String ejbRefName;
    String jndiName;

    public String getEjbRefName() { return ejbRefName; }
    public void setEjbRefName(String ejbRefName) { this.ejbRefName = ejbRefName; }
    public String getJndiName() { return jndiName; }
    public void setJndiName(String jndiName) { this.jndiName = jndiName; }
}
