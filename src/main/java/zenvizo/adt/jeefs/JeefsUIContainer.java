package zenvizo.adt.jeefs;

import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.ui.UIContainer;

public class JeefsUIContainer implements UIContainer
{
	public JeefsUIContainer(JeefsModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public HashMap getNamedComponents() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getNamedComponentsList() {
		throw new UnsupportedOperationException("not written yet");
	}
}
