package zenvizo.adt.resources;

import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.ui.UIContainer;

public class JmsUIContainer implements UIContainer
{
	public JmsUIContainer(JmsModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public HashMap getNamedComponents() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getNamedComponentsList() {
		throw new UnsupportedOperationException("not written yet");
	}
}
