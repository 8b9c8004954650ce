// Stand-in for the ASC compiler's NamespaceDefinitionNode: namespace NAME [= value].
package macromedia.asc.parser;

public class NamespaceDefinitionNode extends DefinitionNode
{
	public IdentifierNode name;
	public Node value;

	public NamespaceDefinitionNode(AttributeListNode attrs, IdentifierNode name, Node value)
	{
		this.attrs = attrs;
		this.name = name;
		this.value = value;
	}
}
