// Replacement written for this project for the maker's library.
package zenvizo.process.bpel;

/**
 * A BI reporter of a process: the message it reports (its name is the message's name) and the
 * fields taken from that message.
 */
public class BiReporter {
    String name, recordName;
    String[] field;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRecordName() { return recordName; }
    public void setRecordName(String recordName) { this.recordName = recordName; }
    public String[] getField() { return field; }
    public void setField(String[] field) { this.field = field; }
}
