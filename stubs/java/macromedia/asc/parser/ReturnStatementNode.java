// Stand-in for the ASC compiler's ReturnStatementNode: return [expr].
package macromedia.asc.parser;

public class ReturnStatementNode extends Node
{
	public Node expr;

	public ReturnStatementNode(Node expr)
	{
		this.expr = expr;
	}
}
