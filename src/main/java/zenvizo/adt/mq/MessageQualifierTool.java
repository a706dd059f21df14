package zenvizo.adt.mq;

import zenvizo.adt.mq.adapter.ZenvizoMessageRecord;
import zenvizo.connector.data.MessageQualifier;

public class MessageQualifierTool
{
	/**
	 * Puts the record under keyPrefix, keeping a ".CORRELATION" or ".BIREPORTER" ending; an
	 * empty prefix keeps the key.
	 */
	public static void addPrefix(MessageQualifier mq, String keyPrefix) {
		if (keyPrefix == null || keyPrefix.length() == 0)
			return;
		ZenvizoMessageRecord rec = (ZenvizoMessageRecord) mq.getRecord();
		String key = rec.getRecordKey();
		if (key.endsWith(".CORRELATION") || key.endsWith(".BIREPORTER"))
			rec.setRecordKey(keyPrefix + key.substring(key.lastIndexOf('.')));
		else
			rec.setRecordKey(keyPrefix);
	}
}
