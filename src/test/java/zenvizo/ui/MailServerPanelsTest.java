/*
 * Each test starts a GreenMail SMTP and POP3 server on free ports with one user. It builds a panel
 * from a PrefsModel filled with volatile properties and calls the panel's check method. A null
 * result means the check passed; otherwise the returned string describes the failure.
 */
package zenvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

/** The checks of the SMTP and POP3 panels against a mail server on 127.0.0.1. */
public class MailServerPanelsTest {

    GreenMail mail;

    @Before
    public void start() {
        // Dynamic ports avoid clashes with other servers on the standard mail ports.
        mail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3));
        mail.start();
        // The login name a and password pw set here are the ones the panel helpers supply; any
        // other password must fail authentication.
        mail.setUser("a@localhost", "a", "pw");
    }

    @After
    public void stop() {
        mail.stop();
    }

    SmtpServerPanel smtp(String pass, int port) {
        PrefsModel model = new PrefsModel();
        model.setVolatileProperty("sWRemoteSmtp", "127.0.0.1");
        model.setVolatileProperty("sWRemoteSmtpPort", "" + port);
        model.setVolatileProperty("sWRemoteSmtpUser", "a");
        model.setVolatileProperty("sWRemoteSmtpPass", pass);
        model.setVolatileProperty("smtpAuth", "true");
        return new SmtpServerPanel(model, true);
    }

    PopServerPanel pop(String pass, int port) {
        PrefsModel model = new PrefsModel();
        model.setVolatileProperty("userMailHost", "127.0.0.1");
        model.setVolatileProperty("userMailPort", "" + port);
        model.setVolatileProperty("userMailProto", "pop3");
        model.setVolatileProperty("userMailUser", "a");
        model.setVolatileProperty("userMailPass", pass);
        // Unlike the string settings, the SSL flag is stored as a Boolean.
        model.setVolatileProperty("userMailSsl", Boolean.FALSE);
        return new PopServerPanel(model);
    }

    @Test
    public void smtpCheckPassesAndReportsWrongPasswordAndClosedPort() {
        int port = mail.getSmtp().getPort();
        assertNull(smtp("pw", port).checkSmtp());
        String res = smtp("bad", port).checkSmtp();
        assertTrue(res, res.startsWith("Authentication failed"));
        // The POP3 port plus 1000 is taken to have no listener, so the check must report the
        // server or port as unreachable rather than an authentication error.
        res = smtp("pw", mail.getPop3().getPort() + 1000).checkSmtp();
        assertTrue(res, res.contains("server/port unreachable"));
    }

    @Test
    public void popPanelShowsTheStoredProtocolAndTakesPort65535() {
        PopServerPanel p = pop("pw", 110);
        assertTrue(p.pop3.isSelected());
        // Turning SSL on switches the port field from 110 to 995, the standard POP3 over SSL port.
        p.useSsl.doClick();
        assertEquals("995", p.popPort.getText());
        // 65535 is the highest TCP port, and the field must keep it unchanged.
        p.popPort.setText("65535");
        assertEquals("65535", p.popPort.getText());
    }

    @Test
    public void popCheckPassesAndReportsWrongPassword() {
        int port = mail.getPop3().getPort();
        assertNull(pop("pw", port).checkMailbox(false, 5000));
        String res = pop("bad", port).checkMailbox(false, 5000);
        assertTrue(res, res.startsWith("Authentication failed ="));
    }
}
