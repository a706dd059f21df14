// Replacement written for this project for the maker's utility library.
package zenvizo.util;

public class JarVersionBean extends VersionBean {

    private String date;
    private PackageVersionBean[] packageVersion;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public PackageVersionBean[] getPackageVersion() {
        return packageVersion;
    }

    public void setPackageVersion(PackageVersionBean[] packageVersion) {
        this.packageVersion = packageVersion;
    }
}
