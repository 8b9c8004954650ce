// Stand-in for the ASC compiler's LiteralRegExpNode: /pattern/flags as written.
package macromedia.asc.parser;

public class LiteralRegExpNode extends Node
{
	public String value;

	public LiteralRegExpNode(String value)
	{
		this.value = value;
	}
}
