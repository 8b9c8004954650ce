// Stand-in for the ASC compiler's CatchClauseNode: catch (parameter) { statements }.
package macromedia.asc.parser;

public class CatchClauseNode extends Node
{
	public Node parameter;
	public StatementListNode statements;

	public CatchClauseNode(Node parameter, StatementListNode statements)
	{
		this.parameter = parameter;
		this.statements = statements;
	}
}
