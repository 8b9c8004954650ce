// Stand-in for the ASC compiler's ToObjectNode: a code generator node, never made by the parser.
package macromedia.asc.parser;

public class ToObjectNode extends Node
{
	public Node expr;
}
