// Stand-in written for this project for the Zenvizo application server (see README).
package zenvizo.server.system.data;

import javax.resource.ResourceException;

/** A record of the data engine: parse fills its fields from a message text. */
public interface DomMappedRecord {
    DomMetaData getMetaData();

    void clear();

    void parse(String text) throws ResourceException;
}
