// Replacement written for this project: the maker's JMS server library is not available.
package zenvizo.jms.server.conf;

// Root of conf/jeefs.xml: the JeeFS (JMS) server settings.
public class JmsServer implements java.io.Serializable {
    int httpPort;
    String licenseJndiName;
    String licenseCategory;
    int maxInactivity;
    boolean standalone;
    String principalsFile;
    long lastModified;

    public int getHttpPort() { return httpPort; }
    public void setHttpPort(int httpPort) { this.httpPort = httpPort; }
    public String getLicenseJndiName() { return licenseJndiName; }
    public void setLicenseJndiName(String licenseJndiName) { this.licenseJndiName = licenseJndiName; }
    public String getLicenseCategory() { return licenseCategory; }
    public void setLicenseCategory(String licenseCategory) { this.licenseCategory = licenseCategory; }
    public int getMaxInactivity() { return maxInactivity; }
    public void setMaxInactivity(int maxInactivity) { this.maxInactivity = maxInactivity; }
    public boolean getStandalone() { return standalone; }
    public void setStandalone(boolean standalone) { this.standalone = standalone; }
    public String getPrincipalsFile() { return principalsFile; }
    public void setPrincipalsFile(String principalsFile) { this.principalsFile = principalsFile; }
    public long getLastModified() { return lastModified; }
    public void setLastModified(long lastModified) { this.lastModified = lastModified; }

    // lastModified is left out.
    public boolean equals(Object o) {
        if (!(o instanceof JmsServer)) return false;
        JmsServer js = (JmsServer) o;
        return httpPort == js.httpPort && maxInactivity == js.maxInactivity && standalone == js.standalone
            && same(licenseJndiName, js.licenseJndiName) && same(licenseCategory, js.licenseCategory)
            && same(principalsFile, js.principalsFile);
    }

    public int hashCode() { return httpPort + 31 * maxInactivity + (principalsFile == null ? 0 : principalsFile.hashCode()); }

    static boolean same(String a, String b) { return a == null ? b == null : a.equals(b); }
}
