package zenvizo.adt.mapper.mapplet;

import java.io.File;
import java.util.ArrayList;

import zenvizo.adt.ProgressContext;
import zenvizo.adt.common.ManagerContainer;
import zenvizo.transform.ListContainer;
import zenvizo.transform.MappletDefinition;

public class MappletManager
{
	public MappletManager(ManagerContainer mgrContainer) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int countMapplets() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void loadMappletRepository(ProgressContext pc, String keyPrefix) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void unloadMappletRepository() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addNewUserMapplet(Mapplet mapplet) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeUserMapplet(Mapplet mapplet) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void saveMapplet(Mapplet mapplet) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void saveMapplets(String keyPrefix, boolean all) {
		throw new UnsupportedOperationException("not written yet");
	}

	public File getLocalMappletDir() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putList(String name, String[] values) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeList(String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void putMappletMapping(String name, String[] input, String[] output) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeMappletMapping(String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList<ListContainer> listListsAndMaps(String key, boolean all) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList<MappletDefinition> listMappletDefinitionsLocal(String scope, String key) {
		throw new UnsupportedOperationException("not written yet");
	}
}
