/*
 * Event that reports a resource load with a success flag and an id. The id is meant to be compared
 * with LOADING_START or LOADING_END. The instance fields are transient, so they are left out when
 * the event is serialized.
 */
package zenvizo.adt.common;

import java.util.EventObject;

public class ResourceLoaderEvent extends EventObject {

	public static final transient int	LOADING_START = 0;
	public static final transient int	LOADING_END = 1;
	private transient boolean success;
	private transient int id;
	
	public ResourceLoaderEvent(Object source, boolean success, int id) {
		super(source);
		this.success = success;
		this.id = id;
	}

	public boolean isSuccessful() {
		return this.success;
	}
	
	public int getId(){
		return this.id;
	}
}
