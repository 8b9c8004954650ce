// Stand-in for the ASC compiler's FinallyClauseNode: finally { statements }.
package macromedia.asc.parser;

public class FinallyClauseNode extends Node
{
	public StatementListNode statements;

	public FinallyClauseNode(StatementListNode statements)
	{
		this.statements = statements;
	}
}
