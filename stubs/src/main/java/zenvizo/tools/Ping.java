// Stand-in written for this project for the Zenvizo application server (see README).
package zenvizo.tools;

public class Ping {
    String name, url, host, user, password;
    int port;

    public void setName(String name) { this.name = name; }
    public void setUrl(String url) { this.url = url; }
    public void setHost(String host) { this.host = host; }
    public void setPort(int port) { this.port = port; }
    public void setUser(String user) { this.user = user; }
    public void setPassword(String password) { this.password = password; }

    public boolean isAlive(boolean verbose) throws Exception { throw new UnsupportedOperationException("not written yet"); }
}
