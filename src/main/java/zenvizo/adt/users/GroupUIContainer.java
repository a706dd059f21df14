package zenvizo.adt.users;

import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.ui.UIContainer;

public class GroupUIContainer implements UIContainer
{
	public GroupUIContainer(GroupModel model) {
		throw new UnsupportedOperationException("not written yet");
	}

	public HashMap getNamedComponents() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ArrayList getNamedComponentsList() {
		throw new UnsupportedOperationException("not written yet");
	}
}
