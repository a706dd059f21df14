// Replacement written for this project for the maker's deployment descriptor library: the service-impl-bean element.
package zenvizo.server.deploy;

// An ejb-link or a servlet-link.
public class ServiceImplBean extends DeployDescriptor {
	String ejbLink, servletLink;

	public String getEjbLink() { return ejbLink; }
	public void setEjbLink(String v) { ejbLink = v; }
	public String getServletLink() { return servletLink; }
	public void setServletLink(String v) { servletLink = v; }
}
