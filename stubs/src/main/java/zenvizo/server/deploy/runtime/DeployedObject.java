// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

public class DeployedObject implements java.io.Serializable {
    public static String[] supportedTypes = {"application", "connector", "websvcs-res", "library", "classes", "slibrary", "sclasses"};

    String name;
    String path;
    String type;
    boolean autoEnable;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean isAutoEnable() { return autoEnable; }
    public void setAutoEnable(boolean autoEnable) { this.autoEnable = autoEnable; }
}
