// Replacement written for this project for the maker's deployment descriptor library: the service element of service-jar.xml.
package zenvizo.server.deploy;

public class Service extends ServerObject {
	String serviceName;

	public String getServiceName() { return serviceName; }
	public void setServiceName(String v) { serviceName = v; }
}
