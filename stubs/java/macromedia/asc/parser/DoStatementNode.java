// Stand-in for the ASC compiler's DoStatementNode: do statements while (expr).
package macromedia.asc.parser;

public class DoStatementNode extends Node
{
	public Node statements;
	public Node expr;

	public DoStatementNode(Node statements, Node expr)
	{
		this.statements = statements;
		this.expr = expr;
	}
}
