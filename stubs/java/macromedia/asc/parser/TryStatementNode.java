// Stand-in for the ASC compiler's TryStatementNode: try {...} catchlist (CatchClauseNodes) finallyblock.
package macromedia.asc.parser;

public class TryStatementNode extends Node
{
	public StatementListNode tryblock;
	public StatementListNode catchlist;
	public FinallyClauseNode finallyblock;

	public TryStatementNode(StatementListNode tryblock, StatementListNode catchlist, FinallyClauseNode finallyblock)
	{
		this.tryblock = tryblock;
		this.catchlist = catchlist;
		this.finallyblock = finallyblock;
	}
}
