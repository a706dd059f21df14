// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

import zenvizo.server.deploy.ConfigProperty;

public class JdbcSource extends NamedDescription {
    String jndiName;
    boolean autoEnable;
    ConfigProperty[] configProperty;
    transient JdbcResource jdbcResource;

    public String getJndiName() { return jndiName; }
    public void setJndiName(String jndiName) { this.jndiName = jndiName; }
    public boolean getAutoEnable() { return autoEnable; }
    public void setAutoEnable(boolean autoEnable) { this.autoEnable = autoEnable; }
    public ConfigProperty[] getConfigProperty() { return configProperty; }
    public void setConfigProperty(ConfigProperty[] configProperty) { this.configProperty = configProperty; }
    // The owning resource, set by JdbcResource.crossReference().
    public JdbcResource getJdbcResource() { return jdbcResource; }
}
