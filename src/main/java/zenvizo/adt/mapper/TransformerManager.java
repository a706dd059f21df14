/*
 * Mirrors the engine's transformers in a TreeMap from key to the containers of that key, sorted by
 * key. Each change goes to the engine first through getEngine and only then to the map, so an
 * engine failure leaves the map as it was. put and drop keep one container per key and name and
 * remove a key once its list is empty. loadTransformersRepository fills the map from the engine's
 * "KEY/NAME" listing, limited to a key prefix.
 */
package zenvizo.adt.mapper;

import java.util.ArrayList;
import java.util.TreeMap;

import zenvizo.adt.ProgressContext;
import zenvizo.adt.common.ManagerContainer;
import zenvizo.server.system.data.DomDataEngineManager;
import zenvizo.ui.util.UIFactory;

/**
 * Keeps the transformers of the container's data engine, by key, and writes every change through
 * to the engine.
 */
public class TransformerManager
{
	ManagerContainer mgrContainer;
	TreeMap<String, ArrayList<TransformerContainer>> transformers = new TreeMap<String, ArrayList<TransformerContainer>>();

	public TransformerManager(ManagerContainer mgrContainer) {
		this.mgrContainer = mgrContainer;
	}

	DomDataEngineManager getEngine() throws Exception {
		DomDataEngineManager ddem = mgrContainer.getDataManager();
		if (ddem == null)
			throw new java.rmi.ConnectException(UIFactory.ParamString(MapperTool.getResourceString("error030"), mgrContainer.getServerUrl()));
		return ddem;
	}

	// A key belongs to a prefix when it is the prefix or one of its sub keys (P, P.CORRELATION).
	static boolean hasPrefix(String key, String keyPrefix) {
		return keyPrefix == null || key.equals(keyPrefix) || key.startsWith(keyPrefix + ".");
	}

	public int countTransformers() {
		try {
			// Any failure, no connection included, counts as 0.
			return getEngine().listTransformers(null).length;
		} catch (Exception ex) {
			return 0;
		}
	}

	/** An engine failure is thrown unchecked, with the engine's message. */
	public void loadTransformersRepository(ProgressContext pc, String keyPrefix) {
		try {
			DomDataEngineManager ddem = getEngine();
			String[] names = ddem.listTransformers(null);
			for (int i = 0; i < names.length; i++) {
				// The key ends at the first '/', so the name part may itself contain '/'.
				int idx = names[i].indexOf('/');
				String key = names[i].substring(0, idx);
				// With prefix "P", keys "P" and "P.X" are loaded but "PX" is skipped.
				if (!hasPrefix(key, keyPrefix))
					continue;
				if (pc != null) {
					pc.increment();
					pc.setString(names[i]);
				}
				// Each definition is fetched from the engine on its own; put replaces a container
				// already loaded under the same key and name.
				put(new TransformerContainer(key, names[i].substring(idx + 1), ddem.getTransformer(names[i])));
			}
		} catch (Exception ex) {
			throw new IllegalStateException(ex.getMessage(), ex);
		}
	}

	public void unloadTransformersRepository() {
		transformers.clear();
	}

	void put(TransformerContainer tc) {
		// Dropping first keeps a reload or a second save from adding another container of the same
		// name.
		drop(tc.getKey(), tc.getName());
		ArrayList<TransformerContainer> lst = transformers.get(tc.getKey());
		if (lst == null)
			transformers.put(tc.getKey(), lst = new ArrayList<TransformerContainer>());
		lst.add(tc);
	}

	void drop(String key, String name) {
		ArrayList<TransformerContainer> lst = transformers.get(key);
		for (int i = 0; lst != null && i < lst.size(); i++)
			if (lst.get(i).getName().equals(name))
				lst.remove(i--);
		if (lst != null && lst.isEmpty())
			transformers.remove(key);
	}

	public void addNewTransformerContainer(TransformerContainer tc) throws Exception {
		// Adding and saving are the same call, since put replaces any container of that key and
		// name.
		saveTransformerContainer(tc);
	}

	public void removeTransformerContainer(String key, String name) throws Exception {
		getEngine().removeTransformer(key, name);
		drop(key, name);
	}

	public void saveTransformerContainer(TransformerContainer tc) throws Exception {
		getEngine().putTransformer(tc.getKey(), tc.getName(), tc.getTransformerDefinition());
		put(tc);
	}

	/** The keys of the loaded transformers, in order. */
	public ArrayList<String> listKeys() {
		return new ArrayList<String>(transformers.keySet());
	}

	public ArrayList<TransformerContainer> listTransformerContainers(String key) {
		ArrayList<TransformerContainer> lst = transformers.get(key);
		// A copy is returned, so callers can change it without touching the map.
		return lst == null ? new ArrayList<TransformerContainer>() : new ArrayList<TransformerContainer>(lst);
	}
}
