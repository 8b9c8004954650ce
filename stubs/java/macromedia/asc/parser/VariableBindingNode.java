// Stand-in for the ASC compiler's VariableBindingNode: one name:type = initializer of a var/const (kind VAR_TOKEN or CONST_TOKEN).
package macromedia.asc.parser;

public class VariableBindingNode extends Node
{
	public AttributeListNode attrs;
	public int kind;
	public TypedIdentifierNode variable;
	public Node initializer;

	public VariableBindingNode(AttributeListNode attrs, int kind, TypedIdentifierNode variable, Node initializer)
	{
		this.attrs = attrs;
		this.kind = kind;
		this.variable = variable;
		this.initializer = initializer;
	}
}
