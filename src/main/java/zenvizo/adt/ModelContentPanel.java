/*
 * Content tab that lets the inherited ObjectContentPanel work on four model kinds. Each accessor
 * switches on the model's type code and casts to the matching class to reach its working directory
 * or content list. Type 2 is an application, 4 an EJB jar and 5 a service jar, and any other code
 * is taken as a web module.
 */
package zenvizo.adt;

import java.io.File;
import java.util.ArrayList;

import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.ServiceJarModel;
import zenvizo.adt.web.WebAppModel;
import zenvizo.ui.util.UIFactory;

/**
 * Content tab of an application, EJB jar, service jar or web module: the tree of its working
 * directory, whose changes go to the model's content list.
 */
public class ModelContentPanel extends ObjectContentPanel
{
	ObjectModel objModel;

	public ModelContentPanel(ObjectModel model) {
		objModel = model;
		initialize();
	}

	public ObjectModel getObjectModel() {
		return objModel;
	}

	public File getBaseDirectory() {
		// The type code picks the cast; it must agree with the model's class, or the cast throws
		// ClassCastException.
		switch (objModel.getType()) {
		case 2 :
			return ((ApplicationModel) objModel).getWorkingDirectory();
		case 4 :
			return ((EjbJarModel) objModel).getWorkingDirectory();
		case 5 :
			return ((ServiceJarModel) objModel).getWorkingDirectory();
		// Any code other than 2, 4 and 5 is cast to WebAppModel.
		default :
			return ((WebAppModel) objModel).getWorkingDirectory();
		}
	}

	public ArrayList getContent() {
		switch (objModel.getType()) {
		case 2 :
			return ((ApplicationModel) objModel).getApplicationContent();
		case 4 :
			return ((EjbJarModel) objModel).getEjbJarContent();
		case 5 :
			return ((ServiceJarModel) objModel).getServiceJarContent();
		default :
			return ((WebAppModel) objModel).getWebAppContent();
		}
	}

	public void setContent(ArrayList lst) {
		switch (objModel.getType()) {
		case 2 :
			((ApplicationModel) objModel).setApplicationContent(lst);
			break;
		case 4 :
			((EjbJarModel) objModel).setEjbJarContent(lst);
			break;
		case 5 :
			((ServiceJarModel) objModel).setServiceJarContent(lst);
			break;
		default :
			((WebAppModel) objModel).setWebAppContent(lst);
		}
		// Every content change flags the model modified, whatever its type.
		objModel.setModified(true);
	}

	public String getChooserTitle() {
		// Puts the model name into the label004 text of the panel's resources.
		return UIFactory.ParamString(getResourceString("label004"), objModel.getAdtName());
	}
}
