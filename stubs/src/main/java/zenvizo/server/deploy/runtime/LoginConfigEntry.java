// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

public class LoginConfigEntry implements java.io.Serializable {
    String name;
    String loginModuleClass;
    boolean autoEnable;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLoginModuleClass() { return loginModuleClass; }
    public void setLoginModuleClass(String loginModuleClass) { this.loginModuleClass = loginModuleClass; }
    public boolean getAutoEnable() { return autoEnable; }
    public void setAutoEnable(boolean autoEnable) { this.autoEnable = autoEnable; }

    public boolean equals(Object o) { return BeanCompare.equal(this, o); }
    public int hashCode() { return BeanCompare.hash(this); }
}
