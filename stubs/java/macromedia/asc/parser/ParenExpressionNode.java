// Stand-in for the ASC compiler's ParenExpressionNode: ( expr ).
package macromedia.asc.parser;

public class ParenExpressionNode extends Node
{
	public Node expr;

	public ParenExpressionNode(Node expr)
	{
		this.expr = expr;
	}
}
