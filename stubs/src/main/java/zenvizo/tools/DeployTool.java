// Stand-in written for this project for the Zenvizo application server (see README).
package zenvizo.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.AccessException;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.security.auth.login.FailedLoginException;

import zenvizo.convert.XMLJava;
import zenvizo.jms.server.conf.JmsServer;
import zenvizo.server.deploy.Application;
import zenvizo.server.deploy.Module;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.DeployedObject;
import zenvizo.server.deploy.runtime.FailOverConfig;
import zenvizo.server.deploy.runtime.LoginConfigEntry;
import zenvizo.server.deploy.runtime.Principals;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.server.deploy.runtime.User;
import zenvizo.server.deploy.runtime.ZenvizoEa;
import zenvizo.server.deploy.runtime.ZenvizoServer;
import zenvizo.util.FileUtility;

/**
 * The server of proto://address:port is the folder <zenvizo.standin.dir>/<address>_<port>, laid out
 * like the Builder's repository: conf/*.xml, apps/<dir>, connectors/<dir>, websvcs-res/<name>.jar,
 * common|shared/lib and common|shared/classes. A missing folder is a server that is down. Puts and
 * updates wait in .staging until commit.
 */
public class DeployTool {
    static final String SYSTEM_PATH = "zenvizo/server/system";
    static final String SYSTEM_PRINCIPALS = "principals";

    String user, password, url;
    int operation;
    File dir;
    ArrayList staged = new ArrayList();	// {DeployedObject, staged File}

    public DeployTool() {
    }

    public void setUser(String user) { this.user = user; }
    public void setPassword(String password) { this.password = password; }
    public void setUrl(String url) { this.url = url; }
    public void setOperation(int operation) { this.operation = operation; }

    public void connect() throws Exception {
        URI uri = new URI(url);
        dir = ServerDir(uri.getHost(), uri.getPort());
        Login(dir, user, password);
    }

    public void disconnect() {
        rollback();
        dir = null;
    }

    static File ServerDir(String host, int port) throws ConnectException {
        File d = new File(System.getProperty("zenvizo.standin.dir", "."), host + "_" + port);
        if (!d.isDirectory())
            throw new ConnectException("Connection refused to host: " + host + ":" + port,
                    new java.net.ConnectException("Connection refused"));
        return d;
    }

    // A server whose system principals hold no user takes any login (a new server).
    static void Login(File dir, String user, String password) throws Exception {
        File f = new File(dir, "conf/principals.xml");
        User[] users = f.exists() ? ((Principals) FileUtility.ReadFromXml(f)).getUser() : null;
        if (users == null || users.length == 0)
            return;
        for (int i = 0; i < users.length; i++)
            if (users[i].getName().equals(user)
                    && Str(users[i].getPassword()).equals(Str(password)))
                return;
        throw new RemoteException("Login refused", new AccessException("Access refused for user " + user,
                new FailedLoginException("Wrong user or password")));
    }

    static String Str(String s) {
        return s == null ? "" : s;
    }

    //--- Configuration -------------------------------------------------------

    File conf(String name) {
        return new File(dir, "conf/" + name);
    }

    Object read(String name) throws Exception {
        File f = conf(name);
        return f.exists() ? FileUtility.ReadFromXml(f) : null;
    }

    // The new lastModified of a file; the incoming one must be the stored one, or -1 to force.
    long stamp(String name, Object old, long stored, long given) {
        if (old != null && given != -1L && given != stored)
            throw new IllegalStateException(name + " was changed on the server since it was last loaded");
        return Math.max(System.currentTimeMillis(), stored + 1);
    }

    void write(String name, Object bean) throws Exception {
        FileUtility.WriteToXml(conf(name), bean, true);
    }

    /** A server with no server.xml yet has one login configuration, the system principals. */
    public ZenvizoServer getZenvizoServer() throws Exception {
        ZenvizoServer zs = (ZenvizoServer) read("server.xml");
        if (zs == null) {
            LoginConfigEntry lce = new LoginConfigEntry();
            lce.setName(SYSTEM_PRINCIPALS);
            lce.setLoginModuleClass("zenvizo.server.security.ZenvizoModule");
            lce.setAutoEnable(true);
            zs = new ZenvizoServer();
            zs.setLoginConfigEntry(new LoginConfigEntry[] {lce});
        }
        return zs;
    }

    public long setZenvizoServer(ZenvizoServer zs) throws Exception {
        ZenvizoServer old = (ZenvizoServer) read("server.xml");
        long lm = stamp("server.xml", old, old == null ? 0 : old.getLastModified(), zs.getLastModified());
        zs.setLastModified(lm);
        write("server.xml", zs);
        return lm;
    }

    public FailOverConfig getFailOverConfig() throws Exception {
        return (FailOverConfig) read("cluster.xml");
    }

    public long setFailOverConfig(FailOverConfig foc) throws Exception {
        FailOverConfig old = getFailOverConfig();
        long lm = stamp("cluster.xml", old, old == null ? 0 : old.getLastModified(), foc.getLastModified());
        foc.setLastModified(lm);
        write("cluster.xml", foc);
        return lm;
    }

    public JmsServer getJmsServer() throws Exception {
        return (JmsServer) read("jeefs.xml");
    }

    public long setJmsServer(JmsServer js) throws Exception {
        JmsServer old = getJmsServer();
        long lm = stamp("jeefs.xml", old, old == null ? 0 : old.getLastModified(), js.getLastModified());
        js.setLastModified(lm);
        write("jeefs.xml", js);
        return lm;
    }

    public Resources getResources() throws Exception {
        Resources r = (Resources) read("resources.xml");
        return r == null ? new Resources() : r;
    }

    public long setResources(Resources r) throws Exception {
        Resources old = (Resources) read("resources.xml");
        long lm = stamp("resources.xml", old, old == null ? 0 : old.getLastModified(), r.getLastModified());
        r.setLastModified(lm);
        write("resources.xml", r);
        return lm;
    }

    public Principals getPrincipals() throws Exception {
        return getPrincipals(SYSTEM_PRINCIPALS);
    }

    /** A set with no file yet is empty. The md5 of the other sets is that of their file. */
    public Principals getPrincipals(String name) throws Exception {
        String fname = principalsFile(name);
        Principals p = (Principals) read(fname);
        if (p == null) {
            p = new Principals();
            p.setName(name);
        } else if (!SYSTEM_PRINCIPALS.equals(name))
            p.setMd5(Md5(conf(fname)));
        return p;
    }

    /**
     * The system set is versioned by lastModified, returned as a decimal string; the others by the
     * md5 of their file, where a null md5 forces.
     */
    public String setPrincipals(String name, Principals p) throws Exception {
        String fname = principalsFile(name);
        if (SYSTEM_PRINCIPALS.equals(name)) {
            Principals old = (Principals) read(fname);
            long lm = stamp(fname, old, old == null ? 0 : old.getLastModified(), p.getLastModified());
            p.setLastModified(lm);
            write(fname, p);
            return Long.toString(lm);
        }
        File f = conf(fname);
        if (p.getMd5() != null && f.exists() && !p.getMd5().equals(Md5(f)))
            throw new IllegalStateException(name + " was changed on the server since it was last loaded");
        write(fname, p);
        return Md5(f);
    }

    static String principalsFile(String name) {
        if (name == null || name.equals(SYSTEM_PRINCIPALS))
            return "principals.xml";
        return name.toLowerCase().endsWith(".xml") ? name : name + ".xml";
    }

    static String Md5(File f) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(FileUtility.ReadFile(f));
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < d.length; i++)
            sb.append(String.format("%02x", d[i] & 0xff));
        return sb.toString();
    }

    //--- Modules -------------------------------------------------------------

    public DeployedModules getDeployedModules() throws Exception {
        DeployedModules m = (DeployedModules) read("modules.xml");
        return m == null ? new DeployedModules() : m;
    }

    public String[] listLibrary() throws Exception { return list("common/lib"); }
    public String[] listSharedLibrary() throws Exception { return list("shared/lib"); }
    public String[] listClasses() throws Exception { return list("common/classes"); }
    public String[] listSharedClasses() throws Exception { return list("shared/classes"); }

    String[] list(String sub) {
        String[] names = new File(dir, sub).list();
        if (names == null)
            return new String[0];
        Arrays.sort(names);
        return names;
    }

    static String Rel(String path) {
        return path.startsWith("file:") ? path.substring(5) : path;
    }

    // Where a deployed object lives in the server folder.
    File target(DeployedObject dobj) {
        String rel = Rel(dobj.getPath());
        if (rel.startsWith(SYSTEM_PATH))
            throw new IllegalArgumentException(dobj.getPath() + " is a system module");
        if (DeployedObject.supportedTypes[2].equals(dobj.getType()))
            return new File(dir, rel + ".jar");
        return new File(dir, rel);
    }

    static boolean IsModule(DeployedObject dobj) {
        String t = dobj.getType();
        return t.equals(DeployedObject.supportedTypes[0]) || t.equals(DeployedObject.supportedTypes[1])
                || t.equals(DeployedObject.supportedTypes[2]);
    }

    static boolean IsClasses(DeployedObject dobj) {
        return dobj.getType().equals("classes") || dobj.getType().equals("sclasses");
    }

    int indexOf(DeployedObject[] objs, DeployedObject dobj) {
        for (int i = 0; objs != null && i < objs.length; i++)
            if (Rel(objs[i].getPath()).equals(Rel(dobj.getPath())))
                return i;
        return -1;
    }

    boolean isDeployed(DeployedObject dobj) throws Exception {
        if (IsModule(dobj))
            return indexOf(getDeployedModules().getDeployedObject(), dobj) >= 0;
        return target(dobj).exists();
    }

    /** Applications come as an EAR, connectors as a RAR; both are kept exploded. */
    public void getDeployedObject(DeployedObject dobj, String localPath) throws Exception {
        File f = target(dobj);
        if (!f.exists())
            throw new IllegalArgumentException(dobj.getPath() + " is not deployed");
        if (f.isFile())
            FileUtility.CopyFile(f, new File(localPath));
        else
            Zip(f, IsClasses(dobj) ? f.getName() + "/" : "", new File(localPath));
    }

    public String[] putDeployedObject(DeployedObject dobj, String localFile) throws Exception {
        if (isDeployed(dobj))
            throw new IllegalArgumentException(dobj.getPath() + " already exists");
        return stage(dobj, localFile);
    }

    public String[] updateDeployedObject(DeployedObject dobj, String localFile) throws Exception {
        if (!isDeployed(dobj))
            throw new IllegalArgumentException(dobj.getPath() + " is not deployed");
        return stage(dobj, localFile);
    }

    String[] stage(DeployedObject dobj, String localFile) throws Exception {
        target(dobj);
        File sdir = new File(dir, ".staging");
        sdir.mkdirs();
        File f = FileUtility.CopyFile(new File(localFile), new File(sdir, staged.size() + "-" + new File(localFile).getName()));
        staged.add(new Object[] {dobj, f});
        if (dobj.getType().equals(DeployedObject.supportedTypes[0]))
            return CheckApplication(f);
        return null;
    }

    // The errors the server finds in an EAR; null when there are none.
    static String[] CheckApplication(File ear) throws Exception {
        ArrayList errs = new ArrayList();
        try (ZipFile zip = new ZipFile(ear)) {
            Object appl = ReadEntry(zip, "META-INF/application.xml");
            if (!(appl instanceof Application))
                throw new IllegalArgumentException(ear.getName() + ": META-INF/application.xml is missing");
            Module[] mods = ((Application) appl).getModule();
            for (int i = 0; mods != null && i < mods.length; i++) {
                String uri = mods[i].getWeb() != null ? mods[i].getWeb().getWebUri()
                        : mods[i].getEjb() != null ? mods[i].getEjb()
                        : mods[i].getConnector() != null ? mods[i].getConnector() : mods[i].getJava();
                if (uri != null && zip.getEntry(uri) == null && zip.getEntry(uri + "/") == null)
                    errs.add("Module " + uri + " is missing");
            }
            Object ea = ReadEntry(zip, "META-INF/zenvizo-ea.xml");
            if (!(ea instanceof ZenvizoEa) || ((ZenvizoEa) ea).getEnterpriseApplication() == null
                    || ((ZenvizoEa) ea).getEnterpriseApplication().length == 0)
                errs.add("META-INF/zenvizo-ea.xml defines no enterprise application");
        }
        return errs.isEmpty() ? null : (String[]) errs.toArray(new String[errs.size()]);
    }

    static Object ReadEntry(ZipFile zip, String name) throws Exception {
        ZipEntry e = zip.getEntry(name);
        if (e == null)
            return null;
        try (InputStream in = zip.getInputStream(e)) {
            return new XMLJava().convert(new String(Read(in), StandardCharsets.UTF_8), null);
        }
    }

    static byte[] Read(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Makes the staged objects live and lists the modules in conf/modules.xml. */
    public void commitApplication() throws Exception {
        DeployedModules modules = getDeployedModules();
        ArrayList list = new ArrayList();
        if (modules.getDeployedObject() != null)
            list.addAll(Arrays.asList(modules.getDeployedObject()));
        boolean changed = false;
        for (int i = 0; i < staged.size(); i++) {
            DeployedObject dobj = (DeployedObject) ((Object[]) staged.get(i))[0];
            File f = (File) ((Object[]) staged.get(i))[1];
            File t = target(dobj);
            if (IsClasses(dobj)) {
                FileUtility.RemoveDirectory(t);
                Unzip(f, t.getParentFile(), true);
            } else if (dobj.getType().equals(DeployedObject.supportedTypes[0]) || dobj.getType().equals(DeployedObject.supportedTypes[1])) {
                FileUtility.RemoveDirectory(t);
                Unzip(f, t, false);
            } else
                FileUtility.CopyFile(f, t);
            if (IsModule(dobj)) {
                int idx = indexOf((DeployedObject[]) list.toArray(new DeployedObject[list.size()]), dobj);
                if (idx >= 0)
                    list.set(idx, dobj);
                else
                    list.add(dobj);
                changed = true;
            }
        }
        rollback();
        if (changed) {
            modules.setDeployedObject((DeployedObject[]) list.toArray(new DeployedObject[list.size()]));
            FileUtility.WriteToXml(conf("modules.xml"), modules, true);
        }
    }

    public void commitProcess() throws Exception {
        commitApplication();
    }

    public void rollbackApplication() throws Exception {
        rollback();
    }

    void rollback() {
        for (int i = 0; i < staged.size(); i++)
            ((File) ((Object[]) staged.get(i))[1]).delete();
        staged.clear();
        new File(dir, ".staging").delete();
    }

    public void deleteDeployedObject(DeployedObject dobj) throws Exception {
        File t = target(dobj);
        DeployedModules modules = getDeployedModules();
        int idx = indexOf(modules.getDeployedObject(), dobj);
        if (IsModule(dobj) ? idx < 0 : !t.exists())
            throw new IllegalArgumentException(dobj.getPath() + " is not deployed");
        if (t.isDirectory())
            FileUtility.RemoveDirectory(t);
        else
            t.delete();
        if (idx >= 0) {
            ArrayList list = new ArrayList(Arrays.asList(modules.getDeployedObject()));
            list.remove(idx);
            modules.setDeployedObject((DeployedObject[]) list.toArray(new DeployedObject[list.size()]));
            FileUtility.WriteToXml(conf("modules.xml"), modules, true);
        }
    }

    //--- Archives ------------------------------------------------------------

    static void Zip(File src, String prefix, File dest) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest))) {
            ArrayList files = FileUtility.GetFileListFromDir(src, true);
            int n = src.getAbsolutePath().length() + 1;
            for (int i = 0; i < files.size(); i++) {
                File f = (File) files.get(i);
                String name = prefix + f.getAbsolutePath().substring(n).replace(File.separatorChar, '/');
                if (f.isDirectory()) {
                    out.putNextEntry(new ZipEntry(name + "/"));
                } else {
                    out.putNextEntry(new ZipEntry(name));
                    Files.copy(f.toPath(), out);
                }
                out.closeEntry();
            }
        }
    }

    // Nested archives stay as they are; skipMeta leaves out META-INF (a jar of classes).
    static void Unzip(File zip, File dest, boolean skipMeta) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null;) {
                if (skipMeta && e.getName().toUpperCase().startsWith("META-INF/"))
                    continue;
                File f = new File(dest, e.getName());
                if (!f.getCanonicalPath().startsWith(dest.getCanonicalPath()))
                    throw new IOException("Bad entry " + e.getName());
                if (e.isDirectory()) {
                    f.mkdirs();
                } else {
                    FileUtility.WriteFile(f, Read(in));
                }
            }
        }
    }
}
