// Stand-in for the ASC compiler's EmptyElementNode: an empty element of an array literal.
package macromedia.asc.parser;

public class EmptyElementNode extends Node
{
}
