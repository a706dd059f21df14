// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

import zenvizo.server.deploy.ConfigProperty;

// A JMS provider: its admin class, factories and destinations.
public class Jms extends NamedDescription {
    String adminClass;
    boolean autoEnable;
    JmsConnectionFactory[] jmsConnectionFactory;
    JmsDestination[] jmsDestination;
    ConfigProperty[] configProperty;

    public String getAdminClass() { return adminClass; }
    public void setAdminClass(String adminClass) { this.adminClass = adminClass; }
    public boolean getAutoEnable() { return autoEnable; }
    public void setAutoEnable(boolean autoEnable) { this.autoEnable = autoEnable; }
    public JmsConnectionFactory[] getJmsConnectionFactory() { return jmsConnectionFactory; }
    public void setJmsConnectionFactory(JmsConnectionFactory[] cf) { jmsConnectionFactory = cf; }
    public JmsDestination[] getJmsDestination() { return jmsDestination; }
    public void setJmsDestination(JmsDestination[] jmsDestination) { this.jmsDestination = jmsDestination; }
    public ConfigProperty[] getConfigProperty() { return configProperty; }
    public void setConfigProperty(ConfigProperty[] configProperty) { this.configProperty = configProperty; }
}
