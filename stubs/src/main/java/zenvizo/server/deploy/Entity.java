// Replacement written for this project for the maker's deployment descriptor library: the entity element.
package zenvizo.server.deploy;

public class Entity extends ServerObject {
	public String getPersistenceType() { return persistenceType; }
	public void setPersistenceType(String v) { persistenceType = v; }
	public String getPrimKeyClass() { return primKeyClass; }
	public void setPrimKeyClass(String v) { primKeyClass = v; }
	public String getReentrant() { return reentrant; }
	public void setReentrant(String v) { reentrant = v; }
	public String getCmpVersion() { return cmpVersion; }
	public void setCmpVersion(String v) { cmpVersion = v; }
	public String getAbstractSchemaName() { return abstractSchemaName; }
	public void setAbstractSchemaName(String v) { abstractSchemaName = v; }
	public CmpField[] getCmpField() { return cmpField; }
	public void setCmpField(CmpField[] v) { cmpField = v; }
	public String getPrimkeyField() { return primkeyField; }
	public void setPrimkeyField(String v) { primkeyField = v; }
	public Query[] getQuery() { return query; }
	public void setQuery(Query[] v) { query = v; }
}
