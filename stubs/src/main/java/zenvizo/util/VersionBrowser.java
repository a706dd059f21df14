// Replacement written for this project for the maker's utility library.
package zenvizo.util;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.TreeMap;

/** Builds the version bean of the running install from the @ClassVersion of its classes. */
public class VersionBrowser {

    /**
     * One jar bean per class path entry holding zenvizo classes with @ClassVersion. The version of
     * each level is the sum of the release counts below it.
     */
    public static ZenvizoVersionBean getZenvizoVersion() {
        ZenvizoVersionBean bean = new ZenvizoVersionBean();
        bean.setName("Zenvizo");
        bean.setHome(System.getProperty("zenvizo.home"));
        Properties prop = new Properties();
        try (InputStream in = VersionBrowser.class.getClassLoader().getResourceAsStream("zenvizo/server/version.properties")) {
            if (in != null)
                prop.load(in);
        } catch (Exception e) {
            Utility.PrintException(e);
        }
        bean.setZenvizoVersion(prop.getProperty("version", ""));
        ArrayList jars = new ArrayList();
        String[] entries = Utility.buildClassPath().split(File.pathSeparator);
        for (int i = 0; i < entries.length; i++) {
            File entry = new File(entries[i]);
            ArrayList names = new ArrayList();
            try {
                if (entry.isDirectory()) {
                    int len = entry.getAbsolutePath().length() + 1;
                    for (Object f : FileUtility.listFiles(entry.getAbsolutePath(), true))
                        names.add(((File) f).getAbsolutePath().substring(len).replace(File.separatorChar, '/'));
                } else if (entry.isFile())
                    names = JarUtility.ListJar(entry.getPath());
            } catch (Exception e) {
                continue;
            }
            JarVersionBean jar = createJarVersionBean(entry, names);
            if (jar != null) {
                jars.add(jar);
                bean.setVersion(bean.getVersion() + jar.getVersion());
            }
        }
        bean.setJarVersion((JarVersionBean[]) jars.toArray(new JarVersionBean[jars.size()]));
        return bean;
    }

    private static JarVersionBean createJarVersionBean(File entry, ArrayList names) {
        TreeMap packages = new TreeMap();
        for (int i = 0; i < names.size(); i++) {
            String nm = (String) names.get(i);
            if (!nm.startsWith("zenvizo/") || !nm.endsWith(".class"))
                continue;
            ClassVersionBean cvb;
            try {
                cvb = ClassVersionBean.createClassVersionBean(Class.forName(
                    nm.substring(0, nm.length() - 6).replace('/', '.'), false, VersionBrowser.class.getClassLoader()));
            } catch (Throwable t) {
                continue;
            }
            if (cvb == null)
                continue;
            String pkg = nm.substring(0, nm.lastIndexOf('/')).replace('/', '.');
            ArrayList list = (ArrayList) packages.get(pkg);
            if (list == null)
                packages.put(pkg, list = new ArrayList());
            list.add(cvb);
        }
        if (packages.isEmpty())
            return null;
        JarVersionBean jar = new JarVersionBean();
        jar.setName(entry.getName());
        jar.setDate(new SimpleDateFormat("dd/MM/yyyy").format(new Date(entry.lastModified())));
        PackageVersionBean[] pvbs = new PackageVersionBean[packages.size()];
        int p = 0;
        for (Object key : packages.keySet()) {
            ArrayList list = (ArrayList) packages.get(key);
            PackageVersionBean pvb = pvbs[p++] = new PackageVersionBean();
            pvb.setName((String) key);
            pvb.setClassVersion((ClassVersionBean[]) list.toArray(new ClassVersionBean[list.size()]));
            for (int i = 0; i < list.size(); i++)
                pvb.setVersion(pvb.getVersion() + ((ClassVersionBean) list.get(i)).getVersion());
            jar.setVersion(jar.getVersion() + pvb.getVersion());
        }
        jar.setPackageVersion(pvbs);
        return jar;
    }
}
