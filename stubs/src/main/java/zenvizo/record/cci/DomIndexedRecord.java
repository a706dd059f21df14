// Replacement written for this project for the maker's library.
package zenvizo.record.cci;

import java.io.Serializable;

public class DomIndexedRecord implements Serializable {
    String recordName;
    MetaData metaData = new MetaData();

    public String getRecordName() { return recordName; }
    public MetaData getMetaData() { return metaData; }

    /** Kind of record: 0 xml, 1 separator, 2 fixed length, 3 object, 4 label/value. */
    public static class MetaData implements Serializable {
        int type;

        public int getType() { return type; }
    }
}
