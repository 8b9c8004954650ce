// Stand-in for the ASC compiler's LiteralFieldNode: name: value in an object literal.
package macromedia.asc.parser;

public class LiteralFieldNode extends Node
{
	public Node name;
	public Node value;

	public LiteralFieldNode(Node name, Node value)
	{
		this.name = name;
		this.value = value;
	}
}
