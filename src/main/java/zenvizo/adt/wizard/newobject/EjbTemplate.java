package zenvizo.adt.wizard.newobject;

import zenvizo.adt.ejb.EjbModel;

/**
 * What CanvasGenerator needs to generate an EJB: its kind, the template files, the class names
 * derived from the name and package, and the methods of its home and remote interfaces.
 */
public class EjbTemplate extends ObjectTemplate
{
	static final String[] tplPrefixes = { "Session", "Entity", "Mdb" };

	int ejbType;
	boolean statefull;
	String createParamsString, ejbClass, ejbHome, ejbRemote, groupKey, internalFileNamePrefix,
		jndiName, messageType, packageName, prefix, primaryKeyType;
	boolean implementsTimerObject, useConnectionFactory, useDataEngine, useMapper;
	String[] mapperName, mapperOutputName, mapperOutputType;
	TemplateMethod[] homeMethods, methods;

	/**
	 * A bean of the given type (0 session, 1 entity, 2 message-driven) named name in the package:
	 * classes name+"Ejb", name+"Home" and name, JNDI name name, one create method; an entity has
	 * a String primary key given to create, a message-driven bean the connector listener.
	 */
	public EjbTemplate(String name, String packageName, int ejbType, boolean statefull) {
		this.name = name;
		this.packageName = packageName;
		this.ejbType = ejbType;
		this.statefull = statefull;
		String q = (packageName == null || packageName.length() == 0) ? "" : packageName + ".";
		prefix = name;
		internalFileNamePrefix = tplPrefixes[ejbType];
		ejbClass = q + name + "Ejb";
		ejbHome = q + name + "Home";
		ejbRemote = q + name;
		jndiName = name;
		createParamsString = "";
		methods = new TemplateMethod[0];
		String[] create = { "CreateException" };
		if (ejbType == 1) {
			primaryKeyType = "String";
			createParamsString = "String id";
			homeMethods = new TemplateMethod[] { new TemplateMethod(name, "create", new String[] { "String" }, new String[] { "id" }, create) };
		} else
			homeMethods = new TemplateMethod[] { new TemplateMethod(name, "create", null, null, create) };
		if (ejbType == 2) messageType = EjbModel.messTypes[1];
	}

	public void setMethods(TemplateMethod[] methods) {
		this.methods = methods;
	}

	public int getEjbType() {
		return ejbType;
	}

	public String getCreateParamsString() {
		return createParamsString;
	}

	public String getEjbClass() {
		return ejbClass;
	}

	public String getEjbHome() {
		return ejbHome;
	}

	public String getEjbRemote() {
		return ejbRemote;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public String getInternalFileNamePrefix() {
		return internalFileNamePrefix;
	}

	public String getJndiName() {
		return jndiName;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getPrimaryKeyType() {
		return primaryKeyType;
	}

	public boolean getImplementsTimerObject() {
		return implementsTimerObject;
	}

	public boolean getUseConnectionFactory() {
		return useConnectionFactory;
	}

	public boolean getUseDataEngine() {
		return useDataEngine;
	}

	public boolean getUseMapper() {
		return useMapper;
	}

	public String[] getMapperName() {
		return mapperName;
	}

	public String[] getMapperOutputName() {
		return mapperOutputName;
	}

	public String[] getMapperOutputType() {
		return mapperOutputType;
	}

	public TemplateMethod[] getHomeMethods() {
		return homeMethods;
	}

	public TemplateMethod[] getMethods() {
		return methods;
	}

	public void setUseConnectionFactory(boolean b) {
		useConnectionFactory = b;
	}

	public boolean isSession() {
		return ejbType == 0;
	}

	public boolean isEntity() {
		return ejbType == 1;
	}

	public boolean isMessageDriven() {
		return ejbType == 2;
	}

	public boolean isStatefull() {
		return statefull;
	}
}
