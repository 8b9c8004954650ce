// Stand-in for the Flex compiler's MimeMappings: the MIME type of a file name by its extension.
package flex2.compiler.util;

public class MimeMappings
{
	private static final String[] TYPES = {
		".as", "text/as",
		".abc", "application/x-actionscript-bytecode",
		".swf", "application/x-shockwave-flash",
		".swc", "application/x-swc",
		".xml", "text/xml",
		".png", "image/png",
		".gif", "image/gif",
		".jpg", "image/jpeg",
		".jpeg", "image/jpeg",
	};

	public static String getMimeType(String name)
	{
		String lower = name.toLowerCase();
		for (int i = 0; i < TYPES.length; i += 2)
		{
			if (lower.endsWith(TYPES[i]))
				return TYPES[i + 1];
		}
		return null;
	}
}
