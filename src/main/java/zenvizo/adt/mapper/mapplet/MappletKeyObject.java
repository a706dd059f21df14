package zenvizo.adt.mapper.mapplet;

/**
 * A key folder of the mapplet tree. Type -2 is drawn as a plain folder, the others as a key.
 */
public class MappletKeyObject
{
	String key;
	int type;

	public MappletKeyObject(String key, int type) {
		this.key = key;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String toString() {
		return key;
	}
}
