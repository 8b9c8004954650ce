// Stand-in for the ASC compiler's GetExpressionNode: the selector of a read: x, a.x, a[x]....
package macromedia.asc.parser;

public class GetExpressionNode extends SelectorNode
{
	public GetExpressionNode(Node expr)
	{
		this.expr = expr;
	}
}
