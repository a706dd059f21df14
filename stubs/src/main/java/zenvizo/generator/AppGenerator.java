// Replacement written for this project for the maker's library.
package zenvizo.generator;

import java.io.File;

public class AppGenerator {
    File rar, ear;
    int generate;
    String connectionFactoryName;
    boolean fullName;

    public AppGenerator(File rar, File ear) {
        this.rar = rar;
        this.ear = ear;
    }

    public void setGenerate(int generate) { this.generate = generate; }
    public void setConnectionFactoryName(String name) { connectionFactoryName = name; }
    public void setFullName(boolean fullName) { this.fullName = fullName; }

    public boolean process(String classPath) throws Exception { throw new UnsupportedOperationException("not written yet"); }
}
