/*
 * Builds server configuration beans in code and writes them out as XML through FileUtility, giving
 * tests a repository without running a server. write(confDir) produces the five conf files.
 * write(repo, appl) calls it, then rewrites principals.xml to give the first user a password and
 * replaces modules.xml with one deployed application, writing that application's application.xml
 * under apps. adtServer returns the Builder's entry for this server, with the password stored
 * through Cipher.crypt("ADT", ...).
 */
package zenvizo.adt.server;

import java.io.File;

import zenvizo.adt.ADTServer;
import zenvizo.jms.server.conf.JmsServer;
import zenvizo.server.deploy.Application;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.DeployedObject;
import zenvizo.server.deploy.runtime.ExternalConfig;
import zenvizo.server.deploy.runtime.Group;
import zenvizo.server.deploy.runtime.JdbcResource;
import zenvizo.server.deploy.runtime.JdbcSource;
import zenvizo.server.deploy.runtime.Jms;
import zenvizo.server.deploy.runtime.LoginConfigEntry;
import zenvizo.server.deploy.runtime.Principals;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.server.deploy.runtime.User;
import zenvizo.server.deploy.runtime.ZenvizoServer;
import zenvizo.util.Cipher;
import zenvizo.util.FileUtility;

/** Writes a server repository by hand: server.xml, an empty modules.xml, jeefs.xml, principals and resources. */
public class ServerFixture {

    /**
     * args[0] is the conf directory to write.
     */
    public static void main(String[] args) throws Exception {
        write(new File(args[0]));
    }

    /** confDir is servers/NAME/repository/conf. */
    public static void write(File confDir) throws Exception {
        // Creates the conf directory and any missing parents before the files are written.
        confDir.mkdirs();
        ZenvizoServer srv = new ZenvizoServer();
        // The name "zenvizo" matches the server name that adtServer sets.
        srv.setName("zenvizo");
        srv.setDescription("first server");
        LoginConfigEntry lce = new LoginConfigEntry();
        // The login entry has the same name as the Principals bean written below.
        lce.setName("principals");
        lce.setLoginModuleClass("zenvizo.server.security.ZenvizoModule");
        lce.setAutoEnable(true);
        srv.setLoginConfigEntry(new LoginConfigEntry[] { lce });
        ConfigProperty port = new ConfigProperty();
        port.setConfigPropertyName("portNumber");
        port.setConfigPropertyType("java.lang.Integer");
        // The port is stored as a string, with its type given as java.lang.Integer.
        port.setConfigPropertyValue("1099");
        ExternalConfig rmi = new ExternalConfig();
        rmi.setImplementation("zenvizo.server.naming.Registry");
        rmi.setAutoEnable(true);
        rmi.setConfigProperty(new ConfigProperty[] { port });
        srv.setRmiObjectRegistry(rmi);
        FileUtility.WriteToXml(new File(confDir, "server.xml"), srv, true);

        // An empty DeployedModules: no modules are deployed.
        FileUtility.WriteToXml(new File(confDir, "modules.xml"), new DeployedModules(), true);

        JmsServer jeefs = new JmsServer();
        jeefs.setHttpPort(8090);
        jeefs.setMaxInactivity(30);
        FileUtility.WriteToXml(new File(confDir, "jeefs.xml"), jeefs, true);

        Principals p = new Principals();
        p.setName("principals");
        // Users alice and bob have no password here; both belong to the group staff, which the
        // Builder tree shows as "principals(staff alice bob)".
        p.setUser(new User[] { user("alice"), user("bob") });
        Group g = new Group();
        g.setName("staff");
        g.setUser(new String[] { "alice", "bob" });
        p.setGroup(new Group[] { g });
        FileUtility.WriteToXml(new File(confDir, "principals.xml"), p, true);

        JdbcSource ds = new JdbcSource();
        ds.setName("shopDS");
        ds.setJndiName("jdbc/shop");
        // One JDBC resource "hsqldb" with one source "jdbc/shop", plus the JMS resource "queues",
        // both listed under Resources in the Builder tree.
        JdbcResource jdbc = new JdbcResource();
        jdbc.setName("hsqldb");
        jdbc.setDriver("org.hsqldb.jdbcDriver");
        jdbc.setJdbcSource(new JdbcSource[] { ds });
        Jms jms = new Jms();
        jms.setName("queues");
        jms.setAutoEnable(true);
        Resources r = new Resources();
        r.setJdbcResource(new JdbcResource[] { jdbc });
        r.setJms(new Jms[] { jms });
        FileUtility.WriteToXml(new File(confDir, "resources.xml"), r, true);
    }

    /** The repository: the configuration above, alice's password "pw", and the application appl deployed from apps/appl. */
    public static void write(File repo, String appl) throws Exception {
        File conf = new File(repo, "conf");
        write(conf);
        Principals p = (Principals) FileUtility.ReadFromXml(new File(conf, "principals.xml"));
        // The first user, alice, gets the password "pw", the same user and password that adtServer
        // stores.
        p.getUser()[0].setPassword("pw");
        FileUtility.WriteToXml(new File(conf, "principals.xml"), p, true);
        DeployedObject dobj = new DeployedObject();
        dobj.setType("application");
        // The path is relative, "file:apps/" plus the name, matching the directory where
        // application.xml is written below.
        dobj.setPath("file:apps/" + appl);
        dobj.setName(appl);
        DeployedModules modules = new DeployedModules();
        modules.setDeployedObject(new DeployedObject[] { dobj });
        FileUtility.WriteToXml(new File(conf, "modules.xml"), modules, true);
        Application a = new Application();
        a.setDisplayName(appl);
        FileUtility.WriteToStdXml(new File(repo, "apps/" + appl + "/META-INF/application.xml"), a, true);
    }

    /** The server entry NAME of the server "zenvizo" on 127.0.0.1:port, user alice with the password pw. */
    public static ADTServer adtServer(String name, int port) {
        ADTServer srv = new ADTServer();
        srv.setName(name);
        srv.setZenvizoServerName("zenvizo");
        srv.setAddress("127.0.0.1");
        srv.setPort(port);
        srv.setProtocol("rmi");
        srv.setUser("alice");
        // ServerJobsTest decrypts the saved password with the same "ADT" argument.
        srv.setEncPassword(Cipher.crypt("ADT", "pw"));
        return srv;
    }

    /**
     * A user named as given, described as "<name> user", with no password set.
     */
    static User user(String name) {
        User u = new User();
        u.setName(name);
        u.setDescription(name + " user");
        return u;
    }
}
