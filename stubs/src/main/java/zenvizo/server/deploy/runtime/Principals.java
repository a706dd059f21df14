// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

// Root of conf/principals.xml and of the other conf/<name>.xml principal sets.
public class Principals implements java.io.Serializable {
    String name;
    String md5;
    long lastModified;
    User[] user;
    Group[] group;
    RoleMap[] roleMap;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public long getLastModified() { return lastModified; }
    public void setLastModified(long lastModified) { this.lastModified = lastModified; }
    public User[] getUser() { return user; }
    public void setUser(User[] user) { this.user = user; }
    public Group[] getGroup() { return group; }
    public void setGroup(Group[] group) { this.group = group; }
    public RoleMap[] getRoleMap() { return roleMap; }
    public void setRoleMap(RoleMap[] roleMap) { this.roleMap = roleMap; }

    public boolean equals(Object o) { return BeanCompare.equal(this, o); }
    public int hashCode() { return BeanCompare.hash(this); }
}
