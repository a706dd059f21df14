// Replacement written for this project for the maker's library.
package zenvizo.process.bpel;

public class Process {
    Object parent;

    public void sort() { throw new UnsupportedOperationException("not written yet"); }
    public void setParent(Object parent) { this.parent = parent; }
}
