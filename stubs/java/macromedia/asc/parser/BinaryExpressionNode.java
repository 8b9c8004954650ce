// Stand-in for the ASC compiler's BinaryExpressionNode: lhs op rhs (op a token id).
package macromedia.asc.parser;

public class BinaryExpressionNode extends Node
{
	public int op;
	public Node lhs;
	public Node rhs;

	public BinaryExpressionNode(int op, Node lhs, Node rhs)
	{
		this.op = op;
		this.lhs = lhs;
		this.rhs = rhs;
	}
}
