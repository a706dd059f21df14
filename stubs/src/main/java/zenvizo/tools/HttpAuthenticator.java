// Replacement written for this project for the maker's library.
package zenvizo.tools;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/** Gives its login once: asked again, the server refused it, and the request ends with a 401. */
public class HttpAuthenticator extends Authenticator {
    String user, password;
    boolean given;

    public HttpAuthenticator(String user, String password) {
        this.user = user;
        this.password = password;
    }

    protected synchronized PasswordAuthentication getPasswordAuthentication() {
        if (given)
            return null;
        given = true;
        return new PasswordAuthentication(user, password == null ? new char[0] : password.toCharArray());
    }
}
