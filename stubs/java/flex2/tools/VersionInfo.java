// Stand-in for the Flex tools' VersionInfo: version values (AuthVersionInfo fills them from the host)
// and the SWC library version this compiler writes and reads.
package flex2.tools;

public class VersionInfo
{
	static String FLEX_VERSION_NUMBER;
	static String BUILD_NUMBER_STRING;
	static String BUILD_MESSAGE;
	private static final String LIB_VERSION = "1.2";

	public static String getLibVersion()
	{
		return LIB_VERSION;
	}

	// true when a SWC's library version is newer than the one this compiler knows
	public static boolean IsNewerLibVersion(String version, boolean ignored)
	{
		String[] a = version.split("\\.");
		String[] b = LIB_VERSION.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++)
		{
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y)
				return x > y;
		}
		return false;
	}
}
