/*
 * Root model holding a Resources bean and one child model for each JDBC, JDBC XA, JMS, SMTP and
 * service resource the bean lists. The children are built straight from the bean's arrays, so
 * loading writes nothing back. Adding or removing a child through this model then rewrites the
 * array that matches the child's type, so the bean follows the children. setResources swaps the
 * bean and rebuilds every child.
 */
package zenvizo.adt.resources;

import java.lang.reflect.Array;
import java.util.ArrayList;

import zenvizo.adt.ObjectModel;
import zenvizo.server.deploy.runtime.JdbcResource;
import zenvizo.server.deploy.runtime.JdbcXaResource;
import zenvizo.server.deploy.runtime.Jms;
import zenvizo.server.deploy.runtime.Resources;
import zenvizo.server.deploy.runtime.ServiceResource;
import zenvizo.server.deploy.runtime.Smtp;
import zenvizo.ui.util.UIConstant;

/**
 * Model of the resources of a server (conf/resources.xml) or of a process, parent of the
 * JDBC, JMS, SMTP and web-service resource models.
 */
public class ResourcesModel extends ObjectModel {

	Resources resources;

	public ResourcesModel(Resources rsrc) {
		super(null);
		// A null bean is replaced by an empty Resources so its arrays can be read. Each array may
		// still be null, which buildChildren allows.
		resources = (rsrc == null) ? new Resources() : rsrc;
		buildChildren();
	}

	public String getAdtName() {
		return "Resources";
	}

	public Object getObject() {
		return resources;
	}

	public int getType() {
		return 24;
	}

	public Resources getResources() {
		return resources;
	}

	/**
	 * The children are rebuilt from the new bean; "Resources" is always fired so the tree node is
	 * rebuilt.
	 */
	public void setResources(Resources rsrc) {
		resources = (rsrc == null) ? new Resources() : rsrc;
		// The old children are dropped before the rebuild, otherwise each would appear twice.
		childrenModel.clear();
		buildChildren();
		firePropertyChange("Resources", null, resources);
	}

	// The children are put in the list directly: their beans are already in the arrays.
	void buildChildren() {
		// The children list follows this order: JDBC, then XA, JMS, SMTP and service resources,
		// each in array order.
		JdbcResource[] jdbc = resources.getJdbcResource();
		for (int i = 0; jdbc != null && i < jdbc.length; i++)
			childrenModel.add(new JdbcResourceModel(jdbc[i], this));
		JdbcXaResource[] xa = resources.getJdbcXaResource();
		for (int i = 0; xa != null && i < xa.length; i++)
			childrenModel.add(new JdbcResourceModel(xa[i], this));
		Jms[] jms = resources.getJms();
		for (int i = 0; jms != null && i < jms.length; i++)
			childrenModel.add(new JmsModel(jms[i], this));
		Smtp[] smtp = resources.getSmtp();
		for (int i = 0; smtp != null && i < smtp.length; i++)
			childrenModel.add(new SmtpModel(smtp[i], this));
		ServiceResource[] sr = resources.getServiceResource();
		for (int i = 0; sr != null && i < sr.length; i++)
			childrenModel.add(new WSRModel(sr[i], this));
	}

	/**
	 * The bean of the child goes into the Resources arrays, which are written as they are.
	 */
	public ObjectModel addChildModel(ObjectModel model) {
		ObjectModel m = super.addChildModel(model);
		// The bean is touched only when the superclass accepted the child and returned it
		// non-null.
		if (m != null)
			updateResources(m, true);
		return m;
	}

	public boolean removeChildModel(ObjectModel model) {
		boolean b = super.removeChildModel(model);
		if (b)
			updateResources(model, false);
		return b;
	}

	void updateResources(ObjectModel model, boolean add) {
		Object bean = model.getObject();
		// A type with no case here leaves every array unchanged.
		switch (model.getType()) {
		case 25:
			resources.setJdbcResource((JdbcResource[]) update(resources.getJdbcResource(), bean, add, JdbcResource.class));
			break;
		case 26:
			resources.setJdbcXaResource((JdbcXaResource[]) update(resources.getJdbcXaResource(), bean, add, JdbcXaResource.class));
			break;
		case 27:
			resources.setJms((Jms[]) update(resources.getJms(), bean, add, Jms.class));
			break;
		case 82:
			resources.setSmtp((Smtp[]) update(resources.getSmtp(), bean, add, Smtp.class));
			break;
		case 41:
			resources.setServiceResource((ServiceResource[]) update(resources.getServiceResource(), bean, add, ServiceResource.class));
			break;
		}
	}

	// An emptied array becomes null.
	static Object[] update(Object[] array, Object bean, boolean add, Class cl) {
		ArrayList list = new ArrayList();
		// Entries are compared by identity, so adding a bean that is already present moves it to
		// the end instead of listing it twice: adding a to [a, b] gives [b, a].
		for (int i = 0; array != null && i < array.length; i++)
			if (array[i] != bean)
				list.add(array[i]);
		if (add)
			list.add(bean);
		// Example: removing b from [b] leaves no entries, so the result is null.
		if (list.isEmpty())
			return null;
		// Array.newInstance builds an array of the given class, so the caller's cast, for example
		// to JdbcResource[], succeeds.
		return list.toArray((Object[]) Array.newInstance(cl, list.size()));
	}

	public ArrayList getJmsModels() {
		// Children are filtered with instanceof and keep their order.
		ArrayList list = new ArrayList();
		for (int i = 0; i < childrenModel.size(); i++)
			if (childrenModel.get(i) instanceof JmsModel)
				list.add(childrenModel.get(i));
		return list;
	}

	public ServiceResource[] getServiceResource() {
		return resources.getServiceResource();
	}

	public static String getResourceString(String nm) {
		return UIConstant.ADTResLoader.getResourceString("ResourcesProperties." + nm);
	}
}
