// Replacement written for this project for the maker's library.
package zenvizo.jms;

import java.io.File;
import java.util.ArrayList;

import javax.mail.Message;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailMessage {
    String toAddress, fromAddress, subject, text;
    ArrayList attachments = new ArrayList();

    public void setToAddress(String address) { toAddress = address; }
    public void setFromAddress(String address) { fromAddress = address; }
    public void setSubject(String subject) { this.subject = subject; }
    public void setText(String text) { this.text = text; }
    public void addAttachment(File file) { attachments.add(file); }

    /** Fills the mime message: addresses, subject, the text, then one part per attached file. */
    public static void formatMessage(MailMessage msg, MimeMessage mime) throws Exception {
        mime.setFrom(new InternetAddress(msg.fromAddress));
        mime.setRecipients(Message.RecipientType.TO, InternetAddress.parse(msg.toAddress));
        mime.setSubject(msg.subject, "UTF-8");
        mime.setSentDate(new java.util.Date());
        if (msg.attachments.isEmpty()) {
            mime.setText(msg.text == null ? "" : msg.text, "UTF-8");
            return;
        }
        MimeMultipart multi = new MimeMultipart();
        MimeBodyPart part = new MimeBodyPart();
        part.setText(msg.text == null ? "" : msg.text, "UTF-8");
        multi.addBodyPart(part);
        for (int i = 0; i < msg.attachments.size(); i++) {
            part = new MimeBodyPart();
            part.attachFile((File) msg.attachments.get(i));
            multi.addBodyPart(part);
        }
        mime.setContent(multi);
    }
}
