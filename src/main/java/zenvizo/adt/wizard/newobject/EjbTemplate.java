package zenvizo.adt.wizard.newobject;

public class EjbTemplate extends ObjectTemplate
{
	int ejbType;
	boolean statefull;
	String createParamsString, ejbClass, ejbHome, ejbRemote, groupKey, internalFileNamePrefix,
		jndiName, messageType, packageName, prefix, primaryKeyType;
	boolean implementsTimerObject, useConnectionFactory, useDataEngine, useMapper;
	String[] mapperName, mapperOutputName, mapperOutputType;
	TemplateMethod[] homeMethods, methods;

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
