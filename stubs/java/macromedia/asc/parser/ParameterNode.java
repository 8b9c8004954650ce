// Stand-in for the ASC compiler's ParameterNode: name:type = init.
package macromedia.asc.parser;

import macromedia.asc.semantics.ReferenceValue;

public class ParameterNode extends Node
{
	public int kind;
	public IdentifierNode identifier;
	public Node type;
	public Node init;
	public ReferenceValue typeref;

	public ParameterNode(int kind, IdentifierNode identifier, Node type, Node init)
	{
		this.kind = kind;
		this.identifier = identifier;
		this.type = type;
		this.init = init;
	}
}
