// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

import zenvizo.server.deploy.EnvEntry;

// Runtime settings shared by RtEjb and RtMessageDriven.
public class RtServerObject extends NamedDescription {
    String ejbName;
    String jndiName;
    String[] protocol;
    int persistence;
    int maxInstances;
    int inactivityTimeout;
    int waitTimeout;
    int traceLevel;
    String trace;
    boolean logData;
    boolean recoverable;
    boolean startOnBoot;
    String destination;
    String connectionFactory;
    String resourceAdapter;
    String resourcePrincipalUser;
    String resourcePrincipalPassword;
    String serviceLocation;
    EnvEntry[] envEntry;
    RtEjbRef[] rtEjbRef;
    RtResourceRef[] rtResourceRef;
    RtResourceEnvRef[] rtResourceEnvRef;

    public String getEjbName() { return ejbName; }
    public void setEjbName(String ejbName) { this.ejbName = ejbName; }
    public String getJndiName() { return jndiName; }
    public void setJndiName(String jndiName) { this.jndiName = jndiName; }
    public String[] getProtocol() { return protocol; }
    public void setProtocol(String[] protocol) { this.protocol = protocol; }
    public int getPersistence() { return persistence; }
    public void setPersistence(int persistence) { this.persistence = persistence; }
    public int getMaxInstances() { return maxInstances; }
    public void setMaxInstances(int maxInstances) { this.maxInstances = maxInstances; }
    public int getInactivityTimeout() { return inactivityTimeout; }
    public void setInactivityTimeout(int inactivityTimeout) { this.inactivityTimeout = inactivityTimeout; }
    public int getWaitTimeout() { return waitTimeout; }
    public void setWaitTimeout(int waitTimeout) { this.waitTimeout = waitTimeout; }
    public int getTraceLevel() { return traceLevel; }
    public void setTraceLevel(int traceLevel) { this.traceLevel = traceLevel; }
    public String getTrace() { return trace; }
    public void setTrace(String trace) { this.trace = trace; }
    public boolean getLogData() { return logData; }
    public void setLogData(boolean logData) { this.logData = logData; }
    public boolean getRecoverable() { return recoverable; }
    public void setRecoverable(boolean recoverable) { this.recoverable = recoverable; }
    public boolean getStartOnBoot() { return startOnBoot; }
    public void setStartOnBoot(boolean startOnBoot) { this.startOnBoot = startOnBoot; }
    public String getDestination() { return destination; }
    public void setDestination(String destination) { this.destination = destination; }
    public String getConnectionFactory() { return connectionFactory; }
    public void setConnectionFactory(String connectionFactory) { this.connectionFactory = connectionFactory; }
    public String getResourceAdapter() { return resourceAdapter; }
    public void setResourceAdapter(String resourceAdapter) { this.resourceAdapter = resourceAdapter; }
    public String getResourcePrincipalUser() { return resourcePrincipalUser; }
    public void setResourcePrincipalUser(String user) { resourcePrincipalUser = user; }
    public String getResourcePrincipalPassword() { return resourcePrincipalPassword; }
    public void setResourcePrincipalPassword(String password) { resourcePrincipalPassword = password; }
    public String getServiceLocation() { return serviceLocation; }
    public void setServiceLocation(String serviceLocation) { this.serviceLocation = serviceLocation; }
    public EnvEntry[] getEnvEntry() { return envEntry; }
    public void setEnvEntry(EnvEntry[] envEntry) { this.envEntry = envEntry; }
    public RtEjbRef[] getRtEjbRef() { return rtEjbRef; }
    public void setRtEjbRef(RtEjbRef[] rtEjbRef) { this.rtEjbRef = rtEjbRef; }
    public RtResourceRef[] getRtResourceRef() { return rtResourceRef; }
    public void setRtResourceRef(RtResourceRef[] rtResourceRef) { this.rtResourceRef = rtResourceRef; }
    public RtResourceEnvRef[] getRtResourceEnvRef() { return rtResourceEnvRef; }
    public void setRtResourceEnvRef(RtResourceEnvRef[] rtResourceEnvRef) { this.rtResourceEnvRef = rtResourceEnvRef; }
}
