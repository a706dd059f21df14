/*
 * Orders objects as strings, case-insensitively unless told otherwise, with null placed after
 * every non-null value.
 */
package zenvizo.ui.util;

import java.util.Comparator;

/**
* A generic String Comparator Class
*/
public class StringComparator implements Comparator {
	private boolean ignoreCase;

	public StringComparator() {
		this(true);
	}

	public StringComparator(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}
	/**
	 * With ignoreCase true, compare("b", "A") is positive, so "A" sorts first. If either argument
	 * is not a String, the result is -1.
	 */
	public int compare(Object o1, Object o2) {
		if (o1 == null) {
			if (o2 == null) return 0;
			return 1;
		} else if (o2 == null) return -1;


		if ((o1 instanceof String) && (o2 instanceof String)) {
			if(ignoreCase) return ((String) o1).compareToIgnoreCase((String) o2);
			return ((String) o1).compareTo((String) o2);
		}
		return -1;
	}

	/**
	 * Equal only to the same instance or to another StringComparator with the same ignoreCase
	 * setting.
	 */
	public boolean equals(Object otherComparator) {
		if (otherComparator == null) {
			return false;
		}
		if(super.equals(otherComparator)){
			return true;
		} else if (!(otherComparator instanceof StringComparator)) {
			return false;
		}
		return ((StringComparator) otherComparator).ignoreCase == ignoreCase;
	}

}
