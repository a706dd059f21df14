// Replacement written for this project for the maker's utility library.
package zenvizo.util;

/** A POP3 or IMAP account. */
public class MailAccount {

    private String email;
    private String proto;
    private String host;
    private int port = -1;
    private String user;
    private String password;
    private Boolean ssl;
    private boolean enable;

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProto() {
        return proto;
    }

    public void setProto(String proto) {
        this.proto = proto;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getSsl() {
        return ssl;
    }

    public void setSsl(Boolean ssl) {
        this.ssl = ssl;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
