/*
 * Checks that JavaXML writes a bean tree as XML whose root carries a class attribute naming its
 * Java type, and that XMLJava reads that text back to equal values. It also checks that XMLJava
 * reads a plain descriptor by matching hyphenated element names such as ejb-name to bean
 * properties such as ejbName. For that case the classes are looked up in the package given through
 * setFormat. The package-private EjbJar, EnterpriseBeans and Session at the end are the beans both
 * tests convert, accessed only by their getters and setters.
 */
package zenvizo.convert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class XmlMappingTest {

    private static Session session(String name, int timeout) {
        Session s = new Session();
        s.setEjbName(name);
        s.setTransTimeout(timeout);
        return s;
    }

    @Test
    public void writtenBeanTreeReadsBackFromItsClassAttribute() throws Exception {
        EjbJar jar = new EjbJar();
        // The text holds a less-than sign, an ampersand and quotes, so the round trip shows the
        // writer escaping them and the reader restoring the exact string.
        jar.setDescription("a < b & \"c\"");
        jar.setEnterpriseBeans(new EnterpriseBeans());
        // The array property becomes repeated session elements, which are read back in the same
        // order, Cart before Till.
        jar.getEnterpriseBeans().setSession(new Session[] { session("Cart", 30), session("Till", 5) });
        String xml = (String) new JavaXML().convert(jar);
        assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ejb-jar class=\"zenvizo.convert.EjbJar\">"));
        assertTrue(xml.contains("<ejb-name>Till</ejb-name>"));

        EjbJar back = (EjbJar) new XMLJava().convert(xml, null);
        assertEquals("a < b & \"c\"", back.getDescription());
        Session[] s = back.getEnterpriseBeans().getSession();
        assertArrayEquals(new String[] { "Cart", "Till" }, new String[] { s[0].getEjbName(), s[1].getEjbName() });
        assertEquals(5, s[1].getTransTimeout());
    }

    @Test
    public void standardDescriptorIsReadByElementNamesWithoutFetchingItsDtd() throws Exception {
        // The DTD URL points at port 9 on the local host, so this read passes only if the reader
        // does not fetch the external DTD.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE ejb-jar PUBLIC \"-//Sun Microsystems, Inc.//DTD Enterprise JavaBeans 2.0//EN\""
            + " \"http://127.0.0.1:9/ejb-jar_2_0.dtd\">\n"
            + "<ejb-jar>\n  <description>Shop</description>\n  <enterprise-beans>\n"
            + "    <session><ejb-name>Cart</ejb-name><trans-timeout> 30 </trans-timeout><unchecked/></session>\n"
            + "    <session><ejb-name>Till</ejb-name><unknown-element>x</unknown-element></session>\n"
            + "  </enterprise-beans>\n</ejb-jar>\n";
        XMLJava conv = new XMLJava();
        // The root has no class attribute, so the bean classes are found by element name in
        // zenvizo.convert, the package named in this format.
        conv.setFormat("package.1=zenvizo.convert");
        EjbJar jar = (EjbJar) conv.convert(xml, null);
        assertEquals("Shop", jar.getDescription());
        Session[] s = jar.getEnterpriseBeans().getSession();
        assertEquals(2, s.length);
        assertEquals("Till", s[1].getEjbName());
        // The padded text " 30 " is trimmed before it becomes the int 30, the unknown element is
        // skipped, and the empty unchecked element gives an empty string rather than null.
        assertEquals(30, s[0].getTransTimeout());
        assertEquals("", s[0].getUnchecked());
    }
}

class EjbJar {
    private String description;
    private EnterpriseBeans enterpriseBeans;
    public String getDescription() { return description; }
    public void setDescription(String s) { description = s; }
    public EnterpriseBeans getEnterpriseBeans() { return enterpriseBeans; }
    public void setEnterpriseBeans(EnterpriseBeans e) { enterpriseBeans = e; }
}

class EnterpriseBeans {
    private Session[] session;
    public Session[] getSession() { return session; }
    public void setSession(Session[] s) { session = s; }
}

/**
 * transTimeout is an int, so the reader must convert element text. unchecked is a String, so an
 * empty element can be told apart from an absent one.
 */
class Session {
    private String ejbName;
    private int transTimeout;
    private String unchecked;
    public String getEjbName() { return ejbName; }
    public void setEjbName(String s) { ejbName = s; }
    public int getTransTimeout() { return transTimeout; }
    public void setTransTimeout(int i) { transTimeout = i; }
    public String getUnchecked() { return unchecked; }
    public void setUnchecked(String s) { unchecked = s; }
}
