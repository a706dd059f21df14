/*
 * Checks ResourcesModel against the Resources bean it wraps: children are built from the bean's
 * arrays, and adding or removing a child model writes back into those arrays. The other tests
 * replace the whole bean and watch the "Resources" property event, tie a JMS model's destination
 * to its name field and radio buttons, and step the web service wizard's applyChange through its
 * required fields while a background thread hides any message boxes.
 */
package zenvizo.adt.resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

import zenvizo.adt.ObjectModel;
import zenvizo.adt.TestSupport;
import zenvizo.adt.wizard.WSRWizardDialog;
import zenvizo.server.deploy.runtime.JdbcResource;
import zenvizo.server.deploy.runtime.JdbcXaResource;
import zenvizo.server.deploy.runtime.Jms;
import zenvizo.server.deploy.runtime.JmsDestination;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.server.deploy.runtime.ServiceResource;
import zenvizo.server.deploy.runtime.Smtp;

public class ResourcesModelTest {

    /**
     * One element in each of the five arrays, so each kind of resource yields exactly one child.
     */
    static Resources resources() {
        Resources r = new Resources();
        r.setJdbcResource(new JdbcResource[] { new JdbcResource() });
        r.setJdbcXaResource(new JdbcXaResource[] { new JdbcXaResource() });
        Jms jms = new Jms();
        jms.setName("queues");
        r.setJms(new Jms[] { jms });
        r.setSmtp(new Smtp[] { new Smtp() });
        r.setServiceResource(new ServiceResource[] { new ServiceResource() });
        return r;
    }

    /**
     * Collects each child's getType in list order, so child order can be compared as one array.
     */
    static int[] types(ArrayList models) {
        int[] t = new int[models.size()];
        for (int i = 0; i < t.length; i++)
            t[i] = ((ObjectModel) models.get(i)).getType();
        return t;
    }

    @Test
    public void childrenFollowTheBeanArrays() {
        Resources r = resources();
        ResourcesModel model = new ResourcesModel(r);
        // Children follow the bean's JDBC, XA, JMS, SMTP and service resource arrays in that
        // order; index 3 is the SMTP child removed below.
        assertArrayEquals(new int[] { 25, 26, 27, 82, 41 }, types(model.getChildrenModel()));
        assertFalse(model.isModified());
        assertEquals("queues", ((JmsModel) model.getJmsModels().get(0)).getName());
        // The new SmtpModel makes its own Smtp bean, and adding it appends that same object to r's
        // Smtp array.
        SmtpModel added = new SmtpModel(null, model);
        model.addChildModel(added);
        assertEquals(2, r.getSmtp().length);
        assertSame(added.getObject(), r.getSmtp()[1]);
        // Removing the fixture's SMTP child leaves only the added one; removing that last one sets
        // the array to null, not to an empty array.
        model.removeChildModel((ObjectModel) model.getChildrenModel().get(3));
        assertArrayEquals(new Smtp[] { (Smtp) added.getObject() }, r.getSmtp());
        model.removeChildModel(added);
        assertNull(r.getSmtp());
        assertTrue(model.isModified());
        // A null bean gives a model over a newly created Resources.
        assertTrue(new ResourcesModel(null).getObject() instanceof Resources);
    }

    @Test
    public void newResourcesRebuildTheChildrenAndTheNode() {
        ResourcesModel model = new ResourcesModel(resources());
        final ArrayList events = new ArrayList();
        model.addPropertyChangeListener("Resources", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                events.add(e);
            }
        });
        Resources r = new Resources();
        r.setSmtp(new Smtp[] { new Smtp() });
        // setResources rebuilds the children from the new bean, fires exactly one "Resources"
        // event and leaves the JMS list empty.
        model.setResources(r);
        assertArrayEquals(new int[] { 82 }, types(model.getChildrenModel()));
        assertEquals(1, events.size());
        assertTrue(model.getJmsModels().isEmpty());
    }

    @Test
    public void jmsDestinationFollowsItsNameAndType() {
        JmsModel jms = new JmsModel(null, new ResourcesModel(null));
        JmsUIContainer c = new JmsUIContainer(jms);
        c.updateDestination();
        c.nameFld.setText("jms/orders");
        ((JRadioButton) TestSupport.find(c.nameFld.getParent(), JRadioButton.class, 1)).doClick();
        // Typing a name updates both the model's name and its single destination's name, and the
        // second radio button sets the TOPIC type.
        assertEquals("jms/orders", jms.getName());
        assertEquals("jms/orders", jms.getJmsDestination()[0].getName());
        assertEquals(JmsUIContainer.TOPIC, jms.getJmsDestination()[0].getType());
        // a resource with several destinations keeps them when renamed
        JmsDestination[] two = { new JmsDestination(), new JmsDestination() };
        // With two destinations, renaming leaves the array untouched: the same array object is
        // still in place.
        jms.setJmsDestination(two);
        c.nameFld.setText("jms/other");
        assertSame(two, jms.getJmsDestination());
    }

    @Test
    public void webServiceWizardNeedsNamesAndAWsdlToGenerate() throws Exception {
        // The closer hides any showing window that contains a JOptionPane, checking every 50 ms,
        // so applyChange's message boxes never block the test; it stops when interrupted.
        Thread closer = new Thread() {
            public void run() {
                while (!isInterrupted()) {
                    Window[] w = Window.getWindows();
                    for (int i = 0; i < w.length; i++)
                        if (w[i].isShowing() && TestSupport.find((java.awt.Container) w[i], JOptionPane.class, 0) != null)
                            w[i].setVisible(false);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
            }
        };
        closer.start();
        WSRWizardDialog d = new WSRWizardDialog(new JFrame(), new ResourcesModel(null));
        WSRModel m = d.getWSRModel();
        // applyChange fails with no name, with a name but no JNDI name, and with generation
        // requested but no WSDL; a WSDL location in text field 3 makes it pass, and without
        // generation a null WSDL url is accepted.
        assertFalse(d.applyChange());
        m.setName("calc");
        assertFalse(d.applyChange());
        m.setJndiName("ws/calc");
        m.setDoGenerate(true);
        assertFalse(d.applyChange());
        ((JTextField) TestSupport.find(d.getWSRUIContainer().getWSRGeneralPanel(), JTextField.class, 3)).setText("calc.wsdl");
        assertTrue(d.applyChange());
        m.setDoGenerate(false);
        m.setWsdlUrl(null);
        assertTrue(d.applyChange());
        closer.interrupt();
        d.dispose();
    }
}
