// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

import zenvizo.server.deploy.ConfigProperty;

// Root of conf/cluster.xml.
public class FailOverConfig implements java.io.Serializable {
    long lastModified;
    ConfigProperty[] configProperty;

    public long getLastModified() { return lastModified; }
    public void setLastModified(long lastModified) { this.lastModified = lastModified; }
    public ConfigProperty[] getConfigProperty() { return configProperty; }
    public void setConfigProperty(ConfigProperty[] configProperty) { this.configProperty = configProperty; }
}
