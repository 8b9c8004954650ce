// Stand-in for the ASC compiler's ParenListExpressionNode: ( list ), e.g. the condition of an if.
package macromedia.asc.parser;

public class ParenListExpressionNode extends Node
{
	public Node expr;

	public ParenListExpressionNode(Node expr)
	{
		this.expr = expr;
	}
}
