@package@

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
<jms>import javax.jms.Message;
import javax.jms.MessageListener;
</jms><raEndPoint>import javax.resource.ResourceException;
import javax.resource.cci.MessageListener;
import javax.resource.cci.Record;
</raEndPoint><timerObject>import javax.ejb.TimedObject;
import javax.ejb.Timer;
</timerObject><dataEngine>import javax.naming.InitialContext;
</dataEngine>
public class @prefix@Ejb implements MessageDrivenBean, MessageListener<timerObject>, TimedObject</timerObject> {

	MessageDrivenContext context;

	public void setMessageDrivenContext(MessageDrivenContext context) {
		this.context = context;
	}

	public void ejbCreate() {
	}

	public void ejbRemove() {
	}
<jms>
	public void onMessage(Message message) {
		// Add your code here
	}
</jms><raEndPoint>
	public Record onMessage(Record record) throws ResourceException {
		// Add your code here
		return null;
	}
</raEndPoint><timerObject>
	public void ejbTimeout(Timer timer) {
	}
</timerObject><dataEngine>
	// Data engine group key: @groupkey@
	Object lookupRecognizer() throws Exception {
		return new InitialContext().lookup("java:comp/env/ejb/recognizer");
	}
<mapper>	// Mappers
</mapper>
	void recognize(String msgName, String msgText) {
@DEInsert@
	}
</dataEngine>
@methods@
}
