// Stand-in written for this project for the Zenvizo application server (see README).
package zenvizo.server.system.data;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * The server's data engine as generated message-driven EJBs call it: identify throws
 * java.util.MissingResourceException when no record of the key matches the text.
 */
public interface Recognizer extends EJBObject {
    String identify(String text, String key) throws RemoteException;

    Object getMappedRecord(String recordName, String key) throws RemoteException;
}
