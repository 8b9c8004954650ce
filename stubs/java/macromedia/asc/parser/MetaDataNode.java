// Stand-in for the ASC compiler's MetaDataNode: one [Name(key="value", ...)] ahead of a definition.
package macromedia.asc.parser;

import macromedia.asc.semantics.Value;

public class MetaDataNode extends Node
{
	// the metadata as the parser read it: an array literal holding Name or Name(args)
	public LiteralArrayNode data;
	// filled by MetaDataEvaluator: the name and the MetaDataEvaluator.KeylessValue/KeyValuePair values
	public String id;
	public Value[] values;
	// the definition the metadata is attached to
	public DefinitionNode def;

	public MetaDataNode(LiteralArrayNode data)
	{
		this.data = data;
	}
}
