// Stand-in for the Flex compiler's ConfigurationBuffer: collects variable values ("compiler.x") from
// configuration files and commits them to a Configuration.
package flex2.compiler.config;

import flex2.compiler.common.Configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationBuffer
{
	private final Map<String, String> aliases;
	private final Map<String, String> vars = new LinkedHashMap<String, String>();

	public ConfigurationBuffer(Class configClass, Map<String, String> aliases)
	{
		this.aliases = aliases;
	}

	void setVar(String var, String value)
	{
		String name = aliases.get(var);
		vars.put(name != null ? name : var, value);
	}

	public void commit(Configuration config)
	{
		String keep = vars.get("compiler.keep-generated-actionscript");
		if (keep != null)
			config.getCompilerConfiguration().setKeepGeneratedActionScript(Boolean.parseBoolean(keep.trim()));
	}
}
