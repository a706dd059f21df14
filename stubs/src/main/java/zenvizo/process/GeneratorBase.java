// Replacement written for this project for the maker's library.
package zenvizo.process;

import zenvizo.convert.JavaXML;
import zenvizo.process.bpel.Process;

public class GeneratorBase {
    /** The process.xml text, the same as FileUtility.WriteToXml writes. */
    public static String toXml(Process process) throws Exception {
        return (String) new JavaXML().convert(process);
    }

    /** A Java identifier made of the letters and digits of s, starting with a capital. */
    static String javaName(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++)
            if (Character.isJavaIdentifierPart(s.charAt(i)) && s.charAt(i) != '$')
                sb.append(s.charAt(i));
        if (sb.length() == 0 || !Character.isJavaIdentifierStart(sb.charAt(0)))
            sb.insert(0, 'P');
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb.toString();
    }
}
