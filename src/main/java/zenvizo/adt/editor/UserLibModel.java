package zenvizo.adt.editor;

import java.io.File;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.server.ServerModel;

/**
 * Root model of the user library editor: the userlib directory of a server.
 */
public class UserLibModel extends ObjectModel {

	public UserLibModel(ServerModel sModel) {
		super(sModel);
	}

	public String getAdtName() {
		return ADTUtility.userLibDirName;
	}

	public Object getObject() {
		return getWorkingDirectory();
	}

	public int getType() {
		return ADTUtility.TYPE_USERLIB;
	}

	public File getWorkingDirectory() {
		return ADTUtility.GetUserLibDirectory(getParentModel().getAdtName());
	}
}
