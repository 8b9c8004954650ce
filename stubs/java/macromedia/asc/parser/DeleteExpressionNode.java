// Stand-in for the ASC compiler's DeleteExpressionNode: the selector of delete a.b.
package macromedia.asc.parser;

public class DeleteExpressionNode extends SelectorNode
{
	public int op;

	public DeleteExpressionNode(int op, Node expr)
	{
		this.op = op;
		this.expr = expr;
	}
}
