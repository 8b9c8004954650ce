// Stand-in for the ASC compiler's LoadRegisterNode: a code generator node, never made by the parser.
package macromedia.asc.parser;

public class LoadRegisterNode extends Node
{
}
