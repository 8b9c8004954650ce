// Stand-in for the Flex compiler's MultiName: a local name with the namespaces it may be found in.
package flex2.compiler.util;

public class MultiName
{
	private final String[] namespace;
	private final String localPart;

	public MultiName(String[] namespace, String localPart)
	{
		this.namespace = namespace;
		this.localPart = localPart;
	}

	public String[] getNamespace()
	{
		return namespace;
	}

	public String getLocalPart()
	{
		return localPart;
	}

	public String toString()
	{
		return java.util.Arrays.toString(namespace) + "::" + localPart;
	}
}
