// Stand-in written for this project for the Zenvizo application server (see README).
package zenvizo.server.system.data;

/** The pieces of a message, each a String. */
public interface MessageIterator {
    boolean hasNext();

    Object next();
}
