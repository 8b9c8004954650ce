// Stand-in for the ASC compiler's ConditionalExpressionNode: condition ? thenexpr : elseexpr.
package macromedia.asc.parser;

public class ConditionalExpressionNode extends Node
{
	public Node condition;
	public Node thenexpr;
	public Node elseexpr;

	public ConditionalExpressionNode(Node condition, Node thenexpr, Node elseexpr)
	{
		this.condition = condition;
		this.thenexpr = thenexpr;
		this.elseexpr = elseexpr;
	}
}
