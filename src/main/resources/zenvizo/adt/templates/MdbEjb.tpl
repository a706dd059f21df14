@package@

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
<jms>import javax.jms.Message;
import javax.jms.MessageListener;
<dataEngine>import javax.jms.JMSException;
import javax.jms.TextMessage;
</dataEngine></jms><raEndPoint>import javax.resource.ResourceException;
import javax.resource.cci.MessageListener;
import javax.resource.cci.Record;
</raEndPoint><timerObject>import javax.ejb.TimedObject;
import javax.ejb.Timer;
</timerObject><dataEngine>import java.util.MissingResourceException;

import javax.ejb.EJBException;
import javax.naming.InitialContext;

import zenvizo.server.system.data.DomMappedRecord;
import zenvizo.server.system.data.DomMetaData;
import zenvizo.server.system.data.MessageIterator;
import zenvizo.server.system.data.OldStyleDataEngine;
import zenvizo.server.system.data.Recognizer;
import zenvizo.server.system.data.RecognizerHome;
</dataEngine>
public class @prefix@Ejb implements MessageDrivenBean, MessageListener<timerObject>, TimedObject</timerObject> {

	MessageDrivenContext context;
<dataEngine>	Recognizer dataEngine;
	DomMappedRecord mrIn;
</dataEngine>
	public void setMessageDrivenContext(MessageDrivenContext context) {
		this.context = context;
	}

	public void ejbCreate() {
<dataEngine>		try {
			dataEngine = ((RecognizerHome) lookupRecognizer()).create();
		} catch (Exception e) {
			throw new EJBException(e);
		}
</dataEngine>	}

	public void ejbRemove() {
	}
<jms>
	public void onMessage(Message message) {
<dataEngine>		try {
			if (message instanceof TextMessage)
				recognize(message.getJMSMessageID(), ((TextMessage) message).getText());
		} catch (JMSException e) {
			log(null, "error", e.toString());
		}
</dataEngine>		// Add your code here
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

	void log(String msgName, String level, String text) {
		System.out.println(msgName + " [" + level + "] " + text);
	}
</dataEngine>
@methods@
}
