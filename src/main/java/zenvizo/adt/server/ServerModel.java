/*
 * Wraps the ZenvizoServer bean, together with deployed modules and a failover config held only in
 * the model, and parents the server's child models. Setters that write the bean fire a property
 * change with the old and new values, for example setExternalConfig as "externalConfig". Children
 * sit in childrenModel and are looked up by class: the list getters return fresh filtered lists,
 * and the map getters key them by adtName. Adding a child first evicts any other child of the same
 * class and name. Adding or removing a principal set also fires "serverPrincipalAdded" or
 * "serverPrincipalRemoved".
 */
package zenvizo.adt.server;

import java.util.ArrayList;
import java.util.HashMap;

import zenvizo.adt.ObjectModel;
import zenvizo.adt.application.ApplicationModel;
import zenvizo.adt.jeefs.JeefsModel;
import zenvizo.adt.rar.ConnectorModel;
import zenvizo.adt.resources.ResourcesModel;
import zenvizo.adt.users.PrincipalsModel;
import zenvizo.server.deploy.runtime.DeployedModules;
import zenvizo.server.deploy.runtime.ExternalConfig;
import zenvizo.server.deploy.runtime.FailOverConfig;
import zenvizo.server.deploy.runtime.LoginConfigEntry;
import zenvizo.server.deploy.runtime.ZenvizoServer;
import zenvizo.ui.util.UIConstant;

/**
 * Model of a server configuration (conf/server.xml) and parent of its applications, connectors,
 * resources, principal sets and Jeefs.
 */
public class ServerModel extends ObjectModel {

	/**
	 * A display name set from outside; it is not stored in the bean.
	 */
	String adtName;
	ZenvizoServer zenvizoServer;
	/**
	 * deployedModules and failOverConfig are plain fields; their setters fire no events.
	 */
	DeployedModules deployedModules;
	FailOverConfig failOverConfig;

	public ServerModel() {
		this(null);
	}

	public ServerModel(ZenvizoServer js) {
		// No parent model; a null bean is replaced by an empty ZenvizoServer.
		super(null);
		zenvizoServer = js == null ? new ZenvizoServer() : js;
	}

	public String getAdtName() {
		return adtName;
	}

	public void setAdtName(String name) {
		adtName = name;
	}

	public Object getObject() {
		return zenvizoServer;
	}

	public int getType() {
		return 1;
	}

	/**
	 * Loading a loaded server again brings the same children again: a child of the same class and
	 * name is replaced.
	 */
	public ObjectModel addChildModel(ObjectModel model) {
		if (model != null) {
			// getModelsList returns a new list, so removeChildModel can run inside the loop
			// without skipping entries.
			ArrayList list = getModelsList(model.getClass());
			// isInstance also matches subclasses. The new instance itself is never removed, and a
			// model with a null name replaces nothing. Example: adding a second ApplicationModel
			// named "shop" removes the first one.
			for (int i = 0; i < list.size(); i++)
				if (list.get(i) != model && model.getAdtName() != null
						&& model.getAdtName().equals(((ObjectModel) list.get(i)).getAdtName()))
					removeChildModel((ObjectModel) list.get(i));
		}
		// The event is fired only when the parent call returns a PrincipalsModel, after it has
		// been added.
		ObjectModel m = super.addChildModel(model);
		if (m instanceof PrincipalsModel)
			firePropertyChange("serverPrincipalAdded", null, m);
		return m;
	}

	public boolean removeChildModel(ObjectModel model) {
		boolean b = super.removeChildModel(model);
		// Fired only when the child was actually removed.
		if (b && model instanceof PrincipalsModel)
			firePropertyChange("serverPrincipalRemoved", null, model);
		return b;
	}

	ArrayList getModelsList(Class c) {
		ArrayList list = new ArrayList();
		// Keeps the order of childrenModel; the result is a new list each call.
		for (int i = 0; i < childrenModel.size(); i++)
			if (c.isInstance(childrenModel.get(i)))
				list.add(childrenModel.get(i));
		return list;
	}

	HashMap getModels(Class c) {
		HashMap map = new HashMap();
		ArrayList list = getModelsList(c);
		for (int i = 0; i < list.size(); i++)
			map.put(((ObjectModel) list.get(i)).getAdtName(), list.get(i));
		return map;
	}

	public HashMap getApplicationModels() {
		return getModels(ApplicationModel.class);
	}

	public ArrayList getApplicationModelsList() {
		return getModelsList(ApplicationModel.class);
	}

	public HashMap getConnectorModels() {
		return getModels(ConnectorModel.class);
	}

	public ArrayList getConnectorModelsList() {
		return getModelsList(ConnectorModel.class);
	}

	public HashMap getPrincipalsModels() {
		return getModels(PrincipalsModel.class);
	}

	public ArrayList getPrincipalsModelsList() {
		return getModelsList(PrincipalsModel.class);
	}

	public PrincipalsModel getPrincipalsModel(String name) {
		return (PrincipalsModel) getPrincipalsModels().get(name);
	}

	public JeefsModel getJeefsModel() {
		ArrayList list = getModelsList(JeefsModel.class);
		// Only the first JeefsModel is returned; null when there is none.
		return list.isEmpty() ? null : (JeefsModel) list.get(0);
	}

	public ResourcesModel getResourcesModel() {
		ArrayList list = getModelsList(ResourcesModel.class);
		// Same rule as getJeefsModel: the first ResourcesModel, or null.
		return list.isEmpty() ? null : (ResourcesModel) list.get(0);
	}

	public ZenvizoServer getZenvizoServer() {
		return zenvizoServer;
	}

	public void setZenvizoServer(ZenvizoServer js) {
		ZenvizoServer old = zenvizoServer;
		// Replaces the bean as a whole; the child models are left as they are.
		zenvizoServer = js;
		firePropertyChange("zenvizoServer", old, js);
	}

	public DeployedModules getDeployedModules() {
		return deployedModules;
	}

	public void setDeployedModules(DeployedModules dm) {
		deployedModules = dm;
	}

	public FailOverConfig getFailOverConfig() {
		return failOverConfig;
	}

	public void setFailOverConfig(FailOverConfig foc) {
		failOverConfig = foc;
	}

	public String getFailOverConfigFileName() {
		// Reads through the bean, so it follows whichever bean setZenvizoServer installed last.
		return zenvizoServer.getFailOverConfigFileName();
	}

	public LoginConfigEntry[] getLoginConfigEntry() {
		return zenvizoServer.getLoginConfigEntry();
	}

	public void setLoginConfigEntry(LoginConfigEntry[] lce) {
		LoginConfigEntry[] old = zenvizoServer.getLoginConfigEntry();
		zenvizoServer.setLoginConfigEntry(lce);
		firePropertyChange("loginConfigEntry", old, lce);
	}

	public ExternalConfig[] getExternalConfig() {
		return zenvizoServer.getExternalConfig();
	}

	public void setExternalConfig(ExternalConfig[] ec) {
		ExternalConfig[] old = zenvizoServer.getExternalConfig();
		zenvizoServer.setExternalConfig(ec);
		firePropertyChange("externalConfig", old, ec);
	}

	public void setDescription(String s) {
		String old = zenvizoServer.getDescription();
		zenvizoServer.setDescription(s);
		// The property name "jbServerDesc" matches the key of the TextFieldAdapter on the
		// description field in ServerUIContainer.
		firePropertyChange("jbServerDesc", old, s);
	}

	public void setAcpServerConfigDesc(String s) {
		String old = zenvizoServer.getAcpServerConfigDesc();
		zenvizoServer.setAcpServerConfigDesc(s);
		firePropertyChange("acpServerConfigDesc", old, s);
	}

	public void setJrmpServerConfigDesc(String s) {
		String old = zenvizoServer.getJrmpServerConfigDesc();
		zenvizoServer.setJrmpServerConfigDesc(s);
		firePropertyChange("jrmpServerConfigDesc", old, s);
	}

	public void setIiopServerConfigDesc(String s) {
		String old = zenvizoServer.getIiopServerConfigDesc();
		zenvizoServer.setIiopServerConfigDesc(s);
		firePropertyChange("iiopServerConfigDesc", old, s);
	}

	public static String getResourceString(String nm) {
		// Keys are prefixed with "ServerProperties.", so "title002" is looked up as
		// "ServerProperties.title002".
		return UIConstant.ADTResLoader.getResourceString("ServerProperties." + nm);
	}
}
