package zenvizo.adt.assembler;

import java.awt.Component;
import java.util.ArrayList;

import zenvizo.adt.ProgressContext;
import zenvizo.adt.common.ManagerContainer;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.connector.data.MessageQualifier;

public class MessageQualifierManager
{
	public MessageQualifierManager(ManagerContainer mgrContainer) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getRecordKey(MessageQualifier mq) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void updateEnvironmentMQ(MessageQualifierManager mqManager, ProcessModel model, Object configParameter) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void exportMessageQualifier(Component parent, String jarPath, boolean overwrite, MessageQualifierManager mqManager,
			ArrayList<MessageQualifier> mqList) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int countMessageList() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void loadMessagesRepository(ProgressContext pc, String keyPrefix) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void unloadMessagesRepository() {
		throw new UnsupportedOperationException("not written yet");
	}

	public MessageQualifier getMessageQualifier(String key, String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addMessageQualifier(String key, String name, MessageQualifier mq) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateMessageQualifier(String key, String name, MessageQualifier mq) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putMessageQualifiers(String[] keys, String[] names, MessageQualifier[] mqs) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMessageIterator(String key, String iterator) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMessageWriter(String key, String composer) {
		throw new UnsupportedOperationException("not written yet");
	}
}
