// Replacement written for this project for the maker's library.
package zenvizo.transform;

import java.net.URLClassLoader;

public class TransformerGenerator {
    public String[] generate(TransformerDefinition def, String outDir, URLClassLoader loader) throws Exception { throw new UnsupportedOperationException("not written yet"); }
}
