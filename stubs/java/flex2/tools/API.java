// Stand-in for the Flex tools' API: the asset transcoders for [Embed]. This stand-in has none.
package flex2.tools;

import flex2.compiler.common.Configuration;

public class API
{
	public static Object[] getTranscoders(Configuration configuration)
	{
		return new Object[0];
	}
}
