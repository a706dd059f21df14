// Replacement written for this project for the maker's library.
package zenvizo.process;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import zenvizo.process.bpel.Operation;
import zenvizo.process.bpel.Port;
import zenvizo.process.bpel.Process;
import zenvizo.server.deploy.Application;
import zenvizo.server.deploy.EjbJar;
import zenvizo.server.deploy.EnterpriseBeans;
import zenvizo.server.deploy.Module;
import zenvizo.server.deploy.Session;
import zenvizo.server.deploy.runtime.EnterpriseApplication;
import zenvizo.server.deploy.runtime.RtEjb;
import zenvizo.server.deploy.runtime.RtEjbJar;
import zenvizo.server.deploy.runtime.ZenvizoEa;
import zenvizo.server.deploy.runtime.ZenvizoEjbJar;
import zenvizo.tools.Javac5;
import zenvizo.util.FileUtility;

/**
 * Generates the application of a process in outDir/name: META-INF/application.xml, process.xml
 * and zenvizo-ea.xml, and the EJB module name-ejb.jar whose session bean has one method per
 * operation of the process's ports.
 */
public class ProcessGenerator extends GeneratorBase {
    Process process;
    String outDir;
    ClassLoader loader;

    public ProcessGenerator(Process process, String outDir, ClassLoader loader) {
        this.process = process;
        this.outDir = outDir;
        this.loader = loader;
    }

    public void generate() throws Exception {
        String name = process.getName();
        String cls = javaName(name);
        String pkg = process.getPackageName() == null ? "process." + cls.toLowerCase() : process.getPackageName();
        String ejbJar = name + "-ejb.jar";
        File appDir = new File(outDir, name);
        File metaDir = new File(appDir, "META-INF");
        metaDir.mkdirs();

        Application app = new Application();
        app.setDisplayName(name);
        app.setDescription(process.getDescription());
        Module mod = new Module();
        mod.setEjb(ejbJar);
        app.setModule(new Module[] { mod });
        FileUtility.WriteToStdXml(new File(metaDir, "application.xml"), app, true);
        FileUtility.WriteFile(new File(metaDir, "process.xml"), toXml(process), true);

        RtEjb rtEjb = new RtEjb();
        rtEjb.setEjbName(cls);
        rtEjb.setJndiName("process/" + name);
        RtEjbJar rtJar = new RtEjbJar();
        rtJar.setName(name + "-ejb");
        rtJar.setDisplayName(name + "-ejb");
        rtJar.setAutoEnable(true);
        rtJar.setRtEjb(new RtEjb[] { rtEjb });
        EnterpriseApplication ea = new EnterpriseApplication();
        ea.setName(name);
        ea.setApplicationName(name);
        ea.setAutoEnable(true);
        ea.setClassLoaderType("application");
        ea.setRtEjbJar(new RtEjbJar[] { rtJar });
        ZenvizoEa zea = new ZenvizoEa();
        zea.setEnterpriseApplication(new EnterpriseApplication[] { ea });
        FileUtility.WriteToXml(new File(metaDir, "zenvizo-ea.xml"), zea, true);

        // the session bean, compiled in a scratch directory
        File work = File.createTempFile("procgen", "");
        work.delete();
        File src = new File(work, "src/" + pkg.replace('.', '/') + "/" + cls + "Bean.java");
        File classes = new File(work, "classes");
        src.getParentFile().mkdirs();
        classes.mkdirs();
        FileUtility.WriteFile(src, beanSource(pkg, cls), true);
        Javac5 javac = new Javac5(false, false);
        javac.setDestinationPath(classes.getAbsolutePath());
        javac.setClassPath(classPath());
        if (!javac.compile(src.getAbsolutePath()))
            throw new Exception(String.join("\n", javac.getErrors()));

        Session session = new Session();
        session.setEjbName(cls);
        session.setDisplayName(name);
        session.setEjbClass(pkg + "." + cls + "Bean");
        session.setSessionType("Stateless");
        session.setTransactionType("Container");
        EnterpriseBeans beans = new EnterpriseBeans();
        beans.setSession(new Session[] { session });
        EjbJar ejb = new EjbJar();
        ejb.setDisplayName(name + "-ejb");
        ejb.setEnterpriseBeans(beans);
        File xml = new File(work, "ejb-jar.xml");
        FileUtility.WriteToStdXml(xml, ejb, true);
        ZenvizoEjbJar zej = new ZenvizoEjbJar();
        zej.setName(name + "-ejb");
        zej.setRtEjbJar(new RtEjbJar[] { rtJar });
        File zxml = new File(work, "zenvizo-ejb-jar.xml");
        FileUtility.WriteToXml(zxml, zej, true);

        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(appDir, ejbJar)));
        try {
            put(out, "META-INF/ejb-jar.xml", FileUtility.ReadFile(xml));
            put(out, "META-INF/zenvizo-ejb-jar.xml", FileUtility.ReadFile(zxml));
            ArrayList wrote = javac.getWroteFiles();
            for (int i = 0; i < wrote.size(); i++) {
                File f = new File((String) wrote.get(i));
                String entry = f.getAbsolutePath().substring(classes.getAbsolutePath().length() + 1).replace(File.separatorChar, '/');
                put(out, entry, FileUtility.ReadFile(f));
            }
        } finally {
            out.close();
            FileUtility.DeleteDirectory(work);
        }
    }

    String beanSource(String pkg, String cls) {
        StringBuilder sb = new StringBuilder("package ").append(pkg).append(";\n\n");
        sb.append("/** Session bean of the process ").append(process.getName()).append(". */\n");
        sb.append("public class ").append(cls).append("Bean implements java.io.Serializable {\n");
        Port[] ports = process.getPort();
        for (int i = 0; ports != null && i < ports.length; i++) {
            Operation[] ops = ports[i].getOperation();
            for (int j = 0; ops != null && j < ops.length; j++) {
                String m = ops[j].getMethodName() != null ? ops[j].getMethodName() : ops[j].getName();
                sb.append("    public void ").append(m).append('(');
                String[] types = ops[j].getParametersType();
                for (int k = 0; types != null && k < types.length; k++)
                    sb.append(k > 0 ? ", " : "").append(types[k]).append(" p").append(k);
                sb.append(") {\n    }\n");
            }
        }
        return sb.append("}\n").toString();
    }

    String classPath() {
        StringBuilder sb = new StringBuilder(System.getProperty("java.class.path"));
        if (loader instanceof URLClassLoader) {
            URL[] urls = ((URLClassLoader) loader).getURLs();
            for (int i = 0; i < urls.length; i++)
                if ("file".equals(urls[i].getProtocol()))
                    sb.append(File.pathSeparator).append(new File(urls[i].getPath()).getPath());
        }
        return sb.toString();
    }

    static void put(ZipOutputStream out, String name, byte[] data) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(data);
        out.closeEntry();
    }
}
