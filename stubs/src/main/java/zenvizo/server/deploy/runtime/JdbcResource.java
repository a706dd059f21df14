// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

// A JDBC driver and the data sources using it.
public class JdbcResource extends NamedDescription {
    String driver;
    JdbcSource[] jdbcSource;

    public String getDriver() { return driver; }
    public void setDriver(String driver) { this.driver = driver; }
    public JdbcSource[] getJdbcSource() { return jdbcSource; }
    public void setJdbcSource(JdbcSource[] jdbcSource) { this.jdbcSource = jdbcSource; }

    // Links each data source back to this resource (the link is not kept in the XML).
    public void crossReference() {
        for (int i = 0; jdbcSource != null && i < jdbcSource.length; i++)
            jdbcSource[i].jdbcResource = this;
    }
}
