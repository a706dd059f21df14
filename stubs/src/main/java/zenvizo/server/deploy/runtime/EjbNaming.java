// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

import zenvizo.server.deploy.ConfigProperty;

// Naming service settings for EJB lookups.
public class EjbNaming implements java.io.Serializable {
    String name;
    String description;
    ConfigProperty[] configProperty;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public ConfigProperty[] getConfigProperty() { return configProperty; }
    public void setConfigProperty(ConfigProperty[] configProperty) { this.configProperty = configProperty; }
}
