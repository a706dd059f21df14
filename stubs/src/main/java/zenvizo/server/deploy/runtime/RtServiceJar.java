// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

public class RtServiceJar extends NamedDescription {
    String displayName;
    RtService[] rtService;

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public RtService[] getRtService() { return rtService; }
    public void setRtService(RtService[] rtService) { this.rtService = rtService; }
}
