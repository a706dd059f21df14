// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

// Runtime settings of one application (an entry of zenvizo-ea.xml).
public class EnterpriseApplication extends NamedDescription {
    String applicationName;
    boolean autoEnable;
    String classLoaderType;
    RtEjbJar[] rtEjbJar;
    RtWar[] rtWar;
    RtServiceJar[] rtServiceJar;

    public String getApplicationName() { return applicationName; }
    public void setApplicationName(String applicationName) { this.applicationName = applicationName; }
    public boolean getAutoEnable() { return autoEnable; }
    public void setAutoEnable(boolean autoEnable) { this.autoEnable = autoEnable; }
    public String getClassLoaderType() { return classLoaderType; }
    public void setClassLoaderType(String classLoaderType) { this.classLoaderType = classLoaderType; }
    public RtEjbJar[] getRtEjbJar() { return rtEjbJar; }
    public void setRtEjbJar(RtEjbJar[] rtEjbJar) { this.rtEjbJar = rtEjbJar; }
    public RtWar[] getRtWar() { return rtWar; }
    public void setRtWar(RtWar[] rtWar) { this.rtWar = rtWar; }
    public RtServiceJar[] getRtServiceJar() { return rtServiceJar; }
    public void setRtServiceJar(RtServiceJar[] rtServiceJar) { this.rtServiceJar = rtServiceJar; }
}
