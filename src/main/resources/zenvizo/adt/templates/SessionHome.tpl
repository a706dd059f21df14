@package@

import java.rmi.RemoteException;
import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface @prefix@Home extends EJBHome {

@homemethodsintf@
}
