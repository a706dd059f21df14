// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

// Runtime settings of a web module; name is "apps/<application>/<war>".
public class RtWar extends NamedDescription {
    String contextRoot;
    RtWeb rtWeb;

    public String getContextRoot() { return contextRoot; }
    public void setContextRoot(String contextRoot) { this.contextRoot = contextRoot; }
    public RtWeb getRtWeb() { return rtWeb; }
    public void setRtWeb(RtWeb rtWeb) { this.rtWeb = rtWeb; }
}
