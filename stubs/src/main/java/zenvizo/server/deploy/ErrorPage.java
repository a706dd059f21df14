// Replacement written for this project for the maker's deployment descriptor library: the error-page element.
package zenvizo.server.deploy;

// An error-code or an exception-type.
public class ErrorPage extends DeployDescriptor {
	String errorCode, exceptionType, location;

	public String getErrorCode() { return errorCode; }
	public void setErrorCode(String v) { errorCode = v; }
	public String getExceptionType() { return exceptionType; }
	public void setExceptionType(String v) { exceptionType = v; }
	public String getLocation() { return location; }
	public void setLocation(String v) { location = v; }
}
