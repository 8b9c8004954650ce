// Stand-in for the ASC compiler's LiteralXMLNode: an E4X literal: the list of its parts.
package macromedia.asc.parser;

public class LiteralXMLNode extends Node
{
	public ListNode list;

	public LiteralXMLNode(ListNode list, boolean is_xmllist)
	{
		this.list = list;
	}
}
