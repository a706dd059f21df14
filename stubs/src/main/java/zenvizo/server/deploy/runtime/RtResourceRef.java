// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

public class RtResourceRef implements java.io.Serializable {
    String resRefName;
    String jndiName;

    public String getResRefName() { return resRefName; }
    public void setResRefName(String resRefName) { this.resRefName = resRefName; }
    public String getJndiName() { return jndiName; }
    public void setJndiName(String jndiName) { this.jndiName = jndiName; }
}
