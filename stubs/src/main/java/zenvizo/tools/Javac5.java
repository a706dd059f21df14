// Replacement written for this project for the maker's library: compiles with the JDK's compiler through javax.tools.
package zenvizo.tools;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class Javac5 {
    boolean debug, verbose;
    String sourcePath, destinationPath, classPath;
    String[] errors;
    ArrayList wroteFiles = new ArrayList();

    public Javac5(boolean debug, boolean verbose) {
        this.debug = debug;
        this.verbose = verbose;
    }

    public void setSourcePath(String path) { sourcePath = path; }
    public void setDestinationPath(String path) { destinationPath = path; }
    public void setClassPath(String path) { classPath = path; }

    /**
     * Compiles one source file (and the sources of the source path it needs); the compiler's
     * messages are kept for getErrors and the class files written for getWroteFiles.
     */
    public boolean compile(String file) throws IOException {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) throw new IOException("No Java compiler in this runtime");
        wroteFiles = new ArrayList();
        ArrayList options = new ArrayList();
        if (debug) options.add("-g");
        if (verbose) options.add("-verbose");
        if (sourcePath != null) { options.add("-sourcepath"); options.add(sourcePath); }
        if (destinationPath != null) { options.add("-d"); options.add(destinationPath); }
        if (classPath != null) { options.add("-classpath"); options.add(classPath); }
        StandardJavaFileManager std = compiler.getStandardFileManager(null, null, null);
        JavaFileManager fm = new ForwardingJavaFileManager(std) {
            public JavaFileObject getJavaFileForOutput(JavaFileManager.Location location, String className, JavaFileObject.Kind kind, FileObject sibling) throws IOException {
                JavaFileObject fo = super.getJavaFileForOutput(location, className, kind, sibling);
                if (kind == JavaFileObject.Kind.CLASS) wroteFiles.add(new File(fo.toUri()).getPath());
                return fo;
            }
        };
        StringWriter out = new StringWriter();
        boolean ok;
        try {
            ok = compiler.getTask(out, fm, null, options, null, std.getJavaFileObjects(new File[] { new File(file) })).call().booleanValue();
        } catch (RuntimeException ex) {
            out.write(String.valueOf(ex.getMessage()));
            ok = false;
        } finally {
            fm.close();
        }
        errors = out.toString().split("\\r?\\n");
        return ok;
    }

    public String[] getErrors() { return errors; }
    public ArrayList getWroteFiles() { return wroteFiles; }
}
