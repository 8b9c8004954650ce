// Stand-in for the Flex compiler's Configuration: the settings of a compile that flex-config can set.
// Of the compiler settings, the authoring compiler reads keep-generated-actionscript.
package flex2.compiler.common;

import java.util.Collections;
import java.util.Map;

public class Configuration
{
	private final CompilerConfiguration compilerConfiguration = new CompilerConfiguration();
	private ConfigurationPathResolver configPathResolver;

	// short option names for full variable names
	public static Map<String, String> getAliases()
	{
		return Collections.singletonMap("keep", "compiler.keep-generated-actionscript");
	}

	public CompilerConfiguration getCompilerConfiguration()
	{
		return compilerConfiguration;
	}

	public void setConfigPathResolver(ConfigurationPathResolver resolver)
	{
		configPathResolver = resolver;
	}

	public static class CompilerConfiguration
	{
		private boolean keepGeneratedActionScript;

		public boolean keepGeneratedActionScript()
		{
			return keepGeneratedActionScript;
		}

		public void setKeepGeneratedActionScript(boolean keep)
		{
			keepGeneratedActionScript = keep;
		}
	}
}
