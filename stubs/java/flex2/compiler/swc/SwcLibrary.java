// Stand-in for the Flex compiler's SwcLibrary: a library swf of a SWC, its scripts and its linked symbols.
package flex2.compiler.swc;

import flash.swf.tags.DefineTag;
import flash.swf.tags.DoABC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SwcLibrary
{
	protected final Swc swc;
	protected final String path;
	protected List scripts = new ArrayList();
	protected Map name2script = new HashMap();
	protected Map def2symbol;
	protected boolean parsed;

	public SwcLibrary(Swc swc, String path)
	{
		this.swc = swc;
		this.path = path;
	}

	public Swc getSwc()
	{
		return swc;
	}

	public String getPath()
	{
		return path;
	}

	public String getSwcLocation()
	{
		return swc.getLocation();
	}

	public Iterator getScriptIterator()
	{
		return scripts.iterator();
	}

	// the definitions the scripts depend on that no script of the library defines
	public Set getExterns()
	{
		Set defs = new HashSet();
		Set externs = new HashSet();
		for (Iterator s = scripts.iterator(); s.hasNext();)
		{
			SwcScript script = (SwcScript)s.next();
			for (Iterator d = script.getDefinitionIterator(); d.hasNext();)
				defs.add(d.next());
			SwcDependencySet deps = script.getDependencySet();
			for (Iterator t = deps.getTypeIterator(); t.hasNext();)
				for (Iterator d = deps.getDependencyIterator((String)t.next()); d.hasNext();)
					externs.add(d.next());
		}
		externs.removeAll(defs);
		return externs;
	}

	// the define tag that the library's SymbolClass links to the class
	public DefineTag getSymbol(String className)
	{
		parse();
		return (DefineTag)def2symbol.get(className);
	}

	// the script the DoABC belongs to; a DoABC that no script of the catalog names gets one without definitions
	protected SwcScript getScript(DoABC doABC)
	{
		SwcScript script = (SwcScript)name2script.get(doABC.name);
		if (script == null)
		{
			script = new SwcScript(this, doABC.name, new HashSet(), new SwcDependencySet(), 0);
			scripts.add(script);
			name2script.put(doABC.name, script);
		}
		return script;
	}

	protected abstract void parse();
}
