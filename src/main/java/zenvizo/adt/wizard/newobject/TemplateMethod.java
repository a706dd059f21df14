/*
 * Holds one EJB method as plain strings and renders it three ways: a full declaration, a compact
 * name-and-types key, and a sample call. The constructor turns null parameter arrays into empty
 * ones so the renderers loop without checks, while a null exception list is kept and just yields
 * no throws clause. Types and names are read in parallel by index, so both arrays need the same
 * length.
 */
package zenvizo.adt.wizard.newobject;

import java.io.Serializable;

/**
 * One method of an EJB template: modifier, return class, name, typed parameters and thrown
 * exceptions.
 */
public class TemplateMethod implements Cloneable, Serializable
{
	String modifier;
	String returnClass;
	String methodName;
	String[] paramTypes;
	String[] paramNames;
	String[] thrownExceptions;

	public TemplateMethod(String returnClass, String methodName, String[] paramTypes, String[] paramNames, String[] thrownExceptions) {
		// Every method starts public; setModifier may change it, and a null or empty modifier is
		// left out of getSignature.
		this.modifier = "public";
		this.returnClass = returnClass;
		this.methodName = methodName;
		this.paramTypes = paramTypes == null ? new String[0] : paramTypes;
		this.paramNames = paramNames == null ? new String[0] : paramNames;
		this.thrownExceptions = thrownExceptions;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getReturnClass() {
		return returnClass;
	}

	public void setReturnClass(String returnClass) {
		this.returnClass = returnClass;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public String[] getParamNames() {
		return paramNames;
	}

	public String[] getThrownExceptions() {
		return thrownExceptions;
	}

	/**
	 * For example "public String hello(String name, int n) throws A, B".
	 */
	public String getSignature() {
		StringBuffer sb = new StringBuffer();
		if (modifier != null && modifier.length() > 0) sb.append(modifier).append(" ");
		sb.append(returnClass).append(" ").append(methodName).append("(");
		for (int i=0; i<paramTypes.length; i++) sb.append(i > 0 ? ", " : "").append(paramTypes[i]).append(" ").append(paramNames[i]);
		sb.append(")");
		// The first exception gets " throws ", later ones ", ".
		for (int i=0; thrownExceptions != null && i<thrownExceptions.length; i++) sb.append(i > 0 ? ", " : " throws ").append(thrownExceptions[i]);
		return sb.toString();
	}

	/**
	 * The name and the parameter types, for example "hello(String,int)".
	 */
	public String getSimpleSignature() {
		// EjbTemplate's entity create method gives "create(String)"; no spaces or names, so it
		// identifies a method by name and types.
		StringBuffer sb = new StringBuffer(methodName).append("(");
		for (int i=0; i<paramTypes.length; i++) sb.append(i > 0 ? "," : "").append(paramTypes[i]);
		return sb.append(")").toString();
	}

	/**
	 * Sample client code calling the method on target: one declaration per parameter, then the
	 * call, its result kept in resultVar (typed and cast by cast when given) unless it is void.
	 */
	public String getCallBlock(String target, String cast, String resultVar, int indent) {
		StringBuffer tabs = new StringBuffer();
		for (int i=0; i<indent; i++) tabs.append("\t");
		String nl = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer();
		// Each parameter gets a default from InitValue, so int n gives "int n = 0;" and String s
		// gives "String s = null;".
		for (int i=0; i<paramTypes.length; i++) sb.append(tabs).append(paramTypes[i]).append(" ").append(paramNames[i]).append(" = ").append(InitValue(paramTypes[i])).append(";").append(nl);
		sb.append(tabs);
		// A cast takes precedence over the return type and declares the variable even for a void
		// method; with no cast a void call is left unassigned.
		if (cast != null) sb.append(cast).append(" ").append(resultVar).append(" = (").append(cast).append(") ");
		else if (!"void".equals(returnClass)) sb.append(returnClass).append(" ").append(resultVar).append(" = ");
		// For target "home", resultVar "r", indent 1 and Foo create(String id): a tab then "String
		// id = null;", a tab then "Foo r = home.create(id);".
		sb.append(target).append(".").append(methodName).append("(");
		for (int i=0; i<paramNames.length; i++) sb.append(i > 0 ? ", " : "").append(paramNames[i]);
		return sb.append(");").append(nl).toString();
	}

	/**
	 * Numeric primitives and char give "0", boolean "false", any other type "null".
	 */
	static String InitValue(String type) {
		if ("boolean".equals(type)) return "false";
		if ("int".equals(type) || "long".equals(type) || "short".equals(type) || "byte".equals(type) || "char".equals(type)
				|| "double".equals(type) || "float".equals(type)) return "0";
		return "null";
	}

	public Object clone() {
		try {
			// Shallow: the copy shares the parameter and exception arrays.
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex.toString());
		}
	}
}
