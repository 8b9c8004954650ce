// Stand-in for the ASC compiler's RegisterNode: a code generator node, never made by the parser.
package macromedia.asc.parser;

public class RegisterNode extends Node
{
}
