// Stand-in for the ASC compiler's InterfaceDefinitionNode: interface NAME extends interfaces {...}.
package macromedia.asc.parser;

import macromedia.asc.util.Context;

public class InterfaceDefinitionNode extends ClassDefinitionNode
{
	public InterfaceDefinitionNode(Context cx, AttributeListNode attrs, IdentifierNode name, ListNode interfaces, StatementListNode statements)
	{
		super(cx, attrs, name, null, interfaces, statements);
	}

	public boolean isInterface()
	{
		return true;
	}
}
