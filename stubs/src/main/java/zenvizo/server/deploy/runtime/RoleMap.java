// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

// A role mapped to users and groups.
public class RoleMap implements java.io.Serializable {
    String roleName;
    String description;
    String[] user;
    String[] group;

    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String[] getUser() { return user; }
    public void setUser(String[] user) { this.user = user; }
    public String[] getGroup() { return group; }
    public void setGroup(String[] group) { this.group = group; }
}
