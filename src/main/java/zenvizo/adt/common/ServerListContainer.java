/*
 * Contract for an owner of a list of server models: read the list, add a server, and remove one,
 * getting the removed model back.
 */
package zenvizo.adt.common;

import java.util.ArrayList;

import zenvizo.adt.ADTServerModel;

public interface ServerListContainer {

	public ArrayList<ADTServerModel> getADTServerList();

	public void addADTServer(ADTServerModel asModel);

	public ADTServerModel removeADTServer(ADTServerModel asModel);
}
