// Replacement written for this project for the maker's library.
package zenvizo.generator;

import zenvizo.server.deploy.ConfigProperty;
import zenvizo.server.deploy.runtime.RtConnector;

/** The OC4J and WebLogic connector descriptors and the WebSphere install script, from the runtime connectors. */
public class ExternalGenerator {
    static final String NL = "\n";

    public static String generOc4jRaXml(RtConnector[] conns) {
        StringBuffer b = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(NL);
        b.append("<oc4j-connector-factories>").append(NL);
        for (int i = 0; i < conns.length; i++) {
            b.append("  <connector-factory location=\"").append(esc(conns[i].getJndiName())).append("\" connector-name=\"").append(esc(conns[i].getName())).append("\">").append(NL);
            ConfigProperty[] cp = conns[i].getConfigProperty();
            for (int j = 0; cp != null && j < cp.length; j++)
                b.append("    <config-property name=\"").append(esc(cp[j].getConfigPropertyName())).append("\" value=\"").append(esc(value(cp[j]))).append("\"/>").append(NL);
            b.append("  </connector-factory>").append(NL);
        }
        return b.append("</oc4j-connector-factories>").append(NL).toString();
    }

    public static String generWeblogicRaXml(RtConnector[] conns) {
        StringBuffer b = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(NL);
        b.append("<weblogic-connector>").append(NL);
        b.append("  <outbound-resource-adapter>").append(NL);
        b.append("    <connection-definition-group>").append(NL);
        for (int i = 0; i < conns.length; i++) {
            b.append("      <connection-instance>").append(NL);
            b.append("        <jndi-name>").append(esc(conns[i].getJndiName())).append("</jndi-name>").append(NL);
            b.append("        <connection-properties>").append(NL);
            b.append("          <properties>").append(NL);
            ConfigProperty[] cp = conns[i].getConfigProperty();
            for (int j = 0; cp != null && j < cp.length; j++) {
                b.append("            <property><name>").append(esc(cp[j].getConfigPropertyName())).append("</name>");
                b.append("<value>").append(esc(value(cp[j]))).append("</value></property>").append(NL);
            }
            b.append("          </properties>").append(NL);
            b.append("        </connection-properties>").append(NL);
            b.append("      </connection-instance>").append(NL);
        }
        b.append("    </connection-definition-group>").append(NL);
        b.append("  </outbound-resource-adapter>").append(NL);
        return b.append("</weblogic-connector>").append(NL).toString();
    }

    public static String generWasJacl(String rarName, RtConnector[] conns) {
        StringBuffer b = new StringBuffer("# WebSphere install script of ").append(rarName).append(NL);
        b.append("set node [$AdminControl getNode]").append(NL);
        b.append("set ra [$AdminConfig installResourceAdapter ").append(rarName).append(" $node {-rar.name ").append(rarName).append("}]").append(NL);
        for (int i = 0; i < conns.length; i++) {
            b.append("set cf [$AdminConfig create J2CConnectionFactory $ra {{name \"").append(conns[i].getName())
             .append("\"} {jndiName \"").append(conns[i].getJndiName()).append("\"}}]").append(NL);
            ConfigProperty[] cp = conns[i].getConfigProperty();
            for (int j = 0; cp != null && j < cp.length; j++)
                b.append("$AdminConfig create J2EEResourceProperty [$AdminConfig showAttribute $cf propertySet] {{name \"")
                 .append(cp[j].getConfigPropertyName()).append("\"} {type \"").append(cp[j].getConfigPropertyType())
                 .append("\"} {value \"").append(value(cp[j])).append("\"}}").append(NL);
        }
        return b.append("$AdminConfig save").append(NL).toString();
    }

    static String value(ConfigProperty cp) {
        return cp.getConfigPropertyValue() == null ? "" : cp.getConfigPropertyValue().toString();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
