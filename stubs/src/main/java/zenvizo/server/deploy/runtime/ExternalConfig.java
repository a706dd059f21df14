// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

import zenvizo.server.deploy.ConfigProperty;

// A service the server starts with it (its implementation class and settings).
public class ExternalConfig implements java.io.Serializable {
    String implementation;
    boolean autoEnable;
    boolean afterStart;
    ConfigProperty[] configProperty;

    public String getImplementation() { return implementation; }
    public void setImplementation(String implementation) { this.implementation = implementation; }
    public boolean getAutoEnable() { return autoEnable; }
    public void setAutoEnable(boolean autoEnable) { this.autoEnable = autoEnable; }
    public boolean getAfterStart() { return afterStart; }
    public void setAfterStart(boolean afterStart) { this.afterStart = afterStart; }
    public ConfigProperty[] getConfigProperty() { return configProperty; }
    public void setConfigProperty(ConfigProperty[] configProperty) { this.configProperty = configProperty; }
}
