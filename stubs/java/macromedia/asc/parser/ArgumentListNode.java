// Stand-in for the ASC compiler's ArgumentListNode: the arguments of a call, or the elements of an array/object literal.
package macromedia.asc.parser;

import macromedia.asc.util.ObjectList;

public class ArgumentListNode extends Node
{
	public ObjectList<Node> items = new ObjectList<Node>();
}
