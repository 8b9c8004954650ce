// Stand-in for the ASC compiler's LabeledStatementNode: label: statement.
package macromedia.asc.parser;

public class LabeledStatementNode extends Node
{
	public IdentifierNode label;
	public Node statement;

	public LabeledStatementNode(IdentifierNode label, Node statement)
	{
		this.label = label;
		this.statement = statement;
	}
}
