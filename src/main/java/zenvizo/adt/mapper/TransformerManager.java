package zenvizo.adt.mapper;

import java.util.ArrayList;

import zenvizo.adt.ProgressContext;
import zenvizo.adt.common.ManagerContainer;

public class TransformerManager
{
	public TransformerManager(ManagerContainer mgrContainer) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int countTransformers() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void loadTransformersRepository(ProgressContext pc, String keyPrefix) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void unloadTransformersRepository() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addNewTransformerContainer(TransformerContainer tc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeTransformerContainer(String key, String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void saveTransformerContainer(TransformerContainer tc) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList<TransformerContainer> listTransformerContainers(String key) {
		throw new UnsupportedOperationException("not written yet");
	}
}
