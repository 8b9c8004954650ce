// Stand-in for the ASC compiler's StatementListNode: a block of statements, config_attrs set for CONFIG::x { }.
package macromedia.asc.parser;

import macromedia.asc.util.ObjectList;

public class StatementListNode extends Node
{
	public ObjectList<Node> items = new ObjectList<Node>();
	public Node config_attrs;
}
