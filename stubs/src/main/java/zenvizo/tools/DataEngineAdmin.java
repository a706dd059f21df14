// Stand-in written for this project for the Zenvizo application server (see README).
package zenvizo.tools;

import java.sql.Connection;

import zenvizo.server.system.data.DomDataEngineManager;

public class DataEngineAdmin {
    String url, user, password, jdbcDriver, repository;
    Connection connection;

    public void setUrl(String url) { this.url = url; }
    public void setUser(String user) { this.user = user; }
    public void setPassword(String password) { this.password = password; }
    public void setJdbcDriver(String jdbcDriver) { this.jdbcDriver = jdbcDriver; }
    public void setRepository(String repository) { this.repository = repository; }

    public DomDataEngineManager create() throws Exception { throw new UnsupportedOperationException("not written yet"); }

    public Connection getConnection() { return connection; }
}
