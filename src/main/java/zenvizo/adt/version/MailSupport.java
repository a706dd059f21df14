package zenvizo.adt.version;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import zenvizo.jms.JMimeMessage;
import zenvizo.jms.MailMessage;
import zenvizo.ui.JBPrefs;
import zenvizo.ui.JBTitledPanel;
import zenvizo.ui.PrefsModel;
import zenvizo.ui.util.UIConstant;
import zenvizo.ui.util.UIFactory;

/**
 * Preparation des mails de support et envoi des mail
 *
 */
public class MailSupport {


  /**
   * Prepare un mail de support ou d'envoi de donnees a la societe
   * @param parent le parent - ne doit pas etre null
   * @param prefsModel les preferences
   * @param lostIdent si true => c'est une demaned d'id (perte de code)
   * @return true si OK pour envoyer
   */
  public static boolean prepareMail(final Component parent, PrefsModel prefsModel, boolean lostIdent) {
    // The dialog edits a clone, so cancelling leaves prefsModel untouched. Values are copied back
    // only after validation.
    PrefsModel prefs = (PrefsModel)prefsModel.clone(); // au cas ou on fait erreur
    CustomerIdentityPanel panel = new CustomerIdentityPanel(prefs, true);
    String t = lostIdent ? JBVersionBrowser.getResourceString("label.support.idrequest") :
                           JBVersionBrowser.getResourceString("label.support.sendversion");
    JBTitledPanel tp = JBVersionBrowser.createTitledPanel(t, panel, false);
    // The title colour and border follow the parent's background, which is why parent must not be
    // null.
    tp.setTitleColor(parent.getBackground());
    UIFactory.changeFontStyle(tp.getLabelComponent(), Font.BOLD);
    tp.setLabelPosition(SwingConstants.CENTER);
    tp.setBorder(new LineBorder(parent.getBackground().darker()));
    String title = JBVersionBrowser.getResourceString("label.support.sendmail");
    // If the parent sits inside a dialog, that dialog owns the new one. Otherwise the enclosing
    // frame does.
    Dialog parentDlog = UIFactory.GetDialog(parent);
    JBPrefs dlog;
    if (parentDlog != null) {
      dlog = new JBPrefs(parentDlog, title, true, 3, null);
    }
    else {
      dlog = new JBPrefs(UIFactory.GetFrame(parent), title, true, 3, null);
    }
    JPanel p = new JPanel(new BorderLayout(5,5));
    p.setBorder(UIConstant.emptyBorder5);
    p.add(tp, BorderLayout.CENTER);
    dlog.setMainPanel(p);
    UIFactory.SetMinimumSize(dlog, 520, 0);
    UIFactory.CenterDialog(dlog.getOwner(), dlog);
    // Button 1 is treated as OK. It stays disabled while checkPrefs fails, and the listener
    // re-checks it on every property change of the clone.
    final JButton ok = dlog.getButton(1);
    ok.setEnabled(checkPrefs(prefs));
    prefs.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        ok.setEnabled(checkPrefs( (PrefsModel) evt.getSource()));
      }
    });
    dlog.setVisible(true);
    if (dlog.isValidated()) {
      // Every key of the clone is copied back. A key whose setProperty throws is skipped, the rest
      // are still copied, and true is still returned.
      Enumeration en = prefs.propertyNames();
      while (en.hasMoreElements()) {
        String key = (String)en.nextElement();
        try {
          prefsModel.setProperty(key, prefs.getProperty(key));
        }
        catch (Exception ex) {}
      }
      return true;
    }
    return false;
  }
  /**
   * Envoi d'un mail
   * @param prefs les preferences ; on prend support.smtpHost, support.smtpPort,
   *              support.company, support.name, support.firstName, support.telephone et support.mail
   * @param subject sujet du mail (peut etre null)
   * @param mailTo adr mail du destinataire (ne peut pas etre null)
   * @param comments commentaires (peut etre null), ajoutes dans le texte du mail
   * @param attachment fichier a joindre (peut etre null)
   */
  public static void sendMail(PrefsModel prefs, String subject, String mailTo, String comments, File attachment)
    throws Exception {
    MailMessage mm = new MailMessage();
    // The SMTP settings are written into the JVM-wide system properties, so they stay set after
    // this call returns.
    Properties prop = System.getProperties();
    String str = prefs.getProperty("support.smtpHost");
    if (UIFactory.isEmptyString(str)) throw new IllegalArgumentException("The SMTP server is not defined.");
    prop.put("mail.smtp.host", str); // adresse du serveur smtp
    str = prefs.getProperty("support.smtpPort");
    // A missing or non-numeric port falls back to 25, so "abc" gives port 25.
    int port = 25; // par defaut
    try {
      if (!UIFactory.isEmptyString(str)) port = Integer.parseInt(str);
    } catch (Exception e) {}
    prop.put("mail.smtp.port", "" + port); // port du serveur smtp
    // Checks run in the order host, recipient, sender address, name. The first missing value
    // throws before anything is sent. Company is not required here, unlike in checkPrefs.
    if (UIFactory.isEmptyString(mailTo)) throw new IllegalArgumentException("The recipient is not defined.");
    mm.setToAddress(mailTo); // adr mail destinataire
    str = prefs.getProperty("support.mail");
    if (UIFactory.isEmptyString(str)) throw new IllegalArgumentException("The sender e-mail address is not defined.");
    mm.setFromAddress(str); // adr mail metteur
    String company = prefs.getProperty("support.company");
    // Optional fields become empty strings, so the body reads "Company : " rather than "Company :
    // null".
    if (company == null) company = "";
    String name = prefs.getProperty("support.name");
    if (UIFactory.isEmptyString(name)) throw new IllegalArgumentException("The sender name is not defined.");
    String firstName = prefs.getProperty("support.firstName");
    if (firstName == null) firstName = "";
    String tel = prefs.getProperty("support.telephone");
    if (tel == null) tel = "";
    if (subject == null) subject = "";
    mm.setSubject(subject); // sujet
    StringBuilder buff = new StringBuilder();
    buff.append("Company : ").append(company).append(UIConstant.lineSeparator);
    buff.append("Name : ").append(name).append(UIConstant.lineSeparator);
    buff.append("First name : ").append(firstName).append(UIConstant.lineSeparator);
    buff.append("Telephone : ").append(tel).append(UIConstant.lineSeparator);
    if (!UIFactory.isEmptyString(comments)) {
      buff.append(UIConstant.lineSeparator).append(comments);
    }
    mm.setText(buff.toString());
    // le fichier attache
    if (attachment != null && attachment.exists() && attachment.isFile()) {
      mm.addAttachment(attachment);
    }
    // The session is built from the system properties updated above, so it uses that host and
    // port.
    Session session = Session.getInstance(prop);
    MimeMessage msg = new JMimeMessage(session);
    MailMessage.formatMessage(mm, msg);
    // Any send failure propagates to the caller as an exception.
    Transport.send((Message)msg);
  }
  /**
   * Controle des preferences. Utilise les props :
   * support.smtpHost
   * support.company
   * support.name
   * support.mail
   * @param prefs the preferences
   * @return true si OK false si pas OK
   */
  public static boolean checkPrefs(PrefsModel prefs) {
    // Company is required here even though sendMail accepts it empty. The port is not checked
    // because sendMail defaults it.
    if (UIFactory.isEmptyString(prefs.getProperty("support.smtpHost"))) return false;  // le serveur SMTP
    if (UIFactory.isEmptyString(prefs.getProperty("support.company"))) return false;
    if (UIFactory.isEmptyString(prefs.getProperty("support.name"))) return false;
    if (UIFactory.isEmptyString(prefs.getProperty("support.mail"))) return false;
    return true;
  }


  /**
   * Pour le debug
   * @param args String[]
   */
  public static void main(String[] args) {
    PrefsModel prefs = new PrefsModel();
    String host = "mailhost.example";
    String port = "25";
    String mailTo = "recipient@mail.example";
    String mailFrom = "sender@mailhost.example";
    String subject = "Test envoi de mail par Java";
    // Each flag takes the next argument. A flag given last with no value, or an unknown argument,
    // is ignored.
    for (int i = 0; i < args.length; i++) {
      if ("-h".equals(args[i]) && i < args.length - 1) {
        host = args[++i];
      }
      else if ("-p".equals(args[i]) && i < args.length - 1) {
        port = args[++i];
      }
      else if ("-to".equals(args[i]) && i < args.length - 1) {
        mailTo = args[++i];
      }
      else if ("-from".equals(args[i]) && i < args.length - 1) {
        mailFrom = args[++i];
      }
      else if ("-s".equals(args[i]) && i < args.length - 1) {
        subject = args[++i];
      }
    }
    prefs.setProperty("support.smtpHost", host);
    prefs.setProperty("support.smtpPort", port);
    prefs.setProperty("support.mail", mailFrom);
    // A name is set because sendMail rejects an empty one. Company is left unset, which sendMail
    // accepts.
    prefs.setProperty("support.name", "Before");
    prefs.setProperty("support.firstName", "Alfred");
    System.err.println();
    System.err.println("usage : gnagnagna -h host -p port -to mailTo -from mailForm -s subject (tout est facultatif)");
    System.err.println();
    System.err.println("TRYING TO SEND MAIL :");
    System.err.println("   Smtp : " + host + ":" + port);
    System.err.println("   From : " + mailFrom);
    System.err.println("     To : " + mailTo);
    System.err.println("Subject : " + subject);
    try {
      MailSupport.sendMail(prefs, subject, mailTo, "no comments", null);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
