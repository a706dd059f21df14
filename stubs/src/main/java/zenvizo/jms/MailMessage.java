// Replacement written for this project for the maker's library.
package zenvizo.jms;

import java.io.File;
import java.util.ArrayList;

import javax.mail.internet.MimeMessage;

public class MailMessage {
    String toAddress, fromAddress, subject, text;
    ArrayList attachments = new ArrayList();

    public void setToAddress(String address) { toAddress = address; }
    public void setFromAddress(String address) { fromAddress = address; }
    public void setSubject(String subject) { this.subject = subject; }
    public void setText(String text) { this.text = text; }
    public void addAttachment(File file) { attachments.add(file); }

    public static void formatMessage(MailMessage msg, MimeMessage mime) throws Exception { throw new UnsupportedOperationException("not written yet"); }
}
