// Replacement written for this project for the maker's utility library.
package zenvizo.util;

/** Base of the version tree: Zenvizo install > jar > package > class. */
public abstract class VersionBean {

    private String name;
    private int version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
