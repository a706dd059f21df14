@package@

import java.rmi.RemoteException;
import javax.ejb.EJBObject;

public interface @prefix@ extends EJBObject {

@methodsintf@
}
