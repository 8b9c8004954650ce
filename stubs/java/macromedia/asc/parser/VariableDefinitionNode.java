// Stand-in for the ASC compiler's VariableDefinitionNode: var/const bindings (list of VariableBindingNodes).
package macromedia.asc.parser;

import macromedia.asc.util.Context;

public class VariableDefinitionNode extends DefinitionNode
{
	public int kind;
	public ListNode list;
	public Context cx;

	public VariableDefinitionNode(AttributeListNode attrs, int kind, ListNode list)
	{
		this.attrs = attrs;
		this.kind = kind;
		this.list = list;
	}

	public void setContext(Context cx)
	{
		this.cx = cx;
	}
}
