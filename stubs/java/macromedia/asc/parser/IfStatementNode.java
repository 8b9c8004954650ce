// Stand-in for the ASC compiler's IfStatementNode: if (condition) thenactions else elseactions.
package macromedia.asc.parser;

public class IfStatementNode extends Node
{
	public Node condition;
	public Node thenactions;
	public Node elseactions;

	public IfStatementNode(Node condition, Node thenactions, Node elseactions)
	{
		this.condition = condition;
		this.thenactions = thenactions;
		this.elseactions = elseactions;
	}
}
