@package@

import java.rmi.RemoteException;
import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface @prefix@Home extends EJBHome {

	public @prefix@ findByPrimaryKey(@primkeyobject@ key) throws FinderException, RemoteException;

@homemethodsintf@
}
