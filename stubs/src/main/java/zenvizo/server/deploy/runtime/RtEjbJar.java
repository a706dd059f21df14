// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

// Runtime settings of an EJB jar; name is "apps/<application>/<jar>".
public class RtEjbJar extends NamedDescription {
    String displayName;
    String version;
    boolean autoEnable;
    RtEjb[] rtEjb;
    RtMessageDriven[] rtMessageDriven;

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public boolean getAutoEnable() { return autoEnable; }
    public void setAutoEnable(boolean autoEnable) { this.autoEnable = autoEnable; }
    public RtEjb[] getRtEjb() { return rtEjb; }
    public void setRtEjb(RtEjb[] rtEjb) { this.rtEjb = rtEjb; }
    public RtMessageDriven[] getRtMessageDriven() { return rtMessageDriven; }
    public void setRtMessageDriven(RtMessageDriven[] rtMessageDriven) { this.rtMessageDriven = rtMessageDriven; }
}
