package zenvizo.ui;

import java.util.ArrayList;

/**
 * Holds ListableObjects and serialises them as a comma-separated string of double-quoted items.
 */
public abstract class ArrayOfListableObject implements ListableObject {

    protected ArrayList list;

    /** Can this object contains a null object. */
    protected boolean nullValue;

    public abstract ListableObject createFromSerial(String cs);

    /** Constructor Default. */
    public ArrayOfListableObject() {
        list = new ArrayList();
        nullValue = false;
    }

    /** Get size of list. */
    public int size() {
        return list.size();
    }

    /** Add an object at the end of list. */
    public void add(ListableObject obj) {
        list.add(obj);
    }

    /** Add an object at a position. */
    public void add(int index, ListableObject obj) {
        list.add(index, obj);
    }

    /** Get an object at a position. */
    public ListableObject get (int index) {
        return ((ListableObject)list.get(index));
    }

    /** Return an Object's index. */
    public int indexOf (ListableObject obj) {
        return list.indexOf(obj);
    }

    /** Remove an object. */
    public void remove(ListableObject obj) {
        remove(indexOf(obj));
    }

    /** Remove an object at a position. */
    public void remove (int index) {
        list.remove(index);
    }

    /** Set an object at a position. */
    public void set (int index, ListableObject obj) {
        list.set(index,obj);
    }

    /** Clear all object in the list. */
    public void clear() {
        // A new list replaces the old one, so nothing is removed from lists shared earlier.
        list = new ArrayList();
    }

    /** Set can this object contains a null object. */
    public void setNullValue(boolean permition) {
        nullValue = permition;
    }

    /** permition of null. */
    public boolean nullValuePermited() {
        return nullValue;
    }

    // -- Process Serial.

    private String __append (String head, String tail) {
        // The first item gets no leading comma.
        if(head!=null && head.length()>0) {
            return head+","+tail;
        }
        return tail;
    }

    /**
     * Embedded quotes are doubled, e.g. ab"c becomes "ab""c"; null or empty text becomes "".
     */
    private String __quote (String text) {
        if (text!=null && text.length()>0)
            return "\""+text.replaceAll("\"","\"\"")+"\"";
        else
            return "\"\"";
    }

    /** Get an object's serial saved String. */
    public String getSerial () {
        // A null element is dropped unless nulls are permitted, in which case it is written as a
        // bare (null).
        String serial = "";
        for (int i=0; i<size(); i++) {
            ListableObject obj = get(i);
            if (obj!=null) {
                serial = __append(serial, __quote(obj.getSerial()));
            }
            else {
                if (nullValuePermited())
                    serial = __append(serial, "(null)");
            }
        }
        return serial;
    }

    /** Set an object's serial saved String. */
    public boolean setSerial(String serial) {

        // TODO: Need to rewrite and clean up

        if (serial==null) return false;
        ArrayList cl = new ArrayList();
        serial = serial.trim();
        while(serial.length()>0) {
            // A bare (null) is always consumed but added only when nulls are permitted; a quoted
            // "(null)" reads back as text.
            if (serial.startsWith("(null)")) {
                if (nullValuePermited())
                    cl.add(createFromSerial(null));
                serial = serial.substring(6).trim();
                if (serial.length()>0 && !serial.startsWith(",")) return false;
            }
            else {
                // An empty field before a comma counts as a null item when permitted.
                if (serial.startsWith(",")) {
                    if(nullValuePermited())
                        cl.add(createFromSerial(null));
                }
                else if (serial.startsWith("\"\"") && !serial.startsWith("\"\"\"")) {
                    // "" is read as the empty string, not as null.
                    cl.add(createFromSerial(""));
                    serial = serial.substring(2).trim();
                    if (serial.length()>0 && !serial.startsWith(",")) return false;
                }
                else if (serial.startsWith("\"")) {
                    String line = "";
                    finish:
                        while(true) {
                            // Skips the opening quote on the first pass and the second quote of a
                            // doubled pair on later passes.
                            serial = serial.substring(1);
                            int i = serial.indexOf("\"");
                            // An unterminated quote rejects the whole string.
                            if (i<0) return false;
                            line+=serial.substring(0,i);
                            serial = serial.substring(i+1);
                            // a doubled quote stands for a literal quote
                            if (serial.startsWith("\"")) {
                                line+="\"";
                                continue;
                            }
                            else {
                                break finish;
                            }
                        }

                        cl.add(createFromSerial(line));
                    serial = serial.trim();
                    if (serial.length()>0 && !serial.startsWith(",")) return false;
                }
                else
                    return false;
            }

            // Consumes the separator so the next pass starts on an item.
            if (serial.startsWith(",")) serial = serial.substring(1).trim();
        }
        // The list is replaced only after the whole string parses; any false return keeps the
        // previous contents.
        list = cl;
        return true;
    }

}
