// Replacement written for this project for the maker's utility library.
package zenvizo.util;

public class ZenvizoVersionDiff extends VersionDiff {

    private JarDiff[] jarDiff;

    public JarDiff[] getJarDiff() {
        return jarDiff;
    }

    public void setJarDiff(JarDiff[] jarDiff) {
        this.jarDiff = jarDiff;
    }
}
