// Replacement written for this project for the maker's deployment descriptor library: the query-method element.
package zenvizo.server.deploy;

public class QueryMethod extends DeployDescriptor {
	String methodName;
	MethodParams methodParams;

	public String getMethodName() { return methodName; }
	public void setMethodName(String v) { methodName = v; }
	public MethodParams getMethodParams() { return methodParams; }
	public void setMethodParams(MethodParams v) { methodParams = v; }
}
