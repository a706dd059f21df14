// Replacement written for this project for the maker's library.
package zenvizo.tools;

import zenvizo.server.deploy.runtime.ServiceResource;

public class WebsvcsCliGen {
    public void generate(ServiceResource sr, String dir, boolean compile) throws Exception { throw new UnsupportedOperationException("not written yet"); }
}
