/*
 * Contract for objects that carry a display name, a description, and large and small icons, each
 * icon kept both as a name string and as a File. DescriptionPanel passes the four constants to its
 * field adapters as property keys.
 */
package zenvizo.adt;

import java.io.File;

public  interface  DescriptionOwner {

	public static final String DESCRIPTION = "DESCRIPTION";

	public static final String DISPLAYNAME = "DISPLAYNAME";

	public static final String LARGEICON   = "LARGEICON";

	public static final String SMALLICON   = "SMALLICON";

	public void setDescription(String s);

	public String getDescription();

	public void setDisplayName(String s);

	public String getDisplayName();

	public void setLargeIconFile(File file);

	public File getLargeIconFile();

	public void setLargeIcon(String s);

	public String getLargeIcon();

	public void setSmallIconFile(File file);

	public File getSmallIconFile();

	public void setSmallIcon(String s);

	public String getSmallIcon();

}
