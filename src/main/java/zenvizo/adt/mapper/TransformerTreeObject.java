package zenvizo.adt.mapper;

/**
 * A node of the mapper tree: a key folder (type 1) or a transformer (type 0).
 */
public class TransformerTreeObject
{
	String name;
	int type;

	public TransformerTreeObject(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String toString() {
		return name;
	}
}
