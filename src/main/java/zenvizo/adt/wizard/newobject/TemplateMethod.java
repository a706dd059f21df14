package zenvizo.adt.wizard.newobject;

import java.io.Serializable;

public class TemplateMethod implements Cloneable, Serializable
{
	String modifier;
	String returnClass;
	String methodName;
	String[] paramNames;
	String[] thrownExceptions;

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

	public String getSignature() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getSimpleSignature() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getCallBlock(String target, String cast, String resultVar, int indent) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError(ex.toString());
		}
	}
}
