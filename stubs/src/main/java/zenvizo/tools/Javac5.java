// Replacement written for this project for the maker's library.
package zenvizo.tools;

import java.io.IOException;
import java.util.ArrayList;

public class Javac5 {
    boolean debug, verbose;
    String sourcePath, destinationPath, classPath;

    public Javac5(boolean debug, boolean verbose) {
        this.debug = debug;
        this.verbose = verbose;
    }

    public void setSourcePath(String path) { sourcePath = path; }
    public void setDestinationPath(String path) { destinationPath = path; }
    public void setClassPath(String path) { classPath = path; }

    public boolean compile(String file) throws IOException { throw new UnsupportedOperationException("not written yet"); }
    public String[] getErrors() { throw new UnsupportedOperationException("not written yet"); }
    public ArrayList getWroteFiles() { throw new UnsupportedOperationException("not written yet"); }
}
