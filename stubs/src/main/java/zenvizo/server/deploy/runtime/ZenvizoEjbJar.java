// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

// Root of META-INF/zenvizo-ejb-jar.xml.
public class ZenvizoEjbJar extends NamedDescription {
    RtEjbJar[] rtEjbJar;

    public RtEjbJar[] getRtEjbJar() { return rtEjbJar; }
    public void setRtEjbJar(RtEjbJar[] rtEjbJar) { this.rtEjbJar = rtEjbJar; }
}
