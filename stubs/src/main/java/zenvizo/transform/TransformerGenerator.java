// Replacement written for this project for the maker's library.
package zenvizo.transform;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Writes the Java source of a transformer class from its mapping and compiles it into outDir
 * against the loader's URLs. Returns the compiler's errors, or null when the class was written.
 */
public class TransformerGenerator {
    public String[] generate(TransformerDefinition def, String outDir, URLClassLoader loader) throws Exception {
        String cn = def.getTransformerClassName();
        int i = cn.lastIndexOf('.');
        StringBuffer src = new StringBuffer();
        if (i > 0)
            src.append("package ").append(cn.substring(0, i)).append(";\n\n");
        src.append("public class ").append(cn.substring(i + 1)).append(" {\n");
        src.append("    public void transform(java.util.Map in, java.util.Map out) throws Exception {\n");
        String[][] mapping = (String[][]) def.getMapping();
        for (int j = 0; mapping != null && j < mapping.length; j++)
            src.append("        out.put(\"").append(mapping[j][0]).append("\", (Object) (").append(mapping[j][1]).append("));\n");
        src.append("    }\n}\n");

        File file = new File(outDir, cn.replace('.', File.separatorChar) + ".java");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), src.toString().getBytes("UTF-8"));

        StringBuffer cp = new StringBuffer();
        URL[] urls = loader == null ? new URL[0] : loader.getURLs();
        for (int j = 0; j < urls.length; j++)
            cp.append(j == 0 ? "" : File.pathSeparator).append(new File(urls[j].getPath()).getPath());
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diags = new DiagnosticCollector<JavaFileObject>();
        StandardJavaFileManager fm = javac.getStandardFileManager(diags, null, null);
        ArrayList<String> opts = new ArrayList<String>(Arrays.asList("-d", outDir, "-classpath", cp.toString()));
        if (def.isDebug())
            opts.add("-g");
        boolean ok = javac.getTask(null, fm, diags, opts, null, fm.getJavaFileObjects(file)).call();
        fm.close();
        if (ok)
            return null;
        ArrayList<String> errs = new ArrayList<String>();
        for (Diagnostic d : diags.getDiagnostics())
            if (d.getKind() == Diagnostic.Kind.ERROR)
                errs.add(d.getMessage(null));
        return errs.toArray(new String[errs.size()]);
    }
}
