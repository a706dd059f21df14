package zenvizo.adt.web;

import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.ui.UIContainer;

public class WebAppUIContainer implements UIContainer
{
	public WebAppUIContainer(WebAppModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public HashMap getNamedComponents() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getNamedComponentsList() {
		throw new UnsupportedOperationException("not written yet");
	}
}
