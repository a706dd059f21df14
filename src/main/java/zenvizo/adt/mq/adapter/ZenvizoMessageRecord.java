package zenvizo.adt.mq.adapter;

public class ZenvizoMessageRecord
{
	public String getRecordKey() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRecordName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getMessageType() {
		throw new UnsupportedOperationException("not written yet");
	}
}
