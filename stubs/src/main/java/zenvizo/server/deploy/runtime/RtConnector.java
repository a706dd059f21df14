// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

import zenvizo.server.deploy.ConfigProperty;

// Runtime settings of one connection factory (an entry of zenvizo-ra.xml).
public class RtConnector extends NamedDescription implements Cloneable {
    String jndiName;
    int persistence;
    ConfigProperty[] configProperty;

    public String getJndiName() { return jndiName; }
    public void setJndiName(String jndiName) { this.jndiName = jndiName; }
    public int getPersistence() { return persistence; }
    public void setPersistence(int persistence) { this.persistence = persistence; }
    public ConfigProperty[] getConfigProperty() { return configProperty; }
    public void setConfigProperty(ConfigProperty[] configProperty) { this.configProperty = configProperty; }

    public Object getConfigPropertyValue(String name) {
        for (int i = 0; configProperty != null && i < configProperty.length; i++)
            if (name.equals(configProperty[i].getConfigPropertyName()))
                return configProperty[i].getConfigPropertyValue();
        return null;
    }

    public Object clone() {
        try {
            RtConnector rtc = (RtConnector) super.clone();
            rtc.configProperty = ConfigProperty.arrayClone(configProperty);
            return rtc;
        } catch (CloneNotSupportedException ex) {
            throw new InternalError(ex.toString());
        }
    }

    public boolean equals(Object o) { return BeanCompare.equal(this, o); }
    public int hashCode() { return BeanCompare.hash(this); }
}
