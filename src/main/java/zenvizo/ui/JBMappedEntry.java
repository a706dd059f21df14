package zenvizo.ui;

/**
 * A name and its value, as held by a JBMappedList; shown by its name.
 */
public class JBMappedEntry {

  String name;
  Object value;

  public JBMappedEntry(String name, Object value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public String toString() {
    return name;
  }
}
