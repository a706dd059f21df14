// Replacement written for this project for the maker's deployment descriptor library: the resource-ref element.
package zenvizo.server.deploy;

public class ResourceRef extends DeployDescriptor {
	public static String[] supportedTypes = { "javax.resource.cci.ConnectionFactory", "javax.sql.DataSource",
		"javax.mail.Session", "java.net.URL", "javax.jms.QueueConnectionFactory", "javax.jms.TopicConnectionFactory" };

	String description, resRefName, resType, resAuth, resSharingScope;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getResRefName() { return resRefName; }
	public void setResRefName(String v) { resRefName = v; }
	public String getResType() { return resType; }
	public void setResType(String v) { resType = v; }
	public String getResAuth() { return resAuth; }
	public void setResAuth(String v) { resAuth = v; }
	public String getResSharingScope() { return resSharingScope; }
	public void setResSharingScope(String v) { resSharingScope = v; }
}
