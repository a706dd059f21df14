// Stand-in written for this project for the Zenvizo application server (see README).
package zenvizo.server.system.data;

import java.rmi.RemoteException;

/** The data engine's splitting of a message into the lines its key's message iterator finds. */
public interface OldStyleDataEngine {
    MessageIterator getOSMessageIterator(String text, String key) throws RemoteException;
}
