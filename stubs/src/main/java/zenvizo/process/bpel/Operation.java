// Replacement written for this project for the maker's library.
package zenvizo.process.bpel;

public class Operation {
    String name, methodName, signature;
    String[] parametersType;

    public String getName() { return name; }
    public String getMethodName() { return methodName; }
    public String getSignature() { return signature; }
    public String[] getParametersType() { return parametersType; }
}
