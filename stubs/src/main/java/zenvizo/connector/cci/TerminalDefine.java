// Replacement written for this project for the maker's library.
package zenvizo.connector.cci;

public interface TerminalDefine {
}
