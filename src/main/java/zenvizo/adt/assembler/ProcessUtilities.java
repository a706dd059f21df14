package zenvizo.adt.assembler;

import java.util.ArrayList;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.connector.data.MessageQualifier;

public class ProcessUtilities
{
	public static String getBiReporterKey(ProcessModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getCorrelationKey(ProcessModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void GenerateBiReporter(ProcessModel model, MessageQualifier mq) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static ArrayList<MessageQualifier> buildUsedMessageQualifierList(MessageQualifierManager mqManager, ProcessModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void renameApplicationProcess(ServerModel sModel, ApplicationModel appModel, String newName) {
		throw new UnsupportedOperationException("not written yet");
	}
}
