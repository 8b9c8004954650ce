// Stand-in for the ASC compiler's RestExpressionNode: ...expr.
package macromedia.asc.parser;

public class RestExpressionNode extends Node
{
	public Node expr;

	public RestExpressionNode(Node expr)
	{
		this.expr = expr;
	}
}
