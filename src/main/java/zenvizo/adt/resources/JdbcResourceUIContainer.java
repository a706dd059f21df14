package zenvizo.adt.resources;

import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.ui.UIContainer;

public class JdbcResourceUIContainer implements UIContainer
{
	public JdbcResourceUIContainer(JdbcResourceModel model, int what) {
		throw new UnsupportedOperationException("not written yet");
	}

	public HashMap getNamedComponents() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getNamedComponentsList() {
		throw new UnsupportedOperationException("not written yet");
	}
}
