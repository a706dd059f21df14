// Replacement written for this project for the maker's library.
package zenvizo.transform;

import java.io.Serializable;

/**
 * A mapplet: a reusable mapping function under a key. Its source is the body of
 * "static Object apply(Object in)", or for a constant (type 2) the value expression.
 */
public class MappletDefinition implements Serializable {
    public static final int FUNCTION = 0;
    public static final int CONSTANT = 2;

    String key;
    String name;
    int type;
    String source;

    public MappletDefinition(String key, String name, int type, String source) {
        this.key = key;
        this.name = name;
        this.type = type;
        this.source = source;
    }

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getName() { return name; }
    public int getType() { return type; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
}
