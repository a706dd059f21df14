// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

public class Smtp implements java.io.Serializable {
    String jndiName;
    String host;
    int port;
    String defaultSender;

    public String getJndiName() { return jndiName; }
    public void setJndiName(String jndiName) { this.jndiName = jndiName; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getDefaultSender() { return defaultSender; }
    public void setDefaultSender(String defaultSender) { this.defaultSender = defaultSender; }
}
