// Stand-in for the ASC compiler's StoreRegisterNode: a code generator node, never made by the parser.
package macromedia.asc.parser;

public class StoreRegisterNode extends Node
{
	public RegisterNode reg;
	public Node expr;
}
