// Stand-in for the ASC compiler's UnaryExpressionNode: op expr (op a token id: !, -, typeof, void...).
package macromedia.asc.parser;

public class UnaryExpressionNode extends Node
{
	public int op;
	public Node expr;

	public UnaryExpressionNode(int op, Node expr)
	{
		this.op = op;
		this.expr = expr;
	}
}
