// Stand-in for the ASC compiler's TypeExpressionNode: a type annotation expression.
package macromedia.asc.parser;

public class TypeExpressionNode extends Node
{
	public Node expr;

	public TypeExpressionNode(Node expr)
	{
		this.expr = expr;
	}
}
