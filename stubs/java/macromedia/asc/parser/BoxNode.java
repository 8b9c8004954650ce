// Stand-in for the ASC compiler's BoxNode: a code generator node, never made by the parser.
package macromedia.asc.parser;

public class BoxNode extends Node
{
	public Node expr;
}
