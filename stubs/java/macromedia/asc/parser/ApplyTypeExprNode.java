// Stand-in for the ASC compiler's ApplyTypeExprNode: the selector of a type application, Vector.<T>.
package macromedia.asc.parser;

public class ApplyTypeExprNode extends SelectorNode
{
	public ListNode typeArgs;

	public ApplyTypeExprNode(Node expr, ListNode typeArgs)
	{
		this.expr = expr;
		this.typeArgs = typeArgs;
	}
}
