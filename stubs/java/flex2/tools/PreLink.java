// Stand-in for the Flex tools' PreLink: the messages about [SWF] metadata values.
package flex2.tools;

import flex2.compiler.util.CompilerMessage;

public class PreLink
{
	public static class CouldNotParseNumber extends CompilerMessage.CompilerError
	{
		public CouldNotParseNumber(String num, String attribute)
		{
			super("Could not parse '" + num + "' as a number for the '" + attribute + "' attribute.");
		}
	}

	public static class InvalidBackgroundColor extends CompilerMessage.CompilerError
	{
		public InvalidBackgroundColor(String backgroundColor)
		{
			super("Invalid background color '" + backgroundColor + "'.");
		}
	}
}
