// Stand-in written for this project for the Zenvizo application server (see README).
package zenvizo.tools;

import java.io.File;
import java.net.URI;
import java.rmi.ConnectException;
import java.sql.Connection;
import java.sql.DriverManager;

import zenvizo.server.system.data.DomDataEngineManager;

/**
 * Opens the data engine. With a JDBC driver the url is a JDBC url; with a repository the engine is
 * a HSQLDB file database in that directory; otherwise the url names a server, proto://address:port,
 * whose stand-in folder <zenvizo.standin.dir>/<address>_<port> holds the database in data/.
 */
public class DataEngineAdmin {
    String url, user, password, jdbcDriver, repository;
    Connection connection;

    public void setUrl(String url) { this.url = url; }
    public void setUser(String user) { this.user = user; }
    public void setPassword(String password) { this.password = password; }
    public void setJdbcDriver(String jdbcDriver) { this.jdbcDriver = jdbcDriver; }
    public void setRepository(String repository) { this.repository = repository; }

    public DomDataEngineManager create() throws Exception {
        if (jdbcDriver != null) {
            // local repository: the connection stays with this admin until it is cleaned up
            if (connection == null || connection.isClosed()) {
                Class.forName(jdbcDriver);
                connection = DriverManager.getConnection(url, user, password == null ? "" : password);
            }
            return new DomDataEngineManager(connection, false);
        }
        File dir;
        if (repository != null) {
            dir = new File(repository);
        } else {
            URI uri = new URI(url);
            dir = new File(System.getProperty("zenvizo.standin.dir", "."), uri.getHost() + "_" + uri.getPort());
            if (!dir.isDirectory())
                throw new ConnectException("Connection refused to host: " + uri.getHost() + ":" + uri.getPort());
            dir = new File(dir, "data");
        }
        dir.mkdirs();
        Class.forName("org.hsqldb.jdbcDriver");
        String path = dir.getAbsolutePath().replace('\\', '/');
        return new DomDataEngineManager(DriverManager.getConnection("jdbc:hsqldb:file:" + path + "/engine;shutdown=true", "sa", ""), true);
    }

    public Connection getConnection() { return connection; }
}
