package zenvizo.adt.rar.sqtool;

import java.util.Arrays;

import zenvizo.connector.ScreenField;

public class ScreenQualifierEditor
{
	/** Lines and columns of a terminal screen (3270 model 2). */
	public static final int LINES = 24;
	public static final int COLS = 80;

	/** The screen text, LINES x COLS characters, with each field's value at its position; null for no snapshot. */
	public static String getRecordText(Object snapShot) {
		if (!(snapShot instanceof ScreenField[]))
			return null;
		char[] buf = new char[LINES * COLS];
		Arrays.fill(buf, ' ');
		ScreenField[] fields = (ScreenField[]) snapShot;
		for (int i = 0; i < fields.length; i++) {
			String v = fields[i].getValue();
			for (int j = 0; v != null && j < v.length() && j < fields[i].getLength() && fields[i].getPosition() + j < buf.length; j++)
				buf[fields[i].getPosition() + j] = v.charAt(j);
		}
		return new String(buf);
	}
}
