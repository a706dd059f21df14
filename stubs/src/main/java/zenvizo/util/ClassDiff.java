// Replacement written for this project for the maker's utility library.
package zenvizo.util;

/** The releases of a class that the local install lacks, as parallel arrays. */
public class ClassDiff extends VersionDiff {

    private int[] version;
    private String[] date;
    private String[] reason;

    public int[] getVersion() {
        return version;
    }

    public void setVersion(int[] version) {
        this.version = version;
    }

    public String[] getDate() {
        return date;
    }

    public void setDate(String[] date) {
        this.date = date;
    }

    public String[] getReason() {
        return reason;
    }

    public void setReason(String[] reason) {
        this.reason = reason;
    }
}
