// Replacement written for this project for the maker's library.
package zenvizo.generator;

public class XmlGenerator {
    public static final int GENERATE_APP = 0;
    public static final int GENERATE_W2H = 1;
}
