// Stand-in for the ASC compiler's HasNextNode: a code generator node, never made by the parser.
package macromedia.asc.parser;

public class HasNextNode extends Node
{
}
