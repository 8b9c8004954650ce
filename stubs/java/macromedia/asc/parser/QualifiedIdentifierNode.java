// Stand-in for the ASC compiler's QualifiedIdentifierNode: qualifier::name (also a name with attributes).
package macromedia.asc.parser;

public class QualifiedIdentifierNode extends IdentifierNode
{
	public Node qualifier;

	public QualifiedIdentifierNode(Node qualifier, String name)
	{
		super(name);
		this.qualifier = qualifier;
	}
}
