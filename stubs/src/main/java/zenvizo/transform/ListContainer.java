// Replacement written for this project for the maker's library.
package zenvizo.transform;

import java.io.Serializable;

public class ListContainer implements Serializable {
    String name;
    boolean map;
    Object[] values;

    public String getName() { return name; }
    public boolean isMap() { return map; }
    public Object[] getValues() { return values; }
}
