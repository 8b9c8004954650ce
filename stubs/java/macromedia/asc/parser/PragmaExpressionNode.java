// Stand-in for the ASC compiler's PragmaExpressionNode: one part of a use pragma.
package macromedia.asc.parser;

public class PragmaExpressionNode extends Node
{
	public IdentifierNode identifier;
}
