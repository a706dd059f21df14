package zenvizo.adt.rar.sqtool;

public class ScreenQualifierEditor
{
	public static String getRecordText(Object snapShot) {
		throw new UnsupportedOperationException("not written yet");
	}
}
