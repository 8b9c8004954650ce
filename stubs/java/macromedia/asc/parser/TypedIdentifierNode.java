// Stand-in for the ASC compiler's TypedIdentifierNode: name:type.
package macromedia.asc.parser;

public class TypedIdentifierNode extends Node
{
	public IdentifierNode identifier;
	public Node type;

	public TypedIdentifierNode(IdentifierNode identifier, Node type)
	{
		this.identifier = identifier;
		this.type = type;
	}
}
