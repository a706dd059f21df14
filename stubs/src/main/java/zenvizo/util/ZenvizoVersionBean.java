// Replacement written for this project for the maker's utility library.
package zenvizo.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** Root bean of an installation; the version is its build number. */
public class ZenvizoVersionBean extends VersionBean {

    private String zenvizoVersion;
    private String home;
    private JarVersionBean[] jarVersion;

    public String getZenvizoVersion() {
        return zenvizoVersion;
    }

    public void setZenvizoVersion(String zenvizoVersion) {
        this.zenvizoVersion = zenvizoVersion;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public JarVersionBean[] getJarVersion() {
        return jarVersion;
    }

    public void setJarVersion(JarVersionBean[] jarVersion) {
        this.jarVersion = jarVersion;
    }

    /** The releases of the remote classes that this install lacks; classes are matched by name. */
    public ZenvizoVersionDiff diff(ZenvizoVersionBean remote) {
        HashMap local = new HashMap();
        for (JarVersionBean jar : jarVersion != null ? jarVersion : new JarVersionBean[0])
            for (PackageVersionBean pkg : jar.getPackageVersion() != null ? jar.getPackageVersion() : new PackageVersionBean[0])
                for (ClassVersionBean cl : pkg.getClassVersion() != null ? pkg.getClassVersion() : new ClassVersionBean[0])
                    local.put(cl.getName(), cl);
        ArrayList jars = new ArrayList();
        for (JarVersionBean jar : remote.getJarVersion() != null ? remote.getJarVersion() : new JarVersionBean[0]) {
            ArrayList pkgs = new ArrayList();
            for (PackageVersionBean pkg : jar.getPackageVersion() != null ? jar.getPackageVersion() : new PackageVersionBean[0]) {
                ArrayList classes = new ArrayList();
                for (ClassVersionBean cl : pkg.getClassVersion() != null ? pkg.getClassVersion() : new ClassVersionBean[0]) {
                    ClassVersionBean lc = (ClassVersionBean) local.get(cl.getName());
                    int from = lc == null || lc.getDate() == null ? 0 : lc.getDate().length;
                    int to = cl.getDate() == null ? 0 : cl.getDate().length;
                    if (to <= from)
                        continue;
                    ClassDiff cd = new ClassDiff();
                    cd.setName(cl.getName());
                    int[] version = new int[to - from];
                    for (int i = 0; i < version.length; i++)
                        version[i] = from + i + 1;
                    cd.setVersion(version);
                    cd.setDate(Arrays.copyOfRange(cl.getDate(), from, to));
                    cd.setReason(Arrays.copyOfRange(cl.getReason(), from, to));
                    classes.add(cd);
                }
                if (!classes.isEmpty()) {
                    PackageDiff pd = new PackageDiff();
                    pd.setName(pkg.getName());
                    pd.setClassDiff((ClassDiff[]) classes.toArray(new ClassDiff[classes.size()]));
                    pkgs.add(pd);
                }
            }
            if (!pkgs.isEmpty()) {
                JarDiff jd = new JarDiff();
                jd.setName(jar.getName());
                jd.setPackageDiff((PackageDiff[]) pkgs.toArray(new PackageDiff[pkgs.size()]));
                jars.add(jd);
            }
        }
        ZenvizoVersionDiff diff = new ZenvizoVersionDiff();
        diff.setName(remote.getName());
        diff.setJarDiff((JarDiff[]) jars.toArray(new JarDiff[jars.size()]));
        return diff;
    }
}
