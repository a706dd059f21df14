// Replacement written for this project for the maker's utility library.
package zenvizo.util;

/** Base of the diff tree: what the local install lacks against another one. */
public abstract class VersionDiff {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
