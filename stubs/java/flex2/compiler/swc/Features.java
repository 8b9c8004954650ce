// Stand-in for the Flex compiler's SWC features: the catalog's feature elements, by name.
package flex2.compiler.swc;

import java.util.LinkedHashSet;
import java.util.Set;

public class Features
{
	private Set names = new LinkedHashSet();

	public Features()
	{
		set("feature-script-deps", true);
	}

	public Set getNames()
	{
		return names;
	}

	public void set(String name, boolean on)
	{
		if (on)
			names.add(name);
		else
			names.remove(name);
	}

	public void setComponents(boolean on)
	{
		set("feature-components", on);
	}

	public void setFiles(boolean on)
	{
		set("feature-files", on);
	}

	public void setExternalDeps(boolean on)
	{
		set("feature-external-deps", on);
	}
}
