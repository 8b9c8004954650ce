// Stand-in for swfutils' FileUtils: the path helpers the SWC cache calls.
package flash.util;

import java.io.File;
import java.io.IOException;

public class FileUtils
{
	public static String addPathComponents(String a, String b, char separator)
	{
		return a.endsWith(String.valueOf(separator)) ? a + b : a + separator + b;
	}

	public static File[] listFiles(File dir)
	{
		return dir.listFiles();
	}

	public static String canonicalPath(File file)
	{
		try
		{
			return file.getCanonicalPath();
		}
		catch (IOException e)
		{
			return file.getAbsolutePath();
		}
	}
}
