/*
 * Orders strings so that names ending in ".class" come after all other names, with each group
 * sorted alphabetically and nulls placed last.
 */
package zenvizo.ui.util;

import java.util.Comparator;

public class ClassComparator implements Comparator {

    private boolean ignoreCase;

    public ClassComparator() {
        // Case is ignored unless asked otherwise.
        this(true);
    }

    public ClassComparator(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    @Override
    public int compare(Object o1, Object o2) {

        // Two nulls are equal, and a null sorts after any non-null value.
        if (null == o1) {
            if (null == o2) return 0;
            return 1;
        }

        if (null == o2) return -1;

        if (!(o1 instanceof String && o2 instanceof String)) return -1;

        String s1 = (String) o1;
        String s2 = (String) o2;

        // Names ending in ".class" sort after all others
        if (s1.endsWith(".class")) {
            if (s2.endsWith(".class")) {
                // With ignoreCase, "bar.class" sorts before "Foo.class"; with case kept, 'F' (70)
                // sorts before 'b' (98).
                return ignoreCase ? s1.compareToIgnoreCase(s2) : s1.compareTo(s2);
            } else {
                return 1;
            }
        } else {
            if (s2.endsWith(".class")) {
                return -1;
            }
        }

        return ignoreCase ? s1.compareToIgnoreCase(s2) : s1.compareTo(s2);
    }

    @Override
    public boolean equals(Object comp) {
        if (comp == null) return false;
        if (super.equals(comp)) return true;

        if (!(comp instanceof ClassComparator)) return false;

        // Equality depends only on the case flag, which is the only setting that changes compare
        // results.
        return ((ClassComparator) comp).ignoreCase == ignoreCase;
    }
}
