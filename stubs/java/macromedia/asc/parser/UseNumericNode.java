// Stand-in for the ASC compiler's UseNumericNode: use Number/decimal pragma.
package macromedia.asc.parser;

public class UseNumericNode extends Node
{
}
