// Stand-in for the ASC compiler's DefaultXMLNamespaceNode: default xml namespace = expr.
package macromedia.asc.parser;

public class DefaultXMLNamespaceNode extends Node
{
	public Node expr;

	public DefaultXMLNamespaceNode(Node expr)
	{
		this.expr = expr;
	}
}
