// Stand-in for the Flex compiler's SwcDependencySet: a script's dependencies by kind (i, s, n, e).
package flex2.compiler.swc;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SwcDependencySet
{
	private Map kinds = new TreeMap();

	public void addDependency(String kind, String name)
	{
		Set names = (Set)kinds.get(kind);
		if (names == null)
			kinds.put(kind, names = new LinkedHashSet());
		names.add(name);
	}

	public Iterator getTypeIterator()
	{
		return kinds.keySet().iterator();
	}

	// null when the set has no dependency of that kind
	public Iterator getDependencyIterator(String kind)
	{
		Set names = (Set)kinds.get(kind);
		return names == null ? null : names.iterator();
	}
}
