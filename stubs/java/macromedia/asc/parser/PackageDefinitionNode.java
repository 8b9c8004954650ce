// Stand-in for the ASC compiler's PackageDefinitionNode: package a.b {...}; statements are the package node, its directives, the package node again.
package macromedia.asc.parser;

public class PackageDefinitionNode extends DefinitionNode
{
	public PackageNameNode name;
	public StatementListNode statements;

	public PackageDefinitionNode(AttributeListNode attrs, PackageNameNode name)
	{
		this.attrs = attrs;
		this.name = name;
	}
}
