// Replacement written for this project for the maker's utility library.
package zenvizo.util;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.Service;
import javax.mail.Session;

/** Connection tests of mail servers; a failure is an IllegalArgumentException. */
public class MailUtility {

    /** SMTP security, by index: none, TLS when offered, TLS required, SSL. */
    public static final String[] SECURITY = { "none", "tls-if-available", "tls", "ssl" };

    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Logs in to the POP3 or IMAP account. */
    public void checkMailbox(MailAccount account, int timeout) {
        String proto = account.getProto() == null ? "pop3" : account.getProto().toLowerCase();
        if (Boolean.TRUE.equals(account.getSsl()))
            proto += "s";
        Properties props = properties(proto, timeout);
        try {
            check(session(props).getStore(proto), account.getHost(), account.getPort(), account.getUser(), account.getPassword());
        } catch (MessagingException e) {
            throw failure(account.getHost(), account.getPort(), e);
        }
    }

    /** Connects to the SMTP server; user null means no authentication. */
    public void checkSmtp(String host, String user, String pass, int port, int timeout, int security) {
        String proto = security == 3 ? "smtps" : "smtp";
        Properties props = properties(proto, timeout);
        props.setProperty("mail." + proto + ".auth", String.valueOf(user != null));
        props.setProperty("mail.smtp.starttls.enable", String.valueOf(security == 1 || security == 2));
        props.setProperty("mail.smtp.starttls.required", String.valueOf(security == 2));
        try {
            check(session(props).getTransport(proto), host, port, user, pass);
        } catch (MessagingException e) {
            throw failure(host, port, e);
        }
    }

    private Properties properties(String proto, int timeout) {
        Properties props = new Properties();
        props.setProperty("mail." + proto + ".connectiontimeout", String.valueOf(timeout));
        props.setProperty("mail." + proto + ".timeout", String.valueOf(timeout));
        return props;
    }

    private Session session(Properties props) {
        Session session = Session.getInstance(props);
        session.setDebug(debug);
        return session;
    }

    private void check(Service service, String host, int port, String user, String pass) throws MessagingException {
        service.connect(host, port, user, pass);
        service.close();
    }

    private IllegalArgumentException failure(String host, int port, MessagingException e) {
        Throwable cause = e.getCause();
        if (cause instanceof SocketException || cause instanceof SocketTimeoutException || cause instanceof UnknownHostException)
            return new IllegalArgumentException("server/port unreachable = " + host + " port " + port + ", " + cause.getMessage(), e);
        if (e instanceof AuthenticationFailedException)
            return new IllegalArgumentException("Authentication failed = " + e.getMessage(), e);
        return new IllegalArgumentException("Mail server error = " + e.getMessage(), e);
    }
}
