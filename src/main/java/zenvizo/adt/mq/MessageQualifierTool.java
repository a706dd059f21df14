package zenvizo.adt.mq;

import zenvizo.connector.data.MessageQualifier;

public class MessageQualifierTool
{
	public static void addPrefix(MessageQualifier mq, String keyPrefix) {
		throw new UnsupportedOperationException("not written yet");
	}
}
