package zenvizo.adt.mapper;

import java.io.Serializable;

import zenvizo.transform.TransformerDefinition;

public class TransformerContainer implements Serializable
{
	public static final int CLASS = 1;

	String key;
	String name;
	int transformerType;
	boolean generated;
	TransformerDefinition transformerDefinition;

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
}
