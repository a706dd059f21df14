// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

public class User implements java.io.Serializable {
    String name;
    String password;
    String description;
    String locale;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getLocale() { return locale; }
    public void setLocale(String locale) { this.locale = locale; }
}
