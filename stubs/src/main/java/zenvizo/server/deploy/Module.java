// Replacement written for this project for the maker's deployment descriptor library: a module of application.xml.
package zenvizo.server.deploy;

// One of connector, ejb, java or web is set.
public class Module extends DeployDescriptor {
	String connector, ejb, java;
	Web web;
	String altDd;

	public String getConnector() { return connector; }
	public void setConnector(String v) { connector = v; }
	public String getEjb() { return ejb; }
	public void setEjb(String v) { ejb = v; }
	public String getJava() { return java; }
	public void setJava(String v) { java = v; }
	public Web getWeb() { return web; }
	public void setWeb(Web v) { web = v; }
	public String getAltDd() { return altDd; }
	public void setAltDd(String v) { altDd = v; }
}
