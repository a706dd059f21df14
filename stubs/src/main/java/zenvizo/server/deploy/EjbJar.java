// Replacement written for this project for the maker's deployment descriptor library: the ejb-jar.xml bean.
package zenvizo.server.deploy;

public class EjbJar extends DeployDescriptor {
	String description, displayName, smallIcon, largeIcon;
	EnterpriseBeans enterpriseBeans;
	Relationships relationships;
	AssemblyDescriptor assemblyDescriptor;
	String ejbClientJar;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String v) { displayName = v; }
	public String getSmallIcon() { return smallIcon; }
	public void setSmallIcon(String v) { smallIcon = v; }
	public String getLargeIcon() { return largeIcon; }
	public void setLargeIcon(String v) { largeIcon = v; }
	public EnterpriseBeans getEnterpriseBeans() { return enterpriseBeans; }
	public void setEnterpriseBeans(EnterpriseBeans v) { enterpriseBeans = v; }
	public Relationships getRelationships() { return relationships; }
	public void setRelationships(Relationships v) { relationships = v; }
	public AssemblyDescriptor getAssemblyDescriptor() { return assemblyDescriptor; }
	public void setAssemblyDescriptor(AssemblyDescriptor v) { assemblyDescriptor = v; }
	public String getEjbClientJar() { return ejbClientJar; }
	public void setEjbClientJar(String v) { ejbClientJar = v; }
}
