// Replacement written for this project for the maker's library.
package zenvizo.jms;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

public class JMimeMessage extends MimeMessage {
    public JMimeMessage(Session session) {
        super(session);
    }
}
