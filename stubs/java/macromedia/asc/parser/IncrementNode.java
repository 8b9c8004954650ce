// Stand-in for the ASC compiler's IncrementNode: the selector of ++x, x--... (op a token id).
package macromedia.asc.parser;

public class IncrementNode extends SelectorNode
{
	public int op;
	public boolean isPostfix;

	public IncrementNode(int op, Node expr, boolean isPostfix)
	{
		this.op = op;
		this.expr = expr;
		this.isPostfix = isPostfix;
	}
}
