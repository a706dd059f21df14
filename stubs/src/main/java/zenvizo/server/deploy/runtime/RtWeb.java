// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

public class RtWeb implements java.io.Serializable {
    RtEjbRef[] rtEjbRef;

    public RtEjbRef[] getRtEjbRef() { return rtEjbRef; }
    public void setRtEjbRef(RtEjbRef[] rtEjbRef) { this.rtEjbRef = rtEjbRef; }
}
