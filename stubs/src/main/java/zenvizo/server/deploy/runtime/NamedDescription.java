// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

public class NamedDescription implements java.io.Serializable {
    String name;
    String description;
    String moduleId;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getModuleId() { return moduleId; }
    public void setModuleId(String moduleId) { this.moduleId = moduleId; }
}
