// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

// Root of conf/server.xml.
public class ZenvizoServer implements java.io.Serializable {
    String name;
    String description;
    String acpServerConfigDesc;
    String jrmpServerConfigDesc;
    String iiopServerConfigDesc;
    long lastModified;
    String failOverConfigFileName;
    LoginConfigEntry[] loginConfigEntry;
    ExternalConfig rmiObjectRegistry;
    ExternalConfig[] externalConfig;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getAcpServerConfigDesc() { return acpServerConfigDesc; }
    public void setAcpServerConfigDesc(String desc) { acpServerConfigDesc = desc; }
    public String getJrmpServerConfigDesc() { return jrmpServerConfigDesc; }
    public void setJrmpServerConfigDesc(String desc) { jrmpServerConfigDesc = desc; }
    public String getIiopServerConfigDesc() { return iiopServerConfigDesc; }
    public void setIiopServerConfigDesc(String desc) { iiopServerConfigDesc = desc; }
    public long getLastModified() { return lastModified; }
    public void setLastModified(long lastModified) { this.lastModified = lastModified; }
    public String getFailOverConfigFileName() { return failOverConfigFileName; }
    public void setFailOverConfigFileName(String name) { failOverConfigFileName = name; }
    public LoginConfigEntry[] getLoginConfigEntry() { return loginConfigEntry; }
    public void setLoginConfigEntry(LoginConfigEntry[] lce) { loginConfigEntry = lce; }
    public ExternalConfig getRmiObjectRegistry() { return rmiObjectRegistry; }
    public void setRmiObjectRegistry(ExternalConfig registry) { rmiObjectRegistry = registry; }
    public ExternalConfig[] getExternalConfig() { return externalConfig; }
    public void setExternalConfig(ExternalConfig[] externalConfig) { this.externalConfig = externalConfig; }

    public boolean equals(Object o) { return BeanCompare.equal(this, o); }
    public int hashCode() { return BeanCompare.hash(this); }
}
