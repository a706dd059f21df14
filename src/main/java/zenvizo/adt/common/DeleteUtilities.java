/*
 * Removes an object model from the in-memory tree and, on request, deletes its files on disk and
 * its deployment on the server. removeModel works depth first: it removes children from last to
 * first, clears the URL class loader on archive models, and for an EJB also removes the runtime
 * EJB entries that point to it. Only after that does it detach the node from its parent.
 * doDeleteObject runs removeModel first, then deletes the directory chosen by type code, then
 * deletes the deployment through the deployer held by the shared CommonUtilities, and last drops
 * all property change listeners.
 */
package zenvizo.adt.common;

import java.util.ArrayList;

import zenvizo.adt.ADTUtility;
import zenvizo.adt.ObjectModel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.ejb.EjbJarModel;
import zenvizo.adt.ejb.EjbModel;
import zenvizo.adt.ejb.RtEjbJarModel;
import zenvizo.adt.ejb.RtEjbModel;
import zenvizo.adt.ejb.ServiceJarModel;
import zenvizo.adt.rar.AbstractRarModel;
import zenvizo.adt.rar.ConnectionFactoryModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.web.WebAppModel;
import zenvizo.util.FileUtility;

public class DeleteUtilities {
	
	private CommonUtilities commonUtil;
	
	public DeleteUtilities(CommonUtilities util) {
		commonUtil = util;
	}
	
	/**
	 * Returns true whenever no exception is thrown. Failures from directory removal or from the
	 * deployer propagate to the caller, and the listener cleanup after them is then skipped.
	 */
	public boolean doDeleteObject(ObjectModel mod, boolean deleteLocal,	boolean deleteOnServer, boolean removeDir) throws Exception {
		ObjectModel model = mod;
		if (deleteLocal) {
			removeModel(model);
			if(removeDir && CommonUtilities.isPhysicallyRemovable(model)){ 
				// The directory to delete depends on the type code. Any code not listed here
				// leaves the files on disk even when removeDir is true.
				switch(model.getType()){
				case 2: // application
					ApplicationModel aModel = (ApplicationModel)model;
					FileUtility.RemoveDirectory(aModel.getWorkingDirectory());
					break;
				case 4: // ejb jar
					FileUtility.RemoveDirectory(((EjbJarModel)model).getWorkingDirectory());
					break;
				case 3: // connector
					ConnectorModel cModel = (ConnectorModel)model;
					cModel.setURLClassLoader(null);//To be sure for delete
					FileUtility.RemoveDirectory(cModel.getConnectorWrkDirectory());
					break;
				case 32: // web application
					FileUtility.RemoveDirectory(((WebAppModel)model).getWorkingDirectory());
					break;
				case 15: // connection factory data directory
					ConnectionFactoryModel cfModel = (ConnectionFactoryModel)model;
					FileUtility.RemoveDirectory(cfModel.getDataDirectory());
					break;
				case 14: // server
					FileUtility.RemoveDirectory(ADTUtility.GetServerDirectory(model.getAdtName()));
					break;
				default:
					break;
				}
			}
		}
		if (deleteOnServer) {
			commonUtil.getDeployer().deleteDeployedObject(commonUtil.getParentADTServer(model), model);
		}
		model.removeAllPropertyChangeListener();
		return true;
	}
	
	public static synchronized void removeModel(ObjectModel objectModel) {
		if (objectModel == null) {
			return;
		}
		
		int count = objectModel.getChildrenModel().size();
		if (count > 0) {
			// Walks from the last child to the first because each recursive call removes that
			// child from this list. With three children, indices 2, 1 and 0 are removed in turn
			// without shifting any index still to be visited.
			for (int i=count-1;i>=0;i--) {
				removeModel((ObjectModel)objectModel.getChildrenModel().get(i));
			}
		}
		
		ObjectModel parentModel = objectModel.getParentModel();

		if (objectModel instanceof AbstractRarModel) {
			((AbstractRarModel)objectModel).setURLClassLoader(null);
		} else if (objectModel instanceof ServiceJarModel)	{
			((ServiceJarModel)objectModel).setURLClassLoader(null);
		} else if (objectModel instanceof EjbJarModel)	{
			((EjbJarModel)objectModel).setURLClassLoader(null);
		}else if (objectModel instanceof EjbModel) {//Remove rtEjb associated
			// An EJB model's parent must be an EjbJarModel. With any other parent the cast throws
			// ClassCastException, and a null parent causes a NullPointerException in the loop
			// below.
			EjbJarModel ejm = (EjbJarModel)parentModel;
			ObjectModel rtem;
			ArrayList<RtEjbModel> rtebList =new ArrayList<RtEjbModel>();
			for(int i=0;i<ejm.getChildrenModel().size();i++){
				if(ejm.getChildrenModel().get(i) instanceof RtEjbJarModel){
					RtEjbJarModel rtejm = (RtEjbJarModel)ejm.getChildrenModel().get(i);
					for(int j=0;j<rtejm.getChildrenModel().size();j++){
						rtem = (ObjectModel)rtejm.getChildrenModel().get(j);
						// Each runtime jar contributes at most one match because of the break, so
						// a second runtime entry for the same EJB in the same jar is left in
						// place.
						if (((RtEjbModel)rtem).getEjbModel().equals(objectModel)) {
							rtebList.add((RtEjbModel)rtem);
							break;
						}
					}
				}
			}
			// The matches are removed after the scan, so the child lists of the runtime jars are
			// not changed while they are being iterated.
			if (rtebList.size() > 0) {
				for (int i=0;i<rtebList.size();i++) {
					removeModel((ObjectModel)rtebList.get(i));
				}
			}
		}
		
		if (parentModel		!= null) {
			parentModel.removeChildModel(objectModel);
		}
		
		objectModel	= null;
	}

}
