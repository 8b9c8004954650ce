// Stand-in for the ASC compiler's LiteralObjectNode: {fields}.
package macromedia.asc.parser;

public class LiteralObjectNode extends Node
{
	public ArgumentListNode fieldlist;

	public LiteralObjectNode(ArgumentListNode fieldlist)
	{
		this.fieldlist = fieldlist;
	}
}
