// Replacement written for this project for the maker's library.
package zenvizo.connector.data;

import java.io.Serializable;

public class MessageQualifier implements Serializable {
    String name;
    Object record;

    public String getName() { return name; }
    public Object getRecord() { return record; }
    public String toString() { return name; }
}
