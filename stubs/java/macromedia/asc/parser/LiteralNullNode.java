// Stand-in for the ASC compiler's LiteralNullNode: null.
package macromedia.asc.parser;

public class LiteralNullNode extends Node
{
}
