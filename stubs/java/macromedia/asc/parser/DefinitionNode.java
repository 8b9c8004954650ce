// Stand-in for the ASC compiler's DefinitionNode: a definition with attributes, package and metadata.
package macromedia.asc.parser;

public class DefinitionNode extends Node
{
	public AttributeListNode attrs;
	public PackageDefinitionNode pkgdef;
	public StatementListNode metaData;

	public boolean isDefinition()
	{
		return true;
	}

	public void addMetaDataNode(MetaDataNode node)
	{
		if (metaData == null)
			metaData = new StatementListNode();
		metaData.items.add(node);
	}
}
