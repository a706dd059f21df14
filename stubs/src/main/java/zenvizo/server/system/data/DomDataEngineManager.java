// Stand-in written for this project for the Zenvizo application server (see README).
package zenvizo.server.system.data;

import zenvizo.transform.TransformerDefinition;

public class DomDataEngineManager {
    public String getMessageIterator(String key) throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public TransformerDefinition getTransformer(String name) throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public Object list(String key) throws Exception { throw new UnsupportedOperationException("not written yet"); }
    public void remove() throws Exception { throw new UnsupportedOperationException("not written yet"); }
}
