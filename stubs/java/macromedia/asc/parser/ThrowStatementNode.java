// Stand-in for the ASC compiler's ThrowStatementNode: throw expr.
package macromedia.asc.parser;

public class ThrowStatementNode extends Node
{
	public Node expr;

	public ThrowStatementNode(Node expr)
	{
		this.expr = expr;
	}
}
