// Stand-in for the ASC compiler's IdentifierNode: a name.
package macromedia.asc.parser;

import macromedia.asc.semantics.ReferenceValue;

public class IdentifierNode extends Node
{
	public String name;
	public ReferenceValue ref;
	public boolean attr;
	// the token written in place of a type, e.g. * in x:*
	public int origTypeToken = -1;

	public IdentifierNode(String name)
	{
		this.name = name;
	}

	public boolean isAttr()
	{
		return attr;
	}

	public int getOrigTypeToken()
	{
		return origTypeToken;
	}

	public boolean hasAttribute(String name)
	{
		return name.equals(this.name);
	}
}
