package zenvizo.adt.mapper;

public class TransformerTreeObject
{
	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getType() {
		throw new UnsupportedOperationException("not written yet");
	}
}
