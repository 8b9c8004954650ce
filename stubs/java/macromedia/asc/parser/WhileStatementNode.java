// Stand-in for the ASC compiler's WhileStatementNode.
package macromedia.asc.parser;

public class WhileStatementNode extends Node
{
	public Node expr;
	public Node statement;

	public WhileStatementNode(Node expr, Node statement)
	{
		this.expr = expr;
		this.statement = statement;
	}
}
