// Stand-in for the ASC compiler's ThisExpressionNode: this.
package macromedia.asc.parser;

public class ThisExpressionNode extends Node
{
}
