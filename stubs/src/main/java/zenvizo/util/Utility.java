// Replacement written for this project for the maker's utility library.
package zenvizo.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class Utility {

    private static PrintStream err = System.err;

    /** Sends the diagnostic output to the given file instead of stderr. */
    public static void SetOutput(String file) {
        try {
            err = new PrintStream(new FileOutputStream(file), true);
        } catch (IOException e) {
            PrintException(e);
        }
    }

    public static void PrintErr(String str) {
        err.print(str);
    }

    public static void PrintErrln() {
        err.println();
    }

    public static void PrintErrln(String str) {
        err.println(str);
    }

    public static void PrintException(Throwable t) {
        t.printStackTrace(err);
    }

    /** Prints the message with the stack of the caller. */
    public static void PrintException(String message) {
        new Exception(message).printStackTrace(err);
    }

    /** java.class.path followed by the jars of ${zenvizo.home}/lib. */
    public static String buildClassPath() {
        StringBuilder cp = new StringBuilder(System.getProperty("java.class.path", ""));
        String home = System.getProperty("zenvizo.home");
        File[] jars = home == null ? null : new File(home, "lib").listFiles((d, n) -> n.endsWith(".jar"));
        for (int i = 0; jars != null && i < jars.length; i++)
            cp.append(File.pathSeparatorChar).append(jars[i].getAbsolutePath());
        return cp.toString();
    }
}
