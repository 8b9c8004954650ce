// Stand-in for the Flex compiler's QName: a definition name "pkg:Name" split into namespace and local part.
package flex2.compiler.util;

public class QName
{
	private final String namespace;
	private final String localPart;

	public QName(String qname)
	{
		int colon = qname.lastIndexOf(':');
		namespace = colon < 0 ? "" : qname.substring(0, colon).intern();
		localPart = qname.substring(colon + 1).intern();
	}

	public QName(String namespace, String localPart)
	{
		this.namespace = namespace == null ? "" : namespace.intern();
		this.localPart = localPart.intern();
	}

	public String getNamespace()
	{
		return namespace;
	}

	public String getLocalPart()
	{
		return localPart;
	}

	public boolean equals(Object o)
	{
		return o instanceof QName && ((QName)o).namespace == namespace && ((QName)o).localPart == localPart;
	}

	public int hashCode()
	{
		return namespace.hashCode() * 31 + localPart.hashCode();
	}

	public String toString()
	{
		return namespace.length() == 0 ? localPart : namespace + ":" + localPart;
	}
}
