// Stand-in for the ASC compiler's LiteralNumberNode: a number literal as written.
package macromedia.asc.parser;

public class LiteralNumberNode extends Node
{
	public String value;

	public LiteralNumberNode(String value)
	{
		this.value = value;
	}

	public boolean isLiteralInteger()
	{
		return value.matches("[0-9]+");
	}
}
