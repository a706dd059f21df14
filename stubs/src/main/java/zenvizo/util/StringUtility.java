// Replacement written for this project for the maker's utility library.
package zenvizo.util;

import java.io.File;

public class StringUtility {

    /** Replaces each ${name} by the system property; an unset one is left as written. */
    public static String parseSystemProperty(String str) {
        StringBuilder sb = new StringBuilder();
        int pos = 0, start, end;
        while ((start = str.indexOf("${", pos)) >= 0 && (end = str.indexOf('}', start)) >= 0) {
            String val = System.getProperty(str.substring(start + 2, end));
            sb.append(str, pos, start).append(val != null ? val : str.substring(start, end + 1));
            pos = end + 1;
        }
        return sb.append(str.substring(pos)).toString();
    }

    public static String replaceFileSep(String str) {
        return str.replace(File.separatorChar, '/');
    }

    /** Removes the leading and trailing c characters. */
    public static String trim(String str, char c) {
        int b = 0, e = str.length();
        while (b < e && str.charAt(b) == c) b++;
        while (e > b && str.charAt(e - 1) == c) e--;
        return str.substring(b, e);
    }
}
