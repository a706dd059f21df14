@package@

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
<timerObject>import javax.ejb.TimedObject;
import javax.ejb.Timer;
</timerObject><useCF>import javax.naming.InitialContext;
import javax.resource.cci.ConnectionFactory;
</useCF>
public class @prefix@Ejb implements SessionBean<timerObject>, TimedObject</timerObject> {

	SessionContext context;

	public void setSessionContext(SessionContext context) {
		this.context = context;
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void ejbRemove() {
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
