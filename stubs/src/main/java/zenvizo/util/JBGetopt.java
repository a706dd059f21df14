// Replacement written for this project for the maker's utility library.
package zenvizo.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Command-line parser. An option is given as -name or --longName; addToken's last argument is the
 * number of values it takes: 1 a value, 0 a flag, -1 an optional value. Bad arguments raise
 * IllegalArgumentException.
 */
public class JBGetopt {

    public static String lookAndFeelOptions = "[-p propFile] [-l locale] [-t theme] [-laf lookAndFeel] [-font style] [-d [debugFile]]";

    public static String[] lookAndFeelUsage = {
        "    -p propFile        : properties file to be used",
        "    -l locale          : locale to be used (e.g. en, fr_FR)",
        "    -t theme           : theme of the look and feel",
        "    -laf lookAndFeel   : look and feel to be used (also -lnf)",
        "    -font style        : font style (plain to use plain fonts)",
        "    -d [debugFile]     : debug mode, traces go to debugFile when given (default stderr)"
    };

    private String programName;
    private String[] usage = new String[0];
    private ArrayList tokens = new ArrayList();
    private HashMap values = new HashMap();

    public JBGetopt(String programName) {
        this.programName = programName;
    }

    public static void addPropFileOptions(JBGetopt getopt) {
        getopt.addToken("p", "propfile", 1, 1);
    }

    public static void addLookAndFeelOptions(JBGetopt getopt) {
        getopt.addToken("l", "locale", 1, 1);
        getopt.addToken("t", "theme", 1, 1);
        getopt.addToken("laf", "lookAndFeel", 1, 1);
        getopt.addToken("lnf", "lnf", 1, 1);
        getopt.addToken("font", "font", 1, 1);
        getopt.addToken("d", "debug", 1, -1);
    }

    public void setUsage(String[] usage) {
        this.usage = usage;
    }

    /** maxCount: how many times the option may be given; nbValues: 1, 0 or -1 (optional). */
    public void addToken(String name, String longName, int maxCount, int nbValues) {
        tokens.add(new Object[] { name, longName, Integer.valueOf(maxCount), Integer.valueOf(nbValues) });
    }

    public void parseArgs(String[] args) {
        HashMap counts = new HashMap();
        for (int i = 0; i < args.length; i++) {
            Object[] token = findToken(args[i]);
            if (token == null)
                throw new IllegalArgumentException("Unknown argument: " + args[i]);
            String name = (String) token[0];
            Integer count = (Integer) counts.get(name);
            count = Integer.valueOf(count == null ? 1 : count.intValue() + 1);
            if (count.intValue() > ((Integer) token[2]).intValue())
                throw new IllegalArgumentException("Option -" + name + " given more than once");
            counts.put(name, count);
            int nbValues = ((Integer) token[3]).intValue();
            boolean hasValue = i + 1 < args.length && !args[i + 1].startsWith("-");
            if (nbValues > 0 && !hasValue)
                throw new IllegalArgumentException("Option -" + name + " needs a value");
            values.put(name, nbValues != 0 && hasValue ? args[++i] : null);
        }
    }

    private Object[] findToken(String arg) {
        String opt = arg.startsWith("--") ? arg.substring(2) : arg.startsWith("-") ? arg.substring(1) : null;
        for (int i = 0; opt != null && i < tokens.size(); i++) {
            Object[] token = (Object[]) tokens.get(i);
            if (opt.equals(token[0]) || opt.equals(token[1]))
                return token;
        }
        return null;
    }

    /** The option's value, null when absent or given without one. */
    public String getValue(String name) {
        return (String) values.get(name);
    }

    public boolean isPresent(String name) {
        return values.containsKey(name);
    }

    public String getUsage() {
        return String.join(System.getProperty("line.separator"), usage).replace("%program-name%", programName);
    }
}
