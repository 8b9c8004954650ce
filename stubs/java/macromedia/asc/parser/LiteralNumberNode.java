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

	// the value of the literal (decimal or 0x hex), or null when it is no number
	public Double number()
	{
		try
		{
			return value.startsWith("0x") || value.startsWith("0X") ? (double)Long.parseLong(value.substring(2), 16) : Double.parseDouble(value);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
