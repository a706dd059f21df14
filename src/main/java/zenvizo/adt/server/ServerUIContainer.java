package zenvizo.adt.server;

import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.ui.UIContainer;

public class ServerUIContainer implements UIContainer
{
	public ServerUIContainer(ServerModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	protected void initialize() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ServerModel getServerModel() {
		throw new UnsupportedOperationException("not written yet");
	}

	protected void setNamedComponents(HashMap map) {
		throw new UnsupportedOperationException("not written yet");
	}

	protected void setNamedComponentsList(ArrayList list) {
		throw new UnsupportedOperationException("not written yet");
	}

	public HashMap getNamedComponents() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getNamedComponentsList() {
		throw new UnsupportedOperationException("not written yet");
	}
}
