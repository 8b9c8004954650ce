// Stand-in for the ASC compiler's WithStatementNode.
package macromedia.asc.parser;

public class WithStatementNode extends Node
{
	public Node expr;
	public Node statement;

	public WithStatementNode(Node expr, Node statement)
	{
		this.expr = expr;
		this.statement = statement;
	}
}
