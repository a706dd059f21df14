// Replacement written for this project for the maker's deployment descriptor library: the method-params element.
package zenvizo.server.deploy;

// No method-param for a method without parameters.
public class MethodParams extends DeployDescriptor {
	String[] methodParam;

	public String[] getMethodParam() { return methodParam; }
	public void setMethodParam(String[] v) { methodParam = v; }
}
