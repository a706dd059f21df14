// Replacement written for this project for the maker's utility library.
package zenvizo.util;

public class PackageVersionBean extends VersionBean {

    private ClassVersionBean[] classVersion;

    public ClassVersionBean[] getClassVersion() {
        return classVersion;
    }

    public void setClassVersion(ClassVersionBean[] classVersion) {
        this.classVersion = classVersion;
    }
}
