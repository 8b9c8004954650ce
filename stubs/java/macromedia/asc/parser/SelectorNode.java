// Stand-in for the ASC compiler's SelectorNode: the part of a member expression after its base.
package macromedia.asc.parser;

import macromedia.asc.semantics.ReferenceValue;

public class SelectorNode extends Node
{
	public Node expr;
	// the token of the access: -133 (empty) for x, -18 for a.x, -19 for a..x, -29 for a[x]...
	public int mode = -133;
	public ReferenceValue ref;

	public int getMode()
	{
		return mode;
	}

	public IdentifierNode getIdentifier()
	{
		return expr instanceof IdentifierNode ? (IdentifierNode)expr : null;
	}
}
