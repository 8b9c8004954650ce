// Stand-in for the ASC compiler's ContinueStatementNode: continue [label].
package macromedia.asc.parser;

public class ContinueStatementNode extends Node
{
	public IdentifierNode id;

	public ContinueStatementNode(IdentifierNode id)
	{
		this.id = id;
	}
}
