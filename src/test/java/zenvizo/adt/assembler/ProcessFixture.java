package zenvizo.adt.assembler;

import java.io.File;
import java.util.ArrayList;

import zenvizo.adt.ADTContext;
import zenvizo.adt.ADTServer;
import zenvizo.adt.server.ServerFixture;
import zenvizo.process.bpel.BiReporter;
import zenvizo.process.bpel.Notification;
import zenvizo.process.bpel.Operation;
import zenvizo.process.bpel.Port;
import zenvizo.process.bpel.Process;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.DeployedObject;
import zenvizo.util.FileUtility;

/**
 * Writes a working directory by hand: adt-servers.xml with the server S1 on 127.0.0.1:port (user
 * alice, password pw), its repository and the process application "order": the port "orders"
 * bound to the EJB OrderBean with the operation submit(String) and the notification shipped, and
 * the BI reporter "audit".
 */
public class ProcessFixture {

    public static void main(String[] args) throws Exception {
        write(new File(args[0]), Integer.parseInt(args[1]));
    }

    /** work is the working directory (workV3). */
    public static void write(File work, int port) throws Exception {
        write(work, port, "order");
    }

    /** The same server, holding the process applications named instead, each with its process of that name. */
    public static void write(File work, int port, String... procs) throws Exception {
        File servers = new File(work, "servers");
        ADTContext ctx = new ADTContext();
        ctx.setADTServers(new ADTServer[] { ServerFixture.adtServer("S1", port) });
        FileUtility.WriteToXml(new File(servers, "adt-servers.xml"), ctx, true);

        File repo = new File(servers, "S1/repository");
        ArrayList objs = new ArrayList();
        for (int i = 0; i < procs.length; i++) {
            ServerFixture.write(repo, procs[i]);
            FileUtility.WriteToXml(new File(repo, "apps/" + procs[i] + "/META-INF/process.xml"), process(procs[i]), true);
            objs.add(((DeployedModules) FileUtility.ReadFromXml(new File(repo, "conf/modules.xml"))).getDeployedObject()[0]);
        }
        DeployedModules modules = new DeployedModules();
        modules.setDeployedObject((DeployedObject[]) objs.toArray(new DeployedObject[objs.size()]));
        FileUtility.WriteToXml(new File(repo, "conf/modules.xml"), modules, true);
    }

    public static Process process(String name) {
        Operation op = new Operation();
        op.setName("submit");
        op.setMethodName("submit");
        op.setParametersType(new String[] { "java.lang.String" });
        Notification n = new Notification();
        n.setName("shipped");
        Port port = new Port();
        port.setName("orders");
        port.setTypeIndex(2);
        port.setUri("ejb:OrderBean");
        port.setOperation(new Operation[] { op });
        port.setNotification(new Notification[] { n });
        BiReporter bir = new BiReporter();
        bir.setName("audit");
        Process proc = new Process();
        proc.setName(name);
        proc.setPort(new Port[] { port });
        proc.setBiReporter(new BiReporter[] { bir });
        return proc;
    }
}
