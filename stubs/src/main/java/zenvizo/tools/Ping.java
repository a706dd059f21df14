// Stand-in written for this project for the Zenvizo application server (see README).
package zenvizo.tools;

import java.io.File;
import java.net.URI;
import java.rmi.AccessException;
import java.rmi.RemoteException;
import java.rmi.ServerException;

/**
 * The server of the url (or host and port) is alive when its stand-in folder exists; otherwise
 * isAlive throws java.rmi.ConnectException. With a user, a refused login is a ServerException
 * caused by an AccessException.
 */
public class Ping {
    String name, url, host, user, password;
    int port;

    public void setName(String name) { this.name = name; }
    public void setUrl(String url) { this.url = url; }
    public void setHost(String host) { this.host = host; }
    public void setPort(int port) { this.port = port; }
    public void setUser(String user) { this.user = user; }
    public void setPassword(String password) { this.password = password; }

    public boolean isAlive(boolean verbose) throws Exception {
        if (url != null) {
            URI uri = new URI(url);
            host = uri.getHost();
            port = uri.getPort();
        }
        File dir = DeployTool.ServerDir(host, port);
        if (user != null && user.length() > 0) {
            try {
                DeployTool.Login(dir, user, password);
            } catch (RemoteException ex) {
                throw new ServerException(ex.getMessage(), (AccessException) ex.getCause());
            }
        }
        return true;
    }
}
