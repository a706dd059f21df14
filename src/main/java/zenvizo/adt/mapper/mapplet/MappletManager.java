package zenvizo.adt.mapper.mapplet;

import java.io.File;
import java.util.ArrayList;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.ProgressContext;
import zenvizo.adt.common.ManagerContainer;
import zenvizo.adt.mapper.MapperTool;
import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.transform.ListContainer;
import zenvizo.transform.MappletDefinition;
import zenvizo.ui.util.UIFactory;
import zenvizo.util.Utility;

/**
 * The user mapplets of the container's data engine, kept here once loaded and compiled into the
 * server's mapplet directory, and its lists and maps, read and written straight through.
 */
public class MappletManager
{
	ManagerContainer mgrContainer;
	ArrayList<Mapplet> mapplets = new ArrayList<Mapplet>();

	public MappletManager(ManagerContainer mgrContainer) {
		this.mgrContainer = mgrContainer;
	}

	DomDataEngineManager getEngine() throws Exception {
		DomDataEngineManager ddem = mgrContainer.getDataManager();
		if (ddem == null)
			throw new java.rmi.ConnectException(UIFactory.ParamString(MapperTool.getResourceString("error030"), mgrContainer.getServerUrl()));
		return ddem;
	}

	static boolean hasPrefix(String key, String keyPrefix) {
		return keyPrefix == null || key.equals(keyPrefix) || key.startsWith(keyPrefix + ".");
	}

	public int countMapplets() {
		try {
			return getEngine().listMapplets(null).size();
		} catch (Exception ex) {
			return 0;
		}
	}

	/**
	 * A mapplet that does not compile is still loaded; its error goes to the progress context. An
	 * engine failure is thrown unchecked, with the engine's message.
	 */
	public void loadMappletRepository(ProgressContext pc, String keyPrefix) {
		ArrayList lst;
		try {
			lst = getEngine().listMapplets(null);
		} catch (Exception ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
		for (int i = 0; i < lst.size(); i++) {
			Mapplet mapplet = new Mapplet((MappletDefinition) lst.get(i), mgrContainer.getServerName());
			if (!hasPrefix(mapplet.getKey(), keyPrefix))
				continue;
			removeUserMapplet(mapplet, false);
			mapplets.add(mapplet);
			if (pc != null) {
				pc.increment();
				pc.setString(mapplet.getFullName());
			}
			try {
				mapplet.compile();
			} catch (Exception ex) {
				if (pc != null)
					pc.addError(mapplet.getFullName(), ex.getMessage(), ex);
			}
		}
	}

	public void unloadMappletRepository() {
		mapplets.clear();
	}

	public void addNewUserMapplet(Mapplet mapplet) {
		mapplets.add(mapplet);
	}

	/**
	 * Removes the mapplet of the same key and name from the data engine, then forgets it; an engine
	 * failure is thrown unchecked and the mapplet stays loaded.
	 */
	public void removeUserMapplet(Mapplet mapplet) {
		removeUserMapplet(mapplet, true);
	}

	void removeUserMapplet(Mapplet mapplet, boolean fromEngine) {
		if (fromEngine) {
			try {
				getEngine().removeMapplet(mapplet.getKey(), mapplet.getName());
			} catch (Exception ex) {
				throw new IllegalStateException(ex.getMessage(), ex);
			}
		}
		for (int i = 0; i < mapplets.size(); i++)
			if (mapplets.get(i).getFullName().equals(mapplet.getFullName()))
				mapplets.remove(i--);
	}

	public void saveMapplet(Mapplet mapplet) throws Exception {
		getEngine().putMapplet(mapplet.getDefinition());
	}

	/**
	 * Saves the loaded mapplets under keyPrefix, and compiles them when compile is true. A failure
	 * is printed and the next mapplet is saved.
	 */
	public void saveMapplets(String keyPrefix, boolean compile) {
		ArrayList<Mapplet> lst = listMapplets(keyPrefix);
		for (int i = 0; i < lst.size(); i++) {
			try {
				saveMapplet(lst.get(i));
				if (compile)
					lst.get(i).compile();
			} catch (Exception ex) {
				Utility.PrintException(ex);
			}
		}
	}

	public File getLocalMappletDir() {
		return ADTUtility.GetMappletsDirectory(mgrContainer.getServerName());
	}

	public void putList(String name, String[] values) throws Exception {
		getEngine().putList(name, values);
	}

	public void removeList(String name) throws Exception {
		getEngine().removeList(name);
	}

	public void putMappletMapping(String name, String[] input, String[] output) throws Exception {
		getEngine().putMapping(name, input, output);
	}

	public void removeMappletMapping(String name) throws Exception {
		getEngine().removeMapping(name);
	}

	/** The lists, then the maps when withMaps is true, of key (all keys when key is null). */
	public ArrayList<ListContainer> listListsAndMaps(String key, boolean withMaps) {
		ArrayList<ListContainer> lst = new ArrayList<ListContainer>();
		try {
			ArrayList all = getEngine().listListsAndMaps(key);
			for (int i = 0; i < all.size(); i++)
				if (withMaps || !((ListContainer) all.get(i)).isMap())
					lst.add((ListContainer) all.get(i));
		} catch (Exception ex) {
			Utility.PrintException(ex);
		}
		return lst;
	}

	/** The loaded mapplets under keyPrefix (all when it is null). */
	public ArrayList<Mapplet> listMapplets(String keyPrefix) {
		ArrayList<Mapplet> lst = new ArrayList<Mapplet>();
		for (int i = 0; i < mapplets.size(); i++)
			if (hasPrefix(mapplets.get(i).getKey(), keyPrefix))
				lst.add(mapplets.get(i));
		return lst;
	}

	/** The definitions of the loaded mapplets of key; only user mapplets are kept here. */
	public ArrayList<MappletDefinition> listMappletDefinitionsLocal(String scope, String key) {
		ArrayList<MappletDefinition> lst = new ArrayList<MappletDefinition>();
		for (int i = 0; i < mapplets.size(); i++)
			if ("user".equals(scope) && mapplets.get(i).getKey().equals(key))
				lst.add(mapplets.get(i).getDefinition());
		return lst;
	}
}
