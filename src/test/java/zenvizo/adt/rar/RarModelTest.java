/*
 * Checks the connector model rules without a Builder window: how factory properties are typed,
 * merged and reported, and how the built-in terminal and socket connectors are laid out. Each test
 * writes or creates connectors in a temp directory and loads them with
 * LoadUtilities.loadConnectorModelFromDir.
 */
package zenvizo.adt.rar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

import zenvizo.adt.ConfigPropertiesTablePanel;
import zenvizo.adt.common.LoadUtilities;
import zenvizo.ui.NamedComponent;
import zenvizo.util.FileUtility;

/** The rules the connector jobs rest on: property typing, the Zenvizo connector kinds and their data. */
public class RarModelTest {

    @Test
    public void factoryPropertiesTakeTheConnectorTypes() throws Exception {
        // The connector's ra.xml types port as Integer and host as String, each with a default
        // value.
        File dir = new File(Files.createTempDirectory("zra").toFile(), "demo");
        new File(dir, "META-INF").mkdirs();
        FileUtility.WriteFile(new File(dir, "META-INF/ra.xml"), "<?xml version=\"1.0\"?>\n<connector><display-name>demo</display-name>"
            + "<resourceadapter><managedconnectionfactory-class>com.example.DemoManagedConnectionFactory</managedconnectionfactory-class>"
            + "<config-property><config-property-name>port</config-property-name><config-property-type>java.lang.Integer</config-property-type>"
            + "<config-property-value>9000</config-property-value></config-property>"
            + "<config-property><config-property-name>host</config-property-name><config-property-type>java.lang.String</config-property-type>"
            + "<config-property-value>127.0.0.1</config-property-value></config-property></resourceadapter></connector>\n");
        // The factory's zenvizo-ra.xml sets only port, as the text "9100".
        FileUtility.WriteFile(new File(dir, "META-INF/zenvizo-ra.xml"), "<?xml version=\"1.0\"?>\n<zenvizo-ra><rt-connector><name>cf</name>"
            + "<config-property><config-property-name>port</config-property-name><config-property-value>9100</config-property-value></config-property>"
            + "</rt-connector></zenvizo-ra>\n");
        ConnectorModel cm = LoadUtilities.loadConnectorModelFromDir(dir, null, false);
        ConnectionFactoryModel cf = (ConnectionFactoryModel) cm.getChildrenModel().get(0);
        // the stored text takes the connector's type; a property the factory lacks gets its default
        assertEquals(Integer.valueOf(9100), cf.getConfigProperty("port"));
        assertEquals("127.0.0.1", cf.getConfigProperty("host"));

        final ArrayList events = new ArrayList();
        cf.addPropertyChangeListener(ConnectionFactoryModel.JBRAR_CONF_PROP, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                events.add(e);
            }
        });
        // Changing an existing property keeps the count at 2 and fires no JBRAR_CONF_PROP event;
        // only adding "user" fires one, and the count then goes to 3.
        cf.setConfigProperty("port", "9200", "java.lang.Integer");
        assertEquals(Integer.valueOf(9200), cf.getConfigProperty("port"));
        assertEquals(2, cf.getConfigProperty().length);
        assertEquals(0, events.size());
        cf.setConfigProperty("user", "sa");
        assertEquals(3, cf.getConfigProperty().length);
        assertEquals(1, events.size());
        assertTrue(cf.isModified());

        // the properties table of the factory's view hears of a property added to the factory
        RarUIContainer c = new RarUIContainer(null, cf, null);
        final ArrayList rows = new ArrayList();
        ((ConfigPropertiesTablePanel) ((NamedComponent) c.getNamedComponents().get(RarUIContainer.propsRar)).getComponent())
            .getTableModel().addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    rows.add(e);
                }
            });
        // The fourth property must show up as exactly one table model event.
        cf.setConfigProperty("timeout", "30");
        assertEquals(4, cf.getConfigProperty().length);
        assertEquals(1, rows.size());
    }

    @Test
    public void zenvizoConnectorsAndTheirFactoryData() throws Exception {
        File dir = Files.createTempDirectory("zra").toFile();
        // Creating "term" a second time returns null even when the template differs, so a taken
        // directory name is refused.
        assertTrue(RarUtility.createJBConnectorDir(dir, "term", "ra-term.xml") != null);
        assertNull(RarUtility.createJBConnectorDir(dir, "term", "ra-socket.xml"));
        assertTrue(RarUtility.createJBConnectorDir(dir, "sock", "ra-socket.xml") != null);

        ConnectorModel term = LoadUtilities.loadConnectorModelFromDir(new File(dir, "term"), null, false);
        assertEquals("term", term.getDisplayName());
        assertTrue(RarUtility.IsTerminalConnector(term));
        // Only the terminal kind has a factory repository; the socket checks further down expect
        // false.
        assertTrue(RarUtility.cfHasRepository(term));
        ConnectionFactoryModel cf = LoadUtilities.getNewConnectionFactoryModel(term, "cf");
        term.addChildModel(cf);
        assertTrue(RarUtility.IsTerminalConnector(cf));
        // Setting repository to "cf" makes cf's data directory term/cf.
        cf.setConfigProperty("repository", "cf", "java.lang.String");
        assertEquals(new File(dir, "term/cf"), cf.getDataDirectory());
        new File(dir, "term/cf/create").mkdirs();
        FileUtility.WriteFile(new File(dir, "term/cf/create/login.ser"), "x");
        FileUtility.WriteFile(new File(dir, "term/lib.jar"), "x");
        // With login.ser in cf/create and no destroy folder, the lists come out as one create
        // entry and no destroy entries.
        cf.initDataLists();
        assertEquals(1, cf.getRarCreateList().size());
        assertEquals(0, cf.getRarDestroyList().size());
        // The factory is registered on the connector so that listDir knows its data directory.
        term.setRtConnectors(new zenvizo.server.deploy.runtime.RtConnector[] { cf.getRtConnector() });
        // Only lib.jar is listed: the factory's cf directory and everything else under term is
        // left out.
        ArrayList content = RarUtility.listDir(term, new File(dir, "term"));
        assertEquals(1, content.size());
        assertEquals("lib.jar", ((File) content.get(0)).getName());

        ConnectorModel sock = LoadUtilities.loadConnectorModelFromDir(new File(dir, "sock"), null, false);
        assertFalse(RarUtility.IsTerminalConnector(sock));
        assertFalse(RarUtility.cfHasRepository(sock));
        ConnectionFactoryModel scf = LoadUtilities.getNewConnectionFactoryModel(sock, "scf");
        // A socket factory takes the template's port of 9000 and has no data directory.
        assertEquals(Integer.valueOf(9000), scf.getConfigProperty("port"));
        assertNull(scf.getDataDirectory());
    }
}
