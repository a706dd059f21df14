// Replacement written for this project for the maker's utility library.
package zenvizo.util;

import java.util.NoSuchElementException;

/** Like StringTokenizer, but keeps the empty tokens between two delimiters. */
public class StringParser {

    private String input;
    private String delim;
    private int pos;

    public StringParser(String input, String delim) {
        this.input = input;
        this.delim = delim;
        pos = input.length() == 0 ? 1 : 0;
    }

    public boolean hasMoreTokens() {
        return pos <= input.length();
    }

    public String nextToken() {
        if (!hasMoreTokens())
            throw new NoSuchElementException();
        int i = pos;
        while (i < input.length() && delim.indexOf(input.charAt(i)) < 0)
            i++;
        String token = input.substring(pos, i);
        pos = i + 1;
        return token;
    }
}
