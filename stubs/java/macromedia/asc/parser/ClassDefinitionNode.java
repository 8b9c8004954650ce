// Stand-in for the ASC compiler's ClassDefinitionNode: class NAME extends baseclass implements interfaces {statements}.
package macromedia.asc.parser;

import macromedia.asc.semantics.TypeValue;
import macromedia.asc.util.Context;
import macromedia.asc.util.ObjectList;

public class ClassDefinitionNode extends DefinitionNode
{
	public IdentifierNode name;
	public Node baseclass;
	public ListNode interfaces;
	public StatementListNode statements;
	public ObjectList<Node> instanceinits;
	public TypeValue cframe;
	public Context cx;

	public ClassDefinitionNode(Context cx, AttributeListNode attrs, IdentifierNode name, Node baseclass, ListNode interfaces, StatementListNode statements)
	{
		this.cx = cx;
		this.attrs = attrs;
		this.name = name;
		this.baseclass = baseclass;
		this.interfaces = interfaces;
		this.statements = statements;
	}

	public boolean isInterface()
	{
		return false;
	}
}
