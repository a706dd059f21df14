package zenvizo.adt.application;

import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.ui.UIContainer;

public class ApplicationUIContainer implements UIContainer
{
	public ApplicationUIContainer(ApplicationModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public HashMap getNamedComponents() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getNamedComponentsList() {
		throw new UnsupportedOperationException("not written yet");
	}
}
