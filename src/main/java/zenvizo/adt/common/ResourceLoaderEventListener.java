/*
 * Callbacks for the start and end of a resource load, each given a ResourceLoaderEvent.
 */
package zenvizo.adt.common;

import java.util.EventListener;

public interface ResourceLoaderEventListener extends EventListener {

	public void loadingStarted(ResourceLoaderEvent ple);
	public void loadingEnded(ResourceLoaderEvent ple);
	
}
