// Replacement written for this project for the maker's library.
package zenvizo.transform;

import java.io.Serializable;

/**
 * A transformer: its sources and destinations ("record@KEY/NAME", "bean@Class" ...), its mapping
 * (String[][] of {destination, Java expression over the input map "in"}) and the generated class.
 */
public class TransformerDefinition implements Serializable {
    public String[] destination;
    public String[] destinationType;
    String[] source;
    Object mapping;
    byte[] transformerClassContent;
    String transformerClassName;
    Object configuration;
    boolean debug;

    public String[] getSource() { return source; }
    public void setSource(String[] source) { this.source = source; }
    public Object getMapping() { return mapping; }
    public void setMapping(Object mapping) { this.mapping = mapping; }
    public byte[] getTransformerClassContent() { return transformerClassContent; }
    public void setTransformerClassContent(byte[] content) { transformerClassContent = content; }
    public String getTransformerClassName() { return transformerClassName; }
    public void setTransformerClassName(String name) { transformerClassName = name; }
    public void setConfiguration(Object configuration) { this.configuration = configuration; }
    public void setDebug(boolean debug) { this.debug = debug; }
    public boolean isDebug() { return debug; }
}
