/*
 * Starts a GreenMail SMTP server on a free port, runs the command-line mail entry point against
 * it, and checks the one message that arrives: its subject, its sender, and a body holding the
 * name line and the no-comments text. The server is stopped in a finally block, so a failed
 * assertion does not leave it running.
 */
package zenvizo.adt.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

/** The command line mail test delivers its message. */
public class MailSupportTest {

    @Test
    public void mainDeliversToTheGivenServer() throws Exception {
        GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mail.start();
        try {
            // The port is read back from the started server because dynamicPort lets it bind
            // whichever port is free.
            MailSupport.main(new String[] {"-h", "127.0.0.1", "-p", "" + mail.getSmtp().getPort(),
                "-to", "a@localhost", "-from", "b@localhost", "-s", "hello"});
            assertTrue(mail.waitForIncomingEmail(5000, 1));
            MimeMessage m = mail.getReceivedMessages()[0];
            assertEquals("hello", m.getSubject());
            assertEquals("b@localhost", m.getFrom()[0].toString());
            String body = GreenMailUtil.getBody(m);
            assertTrue(body, body.contains("Name : Before") && body.contains("no comments"));
        } finally {
            mail.stop();
        }
    }
}
