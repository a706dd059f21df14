// Replacement written for this project for the maker's deployment descriptor library: the ejb-ref element.
package zenvizo.server.deploy;

// Also used for ejb-local-ref (localHome and local instead of home and remote).
public class EjbRef extends DeployDescriptor {
	public static String[] types = { "Session", "Entity" };

	String description, ejbRefName, ejbRefType, home, remote, localHome, local, ejbLink;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getEjbRefName() { return ejbRefName; }
	public void setEjbRefName(String v) { ejbRefName = v; }
	public String getEjbRefType() { return ejbRefType; }
	public void setEjbRefType(String v) { ejbRefType = v; }
	public String getHome() { return home; }
	public void setHome(String v) { home = v; }
	public String getRemote() { return remote; }
	public void setRemote(String v) { remote = v; }
	public String getLocalHome() { return localHome; }
	public void setLocalHome(String v) { localHome = v; }
	public String getLocal() { return local; }
	public void setLocal(String v) { local = v; }
	public String getEjbLink() { return ejbLink; }
	public void setEjbLink(String v) { ejbLink = v; }
}
