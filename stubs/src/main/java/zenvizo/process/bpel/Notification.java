// Replacement written for this project for the maker's library.
package zenvizo.process.bpel;

public class Notification {
    String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
