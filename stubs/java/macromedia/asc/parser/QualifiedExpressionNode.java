// Stand-in for the ASC compiler's QualifiedExpressionNode: qualifier::[expr].
package macromedia.asc.parser;

public class QualifiedExpressionNode extends Node
{
	public Node qualifier;
	public Node expr;
	public boolean attr;

	public QualifiedExpressionNode(Node qualifier, Node expr)
	{
		this.qualifier = qualifier;
		this.expr = expr;
	}

	public boolean isAttr()
	{
		return attr;
	}
}
