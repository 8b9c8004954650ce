// Stand-in for the Flex compiler's flex2.compiler.API: path resolver set-up and its compile messages.
package flex2.compiler;

import flex2.compiler.util.CompilerMessage;

public class API
{
	// the authoring compiler is given full paths, so there is no resolver to install or remove
	public static void usePathResolver()
	{
	}

	public static void removePathResolver()
	{
	}

	public static class CircularInheritance extends CompilerMessage.CompilerError
	{
		public CircularInheritance()
		{
			super("Circular inheritance detected.");
		}
	}
}
