/*
 * Holds one transformer definition with its key and name, and classes it at construction: a
 * definition whose getMapping() is null gets type CLASS (1), any other gets 0. The type is worked
 * out only there, so setTransformerDefinition leaves it as it was. toString gives "KEY/NAME", the
 * same form as the engine's transformer names.
 */
package zenvizo.adt.mapper;

import java.io.Serializable;

import zenvizo.transform.TransformerDefinition;

/**
 * One transformer definition under its key. A definition without a mapping is a class
 * transformer.
 */
public class TransformerContainer implements Serializable
{
	public static final int CLASS = 1;

	String key;
	String name;
	int transformerType;
	boolean generated;
	TransformerDefinition transformerDefinition;

	public TransformerContainer(String key, String name, TransformerDefinition def) {
		this.key = key;
		this.name = name;
		transformerDefinition = def;
		transformerType = def.getMapping() == null ? CLASS : 0;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public int getTransformerType() {
		return transformerType;
	}

	public void setGenerated(boolean generated) {
		this.generated = generated;
	}

	public TransformerDefinition getTransformerDefinition() {
		return transformerDefinition;
	}

	public void setTransformerDefinition(TransformerDefinition def) {
		transformerDefinition = def;
	}

	public String toString() {
		return key + "/" + name;
	}
}
