// Stand-in for the ASC compiler's UseDirectiveNode: use namespace expr.
package macromedia.asc.parser;

public class UseDirectiveNode extends Node
{
	public Node expr;

	public UseDirectiveNode(Node expr)
	{
		this.expr = expr;
	}
}
