// Replacement written for this project for the maker's deployment descriptor library: the query element.
package zenvizo.server.deploy;

public class Query extends DeployDescriptor {
	String description;
	QueryMethod queryMethod;
	String resultTypeMapping, ejbQl;

	public String getDescription() { return description; }
	public void setDescription(String v) { description = v; }
	public QueryMethod getQueryMethod() { return queryMethod; }
	public void setQueryMethod(QueryMethod v) { queryMethod = v; }
	public String getResultTypeMapping() { return resultTypeMapping; }
	public void setResultTypeMapping(String v) { resultTypeMapping = v; }
	public String getEjbQl() { return ejbQl; }
	public void setEjbQl(String v) { ejbQl = v; }
}
