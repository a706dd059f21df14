// Replacement written for this project for the maker's library.
package zenvizo.process.bpel;

import java.util.Arrays;
import java.util.Comparator;

import zenvizo.server.deploy.ConfigProperty;

/**
 * A process (META-INF/process.xml): its name and version, its ports, BI reporters and
 * environment parameters.
 */
public class Process {
    String name, description, packageName;
    int version;
    Port[] port;
    BiReporter[] biReporter;
    ConfigProperty[] configParameter;
    Object parent;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public Port[] getPort() { return port; }
    public void setPort(Port[] port) { this.port = port; }
    public BiReporter[] getBiReporter() { return biReporter; }
    public void setBiReporter(BiReporter[] biReporter) { this.biReporter = biReporter; }
    public ConfigProperty[] getConfigParameter() { return configParameter; }
    public void setConfigParameter(ConfigProperty[] configParameter) { this.configParameter = configParameter; }

    /** Ports by name, and the operations of each port by name. */
    public void sort() {
        Comparator byName = new Comparator() {
            public int compare(Object a, Object b) {
                return String.valueOf(name(a)).compareTo(String.valueOf(name(b)));
            }
        };
        if (port == null)
            return;
        Arrays.sort(port, byName);
        for (int i = 0; i < port.length; i++)
            if (port[i].getOperation() != null)
                Arrays.sort(port[i].getOperation(), byName);
    }

    static String name(Object o) {
        return o instanceof Port ? ((Port) o).getName() : ((Operation) o).getName();
    }

    public void setParent(Object parent) { this.parent = parent; }
}
