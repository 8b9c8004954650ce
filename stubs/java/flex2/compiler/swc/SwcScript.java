// Stand-in for the Flex compiler's SwcScript: a script of a SWC library (its definitions, dependencies and DoABC).
package flex2.compiler.swc;

import flash.swf.tags.DoABC;

import java.util.Iterator;
import java.util.Set;

public class SwcScript
{
	private final SwcLibrary library;
	private final String name;
	private final Set definitions;
	private final SwcDependencySet dependencies;
	private final long lastModified;
	private DoABC doABC;

	public SwcScript(SwcLibrary library, String name, Set definitions, SwcDependencySet dependencies, long lastModified)
	{
		this.library = library;
		this.name = name;
		this.definitions = definitions;
		this.dependencies = dependencies;
		this.lastModified = lastModified;
	}

	public SwcLibrary getLibrary()
	{
		return library;
	}

	public String getName()
	{
		return name;
	}

	public Iterator getDefinitionIterator()
	{
		return definitions.iterator();
	}

	public SwcDependencySet getDependencySet()
	{
		return dependencies;
	}

	public long getLastModified()
	{
		return lastModified;
	}

	// the DoABC is found when the library's swf is parsed
	public DoABC getDoABC()
	{
		library.parse();
		return doABC;
	}

	public void setDoABC(DoABC doABC)
	{
		this.doABC = doABC;
	}
}
