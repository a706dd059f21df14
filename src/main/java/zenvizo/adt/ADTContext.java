package zenvizo.adt;

public class ADTContext {
	ADTServer[] adtServers;

	/**
	 * Sets the remote connections.
	 * @param srv the array of remote connections. If null, the old registered 
	 * connections are kept.
	 */
	public void setADTServers(ADTServer[] srv) {
		if (srv != null)
			adtServers = srv;
	}

	/**
	 * Returns the remote connections.
	 */
	public ADTServer[] getADTServers() {
		return adtServers;
	}
}
