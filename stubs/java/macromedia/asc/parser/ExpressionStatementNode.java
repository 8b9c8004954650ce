// Stand-in for the ASC compiler's ExpressionStatementNode: an expression used as a statement (expr is a ListNode).
package macromedia.asc.parser;

public class ExpressionStatementNode extends Node
{
	public Node expr;

	public ExpressionStatementNode(Node expr)
	{
		this.expr = expr;
	}
}
