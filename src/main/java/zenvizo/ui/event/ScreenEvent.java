/*
 * Immutable event describing one screen exchange: the id says whether a screen was received, sent,
 * is being sent or failed, and optional fields carry the failure, a snapshot and a warning list.
 * Each shorter constructor delegates to the full one, passing null for the missing parts.
 */
package zenvizo.ui.event;

import java.util.ArrayList;
import java.util.EventObject;

public class ScreenEvent extends EventObject {
    /**
     * Every instance field is transient, so a deserialized event keeps none of these values.
     */
    private final transient Object object;
    /**
     * Values for id; the constructor does not check that id is one of them.
     */
    public final static transient int SCREEN_RCVD = 0;
    public final static transient int SCREEN_SENT = 1;
    public final static transient int SCREEN_EXCEPTION = 2;
    public final static transient int SCREEN_SENDING = 3;
    
    private final transient int id;
    private final transient Throwable th;
    private final transient Object snapshot;
    private final transient ArrayList warnList;
  
  
    public ScreenEvent(Object source, Object object, int id) {
        this(source, object, null,null,null,id);
    }
    
    public ScreenEvent(Object source, Object object, Throwable th, int id) {
        this(source, object, th, null, null, id);
    }

    public ScreenEvent(Object source, Object object, Throwable th, Object snap, int id) {
        this(source, object, th, snap, null, id);
    }       

    public ScreenEvent(Object source, Object object, Throwable th, 
        Object snap, ArrayList warnList, int id) {
        super(source);
        this.object=object;
        this.th=th;
        this.id=id;
        this.snapshot=snap;
        this.warnList=warnList;
    }
  
    public Object getObject() {
        return object;
    }
  
    public Object getSnapshot() {
        return snapshot;
    }
  
    public int getId() {
        return id;
    }

    public Throwable getThrowable() {
        return th;
    }

    /**
     * Returns the list as passed in, not a copy; null unless the six-argument constructor was
     * given one.
     */
    public ArrayList getWarning() {
        return warnList;
    }
  
}
