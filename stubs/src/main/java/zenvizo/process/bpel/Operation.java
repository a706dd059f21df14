// Replacement written for this project for the maker's library.
package zenvizo.process.bpel;

public class Operation {
    String name, methodName, signature;
    String[] parametersType;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMethodName() { return methodName; }
    public void setMethodName(String methodName) { this.methodName = methodName; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String[] getParametersType() { return parametersType; }
    public void setParametersType(String[] parametersType) { this.parametersType = parametersType; }
}
