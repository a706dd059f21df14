/*
 * Reads a standard EJB 2.0 ejb-jar.xml through FileUtility.ReadFromXml into the descriptor beans
 * of zenvizo.server.deploy. It checks typed values, constant-valued fields and nested lists. It
 * then writes the tree back with WriteToStdXml and expects the same DOCTYPE, the elements in order
 * and an equal tree on reading it again. The second test shows an EnvEntry converting its value
 * string to the type named by envEntryType, keeping it across WriteToXml and ReadFromXml, and
 * having no DOCTYPE of its own. All files go under a TemporaryFolder that JUnit removes after each
 * test.
 */
package zenvizo.server.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zenvizo.util.FileUtility;

public class DescriptorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Holds one session, one entity and one message-driven bean. Its method-permission has an
	 * empty unchecked element and method elements both with and without method-intf and
	 * method-params.
	 */
	static final String EJB_JAR = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
		+ "<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN\" \"http://java.sun.com/dtd/ejb-jar_2_0.dtd\">\n"
		+ "<ejb-jar>\n  <display-name>Shop</display-name>\n  <enterprise-beans>\n"
		+ "    <session>\n      <ejb-name>Cart</ejb-name>\n      <home>shop.CartHome</home>\n      <remote>shop.Cart</remote>\n"
		+ "      <ejb-class>shop.CartBean</ejb-class>\n      <session-type>Stateful</session-type>\n"
		+ "      <transaction-type>Container</transaction-type>\n"
		+ "      <env-entry><env-entry-name>debug</env-entry-name><env-entry-type>java.lang.Boolean</env-entry-type>"
		+ "<env-entry-value>true</env-entry-value></env-entry>\n    </session>\n"
		+ "    <entity>\n      <ejb-name>Item</ejb-name>\n      <ejb-class>shop.ItemBean</ejb-class>\n"
		+ "      <persistence-type>Container</persistence-type>\n      <prim-key-class>java.lang.String</prim-key-class>\n"
		+ "      <reentrant>False</reentrant>\n      <cmp-field><field-name>id</field-name></cmp-field>\n"
		+ "      <cmp-field><field-name>price</field-name></cmp-field>\n      <primkey-field>id</primkey-field>\n    </entity>\n"
		+ "    <message-driven>\n      <ejb-name>Orders</ejb-name>\n      <ejb-class>shop.OrdersBean</ejb-class>\n"
		+ "      <transaction-type>Container</transaction-type>\n"
		+ "      <message-driven-destination><destination-type>javax.jms.Queue</destination-type></message-driven-destination>\n"
		+ "    </message-driven>\n  </enterprise-beans>\n"
		+ "  <assembly-descriptor>\n    <security-role><role-name>clerk</role-name></security-role>\n"
		+ "    <method-permission>\n      <unchecked/>\n"
		+ "      <method><ejb-name>Cart</ejb-name><method-intf>Home</method-intf><method-name>*</method-name></method>\n"
		+ "      <method><ejb-name>Cart</ejb-name><method-name>buy</method-name>"
		+ "<method-params><method-param>java.lang.String</method-param><method-param>int</method-param></method-params></method>\n"
		+ "    </method-permission>\n  </assembly-descriptor>\n</ejb-jar>\n";

	@Test
	public void standardEjbJarReadsAndWritesBackWithItsDocType() throws Exception {
		File in = tmp.newFile("ejb-jar.xml");
		Files.write(in.toPath(), EJB_JAR.getBytes(StandardCharsets.UTF_8));
		EjbJar jar = (EjbJar) FileUtility.ReadFromXml(in);

		Session cart = jar.getEnterpriseBeans().getSession()[0];
		assertEquals("shop.Cart", cart.getRemote());
		// Stateful must equal Session.stTypes[0], and later Home must equal EjbMethod.mi[0].
		// Reordering either array would break these assertions.
		assertEquals(Session.stTypes[0], cart.getSessionType());
		// assertSame rather than assertEquals: the string true with type java.lang.Boolean must
		// come back as the Boolean.TRUE constant itself.
		assertSame(Boolean.TRUE, cart.getEnvEntry()[0].getEnvEntryValue());
		Entity item = jar.getEnterpriseBeans().getEntity()[0];
		assertEquals(2, item.getCmpField().length);
		assertEquals("id", item.getPrimkeyField());
		assertEquals("javax.jms.Queue", jar.getEnterpriseBeans().getMessageDriven()[0].getMessageDrivenDestination().getDestinationType());
		MethodPermission mp = jar.getAssemblyDescriptor().getMethodPermission()[0];
		assertEquals("", mp.getUnchecked());
		assertEquals(EjbMethod.mi[0], mp.getMethod()[0].getMethodIntf());
		assertEquals("int", mp.getMethod()[1].getMethodParams().getMethodParam()[1]);

		// The out directory does not exist yet, so the write has to create it. The returned file
		// is the one that was written.
		File out = FileUtility.WriteToStdXml(new File(tmp.getRoot(), "out/ejb-jar.xml"), jar, true);
		String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		// Expected order: the XML declaration, then the DOCTYPE that DeployDescriptor.getDocType
		// gives for an EjbJar, then a root element with no class attribute.
		assertTrue(text.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + DeployDescriptor.getDocType(jar) + "\n<ejb-jar>"));
		// Session children must come out in DTD order, session-type before transaction-type, to
		// match the DOCTYPE declared above.
		assertTrue(text.indexOf("<session-type>") < text.indexOf("<transaction-type>"));
		// The re-read tree equals the one read from the input, so equals on these beans compares
		// their whole nested content.
		assertEquals(jar, FileUtility.ReadFromXml(out));
	}

	@Test
	public void envEntryValueFollowsItsTypeAcrossWriteAndRead() throws Exception {
		EnvEntry e = new EnvEntry();
		e.setEnvEntryName("debug");
		e.setEnvEntryType("java.lang.Boolean");
		// The value is set as the string false and read back as Boolean.FALSE, converted by the
		// type set just above.
		e.setEnvEntryValue("false");
		assertSame(Boolean.FALSE, e.getEnvEntryValue());

		// The file returned by WriteToXml goes straight into ReadFromXml, and the read-back entry
		// keeps both the Boolean constant and equality.
		EnvEntry back = (EnvEntry) FileUtility.ReadFromXml(FileUtility.WriteToXml(tmp.newFile("env.xml"), e, true));
		assertSame(Boolean.FALSE, back.getEnvEntryValue());
		assertEquals(e, back);
		// A lone EnvEntry has no DOCTYPE, so getDocType returns null for it.
		assertNull(DeployDescriptor.getDocType(e));
	}
}
