// Stand-in written for this project for the Zenvizo application server (see README).
package zenvizo.server.system.data;

/** The layout of a data engine record. */
public interface DomMetaData {
    int XML = 1;

    int getType();

    void setValidator(String validator);
}
