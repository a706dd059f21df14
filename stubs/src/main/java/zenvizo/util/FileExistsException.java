// Replacement written for this project: the maker's utility library is not available.
package zenvizo.util;

public class FileExistsException extends java.io.IOException {
    public FileExistsException() {
        super();
    }

    public FileExistsException(String message) {
        super(message);
    }
}
