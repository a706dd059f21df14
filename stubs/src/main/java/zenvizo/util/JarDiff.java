// Replacement written for this project for the maker's utility library.
package zenvizo.util;

public class JarDiff extends VersionDiff {

    private PackageDiff[] packageDiff;

    public PackageDiff[] getPackageDiff() {
        return packageDiff;
    }

    public void setPackageDiff(PackageDiff[] packageDiff) {
        this.packageDiff = packageDiff;
    }
}
