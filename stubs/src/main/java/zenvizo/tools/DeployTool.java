// Stand-in written for this project for the Zenvizo application server (see README).
package zenvizo.tools;

import zenvizo.jms.server.conf.JmsServer;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.DeployedObject;
import zenvizo.server.deploy.runtime.FailOverConfig;
import zenvizo.server.deploy.runtime.Principals;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.server.deploy.runtime.ZenvizoServer;

public class DeployTool {
    String user, password, url;
    int operation;

    public DeployTool() {
    }

    public void setUser(String user) { this.user = user; }
    public void setPassword(String password) { this.password = password; }
    public void setUrl(String url) { this.url = url; }
    public void setOperation(int operation) { this.operation = operation; }

    public void connect() throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public void disconnect() { }

    public DeployedModules getDeployedModules() throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public ZenvizoServer getZenvizoServer() throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public long setZenvizoServer(ZenvizoServer zs) throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public FailOverConfig getFailOverConfig() throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public long setFailOverConfig(FailOverConfig foc) throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public JmsServer getJmsServer() throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public long setJmsServer(JmsServer js) throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public Resources getResources() throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public long setResources(Resources r) throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public Principals getPrincipals() throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public Principals getPrincipals(String name) throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public String setPrincipals(String name, Principals p) throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public String[] listLibrary() throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public String[] listSharedLibrary() throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public String[] listClasses() throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public String[] listSharedClasses() throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public void getDeployedObject(DeployedObject obj, String localPath) throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public String[] putDeployedObject(DeployedObject obj, String localFile) throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public String[] updateDeployedObject(DeployedObject obj, String localFile) throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public void commitApplication() throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public void rollbackApplication() throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public void commitProcess() throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public void deleteDeployedObject(DeployedObject obj) throws Exception { throw new UnsupportedOperationException("not written yet"); }
}
