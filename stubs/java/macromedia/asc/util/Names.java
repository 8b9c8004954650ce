// Stand-in for the ASC compiler's Names: the slots of a frame by name, namespace and kind
// (0 get/var/class/function, 1 set).
package macromedia.asc.util;

import java.util.HashMap;

import macromedia.asc.semantics.NamespaceValue;
import macromedia.asc.semantics.ObjectValue;

public class Names
{
	private HashMap<String, Object> slots = new HashMap<String, Object>();

	private static String key(String name, ObjectValue ns, int kind)
	{
		int nsKind = ns instanceof NamespaceValue ? ((NamespaceValue)ns).getNamespaceKind() : 0;
		return kind + ":" + nsKind + ":" + (ns == null ? "" : ns.name) + ":" + name;
	}

	public boolean containsKey(String name, ObjectValue ns, int kind)
	{
		return slots.containsKey(key(name, ns, kind));
	}

	public void put(String name, ObjectValue ns, int kind, Object slot)
	{
		slots.put(key(name, ns, kind), slot);
	}

	// the slot of any kind
	public Object get(String name, ObjectValue ns)
	{
		Object slot = null;
		for (int kind = 0; slot == null && kind < 2; kind++)
			slot = slots.get(key(name, ns, kind));
		return slot;
	}
}
