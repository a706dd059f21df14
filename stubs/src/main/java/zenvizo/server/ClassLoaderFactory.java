// Replacement written for this project for the maker's server library.
package zenvizo.server;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;

public class ClassLoaderFactory {
    // One line per class path entry of the loader and its parents: the label on the first line,
    // blanks of the same width on the others. The application loader gives java.class.path.
    public static void printClassPath(String label, ClassLoader loader) {
        ArrayList list = new ArrayList();
        for (ClassLoader l = loader; l != null; l = l.getParent()) {
            if (l instanceof URLClassLoader) {
                URL[] urls = ((URLClassLoader) l).getURLs();
                for (int i = 0; i < urls.length; i++)
                    list.add(urls[i].toString());
            } else if (l == ClassLoader.getSystemClassLoader()) {
                list.addAll(Arrays.asList(System.getProperty("java.class.path").split(File.pathSeparator)));
            }
        }
        String pad = label.replaceAll(".", " ");
        for (int i = 0; i < list.size(); i++)
            System.out.println((i == 0 ? label : pad) + " : " + list.get(i));
    }
}
