// Replacement written for this project for the maker's deployment descriptor library: the web.xml bean.
package zenvizo.server.deploy;

// Servlet 2.3. An empty distributable element reads as "".
public class WebApp extends DeployDescriptor {
	Icon icon;
	String displayName, description, distributable;
	ParamValue[] contextParam;
	Filter[] filter;
	FilterMapping[] filterMapping;
	Listener[] listener;
	Servlet[] servlet;
	ServletMapping[] servletMapping;
	SessionConfig sessionConfig;
	MimeMapping[] mimeMapping;
	WelcomeFileList welcomeFileList;
	ErrorPage[] errorPage;
	Taglib[] taglib;
	ResourceEnvRef[] resourceEnvRef;
	ResourceRef[] resourceRef;
	SecurityConstraint[] securityConstraint;
	LoginConfig loginConfig;
	SecurityRole[] securityRole;
	EnvEntry[] envEntry;
	EjbRef[] ejbRef, ejbLocalRef;

	public Icon getIcon() { return icon; }
	public void setIcon(Icon v) { icon = v; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String v) { displayName = v; }
	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getDistributable() { return distributable; }
	public void setDistributable(String v) { distributable = v; }
	public ParamValue[] getContextParam() { return contextParam; }
	public void setContextParam(ParamValue[] v) { contextParam = v; }
	public Filter[] getFilter() { return filter; }
	public void setFilter(Filter[] v) { filter = v; }
	public FilterMapping[] getFilterMapping() { return filterMapping; }
	public void setFilterMapping(FilterMapping[] v) { filterMapping = v; }
	public Listener[] getListener() { return listener; }
	public void setListener(Listener[] v) { listener = v; }
	public Servlet[] getServlet() { return servlet; }
	public void setServlet(Servlet[] v) { servlet = v; }
	public ServletMapping[] getServletMapping() { return servletMapping; }
	public void setServletMapping(ServletMapping[] v) { servletMapping = v; }
	public SessionConfig getSessionConfig() { return sessionConfig; }
	public void setSessionConfig(SessionConfig v) { sessionConfig = v; }
	public MimeMapping[] getMimeMapping() { return mimeMapping; }
	public void setMimeMapping(MimeMapping[] v) { mimeMapping = v; }
	public WelcomeFileList getWelcomeFileList() { return welcomeFileList; }
	public void setWelcomeFileList(WelcomeFileList v) { welcomeFileList = v; }
	public ErrorPage[] getErrorPage() { return errorPage; }
	public void setErrorPage(ErrorPage[] v) { errorPage = v; }
	public Taglib[] getTaglib() { return taglib; }
	public void setTaglib(Taglib[] v) { taglib = v; }
	public ResourceEnvRef[] getResourceEnvRef() { return resourceEnvRef; }
	public void setResourceEnvRef(ResourceEnvRef[] v) { resourceEnvRef = v; }
	public ResourceRef[] getResourceRef() { return resourceRef; }
	public void setResourceRef(ResourceRef[] v) { resourceRef = v; }
	public SecurityConstraint[] getSecurityConstraint() { return securityConstraint; }
	public void setSecurityConstraint(SecurityConstraint[] v) { securityConstraint = v; }
	public LoginConfig getLoginConfig() { return loginConfig; }
	public void setLoginConfig(LoginConfig v) { loginConfig = v; }
	public SecurityRole[] getSecurityRole() { return securityRole; }
	public void setSecurityRole(SecurityRole[] v) { securityRole = v; }
	public EnvEntry[] getEnvEntry() { return envEntry; }
	public void setEnvEntry(EnvEntry[] v) { envEntry = v; }
	public EjbRef[] getEjbRef() { return ejbRef; }
	public void setEjbRef(EjbRef[] v) { ejbRef = v; }
	public EjbRef[] getEjbLocalRef() { return ejbLocalRef; }
	public void setEjbLocalRef(EjbRef[] v) { ejbLocalRef = v; }
}
