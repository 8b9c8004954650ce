// Stand-in for the ASC compiler's ImportNode: an ABC import of the code generator, never made by the parser.
package macromedia.asc.parser;

public class ImportNode extends Node
{
}
