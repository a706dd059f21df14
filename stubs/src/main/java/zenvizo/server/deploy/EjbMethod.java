// Replacement written for this project for the maker's deployment descriptor library: the method element.
package zenvizo.server.deploy;

// Also the method of a container transaction or exclude list.
public class EjbMethod extends DeployDescriptor {
	public static String[] mi = { "Home", "Remote", "LocalHome", "Local" };

	String description, ejbName, methodIntf, methodName;
	MethodParams methodParams;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public String getEjbName() { return ejbName; }
	public void setEjbName(String v) { ejbName = v; }
	public String getMethodIntf() { return methodIntf; }
	public void setMethodIntf(String v) { methodIntf = v; }
	public String getMethodName() { return methodName; }
	public void setMethodName(String v) { methodName = v; }
	public MethodParams getMethodParams() { return methodParams; }
	public void setMethodParams(MethodParams v) { methodParams = v; }
}
