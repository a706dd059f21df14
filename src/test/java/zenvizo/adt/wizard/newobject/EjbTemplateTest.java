/*
 * Checks that CreateUtilities.generateNewApplication turns an ApplicationTemplate holding one jar
 * template with one bean into an ApplicationModel. The test expects that model to be attached to
 * the server model, to have the expected child models, and to have class and descriptor files
 * written under the working directories. It also checks how TemplateMethod renders signatures and
 * call blocks. The model tree is searched through child, which picks children by their type code.
 * The method test also shows that changing a clone leaves the original's text as it was.
 */
package zenvizo.adt.wizard.newobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

import zenvizo.adt.ADTServerModel;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.TestSupport;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.common.CommonUtilities;
import zenvizo.adt.common.CreateUtilities;
import zenvizo.adt.common.ServerListContainer;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.RtEjbJarModel;
import zenvizo.adt.server.ServerModel;

/** Applications generated from a template, and the method texts the generated sources are made of. */
public class EjbTemplateTest {

    @BeforeClass
    public static void home() throws Exception {
        TestSupport.tempDirs("zenvizo.home", "workdir");
    }

    /**
     * Returns the first child of parent whose getType equals type, or null when none matches.
     * Callers cast and dereference the result at once, so a missing match fails as a
     * NullPointerException rather than as an assertion.
     */
    static ObjectModel child(ObjectModel parent, int type) {
        for (Object o : parent.getChildrenModel())
            if (((ObjectModel) o).getType() == type)
                return (ObjectModel) o;
        return null;
    }

    @Test
    public void applicationFromTemplateHasItsGeneratedJarAndEjb() throws Exception {
        // Gives CommonUtilities a server list that is always empty and ignores adds and removes.
        CommonUtilities util = new CommonUtilities(null, new JFrame(), new ServerListContainer() {
            public ArrayList<ADTServerModel> getADTServerList() { return new ArrayList<ADTServerModel>(); }
            public void addADTServer(ADTServerModel asModel) { }
            public ADTServerModel removeADTServer(ADTServerModel asModel) { return null; }
        });
        ServerModel sModel = new ServerModel();
        // System.nanoTime gives the ADT name a fresh value on each run.
        sModel.setAdtName("EjbGen" + System.nanoTime());
        ApplicationTemplate at = new ApplicationTemplate();
        at.name = "bank";
        // Jar teller holds bean Teller in package bank. The checks below expect the runtime jar
        // name apps/bank/teller, built from the application and jar names, and the class file
        // bank/TellerEjb.class, built from the package and bean name.
        at.ejbJarTemplate = new EjbJarTemplate("teller", new EjbTemplate("Teller", "bank", 0, false));

        ApplicationModel app = new CreateUtilities(util).generateNewApplication(sModel, at);
        assertNotNull(app);
        assertTrue(sModel.getChildrenModel().contains(app));
        EjbJarModel jar = (EjbJarModel) child(app, 4);
        EjbModel ejb = (EjbModel) child(jar, 8);
        assertEquals("Teller", ejb.getEjbName());
        RtEjbJarModel rtJar = (RtEjbJarModel) child(jar, 20);
        assertEquals("apps/bank/teller", rtJar.getName());
        assertEquals("Teller", ((ObjectModel) child(rtJar, 21)).getAdtName());
        assertEquals("apps/bank/teller", ((EAModel) child(app, 16)).getRtEjbJar()[0].getName());
        // The output is checked on disk as well as in the model: the bean class under the jar's
        // working directory and the two descriptors.
        assertTrue(new File(jar.getWorkingDirectory(), "bank/TellerEjb.class").exists());
        assertTrue(new File(jar.getWorkingDirectory(), "META-INF/zenvizo-ejb-jar.xml").exists());
        assertTrue(new File(app.getWorkingDirectory(), "META-INF/application.xml").exists());
    }

    @Test
    public void methodTextsKeepTypesNamesExceptionsAndResults() {
        // Two parameters and two exceptions, one fully qualified, show that lists are joined with
        // a comma and a space and that names are kept as given.
        TemplateMethod m = new TemplateMethod("int", "add", new String[] { "int", "String" }, new String[] { "a", "b" },
                new String[] { "java.io.IOException", "CreateException" });
        assertEquals("public int add(int a, String b) throws java.io.IOException, CreateException", m.getSignature());
        assertEquals("add(int,String)", m.getSimpleSignature());
        String nl = System.getProperty("line.separator");
        // At indent 1 each parameter gets one tab and a default local, 0 for int and null for
        // String, before the call. The result is declared with the return type as r. Lines end
        // with the platform separator, which is why nl comes from line.separator.
        assertEquals("\tint a = 0;" + nl + "\tString b = null;" + nl + "\tint r = ejb.add(a, b);" + nl, m.getCallBlock("ejb", null, "r", 1));

        // The clone is altered through three setters, and the next assertion shows that m still
        // has its original signature.
        TemplateMethod c = (TemplateMethod) m.clone();
        c.setModifier("");
        c.setMethodName("create");
        c.setReturnClass("void");
        assertEquals("void create(int a, String b) throws java.io.IOException, CreateException", c.getSignature());
        assertEquals("public int add(int a, String b) throws java.io.IOException, CreateException", m.getSignature());
        // When a cast class is given, the result is declared and cast as Teller instead of the
        // void return class, and indent 2 gives two tabs.
        assertTrue(c.getCallBlock("home", "Teller", "x", 2).endsWith(nl + "\t\tTeller x = (Teller) home.create(a, b);" + nl));

        // Null parameter, name and exception arrays give empty parentheses and no throws clause.
        TemplateMethod v = new TemplateMethod("void", "ping", null, null, null);
        assertEquals("public void ping()", v.getSignature());
        // For void at indent 0 there are no locals, no assignment and no tab, only the bare call
        // line.
        assertEquals("ejb.ping();" + nl, v.getCallBlock("ejb", null, "r", 0));
    }
}
