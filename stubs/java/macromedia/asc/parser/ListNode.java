// Stand-in for the ASC compiler's ListNode: a comma list of expressions (also var bindings, interface names).
package macromedia.asc.parser;

import macromedia.asc.semantics.Value;
import macromedia.asc.util.ObjectList;

public class ListNode extends Node
{
	public ObjectList<Node> items = new ObjectList<Node>();
	// filled by semantic analysis: the value of each item (for interface lists their ReferenceValues)
	public ObjectList<Value> values = new ObjectList<Value>();

	public int size()
	{
		return items.size();
	}

	public boolean hasAttribute(String name)
	{
		for (Node n : items)
			if (n != null && n.hasAttribute(name))
				return true;
		return false;
	}
}
