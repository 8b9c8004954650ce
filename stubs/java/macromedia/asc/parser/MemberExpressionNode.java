// Stand-in for the ASC compiler's MemberExpressionNode: base selector: x = 1 is (null, SetExpressionNode), f(1) (null, CallExpressionNode), a.b (a, GetExpressionNode).
package macromedia.asc.parser;

import macromedia.asc.semantics.ReferenceValue;

public class MemberExpressionNode extends Node
{
	public Node base;
	public SelectorNode selector;
	public ReferenceValue ref;
	public int origToken = -1;

	public MemberExpressionNode(Node base, SelectorNode selector)
	{
		this.base = base;
		this.selector = selector;
	}

	public int getOrigToken()
	{
		return origToken;
	}

	// an attribute written as a name, e.g. public
	public boolean hasAttribute(String name)
	{
		return base == null && selector instanceof GetExpressionNode && selector.expr != null && selector.expr.hasAttribute(name);
	}
}
