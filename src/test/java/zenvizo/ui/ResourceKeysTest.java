/*
 * Scans the source text of src/main/java with regular expressions. The first pass records, per
 * class, its direct superclass and the bundle and key prefix its getResourceString wrapper
 * forwards to. The second pass finds every call with a constant key, resolves its bundle and
 * prefix, and looks the key up with Locale.ROOT. All misses are collected so one failure lists
 * them together.
 */
package zenvizo.ui;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Every literal key the code reads through a resource loader, or through a class's own
 * getResourceString wrapper with its prefix, is in the bundle that loader reads.
 */
public class ResourceKeysTest {

    /**
     * Pairs of a loader class name and the bundle it reads. They are entered first with an empty
     * prefix, so a wrapper found in the same class's source does not replace them.
     */
    static final String[][] LOADERS = { { "UIException", "Exception" }, { "UIResLoader", "UIResources" },
            { "AsmResLoader", "AsmResources" }, { "ADTResLoader", "ADTResources" }, { "RARResLoader", "RARResources" },
            { "JWTResLoader", "TerminalResources" }, { "MQResLoader", "MQResources" },
            { "JEEFSResLoader", "JeefsResources" }, { "UIFactory", "UIResources" } };

    /**
     * Matches String getResourceString(String p) whose body, before its first closing brace,
     * forwards p to X.getResourceString, optionally after a literal prefix; the backreference
     * ensures the same parameter is passed. For example, a body calling
     * UIResLoader.getResourceString("Foo." + k) yields UIResLoader and Foo.
     */
    static final Pattern WRAPPER = Pattern.compile(
            "String getResourceString\\s*\\(\\s*String (\\w+)\\s*\\)\\s*\\{[^}]*?(\\w+)\\s*\\.\\s*getResourceString\\s*\\(\\s*(?:\"([^\"]*)\"\\s*\\+\\s*)?\\1\\s*\\)");
    /**
     * Group 1 is the declared class and group 2 is the simple name of its superclass, with any
     * package qualifier dropped.
     */
    static final Pattern EXTENDS = Pattern.compile("class\\s+(\\w+)\\b[^{]*?extends\\s+(?:[\\w.]*\\.)?(\\w+)");
    /**
     * Group 1 is the optional receiver, group 2 the method, and group 3 the literal key. Group 4
     * catches a plus sign after the literal, which marks a key completed at run time.
     */
    static final Pattern CALL = Pattern.compile(
            "(?:(\\w+)\\s*\\.\\s*)?(getResourceString|getUIResourceString|ExceptionString)\\s*\\(\\s*\"([^\"]+)\"\\s*(\\+)?");

    @Test
    public void everyLiteralKeyIsInItsBundle() throws Exception {
        HashMap<String, String[]> wrap = new HashMap<String, String[]>();
        for (String[] l : LOADERS)
            wrap.put(l[0], new String[] { l[1], "" });
        HashMap<String, String> parent = new HashMap<String, String>();
        HashMap<String, String> texts = new HashMap<String, String>();
        ArrayList<File> files = new ArrayList<File>();
        list(new File("src/main/java"), files);
        // Guards against a wrong working directory, where an empty file list would let the test
        // pass without checking anything.
        assertTrue(files.size() > 300);
        for (File f : files) {
            String cls = f.getName().replace(".java", "");
            // Lines that start with a dot are joined to the line before, so chained calls split
            // over lines still match the patterns.
            String t = new String(Files.readAllBytes(f.toPath()), "UTF-8").replaceAll("\\s*\\n\\s*\\.", ".");
            texts.put(cls, t);
            Matcher m = EXTENDS.matcher(t);
            // Only a class named like its file gets a parent entry; nested or secondary classes
            // are ignored.
            while (m.find())
                if (m.group(1).equals(cls))
                    parent.put(cls, m.group(2));
            m = WRAPPER.matcher(t);
            // Only the first wrapper found in a file is used.
            if (m.find() && !wrap.containsKey(cls))
                wrap.put(cls, new String[] { m.group(2), m.group(3) == null ? "" : m.group(3) });
        }
        TreeSet<String> missing = new TreeSet<String>();
        for (String cls : texts.keySet()) {
            Matcher m = CALL.matcher(texts.get(cls));
            while (m.find()) {
                if (m.group(4) != null)
                    continue;
                String key = m.group(3);
                String[] w;
                // ExceptionString keys go to the Exception bundle unprefixed, and
                // getUIResourceString keys go to UIResources under Preferences. A call with no
                // receiver, or with this, resolves through the current class.
                if (m.group(2).equals("ExceptionString"))
                    w = new String[] { "Exception", "" };
                else if (m.group(2).equals("getUIResourceString"))
                    w = new String[] { "UIResources", "Preferences." };
                else
                    w = resolve(wrap, parent, m.group(1) == null || m.group(1).equals("this") ? cls : m.group(1));
                // A null result means no bundle could be resolved, such as an unrelated method of
                // the same name, so the call is skipped.
                if (w == null)
                    continue;
                ResourceBundle b = ResourceBundle.getBundle("zenvizo.ui.resources." + w[0], Locale.ROOT);
                if (!b.containsKey(w[1] + key))
                    missing.add(w[0] + ": " + w[1] + key + " (" + cls + ")");
            }
        }
        assertTrue("missing keys: " + missing, missing.isEmpty());
    }

    /** The bundle and the whole prefix of cls's wrapper; a wrapper that calls another class's wrapper adds that one's prefix. */
    static String[] resolve(HashMap<String, String[]> wrap, HashMap<String, String> parent, String cls) {
        // Climbs at most ten levels of superclasses, so a class without its own wrapper uses an
        // ancestor's.
        for (int i = 0; cls != null && i < 10; i++) {
            String[] w = wrap.get(cls);
            // The target is itself a wrapper or loader, so it is resolved first and the prefixes
            // are joined outer target first. For example, a wrapper forwarding to UIResLoader with
            // prefix A. resolves to UIResources, and the key x becomes A.x.
            if (w != null && !w[0].equals(cls) && wrap.containsKey(w[0])) {
                String[] r = resolve(wrap, parent, w[0]);
                return r == null ? null : new String[] { r[0], r[1] + w[1] };
            }
            if (w != null)
                return w[0].endsWith("Resources") || w[0].equals("Exception") ? w : null;
            cls = parent.get(cls);
        }
        return null;
    }

    /**
     * Collects .java files depth first from every subdirectory.
     */
    static void list(File dir, ArrayList<File> out) {
        for (File f : dir.listFiles())
            if (f.isDirectory())
                list(f, out);
            else if (f.getName().endsWith(".java"))
                out.add(f);
    }
}
