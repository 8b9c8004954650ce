// Stand-in for the ASC compiler's ConfigNamespaceDefinitionNode: config namespace NAME.
package macromedia.asc.parser;

public class ConfigNamespaceDefinitionNode extends NamespaceDefinitionNode
{
	public ConfigNamespaceDefinitionNode(AttributeListNode attrs, IdentifierNode name, Node value)
	{
		super(attrs, name, value);
	}
}
