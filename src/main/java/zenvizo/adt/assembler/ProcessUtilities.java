package zenvizo.adt.assembler;

import java.io.File;
import java.util.ArrayList;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.application.EAModel;
import zenvizo.adt.procdes.ProcessModel;
import zenvizo.adt.server.ServerModel;
import zenvizo.adt.mq.adapter.ZenvizoMessageRecord;
import zenvizo.connector.data.MessageQualifier;
import zenvizo.process.bpel.BiReporter;
import zenvizo.util.FileUtility;
import zenvizo.util.Utility;

/**
 * The keys of a process in the data engine: its messages and transformers are kept under its name,
 * the correlation ones under name.CORRELATION and the BI reporter ones under name.BIREPORTER.
 */
public class ProcessUtilities
{
	public static String getBiReporterKey(ProcessModel model) {
		return model.getAdtName()+".BIREPORTER";
	}

	public static String getCorrelationKey(ProcessModel model) {
		return model.getAdtName()+".CORRELATION";
	}

	/**
	 * The BI reporter of the message's name takes the record name and field names of the message.
	 */
	public static void GenerateBiReporter(ProcessModel model, MessageQualifier mq) {
		BiReporter[] reporters = model.getProcess().getBiReporter();
		for (int i = 0; reporters != null && i < reporters.length; i++) {
			if (reporters[i].getName().equals(mq.getName())) {
				ZenvizoMessageRecord rec = (ZenvizoMessageRecord)mq.getRecord();
				ArrayList fields = rec.getFields();
				String[] names = new String[fields.size()];
				for (int j = 0; j < names.length; j++)
					names[j] = ((String[])fields.get(j))[0];
				reporters[i].setRecordName(rec.getRecordName());
				reporters[i].setField(names);
				model.setModified(true);
			}
		}
	}

	/**
	 * The messages of the process, its correlation messages and its BI reporter messages.
	 */
	public static ArrayList<MessageQualifier> buildUsedMessageQualifierList(MessageQualifierManager mqManager, ProcessModel model) {
		ArrayList<MessageQualifier> list = new ArrayList<MessageQualifier>();
		list.addAll(mqManager.listMessageQualifiers(model.getAdtName()));
		list.addAll(mqManager.listMessageQualifiers(getCorrelationKey(model)));
		list.addAll(mqManager.listMessageQualifiers(getBiReporterKey(model)));
		return list;
	}

	/**
	 * Gives an imported process application, its process and its enterprise applications the new
	 * name, and writes the process file again.
	 */
	public static void renameApplicationProcess(ServerModel sModel, ApplicationModel appModel, String newName) {
		ProcessModel procModel = appModel.getProcessModel();
		appModel.setDisplayName(newName);
		procModel.setDisplayName(newName);
		ArrayList eaList = appModel.getEnterpriseApplicationsList();
		for (int i = 0; i < eaList.size(); i++)
			((EAModel)eaList.get(i)).setApplicationName(newName);
		File file = procModel.getProcessFile();
		try {
			if (file != null)
				FileUtility.WriteToXml(file, procModel.getProcess());
		} catch (Exception ex) {
			Utility.PrintException(ex);
			throw new RuntimeException(ex);
		}
	}
}
