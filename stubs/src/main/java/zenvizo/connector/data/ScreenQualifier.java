// Replacement written for this project for the maker's library.
package zenvizo.connector.data;

import java.io.Serializable;

public class ScreenQualifier implements Serializable {
    Object snapShot;

    public Object getSnapShot() { return snapShot; }
}
