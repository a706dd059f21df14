// Stand-in written for this project for the Zenvizo application server (see README).
package zenvizo.server.system.data;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Home of the server's data engine session bean, which generated message-driven EJBs look up. */
public interface RecognizerHome extends EJBHome {
    Recognizer create() throws CreateException, RemoteException;
}
