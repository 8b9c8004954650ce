// Stand-in for the ASC compiler's LiteralArrayNode: [elements].
package macromedia.asc.parser;

public class LiteralArrayNode extends Node
{
	public ArgumentListNode elementlist;

	public LiteralArrayNode(ArgumentListNode elementlist)
	{
		this.elementlist = elementlist;
	}
}
