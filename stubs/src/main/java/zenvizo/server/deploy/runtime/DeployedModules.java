// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

// Root of conf/modules.xml.
public class DeployedModules implements java.io.Serializable {
    DeployedObject[] deployedObject = new DeployedObject[0];

    public DeployedObject[] getDeployedObject() { return deployedObject; }
    public void setDeployedObject(DeployedObject[] deployedObject) { this.deployedObject = deployedObject; }
}
