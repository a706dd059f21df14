/*
 * Registry of ProgressContext objects keyed by a string id, with synchronized access to the map,
 * plus static helpers that update a given context. Every helper does nothing when the context is
 * null, so an unknown id silently drops labels, progress text and errors. setProgressString
 * optionally increments the count and appends a percentage, and prints warnings when the count
 * goes past the maximum or fails to rise.
 */
package zenvizo.adt.common;

import java.util.HashMap;

import zenvizo.adt.ProgressContext;
import zenvizo.util.Utility;

public class ProgressContextManager {
	
	private HashMap<String, ProgressContext> progressContextMap;

	public ProgressContextManager() {
		progressContextMap = new HashMap<String, ProgressContext>();
	}
	
	public synchronized void putProgressContext(String id, ProgressContext pc) {
		progressContextMap.put(id, pc);
	}
	
	public synchronized ProgressContext getProgressContext(String id) {
		return progressContextMap.get(id);
	}
	
	public synchronized ProgressContext removeProgressContext(String id) {
		return progressContextMap.remove(id);
	}

	public static void setLabelString(ProgressContext pc, String str) {
		if (pc == null) {
			return;
		}
		pc.setLabelString(str);
	}

	public static void setProgressString(ProgressContext pc, String str) {
		setProgressString(pc, str, true);
	}

	public static void setProgressString(ProgressContext pc, String str, boolean inc) {
		setProgressString(pc, str, inc, false);
	}

	/**
	 * Example: count 4 and maximum 10 with inc and showPercent set give count 5 and the text "str
	 * (50 %)", using integer division. A maximum of zero throws ArithmeticException when
	 * showPercent is true. The warnings below are printed only after the text has been set.
	 */
	public static void setProgressString(ProgressContext pc, String str, boolean inc, boolean showPercent) {
		if (pc == null) {
			return;
		}
		String s;
		int old = pc.getCount();
		if (inc) {
			pc.increment();
		}
		if (showPercent) {
			int percent = (pc.getCount() * 100) / pc.getMaximum();
			s = str + " (" + percent + " %)";
		} else {
			s = str;
		}
		pc.setString(s);
		if (pc.getCount() > pc.getMaximum()) {
			Utility.PrintErrln("WARNING:setProgressString:<" + str + "> " + pc.getCount() + "/" + pc.getMaximum() + " progress exceeds maximum");
		} else if (inc && (pc.getCount() <= old)) {
			Utility.PrintErrln("WARNING:setProgressString:<" + str + "> new count (" + pc.getCount() + ") lower than or equal to previous (" + old + ")");
		}
	}
	
	/**
	 * Reads only the given context and touches no shared map, so it is not synchronized.
	 */
	public String getProgressString(ProgressContext pc) {
		if (pc == null) {
			return null;
		}
		return pc.getString();
	}

	public synchronized String getProgressString(String ctxId) {
		return getProgressString(progressContextMap.get(ctxId));
	}

	public synchronized void addContextError(String id, String err) {
		addContextError(id, err, null);
	}

	public synchronized void addContextError(String id, String err, String reason) {
		addContextError(id, err, reason, null);
	}

	public synchronized void addContextError(String id, String err, String reason, Throwable th) {
		// An unknown id yields null, and the error is then discarded.
		addError(progressContextMap.get(id), err, reason, th);		
	}

	public static void addError(ProgressContext pc, String err, String reason, Throwable th) {
		if (pc == null) {
			return;
		}
		pc.addError(err, reason, th);
	}
	
}
