// Stand-in for the ASC compiler's SuperStatementNode: super(args) in a constructor.
package macromedia.asc.parser;

public class SuperStatementNode extends Node
{
	public CallExpressionNode call;

	public SuperStatementNode(CallExpressionNode call)
	{
		this.call = call;
	}
}
