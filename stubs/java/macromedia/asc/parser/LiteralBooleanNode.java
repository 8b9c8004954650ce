// Stand-in for the ASC compiler's LiteralBooleanNode: true or false.
package macromedia.asc.parser;

public class LiteralBooleanNode extends Node
{
	public boolean value;

	public LiteralBooleanNode(boolean value)
	{
		this.value = value;
	}
}
