// Stand-in for the ASC compiler's UsePrecisionNode: use precision pragma.
package macromedia.asc.parser;

public class UsePrecisionNode extends Node
{
}
