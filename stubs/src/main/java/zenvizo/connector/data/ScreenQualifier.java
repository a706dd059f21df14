// Replacement written for this project for the maker's library.
package zenvizo.connector.data;

import java.io.Serializable;

/** A screen the terminal adapter recognises: its name, and the snapshot of the screen, the ScreenField[] seen on it. */
public class ScreenQualifier implements Serializable {
    String name;
    Object snapShot;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Object getSnapShot() { return snapShot; }
    public void setSnapShot(Object snapShot) { this.snapShot = snapShot; }
}
