// Stand-in for the ASC compiler's SwitchStatementNode: switch (expr) { statements: case labels and statements }.
package macromedia.asc.parser;

public class SwitchStatementNode extends Node
{
	public Node expr;
	public StatementListNode statements;

	public SwitchStatementNode(Node expr, StatementListNode statements)
	{
		this.expr = expr;
		this.statements = statements;
	}
}
