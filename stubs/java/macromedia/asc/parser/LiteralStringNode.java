// Stand-in for the ASC compiler's LiteralStringNode: a string literal (value without quotes; quote the quote char).
package macromedia.asc.parser;

public class LiteralStringNode extends Node
{
	public String value;
	public char quote;

	public LiteralStringNode(String value, char quote)
	{
		this.value = value;
		this.quote = quote;
	}

	public boolean isSingleQuote()
	{
		return quote == '\'';
	}

	public boolean isDoubleQuote()
	{
		return quote == '"';
	}
}
