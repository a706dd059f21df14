/*
 * Groups application models that share one name prefix and tracks the highest application version
 * among them. addChildModel admits only type 2 children with a matching prefix and raises
 * maxVersion as they arrive. removeChildModel recomputes it from the remaining children, and
 * getLastVersion finds the child at that version.
 */
package zenvizo.adt;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.server.ServerModel;

public class VersionContainer extends ObjectModel {

	private String namePrefix;
	private int maxVersion;
	
	public VersionContainer(ServerModel sModel, String namePrefix) {
		super(sModel);
		setNamePrefix(namePrefix);
	}

	public String getAdtName() {
		return getNamePrefix();
	}

	public Object getObject() {
		return getChildrenModel();
	}

	public int getType() {
		// Type code of this container; its children must report type 2.
		return 51;
	}

	public int getMaxVersion() {
		return maxVersion;
	}
	public void setMaxVersion(int maxVersion) {
		this.maxVersion = maxVersion;
	}

	public ApplicationModel getLastVersion() {
		for (int i = 0; i < getChildrenModel().size(); i++) {
			ApplicationModel aModel = (ApplicationModel) getChildrenModel().get(i);
			// Linear scan that returns null when no child has the max version, as in a new
			// container whose maxVersion is 0.
			if (aModel.getApplicationVersion() == getMaxVersion()) return aModel;
		}
		return null;
	}
	public String getNamePrefix() {
		return namePrefix;
	}
	public void setNamePrefix(String namePrefix) {
		this.namePrefix = namePrefix;
	}
	
	public ObjectModel addChildModel(ObjectModel model) {
		// A null model is not added, and null is returned.
		if (model == null) return null;
		if (model.getType() != 2)
			throw new IllegalArgumentException(model.getType() + ":Bad object type for this version container");
		ApplicationModel aModel = (ApplicationModel) model;
		String modelName = aModel.getNamePrefix();
		// Calls equals on this container's prefix, so the prefix must not be null here.
		if (!getNamePrefix().equals(modelName))
			throw new IllegalArgumentException(modelName + ":Bad application name for this version container");
		// Adding versions 1, 3 and 2 leaves maxVersion at 3.
		if (getMaxVersion()<((ApplicationModel) model).getApplicationVersion()) {
			setMaxVersion(((ApplicationModel) model).getApplicationVersion());
		}
		return super.addChildModel(model);
	}
	
	/*
	 * This method allows to update max version as well
	 */
	public boolean removeChildModel(ObjectModel model) {
		boolean removed = super.removeChildModel(model);
		if (removed) {
			// The recount starts at 1, so an emptied container reports 1 while a new one reports
			// 0. Removing version 3 from 1, 2 and 3 gives 2.
			int version = 1;
			for (int i = 0; i < getChildrenModel().size(); i++) {
				ApplicationModel aModel = (ApplicationModel) getChildrenModel().get(i);
				version = Math.max(version, aModel.getApplicationVersion());
			}
			setMaxVersion(version);
		}
		return removed;
	}

}
