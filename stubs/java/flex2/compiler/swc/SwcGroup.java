// Stand-in for the Flex compiler's SwcGroup: the scripts of several SWCs by definition name ("pkg:Name").
package flex2.compiler.swc;

import flex2.compiler.util.QName;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SwcGroup
{
	private final Map swcs;
	private final Map scriptMap = new HashMap();
	private final Set<QName> qnames = new LinkedHashSet<QName>();

	// the first SWC that defines a name provides it
	public SwcGroup(Map swcs)
	{
		this.swcs = swcs;
		for (Iterator s = swcs.values().iterator(); s.hasNext();)
		{
			for (Iterator l = ((Swc)s.next()).libraries.values().iterator(); l.hasNext();)
			{
				for (Iterator i = ((SwcLibrary)l.next()).getScriptIterator(); i.hasNext();)
				{
					SwcScript script = (SwcScript)i.next();
					for (Iterator d = script.getDefinitionIterator(); d.hasNext();)
					{
						String def = (String)d.next();
						if (!scriptMap.containsKey(def))
						{
							scriptMap.put(def, script);
							qnames.add(new QName(def));
						}
					}
				}
			}
		}
	}

	public Map getSwcs()
	{
		return swcs;
	}

	public Map getScriptMap()
	{
		return scriptMap;
	}

	public Set<QName> getQNames()
	{
		return qnames;
	}
}
