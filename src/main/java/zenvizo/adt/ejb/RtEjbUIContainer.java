package zenvizo.adt.ejb;

import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.ui.UIContainer;

public class RtEjbUIContainer implements UIContainer
{
	public RtEjbUIContainer(RtEjbModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public HashMap getNamedComponents() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getNamedComponentsList() {
		throw new UnsupportedOperationException("not written yet");
	}
}
