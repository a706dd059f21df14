// Replacement written for this project for the maker's library.
package zenvizo.transform;

import java.io.Serializable;

/** A list (String[] values) or a map (values are String[] {input, output} pairs), named "KEY.name". */
public class ListContainer implements Serializable {
    String name;
    boolean map;
    Object[] values;

    public ListContainer(String name, boolean map, Object[] values) {
        this.name = name;
        this.map = map;
        this.values = values;
    }

    public String getName() { return name; }
    public boolean isMap() { return map; }
    public Object[] getValues() { return values; }
}
