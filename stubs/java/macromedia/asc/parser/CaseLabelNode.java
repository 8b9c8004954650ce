// Stand-in for the ASC compiler's CaseLabelNode: case label: (label null for default:).
package macromedia.asc.parser;

public class CaseLabelNode extends Node
{
	public Node label;

	public CaseLabelNode(Node label)
	{
		this.label = label;
	}
}
