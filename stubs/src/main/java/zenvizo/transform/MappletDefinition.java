// Replacement written for this project for the maker's library.
package zenvizo.transform;

import java.io.Serializable;

public class MappletDefinition implements Serializable {
}
