// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

// Root of conf/resources.xml.
public class Resources implements java.io.Serializable {
    long lastModified;
    JdbcResource[] jdbcResource;
    JdbcXaResource[] jdbcXaResource;
    Jms[] jms;
    Smtp[] smtp;
    ServiceResource[] serviceResource;
    EjbNaming ejbNaming;

    public long getLastModified() { return lastModified; }
    public void setLastModified(long lastModified) { this.lastModified = lastModified; }
    public JdbcResource[] getJdbcResource() { return jdbcResource; }
    public void setJdbcResource(JdbcResource[] jdbcResource) { this.jdbcResource = jdbcResource; }
    public JdbcXaResource[] getJdbcXaResource() { return jdbcXaResource; }
    public void setJdbcXaResource(JdbcXaResource[] jdbcXaResource) { this.jdbcXaResource = jdbcXaResource; }
    public Jms[] getJms() { return jms; }
    public void setJms(Jms[] jms) { this.jms = jms; }
    public Smtp[] getSmtp() { return smtp; }
    public void setSmtp(Smtp[] smtp) { this.smtp = smtp; }
    public ServiceResource[] getServiceResource() { return serviceResource; }
    public void setServiceResource(ServiceResource[] serviceResource) { this.serviceResource = serviceResource; }
    public EjbNaming getEjbNaming() { return ejbNaming; }
    public void setEjbNaming(EjbNaming ejbNaming) { this.ejbNaming = ejbNaming; }

    public boolean equals(Object o) { return BeanCompare.equal(this, o); }
    public int hashCode() { return BeanCompare.hash(this); }
}
