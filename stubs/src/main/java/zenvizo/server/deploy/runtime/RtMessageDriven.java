// Replacement written for this project: the maker's server library is not available.
package zenvizo.server.deploy.runtime;

public class RtMessageDriven extends RtServerObject {
}
