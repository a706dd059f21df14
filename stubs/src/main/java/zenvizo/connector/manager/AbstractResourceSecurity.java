// Replacement written for this project: the maker's connector library is not available.
package zenvizo.connector.manager;

// Security data (credentials) of a connection factory: commit() stores it, cleanup() drops what is held.
public abstract class AbstractResourceSecurity {
    public abstract void commit() throws javax.resource.spi.SecurityException;
    public abstract void cleanup();
}
