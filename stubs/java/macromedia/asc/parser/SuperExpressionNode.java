// Stand-in for the ASC compiler's SuperExpressionNode: super or super(expr).
package macromedia.asc.parser;

public class SuperExpressionNode extends Node
{
	public Node expr;

	public SuperExpressionNode(Node expr)
	{
		this.expr = expr;
	}
}
