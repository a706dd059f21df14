/*
 * Builds two in-memory installations, each one jar holding one package, and compares them with
 * diff. The result is expected to list per jar, package and class only the versions the local side
 * lacks. The last test reads a bean from the @ClassVersion annotation.
 */
package zenvizo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The diff of two installations and the history read from @ClassVersion. */
public class VersionDiffTest {

    /**
     * Two dates and two reasons give version 2.
     */
    @ClassVersion(date = {"01/02/2008", "03/04/2008"}, reason = {"New class", "Fix"})
    static class Annotated {
    }

    /**
     * The version is the number of dates, and the reasons r1 to rn run parallel to them. For
     * example, cls("X", "d1", "d2") has version 2 and reasons r1 and r2.
     */
    static ClassVersionBean cls(String name, String... dates) {
        ClassVersionBean c = new ClassVersionBean();
        c.setName(name);
        c.setDate(dates);
        String[] reasons = new String[dates.length];
        for (int i = 0; i < dates.length; i++)
            reasons[i] = "r" + (i + 1);
        c.setReason(reasons);
        c.setVersion(dates.length);
        return c;
    }

    static ZenvizoVersionBean install(String jarName, ClassVersionBean... classes) {
        PackageVersionBean p = new PackageVersionBean();
        p.setName("zenvizo.x");
        p.setClassVersion(classes);
        JarVersionBean j = new JarVersionBean();
        j.setName(jarName);
        j.setPackageVersion(new PackageVersionBean[] {p});
        ZenvizoVersionBean z = new ZenvizoVersionBean();
        z.setJarVersion(new JarVersionBean[] {j});
        return z;
    }

    @Test
    public void diffListsOnlyTheReleasesTheLocalClassesLack() {
        // Same matches on both sides, Old is version 1 locally against 3 remotely, Newer is newer
        // locally, and Added exists only remotely.
        ZenvizoVersionBean local = install("a.jar", cls("zenvizo.x.Same", "d1"), cls("zenvizo.x.Old", "d1"),
            cls("zenvizo.x.Newer", "d1", "d2"));
        ZenvizoVersionBean remote = install("b.jar", cls("zenvizo.x.Same", "d1"), cls("zenvizo.x.Old", "d1", "d2", "d3"),
            cls("zenvizo.x.Newer", "d1"), cls("zenvizo.x.Added", "d1"));
        JarDiff[] jars = local.diff(remote).getJarDiff();
        assertEquals(1, jars.length);
        // The jar diff carries the remote jar's name.
        assertEquals("b.jar", jars[0].getName());
        ClassDiff[] cd = jars[0].getPackageDiff()[0].getClassDiff();
        // Same and Newer are omitted because the remote side is not ahead. Old lists only versions
        // 2 and 3, after local version 1, and Added lists its full history.
        assertEquals(2, cd.length);
        assertEquals("zenvizo.x.Old", cd[0].getName());
        assertArrayEquals(new int[] {2, 3}, cd[0].getVersion());
        assertArrayEquals(new String[] {"d2", "d3"}, cd[0].getDate());
        assertArrayEquals(new String[] {"r2", "r3"}, cd[0].getReason());
        assertEquals("zenvizo.x.Added", cd[1].getName());
        assertArrayEquals(new int[] {1}, cd[1].getVersion());
    }

    @Test
    public void equalInstallsGiveNoJarDiff() {
        ZenvizoVersionBean local = install("a.jar", cls("zenvizo.x.A", "d1", "d2"));
        // Identical installations give no jar entry at all, rather than a jar with an empty class
        // list.
        assertEquals(0, local.diff(install("a.jar", cls("zenvizo.x.A", "d1", "d2"))).getJarDiff().length);
    }

    @Test
    public void classBeanReadsTheAnnotationOrIsNull() {
        ClassVersionBean b = ClassVersionBean.createClassVersionBean(Annotated.class);
        assertEquals(Annotated.class.getName(), b.getName());
        assertEquals(2, b.getVersion());
        assertArrayEquals(new String[] {"New class", "Fix"}, b.getReason());
        // A class without the annotation gives null.
        assertNull(ClassVersionBean.createClassVersionBean(String.class));
    }
}
