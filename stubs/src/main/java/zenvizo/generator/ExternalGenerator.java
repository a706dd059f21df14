// Replacement written for this project for the maker's library.
package zenvizo.generator;

import zenvizo.server.deploy.runtime.RtConnector;

public class ExternalGenerator {
    public static String generOc4jRaXml(RtConnector[] conns) { throw new UnsupportedOperationException("not written yet"); }
    public static String generWeblogicRaXml(RtConnector[] conns) { throw new UnsupportedOperationException("not written yet"); }
    public static String generWasJacl(String rarName, RtConnector[] conns) { throw new UnsupportedOperationException("not written yet"); }
}
