// Stand-in for the ASC compiler's QName: a name in a namespace, "pkg:Name" or "Name".
package macromedia.asc.semantics;

public class QName
{
	public ObjectValue ns;
	public String name;

	public QName(ObjectValue ns, String name)
	{
		this.ns = ns;
		this.name = name;
	}

	public String toString()
	{
		return ns == null || ns.name.length() == 0 ? name : ns.name + ":" + name;
	}

	public boolean equals(Object o)
	{
		return o instanceof QName && o.toString().equals(toString());
	}

	public int hashCode()
	{
		return toString().hashCode();
	}
}
