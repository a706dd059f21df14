/*
 * Serializable holder of three strings, a key with an iterator and a composer value, set once in
 * the constructor and only read afterwards.
 */
package zenvizo.adt.mq.adapter;

import java.io.Serializable;

public class ZenvizoMessageKey implements Serializable
{
	String key;
	String iterator;
	String composer;

	public ZenvizoMessageKey(String key, String iterator, String composer) {
		this.key = key;
		this.iterator = iterator;
		this.composer = composer;
	}

	public String getKey() {
		return key;
	}

	public String getIterator() {
		return iterator;
	}

	public String getComposer() {
		return composer;
	}
}
