// Replacement written for this project for the maker's library.
package zenvizo.process;

import zenvizo.process.bpel.Process;

public class ProcessGenerator extends GeneratorBase {
    Process process;
    String outDir;

    public ProcessGenerator(Process process, String outDir, ClassLoader loader) {
        this.process = process;
        this.outDir = outDir;
    }

    public void generate() throws Exception { throw new UnsupportedOperationException("not written yet"); }
}
