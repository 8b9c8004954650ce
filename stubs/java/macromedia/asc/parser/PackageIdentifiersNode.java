// Stand-in for the ASC compiler's PackageIdentifiersNode: the parts of a dotted package name.
package macromedia.asc.parser;

import macromedia.asc.util.ObjectList;

public class PackageIdentifiersNode extends Node
{
	public ObjectList<IdentifierNode> list = new ObjectList<IdentifierNode>();
}
