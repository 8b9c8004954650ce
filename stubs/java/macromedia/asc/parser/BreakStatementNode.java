// Stand-in for the ASC compiler's BreakStatementNode: break [label].
package macromedia.asc.parser;

public class BreakStatementNode extends Node
{
	public IdentifierNode id;

	public BreakStatementNode(IdentifierNode id)
	{
		this.id = id;
	}
}
