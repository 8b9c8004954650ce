// Stand-in for the ASC compiler's CoerceNode: a code generator node, never made by the parser.
package macromedia.asc.parser;

public class CoerceNode extends Node
{
	public Node expr;
}
