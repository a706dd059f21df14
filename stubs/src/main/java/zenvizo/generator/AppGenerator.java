// Replacement written for this project for the maker's library.
package zenvizo.generator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import zenvizo.server.deploy.Application;
import zenvizo.server.deploy.Module;
import zenvizo.server.deploy.ParamValue;
import zenvizo.server.deploy.Web;
import zenvizo.server.deploy.WebApp;
import zenvizo.util.FileUtility;

/**
 * Builds an application archive around a connector archive: the connector module, and for the
 * web-to-host kind a web module bound to the connection factory.
 */
public class AppGenerator {
    File rar, ear;
    int generate;
    String connectionFactoryName;
    boolean fullName;

    public AppGenerator(File rar, File ear) {
        this.rar = rar;
        this.ear = ear;
    }

    public void setGenerate(int generate) { this.generate = generate; }
    public void setConnectionFactoryName(String name) { connectionFactoryName = name; }
    public void setFullName(boolean fullName) { this.fullName = fullName; }

    /** False when the connector archive holds no META-INF/ra.xml; the class path is not needed to package. */
    public boolean process(String classPath) throws Exception {
        ZipFile zf = new ZipFile(rar);
        boolean hasRa = zf.getEntry("META-INF/ra.xml") != null;
        zf.close();
        if (!hasRa)
            return false;
        String base = ear.getName().substring(0, ear.getName().length() - 4);
        // short names are plain identifiers; full names keep the factory name as it is
        String prefix = fullName ? connectionFactoryName : connectionFactoryName.replaceAll("[^A-Za-z0-9_]", "");
        if (prefix.length() == 0)
            throw new IllegalArgumentException(connectionFactoryName);
        Application app = new Application();
        app.setDisplayName(base);
        Module conn = new Module();
        conn.setConnector(rar.getName());
        Module[] mods = new Module[] { conn };
        File war = null;
        if (generate == XmlGenerator.GENERATE_W2H) {
            Module web = new Module();
            Web w = new Web();
            w.setWebUri(prefix + ".war");
            w.setContextRoot("/" + prefix);
            web.setWeb(w);
            mods = new Module[] { conn, web };
            war = makeWar(prefix);
        }
        app.setModule(mods);
        File xml = File.createTempFile("application", ".xml");
        FileUtility.WriteToStdXml(xml, app, true);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(ear));
        try {
            put(out, "META-INF/application.xml", FileUtility.ReadFile(xml));
            put(out, rar.getName(), FileUtility.ReadFile(rar));
            if (war != null)
                put(out, war.getName(), FileUtility.ReadFile(war));
        } finally {
            out.close();
            xml.delete();
            if (war != null)
                war.delete();
        }
        return true;
    }

    // A web module whose context names the connection factory it reaches.
    File makeWar(String prefix) throws Exception {
        WebApp wa = new WebApp();
        wa.setDisplayName(prefix);
        ParamValue pv = new ParamValue();
        pv.setParamName("connectionFactory");
        pv.setParamValue(connectionFactoryName);
        wa.setContextParam(new ParamValue[] { pv });
        File xml = File.createTempFile("web", ".xml");
        FileUtility.WriteToStdXml(xml, wa, true);
        File war = new File(xml.getParentFile(), prefix + ".war");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(war));
        try {
            put(out, "WEB-INF/web.xml", FileUtility.ReadFile(xml));
        } finally {
            out.close();
            xml.delete();
        }
        return war;
    }

    static void put(ZipOutputStream out, String name, byte[] data) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(data);
        out.closeEntry();
    }
}
