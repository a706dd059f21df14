/*
 * Round-trips the runtime configuration beans through FileUtility.WriteToXml and ReadFromXml. The
 * first test covers a ZenvizoServer with login entries and an RMI registry config, then a
 * DeployedModules list. The second covers a Resources tree. lce and dobj build the repeated
 * entries. The last test shows that Resources.equals and hashCode leave lastModified out but
 * compare nested JDBC sources, with crossReference called on each JdbcResource before comparing.
 */
package zenvizo.server.deploy.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import zenvizo.server.deploy.ConfigProperty;
import zenvizo.util.FileUtility;

public class RuntimeBeansTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static LoginConfigEntry lce(String name, String cls, boolean auto) {
        LoginConfigEntry e = new LoginConfigEntry();
        e.setName(name);
        e.setLoginModuleClass(cls);
        e.setAutoEnable(auto);
        return e;
    }

    /**
     * type is a position in DeployedObject.supportedTypes, not a type string. Every object is
     * built with autoEnable true, which the round trip then checks.
     */
    static DeployedObject dobj(String name, String path, int type) {
        DeployedObject o = new DeployedObject();
        o.setName(name);
        o.setPath(path);
        o.setType(DeployedObject.supportedTypes[type]);
        o.setAutoEnable(true);
        return o;
    }

    @Test
    public void serverAndModulesXmlRoundTrip() throws Exception {
        ZenvizoServer srv = new ZenvizoServer();
        srv.setName("main");
        srv.setLastModified(1234L);
        srv.setLoginConfigEntry(new LoginConfigEntry[] {
            lce("principals", "zenvizo.server.security.ZenvizoModule", true), lce("admins", "x.AdminModule", false) });
        ConfigProperty port = new ConfigProperty();
        port.setConfigPropertyName("portNumber");
        port.setConfigPropertyType("java.lang.String");
        port.setConfigPropertyValue("1099");
        ExternalConfig rmi = new ExternalConfig();
        rmi.setImplementation("x.Registry");
        rmi.setAutoEnable(true);
        rmi.setConfigProperty(new ConfigProperty[] { port });
        srv.setRmiObjectRegistry(rmi);

        // conf does not exist under the temp root beforehand, so the write must create it.
        File f = FileUtility.WriteToXml(new File(tmp.getRoot(), "conf/server.xml"), srv, true);
        ZenvizoServer back = (ZenvizoServer) FileUtility.ReadFromXml(f);
        // Besides whole-object equality, the long lastModified and a value three levels deep are
        // checked directly.
        assertEquals(srv, back);
        assertEquals(1234L, back.getLastModified());
        assertEquals("1099", back.getRmiObjectRegistry().getConfigProperty()[0].getConfigPropertyValue());

        DeployedModules modules = new DeployedModules();
        modules.setDeployedObject(new DeployedObject[] { dobj("shop", "file:apps/shop", 0), dobj("mail", "file:connectors/mail", 1) });
        f = FileUtility.WriteToXml(new File(tmp.getRoot(), "conf/modules.xml"), modules, true);
        DeployedObject[] objs = ((DeployedModules) FileUtility.ReadFromXml(f)).getDeployedObject();
        assertEquals(2, objs.length);
        // The deployed objects are compared field by field, pairing entries by their position in
        // the array.
        for (int i = 0; i < 2; i++) {
            DeployedObject o = modules.getDeployedObject()[i];
            assertEquals(o.getName(), objs[i].getName());
            assertEquals(o.getPath(), objs[i].getPath());
            assertEquals(o.getType(), objs[i].getType());
            assertTrue(objs[i].isAutoEnable());
        }
    }

    @Test
    public void resourcesEqualsIgnoresLastModified() throws Exception {
        Resources local = new Resources();
        JdbcSource src = new JdbcSource();
        src.setJndiName("jdbc/shop");
        JdbcResource res = new JdbcResource();
        res.setDriver("org.hsqldb.jdbcDriver");
        res.setJdbcSource(new JdbcSource[] { src });
        // crossReference runs once the sources are attached. The read-back copy gets its own call
        // below, so both sides are in the same state when compared.
        res.crossReference();
        local.setJdbcResource(new JdbcResource[] { res });
        local.setJms(new Jms[0]);
        local.setLastModified(1L);

        File f = FileUtility.WriteToXml(new File(tmp.getRoot(), "conf/resources.xml"), local, true);
        Resources server = (Resources) FileUtility.ReadFromXml(f);
        // With lastModified 2 against 1 the trees still compare equal with equal hashes, so that
        // field is left out.
        server.setLastModified(2L);
        server.getJdbcResource()[0].crossReference();
        assertEquals(local, server);
        assertEquals(local.hashCode(), server.hashCode());
        // Changing one nested JNDI name makes the trees unequal, so equals reaches into the JDBC
        // sources.
        server.getJdbcResource()[0].getJdbcSource()[0].setJndiName("jdbc/other");
        assertFalse(local.equals(server));
    }
}
