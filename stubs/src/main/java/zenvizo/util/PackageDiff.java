// Replacement written for this project for the maker's utility library.
package zenvizo.util;

public class PackageDiff extends VersionDiff {

    private ClassDiff[] classDiff;

    public ClassDiff[] getClassDiff() {
        return classDiff;
    }

    public void setClassDiff(ClassDiff[] classDiff) {
        this.classDiff = classDiff;
    }
}
