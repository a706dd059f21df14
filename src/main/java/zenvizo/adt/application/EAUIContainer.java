package zenvizo.adt.application;

import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.ui.UIContainer;

public class EAUIContainer implements UIContainer
{
	public EAUIContainer(EAModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public HashMap getNamedComponents() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getNamedComponentsList() {
		throw new UnsupportedOperationException("not written yet");
	}
}
