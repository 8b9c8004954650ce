// Stand-in for the ASC compiler's ParameterListNode: the parameters of a function.
package macromedia.asc.parser;

import macromedia.asc.util.ObjectList;

public class ParameterListNode extends Node
{
	public ObjectList<ParameterNode> items = new ObjectList<ParameterNode>();
}
