// Stand-in for the ASC compiler's ErrorNode: a node standing for a syntax error.
package macromedia.asc.parser;

public class ErrorNode extends Node
{
}
