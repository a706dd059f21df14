/*
 * Owns a ServerListModel of ADTServerModel entries and can fill it from an XML context file. Each
 * constructor falls back to a new empty model and loads the file only when one is given. Loading
 * reads ADTServer records, makes sure each named server has a directory under the servers
 * directory, and adds a wrapped model for it. The other methods pass straight through to the
 * shared model, which callers can also reach directly.
 */
package zenvizo.adt;

import java.io.File;
import java.util.ArrayList;

import zenvizo.adt.common.ServerListModel;
import zenvizo.util.FileUtility;

public class ServerListManager {
    /**
     * The model of this list
     */
    private ServerListModel serverListModel;

    /**
     * Constructor
     */
    public ServerListManager() {
        this(null, null);
    }

    public ServerListManager(File contextFile) {
        this(null, contextFile);
    }

    public ServerListManager(ServerListModel slModel) {
        this(slModel, null);
    }

    public ServerListManager(ServerListModel slModel, File contextFile) {
        if (slModel == null) {
            serverListModel = new ServerListModel();
        } else {
            serverListModel = slModel;
        }
        if (contextFile != null) {
            initServerList(contextFile);
        }
    }

    /**
     * init the list of model from an xml file
     */
    public void initServerList(File contextFile) {
        String str = null;
        ADTServer[] servers = initADTServersArray(contextFile);
        if (servers != null) {
            for (int i = 0; i < servers.length; i++) {
                str = servers[i].getName();
                if (str != null) {
                    File file = new File(ADTUtility.GetServersDirectory(), str);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    addADTServer(new ADTServerModel(servers[i], null));
                }
            }
        }
    }

    /**
     * @param contextFile the ADT configuration file
     *
     * @return the list of ADTServer contains in the context file
     */
    public ADTServer[] initADTServersArray(File contextFile) {
        ADTContext context = null;
        ADTServer[] servers = null;
        if (contextFile.exists()) {
            try {
                context = (ADTContext) FileUtility.ReadFromXml(contextFile);
                servers = context.getADTServers();
            } catch (Exception ex) {
                System.err.println("Unable to read the server list from " + contextFile);
                ex.printStackTrace();
            }
        }
        return servers;
    }
    
    /**
     * Null entries and entries the model already contains are ignored, so repeated loads do not
     * double the list.
     */
    public void addADTServer(ADTServerModel asModel) {
        if (asModel != null && !serverListModel.contains(asModel)) {
            serverListModel.add(asModel);
        }
    }
    
    public ADTServerModel removeADTServer(ADTServerModel asModel) {
        return serverListModel.remove(asModel);
    }
    
    public void removeADTServer(int[] rows) {
        serverListModel.remove(rows);
    }

    public ArrayList<ADTServerModel> getADTServerList() {
        return serverListModel.getList();
    }

    public ServerListModel getServerListModel() {
        return serverListModel;
    }

    public ADTServerModel getADTServer(int index) {
        return serverListModel.get(index);
    }

    public void setADTServer(int row, ADTServerModel asModel) {
        serverListModel.set(row, asModel);
    }

    public int size() {
        return serverListModel.size();
    }
}
