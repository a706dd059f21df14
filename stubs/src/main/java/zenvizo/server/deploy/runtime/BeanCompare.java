// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

// Deep comparison of beans field by field. lastModified, md5 and transient fields are left out,
// and a null array equals an empty one (an empty array is not written to XML).
class BeanCompare {
    static boolean equal(Object a, Object b) {
        if (a == b) return true;
        if (a == null || b == null) {
            Object o = a == null ? b : a;
            return o.getClass().isArray() && Array.getLength(o) == 0;
        }
        if (a.getClass() != b.getClass()) return false;
        if (a.getClass().isArray()) {
            int n = Array.getLength(a);
            if (n != Array.getLength(b)) return false;
            for (int i = 0; i < n; i++)
                if (!equal(Array.get(a, i), Array.get(b, i))) return false;
            return true;
        }
        if (!a.getClass().getName().startsWith("zenvizo.")) return a.equals(b);
        Field[] fs = fields(a.getClass());
        for (int i = 0; i < fs.length; i++)
            if (!equal(get(fs[i], a), get(fs[i], b))) return false;
        return true;
    }

    static int hash(Object a) {
        if (a == null) return 0;
        int h = 0;
        if (a.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(a); i++)
                h = 31 * h + hash(Array.get(a, i));
            return h;
        }
        if (!a.getClass().getName().startsWith("zenvizo.")) return a.hashCode();
        Field[] fs = fields(a.getClass());
        for (int i = 0; i < fs.length; i++)
            h = 31 * h + hash(get(fs[i], a));
        return h;
    }

    static Field[] fields(Class c) {
        ArrayList list = new ArrayList();
        for (; c != Object.class; c = c.getSuperclass()) {
            Field[] fs = c.getDeclaredFields();
            for (int i = 0; i < fs.length; i++) {
                int m = fs[i].getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m)
                        || fs[i].getName().equals("lastModified") || fs[i].getName().equals("md5"))
                    continue;
                fs[i].setAccessible(true);
                list.add(fs[i]);
            }
        }
        return (Field[]) list.toArray(new Field[list.size()]);
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex.toString());
        }
    }
}
