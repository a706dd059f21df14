// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

public class RtResourceEnvRef implements java.io.Serializable {
    String resourceEnvRefName;
    String jndiName;

    public String getResourceEnvRefName() { return resourceEnvRefName; }
    public void setResourceEnvRefName(String name) { resourceEnvRefName = name; }
    public String getJndiName() { return jndiName; }
    public void setJndiName(String jndiName) { this.jndiName = jndiName; }
}
