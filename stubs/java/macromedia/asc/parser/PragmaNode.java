// Stand-in for the ASC compiler's PragmaNode: use pragma list.
package macromedia.asc.parser;

public class PragmaNode extends Node
{
	public ListNode list;

	public PragmaNode(ListNode list)
	{
		this.list = list;
	}
}
