// Stand-in for the ASC compiler's CallExpressionNode: the selector of a call f(args) or new f(args) (is_new).
package macromedia.asc.parser;

public class CallExpressionNode extends SelectorNode
{
	public ArgumentListNode args;
	public boolean is_new;

	public CallExpressionNode(Node expr, ArgumentListNode args)
	{
		this.expr = expr;
		this.args = args;
	}
}
