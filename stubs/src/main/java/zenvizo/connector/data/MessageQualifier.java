// Replacement written for this project for the maker's library.
package zenvizo.connector.data;

import java.io.Serializable;

/** A message format: its name and the record that describes its layout. */
public class MessageQualifier implements Serializable {
    String name;
    Object record;

    public MessageQualifier(String name, Object record) {
        this.name = name;
        this.record = record;
    }

    public String getName() { return name; }
    public Object getRecord() { return record; }
    public String toString() { return name; }
}
