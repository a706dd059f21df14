// Replacement written for this project for the maker's library.
package zenvizo.tools;

import java.io.PrintStream;

import zenvizo.util.ProgressModel;

public class ZenvizoUpdate {
    public boolean processUpdate(String zipPath, String from, String to, boolean backup, PrintStream log, ProgressModel pm) throws Exception { throw new UnsupportedOperationException("not written yet"); }
}
