// Stand-in for the ASC compiler's UseRoundingNode: use rounding pragma.
package macromedia.asc.parser;

public class UseRoundingNode extends Node
{
}
