// Replacement written for this project for the maker's library.
package zenvizo.process;

import zenvizo.process.bpel.Process;

public class GeneratorBase {
    public static String toXml(Process process) throws Exception { throw new UnsupportedOperationException("not written yet"); }
}
