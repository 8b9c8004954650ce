// Stand-in for the ASC compiler's SetExpressionNode: the selector of an assignment x = args[0].
package macromedia.asc.parser;

public class SetExpressionNode extends SelectorNode
{
	public ArgumentListNode args;

	public SetExpressionNode(Node expr, ArgumentListNode args)
	{
		this.expr = expr;
		this.args = args;
	}
}
