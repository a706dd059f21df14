package zenvizo.adt.mq.adapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The layout of a message qualifier: its key, its name, its type and its fields, each a
 * String[] {name, length} (the length is empty when the type needs none).
 */
public class ZenvizoMessageRecord implements Serializable
{
	public static final int FIXED_LENGTH = 0, SEPARATOR = 1, XML = 2, LABEL_VALUE = 3, OBJECT = 5, USER_DEFINED = 6;

	String recordKey;
	String recordName;
	int messageType;
	ArrayList fields = new ArrayList();

	public ZenvizoMessageRecord(String key, String name, int type) {
		recordKey = key;
		recordName = name;
		messageType = type;
	}

	public String getRecordKey() {
		return recordKey;
	}

	public void setRecordKey(String key) {
		recordKey = key;
	}

	public String getRecordName() {
		return recordName;
	}

	public int getMessageType() {
		return messageType;
	}

	public ArrayList getFields() {
		return fields;
	}
}
