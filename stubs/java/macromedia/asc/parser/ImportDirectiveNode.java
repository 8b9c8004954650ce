// Stand-in for the ASC compiler's ImportDirectiveNode: import a.b.C or import a.b.*.
package macromedia.asc.parser;

public class ImportDirectiveNode extends DefinitionNode
{
	public PackageNameNode name;
	public PackageDefinitionNode pkg_node;

	public ImportDirectiveNode(AttributeListNode attrs, PackageNameNode name)
	{
		this.attrs = attrs;
		this.name = name;
	}
}
