// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

// Root of META-INF/zenvizo-ra.xml.
public class ZenvizoRa extends NamedDescription {
    RtConnector[] rtConnector;

    public RtConnector[] getRtConnector() { return rtConnector; }
    public void setRtConnector(RtConnector[] rtConnector) { this.rtConnector = rtConnector; }
}
