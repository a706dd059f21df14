// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

// Root of META-INF/zenvizo-ea.xml.
public class ZenvizoEa implements java.io.Serializable {
    EnterpriseApplication[] enterpriseApplication;

    public EnterpriseApplication[] getEnterpriseApplication() { return enterpriseApplication; }
    public void setEnterpriseApplication(EnterpriseApplication[] ea) { enterpriseApplication = ea; }
}
