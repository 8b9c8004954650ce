// Stand-in for the ASC compiler's InheritanceNode: extends baseclass implements interfaces.
package macromedia.asc.parser;

public class InheritanceNode extends Node
{
	public Node baseclass;
	public ListNode interfaces;

	public InheritanceNode(Node baseclass, ListNode interfaces)
	{
		this.baseclass = baseclass;
		this.interfaces = interfaces;
	}
}
