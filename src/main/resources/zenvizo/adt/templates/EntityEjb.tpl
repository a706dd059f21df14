@package@

import javax.ejb.CreateException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
<timerObject>import javax.ejb.TimedObject;
import javax.ejb.Timer;
</timerObject><useCF>import javax.naming.InitialContext;
import javax.resource.cci.ConnectionFactory;
</useCF>
public class @prefix@Ejb implements EntityBean<timerObject>, TimedObject</timerObject> {

	EntityContext context;

	public void setEntityContext(EntityContext context) {
		this.context = context;
	}

	public void unsetEntityContext() {
		context = null;
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void ejbLoad() {
	}

	public void ejbStore() {
	}

	public void ejbRemove() {
	}

	public void ejbPostCreate(@createparams@) throws CreateException {
	}

	public @primkeyobject@ ejbFindByPrimaryKey(@primkeyobject@ key) throws FinderException {
		// Add your code here
		return key;
	}
<timerObject>
	public void ejbTimeout(Timer timer) {
	}
</timerObject><useCF>
	ConnectionFactory getConnectionFactory() throws Exception {
		return (ConnectionFactory) new InitialContext().lookup("java:comp/env/eis/connector");
	}
</useCF>
@homemethods@
@methods@
}
