// Replacement written for this project for the maker's deployment descriptor library: the taglib element.
package zenvizo.server.deploy;

public class Taglib extends DeployDescriptor {
	String taglibUri, taglibLocation;

	public String getTaglibUri() { return taglibUri; }
	public void setTaglibUri(String v) { taglibUri = v; }
	public String getTaglibLocation() { return taglibLocation; }
	public void setTaglibLocation(String v) { taglibLocation = v; }
}
