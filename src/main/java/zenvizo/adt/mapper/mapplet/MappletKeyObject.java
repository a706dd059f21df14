package zenvizo.adt.mapper.mapplet;

public class MappletKeyObject
{
	public int getType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String toString() {
		throw new UnsupportedOperationException("not written yet");
	}
}
