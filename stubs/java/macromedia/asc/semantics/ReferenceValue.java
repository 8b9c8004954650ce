// Stand-in for the ASC compiler's ReferenceValue: a name to look up in a list of namespaces.
package macromedia.asc.semantics;

import macromedia.asc.util.Context;
import macromedia.asc.util.Namespaces;

public class ReferenceValue extends Value
{
	public String name;
	public Namespaces namespaces;
	// the context whose input pos refers to
	public Context cx;
	public int pos;
	// what the name resolved to: the namespace it was found in, and its slot
	public ObjectValue resolvedNs;
	public Object slot;

	public ReferenceValue(Context cx, ObjectValue base, String name, Namespaces namespaces)
	{
		this.cx = cx;
		this.name = name;
		this.namespaces = namespaces;
	}

	public ReferenceValue(Context cx, ObjectValue base, String name, ObjectValue namespace)
	{
		this.cx = cx;
		this.name = name;
		this.namespaces = new Namespaces();
		this.namespaces.add(namespace);
	}

	public Namespaces getImmutableNamespaces()
	{
		return namespaces;
	}

	// looks the name up in the frame in the order of the namespaces
	public boolean resolve(ObjectValue frame)
	{
		for (int i = 0; slot == null && i < namespaces.size(); i++)
		{
			slot = frame.lookup(name, namespaces.get(i));
			if (slot != null)
				resolvedNs = namespaces.get(i);
		}
		return slot != null;
	}

	public QName getQName()
	{
		return slot == null ? null : new QName(resolvedNs, name);
	}

	public String toMultiName()
	{
		return "{" + namespaces.toString().replaceAll("[\\[\\]]", "") + "}::" + name;
	}
}
