// Replacement written for this project for the maker's deployment descriptor library: the mime-mapping element.
package zenvizo.server.deploy;

public class MimeMapping extends DeployDescriptor {
	String extension, mimeType;

	public String getExtension() { return extension; }
	public void setExtension(String v) { extension = v; }
	public String getMimeType() { return mimeType; }
	public void setMimeType(String v) { mimeType = v; }
}
